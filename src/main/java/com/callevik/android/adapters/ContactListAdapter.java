/*
 * Shows a mixed list of saved contacts, company colleagues and plain header rows, and decides what
 * a tap on a person does. getView inspects each item's runtime type. Contacts and colleague
 * profiles get a name row with a letter avatar; any other item becomes a header showing its
 * toString text. A tap either opens the chat screen or, when mode is 2, hands the contact back to
 * the calling Activity as JSON and closes it. A colleague profile is first turned into a new saved
 * ModelContact, so both paths act on the same model type.
 */
package com.callevik.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.helpers.ChatTextFormatter;
import com.callevik.android.helpers.ImageLoader;
import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.models.ModelContact;
import com.callevik.android.types.ScreenNavigator;

import java.util.ArrayList;

public class ContactListAdapter extends ArrayAdapter {
    /**
     * Chooses the tap action: 2 returns the contact to the caller; 1 and every other value open
     * the chat screen.
     */
    int mode;
    Context context;
    LayoutInflater inflater;

    @SuppressWarnings("unchecked")
	public ContactListAdapter(Context context, ArrayList dataSource, int mode) {
        // Resource id 0 is never inflated, because getView below is overridden and inflates its
        // own layouts; dataSource is still what getCount and getItem read.
        super(context, 0, dataSource);
        this.context = context;
        this.mode = mode;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Serializes the contact with the app-wide ObjectMapper, puts it under the "infoContact"
     * extra, sets RESULT_OK and closes the Activity. The context must be an Activity or the cast
     * throws. If serialization fails, the trace is printed and the Activity stays open with no
     * result set.
     */
    private void finishWithContact(ModelContact contact) {
        try {
            Intent intent = new Intent();
            intent.putExtra("infoContact", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(contact));
            ((Activity) context).setResult(Activity.RESULT_OK, intent);
            ((Activity) context).finish();
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

    }

    /**
     * convertView is ignored, so every call inflates a fresh row. This means the optional
     * designation view never carries over state from another item.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if (getItem(position) instanceof ModelContact) {
            final ModelContact contact = (ModelContact) getItem(position);
            view = inflater.inflate(R.layout.company_employee, null);
            TextView employeeNameTV = (TextView) view.findViewById(R.id.tv_employee_name);
            employeeNameTV.setText(contact.getName());
            ImageView employeeThumbnail = (ImageView) view.findViewById(R.id.iv_company_employee);
            // The avatar is a drawable built from the first initial of the name and then converted
            // to a bitmap; no photo is loaded.
            employeeThumbnail.setImageBitmap(ImageLoader.toBitmap(ImageLoader.createLetterDrawable(ChatTextFormatter.getInitial(contact.getName()))));
            TextView employeeEmailTV = (TextView) view.findViewById(R.id.tv_employee_email_id);
            // For saved contacts the second line shows the phone number, even though the view id
            // refers to email.
            employeeEmailTV.setText(contact.getPhone());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (mode) {
                        case 1:
                            ScreenNavigator.openChatScreen(context, contact);
                            break;
                        case 2:
                            finishWithContact(contact);
                            break;
                        default:
                            ScreenNavigator.openChatScreen(context, contact);

                            break;
                    }

                }
            });
        } else if (getItem(position) instanceof ModelCompanyUserProfile) {
            final ModelCompanyUserProfile companyEmployee = (ModelCompanyUserProfile) getItem(position);
            view = inflater.inflate(R.layout.company_employee, null);
            TextView employeeNameTV = (TextView) view.findViewById(R.id.tv_employee_name);
            employeeNameTV.setText(companyEmployee.getName());
            // The designation line is turned visible only for a non-blank designation; otherwise
            // it keeps whatever visibility the newly inflated layout gives it.
            if (!ChatTextFormatter.isBlank(companyEmployee.getDesignation())) {
                TextView employeeDesignationTV = (TextView) view.findViewById(R.id.tv_employee_designation);
                employeeDesignationTV.setVisibility(View.VISIBLE);
                employeeDesignationTV.setText(companyEmployee.getDesignation());
            }
            ImageView employeeThumbnail = (ImageView) view.findViewById(R.id.iv_company_employee);
            employeeThumbnail.setImageBitmap(ImageLoader.toBitmap(ImageLoader.createLetterDrawable(ChatTextFormatter.getInitial(companyEmployee.getName()))));
            TextView employeeEmailTV = (TextView) view.findViewById(R.id.tv_employee_email_id);
            employeeEmailTV.setText(companyEmployee.getOfficialEmail());
            view.setOnClickListener(new View.OnClickListener() {
                @SuppressWarnings("unchecked")
                @Override
                public void onClick(View view) {
                    // A tap on a colleague builds a ModelContact of type COLLEAGUE from the
                    // profile. The current time becomes its latest-message time stamp, which
                    // places it among recent chats.
                    ModelContact contact = new ModelContact(companyEmployee.getUserId(), "COLLEAGUE", "dsad", companyEmployee.getName(), null);
                    contact.setLatestMessageTimeStamp(System.currentTimeMillis());
                    contact.setEmail(companyEmployee.getOfficialEmail());
                    contact.setDesignation(companyEmployee.getDesignation());
                    contact.setCompanyId(companyEmployee.getCompanyId());
                    // Saved before navigation, so the chat screen or the returning caller receives
                    // a contact that already exists in storage.
                    contact.save();
                    switch (mode) {
                        case 1:
                            ScreenNavigator.openChatScreen(context, contact);
                            break;
                        case 2:
                            finishWithContact(contact);
                            break;
                        default:
                            ScreenNavigator.openChatScreen(context, contact);
                            break;
                    }
                }
            });
        } else {
            // Header rows cover every item that is neither model type. A null item leaves the
            // header text null instead of throwing.
            view = inflater.inflate(R.layout.header_layout, null);
            TextView headerName = (TextView) view.findViewById(R.id.header_name);
            headerName.setText(getItem(position) != null ? getItem(position).toString() : null);
        }
        return view;
    }

}
