package com.callevik.android.chatListCursorAdapter;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;

import com.j256.ormlite.stmt.PreparedQuery;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.sql.SQLException;

/**
 *
 * The cursor loader used to query ORMLite databases and to return a Cursor that a cursor adapter can
 * use.
 *
 **/
public class ModelCursorLoader<T> extends androidx.loader.content.AsyncTaskLoader<Cursor>{
    private BaseDao<T, ?> dao;

    private PreparedQuery<T> query;

    private Cursor cursor;

    final androidx.loader.content.Loader<Cursor>.ForceLoadContentObserver observer = new ForceLoadContentObserver();


    public ModelCursorLoader(Context context,BaseDao<T, ?> dao, PreparedQuery<T> query) {
        super(context);
        this.dao = dao;
        this.query = query;
    }
    /**
     * Registers an observer to get notifications from the content provider
     * when the cursor needs to be refreshed.
     */
    void registerObserver(Cursor cursor, ContentObserver observer) {
        cursor.registerContentObserver(this.observer);
    }

    @Override
    public void deliverResult(Cursor data) {
        // When isReset() is true the incoming cursor is closed and never replaces the held one.
        if (isReset()) {
            // An async query came in while the loader is stopped
            if (data != null) {
                data.close();
            }
            return;
        }
        // The held cursor is swapped before super.f, so later calls see the new one.
        Cursor oldCursor = cursor;
        cursor = data;

        if (isStarted()) {
            super.deliverResult(data);
        }

        // we have to close the old cursor after we have completed the call to the super class
        if (oldCursor != null && oldCursor != data && !oldCursor.isClosed()) {
            // The identity check keeps a redelivered cursor open.
            oldCursor.close();
        }
    }

    @Override
    public Cursor loadInBackground() {

        Cursor cursor = null;
        try {
            // A query failure is printed and yields null, so no observer is registered and null is
            // returned.
            cursor =  dao.getCursor(query);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if (cursor != null) {
            /* Ensure the content window is filled */
            cursor.getCount();
            registerObserver(cursor, observer);
        }
        return cursor;
    }

    @Override
    public void onCanceled(Cursor data) {
        // A discarded cursor is closed unless it is already closed.
        if (data != null && !data.isClosed()) {
            data.close();
        }
    }

    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        super.dump(prefix, fd, writer, args);
        writer.print(prefix);
        writer.print("mCursor=");
        writer.println(cursor);
    }

    @Override
    protected void onReset() {
        super.onReset();

        /* Ensure the loader is stopped */
        onStopLoading();
        // The cursor is closed and cleared after onStopLoading(), so a later onStartLoading() calls forceLoad() again.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        cursor = null;
    }

    @Override
    protected void onStartLoading() {
        // A held cursor is redelivered first; forceLoad() also runs when takeContentChanged() is true or when no cursor is
        // held.
        if (cursor != null) {
            deliverResult(cursor);
        }
        if (takeContentChanged() || cursor == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

}
