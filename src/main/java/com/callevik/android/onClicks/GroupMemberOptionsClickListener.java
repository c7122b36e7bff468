/*
 * Builds the options dialog for one group member, choosing which actions appear from that member's
 * role and from the logged-in user's membership in the same group. Each action dismisses the
 * dialog, then opens a screen or calls the group API; when the reply message matches the expected
 * text, it updates the member locally and posts a GroupRefreshEvent. Messaging and profile viewing
 * look for the member among local contacts and, when absent and online, fetch company details,
 * save them as a contact and retry. AliasSaveClickListener and its callback read this object's
 * dialog, member, group and context.
 */
package com.callevik.android.onClicks;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.j256.ormlite.dao.Dao;
import com.png.android.R;
import com.callevik.android.ActivityTrackerInfo;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.TrackerManager.TrackerUtilities;
import com.callevik.android.UserProfileActivity;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.GroupApi;
import com.callevik.android.api.InviteApi;
import com.callevik.android.api.ResponseCallback;
import com.callevik.android.api.ResponseCallback2;
import com.callevik.android.events.GroupRefreshEvent;
import com.callevik.android.forwardMessage.ContactSearchResult;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelTracker;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.types.ScreenNavigator;
import com.callevik.android.utils.scheduler.rx.AsyncTaskRunner;
import com.callevik.android.utils.validation.ValidationUtils;

