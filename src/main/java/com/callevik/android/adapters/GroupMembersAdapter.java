/*
 * Binds group members into RecyclerView rows and decides, for each row, which badges and actions
 * appear from the member's role and the viewer's own role. onCreateViewHolder inflates a row into
 * a MemberViewHolder, and onBindViewHolder fills it: picture or initials, name or the "you" label,
 * admin and super-admin markers, a call button when a phone number is present, and an options
 * listener that receives the shared disposables. The member list is held by reference, so
 * setMembers only swaps it and does not notify the adapter.
 */
package com.callevik.android.adapters;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.helpers.ChatTextFormatter;
import com.callevik.android.onClicks.GroupMemberOptionsClickListener;
import com.callevik.android.onClicks.CallPhoneClickListener;
import com.callevik.android.types.UserSession;
import com.callevik.android.utils.ObjectUtils;
import com.callevik.android.widgets.RoundedCorners;

import java.util.List;

public class GroupMembersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<ModelGroupMember> members;

    UserSession currentUser;
    ModelGroupMember currentMember;
    ModelGroup group;
    /**
     * Handed to each GroupMemberOptionsClickListener created during binding; it is not cleared
     * here.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;

    /**
     * members is a raw List, so an element that is not a ModelGroupMember fails with
     * ClassCastException only when its row is bound.
     */
    public GroupMembersAdapter(Context context, ModelGroup group, ModelGroupMember currentMember, List members,
                               io.reactivex.disposables.CompositeDisposable disposables) {
        this.context = context;
        this.group = group;
        this.members = members;
        this.currentMember = currentMember;
        this.disposables = disposables;
        // Session of the logged-in user, read at construction; its user id marks the row that
        // shows the viewer themselves.
        currentUser = ApplicationFile.getInstance().getUserSession();
        currentUser = ApplicationFile.getInstance().getUserSession();

        context.getResources().getDimension(R.dimen.group_member_cell_height);
    }

    /**
     * Rounds the picture container through an outline provider. Outlines need API 21, so older
     * devices keep square corners.
     */
    private void clipToOutline(LinearLayout pictureLayout) {
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }

        pictureLayout.setOutlineProvider(new RoundedCorners.RoundedOutlineProvider2());
        pictureLayout.setClipToOutline(true);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        MemberViewHolder vh = (MemberViewHolder) holder;

        // Rows are recycled, so the previous member's listeners are cleared before this member
        // decides whether to set them again.
        vh.itemView.setOnClickListener(null);
        vh.settingsButton.setOnClickListener(null);

        // grab data for the row
        ModelGroupMember gm = members.get(position);
        // A null entry returns with the row's old content still shown, because only the listeners
        // were reset.
        if (gm == null)
            return;

        String memberName = gm.getUserName();

        clipToOutline(vh.pictureLayout);

        // The picture address is built from the member's user id, which must be non-null here or
        // toString throws NullPointerException.
        String profilePictureUrl = "https://static.portal.example/" + gm.getUserId().toString() + "/profile";
        ChatTextFormatter.bindLogoOrInitials(vh.imageView, vh.textView, memberName, profilePictureUrl,
                context, false);

        // Centers the name text vertically in its RelativeLayout parent on every bind.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vh.invitationText.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        vh.invitationText.setLayoutParams(layoutParams);

        String role = gm.getRole();
        // A null role skips every role-based choice and falls through to the branch that hides all
        // optional views.
        if (role != null) {
            // admin status
            if (role.equals("ADMIN")) {
                vh.setAdminButton.setVisibility(View.VISIBLE);

            } else {

                vh.setAdminButton.setVisibility(View.GONE);
            }
            // settings button
            String userRole = currentMember.getRole();
            // Options appear when the viewer is a super admin, or an admin looking at someone who
            // is not a super admin. For example, an admin viewer gets no options on a super
            // admin's row.
            if (currentMember.isSuperAdmin() ||
                    (currentMember.getRole().equals("ADMIN") && !gm.isSuperAdmin())) {

                vh.settingsButton.setVisibility(View.VISIBLE);

                GroupMemberOptionsClickListener clickListener = new GroupMemberOptionsClickListener(context, gm, group, userRole, disposables);

                vh.itemView.setOnClickListener(clickListener);
                vh.settingsButton.setOnClickListener(clickListener);
            }
            else {
                vh.settingsButton.setVisibility(View.GONE);
            }

            // super admin label
            if (role.equals("SUPERADMIN")) {
                vh.superAdminLabel.setVisibility(View.VISIBLE);
            } else {
                vh.superAdminLabel.setVisibility(View.GONE);
            }

            // call button
            if (ObjectUtils.isNotBlank(gm.getUserPhone())) {
                // The listener is replaced on each bind, so the dialled number always matches the
                // member currently in the row.
                vh.callButton.setVisibility(View.VISIBLE);
                vh.callButton.setOnClickListener(new CallPhoneClickListener(context, gm.getUserPhone()));
            } else {
                vh.callButton.setVisibility(View.GONE);
            }

            // change within profile for yourself
            if (gm.getUserId() != null && gm.getUserId().equals(currentUser.getLoggedInUserUuid())) {
                // On the viewer's own row, the background is removed and the picture is rebuilt
                // from session data. Settings is made INVISIBLE, so it still takes up space, and
                // the call button is hidden.
                vh.rowLayout.setBackground(null);
                vh.invitationText.setText(R.string.you);

                String drawableUrl = "https://static.portal.example/" + currentUser.getLoggedInUserUuid().toString() + "/profile";
                ChatTextFormatter.bindLogoOrInitials(vh.imageView, vh.textView, currentUser.getLoggedInUserName(), drawableUrl,
                        context, false);

                vh.settingsButton.setVisibility(View.INVISIBLE);
                vh.callButton.setVisibility(View.GONE);
            } else {
                // Rows for every other member show the member's name as the label text.
                vh.invitationText.setText(memberName);

                vh.settingsButton.setVisibility(View.VISIBLE);
                GroupMemberOptionsClickListener clickListener = new GroupMemberOptionsClickListener(context, gm, group, userRole, disposables);

                vh.itemView.setOnClickListener(clickListener);
                vh.settingsButton.setOnClickListener(clickListener);
            }
        } else {
            // Every optional view is reset, so a recycled row keeps no badges or call action from
            // a previous member.
            vh.setAdminButton.setVisibility(View.GONE);
            vh.settingsButton.setVisibility(View.GONE);
            vh.superAdminLabel.setVisibility(View.GONE);
            vh.callButton.setVisibility(View.GONE);
            vh.callButton.setOnClickListener(null);
            vh.invitationText.setText(memberName);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("onCreateViewHolder " , "on CreateView Holder Called");
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.tab_group_member, parent, false);
        MemberViewHolder vh = new MemberViewHolder(v, this);

        return vh;
    }

    public void setMembers(List<ModelGroupMember> members) {
        this.members = members;
    }

    @Override
    public int getItemCount() {
        // members must be non-null, or this throws NullPointerException; for example, after
        // setMembers(null).
        return members.size();
    }
}
