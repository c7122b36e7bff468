package com.callevik.android.forwardMessage;

import androidx.recyclerview.widget.DiffUtil;

/**
 * Wraps a DiffResult with two flags. Both flags start false and are only set by their setters.
 */
public class SearchDiffResult {
    DiffUtil.DiffResult observer;
    boolean finished, enabled;

    public SearchDiffResult(DiffUtil.DiffResult observer) {
        this.observer = observer;
    }

    public DiffUtil.DiffResult getObserver() {
        return observer;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
