package com.callevik.android.chatListCursorAdapter;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

public class ModelListLoader<T, ID> extends androidx.loader.content.a<List<T>> {

    private Dao<T, ID> dao = null;
    private PreparedQuery<T> query = null;
    private List<T> items = null;

    public ModelListLoader(Context context, Dao<T, ID> dao, PreparedQuery<T> query) {
        super(context);
        this.dao = dao;
        this.query = query;
    }

    @Override
    public void f(List<T> items) {
        // Releasing here does not return early; the items are still stored and passed on below.
        if (l() && items != null) {
            releaseItems(items);
        }

        List<T> oldItems = this.items;
        this.items = items;

        if(m()) {
            super.f(items);
        }
        // The previous non-empty list is released after the new one has been delivered.
        if(oldItems != null && !oldItems.isEmpty()) {
            releaseItems(oldItems);
        }
    }

    @Override
    public List<T> G() {

        List<T> items = null;
        try {
            // Without a query all rows are loaded; a query failure yields an empty list rather
            // than null.
            items = query != null? dao.query(query) : dao.queryForAll();
        } catch (SQLException e) {
            items =  Collections.emptyList();
        }

        return items;
    }

    @Override
    public void H(List<T> items) {
        // Discarded results are released after the superclass call.
        super.H(items);
        releaseItems(items);
    }

    @Override
    protected void r() {

        super.r();

        t();

        // Held items are released and cleared after t(), so a later s() calls h().
        if(items != null) {
            releaseItems(items);
            items = null;
        }
    }

    @Override
    protected void s() {
        if(items != null) {
            f(items);
        } else {
            h();
        }
    }

    @Override
    protected void t() {
        b();
    }


    /**
     * This hook does nothing by default, so every release call here has no effect unless a
     * subclass overrides it.
     */
    protected void releaseItems(List<T> items) {
    }
}
