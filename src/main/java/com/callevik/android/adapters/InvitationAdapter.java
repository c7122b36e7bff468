/*
 * Lists invitations from the invitations list of the host ActivityInvitations, with a name, a
 * phone number and action buttons on each row. The invitation type decides which buttons appear
 * and which listeners they get. Each listener receives the contact and the context to act on.
 */
package com.callevik.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.png.android.R;
import com.callevik.android.ActivityInvitations;
import com.callevik.android.models.ModelContact;
import com.callevik.android.onClicks.AcceptInvitationListener;
import com.callevik.android.onClicks.CancelInvitationListener;

public class InvitationAdapter extends BaseAdapter {

    Context context;

    public InvitationAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // The context must be an ActivityInvitations, and the count is that activity's list size
        // at the moment of the call.
        return ((ActivityInvitations)context).invitations.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Each call inflates a fresh row, so button visibility and listeners start from the layout
        // defaults.
        View view  = View.inflate(context, R.layout.tab_invitation, null);

        TextView name   = (TextView) view.findViewById(R.id.nameContactInfo);
        TextView phone  = (TextView) view.findViewById(R.id.phoneContactInfo);
        ImageView btnAccept =(ImageView) view.findViewById(R.id.acceptBtn);
        ImageView btnCancel =(ImageView) view.findViewById(R.id.cancelBtn);

        final ModelContact contact = ((ActivityInvitations)context).invitations.get(position);

        name.setText(contact.getUserName());
        phone.setText(contact.getPhone());

        // A sent invite can only be cancelled, so the accept button is removed; an existing invite
        // can be either accepted or cancelled. Any other type gets no listeners, and the buttons
        // keep the layout's default visibility. The type must not be null here.
        if(contact.getType().equals("SENT_INVITE")){
            btnAccept.setVisibility(View.GONE);
            btnCancel.setOnClickListener(new CancelInvitationListener(contact,context));
        }else if (contact.getType().equals("INVITE_EXISTS")){
            btnAccept.setVisibility(View.VISIBLE);
            btnAccept.setOnClickListener(new AcceptInvitationListener(contact,context));
            btnCancel.setOnClickListener(new CancelInvitationListener(contact,context));

        }

        return view;
    }
}
