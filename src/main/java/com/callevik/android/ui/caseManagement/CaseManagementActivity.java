/*
 * Hosts the case screen: it reads form, group and answer ids from the launch extras, loads the
 * matching models from local repositories and asks the presenter to fill the frame with case-view
 * and submission-list fragments. It serves as the presenter's view, handing it the fragment
 * manager, breadcrumb view, group and group member. Navigation relies on three pieces kept in
 * step. Each breadcrumb's data equals the back-stack entry name and fragment tag the presenter
 * used. currentAnswerId marks the case the screen opened on. Back presses drop the last crumb
 * before popping.
 */
package com.callevik.android.ui.caseManagement;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.png.android.R;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.SlidingTabLayout;
import com.callevik.android.adapters.TabAdapter;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.models.FormSchemaIdentifier;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.caseManagement.caseView.CaseViewFragment;
import com.callevik.android.ui.caseManagement.formSubmissionList.FormSubmissionListFragment;
import com.callevik.android.ui.chat.ChatListFragment;
import com.callevik.android.ui.chat.ChatListener;
import com.callevik.android.ui.chat.TabsHost;
import com.callevik.android.ui.comments.CommentsFragment;
import com.callevik.android.ui.reports.fragment.ReportDataDialog;
import com.callevik.android.utils.AppUtils;
import com.callevik.android.widgets.breadCrumb.BreadCrumbChangeListener;
import com.callevik.android.widgets.breadCrumb.BreadCrumbClickListener;
import com.callevik.android.widgets.breadCrumb.BreadCrumbItem;
import com.callevik.android.widgets.breadCrumb.BreadCrumbView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.UUID;

