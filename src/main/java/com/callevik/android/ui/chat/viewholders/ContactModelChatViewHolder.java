/*
 * Shows a shared-contact chat message as a card and lets the user open or save that contact.
 * bindView runs the shared container binding, then bindContactData parses the message text as a
 * JSON list. It keeps the first entry in the contact field and fills the name, number and initials
 * badge from it. The contact field is shared with two click handlers. The card opens a detail
 * screen with the contact re-serialised as JSON. The add button launches the system new-contact
 * screen prefilled with the contact's name, emails, phones and addresses.
 */
package com.callevik.android.ui.chat.viewholders;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ContactShare;
import com.callevik.android.ViewSharedContactActivity;
import com.callevik.android.helpers.ChatTextFormatter;
import com.callevik.android.models.ModelChat;
import com.callevik.android.ui.chat.callbacks.ChatListAdapterInterface;
import com.callevik.android.utils.AppUtils.ObjectUtils;
import com.callevik.android.widgets.RoundedCorners.RoundedOutlineProvider2;

import java.util.ArrayList;

public class ContactModelChatViewHolder extends ContainerModelChatViewHolder2<ModelChat> {
    @BindView(R.id.view_layout)
    LinearLayout viewLayout;

    @BindView(R.id.intials_text)
    TextView intialsText;

    @BindView(R.id.topicTitleName)
    TextView topicTitleName;

    @BindView(R.id.mobile_number)
    TextView mobileNumber;

    @BindView(R.id.addContact)
    TextView addContact;


    /**
     * First contact of the most recently bound message, read by both click listeners; the
     * add-contact listener returns early while it is null.
     */
    private ContactShare.Contact contact;

    /**
     * Jackson fills this raw list with generic maps, so an entry must be converted before its
     * typed getters can be used.
     */
    private ArrayList<ContactShare.Contact> contacts;

    public ContactModelChatViewHolder(View itemView, final Context context, ChatListAdapterInterface chatListAdapterInterface) {
        super(itemView, context, chatListAdapterInterface);
        // Fields must be bound here, before the listener below is attached, or addContact would
        // still be null.
        ButterKnife.bind(this, itemView);
        addContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is nothing to save until a message with at least one contact has been
                // bound.
                if (ObjectUtils.isNull(contact)) return;
                // Each ContentValues row becomes one data row of the new contact, and its MIMETYPE
                // tells the contacts app whether the other keys are email, phone or postal fields;
                // empty lists add no rows, leaving only the name.
                ArrayList<ContentValues> data = new ArrayList();
                for (int i = 0; i < contact.getEmails().size(); i++) {
                    ContentValues row = new ContentValues();
                    row.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
                    row.put(ContactsContract.CommonDataKinds.Email.TYPE, contact.getEmails().get(i).getType());
                    row.put(ContactsContract.CommonDataKinds.Email.ADDRESS, contact.getEmails().get(i).getValue());
                    data.add(row);
                }

                //add phone numbers
                for (int i = 0; i < contact.getPhones().size(); i++) {
                    ContentValues row = new ContentValues();
                    row.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                    row.put(ContactsContract.CommonDataKinds.Phone.TYPE, contact.getPhones().get(i).getType());
                    row.put(ContactsContract.CommonDataKinds.Phone.NUMBER, contact.getPhones().get(i).getValue());
                    data.add(row);
                }

                //Postal address.
                for (int i = 0; i < contact.getAddresses().size(); i++) {
                    ContentValues row = new ContentValues();
                    row.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
                    row.put(ContactsContract.CommonDataKinds.StructuredPostal.TYPE, contact.getAddresses().get(i).getType());
                    row.put(ContactsContract.CommonDataKinds.StructuredPostal.CITY, contact.getAddresses().get(i).getCity());
                    row.put(ContactsContract.CommonDataKinds.StructuredPostal.STREET, contact.getAddresses().get(i).getStreet());
                    row.put(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY, contact.getAddresses().get(i).getCountry());
                    row.put(ContactsContract.CommonDataKinds.StructuredPostal.REGION, contact.getAddresses().get(i).getRegion());
                    data.add(row);
                }

                // ACTION_INSERT on the contacts URI opens the platform's new-contact editor
                // instead of writing directly, so the user confirms the save; the launch below
                // casts the constructor's context to Activity, so that context must be an
                // Activity.
                Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);


