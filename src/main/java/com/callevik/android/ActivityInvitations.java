/*
 * Shows the invitations among the stored contacts. loadInvitations reloads every contact whose
 * type is INVITE_EXISTS or SENT_INVITE. onCreate fills the list once and toggles an empty-state
 * label. Any ModelContact posted on the default EventBus while the screen is resumed reloads the
 * list and refreshes the adapter. Registration follows onResume and onPause, so events posted
 * while the screen is paused are not delivered here.
 */
package com.callevik.android;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.j256.ormlite.stmt.Where;
import com.png.android.R;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.adapters.InvitationAdapter;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.models.ModelContact;
import com.callevik.android.types.UserSession;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.ArrayList;

public class ActivityInvitations extends BaseActivity{

    public InvitationAdapter invitationsAdapter;
    public ArrayList<ModelContact> invitations = new ArrayList<>();
    public TextView emptyView;
    private EventBus eventBus = EventBus.getDefault();
    ListView listView;

    @Override
    protected void injectComponent(ActivityComponent activityComponent) {
        activityComponent.injectInvitations(this);
    }

    public void loadInvitations() {
        // If the query fails, the list stays cleared and empty.
        invitations.clear();
        try {
            // or() joins the clause before it with the clause after it, giving type =
            // INVITE_EXISTS OR type = SENT_INVITE.
            Where<ModelContact, ?> where = LocalStore.contactRepository().getDao().queryBuilder().where();
            where.eq("type", "INVITE_EXISTS");
            where.or();
            where.eq("type", "SENT_INVITE");
            invitations = (ArrayList<ModelContact>) where.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitations);
        emptyView = (TextView) findViewById(R.id.noInvitationFoundTxt);

        setSupportActionBar((Toolbar) findViewById(R.id.activityInvitationToolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.invites));

        new UserSession(this);
        invitationsAdapter = new InvitationAdapter(this);

        ApplicationFile.getInstance();

        loadInvitations();

        listView = (ListView) findViewById(R.id.invitationList);
        listView.setAdapter(invitationsAdapter);
        // INVISIBLE hides the empty label but keeps its layout space, unlike GONE.
        if (invitations.size() > 0) {
            emptyView.setVisibility(View.INVISIBLE);
            invitationsAdapter.notifyDataSetChanged();
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        eventBus.unregister(this);
        super.onDestroy();
    }

    /**
     * Any ModelContact event reloads the whole list, whichever contact it carries. EventBus finds
     * this handler by its name and runs it on the main thread.
     */
    public void onEventMainThread(ModelContact contact) {
        loadInvitations();
        invitationsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        eventBus.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        eventBus.register(this);
    }
}
