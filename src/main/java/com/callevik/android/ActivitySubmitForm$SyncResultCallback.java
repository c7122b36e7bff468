package com.callevik.android;

import android.os.AsyncTask;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.png.android.R;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ApiCallback;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelSchemaProperty;

import java.util.ArrayList;

/**
 * API callback for one master data page; it holds the views and form state needed to continue or
 * finish the sync.
 */
class ActivitySubmitForm$SyncResultCallback implements ApiCallback {
    final ActivitySubmitForm form;
    /**
     * Entries from earlier pages; they are merged with each new page.
     */
    final ArrayList items;
    final TextView label;
    final ModelSchemaProperty property;
    final LinearLayout layout;
    final ModelForm modelForm;

    ActivitySubmitForm$SyncResultCallback(ActivitySubmitForm activitySubmitForm, ArrayList arrayList, TextView textView, ModelSchemaProperty modelSchemaProperty, LinearLayout linearLayout, ModelForm modelForm) {
        this.form = activitySubmitForm;
        this.items = arrayList;
        this.label = textView;
        this.property = modelSchemaProperty;
        this.layout = linearLayout;
        this.modelForm = modelForm;
    }

    @Override
    public void onNetworkError(Throwable t) {
        // On either failure, cached master data is loaded and the sections are refreshed, so the
        // form stays usable offline.
        this.label.setText(R.string.no_network_tap_to_sync);
        this.layout.setBackgroundColor(ContextCompat.getColor(this.form, R.color.red));
        this.form.loadMasterData(this.property);
        this.form.refreshSections(true);
    }

    @Override
    public void onFailure(SPResult error) {
        this.label.setText(R.string.sync_failed_tap_to_retry);
        this.layout.setBackgroundColor(ContextCompat.getColor(this.form, R.color.red));
        this.form.loadMasterData(this.property);
        this.form.refreshSections(true);
    }

    @Override
    public void onSuccess(SPResult result) {
        // The thread pool is used so that parsing and database writes stay off the UI thread and
        // do not queue behind other serial AsyncTasks.
        new ActivitySubmitForm$SyncResultCallback$MasterDataSyncTask(this, result).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
}
