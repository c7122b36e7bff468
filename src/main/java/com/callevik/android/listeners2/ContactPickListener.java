/*
 * Handles a tap in the contact list. It serializes the picked contact to JSON, returns it to the
 * calling activity in the result Intent, and closes ActivityAllContacts.
 */
package com.callevik.android.listeners2;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.callevik.android.ActivityAllContacts;
import com.callevik.android.ApplicationFile;

public class ContactPickListener implements AdapterView.OnItemClickListener {

    ActivityAllContacts contactsActivity;

    public ContactPickListener(ActivityAllContacts contactsActivity){
        this.contactsActivity = contactsActivity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        try {
            // The row position indexes contactsActivity.contacts directly, so that list must match
            // the adapter's order. If serialization fails, the Intent goes back without the
            // infoContact extra.
            intent.putExtra("infoContact", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(contactsActivity.contacts.get(position)));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        contactsActivity.setResult(2000, intent);
        contactsActivity.finish();
    }
}
