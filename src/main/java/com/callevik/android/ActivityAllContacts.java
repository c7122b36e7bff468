package com.callevik.android;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.png.android.R;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.adapters.CreateGroupContactAdapter;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.listeners2.ContactPickListener;
import com.callevik.android.models.ModelContact;
import com.callevik.android.onClicks.FinishActivityListener;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Shows contacts of type FRIEND from the contact cache, after PhoneHelper filters them against the
 * application's contact list.
 */
public class ActivityAllContacts extends BaseActivity {
    public ArrayList<ModelContact> contacts = new ArrayList<ModelContact>();

    @Override
    protected void injectComponent(ActivityComponent component) {
        component.injectAllContacts(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_contacts);

        View customNav = View.inflate(this, R.layout.action_bar_back, null);
        TextView title = ((TextView) customNav.findViewById(R.id.titleTxt));
        title.setText(R.string.all_contact);

        // The back arrow and the back text both finish the activity.
        customNav.findViewById(R.id.backBtn).setOnClickListener(new FinishActivityListener(this));
        customNav.findViewById(R.id.backTxt).setOnClickListener(new FinishActivityListener(this));
        // This is the framework action bar, which can be null. In that case the custom back view
        // is never shown.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setCustomView(customNav);
            actionBar.setDisplayShowCustomEnabled(true);
        }


        CreateGroupContactAdapter adapter = new CreateGroupContactAdapter(this);
        ApplicationFile applicationFile = ApplicationFile.getInstance();
        try {
            // Queries the cache's DAO for rows whose type column equals "FRIEND". On SQLException
            // the list keeps its initial empty value.
            this.contacts = (ArrayList<ModelContact>) repositoryHolder.getModelContactRepository().getDao().queryBuilder().where().eq("type", "FRIEND").query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Replaces the queried list with the result of excluding contacts already held by
        // ApplicationFile.
        contacts = new PhoneHelper(this).excludeExistingContacts(applicationFile.contacts, contacts);
        ListView contactsListView = findViewById(R.id.contactsListView);
        contactsListView.setAdapter(adapter);
        contactsListView.setOnItemClickListener(new ContactPickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
