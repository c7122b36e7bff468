package com.callevik.android;

import androidx.recyclerview.widget.DiffUtil;

import com.callevik.android.models.ModelAlert;

import java.util.List;

/**
 * Diff of two alert lists: an alert is the same item when its id matches, and its row is rebound
 * when its status (read or not) or its time changed.
 */
public class AlertDiffUtil extends DiffUtil.Callback {

    private final List<ModelAlert> oldList;
    private final List<ModelAlert> newList;

    public AlertDiffUtil(List<ModelAlert> oldList, List<ModelAlert> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList != null ? oldList.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return newList != null ? newList.size() : 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        ModelAlert oldAlert = oldList.get(oldItemPosition);
        ModelAlert newAlert = newList.get(newItemPosition);
        return oldAlert.getAlertId() != null && oldAlert.getAlertId().equals(newAlert.getAlertId());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        ModelAlert oldAlert = oldList.get(oldItemPosition);
        ModelAlert newAlert = newList.get(newItemPosition);
        return equal(oldAlert.getStatus(), newAlert.getStatus()) && equal(oldAlert.getCreatedOn(), newAlert.getCreatedOn());
    }

    private static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
