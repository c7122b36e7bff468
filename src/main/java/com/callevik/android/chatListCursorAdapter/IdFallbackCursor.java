package com.callevik.android.chatListCursorAdapter;

import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * a {@code CursorWrapper} which is able to return an alternative column index if a column
 * with a name that equals "_id" was requested.
 *
 */
public class IdFallbackCursor extends CursorWrapper {

    private int idColumnIndex;

    /**
     * Instantiates a new Cursor, with the given fallback index for {@code _id}.
     * @param cursor the underlying cursor to wrap
     * @param idColumnIndex index of {@code _id} column.
     */
    public IdFallbackCursor(final Cursor cursor, final int idColumnIndex) {
        super(cursor);
        this.idColumnIndex = idColumnIndex;
    }

    @Override
    public int getColumnIndex(final String columnName) {
        int super_return = super.getColumnIndex(columnName);
        // Only a missing "_id" is remapped; e.g. with fallback 2, an absent "_id" returns 2, while
        // other missing names still return -1.
        return super_return < 0 && "_id".equals(columnName) ? idColumnIndex : super_return;
    }

    @Override
    public int getColumnIndexOrThrow(final String columnName) {
        int return_val = getColumnIndex(columnName);
        // A fallback index counts as found; otherwise the wrapped cursor throws for the missing
        // name.
        return return_val >= 0 ? return_val : super.getColumnIndexOrThrow(columnName);
    }
}
