/*
 * Shows one chosen member as a chip with its name, an avatar or initials, and a cancel icon when
 * removal is allowed. bind fills the views and then installs a click handler. For removable
 * members, that handler tells the ForwardCallbacks listener first that the member was deselected
 * and then that its chip was removed. The listener also supplies the outline that clips the avatar
 * and initials views, read once at construction.
 */
package com.callevik.android.forwardMessage;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.png.android.R;
import com.callevik.android.helpers.ChatTextFormatter;
import com.callevik.android.utils.ObjectUtils;

public class ForwardMemberViewHolder extends BaseMemberViewHolder {
    private ImageView avatarImage, cancelIcon;
    private TextView initialsText, nameText;
    private RelativeLayout rootLayout;
    private ForwardCallbacks listener;
    private Context context;

    public ForwardMemberViewHolder(View itemView, Context context, ForwardCallbacks listener) {
        super(itemView);
        this.listener = listener;
        this.avatarImage = (ImageView) itemView.findViewById(R.id.imgView);
        this.initialsText = (TextView) itemView.findViewById(R.id.textView);
        this.cancelIcon = (ImageView) itemView.findViewById(R.id.cancel_image_view);
        this.nameText = (TextView)itemView.findViewById(R.id.name_text_view);
        this.rootLayout = (RelativeLayout)itemView.findViewById(R.id.parent_forward_selected_relative_layout);
        this.context = context;
        // The listener is dereferenced during construction, so it must be non-null before any
        // holder is created.
        applyOutline(listener.getListOutlineProvider());
    }

    private void clearName(){
        nameText.setText("");
    }

    private void applyOutline(ViewOutlineProvider outline) {
        // View outlines and clipToOutline exist from API 21, so on older devices the avatar and
        // initials stay unclipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            avatarImage.setOutlineProvider(outline);
            avatarImage.setClipToOutline(true);

            initialsText.setOutlineProvider(outline);
            initialsText.setClipToOutline(true);
        }
    }

    private void setClickListener(final SelectedMember member){
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Members flagged cannotRemove ignore taps, and removable ones report
                    // deselection before chip removal, in that order.
                    if(ObjectUtils.isFalse(member.isCannotRemove())) {
                        listener.onMemberDeselected(member);
                        listener.onChipRemoved(member);
                    }

            }
        });
    }

    private void bindClick(SelectedMember member){
        setClickListener(member);
    }

    private void bindAvatar(final SelectedMember member){
        // Contacts build their image location from the entity id and groups use their stored
        // picture URL. Any other entity type leaves the avatar views as the previous bind left
        // them.
        if(ObjectUtils.isEqual(member.getEntityType(), "MODEL_CONTACT")){
            String contactImageDirectory = "https://media.example/" + member.getEntityId() + "/profile";
            ChatTextFormatter.bindLogoOrInitials(avatarImage, initialsText, member.getEntityName(), contactImageDirectory, this.context, false);
        }
        else if(ObjectUtils.isEqual(member.getEntityType(), "MODEL_GROUP")){
            ChatTextFormatter.bindLogoOrInitials(avatarImage, initialsText, member.getEntityName(), member.getProfilePictureUrl(), context, false);
        }
    }

    private void bindName(final SelectedMember member) {
        nameText.setText(member.getEntityName());
        // The cancel icon is shown only for removable members, matching the guard in the click
        // handler.
        cancelIcon.setVisibility(!member.isCannotRemove() ? View.VISIBLE : View.GONE);
    }

    void bindViews(SelectedMember member){
        bindName(member);
        bindAvatar(member);
    }

    /**
     * Resets only the name. The cancel icon is reset by bindName, and the avatar only for contact
     * or group types.
     */
    void clearView() {
        clearName();
    }

    /**
     * Views are filled before the click handler is replaced, and each bind installs a fresh
     * handler that captures the new member.
     */
    void bind(SelectedMember member) {
        bindViews(member);
        bindClick(member);
    }
}
