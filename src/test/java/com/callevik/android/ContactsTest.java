/*
 * Checks that a contact picked from the device address book is invited once: the server records
 * the invitation, the device stores it as a sent invite, and a second pick is refused with a
 * toast. The test signs in and registers the nested provider under the contacts authority. It also
 * grants the read permission before building the screen, so the list can load its one contact. The
 * provider returns the number with spaces, and every later check uses the compact form, so the
 * test holds only if the app strips that formatting before sending and storing.
 */
package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.callevik.android.models.ModelContact;
import com.callevik.android.repository.RepositoryHolder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.GroupStoreAccess;

/** Job 25: invite a colleague picked from the phone's contacts. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void contactPickedFromThePhoneIsInvitedOnce() throws Exception {
        // The signed-in number is the inviter, the first number passed to the invitation check
        // below.
        SignIn.as(backend, "+919800000002", "secret22");
        // the phone's address book (a device has the contacts provider; Robolectric has none)
        Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
        // Granted before the activity is built so the contact list can query the provider
        // registered above.
        shadowOf(ApplicationFile.getInstance()).grantPermissions(Manifest.permission.READ_CONTACTS);

        ActivityContactsList contacts = Robolectric.buildActivity(ActivityContactsList.class, SettingsTest.fromHomeMenu(com.png.android.R.string.contacts, ActivityContactsList.class)).setup().visible().get();
        ListView list = ((FragmentAddContactsList) contacts.getSupportFragmentManager()
                .findFragmentById(com.png.android.R.id.contact_list)).getListView();
        // The adapter fills in asynchronously, so the test waits for it; exactly one row matches
        // the single contact the provider returns.
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("Meena New", Seed.texts(list).get(0));
        // The row must be laid out and shown before the item click is performed on it.
        Tap.shown(list.getChildAt(0));
        shadowOf(list).performItemClick(0);

        // The invitee is checked in compact form ("+919800000003") although the provider gave "+91
        // 98000 00003".
        Backend.await(() -> GroupStoreAccess.invited(backend.server.getStore(), "+919800000002", "+919800000003"));
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // The local record is found by the same compact number; queryForFirst gives null when
        // there is no row, which the next assertion reports.
        ModelContact sent = (ModelContact) RepositoryHolder.Companion.getInstance().getModelContactRepository().getDao()
                .queryBuilder().where().eq("phone", "+919800000003").queryForFirst();
        assertNotNull("the invited contact is not stored", sent);
        assertEquals("SENT_INVITE", sent.getType());
        assertEquals("Meena New", sent.getName());

        // a second pick of the same person is refused on the phone, without a request
        Tap.shown(list.getChildAt(0));
        // No network wait follows, because the refusal shows up at once as the latest toast.
        shadowOf(list).performItemClick(0);
        assertEquals(contacts.getString(com.png.android.R.string.you_have_already_sent_request), ShadowToast.getTextOfLatestToast());
    }

    /** One contact with one phone number, answering the queries of FragmentAddContactsList and PhoneHelper. */
    public static class DeviceContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Phone queries are told apart by path: only a first selection argument of "7" (the
            // contact's id) gives a row, so null arguments or any other id give an empty cursor.
            if (uri.getPath().startsWith("/data/phones")) {
                MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                        ContactsContract.CommonDataKinds.Phone.NUMBER});
                if (selectionArgs != null && "7".equals(selectionArgs[0])) phones.addRow(new Object[]{7, "+91 98000 00003"});
                return phones;
            }
            // Every other URI gets the same one-row contact, whatever projection or selection is
            // asked for; its _ID 7 is the value the phone branch above matches.
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.LOOKUP_KEY,
                    ContactsContract.Contacts.DISPLAY_NAME_PRIMARY, ContactsContract.Contacts.HAS_PHONE_NUMBER});
            c.addRow(new Object[]{7, "meena-key", "Meena New", "1"});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // The provider is read-only: type and insert answer null, and delete and update report
            // zero rows changed.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
