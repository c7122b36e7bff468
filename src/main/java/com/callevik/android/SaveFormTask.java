package com.callevik.android;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;

/**
 * An asynchronous task that collects the form answers in the background.
 */

class SaveFormTask extends AsyncTask<Void, Void, Void> {

    /**
     * The activity whose fields and answer holder are read from the background thread.
     */
    final ActivitySubmitForm activity;
    final boolean draftFlag;

    SaveFormTask(final ActivitySubmitForm activity, final boolean draftFlag) {
        this.activity = activity;
        this.draftFlag = draftFlag;
    }

    /*
     * Runs on a background thread. Visits every input view and
     * collects their current value.
     */
    @Override
    protected Void doInBackground(final Void... unused) {

        ArrayList<View> fieldViews = activity.fieldViews;
        // Fills the form answer from every input view, passing how many of them are visible.
        activity.collectAnswers(true, fieldViews, activity.visibleFieldCount(fieldViews.size()),
                activity.formAnswer.getAnswer());

        // View changes must run on the main thread, so they are posted rather than done here.
        ApplicationFile.getInstance().postToMainThread(new VisibilityRunnable(this));

        activity.clearSaveState();

        return null;
    }

    @Override
    protected void onPostExecute(final Void unused) {
        super.onPostExecute(unused);
    }
} /* end of class SaveFormTask */
