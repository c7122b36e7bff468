/*
 * Loads a list of entities on a background thread through an ORMLite Dao, running the prepared
 * query or, when that is null, querying every row. The last list is cached in items:
 * onStartLoading redelivers it instead of querying again, and onReset clears it so the next start
 * forces a fresh load. Replaced, cancelled and reset lists go to releaseItems, an empty hook that
 * subclasses can override.
 */
package com.callevik.android.chatListCursorAdapter;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

public class ModelListLoader<T, ID> extends androidx.loader.content.AsyncTaskLoader<List<T>> {

    private Dao<T, ID> dao = null;
    private PreparedQuery<T> query = null;
    private List<T> items = null;

    public ModelListLoader(Context context, Dao<T, ID> dao, PreparedQuery<T> query) {
        super(context);
        this.dao = dao;
        this.query = query;
    }

    @Override
    public void deliverResult(List<T> items) {
        if (isReset() && items != null) {
            releaseItems(items);
        }

        List<T> oldItems = this.items;
        this.items = items;

        if(isStarted()) {
            super.deliverResult(items);
        }
        // An empty previous list is never passed to releaseItems.
        if(oldItems != null && !oldItems.isEmpty()) {
            releaseItems(oldItems);
        }
    }

    @Override
    public List<T> loadInBackground() {

        List<T> items = null;
        try {
            // A SQLException yields an empty list rather than null, so callers see no rows instead
            // of a failure.
            items = query != null? dao.query(query) : dao.queryForAll();
        } catch (SQLException e) {
            items =  Collections.emptyList();
        }

        return items;
    }

    @Override
    public void onCanceled(List<T> items) {
        super.onCanceled(items);
        releaseItems(items);
    }

    @Override
    protected void onReset() {

        super.onReset();

        onStopLoading();

        // Held items are released and cleared after onStopLoading(), so a later onStartLoading() calls forceLoad().
        if(items != null) {
            releaseItems(items);
            items = null;
        }
    }

    @Override
    protected void onStartLoading() {
        if(items != null) {
            deliverResult(items);
        } else {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }


    protected void releaseItems(List<T> items) {
    }
}
