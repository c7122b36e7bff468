/*
 * Hosts the contact list and turns a picked contact into an invite by phone. A selected contact's
 * numbers are normalized and de-duplicated: one number is invited directly, several open a
 * chooser, and none shows an error. Before calling the invite service, the number is looked up in
 * the local contact cache, and any existing entry stops the invite with a message matching its
 * type. A successful invite stores the invited user locally as SENT_INVITE and offers to send an
 * SMS as well. When opened by a search intent, it passes the query to the list fragment and
 * refuses further search requests.
 */
package com.callevik.android;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.png.android.R;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.InviteApi;
import com.callevik.android.api.ResponseCallback;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.ModelContact;
import com.callevik.android.types.UserSession;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.OnItemClickListener;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.UUID;

/**
 * This activity holds the FragmentAddContactsList which allows user to add new friends to the
 * system.
 */
public class ActivityContactsList extends
        BaseActivity implements FragmentAddContactsList.ContactsInteractionListener {

    /**
     * Read from a resource boolean in onCreate; when it is true, onContactSelected does nothing
     * here.
     */
    private boolean hasTwoPanes;
    /**
     * Set only when the activity was started by a search intent, and it makes onSearchRequested
     * return false.
     */
    private boolean isSearchMode = false;
    PhoneHelper contactsHelper;

    AlertDialog.Builder dialogBuilder;
    /**
     * Kept so the invite callback can close the number chooser after success; it stays null when
     * no chooser was shown.
     */
    DialogPlus listDialog;

    /**
     * Returns true when the number must not be invited. Any cached contact with this phone blocks
     * the invite: SENT_INVITE, FRIEND, BLOCKED and INVITE_EXISTS each show their own toast, and
     * any other type shows the friends toast. No matching row returns false, and so does a
     * database error, which lets the invite go ahead.
     */
    private boolean checkExistingContact(String phoneNumber) {
        ModelContact existingContact = null;
        try {
            existingContact = (ModelContact) this.repositoryHolder.getModelContactRepository().getDao().queryBuilder()
                    .where().eq("phone", phoneNumber).queryForFirst();
            if (existingContact == null) return false;
            if (existingContact.getType().equals("SENT_INVITE")) {
                Toast.makeText(this, R.string.you_have_already_sent_request, Toast.LENGTH_SHORT)
                        .show();
                return true;
            } else if (existingContact.getType().equals("FRIEND")) {
                Toast.makeText(this, R.string.you_have_already_friends, Toast.LENGTH_SHORT)
                        .show();
                return true;
            } else if (existingContact.getType().equals("BLOCKED")) {
                Toast.makeText(this, R.string.blocked_contact, Toast.LENGTH_SHORT).show();
                return true;
            } else if (existingContact.getType().equals("INVITE_EXISTS")) {
                Toast.makeText(this, R.string.invite_exists, Toast.LENGTH_SHORT).show();

                return true;
            }
            Toast.makeText(this, R.string.you_have_already_friends, Toast.LENGTH_SHORT)
                    .show();
            return true;

        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The chooser lists only numbers that normalize successfully, with duplicates merged by the
     * set.
     */
    private void showNumberChooser(final ArrayList<String> phoneNumberList, final Uri uri) {

        LinearLayout headerView = (LinearLayout) View.inflate(this, R.layout.dialog_header, null);
        headerView.setTag("header");
        HashSet<String> phoneNumbers = new HashSet<>();
        for (String phoneNumber : phoneNumberList) {
            String normalizedPhoneNumber = PhoneHelper.normalizePhoneNumber(phoneNumber);
            if (normalizedPhoneNumber != null) phoneNumbers.add(normalizedPhoneNumber);
        }
        // Both arrays come from the same unchanged set, so index k names the same number in
        // phoneArray and in the adapter.
        final Object phoneArray[] = phoneNumbers.toArray();
        ArrayAdapter<Object> adapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_item,
                phoneNumbers.toArray());
        DialogPlusBuilder builder = DialogPlus.newDialog(this);
        builder.setAdapter(adapter);
        builder.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(DialogPlus dialog, Object item, View view, int which) {
                // position 0 is the header view
                if (which == 0) return;


                // The header takes list position 0, so a tap on position 1 picks phoneArray[0].
                String recipient = (String) phoneArray[which - 1];
                dialog.dismiss();
                inviteNumber(recipient);
            }
        });
        builder.setCancelable(false);
        builder.setGravity(Gravity.CENTER);
        builder.setHeader(headerView);
        builder.setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        listDialog = builder.create();
        listDialog.show();
        contactsHelper.collectContactPhones(uri);

    }

    @Override
    protected void injectComponent(ActivityComponent component) {
        component.injectContactsList(this);
    }

    @Override
    public void onContactSelected(Uri contactUri) {
        if (!hasTwoPanes) {
            // Stops with a connectivity toast before any number is read or any dialog is opened.
            if (!contactsHelper.isNetworkAvailable()) {

                ToastUtils.showToastFromResource(R.string.check_internet_connectivity);
                return;
            }
            // Normalizing after collecting merges numbers that differ only in format, so a contact
            // that stores one number in two forms goes straight to inviteNumber instead of the
            // chooser.
            HashSet<String> phoneNumbers = PhoneHelper.getContactPhoneNumbers(contactUri, this);
            HashSet<String> normalizedPhoneNumbers = new HashSet<>();
            for (String phoneNumber : phoneNumbers) {
                String normalizedNumber = PhoneHelper.normalizePhoneNumber(phoneNumber);
                if (normalizedNumber != null) normalizedPhoneNumbers.add(normalizedNumber);
            }
            ArrayList<String> phoneList = new ArrayList<>(normalizedPhoneNumbers);
            if (normalizedPhoneNumbers.size() == 1) inviteNumber(phoneList.get(0));
            else if (normalizedPhoneNumbers.size() > 1) showNumberChooser(phoneList, contactUri);
            else ToastUtils.showLongToast("Invalid Number");
        }
    }

    /**
     * Normalizes again because callers may pass raw numbers. An unparsable number or a number
     * already in the cache ends without a request, and the service is sent digits only.
     */
    public void inviteNumber(String recipient) {
        String normalizedNumber = PhoneHelper.normalizePhoneNumber(recipient);
        if (normalizedNumber != null) {
            if (!checkExistingContact(normalizedNumber)) {
                InviteApi inviteService = ApiClient.getRetrofit().create
                        (InviteApi.class);
                new UserSession(this);
                ApiClient.enqueueWithProgress(inviteService.inviteUserByPhone
                                (PhoneHelper.stripNonDigits(normalizedNumber)),
                        R.string.inviting_user,
                        new ResponseCallback() {
                            @SuppressWarnings("unchecked")
                            @Override
                            public void execute(SPResult response) {
                                // The chooser is closed only in the success callback.
                                if (listDialog != null) {
                                    listDialog.dismiss();
                                }
                                // The response is read as a string map holding relatedUserPhone,
                                // relatedUserName and relatedUserId; relatedUserId must be a UUID
                                // string or fromString throws.
                                HashMap<String, String> objectResponse = (HashMap<String,
                                        String>) response.getResponse();
                                ModelContact relatedUser = new ModelContact();
                                String relatedUserPhone = objectResponse
                                        .get("relatedUserPhone");
                                // The SMS prompt is shown before the local save, so it appears
                                // even if caching the contact fails.
                                showInviteDialog(relatedUserPhone);
                                relatedUser.setPhone(PhoneHelper.normalizePhoneNumber
                                        (relatedUserPhone));
                                // Stored as SENT_INVITE so that a later checkExistingContact for
                                // this number reports the request as already sent.
                                relatedUser.setType("SENT_INVITE");
                                relatedUser.setName(objectResponse.get("relatedUserName"));
                                Log.i("logCatInvite", objectResponse.get("relatedUserId"));
                                relatedUser.setUserId(UUID.fromString(objectResponse.get
                                        ("relatedUserId")));
                                try {
                                    // A plain create, so a row that cannot be inserted lands in
                                    // the catch and shows the update-failed toast.
                                    repositoryHolder.getModelContactRepository().getDao().create(relatedUser);
                                } catch (SQLException e) {
                                    Toast.makeText(ActivityContactsList.this,
                                            R.string.failed_to_update_contact,
                                            Toast.LENGTH_SHORT).show();
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        }
    }

    /**
     * Formats the invite text from a string resource with the sender name, an app label and a
     * download link, then asks whether to also notify by SMS. Yes sends that text to phoneNumber,
     * and no just closes the dialog.
     */
    void showInviteDialog(final String phoneNumber) {
        String inviteMessage = getString(R.string.invite_sent_message,
                PresenterFieldInjector.getSenderName(),
                "Fieldapp",
                "https://app.example/download");
        String promptMessage = getString(R.string.you_have_already_sent_request) + " Want to "
                + "intimate user via SMS as well?";
        // A local builder that shadows the field of the same name; each prompt gets a new dialog.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage(promptMessage);
        dialogBuilder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PhoneHelper.sendSms(phoneNumber, inviteMessage);
            }
        });
        dialogBuilder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialogBuilder.create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogBuilder = new AlertDialog.Builder(ActivityContactsList.this);
        dialogBuilder.create();
        setContentView(R.layout.activity_add_contact_list);
        hasTwoPanes = getResources().getBoolean(R.bool.has_two_panes);

        // Verify the intent is a search and get the query.
        if (Intent.ACTION_SEARCH.equals(getIntent().getAction())) {
            String query = getIntent().getStringExtra("query");

            // Get the fragment using the FragmentManager
            FragmentAddContactsList fragment = (FragmentAddContactsList) getSupportFragmentManager()
                    .findFragmentById(R.id.contact_list);

            isSearchMode = true;
            // Notify the fragment to show search results.
            fragment.setQuery(query);

            setTitle(getString(R.string.contacts_list_search_results_title, query));
        }
        // onContactSelected and showNumberChooser both rely on this helper.
        contactsHelper = new PhoneHelper(this);
    }

    @Override
    public void onSelectionCleared() {
    }

    @Override
    public boolean onSearchRequested() {
        // In search mode it returns false without calling super, so a results screen does not
        // start another search; otherwise the default behaviour decides.
        return !isSearchMode && super.onSearchRequested();
    }
}
