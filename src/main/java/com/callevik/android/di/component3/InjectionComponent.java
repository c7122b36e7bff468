/*
 * Supplies the members of many fragments and one dialog, plus a presenter for most of them, from
 * two sources: an ActivityComponent parent and three module-backed providers. The Builder must get
 * both a module and a parent before build creates the component; initialize then wraps the
 * module's BaseView, SchedulerProvider and CompositeDisposable factories so each is built once and
 * shared. Each public inject overload forwards to one private helper, which fills the five base
 * fragment slots from parent getters and, for most screens, calls one or two create methods. Each
 * create method builds a presenter from the three shared values and passes it to a matching inject
 * helper that fills its base slots and any login-base or chat-list extras. The six getters pass
 * parent values through after a null check.
 */
package com.callevik.android.di.component3;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.AllGroupMembersFragment;
import com.callevik.android.AllGroupMembersFragmentPresenter;
import com.callevik.android.AllGroupMembersPresenterFactory;
import com.callevik.android.AllGroupMembersPresenterInjector;
import com.callevik.android.GroupMemberListView;
import com.callevik.android.AssignedTaskListFragment;
import com.callevik.android.AssignedTaskListPresenter;
import com.callevik.android.AssignedTaskListPresenterFactory;
import com.callevik.android.AssignedTaskListPresenterInjector;
import com.callevik.android.ChooseLanguageFragment;
import com.callevik.android.FragmentAdaniHome;
import com.callevik.android.FragmentSettings;
import com.callevik.android.Fragments.MyCreatedTaskFragment;
import com.callevik.android.HomeNodeFragment;
import com.callevik.android.MasterDataFragment;
import com.callevik.android.MasterDataFragmentInjector;
import com.callevik.android.MessageTargetFragment;
import com.callevik.android.SimpleFragmentPresenter;
import com.callevik.android.SimpleFragmentPresenterFactory;
import com.callevik.android.ItemSelectionView;
import com.callevik.android.adapters.AssignedTasksFragment;
import com.callevik.android.api.ChatApi;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.di.providers.AppModule2;
import com.callevik.android.di.providers.BaseViewFactory;
import com.callevik.android.di.providers.CompositeDisposableFactory2;
import com.callevik.android.di.providers.TaskRunnerFactory;
import com.callevik.android.forwardMessage.ForwardFragment;
import com.callevik.android.forwardMessage.ForwardFragmentInjector;
import com.callevik.android.forwardMessage.ForwardFragmentPresenter;
import com.callevik.android.forwardMessage.ForwardFragmentPresenterFactory;
import com.callevik.android.forwardMessage.ForwardView;
import com.callevik.android.forwardMessage.SelectedForwardContactFragment;
import com.callevik.android.forwardMessage.SelectedForwardGroupFragment;
import com.callevik.android.mediaDirectory.MediaDirectoryFragment;
import com.callevik.android.mediaDirectory.MediaDirectoryView;
import com.callevik.android.mediaDirectory.MediaFragmentInjector;
import com.callevik.android.mediaDirectory.MediaPresenter;
import com.callevik.android.mediaDirectory.MediaPresenterFactory;
import com.callevik.android.ui.alerts.NotificationFragment;
import com.callevik.android.ui.alerts.NotificationPresenter;
import com.callevik.android.ui.alerts.NotificationPresenterFactory;
import com.callevik.android.ui.alerts.NotificationPresenterInjector;
import com.callevik.android.ui.alerts.NotificationView;
import com.callevik.android.ui.base.BaseFragment_MembersInjector;
import com.callevik.android.ui.base.BasePresenter_MembersInjector;
import com.callevik.android.ui.base.BaseView;
import com.callevik.android.ui.caseManagement.caseView.CaseView;
import com.callevik.android.ui.caseManagement.caseView.CaseViewFragment;
import com.callevik.android.ui.caseManagement.caseView.CaseViewFragmentInjector;
import com.callevik.android.ui.caseManagement.caseView.CaseViewPresenter;
import com.callevik.android.ui.caseManagement.caseView.CaseViewPresenterFactory;
import com.callevik.android.ui.caseManagement.formSubmissionList.FormSubmissionListFragment;
import com.callevik.android.ui.caseManagement.formSubmissionList.RelatedLinkFormSubmissionListFragmentInjector;
import com.callevik.android.ui.caseManagement.formSubmissionList.RelatedLinkFormSubmissionListPresenter;
import com.callevik.android.ui.caseManagement.formSubmissionList.RelatedLinkFormSubmissionListPresenterFactory;
import com.callevik.android.ui.caseManagement.relatedLinks.RelatedLinksFragment;
import com.callevik.android.ui.caseManagement.relatedLinks.RelatedLinksFragmentInjector;
import com.callevik.android.ui.caseManagement.relatedLinks.RelatedLinksPresenter;
import com.callevik.android.ui.caseManagement.relatedLinks.RelatedLinksPresenterFactory;
import com.callevik.android.ui.caseManagement.relatedLinks.RelatedLinksView;
import com.callevik.android.ui.chat.ChatListFragment;
import com.callevik.android.ui.chat.ChatListFragmentInjector;
import com.callevik.android.ui.chat.ChatListPresenter;
import com.callevik.android.ui.chat.ChatListPresenterFactory;
import com.callevik.android.ui.chat.ChatListPresenterInjector;
import com.callevik.android.ui.chat.ChatView;
import com.callevik.android.ui.chat.CreatedTaskInstancesPresenter;
import com.callevik.android.ui.chat.CreatedTaskInstancesPresenterFactory;
import com.callevik.android.ui.chat.TaskChatFragment;
import com.callevik.android.ui.chat.TaskChatFragmentInjector;
import com.callevik.android.ui.chat.gridview.fragment.GroupGridViewFragment;
import com.callevik.android.ui.chat.gridview.fragment.GroupGridViewFragmentInjector;
import com.callevik.android.ui.chat.gridview.fragment.GroupGridViewFragmentPresenter;
import com.callevik.android.ui.chat.gridview.fragment.GroupGridViewFragmentPresenterFactory;
import com.callevik.android.ui.chat.gridview.fragment.GroupGridViewFragmentView;
import com.callevik.android.ui.chat.searchfilter.SearchFilterFragment;
import com.callevik.android.ui.chat.searchfilter.SearchFilterFragmentInjector;
import com.callevik.android.ui.chat.searchfilter.SearchFilterPresenter;
import com.callevik.android.ui.chat.searchfilter.SearchFilterPresenterFactory;
import com.callevik.android.ui.chat.searchfilter.SearchFilterView;
import com.callevik.android.ui.comments.CommentsFragment;
import com.callevik.android.ui.comments.CommentsFragmentPresenter;
import com.callevik.android.ui.comments.CommentsFragmentPresenter_Factory;
import com.callevik.android.ui.comments.CommentsFragment_MembersInjector;
import com.callevik.android.ui.comments.CommentsView;
import com.callevik.android.ui.feedPost.FeedAndPostFragment;
import com.callevik.android.ui.feedPost.FeedAndPostInjector;
import com.callevik.android.ui.feedPost.FeedPostPresenter;
import com.callevik.android.ui.feedPost.FeedPostPresenterFactory;
import com.callevik.android.ui.feedPost.FeedPostView;
import com.callevik.android.ui.filter.FilterBottomSheetFragment;
import com.callevik.android.ui.filter.FilterColumnAdapter;
import com.callevik.android.ui.filter.FilterFragmentInjector;
import com.callevik.android.ui.filter.FilterPresenter;
import com.callevik.android.ui.filter.FilterPresenterFactory;
import com.callevik.android.ui.form.fields.parentfield.ParentFieldFragment;
import com.callevik.android.ui.form.fields.parentfield.ParentFieldInjector;
import com.callevik.android.ui.form.fields.parentfield.ParentFieldPresenter;
import com.callevik.android.ui.form.fields.parentfield.ParentFieldPresenter_Factory;
import com.callevik.android.ui.form.fields.parentfield.ParentFieldView;
import com.callevik.android.ui.groups.GroupListPresenter;
import com.callevik.android.ui.groups.GroupListPresenterFactory;
import com.callevik.android.ui.groups.GroupListPresenterInjector;
import com.callevik.android.ui.groups.GroupsFragment2;
import com.callevik.android.ui.htmlView.FragmentHtmlView;
import com.callevik.android.ui.login.LoginSuccessfulFragment;
import com.callevik.android.ui.login.adfs.ADFSWebviewFragment;
import com.callevik.android.ui.login.adfs.ADFSWebviewFragmentInjector;
import com.callevik.android.ui.login.adfs.ADFSWebviewPresenter;
import com.callevik.android.ui.login.adfs.ADFSWebviewPresenterFactory;
import com.callevik.android.ui.login.base.LoginBasePresenterInjector;
import com.callevik.android.ui.login.biometrics.EnableFingerprintFragment;
import com.callevik.android.ui.login.emailPasswordLogin.EmailPasswordLoginFragment;
import com.callevik.android.ui.login.emailPasswordLogin.EmailPasswordLoginInjector;
import com.callevik.android.ui.login.emailPasswordLogin.EmailPasswordLoginPresenter;
import com.callevik.android.ui.login.emailPasswordLogin.EmailPasswordLoginPresenterFactory;
import com.callevik.android.ui.login.emailPasswordLogin.EmailPasswordLoginView;
import com.callevik.android.ui.login.enterCompany.EnterCompanyFragment;
import com.callevik.android.ui.login.enterCompany.EnterCompanyFragmentInjector;
import com.callevik.android.ui.login.enterCompany.EnterCompanyPresenter;
import com.callevik.android.ui.login.enterCompany.EnterCompanyPresenterFactory;
import com.callevik.android.ui.login.enterCompany.EnterCompanyView;
import com.callevik.android.ui.login.forgetPassword.PasswordResetMessageFragment;
import com.callevik.android.ui.login.forgetPassword.createPassword.CreatePasswordFragment;
import com.callevik.android.ui.login.forgetPassword.createPassword.CreatePasswordFragment_MembersInjector;
import com.callevik.android.ui.login.forgetPassword.createPassword.CreatePasswordPresenter;
import com.callevik.android.ui.login.forgetPassword.createPassword.CreatePasswordPresenter_Factory;
import com.callevik.android.ui.login.forgetPassword.createPassword.CreatePasswordView;
import com.callevik.android.ui.login.forgetPassword.enterEmail.EnterEmailFragment;
import com.callevik.android.ui.login.forgetPassword.enterEmail.EnterEmailFragment_MembersInjector;
import com.callevik.android.ui.login.forgetPassword.enterEmail.EnterEmailPresenter;
import com.callevik.android.ui.login.forgetPassword.enterEmail.EnterEmailPresenter_Factory;
import com.callevik.android.ui.login.forgetPassword.enterEmailOTP.EnterEmailOTPFragment;
import com.callevik.android.ui.login.forgetPassword.enterEmailOTP.EnterEmailOTPFragmentInjector;
import com.callevik.android.ui.login.forgetPassword.enterEmailOTP.EnterEmailOTPPresenter;
import com.callevik.android.ui.login.forgetPassword.enterEmailOTP.EnterEmailOTPPresenterFactory;
import com.callevik.android.ui.login.forgetPassword.enterEmailOTP.EnterEmailOTPView;
import com.callevik.android.ui.login.forgetPassword.enterMobileNumber.EnterMobileNumberFragment;
import com.callevik.android.ui.login.forgetPassword.enterMobileNumber.EnterMobileNumberPresenter;
import com.callevik.android.ui.login.forgetPassword.enterMobileNumber.EnterMobileNumberPresenterFactory;
import com.callevik.android.ui.login.forgetPassword.enterMobileNumber.EnterMobileNumberPresenterInjector;
import com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP.EnterMobileNumberOTPFragment;
import com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP.EnterMobileNumberOTPFragmentInjector;
import com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP.EnterMobileNumberOTPPresenter;
import com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP.EnterMobileNumberOTPPresenterFactory;
import com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP.EnterMobileNumberOTPView;
import com.callevik.android.ui.login.initializingScreen.InitializingScreenFragment;
import com.callevik.android.ui.login.initializingScreen.InitializingScreenInjector;
import com.callevik.android.ui.login.initializingScreen.InitializingScreenPresenter;
import com.callevik.android.ui.login.initializingScreen.InitializingScreenPresenterFactory;
import com.callevik.android.ui.login.initializingScreen.InitializingScreenView;
import com.callevik.android.ui.login.phonePasswordLogin.PhonePasswordLoginFragment;
import com.callevik.android.ui.login.phonePasswordLogin.PhonePasswordLoginInjector;
import com.callevik.android.ui.login.phonePasswordLogin.PhonePasswordLoginPresenter;
import com.callevik.android.ui.login.phonePasswordLogin.PhonePasswordLoginPresenterFactory;
import com.callevik.android.ui.login.phonePasswordLogin.PhonePasswordLoginView;
import com.callevik.android.ui.login.signUp.signUpDetails.SignUpDetailsFragment;
import com.callevik.android.ui.login.signUp.signUpDetails.SignUpDetailsFragmentInjector;
import com.callevik.android.ui.login.signUp.signUpDetails.SignUpDetailsPresenter;
import com.callevik.android.ui.login.signUp.signUpDetails.SignUpDetailsPresenterFactory;
import com.callevik.android.ui.login.signUp.signUpDetails.SignUpDetailsView;
import com.callevik.android.ui.main.TaskAssigneeFragment;
import com.callevik.android.ui.main.TaskTemplateParentFragment;
import com.callevik.android.ui.media.fragments.GalleryAudioMediaFragment;
import com.callevik.android.ui.media.fragments.GalleryDocMediaFragment;
import com.callevik.android.ui.media.fragments.GalleryImageMediaFragment;
import com.callevik.android.ui.media.fragments.GalleryVideoMediaFragment;
import com.callevik.android.ui.reports.ReportPresenter;
import com.callevik.android.ui.reports.ReportPresenterProvider;
import com.callevik.android.ui.reports.ReportView;
import com.callevik.android.ui.reports.fragment.ReportDataDialog;
import com.callevik.android.ui.reports.fragment.ReportPresenterInjector;
import com.callevik.android.utils.scheduler.SchedulerProvider;

