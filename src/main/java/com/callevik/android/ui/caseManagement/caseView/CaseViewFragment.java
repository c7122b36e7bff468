/*
 * Shows a single case (a form answer within a group) as a tabbed, read-only view with summary,
 * details, optional related links and comments pages, plus a strip of up to seven action buttons.
 * The arguments bundle supplies group, form, answer, action and version ids. onCreateView reads
 * these through loadFormData, which looks up the group, form, chat and answer in the local
 * repositories and builds a summary answer from the answer's metadata. refreshCase then either
 * asks the presenter to download a missing form or answer, or converts the form schema and calls
 * presenter.loadCaseData. showContent creates the two form fragments and hands them FormFieldHost
 * objects that expose this fragment's fields, and setupTabs builds the pager. Shared state is the
 * set of model fields; currentPage, commentsTabIndex, commentCount and actionButtonsVisible keep
 * the tab strip, badge and action bar in step as pages change.
 */
package com.callevik.android.ui.caseManagement.caseView;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.android.material.tabs.TabLayout;
import com.png.android.R;
import com.callevik.android.AccessMatrix;
import com.callevik.android.ApplicationFile;
import com.callevik.android.api.ApiClient;
import com.callevik.android.di.component3.FragmentComponent;
import com.callevik.android.models.Action;
import com.callevik.android.models.FormSchemaIdentifier;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.VersionIdAndAnswerModel;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.base.BaseFragment;
import com.callevik.android.ui.caseManagement.CaseSelectionListener;
import com.callevik.android.ui.caseManagement.relatedLinks.RelatedLinksFragment;
import com.callevik.android.ui.comments.CommentsFragment;
import com.callevik.android.ui.form.FormFieldHost;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.form.action.ActionButtons;
import com.callevik.android.ui.form.fields.parentfield.ParentFieldFragment;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.utils.ObjectUtils;
import com.callevik.android.v2.validation.AnswerListener;
import com.callevik.android.widgets.breadCrumb.BreadCrumbView;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

public class CaseViewFragment extends BaseFragment implements CaseView {

    /**
     * Filled from the "form_id" argument in onCreate and again in loadFormData; showContent parses
     * it as a UUID only when it is non-empty.
     */
    private String formId = null;
    /**
     * Set only in readFormIds; loadArgumentsBundle reads the same argument into a local variable
     * instead.
     */
    public String answerId = null;

    private ModelForm form = null;
    private int commentsTabIndex = -1; // Store the index of the comments tab
    private Long commentCount = -1L; // Store the comment count

    /**
     * Either "read_only" or, when the parsed action allows editing the full form, "editable";
     * showLoadedState offers chat actions only in "read_only".
     */
    private String renderMode = "read_only";

    @Inject
    CaseViewPresenter<CaseView> presenter;
    private ModelGroup group;
    private ModelChat chat;
    private ModelFormAnswer formAnswer;
    private RelatedLinksFragment relatedLinksFragment;
    private CaseViewPagerAdapter pagerAdapter;
    /**
     * Meta-info form from presenter.readMetaInfoForm; its schema drives the summary tab, not the
     * case's own form.
     */
    private ModelForm currentForm;
    /**
     * Created lazily by either host's getMediaList, so the summary and details fragments share one
     * list.
     */
    private ArrayList<BaseMediaInterface> mediaList;
    /**
     * Schema of currentForm, passed to the summary fragment as its "modelSchemaProperty" argument.
     */
    private ModelSchemaProperty formSchemaProperty;
    private ParentFieldFragment summaryFormFragment;
    private ParentFieldFragment detailsFormFragment;
    private LinkedHashMap<String, BaseMediaInterface> mediaMap;
    private CommentsFragment commentsFragment;
    private CaseViewFragmentInterface callbacks;
    /**
     * Schema of the case's form, built by prepareSchemaProperty; showContent needs it to be set
     * first, because it calls setFormId on it.
     */
    private ModelSchemaProperty schemaProperty;

    private ModelGroupMember loggedInMember;
    private Action action;
    /**
     * Holds case metadata under fixed keys (form_name, submitted_by and so on) for the summary
     * tab; see mergeAnswerMetadata.
     */
    private ModelFormAnswer defaultAnswer;
    /**
     * Records whether the last action load found any actions, so the page listener shows the
     * action bar on the details page only when there is something to show.
     */
    private boolean actionButtonsVisible = false;
    /**
     * Optional "version_id_string" argument; when the chat has a version with this id,
     * loadFormData swaps that version's answer into formAnswer.
     */
    public String versionIdString;

