/*
 * Wires activity-level dependencies: each activity passed to a public inject method receives five
 * services from the parent AppComponent (mapper, session, tracker, repository holder, permission
 * manager), and some screens also get a newly built presenter. Presenters are constructed from
 * three per-component objects (BaseView, SchedulerProvider, CompositeDisposable) held by memoising
 * providers that initialize sets up, and then receive session, mapper and repository from the
 * parent. Every parent getter is called anew for each lookup, and a null result throws
 * NullPointerException on the spot, leaving earlier assignments in place. Components come only
 * from the builder, which requires both the UiModule and the parent.
 */
package com.callevik.android.di.component2;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.AboutUsActivity;
import com.callevik.android.AboutUsWebViewActivity;
import com.callevik.android.AccountStatementActivity;
import com.callevik.android.ActivityAllContacts;
import com.callevik.android.ActivityAssignee;
import com.callevik.android.ActivityAssociatedUserAndGroupList;
import com.callevik.android.ActivityContactsList;
import com.callevik.android.ActivityCreateDirectory;
import com.callevik.android.ActivityCreateForm;
import com.callevik.android.ActivityCreateGroup;
import com.callevik.android.ActivityCreateGroupAddMember;
import com.callevik.android.ActivityForm;
import com.callevik.android.ActivityGroupMemberPresenter;
import com.callevik.android.ActivityGroupMemberPresenterFactory;
import com.callevik.android.ActivityGroupMemberToAddList;
import com.callevik.android.ActivityGroupMembers;
import com.callevik.android.ActivityGroupMembersInjector;
import com.callevik.android.ActivityInvitations;
import com.callevik.android.ActivitySelectCompany;
import com.callevik.android.ActivitySettings;
import com.callevik.android.ActivityShowAnswer;
import com.callevik.android.ActivitySubmitForm;
import com.callevik.android.ActivityTagGroupDetail;
import com.callevik.android.ActivityTrackerInfo;
import com.callevik.android.ActivityUpdateGroupName;
import com.callevik.android.AllKhataAccountHistoryActivity;
import com.callevik.android.AlterLedgerActivity;
import com.callevik.android.AttachLocationOnFormFieldActivity;
import com.callevik.android.BYVActivity;
import com.callevik.android.BaseActivitySetters;
import com.callevik.android.BroadcastReportActivity;
import com.callevik.android.ChatStatusActivity;
import com.callevik.android.ChooseLanguageActivity;
import com.callevik.android.ContactMediaView;
import com.callevik.android.CreateTaskActivity;
import com.callevik.android.CustomFilesList;
import com.callevik.android.CustomGalleryActivity;
import com.callevik.android.DashboardActivity;
import com.callevik.android.FingerprintLoginActivity;
import com.callevik.android.FingerprintLoginInjector;
import com.callevik.android.FormInsightListActivity;
import com.callevik.android.FormSearchFilterActivity;
import com.callevik.android.GroupMemberView;
import com.callevik.android.ImageAnnotationActivity;
import com.callevik.android.ImageViewerActivity;
import com.callevik.android.ImportDirectoryActivity;
import com.callevik.android.JoinTagActivity;
import com.callevik.android.LedgerActivity;
import com.callevik.android.LocationAttachmentActivity;
import com.callevik.android.MyTaskStatusActivity;
import com.callevik.android.MyTaskSubmissionActivity;
import com.callevik.android.OnBoardingActivity;
import com.callevik.android.PayActivity;
import com.callevik.android.PaymentActivity;
import com.callevik.android.PaymentTermsAndConditionActivity;
import com.callevik.android.PresenterFieldInjector;
import com.callevik.android.ProfileActivity;
import com.callevik.android.ProfileActivityInjector;
import com.callevik.android.ProfileAdditionalDetailsActivity;
import com.callevik.android.ProfilePresenter;
import com.callevik.android.ProfilePresenterFactory;
import com.callevik.android.ProfilePresenterSetters;
import com.callevik.android.RegisterEnterpriseActivity;
import com.callevik.android.SubmitFormPlaceholder;
import com.callevik.android.UpdateGroupNameInjector;
import com.callevik.android.UserProfileActivity;
import com.callevik.android.UserProfileInjector;
import com.callevik.android.UserProfilePresenter;
import com.callevik.android.UserProfilePresenterFactory;
import com.callevik.android.ViewSharedContactActivity;
import com.callevik.android.adapters.AdaniTileActivity;
import com.callevik.android.tracking.AnalyticsTracker;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.di.component.file.AppComponent;
import com.callevik.android.di.providers.CompositeDisposableFactory;
import com.callevik.android.di.providers.UiBaseFactory;
import com.callevik.android.di.providers.UiModule;
import com.callevik.android.di.providers.UtilsFactory;
import com.callevik.android.forwardMessage.ActivityForwardMessage;
import com.callevik.android.forwardMessage.ForwardActivity;
import com.callevik.android.forwardMessage.ForwardActivityInjector;
import com.callevik.android.forwardMessage.ForwardPresenter;
import com.callevik.android.forwardMessage.ForwardPresenterFactory;
import com.callevik.android.forwardMessage.SelectedForwardActivity;
import com.callevik.android.mediaDirectory.AddDirectoryActivity;
import com.callevik.android.mediaDirectory.AddDirectoryActivityInjector;
import com.callevik.android.mediaDirectory.AddDirectoryPresenter;
import com.callevik.android.mediaDirectory.AddDirectoryPresenterFactory;
import com.callevik.android.mediaDirectory.AddDirectoryView;
import com.callevik.android.mediaDirectory.MediaActivity;
import com.callevik.android.permissions.FeaturePermissionManager;
import com.callevik.android.listeners.ProfileView;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.staging.NewChatActivity;
import com.callevik.android.staging.ShareChartActivity;
import com.callevik.android.types.UserSession;
import com.callevik.android.ui.PollPresenter;
import com.callevik.android.ui.PollPresenterFactory;
import com.callevik.android.ui.PollViewActivity;
import com.callevik.android.ui.PollViewInjector;
import com.callevik.android.ui.ShowResultActivity;
import com.callevik.android.ui.alerts.rta.RealTimeAlertsActivity;
import com.callevik.android.ui.alerts.rta.RealTimeAlertsInjector;
import com.callevik.android.ui.alerts.rta.RealTimeAlertsPresenter;
import com.callevik.android.ui.alerts.rta.RealTimeAlertsPresenterFactory;
import com.callevik.android.ui.base.BasePresenter_MembersInjector;
import com.callevik.android.ui.base.BaseView;
import com.callevik.android.ui.camera.CameraActivity;
import com.callevik.android.ui.caseManagement.CaseManagementActivity;
import com.callevik.android.ui.caseManagement.CaseManagementInjector;
import com.callevik.android.ui.caseManagement.CaseManagementPresenter;
import com.callevik.android.ui.caseManagement.CaseManagementPresenterFactory;
import com.callevik.android.ui.caseManagement.CaseManagementView;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.ui.chat.ActivityChatScreenInjector;
import com.callevik.android.ui.chat.ActivityChatScreenPresenter;
import com.callevik.android.ui.chat.ActivityChatScreenPresenterFactory;
import com.callevik.android.ui.chat.gridview.GroupGridViewActivity;
import com.callevik.android.ui.chat.gridview.GroupGridViewActivityInjector;
import com.callevik.android.ui.chat.gridview.GroupGridViewActivityPresenter;
import com.callevik.android.ui.chat.gridview.GroupGridViewActivityPresenterFactory;
import com.callevik.android.ui.chat.mycreatedtask.MyCreatedTaskActivity;
import com.callevik.android.ui.chat.mycreatedtask.MyCreatedTaskInjector;
import com.callevik.android.ui.chat.mycreatedtask.MyCreatedTaskPresenter;
import com.callevik.android.ui.chat.mycreatedtask.MyCreatedTaskPresenterFactory;
import com.callevik.android.ui.chat.mycreatedtask.MyCreatedTaskView;
import com.callevik.android.ui.comments.CommentsActivity;
import com.callevik.android.ui.createPost.CreatePostActivity;
import com.callevik.android.ui.createPost.CreatePostPresenter;
import com.callevik.android.ui.createPost.CreatePostPresenterInjector;
import com.callevik.android.ui.createPost.CreatePostPresenter_Factory;
import com.callevik.android.ui.createPost.CreatePostView;
import com.callevik.android.ui.entityStatus.EntityStatusActivity;
import com.callevik.android.ui.entityStatus.EntityStatusActivityInjector;
import com.callevik.android.ui.entityStatus.EntityStatusPresenter;
import com.callevik.android.ui.entityStatus.EntityStatusPresenterFactory;
import com.callevik.android.ui.entityStatus.EntityStatusView;
import com.callevik.android.ui.feedPost.FeedAndPostActivity;
import com.callevik.android.ui.forceUpdate.ForceUpdateActivity;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.form.SubmitFormMembersInjector;
import com.callevik.android.ui.form.SubmitFormPresenter;
import com.callevik.android.ui.form.SubmitFormPresenter_Factory;
import com.callevik.android.ui.form.SubmitFormView;
import com.callevik.android.ui.form.fields.CanvasActivity;
import com.callevik.android.ui.form.fields.RichTextFieldActivity;
import com.callevik.android.ui.form.setting.FormSettingActivity;
import com.callevik.android.ui.form.setting.FormSettingActivityInjector;
import com.callevik.android.ui.form.setting.FormSettingPresenter;
import com.callevik.android.ui.form.setting.FormSettingPresenterFactory;
import com.callevik.android.ui.form.setting.FormSettingStoreInjector;
import com.callevik.android.ui.form.setting.FormSettingView;
import com.callevik.android.ui.htmlView.HTMLViewActivity;
import com.callevik.android.ui.login.ExpiryDetailsActivity;
import com.callevik.android.ui.login.LoginActivity;
import com.callevik.android.ui.login.LoginActivityInjector;
import com.callevik.android.ui.login.LoginDetailsActivity;
import com.callevik.android.ui.login.LoginPresenter;
import com.callevik.android.ui.login.LoginPresenter_Factory;
import com.callevik.android.ui.login.LoginView;
import com.callevik.android.ui.login.adfs.ADFSWebviewActivity;
import com.callevik.android.ui.login.base.LoginBasePresenterInjector;
import com.callevik.android.ui.login.emailPasswordLogin.EmailPasswordLoginPresenter;
import com.callevik.android.ui.login.emailPasswordLogin.EmailPasswordLoginPresenterFactory;
import com.callevik.android.ui.login.emailPasswordLogin.EmailPasswordLoginView;
import com.callevik.android.ui.login.enterCompany.EnterCompanyActivity;
import com.callevik.android.ui.login.forgetPassword.ForgetPasswordActivity;
import com.callevik.android.ui.login.phonePasswordLogin.PhonePasswordLoginPresenter;
import com.callevik.android.ui.login.phonePasswordLogin.PhonePasswordLoginPresenterFactory;
import com.callevik.android.ui.login.phonePasswordLogin.PhonePasswordLoginView;
import com.callevik.android.ui.login.signUp.SignUpDetailsActivity;
import com.callevik.android.ui.media.GalleryInFullScreenActivity;
import com.callevik.android.ui.media.GalleryInFullScreenPresenter;
import com.callevik.android.ui.media.GalleryPresenterFactory;
import com.callevik.android.ui.media.GalleryPresenterInjector;
import com.callevik.android.ui.mediaGroupMember.gallery.GalleryActivity;
import com.callevik.android.ui.migration.MigrationActivity;
import com.callevik.android.ui.migration.MigrationActivityInjector;
import com.callevik.android.ui.migration.MigrationPresenter;
import com.callevik.android.ui.migration.MigrationPresenter_Factory;
import com.callevik.android.ui.migration.MigrationView;
import com.callevik.android.ui.register.PresenterInjector;
import com.callevik.android.ui.register.RegisterActivity;
import com.callevik.android.ui.register.RegisterActivityPresenter;
import com.callevik.android.ui.register.RegisterActivityPresenter_Factory;
import com.callevik.android.ui.reports.ReportDataActivity;
import com.callevik.android.ui.reports.ReportPresenter;
import com.callevik.android.ui.reports.ReportPresenterInjector;
import com.callevik.android.ui.reports.ReportPresenterProvider;
import com.callevik.android.ui.reports.ReportView;
import com.callevik.android.ui.splash.SplashActivity;
import com.callevik.android.utils.scheduler.SchedulerProvider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import io.reactivex.disposables.CompositeDisposable;
import javax.inject.Provider;