import de.greenrobot.event.EventBus;
import io.reactivex.disposables.CompositeDisposable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class GroupMemberOptionsClickListener implements View.OnClickListener {


    /**
     * Created once per listener and reused by every role and removal request.
     */
    GroupApi groupApi;

    Context context;
    /**
     * The tapped member; role actions change its role in memory before writing it with updateRole.
     */
    ModelGroupMember member;
    Dao<ModelGroupMember, String> memberDao;
    ModelGroup group;
    /**
     * Set on each click that finds the logged-in user in the group; AliasSaveCallback reads it to
     * dismiss the dialog.
     */
    Dialog dialog;
    /**
     * The member as a local contact; loaded on each click and replaced by fetchCompanyContact
     * after a fetch. openChat reads it.
     */
    private ModelContact contact;
    private EventBus eventBus = EventBus.getDefault();
    /**
     * Owned by the caller; each fetch adds its task here.
     */
    private CompositeDisposable disposables;

    /**
     * groupId is not stored; the group's id is always read from group.
     */
    public GroupMemberOptionsClickListener(Context context, ModelGroupMember member, ModelGroup group, String groupId, CompositeDisposable disposables) {
        this.context = context;
        this.member = member;
        this.group = group;
        this.disposables = disposables;
        memberDao = RepositoryHolder.Companion.getOrCreate().getModelGroupMemberRepository().getDao();
        groupApi = ApiClient.getRetrofit().create(GroupApi.class);
        ApplicationFile.getInstance().getSessionManager();
    }

    /**
     * Dispatches on the action string; any value other than viewUserProfile or messageUser does
     * nothing. Both paths use the local contact when one exists, fetch it when online, and
     * otherwise show a no-internet toast.
     */
    private void handleUserAction(UUID userId, String action) {
        if (action.equals("viewUserProfile")) {
            if (RepositoryHolder.Companion.getOrCreate().getModelContactRepository().existsByUserId(userId)) {
                openProfile(userId);
            } else if (PhoneHelper.isNetworkConnected()) {
                fetchUserAndRun(userId, "viewUserProfile");
            } else {
                ToastUtils.showToastFromResource(R.string.no_internet_connection);
            }
        } else if (action.equals("messageUser")) {
            // When no contact was loaded, messaging fetches whenever online, even if a contact row
            // exists for the user id, so the contact field is set before openChat reads it.
            if (ValidationUtils.isNotNull(contact)) {
                if (RepositoryHolder.Companion.getOrCreate().getModelContactRepository().existsByUserId(userId)) {
                    openChat();
                } else if (PhoneHelper.isNetworkConnected()) {
                    fetchUserAndRun(userId, "messageUser");
                } else {
                    ToastUtils.showToastFromResource(R.string.no_internet_connection);
                }
            } else {
                if (PhoneHelper.isNetworkConnected()) {
                    fetchUserAndRun(userId, "messageUser");
                } else {
                    ToastUtils.showToastFromResource(R.string.no_internet_connection);
                }
            }
        }
    }

    /**
     * Runs fetchCompanyContact through AsyncTaskRunner behind a progress dialog, then repeats the
     * same action with the returned user id. onSuccess has saved the fetched contact, which the
     * retry's local lookup can then find.
     */
    private void fetchUserAndRun(UUID userId, String action) {
        AsyncTaskRunner<UUID, UUID> fetchCompanyContactRunner = new AsyncTaskRunner<>();
        AsyncTaskRunner.AsyncTask2<UUID, UUID> useCase = new AsyncTaskRunner.AsyncTask2<UUID, UUID>(userId) {
            @Override
            public void onStart() {
                super.onStart();
                PhoneHelper.showProgressDialog(ApplicationFile.getInstance().getAppContext().getString(R.string.fetching_details));
            }

            @Override
            public UUID transform(UUID uuid) {
                return fetchCompanyContact(uuid);
            }

            @Override
            public void onResult(UUID uuid) {
                super.onResult(uuid);
                PhoneHelper.dismissProgressDialog();
                // The action is captured from the enclosing call, so a fetch for messaging retries
                // messaging.
                handleUserAction(uuid, action);
            }

            @Override
            public void onError(Throwable throwable) {
                PhoneHelper.dismissProgressDialog();
                // Every failure of the task shows the same no-user toast, whatever the throwable.
                ToastUtils.showToastFromResource(R.string.no_user_found);
            }
        };
        // Adding the task to the shared CompositeDisposable ties its lifetime to the caller's
        // disposables.
        disposables.add(fetchCompanyContactRunner.runUseCase(useCase));

    }

    /**
     * Requests the user's company details and, from the first entry of the companyDetails list,
     * builds a ModelContact whose email is taken from officialEmail, marks it COLLEAGUE and saves
     * it. It then returns the user id held in the contact field.
     */
    private UUID fetchCompanyContact(UUID userId) {
        ContactSearchResult result = new ContactSearchResult();

        InviteApi inviteApi = ApiClient.getRetrofit().create(InviteApi.class);
        retrofit2.Call<SPResult> inviteCall = inviteApi.getCompanyDetails(userId);
        ObjectMapper objectMapper = ApplicationFile.getInstance().getObjectMapper();
        ApiClient.executeQuietly(inviteCall, " ", new ResponseCallback2() {

            @Override
            public void onSuccess(SPResult response) {
                // The response is converted to a map of lists; for example, a reply whose
                // companyDetails holds two entries uses only the first.
                HashMap<String, ArrayList> resp = objectMapper.convertValue(response.getResponse(), HashMap.class);
                ArrayList companyDetails = resp.get("companyDetails");
                if (ValidationUtils.isNotEmptyList(companyDetails)) {
                    // String.valueOf turns a missing officialEmail into the text null rather than
                    // a null reference.
                    String email = String.valueOf(((HashMap) companyDetails.get(0)).get("officialEmail"));
                    // The whole first entry is mapped onto ModelContact, then its email is
                    // replaced by officialEmail.
                    contact = ApplicationFile.getInstance().getObjectMapper().convertValue(companyDetails.get(0), ModelContact.class);

                    contact.setEmail(email);
                    setContact(contact);
                }
                contact.setType("COLLEAGUE");
                try {
                    RepositoryHolder.Companion.getOrCreate().getModelContactRepository().saveContact(contact);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                result.setSuccess(true);
            }

            @Override
            public void onError(SPResult response) {
                result.setData(response);
                result.setSuccess(false);
            }
        });

        return contact.getUserId();
    }

    private void openChat() {
        ScreenNavigator.openChatScreen(context, contact);
    }

    private void openProfile(UUID userId) {
        UserProfileActivity.launch(context, userId.toString(), false);
    }

    /** The first tracker stored for the group that tracks this member; null when there is none. */
    private ModelTracker trackerOf(ModelGroupMember member) {
        // Only trackers stored for this group are scanned, in repository order, and a null list is
        // treated as empty.
        List<ModelTracker> trackers = RepositoryHolder.Companion.getOrCreate().getModelTrackerRepository().findByGroupId(group.getGroupId());
        if (trackers != null) {
            for (ModelTracker tracker : trackers) {
                if (TrackerUtilities.isTarget(tracker, member)) {
                    return tracker;
                }
            }
        }
        return null;
    }

    public void setContact(ModelContact contact) {
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        // The logged-in user's membership in this group decides everything below; when it is not
        // found, nothing is shown.
        ModelGroupMember loggedInUser = RepositoryHolder.Companion.getOrCreate().getModelGroupMemberRepository().findMember(
                group.getGroupId(), ApplicationFile.getInstance().getSessionManager().getLoggedInUserUuid());
        try {
            // The contact lookup runs on every click, so a contact saved by an earlier fetch is
            // picked up; an SQLException leaves the previous contact in place.
            setContact(RepositoryHolder.Companion.getOrCreate().getModelContactRepository().findByUserId(member.getUserId()));
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if (loggedInUser != null) {
            // A new dialog replaces the field on each click, so AliasSaveCallback dismisses the
            // one built by the latest click.
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_set_unset_admin_block_group_member);
            ((TextView) dialog.findViewById(R.id.textViewEnterGroupName)).setText(group.getLocalisedName());
            ((TextView) dialog.findViewById(R.id.groupMemberTxt)).setText(String.format("(%s)", member.getUserName()));
            final TextView setAsAdminTxt = ((TextView) dialog.findViewById(R.id.setAsAdminBtn));
            final TextView removeAsAdminTxt = ((TextView) dialog.findViewById(R.id.removeAsAdminBtn));
            final TextView removeMemberTxt = ((TextView) dialog.findViewById(R.id.buttonRemovingGroupMember));
            final TextView setAsSuperAdminTxt = ((TextView) dialog.findViewById(R.id.buttonSetAsSuperAdmin));
            final TextView addAliasTextView = ((TextView) dialog.findViewById(R.id.add_alias_textView));
            final TextView removeSuperAdminTxt = ((TextView) dialog.findViewById(R.id.buttonRemoveAsSuperAdmin));
            final RelativeLayout aliasLayout = (RelativeLayout) dialog.findViewById(R.id.setAliasLayout);
            // The alias controls are looked up inside the alias layout rather than in the whole
            // dialog.
            final ImageView doneAliasButton = (ImageView) aliasLayout.findViewById(R.id.doneAliasButton);
            final ImageView clearAliasButton = (ImageView) aliasLayout.findViewById(R.id.clearAliasButton);
            final EditText aliasEditText = (EditText) aliasLayout.findViewById(R.id.addAliasEditText);
            final TextView messageUserTextView = (TextView) dialog.findViewById(R.id.message_user_text_view);
            final TextView viewUserProfileTextView = (TextView) dialog.findViewById(R.id.view_profile_text_view);
            // Action labels name the member through format strings filled with getUserName.
            messageUserTextView.setText(context.getString(R.string.message_group_member, member.getUserName()));
            viewUserProfileTextView.setText(context.getString(R.string.view_group_member, member.getUserName()));
            removeMemberTxt.setText(context.getString(R.string.remove_group_member, member.getUserName()));
            // Tapping one's own entry hides every action. The dialog is also never shown for
            // oneself, so views the role switch turns back on have no effect.
            boolean isUser = member.getUserId().equals(loggedInUser.getUserId());
            if (isUser) {
                messageUserTextView.setVisibility(View.GONE);
                viewUserProfileTextView.setVisibility(View.GONE);
                removeAsAdminTxt.setVisibility(View.GONE);
                setAsAdminTxt.setVisibility(View.GONE);
                setAsSuperAdminTxt.setVisibility(View.GONE);
                removeSuperAdminTxt.setVisibility(View.GONE);
                removeMemberTxt.setVisibility(View.GONE);
            }

            String role = member.getRole();

            // A switch on a String needs a non-null role; roles other than the three cases keep
            // the visibility set by the layout and the self check.
            switch (role) {
                case "ADMIN":
                    // For an ADMIN member, only removal of admin rights can appear, and only when
                    // the logged-in user is not a plain user. That button is widened to fill the
                    // row because its siblings are hidden.
                    if (loggedInUser.isUser()) {
                        removeAsAdminTxt.setVisibility(View.GONE);
                    } else {
                        removeAsAdminTxt.setVisibility(View.VISIBLE);
                    }

                    setAsSuperAdminTxt.setVisibility(View.GONE);
                    removeSuperAdminTxt.setVisibility(View.GONE);
                    removeMemberTxt.setVisibility(View.GONE);
                    setAsAdminTxt.setVisibility(View.GONE);
                    LinearLayout.LayoutParams removeAsAdminParams = (LinearLayout.LayoutParams) removeAsAdminTxt.getLayoutParams();
                    removeAsAdminParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    removeAsAdminTxt.setLayoutParams(removeAsAdminParams);
                    break;

                case "USER":

                    // For a USER member, message and profile are shown, and admins and super
                    // admins also get remove and set-as-super-admin. Set-as-admin keeps the
                    // layout's visibility unless the logged-in user is a plain user.
                    LinearLayout.LayoutParams setAsAdminParams = (LinearLayout.LayoutParams) setAsAdminTxt.getLayoutParams();
                    setAsAdminParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    setAsAdminTxt.setLayoutParams(setAsAdminParams);
                    messageUserTextView.setVisibility(View.VISIBLE);
                    viewUserProfileTextView.setVisibility(View.VISIBLE);
                    removeAsAdminTxt.setVisibility(View.GONE);
                    removeSuperAdminTxt.setVisibility(View.GONE);
                    if (loggedInUser.isSuperAdmin() || loggedInUser.isAdmin()) {
                        removeMemberTxt.setVisibility(View.VISIBLE);
                        setAsSuperAdminTxt.setVisibility(View.VISIBLE);
                    } else {
                        removeMemberTxt.setVisibility(View.GONE);
                        setAsSuperAdminTxt.setVisibility(View.GONE);
                    }
                    if (loggedInUser.isUser()) {
                        setAsAdminTxt.setVisibility(View.GONE);
                        removeAsAdminTxt.setVisibility(View.GONE);
                    }

                    break;

                case "SUPERADMIN":
                    setAsAdminTxt.setVisibility(View.GONE);
                    removeAsAdminTxt.setVisibility(View.GONE);
                    removeMemberTxt.setVisibility(View.GONE);
                    setAsSuperAdminTxt.setVisibility(View.GONE);
                    // Removing a super admin appears only when loggedInUser.isUser() is false and
                    // its role is not ADMIN.
                    if (!loggedInUser.isUser() && !loggedInUser.getRole().equals("ADMIN"))
                        removeSuperAdminTxt.setVisibility(View.VISIBLE);
                    else
                        removeSuperAdminTxt.setVisibility(View.GONE);
                    break;
            }
            messageUserTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    handleUserAction(member.getUserId(), "messageUser");
                }
            });

            viewUserProfileTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    handleUserAction(member.getUserId(), "viewUserProfile");
                }
            });

            // The member's ledger is kept by a super admin (as the chat's add-to-ledger option is offered).
            final TextView ledgerTextView = (TextView) dialog.findViewById(R.id.member_ledger_text_view);
            // Shown only for a super admin, whatever the tapped member's role and whether or not
            // it is oneself.
            ledgerTextView.setVisibility(loggedInUser.isSuperAdmin() ? View.VISIBLE : View.GONE);
            ledgerTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    new ScreenNavigator().openLedger(group, member, context);
                }
            });

            // The member's route of today, for a tracker of the group that tracks them.
            final ModelTracker tracker = trackerOf(member);
            // The tracker is looked up once when the dialog is built; the route click reuses it,
            // and it is non-null whenever the route view is visible.
            final TextView routeTextView = (TextView) dialog.findViewById(R.id.member_route_text_view);
            routeTextView.setVisibility(tracker != null ? View.VISIBLE : View.GONE);
            routeTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent intent = new Intent(context, ActivityTrackerInfo.class);
                    try {
                        // The member travels as JSON; if serialising fails, the activity still
                        // opens with only the tracker id.
                        intent.putExtra("bundleModelGroupMember", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(member));
                    } catch (JsonProcessingException e) {
                        e.printStackTrace();
                    }
                    intent.putExtra("trackerId", tracker.getTrackerId().toString());
                    context.startActivity(intent);
                }
            });

            removeAsAdminTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    // Success is recognised only by the exact reply message; any other message is
                    // just toasted and the local role is left unchanged. On success the member
                    // becomes USER locally.
                    ApiClient.enqueueWithProgress(groupApi.removeGroupAdmin(
                            group.getGroupId(), member.getUserId()
                    ), R.string.removeAsAdmin, new ResponseCallback() {
                        @Override
                        public void execute(SPResult response) {
                            final String result = response.getMessage();
                            // The server's message is toasted for every reply, whether or not it
                            // signals success.
                            Toast.makeText(context, response.getMessage(), Toast.LENGTH_SHORT).show();
                            if (result.equals("Revoked admin access")) {
                                member.setRole("USER");
                                RepositoryHolder.Companion.getOrCreate().getModelGroupMemberRepository().updateRole(member);
                                eventBus.post(new GroupRefreshEvent());
                            }
                        }
                    });

                }
            });

            setAsAdminTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    dialog.dismiss();
                    // Follows the same pattern: the member becomes ADMIN locally only when the
                    // reply says Granted admin access.
                    ApiClient.enqueueWithProgress(groupApi.addGroupAdmin(
                            group.getGroupId(), member.getUserId()
                    ), ApplicationFile.getInstance().getAppContext().getString(R.string.setting_as_admin), new ResponseCallback() {
                        @Override
                        public void execute(SPResult response) {
                            final String result = response.getMessage();
                            Toast.makeText(context, result, Toast.LENGTH_SHORT).show();

                            if (result.equals("Granted admin access")) {

                                member.setRole("ADMIN");
                                RepositoryHolder.Companion.getOrCreate().getModelGroupMemberRepository().updateRole(member);
                                eventBus.post(new GroupRefreshEvent());
                            }
                        }
                    });
                }
            });

            removeMemberTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    dialog.dismiss();
                    ApiClient.enqueueWithProgress(groupApi.removeGroupMember(
                            group.getGroupId(), member.getUserId()
                    ), R.string.removing_group_member, new ResponseCallback() {
                        @Override
                        public void execute(SPResult response) {
                            // Removal does not check the reply message: every reply handed to this
                            // callback deletes the membership row locally and refreshes the group.
                            if (member != null) {
                                Toast.makeText(context, response.getMessage(), Toast.LENGTH_SHORT).show();
                                RepositoryHolder.Companion.getOrCreate().getModelGroupMemberRepository().removeMember(member.getGroupId(), member.getUserId());
                                eventBus.post(new GroupRefreshEvent());
                            }
                        }
                    });

                }
            });


            setAsSuperAdminTxt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    ApiClient.enqueueWithProgress(groupApi.addGroupSuperAdmin(
                            group.getGroupId(), member.getUserId()
                    ), ApplicationFile.getInstance().getAppContext().getString(R.string.setting_as_super_admin), new ResponseCallback() {
                        @Override
                        public void execute(SPResult response) {

                            final String result = response.getMessage();
                            Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
                            // The member becomes SUPERADMIN locally only when the reply says
                            // Granted superadmin access.
                            if (result.equals("Granted superadmin access")) {


                                member.setRole("SUPERADMIN");
                                RepositoryHolder.Companion.getOrCreate().getModelGroupMemberRepository().updateRole(member);
                                eventBus.post(new GroupRefreshEvent());
                            }


                        }
                    });

                }
            });

            removeSuperAdminTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    ApiClient.enqueueWithProgress(groupApi.removeGroupSuperAdmin(
                            group.getGroupId(), member.getUserId()
                    ), R.string.remove_as_super_admin, new ResponseCallback() {
                        @Override
                        public void execute(SPResult response) {

                            final String result = response.getMessage();
                            Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
                            // Revoking super admin drops the member straight to USER, not ADMIN.
                            if (result.equals("Revoked superadmin access")) {


                                member.setRole("USER");
                                RepositoryHolder.Companion.getOrCreate().getModelGroupMemberRepository().updateRole(member);
                                eventBus.post(new GroupRefreshEvent());
                            }
                        }
                    });

                }
            });

            // The alias editor and the add-alias link swap visibility; the clear button and the
            // save callback swap them back.
            addAliasTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addAliasTextView.setVisibility(View.GONE);
                    aliasLayout.setVisibility(View.VISIBLE);
                }
            });
            // The save listener gets this object so its callback can reach the dialog, member,
            // group and context.
            doneAliasButton.setOnClickListener(new AliasSaveClickListener(this, aliasEditText, aliasLayout, addAliasTextView));

            clearAliasButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing only hides the editor and keyboard; the typed text stays in the
                    // field for the next open.
                    aliasLayout.setVisibility(View.GONE);
                    ToastUtils.hideKeyboard(context, aliasEditText);
                    addAliasTextView.setVisibility(View.VISIBLE);
                }
            });


            // The dialog is built and wired even for oneself, but it is shown only for other
            // members.
            if (!isUser)
                dialog.show();

        }

    }

}
