/*
 * Binds one forward candidate row with its name, a company line, an avatar or initials and a
 * selected tick, then installs a click handler whose behaviour depends on multiSelect and canAdd.
 * The company line comes from repositories reached through the MemberSelectionListener: first a
 * company profile looked up by the member's company id, otherwise a group looked up by the entity
 * id. With multiSelect true, a tap adds the member and asks the listener to close. Otherwise a tap
 * toggles the member's selected flag, tells the listener to add or remove it, and updates the tick
 * at once.
 */
package com.callevik.android.forwardMessage;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.png.android.R;
import com.callevik.android.helpers.ChatTextFormatter;
import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.utils.ObjectUtils;
import com.callevik.android.utils.validation.ValidationUtils;

import java.util.UUID;

public class ForwardSelectedViewHolder extends ForwardViewHolder {
    private LinearLayout profileImageContainer;
    private TextView textView, nameTextView, companyNameTextView;
    private ImageView imageView,selectedImageView;
    private RelativeLayout parentLayout;
    private MemberSelectionListener callback;
    private boolean multiSelect, canAdd;
    private Context context;

    public ForwardSelectedViewHolder(View itemView, Context context, MemberSelectionListener callback, boolean multiSelect, boolean canAdd) {
        super(itemView);
        this.profileImageContainer = (LinearLayout) itemView.findViewById(R.id.profile_image);
        this.textView = (TextView) itemView.findViewById(R.id.textView);
        this.imageView = (ImageView) itemView.findViewById(R.id.imgView);
        this.selectedImageView = (ImageView) itemView.findViewById(R.id.selected_image_view);
        this.nameTextView = (TextView)itemView.findViewById(R.id.name_text_view);
        this.companyNameTextView = (TextView)itemView.findViewById(R.id.company_name_text_view);
        this.parentLayout = (RelativeLayout)itemView.findViewById(R.id.parent_forward_selected_relative_layout);
        this.callback = callback;
        this.context = context;
        this.multiSelect = multiSelect;
        this.canAdd = canAdd;
        // callback is dereferenced during construction to fetch the outline, so it must be
        // non-null from the start.
        applyOutline(callback.getOutlineProvider());
    }

    private void hideSelectedIcon(){
        selectedImageView.setVisibility(View.GONE);
    }

    private void clearName(){
        nameTextView.setText("");
    }

    private void applyOutline(ViewOutlineProvider outline) {
        // Outlines exist from API 21, and only the image container is clipped, not the image and
        // initials views inside it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            profileImageContainer.setOutlineProvider(outline);
            profileImageContainer.setClipToOutline(true);
        }
    }

    private void setupClick(SelectedMember member){
        setClickListener(member);
    }

    private void bindImage(final SelectedMember member){
        //handle images
        if(ObjectUtils.isEqual(member.getEntityType(), "MODEL_CONTACT")){
            // Contacts derive their image location from the entity id and groups use their stored
            // URL. Other types keep the previous row's image.
            String contactImageDirectory = "https://media.example/" + member.getEntityId() + "/profile";
            ChatTextFormatter.bindLogoOrInitials(imageView, textView, member.getEntityName(), contactImageDirectory, this.context, false);
        }
        else if(ObjectUtils.isEqual(member.getEntityType(), "MODEL_GROUP")){
            ChatTextFormatter.bindLogoOrInitials(imageView, textView, member.getEntityName(), member.getProfilePictureUrl(), context, false);
        }

        // The tick follows member.isSelected for every type, which also overrides any visibility a
        // click left on a recycled row.
        setSelectedIcon(selectedImageView, member, callback);
    }

    private void setClickListener(final SelectedMember member){
        // In this branch a tap commits and closes; the row never flips the selected flag or the
        // tick itself.
        if(ValidationUtils.isTrue(multiSelect)){
            parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When adding is not allowed, onContactClicked fires first, for removable and
                    // unremovable members alike. Only removable members are then added, after
                    // which the listener is told to close.
                    if(ObjectUtils.isFalse(canAdd))callback.onContactClicked(member);
                    if(ObjectUtils.isFalse(member.isCannotRemove())) {
                        callback.addSelected(member);
                        callback.notifyClose();
                    }
                }
            });
        }
        else{
            parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(ValidationUtils.isNull(callback)) return;
                    // The listener sees the member still flagged selected when it is removed, and
                    // already flagged selected when it is added. The flag lives on the shared
                    // member object, so a rebind shows the same state.
                    if(ValidationUtils.isTrue(member.isSelected())){
                        callback.removeMember(member);
                        member.setSelected(false);
                        selectedImageView.setVisibility(View.GONE);
                    }else{
                        member.setSelected(true);
                        callback.addSelected(member);
                        selectedImageView.setVisibility(View.VISIBLE);
                    }
                }
            });

        }
    }

    private void bindName(final SelectedMember member) {
        nameTextView.setText(member.getEntityName());
        // When no profile with a non-null company name is found, the member goes to the group
        // lookup in the else branch.
        ModelCompanyUserProfile companyUserProfile = callback.getAppComponent().getModelCompanyUserProfileRepository().findByCompanyId(member.getCompanyId());
        if(companyUserProfile != null && ValidationUtils.isNotNull(companyUserProfile.getCompanyName())){
            String stringBind = companyUserProfile.getCompanyName();
            // A profile whose company name is blank changes neither the company text nor the
            // layout, and also skips the group lookup.
            if(ObjectUtils.isNotBlank(stringBind)) {
                // Example: company name X and designation Y give the line "X • Y", while a blank
                // designation leaves just X.
                if(ObjectUtils.isNotBlank(member.getDesignation()))stringBind = stringBind + " " + "\u2022" + " " + member.getDesignation();
                companyNameTextView.setText(stringBind);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) nameTextView.getLayoutParams();
                // With a second line present, the name drops its vertical centring so the two
                // lines stack.
                lp.removeRule(RelativeLayout.CENTER_VERTICAL);
                nameTextView.setLayoutParams(lp);
            }
        }
        else {
            // UUID.fromString throws when the entity id is null or not UUID-formatted. This branch
            // also runs for contacts whose profile lookup found nothing.
            ModelGroup group = callback.getAppComponent().getModelGroupRepository().findById(UUID.fromString(member.getEntityId()));
            if (ValidationUtils.isNotNull(group) && ValidationUtils.isNotNull(group.getCompanyName())) {
                companyNameTextView.setText(group.getCompanyName());
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) nameTextView.getLayoutParams();
                lp.removeRule(RelativeLayout.CENTER_VERTICAL);
                nameTextView.setLayoutParams(lp);
            } else {
                // A single space rather than empty text. The name is re-centred with
                // addRule(CENTER_VERTICAL, -1), where -1 is RelativeLayout.TRUE.
                companyNameTextView.setText(" ");
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) nameTextView.getLayoutParams();
                lp.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                nameTextView.setLayoutParams(lp);
            }
        }
    }

    void bindMember(SelectedMember member){
        bindName(member);
        bindImage(member);
    }

    @Override
    void clearView() {
        hideSelectedIcon();
        clearName();
    }

    @Override
    void bind(SelectedMember member) {
        bindMember(member);
        setupClick(member);
    }
}