import com.callevik.android.tracking.AnalyticsTracker;
import com.callevik.android.types.UserSession;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.permissions.FeaturePermissionManager;
import dagger.internal.Preconditions;

/**
 * Implements FragmentComponent by pairing one inject overload per screen type with a private
 * helper chain, plus six getters that pass parent values through. No field holds per-screen state:
 * the only fields are the parent reference and the three memoized providers. One instance can
 * therefore inject any number of fragments, and every presenter it builds shares the same
 * BaseView, SchedulerProvider and CompositeDisposable with every other presenter from the same
 * component.
 */
public final class InjectionComponent implements FragmentComponent {
   /**
    * Memoized by DoubleCheck in initialize. The module's BaseView factory runs on the first get,
    * and every later presenter of this component receives that same BaseView as its first
    * constructor argument. Nothing calls get until the first create method runs, so injecting only
    * fragments without a presenter never builds a BaseView at all.
    */
   private javax.inject.Provider<BaseView> baseViewProvider;
   /**
    * Yields the CompositeDisposable passed as the third argument to every presenter
    * factory. It is set once in initialize and never reassigned.
    */
   private javax.inject.Provider<io.reactivex.disposables.CompositeDisposable> disposableProvider;
   /**
    * Memoized the same way as the BaseView provider, but built from TaskRunnerFactory over the
    * module. The single SchedulerProvider it holds is the second argument to every presenter
    * factory, so any state one presenter leaves on it is visible to every other presenter this
    * component creates.
    */
   private javax.inject.Provider<SchedulerProvider> schedulerProvider;
   /**
    * Read afresh by every inject helper and getter rather than copied into fields, so each call
    * sees whatever the parent returns at that moment. It comes from the Builder, whose setter
    * rejects null and whose build rejects an unset parent, so it is non-null for the whole life of
    * the component.
    */
   private ActivityComponent parentComponent;

   /**
    * Private, so the only way in is Builder.build, which has already checked that module and
    * parent are both set. All four fields are filled by initialize before the constructor returns,
    * so no inject or getter can run against a component whose providers are still unset.
    */
   private InjectionComponent(Builder builder) {
      this.initialize(builder);
   }

   /**
    * The factory call comes first and member injection second. The presenter's constructor
    * therefore sees only the three arguments passed to create; its user session, object mapper
    * and data manager are still unset while the constructor runs. Every create*Presenter in this
    * class keeps this order, so code that needs those members must not run from a presenter
    * constructor.
    */
   private ParentFieldPresenter<ParentFieldView> createParentFieldPresenter() {
      // Java evaluates the three arguments left to right, so the BaseView, SchedulerProvider and
      // CompositeDisposable providers are asked in that order, and the first such call in the
      // component's life triggers each module factory. If one of them throws, the providers to its
      // right are not reached for this call and no presenter object exists yet.
      ParentFieldPresenter presenter = ParentFieldPresenter_Factory.create(this.baseViewProvider.get(), this.schedulerProvider.get(), this.disposableProvider.get());
      // The inject helper fills the presenter in place and returns the same object, so its return
      // value can be ignored; by the time this line finishes, the presenter holds its base members
      // as well as its constructor values.
      this.injectParentFieldPresenter(presenter);
      return presenter;
   }

