/*
 * Runs the assignee step hosted by CreateTaskActivity, where the task goes either to one group
 * member or to a role in the group. The choice is kept on the activity, and onCreateView reads it
 * back to pick which of three containers to show. Picking a member reads the group's members
 * locally, fetches that member's profile and calls applyAssignee. Picking a role goes through
 * RoleListCallback, RolePickListener and RoleCountCallback, which call applyRole before and after
 * the user count arrives. Each apply method clears the other's value on the activity, so after
 * either runs at most one of role and assignee id is set.
 */
package com.callevik.android.ui.main;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.CreateTaskActivity;
import com.callevik.android.Fragments.SelectionFragment;
import com.callevik.android.Fragments.TaskAssigneeDialogFragment;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.AssigneeSelectListener;
import com.callevik.android.api.CompanyApi;
import com.callevik.android.api.InviteApi;
import com.callevik.android.api.ItemSelectListener;
import com.callevik.android.api.ResponseCallback;
import com.callevik.android.di.component3.FragmentComponent;
import com.callevik.android.models.EmployeeRole;
import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.base.BaseFragment;
import com.callevik.android.utils.validation.ValidationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public class TaskAssigneeFragment extends BaseFragment {

    @BindView(R.id.assigneeContainer)
    LinearLayout assigneeContainer;

    @BindView(R.id.assigneeNameTextView)
    TextView assigneeNameTextView;

    @BindView(R.id.changeRoleButton)
    Button changeRoleButton;

    @BindView(R.id.changeUserButton)
    Button changeUserButton;

    @BindView(R.id.departMentAssigneeTextView)
    TextView departMentAssigneeTextView;

    @BindView(R.id.departMentTextView)
    TextView departMentTextView;

    @BindView(R.id.numberOfUsersTextView)
    TextView numberOfUsersTextView;

    /**
     * Assigned in onCreateView, so it is null until the view has been created.
     */
    CreateTaskActivity parentActivity;

    @BindView(R.id.roleContainer)
    LinearLayout roleContainer;

    @BindView(R.id.roleTextView)
    TextView roleTextView;

    @BindView(R.id.roleTextViewForAssignee)
    TextView roleTextViewForAssignee;

    @BindView(R.id.selectAssigneeOrRoleButton)
    Button selectAssigneeOrRoleButton;

    @BindView(R.id.selectAssigneeOrRoleContainer)
    LinearLayout selectAssigneeOrRoleContainer;
    /**
     * Read from the arguments in onCreateView; newInstance puts it there under the key groupId.
     */
    String groupId;

    @Override
    protected void injectComponent(FragmentComponent fragmentComponent) {
        fragmentComponent.inject(this);
    }

    /**
     * Keeping the group id in the arguments bundle makes it available when the view is built,
     * including after the system recreates the fragment.
     */
    public static TaskAssigneeFragment newInstance(String groupId) {
        TaskAssigneeFragment fragment = new TaskAssigneeFragment();
        Bundle args = new Bundle();
        args.putString("groupId", groupId);
        fragment.setArguments(args);
        return fragment;
    }

    public void loadGroupRoles() {
        // The API is built on each call. The request goes out only when a group id is set and the
        // group is found locally with a company id.
        CompanyApi companyApi = ApiClient.getRetrofit().create(CompanyApi.class);
        if (ValidationUtils.isNotNull(this.groupId)) {
            ModelGroup modelGroup = this.dataManager.getModelGroupRepository().findById(UUID.fromString(this.groupId));
            if (ValidationUtils.isNotNull(modelGroup) && ValidationUtils.isNotNull(modelGroup.getCompanyId())) {
                // The company id is needed later, because RolePickListener sends it with the role
                // and group id when counting users.
                ApiClient.enqueueWithProgress(companyApi.getGroupRoles(modelGroup.getGroupId().toString()), "", new RoleListCallback(this, companyApi, modelGroup));
            }
        }
    }

    public void pickAssignee() {
        // Members come from the local repository, not from a request, and the cast relies on the
        // repository returning an ArrayList.
        ArrayList<ModelGroupMember> groupMembers = (ArrayList<ModelGroupMember>) this.dataManager.getModelGroupMemberRepository().getMembersByGroup(UUID.fromString(this.groupId));
        SelectionFragment.showSimpleDialogWithListener(groupMembers, getString(R.string.select), getString(R.string.select), true, new ItemSelectListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id, SelectionFragment selectionFragment, Object item) {
                ModelGroupMember member = (ModelGroupMember) item;
                // The picked member's profile is fetched by user id, and only its company details
                // are used here.
                ApiClient.enqueueWithProgress(ApiClient.getRetrofit().create(InviteApi.class).getUserProfile(member.getUserId()), "", new ResponseCallback() {
                    @Override public void execute(SPResult spResult) {
                        Log.d("","");
                        // The response is converted to a plain map, and its companyDetails entry
                        // is then read as a list of maps.
                        HashMap map = ApplicationFile.getInstance().getObjectMapper().convertValue(spResult.getResponse(), HashMap.class);
                        ArrayList companyDetailsList = (ArrayList) map.get("companyDetails");
                        if (companyDetailsList != null && companyDetailsList.size() > 0) {
                            Iterator<Map> it =  companyDetailsList.iterator();
                            while (it.hasNext()) {
                                Map companyDetails = it.next();
                                String companyId = (String) companyDetails.get("companyId");
                                // Only entries whose companyId matches the company of the
                                // activity's group are applied; if none matches, nothing changes
                                // on screen.
                                if (companyId != null && companyId.equals(parentActivity.getGroup().getCompanyId().toString())) {
                                    applyAssignee(ApplicationFile.getInstance().getObjectMapper().convertValue(companyDetails, ModelCompanyUserProfile.class), member);
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Clearing the role at the end matters because onCreateView tests getRole first, so a leftover
     * role would rebuild the role view instead of this one.
     */
    public void applyAssignee(ModelCompanyUserProfile modelCompanyUserProfile, ModelGroupMember modelGroupMember) {
        this.parentActivity.setGroupMember(modelGroupMember);
        this.parentActivity.setModelCompanyUserProfile(modelCompanyUserProfile);
        // Replace the custom view of tab 1
        this.parentActivity.getTabLayout().getTabAt(1).setText(this.parentActivity.getPagerAdapter().getTabView(1, true));
        this.selectAssigneeOrRoleContainer.setVisibility(View.GONE);
        this.assigneeContainer.setVisibility(View.VISIBLE);
        this.roleContainer.setVisibility(View.GONE);
        this.assigneeNameTextView.setText(modelGroupMember.getGroupMemberName());
        this.roleTextViewForAssignee.setText(modelCompanyUserProfile.getRole());
        this.departMentAssigneeTextView.setText(modelCompanyUserProfile.getDesignation());
        // The member's user id is stored as a string, and a non-null value makes onCreateView call
        // applyAssignee.
        this.parentActivity.setAssigneeId(modelGroupMember.getUserId().toString());
        this.parentActivity.setRole(null);
    }

    /**
     * Called with a role that has no count as soon as it is picked, and again by RoleCountCallback
     * once the count arrives, so the same view can be filled twice.
     */
    public void applyRole(EmployeeRole employeeRole) {
        this.parentActivity.setEmployeeRole(employeeRole);
        // Replace the custom view of tab 1
        this.parentActivity.getTabLayout().getTabAt(1).setText(this.parentActivity.getPagerAdapter().getTabView(1, true));
        this.selectAssigneeOrRoleContainer.setVisibility(View.GONE);
        this.assigneeContainer.setVisibility(View.GONE);
        this.roleContainer.setVisibility(View.VISIBLE);
        this.roleTextView.setText(employeeRole.getRole());
        // With no count yet, the users field is blanked rather than left showing a previous role's
        // number.
        if (employeeRole.getTotalEmployees() != null) {
            this.numberOfUsersTextView.setText(employeeRole.getTotalEmployees().toString());
        } else {
            this.numberOfUsersTextView.setText("");
        }
        // Clearing the assignee id keeps only the role choice, so onCreateView rebuilds the role
        // view.
        this.parentActivity.setRole(employeeRole.getRole());
        this.parentActivity.setAssigneeId(null);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.task_assignee_layout, viewGroup, false);
        ButterKnife.bind(this, view);
        // The fragment must be created through newInstance, since this reads the arguments bundle
        // that newInstance sets.
        this.groupId = getArguments().getString("groupId");
        // The cast requires the fragment to be hosted by CreateTaskActivity.
        this.parentActivity = (CreateTaskActivity) getActivity();
        // When neither value is set, the chooser is shown. getRole is checked before the assignee
        // id, but the data shown comes from getEmployeeRole and from the stored profile and
        // member.
        if (this.parentActivity.getRole() == null && this.parentActivity.getAssigneeId() == null) {
            this.selectAssigneeOrRoleContainer.setVisibility(View.VISIBLE);
            this.roleContainer.setVisibility(View.GONE);
            this.assigneeContainer.setVisibility(View.GONE);
        } else if (this.parentActivity.getRole() != null) {
            applyRole(parentActivity.getEmployeeRole());
        } else if (this.parentActivity.getAssigneeId() != null) {
            applyAssignee(parentActivity.getModelCompanyUserProfile(), parentActivity.getGroupMember());
        }
        return view;
    }

    @OnClick
    @Optional
    public void setSelectAssigneeOrRole() {
        // The first chooser button and both change buttons all lead here, so changing a choice
        // restarts the same role-or-member flow.
        TaskAssigneeDialogFragment.showAssignDialog( new AssigneeSelectListener() {
            @Override
            public void onResult(String s) {
                // Any result other than the role key falls through to picking a member.
                if (s.equals(TaskAssigneeDialogFragment.ASSIGN_BY_ROLE_KEY)) {
                    loadGroupRoles();
                    return;
                }
                pickAssignee();
            }
        });
    }
}