public class CaseManagementActivity extends BaseActivity implements CaseManagementView,
        CommentsFragment.BackNavigationListener, ChatListFragment.PresenterHost, FormSubmissionListFragment.FormSubmissionListener,
        CaseViewFragment.CaseViewFragmentInterface, TabsHost, ReportDataDialog.ReportDataFragmentListener {


    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.bread_crumb_view)
    BreadCrumbView breadCrumbView;

    /**
     * CaseManagementInjector.injectPresenter assigns this field; onCreate and the navigation
     * callbacks call it without a null check.
     */
    CaseManagementPresenter<CaseManagementView> presenter;

    private ModelForm form = null;
    /**
     * When set, loadModels swaps the loaded answer's content for the chat's answer at this
     * version.
     */
    public String versionId;
    private ModelFormAnswer formAnswer;
    private ModelChat chat;
    private ModelGroup group;
    private ModelGroupMember groupMember;
    /**
     * Answer id the screen was opened with, cleared to an empty string after a breadcrumb jump;
     * onBackPressed finishes when the top case view shows this id.
     */
    private String currentAnswerId;

    /**
     * Fills group, form, chat, formAnswer and groupMember from the repositories, and a null id
     * skips its lookup. A group id from the extras wins over the form's own group.
     */
    private void loadModels(String formId, String groupId, String answerId) {
        //load group
        if (groupId != null) {
            group = repositoryHolder.getModelGroupRepository().findById(UUID.fromString(groupId));
        }
        if (formId != null) {
            form = repositoryHolder.getModelFormRepository().findFormById(UUID.fromString(formId));
            if(group == null && form != null) {
                // Only reached when group is still null: the form's own group is looked up.
                group = repositoryHolder.getModelGroupRepository().findById(form.getGroupId());
            }
        }
        if (answerId != null) {
            chat = repositoryHolder.getModelChatRepository().findById(UUID.fromString(answerId));
            formAnswer = repositoryHolder.getModelFormAnswerRepository().findById(UUID.fromString(answerId));

            // With a version id whose version exists in the chat, formAnswer gets a fresh random
            // id and a copied map of that version's answers, so it carries the version's content
            // under a new identity.
            if (versionId != null && chat.fetchVersionIdAndAnswerModelForVersionId(versionId) != null) {
                formAnswer.setAnswerId(UUID.randomUUID());
                formAnswer.setAnswer(new LinkedHashMap<>(chat.fetchVersionIdAndAnswerModelForVersionId(versionId).getAnswer()));
            }
        }
        // Membership is looked up for the logged-in user, and only once a group with an id has
        // been found from either source.
        if (group != null && group.getGroupId() != null) {
            groupMember = repositoryHolder.getModelGroupMemberRepository().findMember(group.getGroupId(), userSession.getLoggedInUserUuid());
        }
    }


    /**
     * Styles the breadcrumb and wires its listeners; onCreate calls it before the presenter adds
     * any crumbs.
     */
    private void setupBreadCrumb() {
        breadCrumbView.setCrumbsBackgroundColor(R.color.white);
        breadCrumbView.setAllTextColor(R.color.colorTextPrimary);
        breadCrumbView.setAllArrowColor(R.color.colorTextPrimary);
        breadCrumbView.setSelectedTabTextTint(R.color.colorAccent);

        breadCrumbView.setTabBarHidden(false);
        breadCrumbView.setBreadCrumbChangeListener(new BreadCrumbChangeListener<String>() {
            @Override
            public void onItemChanged(BreadCrumbItem<String> breadCrumbItem) {
                if (AppUtils.ObjectUtils.isNotNull(mToolbar) && AppUtils.ObjectUtils.isNotNull(breadCrumbItem) && AppUtils.ObjectUtils.isNotEmpty(breadCrumbItem.getTitle()))
                    mToolbar.setTitle(breadCrumbItem.getTitle());
            }
        });

        breadCrumbView.setOnBreadCrumbListner(new BreadCrumbClickListener<String>() {
            @Override
            public void onCrumbClick(BreadCrumbItem<String> breadCrumbItem, int i) {
                // Tapping the first crumb closes the activity instead of popping.
                if (i == 0) {
                    finish();
                } else {
                    setCurrentAnswerId("");
                    if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                        // Crumb data is the back-stack name the presenter gave that entry (an
                        // answer id or a form schema id). Flag 0 pops the entries above it and
                        // keeps it on top.
                        getSupportFragmentManager().popBackStack(breadCrumbItem.getData(), 0);
                    }
                }
            }
        });
    }

    @Override
    public BreadCrumbView getBreadCrumbView() {
        return this.breadCrumbView;
    }

    @Override
    public BreadCrumbView getBreadCrumbView2() {
        return this.breadCrumbView;
    }

    @Override
    public ModelGroupMember getGroupMember() {
        return groupMember;
    }

    @Override
    protected void injectDependencies(ActivityComponent buildComponent) {
        buildComponent.injectCaseManagement(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_management);
        ButterKnife.bind(this);
        setSupportActionBar(this.mToolbar);

        androidx.appcompat.app.ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle(R.string.text_case);
        }

        // Without extras there are no ids to load, so the screen closes at once.
        if (AppUtils.ObjectUtils.isNull(getIntent()) || AppUtils.ObjectUtils.isNull(getIntent().getExtras())) {
            this.finish();
            return;
        }
        Bundle extras = getIntent().getExtras();
        setupBreadCrumb();

        // answer_id must be present, because UUID.fromString throws on a null string. loadModels
        // below looks the same answer up again and may replace it with a version copy.
        formAnswer = repositoryHolder.getModelFormAnswerRepository().findById(UUID.fromString(extras.getString("answer_id")));
        loadModels(extras.getString("form_id"), extras.getString("group_id"), extras.getString("answer_id"));
        setCurrentAnswerId(extras.getString("answer_id"));

        // Three cases. An answer missing locally is fetched from the server and the stack is built
        // afterwards. A child answer gets its parent chain rebuilt as fragments and crumbs. A root
        // answer gets its submission list and then its case view.
        if (formAnswer == null) {
            //fetch the formAnswer first and store it in the local DB
            presenter.loadAnswer(extras);
        } else if (formAnswer.getParentAnswerIdentifier() != null) {
            //rebuild the hierarchy / crumbs
            ArrayList<ModelFormAnswer> formAnswerChain = presenter.buildAnswerChain(extras, formAnswer);

            if (formAnswerChain != null) {
                presenter.rebuildStack(formAnswerChain);
            }
        } else {
            // Reached only for a root answer found locally, so formAnswer is non-null here;
            // form_id and group_id must also be in the extras for these parses.
            UUID formId = UUID.fromString(extras.getString("form_id"));
            UUID groupId = UUID.fromString(extras.getString("group_id"));
            UUID answerId = UUID.fromString(extras.getString("answer_id"));

            if (formAnswer != null && formAnswer.getAnswerId() != null) {
                // The list goes on the back stack before the case view, so backing out of the case
                // view reaches the list.
                presenter.showFormSubmissionList(formAnswer, new FormSchemaIdentifier(formId, groupId),
                        new ModelSchemaProperty(), form.getLocalisedName());
            }
            presenter.showCaseView(formId, groupId, answerId);
        }
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow runs the same crumb-and-stack logic as the system back
                // key.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setLoading(boolean show) {

    }

    @Override
    public void navigateBack() {
        onBackPressed();
    }

    @Override
    public ModelGroup getGroup() {
        return this.group;
    }

    @Override
    public FragmentManager getCaseFragmentManager() {
        return getSupportFragmentManager();
    }

    @Override
    public void openRelatedForm(FormSchemaIdentifier formSchemaIdentifier, ModelFormAnswer modelFormAnswer, ModelSchemaProperty modelSchemaProperty, String title) {
        // Pushes a submission list for a related form and adds its crumb.
        presenter.showFormSubmissionList(modelFormAnswer, formSchemaIdentifier,
                modelSchemaProperty, title);
    }

    @Override
    public void showFormAnswer(ModelFormAnswer modelFormAnswer) {
        // Called by the presenter after a server fetch; it only stores the answer and leaves the
        // fragments to rebuildStack.
        this.formAnswer = modelFormAnswer;
    }

    @Override
    public void openCaseView(UUID groupId, UUID formId, UUID answerId) {
        Bundle args = new Bundle();
        if (groupId != null) {
            args.putString("group_id", groupId.toString());
        }

        if (formId != null) {
            args.putString("form_id", formId.toString());
        }

        if (answerId != null) {
            args.putString("answer_id", answerId.toString());
        }

        // Pushes a new case view and its crumb through the presenter. answerId must be non-null,
        // since it names the fragment and its back-stack entry.
        presenter.showCaseView(formId, groupId, answerId);
    }

    @Override
    public ChatListener provideChatListener() {
        return new ChatListener() {
            @Override
            public void onChatsLoaded(ArrayList<ModelChat> arrayList) {
            }
        };
    }

    @Override
    public SlidingTabLayout getTabLayout() {
        // This screen has no tabs, so callers get null for both the tab layout and the pager
        // adapter.
        return null;
    }

    @Override
    public String getCurrentScreenName() {
        return "CaseManagementActivity";
    }

    @Override
    public TabAdapter getPagerAdapter() {
        return null;
    }

    @Override
    public void setTabsEnabled(boolean enabled) {
        // The case screen has no tabs of its own.
    }

    @Override
    public void onActionOptionsChanged(boolean isChecked) {
    }

    @Override
    public void onBackClicked() {
        onBackPressed();
    }

    /**
     * A child submission picked in a list opens its own case view; the list's form bubble passes
     * (groupId, formId, answerId).
     */
    @Override
    public void onSubmissionSelected(UUID groupId, UUID formId, UUID answerId) {
        openCaseView(groupId, formId, answerId);
    }

    public String getCurrentAnswerId() {
        return currentAnswerId;
    }

    public void setCurrentAnswerId(String currentAnswerId) {
        this.currentAnswerId = currentAnswerId;
    }

    @Override
    public void onBackPressed() {
        // The last crumb is removed on every path, even when the activity then finishes.
        breadCrumbView.removeLastItem();
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            super.onBackPressed();
            return;
        }
        // In the presenter, back-stack names equal fragment tags, so the top entry's name finds
        // the fragment currently shown.
        String fragmentName = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentName);

        // Leaving the case view the screen opened on closes the screen, instead of revealing the
        // entries beneath it such as that case's submission list.
        if (fragment instanceof CaseViewFragment && AppUtils.ObjectUtils.isEqual(((CaseViewFragment) fragment).answerId, getCurrentAnswerId())) {
            finish();
            return;
        }
        super.onBackPressed();
        // The screen also closes once the back stack holds fewer than two entries at this check.
        if (getSupportFragmentManager().getBackStackEntryCount() < 2) {
            finish();
        }
    }
}