   /**
    * Base-only helper: the audio gallery fragment gets the five base values and no presenter, so
    * one inject costs five checked parent calls and never touches the three module-backed
    * providers or their lazily built values.
    */
   private GalleryAudioMediaFragment injectGalleryAudioMediaFragment2(GalleryAudioMediaFragment fragment) {
      // Each base slot is fed from one fixed parent getter, and two names do not line up:
      // analytics comes from getAnalyticsTracker and the data manager from getRepository.
      // Go by the getter, not the slot name, when editing. Each checkNotNull throws
      // NullPointerException with the given message if the parent returns null. Slots set before
      // the failing line stay set, and the ones after it are left unset.
      BaseFragment_MembersInjector.injectObjectMapper(fragment, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectUserSession(fragment, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectAnalytics(fragment, Preconditions.checkNotNull(this.parentComponent.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectDataManager(fragment, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectFeaturePermissionManager(fragment, Preconditions.checkNotNull(this.parentComponent.getFeaturePermissionManager(), "Cannot return null from a non-@Nullable component method"));
      return fragment;
   }

   private PhonePasswordLoginPresenter<PhonePasswordLoginView> createPhonePasswordLoginPresenter() {
      PhonePasswordLoginPresenter presenter = PhonePasswordLoginPresenterFactory.create(this.baseViewProvider.get(), this.schedulerProvider.get(), this.disposableProvider.get());
      this.injectPhonePasswordLoginPresenter(presenter);
      return presenter;
   }

   /**
    * Same body as the audio, image and video gallery helpers. Each exists separately because the
    * public inject overloads are chosen by the argument's static type, and each overload needs a
    * helper that takes its own fragment class. Five parent calls, no presenter, no module values.
    */
   private GalleryDocMediaFragment injectGalleryDocMediaFragment2(GalleryDocMediaFragment fragment) {
      BaseFragment_MembersInjector.injectObjectMapper(fragment, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectUserSession(fragment, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectAnalytics(fragment, Preconditions.checkNotNull(this.parentComponent.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectDataManager(fragment, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectFeaturePermissionManager(fragment, Preconditions.checkNotNull(this.parentComponent.getFeaturePermissionManager(), "Cannot return null from a non-@Nullable component method"));
      return fragment;
   }

   /**
    * Returns the non-generic RelatedLinkFormSubmissionListPresenter and builds it with newInstance
    * rather than create; both factory styles take the same three shared values in the same order.
    * It is created only by the form submission list helper, right after that fragment's chat-list
    * presenter.
    */
   private RelatedLinkFormSubmissionListPresenter createRelatedLinkFormSubmissionListPresenter() {
      RelatedLinkFormSubmissionListPresenter presenter = RelatedLinkFormSubmissionListPresenterFactory.newInstance(this.baseViewProvider.get(), this.schedulerProvider.get(), this.disposableProvider.get());
      this.injectRelatedLinkFormSubmissionListPresenter(presenter);
      return presenter;
   }

   /**
    * Base-only. The five base getters run in a fixed sequence of object mapper, session, analytics
    * tracker, repository and feature permissions; when several of them would return null, that
    * sequence decides which one's NullPointerException is thrown, always the earliest.
    */
   private GalleryImageMediaFragment injectGalleryImageMediaFragment2(GalleryImageMediaFragment fragment) {
      BaseFragment_MembersInjector.injectObjectMapper(fragment, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectUserSession(fragment, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectAnalytics(fragment, Preconditions.checkNotNull(this.parentComponent.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectDataManager(fragment, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectFeaturePermissionManager(fragment, Preconditions.checkNotNull(this.parentComponent.getFeaturePermissionManager(), "Cannot return null from a non-@Nullable component method"));
      return fragment;
   }

   /**
    * Called only from the related-links fragment helper, once per inject. Each fragment instance
    * therefore gets its own presenter object while sharing the component's single BaseView,
    * SchedulerProvider and CompositeDisposable with all other presenters of this component.
    */
   private RelatedLinksPresenter<RelatedLinksView> createRelatedLinksPresenter() {
      RelatedLinksPresenter presenter = RelatedLinksPresenterFactory.create(this.baseViewProvider.get(), this.schedulerProvider.get(), this.disposableProvider.get());
      this.injectRelatedLinksPresenter(presenter);
      return presenter;
   }

   /**
    * Base-only helper for the video gallery fragment. It neither creates a presenter nor reads a
    * module-backed value, so injecting one video fragment does not change anything another
    * fragment holds, apart from whatever the parent getters themselves do when called.
    */
   private GalleryVideoMediaFragment injectGalleryVideoMediaFragment2(GalleryVideoMediaFragment fragment) {
      BaseFragment_MembersInjector.injectObjectMapper(fragment, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectUserSession(fragment, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectAnalytics(fragment, Preconditions.checkNotNull(this.parentComponent.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectDataManager(fragment, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectFeaturePermissionManager(fragment, Preconditions.checkNotNull(this.parentComponent.getFeaturePermissionManager(), "Cannot return null from a non-@Nullable component method"));
      return fragment;
   }

   /**
    * Unlike the other create methods, this one goes through
    * ReportPresenterProvider.providePresenter rather than a factory class. The arguments and their
    * order are the same, and the result is then member-injected like any other presenter. It is
    * used only by the report data dialog helper.
    */
   private ReportPresenter<ReportView> createReportPresenter() {
      ReportPresenter presenter = ReportPresenterProvider.providePresenter(this.baseViewProvider.get(), this.schedulerProvider.get(), this.disposableProvider.get());
      this.injectReportPresenter(presenter);
      return presenter;
   }

   /**
    * Five base slots, then a grid-view presenter. Worked count per inject: 5 parent calls here
    * plus 3 inside injectGroupGridViewPresenter, eight checked parent calls in all, plus three
    * provider gets that return the component's shared values.
    */
   private GroupGridViewFragment injectGroupGridViewFragment2(GroupGridViewFragment fragment) {
      BaseFragment_MembersInjector.injectObjectMapper(fragment, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectUserSession(fragment, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectAnalytics(fragment, Preconditions.checkNotNull(this.parentComponent.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectDataManager(fragment, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectFeaturePermissionManager(fragment, Preconditions.checkNotNull(this.parentComponent.getFeaturePermissionManager(), "Cannot return null from a non-@Nullable component method"));
      // Built only after all five base slots are filled. If any base getter returns null, the
      // throw happens first and no presenter is created, so on a component that has not yet built
      // any presenter the module-backed providers stay untouched.
      GroupGridViewFragmentInjector.injectPresenter(fragment, this.createGroupGridViewPresenter());
      return fragment;
   }

   /**
    * Called once per search filter fragment inject. Each call returns a new presenter and nothing
    * caches it, so injecting the same fragment twice builds a second presenter and passes it to
    * the fragment's injector.
    */
   private SearchFilterPresenter<SearchFilterView> createSearchFilterPresenter() {
      SearchFilterPresenter presenter = SearchFilterPresenterFactory.create(this.baseViewProvider.get(), this.schedulerProvider.get(), this.disposableProvider.get());
      this.injectSearchFilterPresenter(presenter);
      return presenter;
   }

   /**
    * Presenter base slots differ from fragment base slots: three values in the order session,
    * object mapper, repository, with no analytics or feature-permission slot. A null from
    * getUserSession throws before the mapper or repository is read, leaving the presenter with
    * none of the three.
    */
   private GroupGridViewFragmentPresenter<GroupGridViewFragmentView> injectGroupGridViewPresenter(GroupGridViewFragmentPresenter<GroupGridViewFragmentView> presenter) {
      BasePresenter_MembersInjector.injectUserSession(presenter, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BasePresenter_MembersInjector.injectObjectMapper(presenter, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BasePresenter_MembersInjector.injectDataManager(presenter, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      return presenter;
   }

   /**
    * Login-type presenter: after the factory call it goes through the login-base injection as well
    * as the base one, so one call makes five checked parent calls and three provider gets.
    */
   private SignUpDetailsPresenter<SignUpDetailsView> createSignUpDetailsPresenter() {
      SignUpDetailsPresenter presenter = SignUpDetailsPresenterFactory.create(this.baseViewProvider.get(), this.schedulerProvider.get(), this.disposableProvider.get());
      this.injectSignUpDetailsPresenter(presenter);
      return presenter;
   }

   /**
    * Typed with Object as its view parameter, as are several other presenters here. Java erases
    * that parameter, so nothing at run time checks which view the presenter is later given; the
    * type only matters to the compiler at this signature.
    */
   private GroupListPresenter<Object> injectGroupListPresenter(GroupListPresenter<Object> presenter) {
      BasePresenter_MembersInjector.injectUserSession(presenter, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BasePresenter_MembersInjector.injectObjectMapper(presenter, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BasePresenter_MembersInjector.injectDataManager(presenter, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      return presenter;
   }

   /**
    * Built for the master data fragment only. The factory is named after SimpleFragmentPresenter
    * while the fragment side uses MasterDataFragmentInjector, so trace this pair by both names
    * when changing either side.
    */
   private SimpleFragmentPresenter<ItemSelectionView> createSimpleFragmentPresenter() {
      SimpleFragmentPresenter presenter = SimpleFragmentPresenterFactory.create(this.baseViewProvider.get(), this.schedulerProvider.get(), this.disposableProvider.get());
      this.injectSimpleFragmentPresenter(presenter);
      return presenter;
   }

   /**
    * Base-only: a home-node fragment gets the five parent values and nothing from the module, so
    * it can be injected before any presenter of this component has ever been created.
    */
   private HomeNodeFragment injectHomeNodeFragment(HomeNodeFragment fragment) {
      BaseFragment_MembersInjector.injectObjectMapper(fragment, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectUserSession(fragment, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectAnalytics(fragment, Preconditions.checkNotNull(this.parentComponent.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectDataManager(fragment, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectFeaturePermissionManager(fragment, Preconditions.checkNotNull(this.parentComponent.getFeaturePermissionManager(), "Cannot return null from a non-@Nullable component method"));
      return fragment;
   }

   /**
    * Runs once, from the constructor. The parent is stored first, then each module factory is
    * wrapped; the module is kept in no field and lives on only inside the three factories.
    * Wrapping is lazy, so a module whose factories would fail does not fail here but on the first
    * create method that asks for the value.
    */
   private void initialize(Builder builder) {
      this.parentComponent = builder.parentComponent;
      // DoubleCheck.provider caches the first value the factory returns, making the BaseView a
      // per-component single instance. A second component built from the same module has its own
      // cache, so it shares a BaseView with this one only if the module itself hands back the same
      // object.
      this.baseViewProvider = dagger.internal.DoubleCheck.provider(BaseViewFactory.create(builder.module));
      // The scheduler comes from TaskRunnerFactory even though the field is named after
      // SchedulerProvider; change this line when presenters should get their SchedulerProvider
      // from somewhere else.
      this.schedulerProvider = dagger.internal.DoubleCheck.provider(TaskRunnerFactory.create(builder.module));
      // One CompositeDisposable for the whole component. Every presenter receives this same
      // container, so clearing or disposing it through any one presenter also disposes what the
      // others added to it, and a disposed container disposes anything added to it later.
      this.disposableProvider = dagger.internal.DoubleCheck.provider(CompositeDisposableFactory2.create(builder.module));
   }

   /**
    * Login-flow screen: five base slots, then a presenter that takes the login-base path. Worked
    * count per inject: 5 here plus 3 base and 2 login-base calls in the presenter helper, ten
    * checked parent calls.
    */
   private InitializingScreenFragment injectInitializingScreenFragment2(InitializingScreenFragment fragment) {
      BaseFragment_MembersInjector.injectObjectMapper(fragment, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectUserSession(fragment, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectAnalytics(fragment, Preconditions.checkNotNull(this.parentComponent.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectDataManager(fragment, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectFeaturePermissionManager(fragment, Preconditions.checkNotNull(this.parentComponent.getFeaturePermissionManager(), "Cannot return null from a non-@Nullable component method"));
      InitializingScreenInjector.injectPresenter(fragment, this.createInitializingScreenPresenter());
      return fragment;
   }

   /**
    * Same shape as the other login fragments. The presenter is an ADFSWebviewPresenter with Object
    * as its view type, so the fragment's injector receives a presenter whose view type is not
    * fixed by this class.
    */
   private ADFSWebviewFragment injectADFSWebviewFragment2(ADFSWebviewFragment fragment) {
      BaseFragment_MembersInjector.injectObjectMapper(fragment, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectUserSession(fragment, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectAnalytics(fragment, Preconditions.checkNotNull(this.parentComponent.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectDataManager(fragment, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectFeaturePermissionManager(fragment, Preconditions.checkNotNull(this.parentComponent.getFeaturePermissionManager(), "Cannot return null from a non-@Nullable component method"));
      ADFSWebviewFragmentInjector.injectPresenter(fragment, this.createADFSWebviewPresenter());
      return fragment;
   }

   /**
    * Login-type presenters get the three base members and then two more through the login-base
    * injector: a session fed from getUserSession and the object mapper again. Each value comes from its
    * own parent call. If the parent hands out a fresh instance per call, the base slot and the
    * login-base slot end up holding different instances.
    */
   private InitializingScreenPresenter<InitializingScreenView> injectInitializingScreenPresenter(InitializingScreenPresenter<InitializingScreenView> presenter) {
      BasePresenter_MembersInjector.injectUserSession(presenter, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BasePresenter_MembersInjector.injectObjectMapper(presenter, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BasePresenter_MembersInjector.injectDataManager(presenter, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      // This is a separate getUserSession call from the base one three lines up. A null here
      // surfaces only after the three base slots are already set, leaving the presenter with its
      // base members but without the login-base session or mapper.
      LoginBasePresenterInjector.setSession(presenter, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      LoginBasePresenterInjector.setObjectMapper(presenter, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      return presenter;
   }

   /**
    * Base members, then the login-base session (from getUserSession) and a second object mapper.
    */
   private ADFSWebviewPresenter<Object> injectADFSWebviewPresenter(ADFSWebviewPresenter<Object> presenter) {
      BasePresenter_MembersInjector.injectUserSession(presenter, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BasePresenter_MembersInjector.injectObjectMapper(presenter, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BasePresenter_MembersInjector.injectDataManager(presenter, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      // Login-base setters run only after the data manager slot is filled, so any code inside them
      // can rely on the session, object mapper and data manager already being present on the
      // presenter.
      LoginBasePresenterInjector.setSession(presenter, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      LoginBasePresenterInjector.setObjectMapper(presenter, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      return presenter;
   }

   /**
    * Although it sits with the login screens, this fragment gets only the five base values and no
    * presenter, so nothing on the login-base path runs when it is injected.
    */
   private LoginSuccessfulFragment injectLoginSuccessfulFragment2(LoginSuccessfulFragment fragment) {
      BaseFragment_MembersInjector.injectObjectMapper(fragment, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectUserSession(fragment, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectAnalytics(fragment, Preconditions.checkNotNull(this.parentComponent.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectDataManager(fragment, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectFeaturePermissionManager(fragment, Preconditions.checkNotNull(this.parentComponent.getFeaturePermissionManager(), "Cannot return null from a non-@Nullable component method"));
      return fragment;
   }

   /**
    * Five base slots, then a presenter handed over through
    * AllGroupMembersPresenterInjector.setPresenter. Eight checked parent calls per inject: five
    * here and three in the presenter helper.
    */
   private AllGroupMembersFragment injectAllGroupMembersFragment2(AllGroupMembersFragment fragment) {
      BaseFragment_MembersInjector.injectObjectMapper(fragment, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectUserSession(fragment, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectAnalytics(fragment, Preconditions.checkNotNull(this.parentComponent.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectDataManager(fragment, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectFeaturePermissionManager(fragment, Preconditions.checkNotNull(this.parentComponent.getFeaturePermissionManager(), "Cannot return null from a non-@Nullable component method"));
      AllGroupMembersPresenterInjector.setPresenter(fragment, this.createAllGroupMembersFragmentPresenter());
      return fragment;
   }

   /**
    * The presenter goes in through MediaFragmentInjector.inject rather than an injectPresenter
    * method. Like the others, it is created after the five base slots and carries the three shared
    * module values in its constructor.
    */
   private MediaDirectoryFragment injectMediaDirectoryFragment(MediaDirectoryFragment fragment) {
      BaseFragment_MembersInjector.injectObjectMapper(fragment, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectUserSession(fragment, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectAnalytics(fragment, Preconditions.checkNotNull(this.parentComponent.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectDataManager(fragment, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectFeaturePermissionManager(fragment, Preconditions.checkNotNull(this.parentComponent.getFeaturePermissionManager(), "Cannot return null from a non-@Nullable component method"));
      MediaFragmentInjector.inject(fragment, this.createMediaPresenter());
      return fragment;
   }

   /**
    * Three base presenter slots and nothing else; the presenter's constructor already received the
    * shared BaseView, scheduler and disposable container from
    * createAllGroupMembersFragmentPresenter before this runs.
    */
   private AllGroupMembersFragmentPresenter<GroupMemberListView> injectAllGroupMembersFragmentPresenter(AllGroupMembersFragmentPresenter<GroupMemberListView> presenter) {
      BasePresenter_MembersInjector.injectUserSession(presenter, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BasePresenter_MembersInjector.injectObjectMapper(presenter, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BasePresenter_MembersInjector.injectDataManager(presenter, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      return presenter;
   }

   /**
    * Plain presenter path: session, object mapper and repository are each read from the parent at
    * call time. A presenter injected later therefore gets whatever the parent returns then, while
    * presenters injected earlier keep the values they were given.
    */
   private MediaPresenter<MediaDirectoryView> injectMediaPresenter(MediaPresenter<MediaDirectoryView> presenter) {
      BasePresenter_MembersInjector.injectUserSession(presenter, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BasePresenter_MembersInjector.injectObjectMapper(presenter, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BasePresenter_MembersInjector.injectDataManager(presenter, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      return presenter;
   }

   /**
    * Gets two presenters on one inject: a chat-list presenter and then an assigned-task-list
    * presenter, each from its own create method. Worked count: 5 base calls, 5 for the chat-list
    * presenter and 5 for the assigned-task one, fifteen checked parent calls, plus two new ChatApi
    * objects and six provider gets that return the same three shared values.
    */
   private AssignedTaskListFragment injectAssignedTaskListFragment2(AssignedTaskListFragment fragment) {
      BaseFragment_MembersInjector.injectObjectMapper(fragment, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectUserSession(fragment, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectAnalytics(fragment, Preconditions.checkNotNull(this.parentComponent.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectDataManager(fragment, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectFeaturePermissionManager(fragment, Preconditions.checkNotNull(this.parentComponent.getFeaturePermissionManager(), "Cannot return null from a non-@Nullable component method"));
      // Set before the assigned-task presenter is built. If that second creation throws, the
      // fragment keeps this chat-list presenter and receives no assigned-task presenter from this
      // inject.
      ChatListFragmentInjector.injectPresenter(fragment, this.createChatListPresenter());
      AssignedTaskListPresenterInjector.setPresenter(fragment, this.createAssignedTaskListPresenter());
      return fragment;
   }

   /**
    * Base-only, even though a created-task-instances presenter exists in this class; that
    * presenter is built only for the task chat fragment and never reaches this one.
    */
   private MyCreatedTaskFragment injectMyCreatedTaskFragment2(MyCreatedTaskFragment fragment) {
      BaseFragment_MembersInjector.injectObjectMapper(fragment, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectUserSession(fragment, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectAnalytics(fragment, Preconditions.checkNotNull(this.parentComponent.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectDataManager(fragment, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectFeaturePermissionManager(fragment, Preconditions.checkNotNull(this.parentComponent.getFeaturePermissionManager(), "Cannot return null from a non-@Nullable component method"));
      return fragment;
   }

   /**
    * A non-generic presenter that still goes through the chat-list injector after its base slots.
    * Worked count: 3 base parent calls, one new ChatApi, then 2 more parent calls, five checked
    * parent calls in all.
    */
   private AssignedTaskListPresenter injectAssignedTaskListPresenter(AssignedTaskListPresenter presenter) {
      BasePresenter_MembersInjector.injectUserSession(presenter, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BasePresenter_MembersInjector.injectObjectMapper(presenter, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BasePresenter_MembersInjector.injectDataManager(presenter, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      // A new ChatApi is constructed for every presenter injected here rather than taken from the
      // parent, so no two presenters share one through this path. The string provider is fed from
      // getUserSession and the navigator from getAnalyticsTracker; keep these pairings when editing, as the slot
      // and getter names do not match.
      ChatListPresenterInjector.setUserPreferences(presenter, new ChatApi());
      ChatListPresenterInjector.setStringProvider(presenter, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      ChatListPresenterInjector.setNavigator(presenter, Preconditions.checkNotNull(this.parentComponent.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method"));
      return presenter;
   }

   /**
    * Five base slots, then a notification presenter. Eight checked parent calls and three provider
    * gets per inject.
    */
   private NotificationFragment injectNotificationFragment2(NotificationFragment fragment) {
      BaseFragment_MembersInjector.injectObjectMapper(fragment, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectUserSession(fragment, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectAnalytics(fragment, Preconditions.checkNotNull(this.parentComponent.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectDataManager(fragment, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectFeaturePermissionManager(fragment, Preconditions.checkNotNull(this.parentComponent.getFeaturePermissionManager(), "Cannot return null from a non-@Nullable component method"));
      NotificationPresenterInjector.injectPresenter(fragment, this.createNotificationPresenter());
      return fragment;
   }

   /**
    * Not the same screen as the assigned task list fragment: this one takes only the five base
    * values, with no chat-list or assigned-task presenter.
    */
   private AssignedTasksFragment injectAssignedTasksFragment2(AssignedTasksFragment fragment) {
      BaseFragment_MembersInjector.injectObjectMapper(fragment, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectUserSession(fragment, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectAnalytics(fragment, Preconditions.checkNotNull(this.parentComponent.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectDataManager(fragment, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectFeaturePermissionManager(fragment, Preconditions.checkNotNull(this.parentComponent.getFeaturePermissionManager(), "Cannot return null from a non-@Nullable component method"));
      return fragment;
   }

   /**
    * Three base presenter slots only. The helper mutates and returns the same presenter, and
    * createNotificationPresenter ignores the returned reference.
    */
   private NotificationPresenter<NotificationView> injectNotificationPresenter(NotificationPresenter<NotificationView> presenter) {
      BasePresenter_MembersInjector.injectUserSession(presenter, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BasePresenter_MembersInjector.injectObjectMapper(presenter, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BasePresenter_MembersInjector.injectDataManager(presenter, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      return presenter;
   }

   /**
    * Gets the object mapper twice on the fragment side, once into the base slot and once through
    * ParentFieldInjector.injectMapper, each from its own getObjectMapper call. Worked count: 5
    * base, 1 extra mapper, 3 in the presenter helper, nine parent calls per inject.
    */
   private ParentFieldFragment injectParentFieldFragment(ParentFieldFragment fragment) {
      BaseFragment_MembersInjector.injectObjectMapper(fragment, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectUserSession(fragment, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectAnalytics(fragment, Preconditions.checkNotNull(this.parentComponent.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectDataManager(fragment, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectFeaturePermissionManager(fragment, Preconditions.checkNotNull(this.parentComponent.getFeaturePermissionManager(), "Cannot return null from a non-@Nullable component method"));
      // Runs before the presenter is created, so a null mapper here throws with all five base
      // slots set but no presenter built.
      ParentFieldInjector.injectMapper(fragment, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      ParentFieldInjector.injectPresenter(fragment, this.createParentFieldPresenter());
      return fragment;
   }

   private CaseViewFragment injectCaseViewFragment2(CaseViewFragment fragment) {
      BaseFragment_MembersInjector.injectObjectMapper(fragment, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectUserSession(fragment, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectAnalytics(fragment, Preconditions.checkNotNull(this.parentComponent.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectDataManager(fragment, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectFeaturePermissionManager(fragment, Preconditions.checkNotNull(this.parentComponent.getFeaturePermissionManager(), "Cannot return null from a non-@Nullable component method"));
      CaseViewFragmentInjector.injectPresenter(fragment, this.createCaseViewPresenter());
      return fragment;
   }

   /**
    * Presenter-side mapper slot. Together with the two fragment-side mapper slots, one
    * parent-field inject stores the object mapper in three places, each from its own getter call.
    */
   private ParentFieldPresenter<ParentFieldView> injectParentFieldPresenter(ParentFieldPresenter<ParentFieldView> presenter) {
      BasePresenter_MembersInjector.injectUserSession(presenter, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BasePresenter_MembersInjector.injectObjectMapper(presenter, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BasePresenter_MembersInjector.injectDataManager(presenter, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      return presenter;
   }

   /**
    * Same three base slots as every plain presenter in this class; the case-view presenter needs
    * no login-base or chat-list extras.
    */
   private CaseViewPresenter<CaseView> injectCaseViewPresenter(CaseViewPresenter<CaseView> presenter) {
      BasePresenter_MembersInjector.injectUserSession(presenter, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BasePresenter_MembersInjector.injectObjectMapper(presenter, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BasePresenter_MembersInjector.injectDataManager(presenter, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      return presenter;
   }

   /**
    * Base-only, unlike the other password-reset screens here (enter email, email OTP, mobile
    * number, mobile OTP and create password), each of which also receives a login-type presenter.
    */
   private PasswordResetMessageFragment injectPasswordResetMessageFragment2(PasswordResetMessageFragment fragment) {
      BaseFragment_MembersInjector.injectObjectMapper(fragment, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectUserSession(fragment, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectAnalytics(fragment, Preconditions.checkNotNull(this.parentComponent.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectDataManager(fragment, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectFeaturePermissionManager(fragment, Preconditions.checkNotNull(this.parentComponent.getFeaturePermissionManager(), "Cannot return null from a non-@Nullable component method"));
      return fragment;
   }

   /**
    * Five base slots and one chat-list presenter. The presenter path adds two extra parent calls
    * and a new ChatApi, so one inject makes ten checked parent calls.
    */
   private ChatListFragment injectChatListFragment2(ChatListFragment fragment) {
      BaseFragment_MembersInjector.injectObjectMapper(fragment, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectUserSession(fragment, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectAnalytics(fragment, Preconditions.checkNotNull(this.parentComponent.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectDataManager(fragment, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectFeaturePermissionManager(fragment, Preconditions.checkNotNull(this.parentComponent.getFeaturePermissionManager(), "Cannot return null from a non-@Nullable component method"));
      ChatListFragmentInjector.injectPresenter(fragment, this.createChatListPresenter());
      return fragment;
   }

   /**
    * Ten checked parent calls per inject: five here, then three base and two login-base calls
    * inside injectPhonePasswordLoginPresenter.
    */
   private PhonePasswordLoginFragment injectPhonePasswordLoginFragment2(PhonePasswordLoginFragment fragment) {
      BaseFragment_MembersInjector.injectObjectMapper(fragment, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectUserSession(fragment, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectAnalytics(fragment, Preconditions.checkNotNull(this.parentComponent.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectDataManager(fragment, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectFeaturePermissionManager(fragment, Preconditions.checkNotNull(this.parentComponent.getFeaturePermissionManager(), "Cannot return null from a non-@Nullable component method"));
      PhonePasswordLoginInjector.injectPresenter(fragment, this.createPhonePasswordLoginPresenter());
      return fragment;
   }

   /**
    * Reached from four fragment helpers through createChatListPresenter: the chat list, assigned
    * task list, form submission list and task chat screens. Each call makes its own presenter and
    * its own ChatApi.
    */
   private ChatListPresenter<ChatView> injectChatListPresenter(ChatListPresenter<ChatView> presenter) {
      BasePresenter_MembersInjector.injectUserSession(presenter, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BasePresenter_MembersInjector.injectObjectMapper(presenter, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BasePresenter_MembersInjector.injectDataManager(presenter, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      ChatListPresenterInjector.setUserPreferences(presenter, new ChatApi());
      ChatListPresenterInjector.setStringProvider(presenter, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      ChatListPresenterInjector.setNavigator(presenter, Preconditions.checkNotNull(this.parentComponent.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method"));
      return presenter;
   }

   /**
    * Base members, then the login-base session (from getUserSession) and a second object mapper.
    */
   private PhonePasswordLoginPresenter<PhonePasswordLoginView> injectPhonePasswordLoginPresenter(PhonePasswordLoginPresenter<PhonePasswordLoginView> presenter) {
      BasePresenter_MembersInjector.injectUserSession(presenter, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BasePresenter_MembersInjector.injectObjectMapper(presenter, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BasePresenter_MembersInjector.injectDataManager(presenter, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      LoginBasePresenterInjector.setSession(presenter, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      LoginBasePresenterInjector.setObjectMapper(presenter, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      return presenter;
   }

   /**
    * Base-only: five parent reads and no module-backed value.
    */
   private ChooseLanguageFragment injectChooseLanguageFragment2(ChooseLanguageFragment fragment) {
      BaseFragment_MembersInjector.injectObjectMapper(fragment, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectUserSession(fragment, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectAnalytics(fragment, Preconditions.checkNotNull(this.parentComponent.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectDataManager(fragment, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectFeaturePermissionManager(fragment, Preconditions.checkNotNull(this.parentComponent.getFeaturePermissionManager(), "Cannot return null from a non-@Nullable component method"));
      return fragment;
   }

   /**
    * Two presenters: the chat-list one first, then the related-link form submission one. Both run
    * the chat-list injector, so one inject builds two separate ChatApi objects and makes fifteen
    * checked parent calls, while the two presenters still share one BaseView, scheduler and
    * disposable container.
    */
   private FormSubmissionListFragment injectFormSubmissionListFragment2(FormSubmissionListFragment fragment) {
      BaseFragment_MembersInjector.injectObjectMapper(fragment, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectUserSession(fragment, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectAnalytics(fragment, Preconditions.checkNotNull(this.parentComponent.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectDataManager(fragment, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectFeaturePermissionManager(fragment, Preconditions.checkNotNull(this.parentComponent.getFeaturePermissionManager(), "Cannot return null from a non-@Nullable component method"));
      ChatListFragmentInjector.injectPresenter(fragment, this.createChatListPresenter());
      // Nothing from the chat-list presenter above is passed into this one; the order only decides
      // which presenter is already set if this creation throws.
      RelatedLinkFormSubmissionListFragmentInjector.injectPresenter(fragment, this.createRelatedLinkFormSubmissionListPresenter());
      return fragment;
   }

   /**
    * The presenter goes in through CommentsFragment_MembersInjector.injectPresenter and is built
    * by newInstance on CommentsFragmentPresenter_Factory. Otherwise the pattern matches the plain
    * presenter screens: eight parent calls per inject.
    */
   private CommentsFragment injectCommentsFragment2(CommentsFragment fragment) {
      BaseFragment_MembersInjector.injectObjectMapper(fragment, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectUserSession(fragment, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectAnalytics(fragment, Preconditions.checkNotNull(this.parentComponent.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectDataManager(fragment, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectFeaturePermissionManager(fragment, Preconditions.checkNotNull(this.parentComponent.getFeaturePermissionManager(), "Cannot return null from a non-@Nullable component method"));
      CommentsFragment_MembersInjector.injectPresenter(fragment, this.createCommentsFragmentPresenter());
      return fragment;
   }

   /**
    * Besides the three base members, this presenter gets the chat-list extras: a new ChatApi, a
    * string provider from getUserSession and a navigator from getAnalyticsTracker.
    */
   private RelatedLinkFormSubmissionListPresenter injectRelatedLinkFormSubmissionListPresenter(RelatedLinkFormSubmissionListPresenter presenter) {
      BasePresenter_MembersInjector.injectUserSession(presenter, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BasePresenter_MembersInjector.injectObjectMapper(presenter, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BasePresenter_MembersInjector.injectDataManager(presenter, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      ChatListPresenterInjector.setUserPreferences(presenter, new ChatApi());
      ChatListPresenterInjector.setStringProvider(presenter, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      ChatListPresenterInjector.setNavigator(presenter, Preconditions.checkNotNull(this.parentComponent.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method"));
      return presenter;
   }

   private CommentsFragmentPresenter<CommentsView> injectCommentsFragmentPresenter(CommentsFragmentPresenter<CommentsView> presenter) {
      BasePresenter_MembersInjector.injectUserSession(presenter, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BasePresenter_MembersInjector.injectObjectMapper(presenter, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BasePresenter_MembersInjector.injectDataManager(presenter, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      return presenter;
   }

   /**
    * Five base slots, then a related-links presenter created on demand. The related-link form
    * submission presenter used by the form submission list is a different class and is not
    * involved here.
    */
   private RelatedLinksFragment injectRelatedLinksFragment2(RelatedLinksFragment fragment) {
      BaseFragment_MembersInjector.injectObjectMapper(fragment, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectUserSession(fragment, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectAnalytics(fragment, Preconditions.checkNotNull(this.parentComponent.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectDataManager(fragment, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectFeaturePermissionManager(fragment, Preconditions.checkNotNull(this.parentComponent.getFeaturePermissionManager(), "Cannot return null from a non-@Nullable component method"));
      RelatedLinksFragmentInjector.injectPresenter(fragment, this.createRelatedLinksPresenter());
      return fragment;
   }

   /**
    * Base-only: five parent reads, no presenter.
    */
   private MessageTargetFragment injectMessageTargetFragment2(MessageTargetFragment fragment) {
      BaseFragment_MembersInjector.injectObjectMapper(fragment, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectUserSession(fragment, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectAnalytics(fragment, Preconditions.checkNotNull(this.parentComponent.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectDataManager(fragment, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectFeaturePermissionManager(fragment, Preconditions.checkNotNull(this.parentComponent.getFeaturePermissionManager(), "Cannot return null from a non-@Nullable component method"));
      return fragment;
   }

   private RelatedLinksPresenter<RelatedLinksView> injectRelatedLinksPresenter(RelatedLinksPresenter<RelatedLinksView> presenter) {
      BasePresenter_MembersInjector.injectUserSession(presenter, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BasePresenter_MembersInjector.injectObjectMapper(presenter, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BasePresenter_MembersInjector.injectDataManager(presenter, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      return presenter;
   }

   /**
    * The presenter slot is set through CreatePasswordFragment_MembersInjector. The presenter takes
    * the login-base path, so one inject makes ten parent calls.
    */
   private CreatePasswordFragment injectCreatePasswordFragment2(CreatePasswordFragment fragment) {
      BaseFragment_MembersInjector.injectObjectMapper(fragment, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectUserSession(fragment, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectAnalytics(fragment, Preconditions.checkNotNull(this.parentComponent.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectDataManager(fragment, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectFeaturePermissionManager(fragment, Preconditions.checkNotNull(this.parentComponent.getFeaturePermissionManager(), "Cannot return null from a non-@Nullable component method"));
      CreatePasswordFragment_MembersInjector.injectPresenter(fragment, this.createCreatePasswordPresenter());
      return fragment;
   }

   /**
    * A dialog, yet it goes through the same BaseFragment_MembersInjector methods as the fragments
    * and gets the same five values, followed by a report presenter through
    * ReportPresenterInjector.
    */
   private ReportDataDialog injectReportDataDialog2(ReportDataDialog dialog) {
      BaseFragment_MembersInjector.injectObjectMapper(dialog, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectUserSession(dialog, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectAnalytics(dialog, Preconditions.checkNotNull(this.parentComponent.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectDataManager(dialog, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectFeaturePermissionManager(dialog, Preconditions.checkNotNull(this.parentComponent.getFeaturePermissionManager(), "Cannot return null from a non-@Nullable component method"));
      ReportPresenterInjector.injectPresenter(dialog, this.createReportPresenter());
      return dialog;
   }

   /**
    * Base members, then the login-base session (from getUserSession) and a second object mapper.
    */
   private CreatePasswordPresenter<CreatePasswordView> injectCreatePasswordPresenter(CreatePasswordPresenter<CreatePasswordView> presenter) {
      BasePresenter_MembersInjector.injectUserSession(presenter, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BasePresenter_MembersInjector.injectObjectMapper(presenter, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BasePresenter_MembersInjector.injectDataManager(presenter, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      LoginBasePresenterInjector.setSession(presenter, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      LoginBasePresenterInjector.setObjectMapper(presenter, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      return presenter;
   }

   private ReportPresenter<ReportView> injectReportPresenter(ReportPresenter<ReportView> presenter) {
      BasePresenter_MembersInjector.injectUserSession(presenter, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BasePresenter_MembersInjector.injectObjectMapper(presenter, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BasePresenter_MembersInjector.injectDataManager(presenter, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      return presenter;
   }

   /**
    * Gets a chat-list presenter and then a created-task-instances presenter, which also runs the
    * chat-list injector. Worked count as for the assigned task list screen: 5 + 5 + 5 = 15 checked
    * parent calls and two ChatApi objects per inject.
    */
   private TaskChatFragment injectTaskChatFragment(TaskChatFragment fragment) {
      BaseFragment_MembersInjector.injectObjectMapper(fragment, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectUserSession(fragment, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectAnalytics(fragment, Preconditions.checkNotNull(this.parentComponent.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectDataManager(fragment, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectFeaturePermissionManager(fragment, Preconditions.checkNotNull(this.parentComponent.getFeaturePermissionManager(), "Cannot return null from a non-@Nullable component method"));
      ChatListFragmentInjector.injectPresenter(fragment, this.createChatListPresenter());
      TaskChatFragmentInjector.injectPresenter(fragment, this.createCreatedTaskInstancesPresenter());
      return fragment;
   }

   /**
    * Eight parent calls per inject. The search-filter presenter here is a separate class from the
    * filter bottom sheet's FilterPresenter and comes without an adapter.
    */
   private SearchFilterFragment injectSearchFilterFragment(SearchFilterFragment fragment) {
      BaseFragment_MembersInjector.injectObjectMapper(fragment, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectUserSession(fragment, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectAnalytics(fragment, Preconditions.checkNotNull(this.parentComponent.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectDataManager(fragment, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectFeaturePermissionManager(fragment, Preconditions.checkNotNull(this.parentComponent.getFeaturePermissionManager(), "Cannot return null from a non-@Nullable component method"));
      SearchFilterFragmentInjector.injectPresenter(fragment, this.createSearchFilterPresenter());
      return fragment;
   }

   /**
    * The only entry point for creating a component. Callers chain module and parentComponent in
    * either order, then build; both setters return the same Builder.
    */
   public static Builder builder() {
      return new Builder();
   }

   /**
    * A non-generic presenter that receives the chat-list extras after its base slots, like the
    * assigned-task one; it is created only for the task chat fragment.
    */
   private CreatedTaskInstancesPresenter injectCreatedTaskInstancesPresenter(CreatedTaskInstancesPresenter presenter) {
      BasePresenter_MembersInjector.injectUserSession(presenter, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BasePresenter_MembersInjector.injectObjectMapper(presenter, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BasePresenter_MembersInjector.injectDataManager(presenter, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      ChatListPresenterInjector.setUserPreferences(presenter, new ChatApi());
      ChatListPresenterInjector.setStringProvider(presenter, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      ChatListPresenterInjector.setNavigator(presenter, Preconditions.checkNotNull(this.parentComponent.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method"));
      return presenter;
   }

   private SearchFilterPresenter<SearchFilterView> injectSearchFilterPresenter(SearchFilterPresenter<SearchFilterView> presenter) {
      BasePresenter_MembersInjector.injectUserSession(presenter, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BasePresenter_MembersInjector.injectObjectMapper(presenter, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BasePresenter_MembersInjector.injectDataManager(presenter, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      return presenter;
   }

   /**
    * Login-type presenter, created only for the web-view login fragment, once per inject of that
    * fragment.
    */
   private ADFSWebviewPresenter<Object> createADFSWebviewPresenter() {
      ADFSWebviewPresenter presenter = ADFSWebviewPresenterFactory.create(this.baseViewProvider.get(), this.schedulerProvider.get(), this.disposableProvider.get());
      this.injectADFSWebviewPresenter(presenter);
      return presenter;
   }

   /**
    * Ten parent calls per inject: five base slots here, then the presenter's three base and two
    * login-base reads.
    */
   private EmailPasswordLoginFragment injectEmailPasswordLoginFragment(EmailPasswordLoginFragment fragment) {
      BaseFragment_MembersInjector.injectObjectMapper(fragment, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectUserSession(fragment, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectAnalytics(fragment, Preconditions.checkNotNull(this.parentComponent.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectDataManager(fragment, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectFeaturePermissionManager(fragment, Preconditions.checkNotNull(this.parentComponent.getFeaturePermissionManager(), "Cannot return null from a non-@Nullable component method"));
      EmailPasswordLoginInjector.injectPresenter(fragment, this.createEmailPasswordLoginPresenter());
      return fragment;
   }

   /**
    * Base-only. It sits in the forward package next to ForwardFragment but, unlike that fragment,
    * gets no ForwardFragmentPresenter.
    */
   private SelectedForwardContactFragment injectSelectedForwardContactFragment2(SelectedForwardContactFragment fragment) {
      BaseFragment_MembersInjector.injectObjectMapper(fragment, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectUserSession(fragment, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectAnalytics(fragment, Preconditions.checkNotNull(this.parentComponent.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectDataManager(fragment, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectFeaturePermissionManager(fragment, Preconditions.checkNotNull(this.parentComponent.getFeaturePermissionManager(), "Cannot return null from a non-@Nullable component method"));
      return fragment;
   }

   /**
    * Called only from the all-group-members fragment helper, after that fragment's base slots are
    * filled.
    */
   private AllGroupMembersFragmentPresenter<GroupMemberListView> createAllGroupMembersFragmentPresenter() {
      AllGroupMembersFragmentPresenter presenter = AllGroupMembersPresenterFactory.create(this.baseViewProvider.get(), this.schedulerProvider.get(), this.disposableProvider.get());
      this.injectAllGroupMembersFragmentPresenter(presenter);
      return presenter;
   }

   /**
    * Base members, then the login-base session (from getUserSession) and a second object mapper.
    */
   private EmailPasswordLoginPresenter<EmailPasswordLoginView> injectEmailPasswordLoginPresenter(EmailPasswordLoginPresenter<EmailPasswordLoginView> presenter) {
      BasePresenter_MembersInjector.injectUserSession(presenter, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BasePresenter_MembersInjector.injectObjectMapper(presenter, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BasePresenter_MembersInjector.injectDataManager(presenter, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      LoginBasePresenterInjector.setSession(presenter, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      LoginBasePresenterInjector.setObjectMapper(presenter, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      return presenter;
   }

   /**
    * Base-only, like the selected-contact helper; the two differ only in parameter type.
    */
   private SelectedForwardGroupFragment injectSelectedForwardGroupFragment2(SelectedForwardGroupFragment fragment) {
      BaseFragment_MembersInjector.injectObjectMapper(fragment, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectUserSession(fragment, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectAnalytics(fragment, Preconditions.checkNotNull(this.parentComponent.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectDataManager(fragment, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectFeaturePermissionManager(fragment, Preconditions.checkNotNull(this.parentComponent.getFeaturePermissionManager(), "Cannot return null from a non-@Nullable component method"));
      return fragment;
   }

   /**
    * Built after the chat-list presenter in the assigned task list helper. Because each provider
    * is memoized, both presenters of that fragment get the identical BaseView, scheduler and
    * disposable container.
    */
   private AssignedTaskListPresenter createAssignedTaskListPresenter() {
      AssignedTaskListPresenter presenter = AssignedTaskListPresenterFactory.create(this.baseViewProvider.get(), this.schedulerProvider.get(), this.disposableProvider.get());
      this.injectAssignedTaskListPresenter(presenter);
      return presenter;
   }

   /**
    * Base-only: the fingerprint screen gets the five base values and no presenter.
    */
   private EnableFingerprintFragment injectEnableFingerprintFragment2(EnableFingerprintFragment fragment) {
      BaseFragment_MembersInjector.injectObjectMapper(fragment, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectUserSession(fragment, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectAnalytics(fragment, Preconditions.checkNotNull(this.parentComponent.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectDataManager(fragment, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectFeaturePermissionManager(fragment, Preconditions.checkNotNull(this.parentComponent.getFeaturePermissionManager(), "Cannot return null from a non-@Nullable component method"));
      return fragment;
   }

   /**
    * Ten parent calls per inject; the sign-up presenter goes through the login-base path.
    */
   private SignUpDetailsFragment injectSignUpDetailsFragment2(SignUpDetailsFragment fragment) {
      BaseFragment_MembersInjector.injectObjectMapper(fragment, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectUserSession(fragment, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectAnalytics(fragment, Preconditions.checkNotNull(this.parentComponent.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectDataManager(fragment, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectFeaturePermissionManager(fragment, Preconditions.checkNotNull(this.parentComponent.getFeaturePermissionManager(), "Cannot return null from a non-@Nullable component method"));
      SignUpDetailsFragmentInjector.injectPresenter(fragment, this.createSignUpDetailsPresenter());
      return fragment;
   }

   private CaseViewPresenter<CaseView> createCaseViewPresenter() {
      CaseViewPresenter presenter = CaseViewPresenterFactory.create(this.baseViewProvider.get(), this.schedulerProvider.get(), this.disposableProvider.get());
      this.injectCaseViewPresenter(presenter);
      return presenter;
   }

   /**
    * Ten parent calls per inject: five base, then a login-type presenter with three base and two
    * login-base reads.
    */
   private EnterCompanyFragment injectEnterCompanyFragment2(EnterCompanyFragment fragment) {
      BaseFragment_MembersInjector.injectObjectMapper(fragment, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectUserSession(fragment, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectAnalytics(fragment, Preconditions.checkNotNull(this.parentComponent.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectDataManager(fragment, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectFeaturePermissionManager(fragment, Preconditions.checkNotNull(this.parentComponent.getFeaturePermissionManager(), "Cannot return null from a non-@Nullable component method"));
      EnterCompanyFragmentInjector.injectPresenter(fragment, this.createEnterCompanyPresenter());
      return fragment;
   }

   /**
    * Base members, then the login-base session (from getUserSession) and a second object mapper.
    */
   private SignUpDetailsPresenter<SignUpDetailsView> injectSignUpDetailsPresenter(SignUpDetailsPresenter<SignUpDetailsView> presenter) {
      BasePresenter_MembersInjector.injectUserSession(presenter, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BasePresenter_MembersInjector.injectObjectMapper(presenter, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BasePresenter_MembersInjector.injectDataManager(presenter, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      LoginBasePresenterInjector.setSession(presenter, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      LoginBasePresenterInjector.setObjectMapper(presenter, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      return presenter;
   }

   /**
    * Called from four fragment helpers, and each call produces a fresh presenter. Apart from the
    * shared module values, nothing links one fragment's chat-list presenter to another's.
    */
   private ChatListPresenter<ChatView> createChatListPresenter() {
      ChatListPresenter presenter = ChatListPresenterFactory.create(this.baseViewProvider.get(), this.schedulerProvider.get(), this.disposableProvider.get());
      this.injectChatListPresenter(presenter);
      return presenter;
   }

   /**
    * Base members, then the login-base session (from getUserSession) and a second object mapper.
    */
   private EnterCompanyPresenter<EnterCompanyView> injectEnterCompanyPresenter(EnterCompanyPresenter<EnterCompanyView> presenter) {
      BasePresenter_MembersInjector.injectUserSession(presenter, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BasePresenter_MembersInjector.injectObjectMapper(presenter, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BasePresenter_MembersInjector.injectDataManager(presenter, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      LoginBasePresenterInjector.setSession(presenter, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      LoginBasePresenterInjector.setObjectMapper(presenter, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      return presenter;
   }

   /**
    * Eight parent calls per inject. The presenter is a SimpleFragmentPresenter set through
    * MasterDataFragmentInjector.
    */
   private MasterDataFragment injectMasterDataFragment(MasterDataFragment fragment) {
      BaseFragment_MembersInjector.injectObjectMapper(fragment, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectUserSession(fragment, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectAnalytics(fragment, Preconditions.checkNotNull(this.parentComponent.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectDataManager(fragment, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectFeaturePermissionManager(fragment, Preconditions.checkNotNull(this.parentComponent.getFeaturePermissionManager(), "Cannot return null from a non-@Nullable component method"));
      MasterDataFragmentInjector.injectPresenter(fragment, this.createSimpleFragmentPresenter());
      return fragment;
   }

   /**
    * Uses newInstance on CommentsFragmentPresenter_Factory; the arguments and their order match
    * the other create methods.
    */
   private CommentsFragmentPresenter<CommentsView> createCommentsFragmentPresenter() {
      CommentsFragmentPresenter presenter = CommentsFragmentPresenter_Factory.newInstance(this.baseViewProvider.get(), this.schedulerProvider.get(), this.disposableProvider.get());
      this.injectCommentsFragmentPresenter(presenter);
      return presenter;
   }

   /**
    * The presenter is set through EnterEmailFragment_MembersInjector. It is a login-type
    * presenter, so one inject makes ten parent calls.
    */
   private EnterEmailFragment injectEnterEmailFragment2(EnterEmailFragment fragment) {
      BaseFragment_MembersInjector.injectObjectMapper(fragment, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectUserSession(fragment, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectAnalytics(fragment, Preconditions.checkNotNull(this.parentComponent.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectDataManager(fragment, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectFeaturePermissionManager(fragment, Preconditions.checkNotNull(this.parentComponent.getFeaturePermissionManager(), "Cannot return null from a non-@Nullable component method"));
      EnterEmailFragment_MembersInjector.injectPresenter(fragment, this.createEnterEmailPresenter());
      return fragment;
   }

   private SimpleFragmentPresenter<ItemSelectionView> injectSimpleFragmentPresenter(SimpleFragmentPresenter<ItemSelectionView> presenter) {
      BasePresenter_MembersInjector.injectUserSession(presenter, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BasePresenter_MembersInjector.injectObjectMapper(presenter, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BasePresenter_MembersInjector.injectDataManager(presenter, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      return presenter;
   }

   /**
    * newInstance form, with the same three shared values in the same order as the create-style
    * factories.
    */
   private CreatePasswordPresenter<CreatePasswordView> createCreatePasswordPresenter() {
      CreatePasswordPresenter presenter = CreatePasswordPresenter_Factory.newInstance(this.baseViewProvider.get(), this.schedulerProvider.get(), this.disposableProvider.get());
      this.injectCreatePasswordPresenter(presenter);
      return presenter;
   }

   /**
    * Ten parent calls per inject, as for every screen here whose presenter takes the login-base
    * path.
    */
   private EnterEmailOTPFragment injectEnterEmailOTPFragment2(EnterEmailOTPFragment fragment) {
      BaseFragment_MembersInjector.injectObjectMapper(fragment, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectUserSession(fragment, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectAnalytics(fragment, Preconditions.checkNotNull(this.parentComponent.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectDataManager(fragment, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectFeaturePermissionManager(fragment, Preconditions.checkNotNull(this.parentComponent.getFeaturePermissionManager(), "Cannot return null from a non-@Nullable component method"));
      EnterEmailOTPFragmentInjector.injectPresenter(fragment, this.createEnterEmailOTPPresenter());
      return fragment;
   }

   /**
    * Base-only: five parent reads, no presenter, no module values.
    */
   private TaskAssigneeFragment injectTaskAssigneeFragment(TaskAssigneeFragment fragment) {
      BaseFragment_MembersInjector.injectObjectMapper(fragment, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectUserSession(fragment, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectAnalytics(fragment, Preconditions.checkNotNull(this.parentComponent.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectDataManager(fragment, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectFeaturePermissionManager(fragment, Preconditions.checkNotNull(this.parentComponent.getFeaturePermissionManager(), "Cannot return null from a non-@Nullable component method"));
      return fragment;
   }

   /**
    * Called only by the task chat helper, after that helper's chat-list presenter has already been
    * built and set.
    */
   private CreatedTaskInstancesPresenter createCreatedTaskInstancesPresenter() {
      CreatedTaskInstancesPresenter presenter = CreatedTaskInstancesPresenterFactory.create(this.baseViewProvider.get(), this.schedulerProvider.get(), this.disposableProvider.get());
      this.injectCreatedTaskInstancesPresenter(presenter);
      return presenter;
   }

   /**
    * Base members, then the login-base session (from getUserSession) and a second object mapper.
    */
   private EnterEmailOTPPresenter<EnterEmailOTPView> injectEnterEmailOTPPresenter(EnterEmailOTPPresenter<EnterEmailOTPView> presenter) {
      BasePresenter_MembersInjector.injectUserSession(presenter, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BasePresenter_MembersInjector.injectObjectMapper(presenter, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BasePresenter_MembersInjector.injectDataManager(presenter, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      LoginBasePresenterInjector.setSession(presenter, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      LoginBasePresenterInjector.setObjectMapper(presenter, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      return presenter;
   }

   /**
    * Base-only: five parent reads, no presenter.
    */
   private TaskTemplateParentFragment injectTaskTemplateParentFragment(TaskTemplateParentFragment fragment) {
      BaseFragment_MembersInjector.injectObjectMapper(fragment, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectUserSession(fragment, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectAnalytics(fragment, Preconditions.checkNotNull(this.parentComponent.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectDataManager(fragment, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectFeaturePermissionManager(fragment, Preconditions.checkNotNull(this.parentComponent.getFeaturePermissionManager(), "Cannot return null from a non-@Nullable component method"));
      return fragment;
   }

   /**
    * newInstance form. The result goes to the login-base inject helper, so each call makes five
    * parent calls.
    */
   private EmailPasswordLoginPresenter<EmailPasswordLoginView> createEmailPasswordLoginPresenter() {
      EmailPasswordLoginPresenter presenter = EmailPasswordLoginPresenterFactory.newInstance(this.baseViewProvider.get(), this.schedulerProvider.get(), this.disposableProvider.get());
      this.injectEmailPasswordLoginPresenter(presenter);
      return presenter;
   }

   /**
    * Base members, then the login-base session (from getUserSession) and a second object mapper.
    */
   private EnterEmailPresenter<Object> injectEnterEmailPresenter(EnterEmailPresenter<Object> presenter) {
      BasePresenter_MembersInjector.injectUserSession(presenter, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BasePresenter_MembersInjector.injectObjectMapper(presenter, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BasePresenter_MembersInjector.injectDataManager(presenter, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      LoginBasePresenterInjector.setSession(presenter, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      LoginBasePresenterInjector.setObjectMapper(presenter, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      return presenter;
   }

   /**
    * Create-style factory; the presenter is then filled by the login-base inject helper below,
    * five parent calls per call.
    */
   private EnterCompanyPresenter<EnterCompanyView> createEnterCompanyPresenter() {
      EnterCompanyPresenter presenter = EnterCompanyPresenterFactory.create(this.baseViewProvider.get(), this.schedulerProvider.get(), this.disposableProvider.get());
      this.injectEnterCompanyPresenter(presenter);
      return presenter;
   }

   /**
    * Base members first, then the presenter slot through
    * EnterMobileNumberPresenterInjector.injectPresenter.
    */
   private EnterMobileNumberFragment injectEnterMobileNumberFragment2(EnterMobileNumberFragment fragment) {
      BaseFragment_MembersInjector.injectObjectMapper(fragment, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectUserSession(fragment, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectAnalytics(fragment, Preconditions.checkNotNull(this.parentComponent.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectDataManager(fragment, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectFeaturePermissionManager(fragment, Preconditions.checkNotNull(this.parentComponent.getFeaturePermissionManager(), "Cannot return null from a non-@Nullable component method"));
      // The presenter is typed EnterMobileNumberPresenter with Object as its view, matching what
      // injectEnterMobileNumberPresenter accepts.
      EnterMobileNumberPresenterInjector.injectPresenter(fragment, this.createEnterMobileNumberPresenter());
      return fragment;
   }

   /**
    * newInstance form; one call costs three provider gets and five parent calls through the
    * login-base helper.
    */
   private EnterEmailOTPPresenter<EnterEmailOTPView> createEnterEmailOTPPresenter() {
      EnterEmailOTPPresenter presenter = EnterEmailOTPPresenterFactory.newInstance(this.baseViewProvider.get(), this.schedulerProvider.get(), this.disposableProvider.get());
      this.injectEnterEmailOTPPresenter(presenter);
      return presenter;
   }

   /**
    * Ten parent calls per inject; the mobile OTP presenter is login-type.
    */
   private EnterMobileNumberOTPFragment injectEnterMobileNumberOTPFragment2(EnterMobileNumberOTPFragment fragment) {
      BaseFragment_MembersInjector.injectObjectMapper(fragment, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectUserSession(fragment, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectAnalytics(fragment, Preconditions.checkNotNull(this.parentComponent.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectDataManager(fragment, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectFeaturePermissionManager(fragment, Preconditions.checkNotNull(this.parentComponent.getFeaturePermissionManager(), "Cannot return null from a non-@Nullable component method"));
      EnterMobileNumberOTPFragmentInjector.injectPresenter(fragment, this.createEnterMobileNumberOTPPresenter());
      return fragment;
   }

   /**
    * newInstance on EnterEmailPresenter_Factory; the presenter's view type is Object, like the
    * other Object-typed presenters here.
    */
   private EnterEmailPresenter<Object> createEnterEmailPresenter() {
      EnterEmailPresenter presenter = EnterEmailPresenter_Factory.newInstance(this.baseViewProvider.get(), this.schedulerProvider.get(), this.disposableProvider.get());
      this.injectEnterEmailPresenter(presenter);
      return presenter;
   }

   /**
    * Base members, then the login-base session (from getUserSession) and a second object mapper.
    */
   private EnterMobileNumberOTPPresenter<EnterMobileNumberOTPView> injectEnterMobileNumberOTPPresenter(EnterMobileNumberOTPPresenter<EnterMobileNumberOTPView> presenter) {
      BasePresenter_MembersInjector.injectUserSession(presenter, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BasePresenter_MembersInjector.injectObjectMapper(presenter, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BasePresenter_MembersInjector.injectDataManager(presenter, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      LoginBasePresenterInjector.setSession(presenter, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      LoginBasePresenterInjector.setObjectMapper(presenter, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      return presenter;
   }

   /**
    * newInstance form, then login-base injection; called once per mobile OTP fragment inject.
    */
   private EnterMobileNumberOTPPresenter<EnterMobileNumberOTPView> createEnterMobileNumberOTPPresenter() {
      EnterMobileNumberOTPPresenter presenter = EnterMobileNumberOTPPresenterFactory.newInstance(this.baseViewProvider.get(), this.schedulerProvider.get(), this.disposableProvider.get());
      this.injectEnterMobileNumberOTPPresenter(presenter);
      return presenter;
   }

   /**
    * Base members, then the login-base session (from getUserSession) and a second object mapper.
    */
   private EnterMobileNumberPresenter<Object> injectEnterMobileNumberPresenter(EnterMobileNumberPresenter<Object> presenter) {
      BasePresenter_MembersInjector.injectUserSession(presenter, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BasePresenter_MembersInjector.injectObjectMapper(presenter, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BasePresenter_MembersInjector.injectDataManager(presenter, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      LoginBasePresenterInjector.setSession(presenter, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      LoginBasePresenterInjector.setObjectMapper(presenter, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      return presenter;
   }

   /**
    * Create-style factory, then login-base injection; called once per mobile number fragment
    * inject.
    */
   private EnterMobileNumberPresenter<Object> createEnterMobileNumberPresenter() {
      EnterMobileNumberPresenter presenter = EnterMobileNumberPresenterFactory.create(this.baseViewProvider.get(), this.schedulerProvider.get(), this.disposableProvider.get());
      this.injectEnterMobileNumberPresenter(presenter);
      return presenter;
   }

   /**
    * Nine parent calls per inject: five base slots, one object mapper read for the presenter
    * constructor and three for the presenter's base slots.
    */
   private FeedAndPostFragment injectFeedAndPostFragment(FeedAndPostFragment fragment) {
      BaseFragment_MembersInjector.injectObjectMapper(fragment, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectUserSession(fragment, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectAnalytics(fragment, Preconditions.checkNotNull(this.parentComponent.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectDataManager(fragment, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectFeaturePermissionManager(fragment, Preconditions.checkNotNull(this.parentComponent.getFeaturePermissionManager(), "Cannot return null from a non-@Nullable component method"));
      FeedAndPostInjector.injectPresenter(fragment, this.createFeedPostPresenter());
      return fragment;
   }

   private FeedPostPresenter<FeedPostView> createFeedPostPresenter() {
      // The only create method with a fourth argument: the object mapper is passed to the factory,
      // so the feed presenter's constructor can use it. It is read last, after the three providers
      // have been asked, so a null mapper throws with those providers already initialized but no
      // presenter built.
      FeedPostPresenter presenter = FeedPostPresenterFactory.create(this.baseViewProvider.get(), this.schedulerProvider.get(), this.disposableProvider.get(), Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      this.injectFeedPostPresenter(presenter);
      return presenter;
   }

   /**
    * The mapper reaches this presenter twice, once through the constructor and once through the
    * base slot, from two separate getter calls.
    */
   private FeedPostPresenter<FeedPostView> injectFeedPostPresenter(FeedPostPresenter<FeedPostView> presenter) {
      BasePresenter_MembersInjector.injectUserSession(presenter, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BasePresenter_MembersInjector.injectObjectMapper(presenter, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BasePresenter_MembersInjector.injectDataManager(presenter, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      return presenter;
   }

   /**
    * Builds a new adapter on each call from the parent's context. Nothing memoizes it, so every
    * filter sheet inject gets its own adapter; a null context throws before the adapter
    * constructor runs.
    */
   private FilterColumnAdapter createFilterColumnAdapter() {
      Context context = Preconditions.checkNotNull(this.parentComponent.getContext(), "Cannot return null from a non-@Nullable component method");
      return new FilterColumnAdapter(context);
   }

   /**
    * Nine parent calls per inject: five base, three for the filter presenter and one getContext
    * for the adapter.
    */
   private FilterBottomSheetFragment injectFilterBottomSheetFragment(FilterBottomSheetFragment fragment) {
      BaseFragment_MembersInjector.injectObjectMapper(fragment, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectUserSession(fragment, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectAnalytics(fragment, Preconditions.checkNotNull(this.parentComponent.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectDataManager(fragment, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectFeaturePermissionManager(fragment, Preconditions.checkNotNull(this.parentComponent.getFeaturePermissionManager(), "Cannot return null from a non-@Nullable component method"));
      FilterFragmentInjector.injectPresenter(fragment, this.createFilterPresenter());
      // Runs after the presenter slot is filled, so if getContext returns null the sheet keeps its
      // presenter but has no adapter.
      FilterFragmentInjector.injectAdapter(fragment, this.createFilterColumnAdapter());
      return fragment;
   }

   /**
    * FilterPresenter with Object as its view type; created fresh for each filter sheet inject.
    */
   private FilterPresenter<Object> createFilterPresenter() {
      FilterPresenter presenter = FilterPresenterFactory.create(this.baseViewProvider.get(), this.schedulerProvider.get(), this.disposableProvider.get());
      this.injectFilterPresenter(presenter);
      return presenter;
   }

   private FilterPresenter<Object> injectFilterPresenter(FilterPresenter<Object> presenter) {
      BasePresenter_MembersInjector.injectUserSession(presenter, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BasePresenter_MembersInjector.injectObjectMapper(presenter, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BasePresenter_MembersInjector.injectDataManager(presenter, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      return presenter;
   }

   /**
    * Created only by the forward fragment helper; the selected contact and group fragments beside
    * it take no presenter.
    */
   private ForwardFragmentPresenter<ForwardView> createForwardFragmentPresenter() {
      ForwardFragmentPresenter presenter = ForwardFragmentPresenterFactory.create(this.baseViewProvider.get(), this.schedulerProvider.get(), this.disposableProvider.get());
      this.injectForwardFragmentPresenter(presenter);
      return presenter;
   }

   /**
    * Eight parent calls per inject: five base slots, then three in the forward presenter helper.
    */
   private ForwardFragment injectForwardFragment2(ForwardFragment fragment) {
      BaseFragment_MembersInjector.injectObjectMapper(fragment, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectUserSession(fragment, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectAnalytics(fragment, Preconditions.checkNotNull(this.parentComponent.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectDataManager(fragment, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectFeaturePermissionManager(fragment, Preconditions.checkNotNull(this.parentComponent.getFeaturePermissionManager(), "Cannot return null from a non-@Nullable component method"));
      ForwardFragmentInjector.injectPresenter(fragment, this.createForwardFragmentPresenter());
      return fragment;
   }

   /**
    * Called once per grid-view fragment inject, after the five base slots.
    */
   private GroupGridViewFragmentPresenter<GroupGridViewFragmentView> createGroupGridViewPresenter() {
      GroupGridViewFragmentPresenter presenter = GroupGridViewFragmentPresenterFactory.create(this.baseViewProvider.get(), this.schedulerProvider.get(), this.disposableProvider.get());
      this.injectGroupGridViewPresenter(presenter);
      return presenter;
   }

   private ForwardFragmentPresenter<ForwardView> injectForwardFragmentPresenter(ForwardFragmentPresenter<ForwardView> presenter) {
      BasePresenter_MembersInjector.injectUserSession(presenter, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BasePresenter_MembersInjector.injectObjectMapper(presenter, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BasePresenter_MembersInjector.injectDataManager(presenter, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      return presenter;
   }

   /**
    * Used only by the groups fragment helper; each call yields a new GroupListPresenter with
    * Object as its view type.
    */
   private GroupListPresenter<Object> createGroupListPresenter() {
      GroupListPresenter presenter = GroupListPresenterFactory.create(this.baseViewProvider.get(), this.schedulerProvider.get(), this.disposableProvider.get());
      this.injectGroupListPresenter(presenter);
      return presenter;
   }

   /**
    * Base-only helper for the home fragment. Its parameter is named home, and it returns that same
    * object.
    */
   private FragmentAdaniHome injectFragmentAdaniHome2(FragmentAdaniHome home) {
      BaseFragment_MembersInjector.injectObjectMapper(home, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectUserSession(home, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectAnalytics(home, Preconditions.checkNotNull(this.parentComponent.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectDataManager(home, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectFeaturePermissionManager(home, Preconditions.checkNotNull(this.parentComponent.getFeaturePermissionManager(), "Cannot return null from a non-@Nullable component method"));
      return home;
   }

   /**
    * newInstance form; the presenter then takes the login-base path.
    */
   private InitializingScreenPresenter<InitializingScreenView> createInitializingScreenPresenter() {
      InitializingScreenPresenter presenter = InitializingScreenPresenterFactory.newInstance(this.baseViewProvider.get(), this.schedulerProvider.get(), this.disposableProvider.get());
      this.injectInitializingScreenPresenter(presenter);
      return presenter;
   }

   /**
    * The helper name drops the trailing 2 of the class name. The presenter is a GroupListPresenter
    * set through GroupListPresenterInjector, eight parent calls per inject.
    */
   private GroupsFragment2 injectGroupsFragment(GroupsFragment2 fragment) {
      BaseFragment_MembersInjector.injectObjectMapper(fragment, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectUserSession(fragment, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectAnalytics(fragment, Preconditions.checkNotNull(this.parentComponent.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectDataManager(fragment, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectFeaturePermissionManager(fragment, Preconditions.checkNotNull(this.parentComponent.getFeaturePermissionManager(), "Cannot return null from a non-@Nullable component method"));
      GroupListPresenterInjector.injectPresenter(fragment, this.createGroupListPresenter());
      return fragment;
   }

   /**
    * Called once per media directory fragment inject; each call builds a new MediaPresenter.
    */
   private MediaPresenter<MediaDirectoryView> createMediaPresenter() {
      MediaPresenter presenter = MediaPresenterFactory.create(this.baseViewProvider.get(), this.schedulerProvider.get(), this.disposableProvider.get());
      this.injectMediaPresenter(presenter);
      return presenter;
   }

   /**
    * Base-only; the HTML view fragment's parameter is named view, and it is returned unchanged
    * after the five slots are set.
    */
   private FragmentHtmlView injectFragmentHtmlView2(FragmentHtmlView view) {
      BaseFragment_MembersInjector.injectObjectMapper(view, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectUserSession(view, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectAnalytics(view, Preconditions.checkNotNull(this.parentComponent.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectDataManager(view, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectFeaturePermissionManager(view, Preconditions.checkNotNull(this.parentComponent.getFeaturePermissionManager(), "Cannot return null from a non-@Nullable component method"));
      return view;
   }

   /**
    * Called once per notification fragment inject; the presenter gets only the three base
    * presenter slots.
    */
   private NotificationPresenter<NotificationView> createNotificationPresenter() {
      NotificationPresenter presenter = NotificationPresenterFactory.create(this.baseViewProvider.get(), this.schedulerProvider.get(), this.disposableProvider.get());
      this.injectNotificationPresenter(presenter);
      return presenter;
   }

   /**
    * Base-only; the settings fragment receives the five base values and no presenter.
    */
   private FragmentSettings injectFragmentSettings(FragmentSettings settings) {
      BaseFragment_MembersInjector.injectObjectMapper(settings, Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectUserSession(settings, Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectAnalytics(settings, Preconditions.checkNotNull(this.parentComponent.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectDataManager(settings, Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectFeaturePermissionManager(settings, Preconditions.checkNotNull(this.parentComponent.getFeaturePermissionManager(), "Cannot return null from a non-@Nullable component method"));
      return settings;
   }

   /**
    * Each inject overload is selected by the static type of its argument at compile time, so a
    * caller must hold the fragment under one of these parameter types. The overload discards the
    * helper's return value and leaves the fragment filled in place.
    */
   @Override
   public void inject(TaskTemplateParentFragment fragment) {
      this.injectTaskTemplateParentFragment(fragment);
   }

   @Override
   public void inject(EnterEmailOTPFragment fragment) {
      this.injectEnterEmailOTPFragment2(fragment);
   }

   @Override
   public void inject(NotificationFragment fragment) {
      this.injectNotificationFragment2(fragment);
   }

   @Override
   public void inject(ADFSWebviewFragment fragment) {
      this.injectADFSWebviewFragment2(fragment);
   }

   @Override
   public void inject(FragmentHtmlView view) {
      this.injectFragmentHtmlView2(view);
   }

   @Override
   public void inject(HomeNodeFragment fragment) {
      this.injectHomeNodeFragment(fragment);
   }

   @Override
   public void inject(GalleryVideoMediaFragment fragment) {
      this.injectGalleryVideoMediaFragment2(fragment);
   }

   @Override
   public void inject(TaskAssigneeFragment fragment) {
      this.injectTaskAssigneeFragment(fragment);
   }

   @Override
   public void inject(RelatedLinksFragment fragment) {
      this.injectRelatedLinksFragment2(fragment);
   }

   @Override
   public void inject(SelectedForwardContactFragment fragment) {
      this.injectSelectedForwardContactFragment2(fragment);
   }

   @Override
   public void inject(ForwardFragment fragment) {
      this.injectForwardFragment2(fragment);
   }

   @Override
   public void inject(EnterMobileNumberOTPFragment fragment) {
      this.injectEnterMobileNumberOTPFragment2(fragment);
   }

   @Override
   public void inject(GalleryDocMediaFragment fragment) {
      this.injectGalleryDocMediaFragment2(fragment);
   }

   @Override
   public void inject(AllGroupMembersFragment fragment) {
      this.injectAllGroupMembersFragment2(fragment);
   }

   @Override
   public void inject(CaseViewFragment fragment) {
      this.injectCaseViewFragment2(fragment);
   }

   /**
    * Reaches the report presenter path, so a dialog inject costs eight parent calls, the same as a
    * plain presenter screen.
    */
   @Override
   public void inject(ReportDataDialog dialog) {
      this.injectReportDataDialog2(dialog);
   }

   @Override
   public void inject(MasterDataFragment fragment) {
      this.injectMasterDataFragment(fragment);
   }

   @Override
   public void inject(FeedAndPostFragment fragment) {
      this.injectFeedAndPostFragment(fragment);
   }

   @Override
   public void inject(ChooseLanguageFragment fragment) {
      this.injectChooseLanguageFragment2(fragment);
   }

   @Override
   public void inject(SelectedForwardGroupFragment fragment) {
      this.injectSelectedForwardGroupFragment2(fragment);
   }

   @Override
   public void inject(TaskChatFragment fragment) {
      this.injectTaskChatFragment(fragment);
   }

   @Override
   public void inject(PhonePasswordLoginFragment fragment) {
      this.injectPhonePasswordLoginFragment2(fragment);
   }

   @Override
   public void inject(EnableFingerprintFragment fragment) {
      this.injectEnableFingerprintFragment2(fragment);
   }

   @Override
   public void inject(MessageTargetFragment fragment) {
      this.injectMessageTargetFragment2(fragment);
   }

   @Override
   public void inject(EmailPasswordLoginFragment fragment) {
      this.injectEmailPasswordLoginFragment(fragment);
   }

   @Override
   public void inject(EnterEmailFragment fragment) {
      this.injectEnterEmailFragment2(fragment);
   }

   @Override
   public void inject(GroupGridViewFragment fragment) {
      this.injectGroupGridViewFragment2(fragment);
   }

   @Override
   public void inject(AssignedTasksFragment fragment) {
      this.injectAssignedTasksFragment2(fragment);
   }

   @Override
   public void inject(InitializingScreenFragment fragment) {
      this.injectInitializingScreenFragment2(fragment);
   }

   @Override
   public void inject(FragmentSettings settings) {
      this.injectFragmentSettings(settings);
   }

   @Override
   public void inject(CreatePasswordFragment fragment) {
      this.injectCreatePasswordFragment2(fragment);
   }

   @Override
   public void inject(GalleryAudioMediaFragment fragment) {
      this.injectGalleryAudioMediaFragment2(fragment);
   }

   @Override
   public void inject(ChatListFragment fragment) {
      this.injectChatListFragment2(fragment);
   }

   @Override
   public void inject(MyCreatedTaskFragment fragment) {
      this.injectMyCreatedTaskFragment2(fragment);
   }

   @Override
   public void inject(CommentsFragment fragment) {
      this.injectCommentsFragment2(fragment);
   }

   /**
    * Fifteen parent calls and two presenters per call; calling it again on the same fragment
    * builds and hands over two more presenters.
    */
   @Override
   public void inject(AssignedTaskListFragment fragment) {
      this.injectAssignedTaskListFragment2(fragment);
   }

   /**
    * Also reads getContext through the adapter path, the only inject overload whose chain does so.
    */
   @Override
   public void inject(FilterBottomSheetFragment fragment) {
      this.injectFilterBottomSheetFragment(fragment);
   }

   @Override
   public void inject(SearchFilterFragment fragment) {
      this.injectSearchFilterFragment(fragment);
   }

   @Override
   public void inject(ParentFieldFragment fragment) {
      this.injectParentFieldFragment(fragment);
   }

   @Override
   public void inject(EnterMobileNumberFragment fragment) {
      this.injectEnterMobileNumberFragment2(fragment);
   }

   /**
    * Like the assigned task list overload, this builds two presenters and two ChatApi objects per
    * call.
    */
   @Override
   public void inject(FormSubmissionListFragment fragment) {
      this.injectFormSubmissionListFragment2(fragment);
   }

   @Override
   public void inject(LoginSuccessfulFragment fragment) {
      this.injectLoginSuccessfulFragment2(fragment);
   }

   @Override
   public void inject(EnterCompanyFragment fragment) {
      this.injectEnterCompanyFragment2(fragment);
   }

   @Override
   public void inject(GroupsFragment2 fragment) {
      this.injectGroupsFragment(fragment);
   }

   @Override
   public void inject(GalleryImageMediaFragment fragment) {
      this.injectGalleryImageMediaFragment2(fragment);
   }

   @Override
   public void inject(MediaDirectoryFragment fragment) {
      this.injectMediaDirectoryFragment(fragment);
   }

   @Override
   public void inject(PasswordResetMessageFragment fragment) {
      this.injectPasswordResetMessageFragment2(fragment);
   }

   @Override
   public void inject(SignUpDetailsFragment fragment) {
      this.injectSignUpDetailsFragment2(fragment);
   }

   @Override
   public void inject(FragmentAdaniHome home) {
      this.injectFragmentAdaniHome2(home);
   }

   /**
    * Reads the parent on every call without caching, so a caller that needs the same Context twice
    * should keep the first result. The filter adapter path reads the parent directly, not through
    * this getter.
    */
   @Override
   public Context getContext() {
      return Preconditions.checkNotNull(this.parentComponent.getContext(), "Cannot return null from a non-@Nullable component method");
   }

   /**
    * Each call goes back to the parent. A null there becomes a NullPointerException here with the
    * component-method message, never a null return.
    */
   @Override
   public AnalyticsTracker getAnalyticsTracker() {
      return Preconditions.checkNotNull(this.parentComponent.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method");
   }

   /**
    * Returns the parent's session directly. The inject helpers call the parent themselves rather
    * than this getter, so overriding this method would not change what fragments or presenters
    * receive.
    */
   @Override
   public UserSession getUserSession() {
      return Preconditions.checkNotNull(this.parentComponent.getUserSession(), "Cannot return null from a non-@Nullable component method");
   }

   /**
    * Returns the same parent value that the inject helpers store in the data manager slots, each
    * time read again from the parent.
    */
   @Override
   public RepositoryHolder getRepository() {
      return Preconditions.checkNotNull(this.parentComponent.getRepository(), "Cannot return null from a non-@Nullable component method");
   }

   /**
    * Feature permissions reach fragments only; no presenter helper in this class reads this parent
    * getter.
    */
   @Override
   public FeaturePermissionManager getFeaturePermissionManager() {
      return Preconditions.checkNotNull(this.parentComponent.getFeaturePermissionManager(), "Cannot return null from a non-@Nullable component method");
   }

   /**
    * The parent getter behind this method also feeds every base mapper slot, the login-base mapper
    * slot, the parent-field mapper and the feed presenter constructor.
    */
   @Override
   public ObjectMapper getObjectMapper() {
      return Preconditions.checkNotNull(this.parentComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method");
   }

   /**
    * Collects the two required inputs. Both setters reject null at once and build rejects an unset
    * one, so a component never exists without a module and a parent.
    */
   public static final class Builder {
      /**
       * Consumed only by initialize, which hands it to the three provider factories; the component
       * keeps no field for it.
       */
      private AppModule2 module;
      private ActivityComponent parentComponent;

      public Builder parentComponent(ActivityComponent parentComponent) {
         // One-argument checkNotNull: a null parent throws NullPointerException here, at the
         // setter call, rather than later at build.
         Preconditions.checkNotNull(parentComponent);
         this.parentComponent = parentComponent;
         return this;
      }

      public FragmentComponent build() {
         // The module is checked before the parent, so with neither set the error names AppModule2
         // only; once the module is set, the next build names ActivityComponent if the parent is
         // still missing.
         if(this.module == null) {
            // The message is the canonical class name plus a suffix, for example
            // "com.callevik.android.di.providers.AppModule2 must be set".
            throw new IllegalStateException(AppModule2.class.getCanonicalName() + " must be set");
         } else if(this.parentComponent == null) {
            // The message is ActivityComponent's canonical name followed by " must be set".
            throw new IllegalStateException(ActivityComponent.class.getCanonicalName() + " must be set");
         } else {
            // Each build creates a new component with fresh memoized providers. Two components
            // built from one Builder share the parent and module, but not the providers' caches.
            return new InjectionComponent(this);
         }
      }

      public Builder module(AppModule2 module) {
         // A later call replaces the earlier module, and only the last one set reaches build; the
         // same holds for parentComponent.
         Preconditions.checkNotNull(module);
         this.module = module;
         return this;
      }

      /**
       * Private so that builder() is the only way to obtain a Builder.
       */
      private Builder() {
      }
   }
}