/**
 * Dagger component that injects the activities and presenters of the activity scope,
 * taking its shared dependencies from the parent {@link AppComponent}.
 */
public final class DaggerActivityComponent implements ActivityComponent {
  /**
   * Every application-wide object comes from this parent. Nothing is cached here, so each
   * injection asks the parent again and gets whatever it returns at that moment.
   */
  private AppComponent parentComponent;

  /**
   * Wrapped in DoubleCheck, so this component holds one BaseView at most. Every presenter it
   * builds receives that same instance.
   */
  private Provider<BaseView> baseViewProvider;

  /**
   * Scoped the same way as the BaseView provider: one SchedulerProvider per component, shared by
   * all presenters built here.
   */
  private Provider<SchedulerProvider> utilsProvider;

  /**
   * One CompositeDisposable per component, passed to every presenter this component constructs.
   * Presenters from the same component therefore hold the same object.
   */
  private Provider<CompositeDisposable> disposableProvider;

  /**
   * Only build() calls this, after it has checked that both the module and the parent are set. The
   * fields below are never null once construction returns.
   */
  private DaggerActivityComponent(ComponentBuilder builder) {
    // initialize is the only place the parent and the three providers are assigned, and no method
    // reassigns them, so they stay fixed for the component's lifetime.
    initialize(builder);
  }

  /**
   * Entry point for callers. Both uiModule(...) and appComponent(...) must be called before
   * build(), or build() throws.
   */
  public static ComponentBuilder newBuilder() {
    // The builder's constructor is private, so this factory is the only way to obtain one; each
    // new builder starts with both inputs unset.
    return new ComponentBuilder();
  }

  /**
   * Nothing is created here. The three providers are lazy, so the module's factory methods first
   * run when a presenter is built. This must run before any inject or create method, which is why
   * the constructor calls it.
   */
  private void initialize(final ComponentBuilder builder) {
    // Assigned first because every inject method reads it. The builder has already rejected a null
    // parent.
    this.parentComponent = builder.parentComponentHolder;
    // DoubleCheck memoises: the first get() calls the factory, and later get() calls return that
    // first result, even across threads.
    this.baseViewProvider = DoubleCheck.provider(UiBaseFactory.create(builder.uiModule));
    // The three wrappers are independent; the first presenter built triggers the module calls in
    // argument order: BaseView first, then scheduler, then disposable.
    this.utilsProvider = DoubleCheck.provider(UtilsFactory.create(builder.uiModule));
    // A second component, made by a new builder, wraps the module's disposable factory again and
    // so calls it again when it builds its own first presenter.
    this.disposableProvider = DoubleCheck.provider(CompositeDisposableFactory.create(builder.uiModule));
  }

  /**
   * Sets the five base activity fields from the parent, then builds and attaches a new chat
   * presenter. The presenter is created only after all five lookups succeed, so a failed lookup
   * never constructs one.
   */
  private ActivityChatScreen injectChatScreenMembers(ActivityChatScreen instance) {
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    // The parent's getter is declared non-null. This check makes a null fail here, at injection
    // time, rather than later inside the activity. Setters that already ran stay applied to the
    // instance.
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    // Base fields are set in a fixed order: mapper, session, tracker, repository, permission
    // manager. A null from a later lookup leaves the earlier ones set and the rest unset.
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    // Reached only after the mapper has been set; if the parent has no session, the chat screen
    // keeps that mapper and gets nothing else from this call.
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    // Fourth base lookup. Counting the presenter's members step, one chat-screen injection queries
    // the parent eight times: five here and three for the presenter.
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    // Last base lookup, so this null check is the final point at which injection can stop before
    // createChatScreenPresenter reads the scoped providers.
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    // The presenter is attached last. A new one is built on every call, but its three constructor
    // arguments are the component-scoped instances.
    ActivityChatScreenInjector.injectPresenter(instance, createChatScreenPresenter());
    // injectChatScreen ignores this return value; the changes are visible on the screen object the
    // caller passed in.
    return instance;
  }

  /**
   * Base activity fields plus a new form-setting presenter. That presenter also receives a store,
   * set from a separate session lookup.
   */
  private FormSettingActivity injectFormSettingActivityMembers(FormSettingActivity instance) {
    // First of nine parent lookups for this screen: five for the activity here, then session,
    // mapper, repository and a second session inside the presenter's members step.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    // A null tracker stops injection with mapper and session already set, before the repository
    // holder, the permission manager or any form-setting presenter.
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    // After this check every remaining failure on this path comes from building the presenter,
    // since all five activity fields are about to be set.
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    // createFormSettingPresenter runs its own parent lookups. A null there throws after this
    // activity's base fields are already set.
    FormSettingActivityInjector.injectPresenter(instance, createFormSettingPresenter());
    // The activity now holds the presenter; no field of this component keeps a reference to it.
    return instance;
  }

  /**
   * Presenters get only three fields from the parent: session, mapper and repository. No tracker
   * and no permission manager reach them through this path.
   */
  private UserProfilePresenter<ContactMediaView> injectUserProfilePresenterMembers(
      UserProfilePresenter<ContactMediaView> instance) {
    // Presenters start with the session, whereas the activity paths start with the mapper; the
    // presenter order is session, mapper, repository.
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    // The session goes in through injectUserSession. It is the same object the activities receive
    // as their user session.
    BasePresenter_MembersInjector.injectUserSession(instance, userSession);
    // A null mapper here leaves the presenter holding only a session, and the exception ends
    // createUserProfilePresenter before the presenter reaches any activity.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BasePresenter_MembersInjector.injectObjectMapper(instance, objectMapper1);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    // The repository goes in through the data-manager injector. It is the same holder the
    // activities get through setRepositoryHolder.
    BasePresenter_MembersInjector.injectDataManager(instance, repository);
    // Returns the argument itself, so createUserProfilePresenter can ignore the result and keep
    // using its own variable.
    return instance;
  }

  /**
   * Fills the three base presenter fields on a chat-screen presenter that
   * createChatScreenPresenter has just constructed.
   */
  private ActivityChatScreenPresenter<Object> injectChatScreenPresenterMembers(
      ActivityChatScreenPresenter<Object> instance) {
    // These three lookups are separate from the five the chat screen made a moment earlier; the
    // parent is asked again rather than those values being passed along.
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BasePresenter_MembersInjector.injectUserSession(instance, userSession);
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BasePresenter_MembersInjector.injectObjectMapper(instance, objectMapper1);
    // A null repository leaves session and mapper set on this presenter, but the exception stops
    // it from being handed to the chat screen.
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BasePresenter_MembersInjector.injectDataManager(instance, repository);
    return instance;
  }

