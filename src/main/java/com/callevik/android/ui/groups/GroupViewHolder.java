/*
 * Binds one row of the group/contact list and turns taps on it into actions that depend on the
 * hosting activity. Clicks pass through a debounced stream into onItemClicked, which reads the
 * row's item from the GroupsAdapter. On the user-and-group list it opens a group or chat screen,
 * first fetching group details or contact details from the server when they are missing locally.
 * On the forward-message screen it starts a form forward, drills into a group's members, or
 * toggles the row in the activity's shared selection lists. openGroupDetails chooses between the
 * group grid view and the chat screen from company settings, group settings and the user's admin
 * role.
 */
package com.callevik.android.ui.groups;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.jakewharton.rxbinding.view.RxView;
import com.png.android.R;
import com.callevik.android.ActivityAssociatedUserAndGroupList;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Fragments.SelectionFragment;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.GroupApi;
import com.callevik.android.api.InviteApi;
import com.callevik.android.api.ResponseCallback2;
import com.callevik.android.forwardMessage.ActivityForwardMessage;
import com.callevik.android.forwardMessage.ContactSearchResult;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.models.GridViewSettings;
import com.callevik.android.models.ModelCompanyConfig;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.types.ScreenNavigator;
import com.callevik.android.utils.FeatureFlags;
import com.callevik.android.utils.validation.ValidationUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class GroupViewHolder extends RecyclerView.ViewHolder {
    final LinearLayout imageContainer;
    final ImageView avatarImage;
    final TextView textView;
    TextView nameText, latestChatText, unreadMsgText, dateText, scheduleFormCountText;
    LinearLayout clusterLayout;
    View clusterTopBorder;
    View unreadLayout;
    ImageView closeLabelImage, muteIcon, selectedImage;
    final ImageView trackerStateImage;
    RelativeLayout containerLayout;
    /**
     * Source of the row items and the host context; it also supplies the mapper, session and
     * repository handed to a new members adapter.
     */
    GroupsAdapter adapter;
    /**
     * Intent of the hosting activity, captured at construction and passed along whenever a group
     * chat or grid view is opened.
     */
    Intent intent;

    public GroupViewHolder(View itemView, GroupsAdapter adapter, Context context) {

        super(itemView);
        // The context must be an AppCompatActivity; any other context throws a ClassCastException
        // here.
        intent = ((androidx.appcompat.app.AppCompatActivity) context).getIntent();
        containerLayout = (RelativeLayout) itemView.findViewById(R.id.tab_group_container);
        nameText = (TextView) itemView.findViewById(R.id.textViewGroupName);
        latestChatText = (TextView) itemView.findViewById(R.id.latestChatTextTxt);
        scheduleFormCountText = (TextView) itemView.findViewById(R.id.scheduleFormCountTextView);
        clusterLayout = (LinearLayout) itemView.findViewById(R.id.clusterView);
        clusterTopBorder = itemView.findViewById(R.id.clusterTopBorderView);
        unreadMsgText = (TextView) itemView.findViewById(R.id.txtUnreadMsg);
        dateText = (TextView) itemView.findViewById(R.id.dateTxt);
        imageContainer = (LinearLayout) itemView.findViewById(R.id.imgViewLinearLayout);
        avatarImage = (ImageView) itemView.findViewById(R.id.imgView);
        textView = (TextView) itemView.findViewById(R.id.textView);
        closeLabelImage = (ImageView) itemView.findViewById(R.id.imageViewCloseLabel);
        muteIcon = (ImageView) itemView.findViewById(R.id.image_muteIcon);
        selectedImage = (ImageView) itemView.findViewById(R.id.selectedImageView);
        trackerStateImage = (ImageView) itemView.findViewById(R.id.trackerStateView);
        unreadLayout = itemView.findViewById(R.id.layoutUnreadMsg);

        // With the ABM feature flag on, the unread badge gets its alternate background; otherwise
        // the layout's own background stays.
        if (FeatureFlags.isAbmEnabled()) {
            unreadLayout.setBackground(context.getResources().getDrawable(R.drawable.txt_unread_comment_bg_abm));
        }

        this.adapter = adapter;
        // debounce emits a click only after 300 ms with no further click on this row, delivered on
        // the main thread, so a quick double tap runs onItemClicked once, for the last tap.
        RxView.clicks(this.itemView)
                .debounce(300L, TimeUnit.MILLISECONDS, rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Catching here keeps an exception from reaching the Rx stream, where it
                        // would surface as an error and end the click subscription, leaving the
                        // row unresponsive to later taps.
                        try {
                            onItemClicked();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Loads the full profile of a contact that has no email, saves it locally and opens its chat
     * once the request succeeds. The returned object is filled only by the error callback, with
     * the failed response and a false success flag.
     */
    private ContactSearchResult fetchContactDetails(final ModelContact contact) {
        final ContactSearchResult contactSearchResult = new ContactSearchResult();
        InviteApi userInviteApi = ApiClient.getRetrofit().create(InviteApi.class);
        retrofit2.Call<SPResult> call = userInviteApi.getUserDetails(contact.getUserId());

        ApiClient.enqueueWithLoader(call, R.string.fetching_details, new ResponseCallback2() {
            @Override
            public void onSuccess(SPResult spResult) {
                ModelContact contactResult = ModelContact.fromUserDetails(spResult.getResponse());

                if (contactResult != null) {
                    // The fetched contact is stored as a colleague; its message preview and
                    // timestamp come from the listed contact, not from the response. A failed save
                    // is printed and the chat still opens.
                    contactResult.setType("COLLEAGUE");
                    contactResult.setLastReceivedMessage(contact.getLastReceivedMessage());
                    contactResult.setLatestMessageTimeStamp(contact.getLatestMessageTimeStamp());

                    try {
                        RepositoryHolder.Companion.getInstance().getModelContactRepository().saveContact(contactResult);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }

                PhoneHelper.dismissProgressDialog();
                ScreenNavigator.openChatScreen(adapter.context, contactResult);
            }

            @Override
            public void onError(SPResult response) {
                contactSearchResult.setData(response);
                contactSearchResult.setSuccess(false);
            }
        });

        return contactSearchResult;
    }


    /**
     * Dispatches a tap by host activity and by item type. On ActivityAssociatedUserAndGroupList it
     * opens the group or contact. On ActivityForwardMessage it starts a form forward, drills into
     * a group's members, or toggles the row's selection. Any other host ignores the tap.
     */
    private void onItemClicked() {

        // The position is read at click time and used as an index into the adapter's items; it is
        // -1 while the list changes.
        if (getAdapterPosition() < 0) {
            return;
        }
        final Object groupOrContact = adapter.items.get(getAdapterPosition());
        if (adapter.context instanceof ActivityAssociatedUserAndGroupList) {
            if (groupOrContact instanceof ModelGroup) {
                final ModelGroup clickedGroup = (ModelGroup) groupOrContact;
                // Locally stored members show that the group's details are already cached; an
                // empty or missing list means the group is fetched from the server first.
                final ArrayList<ModelGroupMember> groupMembers = (ArrayList<ModelGroupMember>) RepositoryHolder.Companion.getInstance().getModelGroupMemberRepository().getMembersByGroup(clickedGroup.getGroupId());
                if (ValidationUtils.isEmpty(groupMembers)) {
                    GroupApi groupApi = ApiClient.getRetrofit().create(GroupApi.class);
                    retrofit2.Call<SPResult> call = groupApi.getGroup(clickedGroup.getGroupId());
                    // On success the server copy of the group takes the list's message preview and
                    // timestamp, is upserted, and is then opened with its freshly fetched
                    // settings. A failed upsert is printed and the group still opens.
                    ApiClient.enqueueWithProgress(call, R.string.downloading_group_detail, (response1) -> {
                        ObjectMapper objectMapper = ApplicationFile.getInstance().getObjectMapper();
                        ModelGroup modelGroup = objectMapper.convertValue(response1.getResponse(), ModelGroup.class);
                        modelGroup.setLastReceivedMessage(clickedGroup.getLastReceivedMessage());
                        modelGroup.setLatestMessageTimeStamp(clickedGroup.getLatestMessageTimeStamp());
                        try {
                            RepositoryHolder.Companion.getInstance().getModelGroupRepository().upsert(modelGroup, true, true);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        openGroupDetails(modelGroup);
                    });
                } else {
                    openGroupDetails(clickedGroup);
                }
            }
            // A contact without an email is treated as incomplete and fetched before its chat
            // opens; with an email present the chat opens at once.
            if (groupOrContact instanceof ModelContact) {
                final ModelContact contact = (ModelContact) groupOrContact;

                if (ValidationUtils.isNullOrEmpty(contact.getEmail())) {
                    fetchContactDetails(contact);
                } else {
                    ScreenNavigator.openChatScreen(adapter.context, contact);
                }
            }
        } else if (adapter.context instanceof ActivityForwardMessage) {


            // In form-forward mode the tap picks a target group. The parameter map carries the
            // forwarded answer's groupId, formId and its answer id as chatId. The dialog lists the
            // forms visible in the tapped group, and FormItemClickListener sends the forward once
            // one is picked. The cast assumes every row in this mode is a ModelGroup.
            if (((ActivityForwardMessage) adapter.context).mode.equals("MODE_FORWARD_FORM_TO_GROUP")) {
                final ModelGroup group = (ModelGroup) groupOrContact;
                HashMap<String, String> map = new HashMap<>();
                map.put("groupId", ((ActivityForwardMessage) adapter.context).formAnswerSummary.getGroupId().toString());
                map.put("formId", ((ActivityForwardMessage) adapter.context).formAnswerSummary.getFormId().toString());
                map.put("chatId", ((ActivityForwardMessage) adapter.context).formAnswerSummary.getAnswerId().toString());


                final ArrayList<ModelForm> forms = (ArrayList<ModelForm>) RepositoryHolder.Companion.getInstance().getModelFormRepository().findVisibleByGroupId(group.getGroupId());
                SelectionFragment.showSimpleDialogWithListener(forms, "", "", true, new FormItemClickListener(this, group, forms, map, ((ActivityForwardMessage) adapter.context)));
                // Returning skips the selection toggling below, so the row is never marked
                // selected in this mode.
                return;
            }

            if (groupOrContact instanceof ModelGroup) {
                final ModelGroup group = (ModelGroup) groupOrContact;
                // In the groupGroupMembers list a group tap does not select it: the activity's
                // members fragment switches to a new adapter listing that group's members, records
                // the group id and mode, and shows its header.
                if (adapter.listType.equals("groupGroupMembers")) {
                    GroupsAdapter membersAdapter = new GroupsAdapter(adapter.context, ((Activity) adapter.context).getIntent(),
                            "groupMembers", group.getGroupId().toString(),
                            adapter.objectMapper, adapter.userSession,
                            adapter.getDataRepository());
                    ((ActivityForwardMessage) adapter.context).groupMembersFragment.openMode = "groupMembers";
                    ((ActivityForwardMessage) adapter.context).groupMembersFragment.groupId = group.getGroupId().toString();
                    ((ActivityForwardMessage) adapter.context).groupMembersFragment.recyclerView.setAdapter(membersAdapter);
                    ((ActivityForwardMessage) adapter.context).groupMembersFragment.headerLayout.setVisibility(View.VISIBLE);
                } else if (!group.isSelected()) {
                    // Selection state lives in three places that must stay in step: the model's
                    // selected flag, the row's background and tick icon, and the activity's
                    // selectedGroups and selectedIds. updateSelectedText refreshes the summary
                    // after each change.
                    containerLayout.setBackgroundColor(ContextCompat.getColor(adapter.context, R.color.selectedColor));
                    selectedImage.setVisibility(View.VISIBLE);
                    ((ActivityForwardMessage) adapter.context).selectedGroups.add(group);
                    ((ActivityForwardMessage) adapter.context).selectedIds.add(group.getGroupId().toString());
                    ((ActivityForwardMessage) adapter.context).updateSelectedText();
                    group.setSelected(true);
                } else {
                    // Deselecting reverses every step, removing the group by object and its id
                    // string from selectedIds, a list shared with contacts and members.
                    containerLayout.setBackgroundColor(ContextCompat.getColor(adapter.context, R.color.transparent_color));
                    selectedImage.setVisibility(View.GONE);
                    ((ActivityForwardMessage) adapter.context).selectedGroups.remove(group);
                    ((ActivityForwardMessage) adapter.context).selectedIds.remove(group.getGroupId().toString());
                    ((ActivityForwardMessage) adapter.context).updateSelectedText();
                    group.setSelected(false);
                }
            } else if (groupOrContact instanceof ModelContact) {
                final ModelContact contact = (ModelContact) groupOrContact;
                if (!contact.isSelected()) {
                    containerLayout.setBackgroundColor(ContextCompat.getColor(adapter.context, R.color.selectedColor));
                    selectedImage.setVisibility(View.VISIBLE);
                    // The first selected contact is added directly. Later taps first look for an
                    // already selected contact with the same user id, which may be a different
                    // object for the same person; with no match the contact is appended like the
                    // first one.
                    if (((ActivityForwardMessage) adapter.context).selectedContacts.size() == 0) {
                        ((ActivityForwardMessage) adapter.context).selectedContacts.add(contact);
                        ((ActivityForwardMessage) adapter.context).selectedIds.add(contact.getUserId().toString());
                        ((ActivityForwardMessage) adapter.context).updateSelectedText();
                        contact.setSelected(true);
                    } else {
                        for (int i = 0; i < ((ActivityForwardMessage) adapter.context).selectedContacts.size(); i++) {
                            ModelContact modelContact = ((ActivityForwardMessage) adapter.context).selectedContacts.get(i);
                            // Example: contact U is already in selectedContacts from another list
                            // entry while this row's object is unselected. Tapping it removes the
                            // stored copy and its id and returns, so the tap acts as a deselect
                            // instead of adding U twice.
                            if (modelContact.getUserId().equals(contact.getUserId())) {
                                containerLayout.setBackgroundColor(ContextCompat.getColor(adapter.context, R.color.transparent_color));
                                selectedImage.setVisibility(View.GONE);
                                ((ActivityForwardMessage) adapter.context).selectedContacts.remove(modelContact);
                                ((ActivityForwardMessage) adapter.context).selectedIds.remove(modelContact.getUserId().toString());
                                ((ActivityForwardMessage) adapter.context).updateSelectedText();
                                contact.setSelected(false);
                                return;
                            }
                        }
                        ((ActivityForwardMessage) adapter.context).selectedContacts.add(contact);
                        ((ActivityForwardMessage) adapter.context).selectedIds.add(contact.getUserId().toString());
                        ((ActivityForwardMessage) adapter.context).updateSelectedText();
                        contact.setSelected(true);
                    }
                } else {
                    // A contact whose own flag is set is removed by object and by its user id
                    // string.
                    containerLayout.setBackgroundColor(ContextCompat.getColor(adapter.context, R.color.transparent_color));
                    selectedImage.setVisibility(View.GONE);
                    ((ActivityForwardMessage) adapter.context).selectedContacts.remove(contact);
                    ((ActivityForwardMessage) adapter.context).selectedIds.remove(contact.getUserId().toString());
                    ((ActivityForwardMessage) adapter.context).updateSelectedText();
                    contact.setSelected(false);
                }
            } else if (groupOrContact instanceof ModelGroupMember) {
                // Group members follow the same toggle as groups, tracked in selectedGroupMembers
                // and the shared selectedIds.
                ModelGroupMember member = (ModelGroupMember) groupOrContact;
                if (!member.isSelected()) {
                    containerLayout.setBackgroundColor(ContextCompat.getColor(adapter.context, R.color.selectedColor));
                    selectedImage.setVisibility(View.VISIBLE);
                    ((ActivityForwardMessage) adapter.context).selectedGroupMembers.add(member);
                    ((ActivityForwardMessage) adapter.context).selectedIds.add(member.getUserId().toString());
                    ((ActivityForwardMessage) adapter.context).updateSelectedText();
                    member.setSelected(true);
                } else {
                    containerLayout.setBackgroundColor(ContextCompat.getColor(adapter.context, R.color.transparent_color));
                    selectedImage.setVisibility(View.GONE);
                    ((ActivityForwardMessage) adapter.context).selectedGroupMembers.remove(member);
                    ((ActivityForwardMessage) adapter.context).selectedIds.remove(member.getUserId().toString());
                    ((ActivityForwardMessage) adapter.context).updateSelectedText();
                    member.setSelected(false);
                }
            }
        }
    }


    /**
     * Chooses the screen for a group. Settings start from the company config's group grid settings
     * and are replaced by the group's own groupGridViewSettings when present. Null settings open
     * the chat. Otherwise an admin or super admin gets the grid view only if showGridViewForAdmins
     * is true, and everyone else, including a user not found as a member, only if
     * showGridViewForNonAdmins is true.
     */
    private void openGroupDetails(ModelGroup clickedGroup) {

        ModelCompanyConfig companyConfig = ApplicationFile.getInstance().getSessionManager().getModelCompanyConfig();
        GridViewSettings settings = null;
        if (ValidationUtils.isNotNull(companyConfig)
                && ValidationUtils.isNotNull(companyConfig.getGroupSettings())
                && ValidationUtils.isNotNull(companyConfig.getGroupSettings().gridViewSettings)) {
            settings = companyConfig.getGroupSettings().gridViewSettings;
        }

        // group-level settings override the company-wide ones
        if (clickedGroup.getSettings() != null && clickedGroup.getSettings().get("groupGridViewSettings") != null) {
            // If the group's value cannot be converted, the exception is printed and the
            // company-level settings stay in effect. Example: company settings with
            // showGridViewForNonAdmins true plus a malformed group value still send a non-admin to
            // the grid view.
            try {
                settings = ApplicationFile.getInstance().getObjectMapper().convertValue(clickedGroup.getSettings().get("groupGridViewSettings"), GridViewSettings.class);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (settings == null) {
            new ScreenNavigator().openChatScreenWithIntent(adapter.context, clickedGroup.getGroupId(), intent);
        } else {
            ModelGroupMember groupMember = RepositoryHolder.Companion.getInstance()
                    .getModelGroupMemberRepository().findMember(clickedGroup.getGroupId(),
                            ApplicationFile.getInstance().getSessionManager().getLoggedInUserUuid());
            if (groupMember != null && (groupMember.isAdmin() || groupMember.isSuperAdmin())) {
                // A null flag counts as false, so missing configuration falls back to the chat
                // screen.
                if (ValidationUtils.isNotNull(settings.getShowGridViewForAdmins())
                        && ValidationUtils.isTrue(settings.getShowGridViewForAdmins())) {
                    new ScreenNavigator().openGroupGridView(adapter.context, clickedGroup.getGroupId(), intent);
                } else {
                    new ScreenNavigator().openChatScreenWithIntent(adapter.context, clickedGroup.getGroupId(), intent);
                }
            } else {
                if (ValidationUtils.isNotNull(settings.getShowGridViewForNonAdmins())
                        && ValidationUtils.isTrue(settings.getShowGridViewForNonAdmins())) {
                    new ScreenNavigator().openGroupGridView(adapter.context, clickedGroup.getGroupId(), intent);
                } else {
                    new ScreenNavigator().openChatScreenWithIntent(adapter.context, clickedGroup.getGroupId(), intent);
                }
            }
        }
    }

}