    /**
     * Gives the summary fragment a host that serves the meta-info form and the summary answer;
     * search, submit, navigation and breadcrumb calls get null, false or no action.
     * summaryFormFragment must already exist, so initFormFragments calls this right after creating
     * it.
     */
    private void setupSummaryFormFragment() {
        try {
            summaryFormFragment.setFormHost(new FormFieldHost() {

                @Override
                public void showSchemaProperty(ModelSchemaProperty schemaProperty, ParentFieldFragment parentFieldFragment, int position) {

                }

                @Override
                public void navigateTo(NavigationNode node) {

                }

                @Override
                public String getCurrentFieldKey() {
                    return null;
                }

                @Override
                public AccessMatrix getAccessMatrix() {
                    return null;
                }

                @Override
                public void setFormFragment(ParentFieldFragment formFragment) {

                }

                @Override
                public String getBreadCrumbKey() {
                    return null;
                }

                // currentForm and defaultAnswer are read at call time, so the fragment sees
                // whatever loadFormData last stored.
                @Override
                public ModelForm getForm() {
                    return currentForm;
                }

                @Override
                public ModelFormAnswer getAnswer() {
                    return defaultAnswer;
                }

                @Override
                public ModelFormAnswer getFormAnswer() {
                    return defaultAnswer;
                }

                @Override
                public ModelFormAnswer getLinkedAnswer() {
                    return null;
                }

                @Override
                public ModelFormAnswer getPreviousAnswer() {
                    return null;
                }

                @Override
                public VersionIdAndAnswerModel getVersionIdAndAnswer(String versionId) {
                    return null;
                }

                // Same lazily created list as the details host, so media registered by either
                // fragment lands in one collection.
                @Override
                public ArrayList<BaseMediaInterface> getMediaList() {
                    if (mediaList == null) {
                        mediaList = new ArrayList<>();
                    }
                    return mediaList;
                }

                @Override
                public LinkedHashMap<String, BaseMediaInterface> getMediaInterfaces() {
                    if (mediaMap == null) {
                        mediaMap = new LinkedHashMap<>();
                    }
                    return mediaMap;
                }

                @Override
                public RepositoryHolder getLocalAppCache() {
                    return null;
                }

                @Override
                public boolean isSubmitEnabled() {
                    return false;
                }

                @Override
                public void setSubmitEnabled(boolean submitEnabled) {

                }

                @Override
                public boolean isSubmitting() {
                    return false;
                }

                @Override
                public View getFormView() {
                    return null;
                }

                @Override
                public void startActivityForResultWith(Intent intent, int requestData) {

                }

                @Override
                public void hideSubmitButton() {

                }

                @Override
                public void showSubmitButton() {

                }

                @Override
                public NestedScrollView getScrollView() {
                    return null;
                }

                @Override
                public void onLoadEnd(boolean itemVisible) {

                }

                @Override
                public AnswerListener getAttachmentHolder() {
                    return null;
                }

                @Override
                public void setAttachmentHolder(AnswerListener attachmentHolder) {

                }

                @Override
                public boolean hasParentAnswerKey(String key) {
                    return false;
                }

                @Override
                public void clearDraft() {

                }

                @Override
                public void showSearchView() {

                }

                @Override
                public void hideSearchView() {

                }

                @Override
                public void setSearchHint(String searchHint) {

                }

                @Override
                public String getSearchText() {
                    return null;
                }

                @Override
                public void setSearchQuery(String searchText) {

                }

                @Override
                public void setCurrentFieldKey(String instanceFieldKey) {

                }

                @Override
                public BreadCrumbView getBreadCrumbView() {
                    return null;
                }

                @Override
                public String getVersionIdString() {
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Host for the details fragment: it serves the case's own form and answer and takes its
     * breadcrumb view from the host activity. Other members return null or false or do nothing, as
     * in the summary host.
     */
    private void setupDetailsFormFragment() {
        try {
            detailsFormFragment.setFormHost(new FormFieldHost() {

                @Override
                public void showSchemaProperty(ModelSchemaProperty schemaProperty, ParentFieldFragment parentFieldFragment, int position) {

                }

                @Override
                public void navigateTo(NavigationNode node) {

                }

                @Override
                public String getCurrentFieldKey() {
                    return null;
                }

                @Override
                public AccessMatrix getAccessMatrix() {
                    return null;
                }

                @Override
                public void setFormFragment(ParentFieldFragment formFragment) {

                }

                @Override
                public String getBreadCrumbKey() {
                    return null;
                }

                @Override
                public ModelForm getForm() {
                    return form;
                }

                @Override
                public ModelFormAnswer getAnswer() {
                    return formAnswer;
                }

                @Override
                public ModelFormAnswer getFormAnswer() {
                    return formAnswer;
                }

                @Override
                public ModelFormAnswer getLinkedAnswer() {
                    return null;
                }

                @Override
                public ModelFormAnswer getPreviousAnswer() {
                    return null;
                }

                @Override
                public VersionIdAndAnswerModel getVersionIdAndAnswer(String versionId) {
                    return null;
                }

                @Override
                public ArrayList<BaseMediaInterface> getMediaList() {
                    if (mediaList == null) {
                        mediaList = new ArrayList<>();
                    }
                    return mediaList;
                }

                @Override
                public LinkedHashMap<String, BaseMediaInterface> getMediaInterfaces() {
                    if (mediaMap == null) {
                        mediaMap = new LinkedHashMap<>();
                    }
                    return mediaMap;
                }

                @Override
                public RepositoryHolder getLocalAppCache() {
                    return null;
                }

                @Override
                public boolean isSubmitEnabled() {
                    return false;
                }

                @Override
                public void setSubmitEnabled(boolean submitEnabled) {

                }

                @Override
                public boolean isSubmitting() {
                    return false;
                }

                @Override
                public View getFormView() {
                    return null;
                }

                @Override
                public void startActivityForResultWith(Intent intent, int requestData) {

                }

                @Override
                public void hideSubmitButton() {

                }

                @Override
                public void showSubmitButton() {

                }

                @Override
                public NestedScrollView getScrollView() {
                    return null;
                }

                @Override
                public void onLoadEnd(boolean itemVisible) {

                }

                @Override
                public AnswerListener getAttachmentHolder() {
                    return null;
                }

                @Override
                public void setAttachmentHolder(AnswerListener attachmentHolder) {

                }

                @Override
                public boolean hasParentAnswerKey(String key) {
                    return false;
                }

                @Override
                public void clearDraft() {

                }

                @Override
                public void showSearchView() {

                }

                @Override
                public void hideSearchView() {

                }

                @Override
                public void setSearchHint(String searchHint) {

                }

                @Override
                public String getSearchText() {
                    return null;
                }

                @Override
                public void setSearchQuery(String searchText) {

                }

                @Override
                public void setCurrentFieldKey(String instanceFieldKey) {

                }

                // callbacks is set in onAttach, so this works only while the fragment is attached
                // to a CaseViewFragmentInterface host.
                @Override
                public BreadCrumbView getBreadCrumbView() {
                    return callbacks.getBreadCrumbView();
                }

                @Override
                public String getVersionIdString() {
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Kept across view recreation; onCreateView inflates, binds and loads only when this is null,
     * so later calls return the same view.
     */
    View rootView;
    @BindView(R.id.form_submission_list_container)
    LinearLayout mFormSubmissionListContainer;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;

    @BindView(R.id.actionButton1)
    TextView actionButton1;
    @BindView(R.id.actionButton2)
    TextView actionButton2;
    @BindView(R.id.actionButton3)
    TextView actionButton3;
    @BindView(R.id.actionButton4)
    TextView actionButton4;
    @BindView(R.id.actionButton5)
    TextView actionButton5;
    @BindView(R.id.actionButton6)
    TextView actionButton6;
    @BindView(R.id.actionButton7)
    TextView actionButton7;
    /**
     * Container of the seven action buttons; hidden on every page except details, and shown there
     * only when actionButtonsVisible is true.
     */
    @BindView(R.id.actionButtonHorizontalView)
    HorizontalScrollView actionButtonHorizontalView;

    @Override
    public void showLoading() {
        if (progressbar!=null)
        progressbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        if (progressbar!=null)
        progressbar.setVisibility(View.GONE);
    }

    /**
     * Pager position from the last onPageSelected; zero also means "not set", which makes
     * setupTabs open the details page.
     */
    private int currentPage;

    @Override
    protected void injectDependencies(FragmentComponent fragmentComponent) {
        fragmentComponent.inject(this);
    }

    /**
     * Requires prepareSchemaProperty to have run, since schemaProperty is used here. It rebuilds
     * both form fragments and then the whole tab set each time it is called.
     */
    @Override
    public void showContent() {
        if (ObjectUtils.isNotEmpty(formId)) {
            schemaProperty.setFormId(UUID.fromString(formId));
        }
        initFormFragments();
        showFormDetails(schemaProperty, detailsFormFragment, 0);
    }

    /**
     * Each host is attached after its fragment is created; the setup methods dereference these
     * fields.
     */
    private void initFormFragments() {
        summaryFormFragment = ParentFieldFragment.newInstance();
        setupSummaryFormFragment();
        detailsFormFragment = ParentFieldFragment.newInstance();
        setupDetailsFormFragment();
    }


    /**
     * Returns false and starts a download when the form, or a given answer, is not yet known to
     * the presenter. It returns true once both are available and schema preparation has begun. A
     * null or empty answerId skips the answer check, so a form-only case proceeds with the form
     * alone.
     */
    @Override
    public boolean refreshCase(UUID groupId, UUID formId, UUID answerId) {
        if (ObjectUtils.isNull(presenter.hasForm(formId))) {
            ApiClient.showMessage(R.string.downloading_form_details);
            presenter.displayForm(groupId, formId, answerId);
            return false;
        } else if (ObjectUtils.isNotEmpty(answerId) && ObjectUtils.isNull(presenter.hasFormAnswer(answerId))) {
            ApiClient.showMessage(R.string.downloading_form_details);
            presenter.displayFormAnswer(groupId, formId, answerId);
            return false;
        } else {
            // Both checks passed, so the local form is turned into a schema and the presenter is
            // asked to load the case data.
            prepareSchemaProperty();
            return true;
        }
    }

    /**
     * Fails fast if the host context does not implement CaseViewFragmentInterface, because
     * related-link selection and the details breadcrumb depend on it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (!(context instanceof CaseViewFragmentInterface)) {
            throw new RuntimeException(context.toString()
                    + " must implement CaseViewFragmentInterface");
        }

        callbacks = (CaseViewFragmentInterface) context;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Pages are 0 summary, 1 details, then related links (when present) and comments. Each branch
     * tints the summary tab icon, hides or shows the action bar, and refreshes the comment badge
     * so its title colour follows the selected tab.
     */
    private void setupPageChangeListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                Log.d("","");
            }

            @Override
            public void onPageSelected(int i) {
                // Stored so setupTabs can restore this page when the adapter is rebuilt.
                setCurrentPage(i);
                switch (i) {
                    case 0:
                        // The icon is reset before tinting, so getIcon on tab 0 returns a drawable
                        // here.
                        mTabLayout.getTabAt(i).setIcon(R.drawable.ic_info_blue_24dp);
                        // Drawable.setTint needs API 21, so older devices keep the untinted icon.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            mTabLayout
                                    .getTabAt(0)
                                    .getIcon()
                                    .setTint(ApplicationFile.getInstance().getResources().getColor(R.color.colorAccent));
                        }
                        actionButtonHorizontalView.setVisibility(View.GONE);
                        updateCommentBadge();
                        break;
                    case 1:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            mTabLayout
                                    .getTabAt(0)
                                    .getIcon()
                                    .setTint(ApplicationFile.getInstance().getResources().getColor(R.color.colorTextPrimary));
                        }
                        // Shown only when the last action load found actions; otherwise the bar
                        // stays as it was.
                        if (actionButtonsVisible)
                        actionButtonHorizontalView.setVisibility(View.VISIBLE);
                        updateCommentBadge();
                        break;
                    case 2:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            mTabLayout
                                    .getTabAt(0)
                                    .getIcon()
                                    .setTint(ApplicationFile.getInstance().getResources().getColor(R.color.colorTextPrimary));
                        }
                        actionButtonHorizontalView.setVisibility(View.GONE);
                        updateCommentBadge();
                        break;
                    // Position 3 exists only when a related-links tab was added, and then it is
                    // the comments tab, so the cast holds whenever this case runs.
                    case 3:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            mTabLayout
                                    .getTabAt(0)
                                    .getIcon()
                                    .setTint(ApplicationFile.getInstance().getResources().getColor(R.color.colorTextPrimary));
                        }
                        actionButtonHorizontalView.setVisibility(View.GONE);
                        updateCommentBadge();
                        // The pager adapter tags its pages as "android:switcher:<viewId>:<position>"
                        CommentsFragment commentsFragment =
                                (CommentsFragment) getChildFragmentManager().
                                        findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + i);
                        // The page may not have been created yet, in which case no lookup result
                        // is returned and scrolling is skipped.
                        if (commentsFragment != null) {
                            commentsFragment.scrollToPosition(0L);
                        }
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Only stores the form; the tabs are built from it later in setupTabs.
     */
    @Override
    public void showForm(ModelForm form) {
        this.form = form;
    }

    /**
     * Only stores the answer; setupTabs later reads it for the related links and the comments chat
     * id.
     */
    @Override
    public void showFormAnswer(ModelFormAnswer formAnswer) {
        this.formAnswer = formAnswer;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Chat action buttons are requested only when there is no action or it is not a review action,
     * and only in read-only mode. An action that enables full-form editing therefore suppresses
     * them.
     */
    @Override
    public void showLoadedState() {
        if (action == null || !action.isReviewActionButton()) {
            if (ObjectUtils.isEqual(renderMode, "read_only")) {
                boolean showChatActions = true;
                showChatActions(chat, null, showChatActions);
            }
        }
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * Shows an error toast and stops when no form was found locally, so presenter.loadCaseData is
     * not called. Otherwise the form's raw schema is mapped to a ModelSchemaProperty and named
     * with its localised title before the presenter loads the case.
     */
    public void prepareSchemaProperty() {
        ModelForm form = this.form;
        if (form == null) {
            showToast(R.string.cannot_load_forms_due_to_some_error_occurred);
            return;
        }
        this.schemaProperty = objectMapper.convertValue(form.getSchema(), ModelSchemaProperty.class);
        schemaProperty.setFieldName(schemaProperty.getLocalisedTitle());
        presenter.loadCaseData();
    }

    /**
     * Gives each form fragment its arguments and then builds the tabs; both fragments must already
     * exist (see initFormFragments). The summary fragment gets the meta-info schema directly, and
     * the details fragment gets the case schema through a shared key.
     */
    public void showFormDetails(ModelSchemaProperty property, ParentFieldFragment fragment, int index){

        Bundle bundle = new Bundle();
        bundle.putString("renderMode", "read_only");
        // The serialized meta-info schema goes into the bundle itself, unlike the details
        // fragment, which receives only a lookup key.
        bundle.putSerializable("modelSchemaProperty", this.formSchemaProperty);
        summaryFormFragment.setArguments(bundle);
        detailsFormFragment.setArguments(createPropertyBundle(property));

        setupTabs();
    }

    /**
     * The property is placed in the application-wide store under its field key, and only that key
     * goes into the bundle for the fragment to look up. The logged-in member is passed as JSON; if
     * serialization fails, the key is simply missing from the bundle.
     */
    private Bundle createPropertyBundle(ModelSchemaProperty property) {

        Bundle bundle = new Bundle();
        ApplicationFile.getInstance().putSchemaProperty(SubmitFormActivity.getFieldKey(property), property);
        bundle.putString("modelSchemaPropertyFieldCompositeKey", SubmitFormActivity.getFieldKey(property));
        bundle.putString("renderMode", "read_only");
        bundle.putString("formId", formId);
        try {
            bundle.putString("modelGroupMemberLoggedInUser", objectMapper.writeValueAsString(loggedInMember));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        return bundle;
    }

    /**
     * Must be implemented by the host context (checked in onAttach). It opens a related form with
     * the current answer and schema, and supplies the breadcrumb view for the details fragment.
     */
    public interface CaseViewFragmentInterface {

        void openRelatedForm(FormSchemaIdentifier schemaIdentifier, ModelFormAnswer answer, ModelSchemaProperty schemaProperty, String title);

        BreadCrumbView getBreadCrumbView();

    }

    /**
     * The group id is read but not stored here; loadArgumentsBundle reads it again.
     */
    private void readFormIds(Bundle arguments) {
        if (arguments != null) {
            String groupId = arguments.getString("group_id");
            formId = arguments.getString("form_id");
            answerId = arguments.getString("answer_id");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readFormIds(getArguments());
    }

    /**
     * Inflation, view binding, listener setup and data loading happen only on the first call,
     * while rootView is null; later calls return the cached view unchanged.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.case_management_layout, container, false);
            ButterKnife.bind(this, rootView);

            // The pager does not restore its state from the parent's saved state; pages are
            // rebuilt by setupTabs instead.
            mViewPager.setSaveFromParentEnabled(false);
            // A limit of 3 on either side keeps all pages alive: with at most four pages and the
            // details page at 1 selected, positions 0 to 3 all fall within range.
            mViewPager.setOffscreenPageLimit(3);

            setupPageChangeListener();

            // Runs the load only once the views are bound, because refreshCase can lead to tab
            // setup that uses mViewPager and mTabLayout.
            restoreArguments(getArguments());
        }

        return rootView;
    }

    /**
     * Returns the seven bound buttons in order 1 to 7, which is the order ActionButtons receives
     * them in.
     */
    private List<TextView> getActionButtons() {
        List<TextView> actionButtons = new ArrayList<>();
        int buttonCount = 7;
        for (int i = 1; i <= buttonCount; i++) {
            switch (i) {
                case 1:
                    actionButtons.add(actionButton1);
                    break;

                case 2:
                    actionButtons.add(actionButton2);
                    break;

                case 3:
                    actionButtons.add(actionButton3);
                    break;

                case 4:
                    actionButtons.add(actionButton4);
                    break;

                case 5:
                    actionButtons.add(actionButton5);
                    break;

                case 6:
                    actionButtons.add(actionButton6);
                    break;

                case 7:
                    actionButtons.add(actionButton7);
                    break;
            }
        }
        return actionButtons;
    }

    /**
     * Builds a new adapter in this order: summary at 0 (empty title, icon only), details at 1,
     * related links only when the form has child schemas, and comments last. It then attaches the
     * adapter in a task posted to the main thread.
     */
    private void setupTabs() {
        pagerAdapter = new CaseViewPagerAdapter(getChildFragmentManager(), getContext());
        if (true) {
            pagerAdapter.addFragment(summaryFormFragment, "");
        }
            pagerAdapter.addFragment(detailsFormFragment, getString(R.string.text_details));
        if (ObjectUtils.isNotEmpty(form) && ObjectUtils.isNotEmpty(form.getChildSchemaIdentifiers())) {
            relatedLinksFragment = new RelatedLinksFragment();
            relatedLinksFragment.setCallback(new RelatedLinksFragment.RelatedLinksListener() {
                @Override
                public void onRelatedLinkSelected(FormSchemaIdentifier schemaIdentifier, String title) {
                    if (callbacks != null) {
                        callbacks.openRelatedForm(schemaIdentifier, formAnswer, schemaProperty, title);
                    }
                }

                @Override
                public ModelFormAnswer getSelectedAnswer() {
                    return formAnswer;
                }
            });
            relatedLinksFragment.setFormSchemaIdentifiers(form.getChildSchemaIdentifiers());
            if (ObjectUtils.isNotEmpty(formAnswer) && ObjectUtils.isNotEmpty(formAnswer.getChildAnswerIdentifiers())) {
                relatedLinksFragment.setAnswerIdentifiers(formAnswer.getChildAnswerIdentifiers());
            }
            // The title includes the number of child schemas, for example three identifiers give
            // "Related links (3)" with the localised label.
            pagerAdapter.addFragment(relatedLinksFragment, getString(R.string.text_related_links) + " (" + String.valueOf(form.getChildSchemaIdentifiers().size()) + ")");
        }
        commentsFragment = new CommentsFragment();
        Bundle commentsBundle = new Bundle();
        // CHAT_ID is set only when there is a formAnswer. When a version id
        // matched, this is the random UUID that loadFormData set, unless syncAnswerIdFromChat
        // later replaced it with the chat summary's answer id.
        if (formAnswer != null && formAnswer.getAnswerId() != null) {
            commentsBundle.putString("CHAT_ID", formAnswer.getAnswerId().toString());
        }
        // The comments fragment is told not to show a preview and to treat its content as chat
        // comments.
        commentsBundle.putBoolean("HIDE_PREVIEW", true);
        commentsBundle.putBoolean("isChatComments", true);
        commentsFragment.setArguments(commentsBundle);
        pagerAdapter.addFragment(commentsFragment, getString(R.string.text_comments));


        // Until this task runs, commentsTabIndex stays at its old value (at first -1), so badge
        // updates before then do nothing.
        ApplicationFile.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                mViewPager.setAdapter(pagerAdapter);
                mTabLayout.setupWithViewPager(mViewPager);
                mTabLayout.getTabAt(0).setIcon(R.drawable.ic_info_blue_24dp);

                // A stored page 0 is indistinguishable from "not set", so both open the details
                // page at position 1.
                if (getCurrentPage() != 0) mViewPager.setCurrentItem(getCurrentPage());
                else mViewPager.setCurrentItem(1);

                // The index must be known before the custom tab view is installed, and both must
                // happen before the comment count listener updates the badge.
                findCommentsTabIndex();
                setupCustomTabView(getContext());

                // Each count reported by the comments fragment replaces commentCount and redraws
                // the badge.
                commentsFragment.setCaseListener(new CaseSelectionListener() {
                    @Override
                    public void onCaseSelected(Long formAnswerCount) {
                        commentCount = formAnswerCount;
                        updateCommentBadge(); // Update the badge whenever comment count updates
                    }
                });

            }
        });
    }

    /**
     * Replaces the comments tab with a custom layout that has a title and a badge; the title is
     * copied from the adapter, and the badge starts hidden until a count arrives.
     */
    private void setupCustomTabView(Context context) {
        if (commentsTabIndex >= 0) {
            TabLayout.Tab tab = mTabLayout.getTabAt(commentsTabIndex);
            if (tab != null) {
                tab.setCustomView(R.layout.layout_custom_tab);
                TextView tabTitle = mTabLayout.getTabAt(commentsTabIndex).getCustomView().findViewById(R.id.text_tab_view);
                tabTitle.setText(pagerAdapter.getPageTitle(commentsTabIndex));
                TextView tabBadge = mTabLayout.getTabAt(commentsTabIndex).getCustomView().findViewById(R.id.tab_badge);
                tabBadge.setText("");
                tabBadge.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does nothing until the comments tab index is known and its custom view exists. The badge
     * shows only a positive count: 5 gives "5", while 0 or the initial -1 hide it.
     */
    private void updateCommentBadge() {
        if (commentsTabIndex >= 0) { // Ensure comments tab index is set
            TabLayout.Tab tab = mTabLayout.getTabAt(commentsTabIndex);
            if (tab != null) {
                View customView = tab.getCustomView();
                if (customView == null) {
                    return; // Ensure custom view is set
                }
                TextView tabTitle = customView.findViewById(R.id.text_tab_view);
                TextView tabBadge = customView.findViewById(R.id.tab_badge);
                tabBadge.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                if (commentCount > 0) {
                    tabBadge.setText(String.valueOf(commentCount));
                    tabBadge.setVisibility(View.VISIBLE);
                } else {
                    tabBadge.setText("");
                    tabBadge.setVisibility(View.GONE);
                }

                // Update the title color based on the current tab selection
                if (mViewPager.getCurrentItem() == commentsTabIndex) {
                    tabTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                } else {
                    tabTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextPrimary));
                }
            }
        }
    }

    /**
     * Falls back to 0 when no CommentsFragment is found; setupTabs always adds one, so in practice
     * this finds its real position.
     */
    private void findCommentsTabIndex() {
        int index = 0;
        for (int i = 0; i < pagerAdapter.getFragments().size(); i++) {
            Fragment fragment = pagerAdapter.getFragments().get(i);
            if (fragment instanceof CommentsFragment) {
                index = i;
                break;
            }
        }
        commentsTabIndex = index;
    }

    /**
     * Hands the chat, group, member, parsed summary and the seven buttons to ActionButtons, which
     * fills and wires the buttons. The host callbacks keep the action bar's visibility and
     * actionButtonsVisible in step with the result.
     */
    private void showChatActions(ModelChat chatMessage, ArrayList<String> existingIds, boolean actionsAccessRequired) {
        ActionButtons.showActionButtons(chatMessage, getContext(), group, loggedInMember, parseChatSummary(chatMessage), false, existingIds, new ActionButtons.ActionHost() {

            @Override
            public RepositoryHolder getAppContainer() {
                return dataManager;
            }

            // Treated as "no actions": the bar is hidden and the page listener will not show it
            // again.
            @Override
            public void hideLoading() {
                actionButtonHorizontalView.setVisibility(View.GONE);
                actionButtonsVisible = false;
            }

            // An empty or null list hides the bar; any actions show it and allow the page listener
            // to show it on the details page.
            @Override
            public void onActionsLoaded(List<Action> actions) {
                if(ObjectUtils.isEmpty(actions)) {
                    actionButtonHorizontalView.setVisibility(View.GONE);
                    actionButtonsVisible = false;
                }else {
                    actionButtonHorizontalView.setVisibility(View.VISIBLE);
                    actionButtonsVisible =true;
                }
            }

            @Override
            public CompositeDisposable getDisposables() {
                return presenter.getDisposables();
            }
        }, getActionButtons(), actionsAccessRequired);
    }

    /**
     * Reads the chat text as JSON for a form answer summary; a null text or any parse error yields
     * null.
     */
    private ModelFormAnswerSummary parseChatSummary(ModelChat chatMessage){
        ModelFormAnswerSummary modelFormAnswerSummary;
        try {
            modelFormAnswerSummary = chatMessage.getText()!=null ? ApplicationFile.getInstance().getObjectMapper()
                    .readValue(chatMessage.getText(), ModelFormAnswerSummary.class) : null;
        } catch (Exception e) {
            modelFormAnswerSummary = null;
        }
        return  modelFormAnswerSummary;
    }

    private void restoreArguments(Bundle arguments) {
        loadArgumentsBundle(arguments);
    }

    /**
     * The group and form ids must be present and valid UUID strings, since refreshCase parses them
     * directly. An empty answer id is passed on as null.
     */
    private void loadArgumentsBundle(Bundle bundle) {
        if (bundle != null) {
            String groupId = bundle.getString("group_id");
            String formId = bundle.getString("form_id");
            String answerId = bundle.getString("answer_id");
            String actionString = bundle.getString("action_string");
            versionIdString = bundle.getString("version_id_string");

            // Local lookups must come before refreshCase, because refreshCase reads the form that
            // loadFormData stored.
            initFormData(formId, groupId, answerId, actionString);
            refreshCase(UUID.fromString(groupId), UUID.fromString(formId), ObjectUtils.isNotEmpty(answerId) ? UUID.fromString(answerId) : null);
        }
    }

    private void initFormData(String formId, String groupId, String answerId, String actionString) {
        loadFormData(formId, groupId, answerId, actionString);
        syncAnswerIdFromChat();
    }

    /**
     * Fills the model fields from local repositories. The chat and the form answer are both looked
     * up by the answer id. A matching version id replaces the answer with that version's data
     * under a random answer id. It also builds the summary answer from metadata and finds the
     * logged-in member of the group.
     */
    private void loadFormData(String formId, String groupId, String answerId, String actionString) {
        this.formId = formId;
        if (groupId != null) {
            group = dataManager.getModelGroupRepository()
                    .findById(UUID.fromString(groupId));
        }
        // When the form is found but the group is still null, the group lookup is repeated with
        // the same groupId.
        if (formId != null) {
            form = dataManager.getModelFormRepository()
                    .findFormById(UUID.fromString(formId));
            if (group == null && form != null) {
                group = dataManager.getModelGroupRepository()
                        .findById(UUID.fromString(groupId));
            }
        }
        if (answerId != null) {
            chat = dataManager.getModelChatRepository()
                    .findById(UUID.fromString(answerId));
            formAnswer = dataManager.getModelFormAnswerRepository()
                    .findById(UUID.fromString(answerId));
            // The version's answer map is copied into a new LinkedHashMap rather than shared with
            // the chat.
            if (versionIdString != null && chat.fetchVersionIdAndAnswerModelForVersionId(versionIdString) != null) {
                formAnswer.setAnswerId(UUID.randomUUID());
                formAnswer.setAnswer(new LinkedHashMap<>(chat.fetchVersionIdAndAnswerModelForVersionId(versionIdString).getAnswer()));
            }
        }

        // The meta-info form and its schema back the summary tab, independent of the case's own
        // form.
        currentForm = presenter.readMetaInfoForm(getContext());
        formSchemaProperty = ApplicationFile.getInstance().getObjectMapper().convertValue(currentForm.getSchema(), ModelSchemaProperty.class);

        defaultAnswer = ModelFormAnswer.getDefaultModelFormAnswerWithAnswerId();
        // A null formAnswer leaves the default answer's map unchanged.
        mergeAnswerMetadata(defaultAnswer, formAnswer);

        // Without a group id, loggedInMember stays null, and that null is what the details bundle
        // and the action buttons receive.
        if (group != null && group.getGroupId() != null) {
            loggedInMember = dataManager.getModelGroupMemberRepository()
                    .findMember(group.getGroupId(), userSession.getLoggedInUserUuid());
        }
        if(actionString != null) {

            try {
                action = objectMapper.readValue(actionString, Action.class);
                // Only an action that allows editing the full form switches renderMode; a parse
                // error leaves the action null and the mode read-only.
                if (action != null && action.isEditFullForm()) {
                    renderMode = "editable";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs after loadFormData, so the chat summary's answer id overrides any id set there,
     * including the random one assigned for a matched version.
     */
    private void syncAnswerIdFromChat() {
        if (formAnswer != null && chat != null && chat.getFormAnswerSummaryObject() != null) {
            formAnswer.setAnswerId(chat.getFormAnswerSummaryObject().getAnswerId());
        }
    }

    /**
     * Copies the source answer's name, creator name, creation timestamp, status and priority into
     * the merged answer under fixed keys. Only values that are present (the name) or non-empty
     * (the rest) are copied, so absent ones leave any existing entry as it was.
     */
    private void mergeAnswerMetadata(ModelFormAnswer mergedAnswer, ModelFormAnswer sourceAnswer) {
        // The cast assumes the merged answer's map is a LinkedHashMap.
        LinkedHashMap<String, Object> answerMap = (LinkedHashMap<String, Object>) mergedAnswer.getAnswer();
        if(sourceAnswer !=null){
            if (sourceAnswer.getName() != null) {
                answerMap.put("form_name", sourceAnswer.getName());
            }
            if (ObjectUtils.isNotEmpty(sourceAnswer.getCreatedByName())) {
                answerMap.put("submitted_by", sourceAnswer.getCreatedByName());
            }
            if (ObjectUtils.isNotEmpty(sourceAnswer.getCreatedOnTimeStamp())) {
                answerMap.put("date_of_submission", sourceAnswer.getCreatedOnTimeStamp());
            }
            if (ObjectUtils.isNotEmpty(sourceAnswer.getStatus())) {
                answerMap.put("form_status", sourceAnswer.getStatus());
            }
            if (ObjectUtils.isNotEmpty(sourceAnswer.getPriority())) {
                answerMap.put("form_priority", sourceAnswer.getPriority());
            }
        }
        mergedAnswer.setAnswer(answerMap);
    }
}
