package com.callevik.android;

import android.os.AsyncTask;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.helpers.ListHelper;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.models.MasterDataPojo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Background task that turns one page of master data into typed objects, merges earlier pages and
 * either requests the next page or finalizes.
 */
class ActivitySubmitForm$SyncResultCallback$MasterDataSyncTask extends AsyncTask<Void, Void, Void> {
    final ActivitySubmitForm$SyncResultCallback callback;
    final SPResult result;

    ActivitySubmitForm$SyncResultCallback$MasterDataSyncTask(ActivitySubmitForm$SyncResultCallback callback, SPResult result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    protected Void doInBackground(Void... params) {
        ArrayList<MasterDataPojo> list = (ArrayList) this.result.getResponse();
        ObjectMapper objectMapper = this.callback.form.objectMapper;
        JavaType collectionType = objectMapper.getTypeFactory().constructCollectionType(List.class, MasterDataPojo.class);
        // Jackson re-maps the raw response into MasterDataPojo objects; without this the elements
        // may be generic maps.
        list = objectMapper.convertValue(list, collectionType);
        // For example, a 1000-entry page plus 2000 earlier items gives a total of 3000; with no
        // earlier items, it is just the page size.
        int totalcount = ListHelper.isNotEmpty(callback.items) ? list.size() + callback.items.size() : list.size();
        ApplicationFile.getInstance().runOnUiThread(new ActivitySubmitForm$SyncResultCallback$MasterDataSyncTask$ProgressUpdateRunnable(this, totalcount));
        if (ListHelper.isNotEmpty(callback.items)) {
            // Earlier pages are appended after the new page, so the list passed on keeps growing
            // across recursive syncs.
            list.addAll(callback.items);
        }
        callback.form.onMasterDataLoaded((ArrayList) list, callback.property);
        ApplicationFile.getInstance().runOnUiThread(new ActivitySubmitForm$SyncResultCallback$MasterDataSyncTask$ResetSyncStateRunnable(this));
        // A full page of 1000 entries means more data may follow, so keep syncing
        if (((ArrayList<MasterDataPojo>) this.result.getResponse()).size() == 1000) {
            // The merged list is passed to the next sync, so the following page can append to
            // everything fetched so far.
            callback.form.startSyncing(callback.label, callback.layout, callback.modelForm, callback.property, list);
        } else {
            // Only a short page reaches this point, so the timestamp and cache writes happen once,
            // at the end of the whole sync.
            callback.property.setLastMasterDataSyncTimeStamp(System.currentTimeMillis());
            callback.property.setDefaultValue(null);
            ApplicationFile.getInstance().runOnUiThread(new ActivitySubmitForm$SyncResultCallback$MasterDataSyncTask$SyncCompleteRunnable(this));
            callback.form.putSchemaProperty(callback.property.getFieldCompositeKey(), callback.property);
            try {
                // A database failure is logged only; the in-memory property and the UI stay marked
                // as synced.
                callback.form.appCache.getDatabaseHelper().getFormDao().createOrUpdate(callback.modelForm);
            } catch (SQLException e) {
                PhoneHelper.logError(e);
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
    }
}
