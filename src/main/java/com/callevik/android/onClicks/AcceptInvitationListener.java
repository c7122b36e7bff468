/*
 * Click handler that accepts a pending invitation. With a network connection it sends the update
 * request with a progress message. When the result arrives it marks the contact as a friend, saves
 * it through the contact DAO and drops it from the invitations screen's list. Without a connection
 * it only shows a toast.
 */
package com.callevik.android.onClicks;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.png.android.R;
import com.callevik.android.ActivityInvitations;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.InviteApi;
import com.callevik.android.api.ResponseCallback;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.ModelContact;
import com.callevik.android.repository.RepositoryHolder;

import java.sql.SQLException;

public class AcceptInvitationListener implements View.OnClickListener {
    /**
     * Must be an ActivityInvitations. The callback casts it to reach that screen's list and
     * adapter.
     */
    Context context;
    ModelContact contact;

    public AcceptInvitationListener( ModelContact contact,  Context context) {
        this.contact = contact;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        PhoneHelper pHelper = new PhoneHelper(context);
        if (pHelper.isNetworkAvailable()) {
            // The request is keyed by the contact's user id. The string resource is the progress
            // text shown while the call runs.
            ApiClient.enqueueWithProgress(ApiClient.getRetrofit().create(InviteApi.class).updateInvite(contact.getUserId()), R.string.accepting_invitation, new ResponseCallback() {
                @Override
                public void execute(SPResult result) {
                    // The type is changed in memory before the database write, so the object stays
                    // marked as a friend even if the update below fails.
                    contact.setType("FRIEND");
                    try {
                        // The list removal and refresh follow the update inside the try, so a
                        // failed save leaves the invitation visible on screen.
                        RepositoryHolder.Companion.getInstance().getModelContactRepository().getDao().update(contact);
                        ((ActivityInvitations) context).invitations.remove(contact);
                        ((ActivityInvitations) context).invitationsAdapter.notifyDataSetChanged();
                    } catch (SQLException e) {
                        // On a failed local save the user sees a generic toast. The server-side
                        // change from the request is not rolled back.
                        Toast.makeText(context,"Could not process request",Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            });
        } else {
            ToastUtils.showToastFromResource(R.string.check_internet_connectivity);
        }
       }
}
