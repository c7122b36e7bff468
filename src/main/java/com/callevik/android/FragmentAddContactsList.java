/*
 * Lists the device contacts that have a phone number, sorted by display name, in a single-choice
 * list and reports picks to the host activity. A CursorLoader queries the contacts provider, for
 * all contacts or, after setQuery, through the provider's filter URI for the text. The loader
 * callbacks swap each result into a SimpleCursorAdapter that shows the display name. Loading
 * starts only when READ_CONTACTS is granted; without it the list stays empty.
 */
package com.callevik.android;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.ListFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

/**
 * The phone's contacts that have a number, by display name, to pick someone to invite. A search
 * query (setQuery) narrows the list through the contacts filter. The host activity is told which
 * contact was picked.
 */
public class FragmentAddContactsList extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Implemented by the activity that hosts the list.
     */
    public interface ContactsInteractionListener {
        void onContactSelected(Uri contactUri);

        void onSelectionCleared();
    }

    private static final int CONTACTS_LOADER = 1;
    /**
     * Column order matters: onListItemClick reads _ID at index 0 and LOOKUP_KEY at index 1.
     */
    private static final String[] PROJECTION = {
            ContactsContract.Contacts._ID,
            ContactsContract.Contacts.LOOKUP_KEY,
            ContactsContract.Contacts.DISPLAY_NAME_PRIMARY,
    };

    /**
     * Null when the host does not implement ContactsInteractionListener, and after detach; every
     * callback is skipped then.
     */
    private ContactsInteractionListener listener;
    private SimpleCursorAdapter adapter;
    /**
     * Null means no filter; setQuery never stores an empty string.
     */
    private String query;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ContactsInteractionListener) {
            listener = (ContactsInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter starts with a null cursor, so the list is empty until onLoadFinished.
        adapter = new SimpleCursorAdapter(getActivity(), android.R.layout.simple_list_item_1, null,
                new String[]{ContactsContract.Contacts.DISPLAY_NAME_PRIMARY}, new int[]{android.R.id.text1}, 0);
        setListAdapter(adapter);
        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        if (hasContactsPermission()) {
            // initLoader reuses a loader that already exists under this id, for example after the
            // view is recreated, instead of starting a new query.
            LoaderManager.getInstance(this).initLoader(CONTACTS_LOADER, null, this);
        }
    }

    private boolean hasContactsPermission() {
        return ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Shows only the contacts matching the text; an empty text shows all of them again.
     */
    public void setQuery(String query) {
        String newQuery = TextUtils.isEmpty(query) ? null : query;
        // TextUtils.equals treats two nulls as equal, so clearing an already empty search does
        // nothing.
        if (TextUtils.equals(this.query, newQuery)) {
            return;
        }
        this.query = newQuery;
        // When the fragment is not added, only the query is kept; if no loader exists yet, the
        // initLoader call in onViewCreated then builds the filtered one.
        if (isAdded() && hasContactsPermission()) {
            LoaderManager.getInstance(this).restartLoader(CONTACTS_LOADER, null, this);
        }
        if (listener != null) {
            // Rows take new positions in the new result, so the host is told that any earlier pick
            // is cleared.
            listener.onSelectionCleared();
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Cursor cursor = adapter.getCursor();
        if (cursor == null || !cursor.moveToPosition(position) || listener == null) {
            return;
        }
        // The lookup URI joins the row id and lookup key, which the contacts provider can resolve
        // even if the row id later changes.
        Uri contactUri = ContactsContract.Contacts.getLookupUri(cursor.getLong(0), cursor.getString(1));
        listener.onContactSelected(contactUri);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = query == null ? ContactsContract.Contacts.CONTENT_URI
                : Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_FILTER_URI, Uri.encode(query));
        return new CursorLoader(requireContext(), uri, PROJECTION,
                ContactsContract.Contacts.HAS_PHONE_NUMBER + " = ?", new String[]{"1"},
                ContactsContract.Contacts.DISPLAY_NAME_PRIMARY + " COLLATE LOCALIZED ASC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // swapCursor leaves the old cursor open, since the loader owns its cursors and closes them
        // itself.
        adapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the reference before the loader closes the cursor.
        adapter.swapCursor(null);
    }
}
