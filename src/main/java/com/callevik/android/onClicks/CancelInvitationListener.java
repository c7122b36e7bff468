/*
 * Click handler that removes an invitation. An invitation this user sent is deleted on the server
 * first, then locally and from the screen once the result arrives. Any other type is deleted only
 * locally, with no request. Both paths require a network connection.
 */
package com.callevik.android.onClicks;

import android.content.Context;
import android.view.View;

import com.png.android.R;
import com.callevik.android.ActivityInvitations;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.InviteApi;
import com.callevik.android.api.ResponseCallback;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.ModelContact;
import com.callevik.android.repository.RepositoryHolder;

import java.sql.SQLException;

public class CancelInvitationListener implements View.OnClickListener {

    /**
     * Must be an ActivityInvitations, because both branches cast it to update that screen's list
     * and adapter.
     */
    Context context;
    ModelContact contact;

    public CancelInvitationListener( ModelContact contact,  Context context) {
        this.contact = contact;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        ApplicationFile.getInstance().getSessionManager();
        PhoneHelper pHelper = new PhoneHelper(context);
        if (pHelper.isNetworkAvailable()) {
            // getType must not return null here. Only "SENT_INVITE" triggers the server call.
            if(contact.getType().equals("SENT_INVITE")){

                ApiClient.enqueueWithProgress(ApiClient.getRetrofit().create(InviteApi.class).deleteInvite(contact.getUserId()), R.string.canceling_invitation, new ResponseCallback() {
                    @Override
                    public void execute(SPResult result) {

                        try {
                            // The local delete comes first in the try, so a failed delete leaves
                            // the invitation on screen and only prints the trace.
                            RepositoryHolder.Companion.getInstance().getModelContactRepository().getDao().delete(contact);
                            ((ActivityInvitations) context).invitations.remove(contact);
                            ((ActivityInvitations) context).invitationsAdapter.notifyDataSetChanged();
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            else {
                // Unlike the branch above, the removal from the list sits outside the try, so the
                // row disappears from screen even when the database delete fails.
                try {
                    RepositoryHolder.Companion.getInstance().getModelContactRepository().getDao().delete(contact);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                ((ActivityInvitations) context).invitations.remove(contact);
                ((ActivityInvitations) context).invitationsAdapter.notifyDataSetChanged();
            }
        } else {
            // The offline check covers both branches, so a local-only delete is also blocked
            // without a connection.
            ToastUtils.showToastFromResource( R.string.check_internet_connectivity);
        }
    }
}
