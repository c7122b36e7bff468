/*
 * Fills an autocomplete popup with group members whose names match the typed query. Members are
 * copied into a private list. On each query, onQuery filters that list and hands the result to the
 * inner MembersListAdapter, which it creates in instantiateAdapter. Each row shows an avatar or
 * initials, the member's name and a role label. Tapping a row reports that member back to the
 * autocomplete through dispatchClick.
 */
package com.callevik.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.png.android.R;
import com.callevik.android.helpers.ChatTextFormatter;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.utils.validation.ValidationUtils;
import com.callevik.android.widgets.RoundedCorners.RoundedOutlineProvider2;

import com.otaliastudios.autocomplete.AutocompletePresenter;
import com.otaliastudios.autocomplete.RecyclerViewPresenter;

import java.util.ArrayList;
import java.util.List;

public class RecipientAdapter extends RecyclerViewPresenter<ModelGroupMember> {

    private Context context;
    /**
     * Owned copy of the members to filter. The constructor and setMembers copy entries into it, so
     * later changes to the caller's list do not affect searches.
     */
    private ArrayList<ModelGroupMember> members = new ArrayList<>();
    /**
     * Created in instantiateAdapter; onQuery relies on that having run so it can write results
     * into it.
     */
    private MembersListAdapter adapter;

    public RecipientAdapter(Context context, ArrayList<ModelGroupMember> memberList) {
        super(context);

        this.context = context;
        this.members.clear();
        this.members.addAll(memberList);
    }

    @Override
    protected AutocompletePresenter.PopupDimensions getPopupDimensions() {
        AutocompletePresenter.PopupDimensions config = new AutocompletePresenter.PopupDimensions();

        // Sets a fixed popup width and maximum height; the height wraps the content up to that
        // maximum.
        config.width = 800;
        config.maxHeight = 600;
        config.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        return config;
    }

    /**
     * Called by the autocomplete with the current query text. It replaces the adapter's list and
     * then redraws.
     */
    @Override
    protected void onQuery(CharSequence query) {
        List<ModelGroupMember> memberList = ValidationUtils.isNotNull(members) ? members : null;

        if (TextUtils.isEmpty(query)) {
            // An empty query shows every member as a fresh copy, so the adapter never holds the
            // members list itself.
            this.adapter.setMemberList(new ArrayList<>(memberList));
        } else {
            // Matches group member names case-insensitively by substring. For example, "Jo"
            // becomes "jo", which matches "John" and "Majo".
            String stringQuery = query.toString().toLowerCase();

            List<ModelGroupMember> modelGroupMember = new ArrayList<>();

            for (ModelGroupMember member :
                    memberList) {
                if (member.getGroupMemberName().toLowerCase().contains(stringQuery)) {
                    modelGroupMember.add(member);
                }
            }

            this.adapter.setMemberList(modelGroupMember);

            Log.e("UserPresenter", "found " + modelGroupMember.size() + " users for query " + stringQuery);
        }

        // Redraws after either branch has replaced the adapter's list.
        this.adapter.notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.Adapter instantiateAdapter() {
        adapter = new MembersListAdapter();

        return adapter;
    }

    /**
     * Set the data to be filtered
     *
     * @param memberList new list of data
     */
    public void setMembers (ArrayList<ModelGroupMember> memberList) {
        this.members.clear();
        this.members.addAll(memberList);
    }

    protected class MembersListAdapter extends RecyclerView.Adapter<MembersListAdapter.MemberViewHolder> {
        /**
         * Points at whatever list onQuery passed last. It is null until the first query.
         */
        private List<ModelGroupMember> members;

        protected void setMemberList(List<ModelGroupMember> members) {
            this.members = members;
        }

        private boolean isEmpty() {
            // A null or empty list counts as empty, which makes getItemCount report zero rows.
            return this.members == null || this.members.isEmpty();
        }

        protected class MemberViewHolder extends RecyclerView.ViewHolder {
            private TextView nameText, roleText, textView;
            private View itemView;
            private ImageView imageView;
            private LinearLayout profileLayout;

            MemberViewHolder(View itemView) {
                super(itemView);

                this.itemView = itemView;
                this.profileLayout =  itemView.findViewById(R.id.profilePictureLinearLayout);
                this.textView = itemView.findViewById(R.id.textView);
                this.imageView =  itemView.findViewById(R.id.imgView);
                this.nameText = itemView.findViewById(R.id.groupMemberName);
                this.roleText = itemView.findViewById(R.id.roleAnddesignation);
            }
        }

        @Override
        public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MemberViewHolder(LayoutInflater.from(RecipientAdapter.this.getContext()).inflate(R.layout.user_tag_item, parent, false));
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(final MemberViewHolder holder, final int position) {
            if (this.isEmpty()) {
                holder.nameText.setText("No user found");
                holder.roleText.setText("Try Again");
                holder.textView.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.VISIBLE);
                holder.imageView.setImageDrawable(context.getDrawable(R.drawable.ic_error));
                holder.itemView.setOnClickListener(null);
            } else {
                holder.imageView.setVisibility(View.VISIBLE);
                holder.textView.setVisibility(View.VISIBLE);

                final ModelGroupMember member = this.members.get(position);
                String role = member.getRole();
                // Clips the avatar container to a rounded outline.
                applyOutline(holder.profileLayout);
                // Profile image URL built from the member's user id, passed with the name so
                // ChatTextFormatter.bindLogoOrInitials can fill the image and initials views.
                final String url= "https://static.media.example/"+member.getUserId()+"/profile";
                if (url!=null) {
                    ChatTextFormatter.bindLogoOrInitials(
                            holder.imageView, holder.textView,
                            member.getGroupMemberName(), url, context, false);
                }else{
                    ChatTextFormatter.bindLogoOrInitials(
                            holder.imageView, holder.textView,
                            member.getGroupMemberName(), url, context, false);
                }

                holder.nameText.setText(member.getGroupMemberName());

                // "SUPERADMIN" and "ADMIN" get their own labels; any other role is shown as a
                // non-admin user.
                if (role.equals("SUPERADMIN")) {
                    holder.roleText.setText(R.string.group_superadmin);
                } else if (role.equals("ADMIN")) {
                    holder.roleText.setText(R.string.group_admin);
                } else {
                    holder.roleText.setText(R.string.non_admin_user);
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // dispatchClick is the RecyclerViewPresenter method that reports the
                        // chosen member to the autocomplete.
                        RecipientAdapter.this.dispatchClick(member);
                    }
                });
            }
        }
        @Override
        public int getItemCount() {
            return isEmpty() ? 0 : this.members.size();
        }
    }

    /**
     * Applies the rounded outline only on Lollipop (API 21) and later, where view outlines exist.
     * Earlier versions are left unchanged.
     */
    private void applyOutline(LinearLayout view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setOutlineProvider(new RoundedOutlineProvider2());
            view.setClipToOutline(true);
        }
    }

}
