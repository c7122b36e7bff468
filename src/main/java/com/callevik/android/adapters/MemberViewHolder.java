/*
 * Caches the views of one group-member row, looked up by id once when the row is created. A
 * binding adapter can then fill them and show or hide them without searching the layout again.
 */
package com.callevik.android.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.png.android.R;

class MemberViewHolder extends RecyclerView.ViewHolder {
    /**
     * Hides the itemView field inherited from RecyclerView.ViewHolder; both refer to the same row
     * view passed to super.
     */
    public View itemView;
    LinearLayout pictureLayout;
    ImageView imageView;
    TextView textView;
    TextView invitationText;
    RelativeLayout rowLayout;
    ImageButton callButton,settingsButton;
    /**
     * These are typed as plain View, so callers work with them as generic views unless they cast.
     */
    View setAdminButton, superAdminLabel;
    public MemberViewHolder(View itemView, GroupMembersAdapter groupMembersAdapter) {
        super(itemView);
        this.itemView = itemView;
        callButton = itemView.findViewById(R.id.group_member_btn_call);
        setAdminButton = itemView.findViewById(R.id.setAsAdminBtn);
        superAdminLabel = itemView.findViewById(R.id.superAdminLabelTxt);
        settingsButton = itemView.findViewById(R.id.settingsBtn);
        invitationText = itemView.findViewById(R.id.invitationFromTxt);
        TextView membershipState = itemView.findViewById(R.id.secondaryNameTextView);
        pictureLayout = itemView.findViewById(R.id.profilePictureLinearLayout);
        imageView = itemView.findViewById(R.id.imgView);
        textView = itemView.findViewById(R.id.textView);
        rowLayout = itemView.findViewById(R.id.memberRowLayout);
    }
}