  /**
   * Base presenter fields, then the store.
   */
  private FormSettingPresenter<FormSettingView> injectFormSettingPresenterMembers(
      FormSettingPresenter<FormSettingView> instance) {
    // Four parent lookups happen in this method, two of them for the session.
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BasePresenter_MembersInjector.injectUserSession(instance, userSession);
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BasePresenter_MembersInjector.injectObjectMapper(instance, objectMapper1);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BasePresenter_MembersInjector.injectDataManager(instance, repository);
    // The session is fetched a second time rather than reusing userSession. The store and the base field
    // each hold whatever the parent returned on its own call.
    UserSession userSession2 = parentComponent.getUserSession();
    if (userSession2 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    // With a parent that returns one session object on every call, the store and the base session
    // field hold the same reference.
    FormSettingStoreInjector.injectStore(instance, userSession2);
    return instance;
  }

  /**
   * Base activity fields only. No presenter is built for this activity.
   */
  private ViewSharedContactActivity injectViewSharedContactMembers(
      ViewSharedContactActivity instance) {
    // No presenter follows, so these five parent lookups are the whole injection and the BaseView,
    // scheduler and disposable providers stay untouched.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    // Example: a null tracker here leaves the shared-contact screen with mapper and session set,
    // and the exception propagates out of injectViewSharedContact.
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    // This is the last null check on this path; after it only the permission-manager setter and
    // the return remain.
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    return instance;
  }

  /**
   * Base activity fields only. No presenter is attached.
   */
  private ActivityContactsList injectContactsListMembers(ActivityContactsList instance) {
    // The parent is asked on every call; injecting the same contacts list twice makes ten lookups
    // and runs every setter twice with the newer results.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    // Activities receive the repository holder through setRepositoryHolder, while presenters get
    // the parent's holder through the data-manager injector.
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    // injectContactsList drops this reference; the list passed in is the object that was changed.
    return instance;
  }

  /**
   * Base activity fields plus a new forward presenter. Each call builds a separate presenter.
   */
  private ForwardActivity injectForwardActivityMembers(ForwardActivity instance) {
    // Five base lookups here, then three more in the presenter's members step: eight parent calls
    // per injectForward.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    // A null permission manager stops injection before createForwardPresenter runs, so no forward
    // presenter is built for this activity.
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    // The argument is evaluated first, so if createForwardPresenter throws, this activity keeps
    // its base fields and has no forward presenter.
    ForwardActivityInjector.injectPresenter(instance, createForwardPresenter());
    return instance;
  }

  /**
   * Base activity fields only.
   */
  private ActivityCreateDirectory injectCreateDirectoryMembers(ActivityCreateDirectory instance) {
    // NullPointerException is unchecked, so a null from the parent escapes injectCreateDirectory
    // without any throws clause.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    // Activities are the only receivers of the tracker in this component, apart from the
    // group-member presenter, which gets it through its own members step.
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    // The permission manager goes to activities only; no presenter built here is given one.
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    return instance;
  }

  /**
   * Fills the three base presenter fields on a forward presenter built by createForwardPresenter.
   */
  private ForwardPresenter<Object> injectForwardPresenterMembers(ForwardPresenter<Object> instance) {
    // Runs once per createForwardPresenter, so every new forward presenter costs three separate
    // parent lookups.
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BasePresenter_MembersInjector.injectUserSession(instance, userSession);
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BasePresenter_MembersInjector.injectObjectMapper(instance, objectMapper1);
    // Every null check throws the same message, so only the stack trace line tells which of the
    // three lookups failed.
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BasePresenter_MembersInjector.injectDataManager(instance, repository);
    return instance;
  }

  /**
   * Base activity fields only. No presenter is attached.
   */
  private ActivityCreateForm injectCreateFormMembers(ActivityCreateForm instance) {
    // Reads only the parentComponent field and changes no state of this component, so repeated
    // injections of form-creation screens leave the component as it was.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    // The tracker set here is whatever the parent returns at this moment; getAnalyticsTracker on
    // this component asks again and may see a different object.
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    // Last statement before the return; from here the form-creation screen has all five base
    // fields.
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    return instance;
  }

  /**
   * Base activity fields only. This gallery gets no presenter, unlike the full-screen gallery
   * below.
   */
  private GalleryActivity injectGalleryActivityMembers(GalleryActivity instance) {
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    // A null session leaves the gallery holding only its mapper, and the exception reaches the
    // caller of injectGallery.
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    // Fourth of five lookups; on every activity path the repository holder is set before the
    // permission manager.
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    return instance;
  }

  /**
   * Base activity fields only.
   */
  private ActivityCreateGroup injectCreateGroupMembers(ActivityCreateGroup instance) {
    // Five parent calls per group-creation injection, and no call to the scoped providers.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    // If this returns null, the activity already has mapper, session and tracker, and gets no
    // repository holder or permission manager from this call.
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    return instance;
  }

  /**
   * Base activity fields plus a new full-screen gallery presenter from GalleryPresenterFactory.
   */
  private GalleryInFullScreenActivity injectGalleryInFullScreenMembers(
      GalleryInFullScreenActivity instance) {
    // The activity's five lookups come first; the full-screen gallery presenter then makes three
    // of its own, eight per injection.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    // A null here means the gallery presenter is never created, so in a new component the
    // BaseView, scheduler and disposable are still not built after this call.
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    // GalleryPresenterInjector receives the full-screen presenter from
    // createGalleryInFullScreenPresenter, a new one on every call.
    GalleryPresenterInjector.injectPresenter(instance, createGalleryInFullScreenPresenter());
    return instance;
  }

  /**
   * Base activity fields only.
   */
  private ActivityCreateGroupAddMember injectCreateGroupAddMemberMembers(
      ActivityCreateGroupAddMember instance) {
    // Calling this twice for one activity repeats all five lookups, and the setters run again with
    // the second call's values.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    // Example: with a null tracker, the add-member screen ends up with mapper and session from
    // this call and injection stops there.
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    // Once this passes, the add-member screen is guaranteed all five setter calls in this
    // invocation.
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    return instance;
  }

  /**
   * Fills the three base presenter fields on the full-screen gallery presenter.
   */
  private GalleryInFullScreenPresenter<Object> injectGalleryInFullScreenPresenterMembers(
      GalleryInFullScreenPresenter<Object> instance) {
    // The session handed to this presenter comes from a lookup separate from the one the gallery
    // activity made just before.
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BasePresenter_MembersInjector.injectUserSession(instance, userSession);
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BasePresenter_MembersInjector.injectObjectMapper(instance, objectMapper1);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    // The repository holder fills the presenter's data-manager slot; nothing else is passed for
    // it.
    BasePresenter_MembersInjector.injectDataManager(instance, repository);
    return instance;
  }

  /**
   * Base activity fields only.
   */
  private ActivityForm injectFormMembers(ActivityForm instance) {
    // The declared type ActivityForm selects this method at compile time, so any subclass passed
    // as ActivityForm receives exactly these five fields.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    // A null repository holder leaves mapper, session and tracker set on the form screen and the
    // permission manager unset.
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    return instance;
  }

  /**
   * Base activity fields plus a new grid-view presenter.
   */
  private GroupGridViewActivity injectGroupGridViewMembers(GroupGridViewActivity instance) {
    // Eight parent lookups per call: five here and three in the grid presenter's members step.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    // Only after this check does createGroupGridViewPresenter run and pull the scoped objects.
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    // The grid presenter shares its BaseView, scheduler and disposable with every other presenter
    // this component builds.
    GroupGridViewActivityInjector.injectPresenter(instance, createGroupGridViewPresenter());
    return instance;
  }

  /**
   * Base activity fields only. This overload's target type has no presenter here, while the
   * ForwardActivity overload does.
   */
  private ActivityForwardMessage injectForwardMessageMembers(ActivityForwardMessage instance) {
    // Unlike the ForwardActivity path, no scoped object is requested here, so this injection never
    // triggers the UiModule factories.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    // If the parent returns a null repository holder here, the forward-message screen keeps three
    // of its five base fields from this call.
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    // No presenter is set after this, so the forward-message screen's injection ends with the
    // permission manager.
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    return instance;
  }

  /**
   * Fills the three base presenter fields on the grid-view presenter.
   */
  private GroupGridViewActivityPresenter<Object> injectGroupGridViewPresenterMembers(
      GroupGridViewActivityPresenter<Object> instance) {
    // The grid presenter's constructor has already received the scoped objects; these three parent
    // values are added afterwards.
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BasePresenter_MembersInjector.injectUserSession(instance, userSession);
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BasePresenter_MembersInjector.injectObjectMapper(instance, objectMapper1);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    // Last of three; a null before this point leaves the presenter unattached, because the
    // exception ends createGroupGridViewPresenter.
    BasePresenter_MembersInjector.injectDataManager(instance, repository);
    return instance;
  }

  /**
   * The only presenter here that also receives the analytics tracker. It is set after the three
   * base presenter fields.
   */
  private ActivityGroupMemberPresenter<GroupMemberView> injectGroupMemberPresenterMembers(
      ActivityGroupMemberPresenter<GroupMemberView> instance) {
    // Four parent lookups here in all, one more than the other presenters because of the tracker.
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BasePresenter_MembersInjector.injectUserSession(instance, userSession);
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BasePresenter_MembersInjector.injectObjectMapper(instance, objectMapper1);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BasePresenter_MembersInjector.injectDataManager(instance, repository);
    // A fourth parent lookup. A null tracker throws after session, mapper and repository are
    // already set on the presenter.
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    // PresenterFieldInjector.injectPresenter receives the tracker, not a presenter; it is the one
    // extra value this presenter gets.
    PresenterFieldInjector.injectPresenter(instance, analyticsTracker);
    return instance;
  }

  /**
   * Base activity fields only.
   */
  private HTMLViewActivity injectHtmlViewMembers(HTMLViewActivity instance) {
    // Five lookups per HTML view injection, each a fresh call to the parent.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    // With a null tracker, the HTML view keeps mapper and session and gets no tracker, repository
    // holder or permission manager from this call.
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    // This setter completes the HTML view; the method attaches nothing else.
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    return instance;
  }

  /**
   * Base activity fields only.
   */
  private ActivityGroupMemberToAddList injectGroupMemberToAddListMembers(
      ActivityGroupMemberToAddList instance) {
    // The public method passes its argument straight through, so this runs once per
    // injectGroupMemberToAddList call.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    // A null permission manager stops injection with four of the five base fields already set on
    // this list screen.
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    return instance;
  }

  /**
   * Base activity fields only.
   */
  private ImageAnnotationActivity injectImageAnnotationMembers(ImageAnnotationActivity instance) {
    // Two image-annotation screens injected one after another each get their own lookups; they
    // share objects only if the parent returns the same ones.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    // A null repository holder here leaves the annotation screen without a holder or permission
    // manager from this call.
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    return instance;
  }

  /**
   * Base activity fields plus a new group-member presenter. That presenter also carries the
   * analytics tracker.
   */
  private ActivityGroupMembers injectGroupMembersMembers(ActivityGroupMembers instance) {
    // Nine parent lookups per call: five for the activity, then session, mapper, repository and
    // tracker for the presenter.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    // A null here keeps createGroupMemberPresenter from running, so neither the presenter nor its
    // tracker is set.
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    // The tracker therefore reaches this screen's objects twice: once through the base setter,
    // once inside its presenter.
    ActivityGroupMembersInjector.injectPresenter(instance, createGroupMemberPresenter());
    return instance;
  }

  /**
   * Base activity fields only.
   */
  private ImageViewerActivity injectImageViewerMembers(ImageViewerActivity instance) {
    // The image viewer needs no scoped object, so only the parent is consulted.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    // A null repository holder ends the injection after the tracker is set and before the
    // permission manager.
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    return instance;
  }

  /**
   * Base activity fields only.
   */
  private ActivityInvitations injectInvitationsMembers(ActivityInvitations instance) {
    // The invitations screen receives exactly the objects the parent returns; nothing is wrapped
    // or changed on the way.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    // The tracker check comes third, after mapper and session have already been set on the
    // invitations screen.
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    return instance;
  }

  /**
   * Base activity fields only.
   */
  private ImportDirectoryActivity injectImportDirectoryMembers(ImportDirectoryActivity instance) {
    // A NullPointerException from any of the five checks escapes to the caller of
    // injectImportDirectory; nothing here catches it.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    // Last lookup for the import screen; no presenter follows.
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    return instance;
  }

  /**
   * Base activity fields only.
   */
  private ActivitySelectCompany injectSelectCompanyMembers(ActivitySelectCompany instance) {
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    // A null session leaves the company-selection screen with only the mapper from this call.
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    // The permission manager is the only base field set after the repository holder.
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    return instance;
  }

  /**
   * Base activity fields only.
   */
  private JoinTagActivity injectJoinTagMembers(JoinTagActivity instance) {
    // Five parent calls, none cached; each injection of the join-tag screen goes back to the
    // parent.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    // Example: a null holder here leaves the join-tag screen with mapper, session and tracker from
    // this call.
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    return instance;
  }

  /**
   * Base activity fields only.
   */
  private ActivitySettings injectSettingsMembers(ActivitySettings instance) {
    // This path reads nothing but parentComponent, so it can run before any presenter-building
    // injection without creating the scoped objects.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    // Passing this check leaves only the final setter; the settings screen then has all five base
    // fields.
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    return instance;
  }

  /**
   * Base activity fields only.
   */
  private LedgerActivity injectLedgerMembers(LedgerActivity instance) {
    // Ledger injection makes five parent calls, one per base field.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    // If this lookup returns null, the ledger screen has mapper, session and tracker from this
    // call and lacks the other two.
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    return instance;
  }

  /**
   * Base activity fields only.
   */
  private ActivityShowAnswer injectShowAnswerMembers(ActivityShowAnswer instance) {
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    // Second lookup; a null session leaves the show-answer screen with only its mapper.
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    // After this setter the show-answer screen has its full set of base fields; nothing else is
    // injected.
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    return instance;
  }

  /**
   * Base activity fields only.
   */
  private LocationAttachmentActivity injectLocationAttachmentMembers(
      LocationAttachmentActivity instance) {
    // Mapper lookup first; a null here means nothing at all is set on the location-attachment
    // screen.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    // Repository lookup for the location screen, again a fresh parent call.
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    return instance;
  }

  /**
   * Base activity fields only. This ActivitySubmitForm gets no presenter. SubmitFormActivity,
   * handled further down, does get one.
   */
  private ActivitySubmitForm injectSubmitFormActivityMembers(ActivitySubmitForm instance) {
    // ActivitySubmitForm takes this presenter-less path; no scoped provider is read for it.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    // Fifth and last lookup; after it the screen's injection is complete.
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    return instance;
  }

  /**
   * Base activity fields plus a new login presenter. That presenter is built with the session and
   * mapper in its constructor as well as through members injection.
   */
  private LoginActivity injectLoginActivityMembers(LoginActivity instance) {
    // First of ten parent lookups for a login screen: five here, two in createLoginPresenter for
    // its constructor, three in the presenter's members step.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    // After this check the scoped objects are requested for the first time on this path, inside
    // createLoginPresenter.
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    // If the session or mapper lookup inside createLoginPresenter returns null, the login screen
    // keeps all five base fields and receives no presenter.
    LoginActivityInjector.injectPresenter(instance, createLoginPresenter());
    return instance;
  }

  /**
   * Base activity fields only.
   */
  private ActivityTagGroupDetail injectTagGroupDetailMembers(ActivityTagGroupDetail instance) {
    // The tag-group detail screen is fully injected after five parent lookups.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    // A null repository holder stops injection with three fields set on this screen.
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    return instance;
  }

  /**
   * Base activity fields only.
   */
  private LoginDetailsActivity injectLoginDetailsMembers(LoginDetailsActivity instance) {
    // Unlike LoginActivity, the login-details screen gets no presenter, so its injection costs
    // five lookups instead of ten.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    // Last null check on this path; the login-details screen then gets its permission manager.
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    return instance;
  }

  /**
   * Base activity fields only.
   */
  private ActivityTrackerInfo injectTrackerInfoMembers(ActivityTrackerInfo instance) {
    // The tracker-info screen is handled like every presenter-less activity: five lookups and five
    // setters.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    // The tracker set here matches what getAnalyticsTracker returns only if the parent gives the
    // same object both times.
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    return instance;
  }

  /**
   * Base presenter fields only; the login presenter has no members of its own to inject.
   */
  private LoginPresenter<LoginView> injectLoginPresenterMembers(LoginPresenter<LoginView> instance) {
    // A second session lookup for this presenter: createLoginPresenter has already passed one to
    // the constructor.
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BasePresenter_MembersInjector.injectUserSession(instance, userSession);
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    // Likewise the mapper reaches the login presenter twice, once as a constructor argument and
    // once through the base injector.
    BasePresenter_MembersInjector.injectObjectMapper(instance, objectMapper1);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BasePresenter_MembersInjector.injectDataManager(instance, repository);
    return instance;
  }

  /**
   * Base activity fields, then the mapper a second time through UpdateGroupNameInjector.
   */
  private ActivityUpdateGroupName injectUpdateGroupNameMembers(ActivityUpdateGroupName instance) {
    // Six lookups per call, the mapper twice: once for the base setter and once for
    // UpdateGroupNameInjector.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    // A null permission manager here stops injection before the second mapper lookup, so
    // UpdateGroupNameInjector is never called.
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    // A separate lookup. This second field holds whatever the parent returned on this call.
    ObjectMapper objectMapper2 = parentComponent.getObjectMapper();
    if (objectMapper2 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    // With a parent that returns one mapper object on every call, both mapper fields of this
    // activity hold the same reference.
    UpdateGroupNameInjector.injectObjectMapper(instance, objectMapper2);
    return instance;
  }

  /**
   * Base activity fields only.
   */
  private MediaActivity injectMediaMembers(MediaActivity instance) {
    // Five parent lookups for the media screen, in the same order as every activity here.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    // A null holder leaves the media screen with mapper, session and tracker from this call.
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    return instance;
  }

  /**
   * Base activity fields only. No presenter is attached.
   */
  private AdaniTileActivity injectAdaniTileMembers(AdaniTileActivity instance) {
    // The tile screen arrives through injectTile; this method sets its five base fields and
    // nothing else.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    // Last check on the tile path; once it passes, the final setter runs and the method returns.
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    return instance;
  }

  /**
   * Base activity fields plus a new migration presenter.
   */
  private MigrationActivity injectMigrationMembers(MigrationActivity instance) {
    // Eight lookups per call: five here, three in the migration presenter's members step.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    // The migration presenter comes from MigrationPresenter_Factory.newMigrationPresenter, built
    // from the scoped objects.
    MigrationActivityInjector.injectPresenter(instance, createMigrationPresenter());
    return instance;
  }

  /**
   * Base activity fields plus a new add-directory presenter.
   */
  private AddDirectoryActivity injectAddDirectoryMembers(AddDirectoryActivity instance) {
    // Five base lookups, then three more inside the add-directory presenter's members step.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    // AddDirectoryActivityInjector.inject attaches the presenter, which is built first, so a
    // failure while building it leaves the activity without one.
    AddDirectoryActivityInjector.inject(instance, createAddDirectoryPresenter());
    return instance;
  }

  /**
   * Fills the three base presenter fields on the migration presenter.
   */
  private MigrationPresenter<MigrationView> injectMigrationPresenterMembers(
      MigrationPresenter<MigrationView> instance) {
    // Each migration presenter triggers these three lookups on its own; nothing is carried over
    // from the activity's lookups.
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BasePresenter_MembersInjector.injectUserSession(instance, userSession);
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BasePresenter_MembersInjector.injectObjectMapper(instance, objectMapper1);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    // The holder fills the data-manager slot; with this the migration presenter is complete and
    // returned to createMigrationPresenter.
    BasePresenter_MembersInjector.injectDataManager(instance, repository);
    return instance;
  }

  /**
   * Builds a new chat presenter from the three scoped instances, then injects its fields. Members
   * injection runs after the constructor, so injected fields are still null while the constructor
   * runs.
   */
  private ActivityChatScreenPresenter<Object> createChatScreenPresenter() {
    // Arguments are evaluated left to right: in a new component the first presenter created calls
    // the module for BaseView, then scheduler, then disposable; later presenters get those same
    // three objects.
    ActivityChatScreenPresenter presenter = ActivityChatScreenPresenterFactory.create(
        baseViewProvider.get(), utilsProvider.get(), disposableProvider.get());
    // The variable is a raw type, so passing it to the typed members method and returning it as
    // ActivityChatScreenPresenter<Object> compiles as an unchecked conversion.
    injectChatScreenPresenterMembers(presenter);
    return presenter;
  }

  /**
   * Fills the three base presenter fields on the add-directory presenter.
   */
  private AddDirectoryPresenter<AddDirectoryView> injectAddDirectoryPresenterMembers(
      AddDirectoryPresenter<AddDirectoryView> instance) {
    // Called only from createAddDirectoryPresenter, after the presenter has been constructed with
    // the scoped objects.
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BasePresenter_MembersInjector.injectUserSession(instance, userSession);
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BasePresenter_MembersInjector.injectObjectMapper(instance, objectMapper1);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    // Third and last lookup; a null before here leaves the add-directory presenter unreturned.
    BasePresenter_MembersInjector.injectDataManager(instance, repository);
    return instance;
  }

  /**
   * Base activity fields plus a new created-task presenter.
   */
  private MyCreatedTaskActivity injectMyCreatedTaskMembers(MyCreatedTaskActivity instance) {
    // Eight parent calls per created-task injection: five here, three for its presenter.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    // The created-task presenter shares the component's BaseView, scheduler and disposable with
    // every other presenter built here.
    MyCreatedTaskInjector.injectPresenter(instance, createMyCreatedTaskPresenter());
    return instance;
  }

  /**
   * Constructs the group-member presenter from the scoped instances. Its members step adds the
   * analytics tracker on top of the base presenter fields.
   */
  private ActivityGroupMemberPresenter<GroupMemberView> createGroupMemberPresenter() {
    // newInstance is the factory method here; the created presenter receives the same three scoped
    // arguments as every other presenter in this component.
    ActivityGroupMemberPresenter presenter = ActivityGroupMemberPresenterFactory.newInstance(
        baseViewProvider.get(), utilsProvider.get(), disposableProvider.get());
    // The members step adds the tracker to the three base presenter fields, so building this
    // presenter costs four parent lookups.
    injectGroupMemberPresenterMembers(presenter);
    return presenter;
  }

  /**
   * Base activity fields only.
   */
  private AllKhataAccountHistoryActivity injectAllKhataAccountHistoryMembers(
      AllKhataAccountHistoryActivity instance) {
    // The account history screen takes the presenter-less path: five parent calls.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    // If the permission manager is null, the account history screen keeps the four fields set
    // above from this call.
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    return instance;
  }

  /**
   * Fills the three base presenter fields on the created-task presenter.
   */
  private MyCreatedTaskPresenter<MyCreatedTaskView> injectMyCreatedTaskPresenterMembers(
      MyCreatedTaskPresenter<MyCreatedTaskView> instance) {
    // Lookups are made in the order session, mapper, repository, the same as for every presenter
    // here.
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BasePresenter_MembersInjector.injectUserSession(instance, userSession);
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BasePresenter_MembersInjector.injectObjectMapper(instance, objectMapper1);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    // Once the holder is set, the created-task presenter goes back to createMyCreatedTaskPresenter
    // and on to the activity.
    BasePresenter_MembersInjector.injectDataManager(instance, repository);
    return instance;
  }

  /**
   * Constructs a new add-directory presenter from the scoped instances, then fills its base
   * fields.
   */
  private AddDirectoryPresenter<AddDirectoryView> createAddDirectoryPresenter() {
    // All three scoped objects are shared; two add-directory presenters built by one component
    // receive identical BaseView, scheduler and disposable references.
    AddDirectoryPresenter presenter = AddDirectoryPresenterFactory.create(
        baseViewProvider.get(), utilsProvider.get(), disposableProvider.get());
    // If a parent lookup inside returns null, this method never returns and the new presenter is
    // dropped.
    injectAddDirectoryPresenterMembers(presenter);
    return presenter;
  }

  /**
   * Base activity fields only.
   */
  private AlterLedgerActivity injectAlterLedgerMembers(AlterLedgerActivity instance) {
    // Five fresh lookups for the alter-ledger screen; nothing is reused from a ledger screen
    // injected earlier.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    // Last lookup; a null here leaves the alter-ledger screen without a permission manager from
    // this call.
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    return instance;
  }

  /**
   * Base activity fields only.
   */
  private MyTaskStatusActivity injectMyTaskStatusMembers(MyTaskStatusActivity instance) {
    // Presenter-less screen: mapper, session, tracker, repository holder and permission manager,
    // one parent call each.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    // Passing this check means the task-status screen will get all five base fields in this call.
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    return instance;
  }

  /**
   * Constructs a new case-management presenter. Its members are filled by
   * injectCaseManagementPresenterMembers, defined further down.
   */
  private CaseManagementPresenter<CaseManagementView> createCaseManagementPresenter() {
    // The factory call comes before members injection, so the case-management presenter already
    // holds its scoped objects when the three parent lookups start.
    CaseManagementPresenter presenter = CaseManagementPresenterFactory.create(
        baseViewProvider.get(), utilsProvider.get(), disposableProvider.get());
    // If any of those lookups returns null, this method never returns and the case-management
    // activity receives no presenter.
    injectCaseManagementPresenterMembers(presenter);
    return presenter;
  }

  /**
   * Base activity fields only.
   */
  private AttachLocationOnFormFieldActivity injectAttachLocationMembers(
      AttachLocationOnFormFieldActivity instance) {
    // The attach-location screen gets base fields only; the scoped providers are not read.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    // A null holder leaves this screen with three of its five base fields from this call.
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    return instance;
  }

  /**
   * Base activity fields only.
   */
  private MyTaskSubmissionActivity injectMyTaskSubmissionMembers(MyTaskSubmissionActivity instance) {
    // Five parent calls per task-submission injection.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    // Final lookup on this path; no presenter is built for the task-submission screen.
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    return instance;
  }

  /**
   * Constructs a new create-post presenter. A null from the parent in its members step throws
   * after construction, so the half-filled presenter is never returned.
   */
  private CreatePostPresenter<CreatePostView> createCreatePostPresenter() {
    // Shares the component's scoped objects with every other presenter; in a fresh component this
    // may be the call that first creates them.
    CreatePostPresenter presenter = CreatePostPresenter_Factory.create(
        baseViewProvider.get(), utilsProvider.get(), disposableProvider.get());
    // Three parent lookups follow here, after construction.
    injectCreatePostPresenterMembers(presenter);
    return presenter;
  }

  /**
   * Base activity fields only.
   */
  private BYVActivity injectBYVMembers(BYVActivity instance) {
    // The BYV screen is injected with base fields only.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    // A null holder stops the BYV injection after mapper, session and tracker.
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    return instance;
  }

  /**
   * Base activity fields only.
   */
  private NewChatActivity injectNewChatMembers(NewChatActivity instance) {
    // Five fresh parent lookups for the new-chat screen; no scoped object is requested.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    // After this check only the last setter remains; the new-chat screen gets no presenter.
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    return instance;
  }

  /**
   * Constructs a new email-password login presenter. Its members step also sets the login-base
   * session and mapper.
   */
  private EmailPasswordLoginPresenter<EmailPasswordLoginView> createEmailPasswordLoginPresenter() {
    // The email presenter built here for the fingerprint screen shares BaseView, scheduler and
    // disposable with the phone presenter built just before it.
    EmailPasswordLoginPresenter presenter = EmailPasswordLoginPresenterFactory.newInstance(
        baseViewProvider.get(), utilsProvider.get(), disposableProvider.get());
    // Its members step makes five parent lookups, two more than the plain base presenters because
    // of the login-base session and mapper.
    injectEmailPasswordLoginPresenterMembers(presenter);
    return presenter;
  }

  /**
   * Accepts any BaseActivity and sets only the five base fields. A subclass routed here gets none
   * of the presenters the type-specific methods attach.
   */
  private BaseActivity injectWorkerTaskMembers(BaseActivity instance) {
    // The declared parameter is BaseActivity, so any activity subtype can be passed; its runtime
    // class makes no difference to what is set.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    // Example: a null holder here leaves the activity with mapper, session and tracker from this
    // call, whatever its subtype.
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    // This is the last step; nothing type-specific is attempted afterwards.
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    return instance;
  }

  /**
   * Base activity fields only.
   */
  private OnBoardingActivity injectOnBoardingMembers(OnBoardingActivity instance) {
    // The onboarding screen takes the presenter-less path with five parent calls.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    // A null repository holder ends onboarding injection with three fields set.
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    return instance;
  }

  /**
   * Constructs a new entity-status presenter from the scoped instances, then fills its base
   * fields.
   */
  private EntityStatusPresenter<EntityStatusView> createEntityStatusPresenter() {
    // Constructed first from the scoped objects; the three parent lookups come afterwards in
    // injectEntityStatusPresenterMembers.
    EntityStatusPresenter presenter = EntityStatusPresenterFactory.create(
        baseViewProvider.get(), utilsProvider.get(), disposableProvider.get());
    // A null during those lookups discards this presenter, and the entity-status screen keeps only
    // its base fields.
    injectEntityStatusPresenterMembers(presenter);
    return presenter;
  }

  /**
   * Base activity fields only.
   */
  private BroadcastReportActivity injectBroadcastReportMembers(BroadcastReportActivity instance) {
    // Broadcast-report injection touches only the parent: five lookups, no presenter.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    // If this returns null, the broadcast-report screen keeps mapper, session and tracker from
    // this call.
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    return instance;
  }

  /**
   * Base activity fields only.
   */
  private PayActivity injectPayMembers(PayActivity instance) {
    // The pay screen gets the five base fields and nothing else.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    // Fourth lookup; a null holder leaves the pay screen without holder and permission manager
    // from this call.
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    return instance;
  }

  /**
   * Constructs a new form-setting presenter. Its members step also injects the store.
   */
  private FormSettingPresenter<FormSettingView> createFormSettingPresenter() {
    // The form-setting presenter shares the scoped objects with every other presenter in this
    // component.
    FormSettingPresenter presenter = FormSettingPresenterFactory.newInstance(
        baseViewProvider.get(), utilsProvider.get(), disposableProvider.get());
    // Its members step makes four lookups, since the store gets a session of its own.
    injectFormSettingPresenterMembers(presenter);
    return presenter;
  }

  /**
   * Base activity fields only.
   */
  private CanvasActivity injectCanvasMembers(CanvasActivity instance) {
    // Canvas injection: five parent calls and no scoped provider reads.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    // After this check the canvas screen gets its last base field.
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    return instance;
  }

  /**
   * Base activity fields only.
   */
  private PaymentActivity injectPaymentMembers(PaymentActivity instance) {
    // The payment screen is a base-fields-only path, distinct from the pay screen's path though
    // identical in steps.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    // A null permission manager leaves the payment screen with four base fields from this call.
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    return instance;
  }

  /**
   * Constructs a new forward presenter from the scoped instances.
   */
  private ForwardPresenter<Object> createForwardPresenter() {
    // Each call builds a separate forward presenter, but every one gets the same BaseView,
    // scheduler and disposable.
    ForwardPresenter presenter = ForwardPresenterFactory.create(
        baseViewProvider.get(), utilsProvider.get(), disposableProvider.get());
    // Three parent lookups follow; a null in any of them means this presenter is never returned.
    injectForwardPresenterMembers(presenter);
    return presenter;
  }

  /**
   * Base activity fields plus a new case-management presenter.
   */
  private CaseManagementActivity injectCaseManagementMembers(CaseManagementActivity instance) {
    // Eight lookups in all: five here, three for the case-management presenter.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    // If this returns null, createCaseManagementPresenter never runs.
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    // The case-management presenter is new per call but built from the component-wide scoped
    // objects.
    CaseManagementInjector.injectPresenter(instance, createCaseManagementPresenter());
    return instance;
  }

  /**
   * Base activity fields only.
   */
  private PaymentTermsAndConditionActivity injectPaymentTermsMembers(
      PaymentTermsAndConditionActivity instance) {
    // The terms screen takes the presenter-less path: five parent calls.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    // Last lookup for the terms screen; nothing follows but the setter and the return.
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    return instance;
  }

  /**
   * The factory here is GalleryPresenterFactory, and it returns the full-screen gallery presenter
   * type.
   */
  private GalleryInFullScreenPresenter<Object> createGalleryInFullScreenPresenter() {
    // Built from the three scoped objects by GalleryPresenterFactory.newInstance; members
    // injection then adds the three parent values.
    GalleryInFullScreenPresenter presenter = GalleryPresenterFactory.newInstance(
        baseViewProvider.get(), utilsProvider.get(), disposableProvider.get());
    // A null there throws after construction, and the gallery activity is left without a
    // presenter.
    injectGalleryInFullScreenPresenterMembers(presenter);
    return presenter;
  }

  /**
   * Fills the three base presenter fields on the case-management presenter.
   */
  private CaseManagementPresenter<CaseManagementView> injectCaseManagementPresenterMembers(
      CaseManagementPresenter<CaseManagementView> instance) {
    // Called from createCaseManagementPresenter right after the factory returns.
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BasePresenter_MembersInjector.injectUserSession(instance, userSession);
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BasePresenter_MembersInjector.injectObjectMapper(instance, objectMapper1);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    // The case-management presenter is complete once the holder is set.
    BasePresenter_MembersInjector.injectDataManager(instance, repository);
    return instance;
  }

  /**
   * Base presenter fields, then session and mapper again through LoginBasePresenterInjector. Each
   * is a separate parent lookup.
   */
  private PhonePasswordLoginPresenter<PhonePasswordLoginView> injectPhonePasswordLoginPresenterMembers(
      PhonePasswordLoginPresenter<PhonePasswordLoginView> instance) {
    // Five parent lookups happen in this method: three base fields, then a second session and a
    // second mapper for the login-base fields.
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BasePresenter_MembersInjector.injectUserSession(instance, userSession);
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BasePresenter_MembersInjector.injectObjectMapper(instance, objectMapper1);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    // With the base part done, a null in the two lookups below still throws; the fingerprint
    // screen then keeps no phone presenter.
    BasePresenter_MembersInjector.injectDataManager(instance, repository);
    // Fetched again rather than reusing userSession. The login-base field holds the result of its own
    // lookup.
    UserSession userSession2 = parentComponent.getUserSession();
    if (userSession2 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    LoginBasePresenterInjector.setSession(instance, userSession2);
    // A second mapper lookup for the login-base field. A null here throws after the session was
    // already set on it.
    ObjectMapper objectMapper2 = parentComponent.getObjectMapper();
    if (objectMapper2 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    LoginBasePresenterInjector.setObjectMapper(instance, objectMapper2);
    return instance;
  }

  /**
   * Constructs a new grid-view presenter from the scoped instances.
   */
  private GroupGridViewActivityPresenter<Object> createGroupGridViewPresenter() {
    // The grid presenter is built per call, with the component-wide scoped objects.
    GroupGridViewActivityPresenter presenter = GroupGridViewActivityPresenterFactory.newInstance(
        baseViewProvider.get(), utilsProvider.get(), disposableProvider.get());
    // Three parent lookups follow; any null means the presenter is dropped.
    injectGroupGridViewPresenterMembers(presenter);
    return presenter;
  }

  /**
   * Base activity fields only.
   */
  private ChatStatusActivity injectChatStatusMembers(ChatStatusActivity instance) {
    // The chat-status screen is injected with base fields only, unlike the chat screen, which also
    // gets a presenter.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    // A null holder stops chat-status injection with three fields set.
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    return instance;
  }

  /**
   * Fills the three base presenter fields on the poll presenter.
   */
  private PollPresenter<Object> injectPollPresenterMembers(PollPresenter<Object> instance) {
    // Poll presenters get the three base presenter fields and nothing more.
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BasePresenter_MembersInjector.injectUserSession(instance, userSession);
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BasePresenter_MembersInjector.injectObjectMapper(instance, objectMapper1);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    // Last of three; the poll presenter then returns to createPollPresenter.
    BasePresenter_MembersInjector.injectDataManager(instance, repository);
    return instance;
  }

  /**
   * The only presenter whose factory also takes the session and mapper. All lookups happen before
   * construction, so a null aborts before any presenter exists.
   */
  private LoginPresenter<LoginView> createLoginPresenter() {
    // The scoped objects are taken before any parent lookup, so even when the session check below
    // fails, this component's BaseView, scheduler and disposable have already been created.
    BaseView baseView = baseViewProvider.get();
    SchedulerProvider schedulerProvider = utilsProvider.get();
    CompositeDisposable compositeDisposable = disposableProvider.get();
    // Read here for the constructor. injectLoginPresenterMembers then looks the session up again
    // and sets it through the base injector.
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    // Argument order matters: BaseView, scheduler, disposables, session, mapper.
    LoginPresenter presenter = LoginPresenter_Factory.newInstance(baseView, schedulerProvider,
        compositeDisposable, userSession, objectMapper1);
    // Members injection sets session and mapper again from fresh lookups, so building a login
    // presenter makes five parent calls: two here, three inside injectLoginPresenterMembers.
    injectLoginPresenterMembers(presenter);
    return presenter;
  }

  /**
   * Base activity fields only.
   */
  private ChooseLanguageActivity injectChooseLanguageMembers(ChooseLanguageActivity instance) {
    // Choose-language injection: five parent calls, no presenter.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    // Once this passes, the language screen is guaranteed its last setter call.
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    return instance;
  }

  /**
   * Base activity fields plus a new poll presenter, attached through PollViewInjector.inject.
   */
  private PollViewActivity injectPollViewMembers(PollViewActivity instance) {
    // Eight lookups per poll view: five here and three for its presenter.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    // A null permission manager means createPollPresenter never runs for this screen.
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    // PollViewInjector.inject receives the poll presenter after it has been fully built.
    PollViewInjector.inject(instance, createPollPresenter());
    return instance;
  }

  /**
   * Constructs a new migration presenter from the scoped instances.
   */
  private MigrationPresenter<MigrationView> createMigrationPresenter() {
    // newMigrationPresenter is the factory method here; the arguments are the same three scoped
    // objects every presenter receives.
    MigrationPresenter presenter = MigrationPresenter_Factory.newMigrationPresenter(
        baseViewProvider.get(), utilsProvider.get(), disposableProvider.get());
    // Three parent lookups; a null from any of them drops this presenter.
    injectMigrationPresenterMembers(presenter);
    return presenter;
  }

  /**
   * Base activity fields only.
   */
  private CommentsActivity injectCommentsMembers(CommentsActivity instance) {
    // The comments screen gets base fields only: five parent calls.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    // A null repository holder leaves the comments screen with three base fields from this call.
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    return instance;
  }

  /**
   * Base activity fields plus a new profile presenter. That presenter also gets session and mapper
   * through ProfilePresenterSetters.
   */
  private ProfileActivity injectProfileMembers(ProfileActivity instance) {
    // Ten lookups per profile injection: five here and five inside the profile presenter's members
    // step.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    // A null permission manager stops injection before the profile presenter is built.
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    // The profile presenter's members step sets session and mapper twice, each from its own
    // lookup.
    ProfileActivityInjector.injectPresenter(instance, createProfilePresenter());
    return instance;
  }

  /**
   * Constructs a new created-task presenter from the scoped instances.
   */
  private MyCreatedTaskPresenter<MyCreatedTaskView> createMyCreatedTaskPresenter() {
    // The created-task presenter receives the shared scoped objects through newInstance.
    MyCreatedTaskPresenter presenter = MyCreatedTaskPresenterFactory.newInstance(
        baseViewProvider.get(), utilsProvider.get(), disposableProvider.get());
    // Three parent lookups follow; a null in any of them means this presenter is never attached.
    injectMyCreatedTaskPresenterMembers(presenter);
    return presenter;
  }

  /**
   * Base activity fields plus a new create-post presenter.
   */
  private CreatePostActivity injectCreatePostMembers(CreatePostActivity instance) {
    // Eight lookups for the create-post screen: five here, three for its presenter.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    // A null here leaves the create-post screen without a presenter and without a permission
    // manager from this call.
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    // The presenter comes from createCreatePostPresenter, evaluated before the injector call.
    CreatePostPresenterInjector.injectPresenter(instance, createCreatePostPresenter());
    return instance;
  }

  /**
   * Base activity fields only.
   */
  private ProfileAdditionalDetailsActivity injectProfileAdditionalDetailsMembers(
      ProfileAdditionalDetailsActivity instance) {
    // The additional-details screen is a presenter-less path: five parent calls.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    // After this check only the last setter remains for the additional-details screen.
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    return instance;
  }

  /**
   * Constructs a new phone-password login presenter. The fingerprint activity is its only consumer
   * in this component.
   */
  private PhonePasswordLoginPresenter<PhonePasswordLoginView> createPhonePasswordLoginPresenter() {
    // The phone presenter is built before the email presenter on the fingerprint screen, so in a
    // new component this call creates the scoped objects.
    PhonePasswordLoginPresenter presenter = PhonePasswordLoginPresenterFactory.create(
        baseViewProvider.get(), utilsProvider.get(), disposableProvider.get());
    // Five parent lookups follow inside the members step.
    injectPhonePasswordLoginPresenterMembers(presenter);
    return presenter;
  }

  /**
   * Fills the three base presenter fields on the create-post presenter.
   */
  private CreatePostPresenter<CreatePostView> injectCreatePostPresenterMembers(
      CreatePostPresenter<CreatePostView> instance) {
    // Runs after CreatePostPresenter_Factory.create has built the presenter.
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BasePresenter_MembersInjector.injectUserSession(instance, userSession);
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BasePresenter_MembersInjector.injectObjectMapper(instance, objectMapper1);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    // The create-post presenter is complete after this; it returns to createCreatePostPresenter.
    BasePresenter_MembersInjector.injectDataManager(instance, repository);
    return instance;
  }

  /**
   * Base presenter fields, then session and mapper again through ProfilePresenterSetters. Each
   * comes from a separate parent lookup.
   */
  private ProfilePresenter<ProfileView> injectProfilePresenterMembers(
      ProfilePresenter<ProfileView> instance) {
    // Five parent lookups in this method, two each for session and mapper and one for the
    // repository.
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BasePresenter_MembersInjector.injectUserSession(instance, userSession);
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BasePresenter_MembersInjector.injectObjectMapper(instance, objectMapper1);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BasePresenter_MembersInjector.injectDataManager(instance, repository);
    // The session is looked up again for ProfilePresenterSetters; the base field and this field
    // each hold the result of their own call.
    UserSession userSession2 = parentComponent.getUserSession();
    if (userSession2 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    ProfilePresenterSetters.setSession(instance, userSession2);
    // A null here throws after the ProfilePresenterSetters session has been set, and the profile
    // screen receives no presenter.
    ObjectMapper objectMapper2 = parentComponent.getObjectMapper();
    if (objectMapper2 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    ProfilePresenterSetters.setObjectMapper(instance, objectMapper2);
    return instance;
  }

  /**
   * Constructs a new poll presenter from the scoped instances.
   */
  private PollPresenter<Object> createPollPresenter() {
    // A new poll presenter per call, built with the component-wide scoped objects.
    PollPresenter presenter = PollPresenterFactory.create(
        baseViewProvider.get(), utilsProvider.get(), disposableProvider.get());
    // Three parent lookups follow; if any returns null, this presenter is dropped.
    injectPollPresenterMembers(presenter);
    return presenter;
  }

  /**
   * Base activity fields only.
   */
  private CreateTaskActivity injectCreateTaskMembers(CreateTaskActivity instance) {
    // Create-task injection: five parent calls, no presenter.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    // Last lookup for the create-task screen.
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    return instance;
  }

  /**
   * Base activity fields plus a new real-time alerts presenter.
   */
  private RealTimeAlertsActivity injectRealTimeAlertsMembers(RealTimeAlertsActivity instance) {
    // Eight lookups per real-time alerts screen: five here, three for its presenter.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    // A null here means createRealTimeAlertsPresenter is never called.
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    // RealTimeAlertsInjector.inject receives the presenter after its members step has completed.
    RealTimeAlertsInjector.inject(instance, createRealTimeAlertsPresenter());
    return instance;
  }

  /**
   * Constructs a new profile presenter. Its members step sets five fields, two of them duplicates
   * of the base ones.
   */
  private ProfilePresenter<ProfileView> createProfilePresenter() {
    // Built from the scoped objects; its members step then makes five parent lookups.
    ProfilePresenter presenter = ProfilePresenterFactory.newInstance(
        baseViewProvider.get(), utilsProvider.get(), disposableProvider.get());
    // If any of those five lookups returns null, the profile activity receives no presenter.
    injectProfilePresenterMembers(presenter);
    return presenter;
  }

  /**
   * Base activity fields only.
   */
  private CustomFilesList injectCustomFilesMembers(CustomFilesList instance) {
    // The files-list screen takes the base-only path: five parent calls.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    // A null holder stops the files-list injection with three fields set.
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    return instance;
  }

  /**
   * Fills the three base presenter fields on the real-time alerts presenter.
   */
  private RealTimeAlertsPresenter<Object> injectRealTimeAlertsPresenterMembers(
      RealTimeAlertsPresenter<Object> instance) {
    // Called only from createRealTimeAlertsPresenter, after construction.
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BasePresenter_MembersInjector.injectUserSession(instance, userSession);
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BasePresenter_MembersInjector.injectObjectMapper(instance, objectMapper1);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    // The real-time alerts presenter is complete once the holder is set.
    BasePresenter_MembersInjector.injectDataManager(instance, repository);
    return instance;
  }

  /**
   * Constructs a new real-time alerts presenter from the scoped instances.
   */
  private RealTimeAlertsPresenter<Object> createRealTimeAlertsPresenter() {
    // newInstance receives the shared BaseView, scheduler and disposable.
    RealTimeAlertsPresenter presenter = RealTimeAlertsPresenterFactory.newInstance(
        baseViewProvider.get(), utilsProvider.get(), disposableProvider.get());
    // Three parent lookups follow; a null drops this presenter.
    injectRealTimeAlertsPresenterMembers(presenter);
    return presenter;
  }

  /**
   * Base activity fields only.
   */
  private CustomGalleryActivity injectCustomGalleryMembers(CustomGalleryActivity instance) {
    // The custom gallery gets base fields only, like the plain gallery.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    // After this check the custom gallery is guaranteed its last setter call.
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    return instance;
  }

  /**
   * Base activity fields plus a new register presenter, attached through PresenterInjector.
   */
  private RegisterActivity injectRegisterMembers(RegisterActivity instance) {
    // Eight lookups per register screen: five here, three for the register presenter.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    // A null permission manager stops injection before the register presenter is built.
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    // PresenterInjector.injectPresenter attaches the register presenter built just before the
    // call.
    PresenterInjector.injectPresenter(instance, createRegisterPresenter());
    return instance;
  }

  /**
   * Constructs a new register presenter from the scoped instances.
   */
  private RegisterActivityPresenter<Object> createRegisterPresenter() {
    // The register presenter shares the scoped objects with every other presenter in this
    // component.
    RegisterActivityPresenter presenter = RegisterActivityPresenter_Factory.create(
        baseViewProvider.get(), utilsProvider.get(), disposableProvider.get());
    // Three parent lookups follow; a null in any of them means this method never returns.
    injectRegisterPresenterMembers(presenter);
    return presenter;
  }

  /**
   * Base activity fields only. No presenter is attached here.
   */
  private DashboardActivity injectDashboardMembers(DashboardActivity instance) {
    // The dashboard gets its five base fields and no presenter.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    // A null holder leaves the dashboard with mapper, session and tracker from this call.
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    return instance;
  }

  /**
   * Fills the three base presenter fields on the register presenter.
   */
  private RegisterActivityPresenter<Object> injectRegisterPresenterMembers(
      RegisterActivityPresenter<Object> instance) {
    // Register presenters receive session, mapper and repository in that order.
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BasePresenter_MembersInjector.injectUserSession(instance, userSession);
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BasePresenter_MembersInjector.injectObjectMapper(instance, objectMapper1);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    // Last step; the register presenter returns to createRegisterPresenter.
    BasePresenter_MembersInjector.injectDataManager(instance, repository);
    return instance;
  }

  /**
   * Constructs a new report presenter. The factory is ReportPresenterProvider.newInstance.
   */
  private ReportPresenter<ReportView> createReportPresenter() {
    // ReportPresenterProvider.providePresenter builds the presenter from the three scoped objects.
    ReportPresenter presenter = ReportPresenterProvider.providePresenter(
        baseViewProvider.get(), utilsProvider.get(), disposableProvider.get());
    // Members injection follows with three parent lookups.
    injectReportPresenterMembers(presenter);
    return presenter;
  }

  /**
   * Base presenter fields, then the login-base session and mapper, each from its own lookup.
   */
  private EmailPasswordLoginPresenter<EmailPasswordLoginView> injectEmailPasswordLoginPresenterMembers(
      EmailPasswordLoginPresenter<EmailPasswordLoginView> instance) {
    // Five parent lookups in this method: the three base fields, then a second session and a
    // second mapper for the login-base fields.
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BasePresenter_MembersInjector.injectUserSession(instance, userSession);
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BasePresenter_MembersInjector.injectObjectMapper(instance, objectMapper1);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BasePresenter_MembersInjector.injectDataManager(instance, repository);
    // A fresh session for the login-base field; with a parent that returns one object each time,
    // both session fields hold the same reference.
    UserSession userSession2 = parentComponent.getUserSession();
    if (userSession2 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    LoginBasePresenterInjector.setSession(instance, userSession2);
    // A null mapper here throws after the login-base session has been set, and the fingerprint
    // screen keeps only its phone presenter.
    ObjectMapper objectMapper2 = parentComponent.getObjectMapper();
    if (objectMapper2 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    LoginBasePresenterInjector.setObjectMapper(instance, objectMapper2);
    return instance;
  }

  /**
   * Base activity fields only.
   */
  private RegisterEnterpriseActivity injectRegisterEnterpriseMembers(
      RegisterEnterpriseActivity instance) {
    // The enterprise-registration screen gets base fields only: five parent calls.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    // Last lookup on this path; no presenter follows.
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    return instance;
  }

  /**
   * Constructs a new submit-form presenter from the scoped instances.
   */
  private SubmitFormPresenter<SubmitFormView> createSubmitFormPresenter() {
    // newInstance receives the shared scoped objects.
    SubmitFormPresenter presenter = SubmitFormPresenter_Factory.newInstance(
        baseViewProvider.get(), utilsProvider.get(), disposableProvider.get());
    // Three parent lookups follow; any null drops this presenter.
    injectSubmitFormPresenterMembers(presenter);
    return presenter;
  }

  /**
   * Base activity fields only.
   */
  private EnterCompanyActivity injectEnterCompanyMembers(EnterCompanyActivity instance) {
    // The enter-company screen takes the base-only path.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    // A null holder stops enter-company injection after the tracker has been set.
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    return instance;
  }

  /**
   * Base activity fields plus a new report presenter.
   */
  private ReportDataActivity injectReportDataMembers(ReportDataActivity instance) {
    // Eight lookups per report screen: five here, three for its presenter.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    // A null here means createReportPresenter never runs.
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    // ReportPresenterInjector receives a fully injected report presenter or nothing at all.
    ReportPresenterInjector.injectPresenter(instance, createReportPresenter());
    return instance;
  }

  /**
   * Constructs a new user-profile presenter. The presenter is typed for ContactMediaView.
   */
  private UserProfilePresenter<ContactMediaView> createUserProfilePresenter() {
    // The user-profile presenter is typed for ContactMediaView but built from the same scoped
    // objects as every other presenter.
    UserProfilePresenter presenter = UserProfilePresenterFactory.newInstance(
        baseViewProvider.get(), utilsProvider.get(), disposableProvider.get());
    // Three parent lookups follow, session first.
    injectUserProfilePresenterMembers(presenter);
    return presenter;
  }

  /**
   * Base activity fields plus a new entity-status presenter.
   */
  private EntityStatusActivity injectEntityStatusMembers(EntityStatusActivity instance) {
    // Eight lookups per entity-status screen: five here, three for its presenter.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    // A null permission manager stops injection before the entity-status presenter is built.
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    // The entity-status presenter is new per call but shares the component-wide scoped objects.
    EntityStatusActivityInjector.injectPresenter(instance, createEntityStatusPresenter());
    return instance;
  }

  /**
   * Fills the three base presenter fields on the report presenter.
   */
  private ReportPresenter<ReportView> injectReportPresenterMembers(ReportPresenter<ReportView> instance) {
    // Called only from createReportPresenter, after the provider has built the presenter.
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BasePresenter_MembersInjector.injectUserSession(instance, userSession);
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BasePresenter_MembersInjector.injectObjectMapper(instance, objectMapper1);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    // The report presenter is complete once the holder is set.
    BasePresenter_MembersInjector.injectDataManager(instance, repository);
    return instance;
  }

  /**
   * Fills the three base presenter fields on the entity-status presenter.
   */
  private EntityStatusPresenter<EntityStatusView> injectEntityStatusPresenterMembers(
      EntityStatusPresenter<EntityStatusView> instance) {
    // Entity-status presenters receive the three base presenter fields and nothing more.
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BasePresenter_MembersInjector.injectUserSession(instance, userSession);
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BasePresenter_MembersInjector.injectObjectMapper(instance, objectMapper1);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    // Last step; the presenter returns to createEntityStatusPresenter.
    BasePresenter_MembersInjector.injectDataManager(instance, repository);
    return instance;
  }

  /**
   * Base activity fields only.
   */
  private RichTextFieldActivity injectRichTextFieldMembers(RichTextFieldActivity instance) {
    // The rich-text screen gets base fields only: five parent calls.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    // A null holder leaves the rich-text screen with three base fields from this call.
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    return instance;
  }

  /**
   * Base activity fields only.
   */
  private ADFSWebviewActivity injectAdfsWebviewMembers(ADFSWebviewActivity instance) {
    // The ADFS web view takes the presenter-less path.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    // Last lookup; the web view then gets its permission manager and the method returns.
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    return instance;
  }

  /**
   * Base activity fields only.
   */
  private ExpiryDetailsActivity injectExpiryDetailsMembers(ExpiryDetailsActivity instance) {
    // The expiry-details screen gets its five base fields and nothing else.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    // A null holder stops expiry-details injection with three fields set.
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    return instance;
  }

  /**
   * Base activity fields only.
   */
  private SelectedForwardActivity injectSelectedForwardMembers(SelectedForwardActivity instance) {
    // The selected-forward screen gets no forward presenter; only ForwardActivity does.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    // Final lookup on the selected-forward path.
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    return instance;
  }

  /**
   * Base activity fields only.
   */
  private AboutUsActivity injectAboutUsMembers(AboutUsActivity instance) {
    // The about screen takes the base-only path: five parent calls.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    // A null holder leaves the about screen with mapper, session and tracker from this call.
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    return instance;
  }

  /**
   * Base activity fields only.
   */
  private FeedAndPostActivity injectFeedAndPostMembers(FeedAndPostActivity instance) {
    // The feed screen gets base fields only; no scoped provider is read for it.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    // After this check only the last setter remains for the feed screen.
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    return instance;
  }

  /**
   * Base activity fields only.
   */
  private ShareChartActivity injectShareChartMembers(ShareChartActivity instance) {
    // The share-chart screen is injected with base fields only.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    // A null holder stops share-chart injection after the tracker.
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    return instance;
  }

  /**
   * Base activity fields only.
   */
  private AboutUsWebViewActivity injectAboutUsWebViewMembers(AboutUsWebViewActivity instance) {
    // The about web view is a separate path from the about screen, with the same five steps.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    // Last lookup for the about web view.
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    return instance;
  }

  /**
   * Base activity fields plus two separate login presenters, phone first, then email. Both share
   * the same scoped BaseView, scheduler and disposables.
   */
  private FingerprintLoginActivity injectFingerprintLoginMembers(FingerprintLoginActivity instance) {
    // Fifteen parent lookups per fingerprint injection: five here and five inside each login
    // presenter's members step.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    // A null permission manager stops injection before either login presenter is built.
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    // Set before the email presenter is created. If creating the email presenter throws, this
    // phone presenter stays attached.
    FingerprintLoginInjector.injectPhonePresenter(instance, createPhonePasswordLoginPresenter());
    // Both presenters hold the same BaseView, scheduler and disposable references, since the
    // providers return their memoised objects.
    FingerprintLoginInjector.injectEmailPresenter(instance, createEmailPasswordLoginPresenter());
    return instance;
  }

  /**
   * Base activity fields only.
   */
  private ShowResultActivity injectShowResultMembers(ShowResultActivity instance) {
    // The show-result screen gets base fields only: five parent calls.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    // Final lookup on the show-result path.
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    return instance;
  }

  /**
   * Base activity fields only.
   */
  private AccountStatementActivity injectAccountStatementMembers(AccountStatementActivity instance) {
    // The account-statement screen takes the base-only path.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    // A null holder leaves the statement screen with three base fields from this call.
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    return instance;
  }

  /**
   * Base activity fields only.
   */
  private ForceUpdateActivity injectForceUpdateMembers(ForceUpdateActivity instance) {
    // The force-update screen is injected like any presenter-less activity; it needs no scoped
    // object.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    // After this check the force-update screen is guaranteed its last setter call.
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    return instance;
  }

  /**
   * Base activity fields only.
   */
  private SignUpDetailsActivity injectSignUpDetailsMembers(SignUpDetailsActivity instance) {
    // The sign-up details screen gets base fields only.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    // A null holder stops sign-up details injection after the tracker.
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    return instance;
  }

  /**
   * Base activity fields only.
   */
  private ActivityAllContacts injectAllContactsMembers(ActivityAllContacts instance) {
    // The all-contacts screen takes the base-only path, separate from the contacts list's path.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    // Last lookup for the all-contacts screen.
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    return instance;
  }

  /**
   * Base activity fields only.
   */
  private ForgetPasswordActivity injectForgetPasswordMembers(ForgetPasswordActivity instance) {
    // The forgot-password screen gets base fields only: five parent calls.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    // A null holder leaves this screen with mapper, session and tracker from this call.
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    return instance;
  }

  /**
   * Base activity fields plus a new submit-form presenter.
   */
  private SubmitFormActivity injectSubmitFormMembers(SubmitFormActivity instance) {
    // Eight lookups per submit-form screen: five here, three for its presenter.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    // A null permission manager means createSubmitFormPresenter never runs.
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    // SubmitFormMembersInjector attaches a presenter that already has its three base fields.
    SubmitFormMembersInjector.injectPresenter(instance, createSubmitFormPresenter());
    return instance;
  }

  /**
   * Base activity fields only.
   */
  private ActivityAssignee injectAssigneeMembers(ActivityAssignee instance) {
    // The assignee screen takes the base-only path.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    // Final lookup for the assignee screen.
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    return instance;
  }

  /**
   * Base activity fields only.
   */
  private FormInsightListActivity injectFormInsightListMembers(FormInsightListActivity instance) {
    // The form-insight list gets base fields only.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    // A null holder stops form-insight injection with three fields set.
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    return instance;
  }

  /**
   * Fills the three base presenter fields on the submit-form presenter.
   */
  private SubmitFormPresenter<SubmitFormView> injectSubmitFormPresenterMembers(
      SubmitFormPresenter<SubmitFormView> instance) {
    // Called only from createSubmitFormPresenter, after construction.
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BasePresenter_MembersInjector.injectUserSession(instance, userSession);
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BasePresenter_MembersInjector.injectObjectMapper(instance, objectMapper1);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    // The submit-form presenter is complete once the holder is set.
    BasePresenter_MembersInjector.injectDataManager(instance, repository);
    return instance;
  }

  /**
   * Base activity fields only.
   */
  private ActivityAssociatedUserAndGroupList injectAssociatedUserAndGroupListMembers(
      ActivityAssociatedUserAndGroupList instance) {
    // The associated-user list gets base fields only: five parent calls.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    // Final lookup on this path; no presenter follows.
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    return instance;
  }

  /**
   * Base activity fields only.
   */
  private FormSearchFilterActivity injectFormSearchFilterMembers(FormSearchFilterActivity instance) {
    // The search-filter screen takes the base-only path.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    // A null holder leaves the filter screen with three base fields from this call.
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    return instance;
  }

  /**
   * Base activity fields plus a new user-profile presenter.
   */
  private UserProfileActivity injectUserProfileMembers(UserProfileActivity instance) {
    // Eight lookups per user-profile screen: five here, three for its presenter.
    ObjectMapper objectMapper1 = parentComponent.getObjectMapper();
    if (objectMapper1 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setObjectMapper(instance, objectMapper1);
    UserSession userSession = parentComponent.getUserSession();
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setUserSession(instance, userSession);
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    if (analyticsTracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setAnalyticsTracker(instance, analyticsTracker);
    RepositoryHolder repository = parentComponent.getRepository();
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setRepositoryHolder(instance, repository);
    // A null permission manager stops injection before the user-profile presenter is built.
    FeaturePermissionManager featurePermissionManager = parentComponent.getFeaturePermissionManager();
    if (featurePermissionManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    BaseActivitySetters.setFeaturePermissionManager(instance, featurePermissionManager);
    // UserProfileInjector receives a fully injected presenter, or nothing if any lookup failed.
    UserProfileInjector.injectPresenter(instance, createUserProfilePresenter());
    return instance;
  }

  /**
   * One of two overloads with this name. The argument's declared type picks which one runs, and
   * only the ForwardActivity overload attaches a presenter.
   */
  @Override
  public void injectForwardMessage(ActivityForwardMessage activity) {
    injectForwardMessageMembers(activity);
  }

  /**
   * Base fields, then a login presenter built with session and mapper in its constructor; ten
   * parent lookups per call.
   */
  @Override
  public void injectLogin(LoginActivity activity) {
    injectLoginActivityMembers(activity);
  }

  /**
   * Base fields plus a submit-form presenter; eight parent lookups per call.
   */
  @Override
  public void injectSubmitForm(SubmitFormActivity activity) {
    injectSubmitFormMembers(activity);
  }

  /**
   * Five parent lookups, no presenter.
   */
  @Override
  public void injectInvitations(ActivityInvitations invitations) {
    injectInvitationsMembers(invitations);
  }

  @Override
  public void injectFeedAndPost(FeedAndPostActivity activity) {
    injectFeedAndPostMembers(activity);
  }

  /**
   * Base-fields-only path for the join-tag screen.
   */
  @Override
  public void injectJoinTag(JoinTagActivity activity) {
    injectJoinTagMembers(activity);
  }

  @Override
  public void injectChatStatus(ChatStatusActivity activity) {
    injectChatStatusMembers(activity);
  }

  /**
   * The plain gallery gets no presenter; injectGalleryInFullScreen is the path that attaches one.
   */
  @Override
  public void injectGallery(GalleryActivity activity) {
    injectGalleryActivityMembers(activity);
  }

  @Override
  public void injectViewSharedContact(ViewSharedContactActivity activity) {
    injectViewSharedContactMembers(activity);
  }

  /**
   * Base fields plus a register presenter attached through PresenterInjector.
   */
  @Override
  public void injectRegister(RegisterActivity activity) {
    injectRegisterMembers(activity);
  }

  @Override
  public void injectAccountStatement(AccountStatementActivity activity) {
    injectAccountStatementMembers(activity);
  }

  /**
   * Base fields plus an add-directory presenter.
   */
  @Override
  public void injectAddDirectory(AddDirectoryActivity activity) {
    injectAddDirectoryMembers(activity);
  }

  @Override
  public void injectPayment(PaymentActivity activity) {
    injectPaymentMembers(activity);
  }

  @Override
  public void injectForm(ActivityForm activity) {
    injectFormMembers(activity);
  }

  /**
   * Base fields plus a grid presenter; eight parent lookups.
   */
  @Override
  public void injectGroupGridView(GroupGridViewActivity activity) {
    injectGroupGridViewMembers(activity);
  }

  @Override
  public void injectLocationAttachment(LocationAttachmentActivity activity) {
    injectLocationAttachmentMembers(activity);
  }

  @Override
  public void injectEnterCompany(EnterCompanyActivity activity) {
    injectEnterCompanyMembers(activity);
  }

  /**
   * Five parent lookups, no presenter.
   */
  @Override
  public void injectCreateTask(CreateTaskActivity activity) {
    injectCreateTaskMembers(activity);
  }

  @Override
  public void injectLoginDetails(LoginDetailsActivity activity) {
    injectLoginDetailsMembers(activity);
  }

  @Override
  public void injectExpiryDetails(ExpiryDetailsActivity activity) {
    injectExpiryDetailsMembers(activity);
  }

  @Override
  public void injectCreateForm(ActivityCreateForm activity) {
    injectCreateFormMembers(activity);
  }

  @Override
  public void injectRichTextField(RichTextFieldActivity activity) {
    injectRichTextFieldMembers(activity);
  }

  /**
   * Base-fields-only path for the add-member screen.
   */
  @Override
  public void injectCreateGroupAddMember(ActivityCreateGroupAddMember activity) {
    injectCreateGroupAddMemberMembers(activity);
  }

  /**
   * The ForwardActivity overload. It attaches a new forward presenter on every call.
   */
  @Override
  public void injectForward(ForwardActivity activity) {
    injectForwardActivityMembers(activity);
  }

  /**
   * Five parent lookups for the BYV screen.
   */
  @Override
  public void injectBYV(BYVActivity activity) {
    injectBYVMembers(activity);
  }

  /**
   * Base fields plus a case-management presenter.
   */
  @Override
  public void injectCaseManagement(CaseManagementActivity activity) {
    injectCaseManagementMembers(activity);
  }

  /**
   * Base-fields-only path for the account history screen.
   */
  @Override
  public void injectAllKhataAccountHistory(
      AllKhataAccountHistoryActivity allKhataAccHistoryActivity) {
    injectAllKhataAccountHistoryMembers(allKhataAccHistoryActivity);
  }

  @Override
  public void injectSettings(ActivitySettings activitySettings) {
    injectSettingsMembers(activitySettings);
  }

  /**
   * Five parent lookups, no presenter.
   */
  @Override
  public void injectImageAnnotation(ImageAnnotationActivity activity) {
    injectImageAnnotationMembers(activity);
  }

  @Override
  public void injectBroadcastReport(BroadcastReportActivity activity) {
    injectBroadcastReportMembers(activity);
  }

  @Override
  public void injectMyTaskStatus(MyTaskStatusActivity activity) {
    injectMyTaskStatusMembers(activity);
  }

  @Override
  public void injectFormInsightList(FormInsightListActivity activity) {
    injectFormInsightListMembers(activity);
  }

  /**
   * Passes the parent's tracker through. A null from the parent becomes an immediate
   * NullPointerException.
   */
  @Override
  public AnalyticsTracker getAnalyticsTracker() {
    // Each call asks the parent again; two calls can yield different trackers if the parent's
    // answer changes between them.
    AnalyticsTracker returnValue = parentComponent.getAnalyticsTracker();
    if (returnValue == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    return returnValue;
  }

  @Override
  public void injectAboutUs(AboutUsActivity activity) {
    injectAboutUsMembers(activity);
  }

  /**
   * Base fields plus a created-task presenter.
   */
  @Override
  public void injectMyCreatedTask(MyCreatedTaskActivity myCreatedTaskActivity) {
    injectMyCreatedTaskMembers(myCreatedTaskActivity);
  }

  @Override
  public void injectADFSWebview(ADFSWebviewActivity activity) {
    injectAdfsWebviewMembers(activity);
  }

  @Override
  public void injectImportDirectory(ImportDirectoryActivity activity) {
    injectImportDirectoryMembers(activity);
  }

  /**
   * Passes the parent's session through with the same null check.
   */
  @Override
  public UserSession getUserSession() {
    // A fresh parent call each time; the result is not stored by this component.
    UserSession returnValue = parentComponent.getUserSession();
    if (returnValue == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    return returnValue;
  }

  @Override
  public void injectActivitySubmitForm(ActivitySubmitForm activity) {
    injectSubmitFormActivityMembers(activity);
  }

  @Override
  public void injectTile(AdaniTileActivity activity) {
    injectAdaniTileMembers(activity);
  }

  /**
   * Base fields plus an entity-status presenter.
   */
  @Override
  public void injectEntityStatus(EntityStatusActivity activity) {
    injectEntityStatusMembers(activity);
  }

  @Override
  public void injectPaymentTermsAndCondition(PaymentTermsAndConditionActivity activity) {
    injectPaymentTermsMembers(activity);
  }

  @Override
  public void injectLedger(LedgerActivity activity) {
    injectLedgerMembers(activity);
  }

  @Override
  public void injectHTMLView(HTMLViewActivity activity) {
    injectHtmlViewMembers(activity);
  }

  /**
   * Base fields plus a profile presenter; ten parent lookups per call.
   */
  @Override
  public void injectProfile(ProfileActivity activity) {
    injectProfileMembers(activity);
  }

  @Override
  public void injectAttachLocationOnFormField(AttachLocationOnFormFieldActivity activity) {
    injectAttachLocationMembers(activity);
  }

  /**
   * Passes the parent's repository holder through with the same null check.
   */
  @Override
  public RepositoryHolder getRepository() {
    // The same holder object the activities receive, as long as the parent returns the same one.
    RepositoryHolder returnValue = parentComponent.getRepository();
    if (returnValue == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    return returnValue;
  }

  @Override
  public void injectChooseLanguage(ChooseLanguageActivity activity) {
    injectChooseLanguageMembers(activity);
  }

  /**
   * Exposed to callers only. None of the inject methods here read the context.
   */
  @Override
  public Context getContext() {
    // The null check is the same as for the other pass-through getters.
    Context returnValue = parentComponent.getContext();
    if (returnValue == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    return returnValue;
  }

  @Override
  public void injectShareChart(ShareChartActivity shareChartActivity) {
    injectShareChartMembers(shareChartActivity);
  }

  @Override
  public void injectShowResult(ShowResultActivity showResultActivity) {
    injectShowResultMembers(showResultActivity);
  }

  @Override
  public void injectTagGroupDetail(ActivityTagGroupDetail activityTagGroupDetail) {
    injectTagGroupDetailMembers(activityTagGroupDetail);
  }

  @Override
  public void injectShowAnswer(ActivityShowAnswer activity) {
    injectShowAnswerMembers(activity);
  }

  @Override
  public void injectRegisterEnterprise(RegisterEnterpriseActivity activity) {
    injectRegisterEnterpriseMembers(activity);
  }

  @Override
  public void injectOnBoarding(OnBoardingActivity activity) {
    injectOnBoardingMembers(activity);
  }

  /**
   * Six lookups: five base fields plus a second mapper.
   */
  @Override
  public void injectUpdateGroupName(ActivityUpdateGroupName activity) {
    injectUpdateGroupNameMembers(activity);
  }

  /**
   * Base fields plus a migration presenter.
   */
  @Override
  public void injectMigration(MigrationActivity activity) {
    injectMigrationMembers(activity);
  }

  @Override
  public void injectCreateGroup(ActivityCreateGroup activity) {
    injectCreateGroupMembers(activity);
  }

  /**
   * Base fields plus a create-post presenter.
   */
  @Override
  public void injectCreatePost(CreatePostActivity activity) {
    injectCreatePostMembers(activity);
  }

  @Override
  public void injectForceUpdate(ForceUpdateActivity activity) {
    injectForceUpdateMembers(activity);
  }

  @Override
  public void injectCustomGallery(CustomGalleryActivity customGalleryActivity) {
    injectCustomGalleryMembers(customGalleryActivity);
  }

  @Override
  public void injectForgetPassword(ForgetPasswordActivity activity) {
    injectForgetPasswordMembers(activity);
  }

  @Override
  public void injectAlterLedger(AlterLedgerActivity alterLedgerActivity) {
    injectAlterLedgerMembers(alterLedgerActivity);
  }

  @Override
  public void injectMyTaskSubmission(MyTaskSubmissionActivity activity) {
    injectMyTaskSubmissionMembers(activity);
  }

  @Override
  public void injectAllContacts(ActivityAllContacts allContactsLayout) {
    injectAllContactsMembers(allContactsLayout);
  }

  /**
   * Base fields plus a real-time alerts presenter.
   */
  @Override
  public void injectRealTimeAlerts(RealTimeAlertsActivity activity) {
    injectRealTimeAlertsMembers(activity);
  }

  /**
   * Base fields plus a form-setting presenter; nine parent lookups per call.
   */
  @Override
  public void injectFormSetting(FormSettingActivity activity) {
    injectFormSettingActivityMembers(activity);
  }

  @Override
  public void injectAboutUsWebView(AboutUsWebViewActivity activity) {
    injectAboutUsWebViewMembers(activity);
  }

  /**
   * Passes the parent's permission manager through with the same null check.
   */
  @Override
  public FeaturePermissionManager getFeaturePermissionManager() {
    // A fresh parent call each time, checked for null before it is returned.
    FeaturePermissionManager returnValue = parentComponent.getFeaturePermissionManager();
    if (returnValue == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    return returnValue;
  }

  /**
   * Base fields plus a group-member presenter that also carries the tracker; nine parent lookups.
   */
  @Override
  public void injectGroupMembers(ActivityGroupMembers members) {
    injectGroupMembersMembers(members);
  }

  /**
   * Routes every BaseActivity to the base-fields-only path, whatever its runtime subclass.
   */
  @Override
  public void injectBaseActivity(BaseActivity baseActivity) {
    injectWorkerTaskMembers(baseActivity);
  }

  @Override
  public void injectAssociatedUserAndGroupList(ActivityAssociatedUserAndGroupList taskInfoFragment) {
    injectAssociatedUserAndGroupListMembers(taskInfoFragment);
  }

  @Override
  public void injectGroupMemberToAddList(ActivityGroupMemberToAddList taskInfoFragment) {
    injectGroupMemberToAddListMembers(taskInfoFragment);
  }

  @Override
  public void injectSignUpDetails(SignUpDetailsActivity activity) {
    injectSignUpDetailsMembers(activity);
  }

  /**
   * Base fields plus a report presenter.
   */
  @Override
  public void injectReportData(ReportDataActivity activity) {
    injectReportDataMembers(activity);
  }

  @Override
  public void injectPay(PayActivity activity) {
    injectPayMembers(activity);
  }

  @Override
  public void injectFormSearchFilter(FormSearchFilterActivity filterActivity) {
    injectFormSearchFilterMembers(filterActivity);
  }

  /**
   * Base fields plus a poll presenter attached through PollViewInjector.inject.
   */
  @Override
  public void injectPollView(PollViewActivity activity) {
    injectPollViewMembers(activity);
  }

  @Override
  public void injectSelectCompany(ActivitySelectCompany activity) {
    injectSelectCompanyMembers(activity);
  }

  @Override
  public void injectTrackerInfo(ActivityTrackerInfo activity) {
    injectTrackerInfoMembers(activity);
  }

  @Override
  public void injectSelectedForward(SelectedForwardActivity activity) {
    injectSelectedForwardMembers(activity);
  }

  /**
   * Base fields plus a chat presenter; eight parent lookups per call.
   */
  @Override
  public void injectChatScreen(ActivityChatScreen screen) {
    injectChatScreenMembers(screen);
  }

  /**
   * Passes the parent's mapper through with the same null check.
   */
  @Override
  public ObjectMapper getObjectMapper() {
    // A fresh parent call each time; two calls may return different mappers if the parent's answer
    // changes.
    ObjectMapper returnValue = parentComponent.getObjectMapper();
    if (returnValue == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    return returnValue;
  }

  @Override
  public void injectImageViewer(ImageViewerActivity activity) {
    injectImageViewerMembers(activity);
  }

  @Override
  public void injectNewChat(NewChatActivity newChatActivity) {
    injectNewChatMembers(newChatActivity);
  }

  @Override
  public void injectCreateDirectory(ActivityCreateDirectory activity) {
    injectCreateDirectoryMembers(activity);
  }

  @Override
  public void injectContactsList(ActivityContactsList activity) {
    injectContactsListMembers(activity);
  }

  /**
   * Base fields plus a phone and an email login presenter; fifteen parent lookups per call.
   */
  @Override
  public void injectFingerprintLogin(FingerprintLoginActivity activity) {
    injectFingerprintLoginMembers(activity);
  }

  @Override
  public void injectDashboard(DashboardActivity activity) {
    injectDashboardMembers(activity);
  }

  @Override
  public void injectCanvas(CanvasActivity activity) {
    injectCanvasMembers(activity);
  }

  @Override
  public void injectMedia(MediaActivity activity) {
    injectMediaMembers(activity);
  }

  /**
   * Base fields plus a user-profile presenter.
   */
  @Override
  public void injectUserProfile(UserProfileActivity activity) {
    injectUserProfileMembers(activity);
  }

  @Override
  public void injectCustomFilesList(CustomFilesList activity) {
    injectCustomFilesMembers(activity);
  }

  @Override
  public void injectAssignee(ActivityAssignee activity) {
    injectAssigneeMembers(activity);
  }

  @Override
  public void injectProfileAdditionalDetails(ProfileAdditionalDetailsActivity activity) {
    injectProfileAdditionalDetailsMembers(activity);
  }

  /**
   * Base fields plus a full-screen gallery presenter.
   */
  @Override
  public void injectGalleryInFullScreen(GalleryInFullScreenActivity activity) {
    injectGalleryInFullScreenMembers(activity);
  }

  @Override
  public void injectComments(CommentsActivity activity) {
    injectCommentsMembers(activity);
  }

  /**
   * Does nothing. An activity passed here receives no fields and no presenter.
   */
  @Override
  public void injectCamera(CameraActivity activity) {}

  /**
   * Does nothing. The activity passed here is left untouched.
   */
  @Override
  public void injectSplash(SplashActivity activity) {}

  /**
   * Collects the two required inputs. Calling a setter twice keeps the last value, and each
   * build() returns a new component with its own scoped instances.
   */
  public static final class ComponentBuilder {
    /**
     * Set only through uiModule(); null until then, which build() checks.
     */
    private UiModule uiModule;

    /**
     * Becomes the component's parentComponent in initialize; null until appComponent() is called.
     */
    private AppComponent parentComponentHolder;

    private ComponentBuilder() {}

    /**
     * Null is rejected immediately through Preconditions rather than at build().
     */
    public ComponentBuilder uiModule(UiModule uiModule) {
      // Preconditions.checkNotNull throws NullPointerException for a null module, so this field
      // never becomes null once set.
      Preconditions.checkNotNull(uiModule);
      this.uiModule = uiModule;
      return this;
    }

    /**
     * Null is rejected immediately, so build() only fails here if this was never called.
     */
    public ComponentBuilder appComponent(AppComponent appComponent) {
      // Same guard for the parent; the builder keeps the reference it was given.
      Preconditions.checkNotNull(appComponent);
      this.parentComponentHolder = appComponent;
      return this;
    }

    /**
     * Both inputs are checked before construction. The exception names the missing one by its
     * canonical class name.
     */
    public ActivityComponent build() {
      // The module is checked first, so with both inputs missing the message names UiModule.
      if (uiModule == null) {
        throw new IllegalStateException(UiModule.class.getCanonicalName() + " must be set");
      }
      // Reached only once a module is set; the message then names AppComponent.
      if (parentComponentHolder == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      // The component reads its inputs from this builder once, during initialize. Changing the
      // builder afterwards does not affect a component already built.
      return new DaggerActivityComponent(this);
    }
  }
}