                // The editor receives the display name separately from the DATA rows built above.
                intent.putExtra(ContactsContract.Intents.Insert.NAME, contact.getFirstName() + " " + contact.getLastName());
                intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, data);

                ((Activity) context).startActivityForResult(intent, 1);
            }
        });

    }

    /**
     * Builds the initials badge: the colour picked for the string fills a gradient that runs from
     * fully opaque at the bottom to alpha 200 of 255 at the top, and the badge text is the initial
     * of the same string.
     */
    private void applyInitialsBackground(String senderName) {
        int color = Color.parseColor(getColorCodeForString(senderName));
        int darker = androidx.core.graphics.ColorUtils.setAlphaComponent(color, 200);
        GradientDrawable gri = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{color, darker});
        gri.setCornerRadius(0f);
        intialsText.setBackground(gri);
        // Outline clipping for rounded corners exists only from API 21, so older devices keep
        // square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            viewLayout.setOutlineProvider(new RoundedOutlineProvider2());
            viewLayout.setClipToOutline(true);
        }
        intialsText.setText(ChatTextFormatter.getInitial(senderName));
    }


    @Override
    public void clearView() {
        super.clearView();
    }

    /**
     * Refills the card from one message, showing only the first element of the parsed array. The
     * title is first and last name when both exist, otherwise whichever one exists. With no name,
     * the first phone value becomes the title and the separate number line is hidden. With
     * neither, the localised unknown string is used. Example: last name only plus phone 5550100
     * gives the last name as title and 5550100 on the line below.
     */
    public void bindContactData(ModelChat chat) {
        // Starting from an empty list means a parse failure falls through to the branch that
        // blanks the title and number.
        contacts = new ArrayList<>();
        try {
            // Malformed or non-array text is only logged here, because the catch accepts any
            // exception.
            contacts = ApplicationFile.getInstance().getObjectMapper().readValue(chat.getText(), ArrayList.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (ObjectUtils.hasItems(contacts)) {
            // convertValue maps the generic map from the parsed list onto the typed contact class.
            contact = ApplicationFile.getInstance().getObjectMapper().convertValue(contacts.get(0), ContactShare.Contact.class);
            // A card tap opens the detail screen with the contact passed as a JSON string under
            // "modelContact"; if serialisation fails, an empty string is sent.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ViewSharedContactActivity.class);
                    Bundle mBundle = new Bundle();
                    String contactOneToOneString = "";
                    try {
                        contactOneToOneString = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(contact);
                    } catch (JsonProcessingException e) {
                        e.printStackTrace();
                    }
                    intent.putExtra("modelContact", contactOneToOneString);
                    mContext.startActivity(intent);
                }
            });

            if (ObjectUtils.isNotEmpty(contact.getFirstName()) && ObjectUtils.isNotEmpty(contact.getLastName())) {
                topicTitleName.setText(contact.getFirstName() + " " + contact.getLastName());
                applyInitialsBackground(contact.getFirstName());

            } else if (ObjectUtils.isNotEmpty(contact.getFirstName())) {
                topicTitleName.setText(contact.getFirstName());
                applyInitialsBackground(contact.getFirstName());
            } else if (ObjectUtils.isNotEmpty(contact.getLastName())) {
                topicTitleName.setText(contact.getLastName());
                applyInitialsBackground(contact.getLastName());
            }
            // A number counts only when the first phone entry has a non-empty value; later entries
            // are never checked.
            if (ObjectUtils.hasItems(contact.getPhones()) && ObjectUtils.isNotEmpty(contact.getPhones().get(0).getValue())) {
                if (ObjectUtils.isNotEmpty(contact.getFirstName()) || ObjectUtils.isNotEmpty(contact.getLastName())) {
                    mobileNumber.setText(contact.getPhones().get(0).getValue());
                    mobileNumber.setVisibility(View.VISIBLE);
                } else {
                    // With no name, the number also seeds the badge colour and initial.
                    topicTitleName.setText(contact.getPhones().get(0).getValue());
                    mobileNumber.setVisibility(View.GONE);
                    applyInitialsBackground(contact.getPhones().get(0).getValue());
                }
            } else {
                mobileNumber.setVisibility(View.GONE);
                // The unknown placeholder is used only when there is neither a name nor a usable
                // number; otherwise the title set above stays.
                if (ObjectUtils.isEmpty(contact.getFirstName()) && ObjectUtils.isEmpty(contact.getLastName())) {
                    topicTitleName.setText(mContext.getString(R.string.unknown));
                    applyInitialsBackground(mContext.getString(R.string.unknown));
                }

            }
        } else {
            // An empty or unparsable list clears only the title and number texts.
            topicTitleName.setText("");
            mobileNumber.setText("");
        }
        // The add button is tinted by sender: accent colour for the logged-in user's own messages,
        // Green700 for others; a null sender leaves the previous tint in place.
        if (chat.getFromUserId() != null) {
            if (chat.getFromUserId().equals(ApplicationFile.getInstance().getUserSession().getLoggedInUserUuid())) {
                addContact.setTextColor(ApplicationFile.getInstance().getResources().getColor(R.color.colorAccent));
            } else {
                addContact.setTextColor(ApplicationFile.getInstance().getResources().getColor(R.color.Green700));
            }
        }
    }

    @Override
    public void bindView(ModelChat chat, int chatDrawableBoolInteger, boolean previousSenderSame) {
        // The shared container binding runs before the contact-specific views are filled.
        super.bindView(chat, chatDrawableBoolInteger, previousSenderSame);
        bindContactData(chat);
    }

}
