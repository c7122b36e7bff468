/*
 * Members-injection contract for the activity screens: one void method per activity class, each
 * taking that class as its only parameter. ActivityComponent extends this interface, so the
 * component built in ActivityComponentFactory supplies the bodies and fills the @Inject members of
 * the passed activity from the activity and application graphs. The method name is only a label;
 * the parameter's declared type decides which members are set, so a screen must be passed to the
 * method written for its own class.
 */
package com.callevik.android.di.component2;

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
import com.callevik.android.ActivityGroupMemberToAddList;
import com.callevik.android.ActivityGroupMembers;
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
import com.callevik.android.BroadcastReportActivity;
import com.callevik.android.ChatStatusActivity;
import com.callevik.android.ChooseLanguageActivity;
import com.callevik.android.CreateTaskActivity;
import com.callevik.android.CustomFilesList;
import com.callevik.android.CustomGalleryActivity;
import com.callevik.android.DashboardActivity;
import com.callevik.android.FingerprintLoginActivity;
import com.callevik.android.FormInsightListActivity;
import com.callevik.android.FormSearchFilterActivity;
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
import com.callevik.android.ProfileActivity;
import com.callevik.android.ProfileAdditionalDetailsActivity;
import com.callevik.android.RegisterEnterpriseActivity;
import com.callevik.android.UserProfileActivity;
import com.callevik.android.ViewSharedContactActivity;
import com.callevik.android.adapters.AdaniTileActivity;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.forwardMessage.ActivityForwardMessage;
import com.callevik.android.forwardMessage.ForwardActivity;
import com.callevik.android.forwardMessage.SelectedForwardActivity;
import com.callevik.android.mediaDirectory.AddDirectoryActivity;
import com.callevik.android.mediaDirectory.MediaActivity;
import com.callevik.android.staging.NewChatActivity;
import com.callevik.android.staging.ShareChartActivity;
import com.callevik.android.ui.PollViewActivity;
import com.callevik.android.ui.ShowResultActivity;
import com.callevik.android.ui.alerts.rta.RealTimeAlertsActivity;
import com.callevik.android.ui.camera.CameraActivity;
import com.callevik.android.ui.caseManagement.CaseManagementActivity;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.ui.chat.gridview.GroupGridViewActivity;
import com.callevik.android.ui.chat.mycreatedtask.MyCreatedTaskActivity;
import com.callevik.android.ui.comments.CommentsActivity;
import com.callevik.android.ui.createPost.CreatePostActivity;
import com.callevik.android.ui.entityStatus.EntityStatusActivity;
import com.callevik.android.ui.feedPost.FeedAndPostActivity;
import com.callevik.android.ui.forceUpdate.ForceUpdateActivity;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.form.fields.CanvasActivity;
import com.callevik.android.ui.form.fields.RichTextFieldActivity;
import com.callevik.android.ui.form.setting.FormSettingActivity;
import com.callevik.android.ui.htmlView.HTMLViewActivity;
import com.callevik.android.ui.login.ExpiryDetailsActivity;
import com.callevik.android.ui.login.LoginActivity;
import com.callevik.android.ui.login.LoginDetailsActivity;
import com.callevik.android.ui.login.adfs.ADFSWebviewActivity;
import com.callevik.android.ui.login.enterCompany.EnterCompanyActivity;
import com.callevik.android.ui.login.forgetPassword.ForgetPasswordActivity;
import com.callevik.android.ui.login.signUp.SignUpDetailsActivity;
import com.callevik.android.ui.media.GalleryInFullScreenActivity;
import com.callevik.android.ui.mediaGroupMember.gallery.GalleryActivity;
import com.callevik.android.ui.migration.MigrationActivity;
import com.callevik.android.ui.register.RegisterActivity;
import com.callevik.android.ui.reports.ReportDataActivity;
import com.callevik.android.ui.splash.SplashActivity;

public interface ActivityInjector {

    /**
     * Every method here sets the members declared in its parameter type and that type's
     * superclasses, not members added by a subclass of it.
     */
    void injectAboutUs(AboutUsActivity activity);

    void injectAboutUsWebView(AboutUsWebViewActivity activity);

    void injectAccountStatement(AccountStatementActivity activity);

    /**
     * Takes ActivitySubmitForm from the root package; SubmitFormActivity in ui.form has its own
     * method, injectSubmitForm, and the two are not interchangeable.
     */
    void injectActivitySubmitForm(ActivitySubmitForm activity);

    void injectAddDirectory(AddDirectoryActivity activity);

    void injectADFSWebview(ADFSWebviewActivity activity);

    /**
     * The method name is shorter than the class it injects; find it by its parameter type, not by
     * name.
     */
    void injectTile(AdaniTileActivity activity);

    void injectAlterLedger(AlterLedgerActivity activity);

    /**
     * ActivityAllContacts and ActivityContactsList are separate classes served by separate
     * methods, injectAllContacts and injectContactsList.
     */
    void injectAllContacts(ActivityAllContacts activity);

    void injectAllKhataAccountHistory(AllKhataAccountHistoryActivity activity);

    void injectAssignee(ActivityAssignee activity);

    void injectAssociatedUserAndGroupList(ActivityAssociatedUserAndGroupList activity);

    void injectAttachLocationOnFormField(AttachLocationOnFormFieldActivity activity);

    void injectBroadcastReport(BroadcastReportActivity activity);

    void injectBYV(BYVActivity activity);

    void injectCamera(CameraActivity activity);

    void injectCanvas(CanvasActivity activity);

    void injectCaseManagement(CaseManagementActivity activity);

    /**
     * The chat screen under ui.chat; other chat screens such as NewChatActivity and
     * GroupGridViewActivity need their own methods.
     */
    void injectChatScreen(ActivityChatScreen activity);

    void injectChatStatus(ChatStatusActivity activity);

    void injectChooseLanguage(ChooseLanguageActivity activity);

    void injectComments(CommentsActivity activity);

    void injectContactsList(ActivityContactsList activity);

    void injectCreateDirectory(ActivityCreateDirectory activity);

    void injectCreateForm(ActivityCreateForm activity);

    void injectCreateGroup(ActivityCreateGroup activity);

    /**
     * Distinct from injectGroupMemberToAddList and injectGroupMembers; each of the three
     * group-member screens needs its own call.
     */
    void injectCreateGroupAddMember(ActivityCreateGroupAddMember activity);

    void injectCreatePost(CreatePostActivity activity);

    void injectCreateTask(CreateTaskActivity activity);

    void injectCustomFilesList(CustomFilesList activity);

    /**
     * Three gallery screens, each in a different package, are served by injectCustomGallery,
     * injectGallery and injectGalleryInFullScreen respectively.
     */
    void injectCustomGallery(CustomGalleryActivity activity);

    void injectDashboard(DashboardActivity activity);

    void injectEntityStatus(EntityStatusActivity activity);

    void injectEnterCompany(EnterCompanyActivity activity);

    void injectExpiryDetails(ExpiryDetailsActivity activity);

    void injectFeedAndPost(FeedAndPostActivity activity);

    /**
     * One of three login screens; LoginActivity and LoginDetailsActivity use injectLogin and
     * injectLoginDetails instead.
     */
    void injectFingerprintLogin(FingerprintLoginActivity activity);

    void injectForceUpdate(ForceUpdateActivity activity);

    void injectForgetPassword(ForgetPasswordActivity activity);

    /**
     * Form screens are split across the root package and ui.form; injectForm, injectCreateForm,
     * injectActivitySubmitForm, injectSubmitForm and injectFormSetting each serve exactly one
     * class.
     */
    void injectForm(ActivityForm activity);

    /**
     * The forwardMessage package has three screens, served by injectForward, injectForwardMessage
     * and injectSelectedForward.
     */
    void injectForward(ForwardActivity activity);

    void injectForwardMessage(ActivityForwardMessage activity);

    void injectFormInsightList(FormInsightListActivity activity);

    void injectFormSearchFilter(FormSearchFilterActivity activity);

    void injectFormSetting(FormSettingActivity activity);

    void injectGallery(GalleryActivity activity);

    void injectGalleryInFullScreen(GalleryInFullScreenActivity activity);

    void injectGroupGridView(GroupGridViewActivity activity);

    void injectGroupMemberToAddList(ActivityGroupMemberToAddList activity);

    void injectGroupMembers(ActivityGroupMembers activity);

    void injectHTMLView(HTMLViewActivity activity);

    void injectImageAnnotation(ImageAnnotationActivity activity);

    void injectImageViewer(ImageViewerActivity activity);

    void injectImportDirectory(ImportDirectoryActivity activity);

    void injectInvitations(ActivityInvitations activity);

    void injectJoinTag(JoinTagActivity activity);

    void injectLedger(LedgerActivity activity);

    void injectLocationAttachment(LocationAttachmentActivity activity);

    void injectLogin(LoginActivity activity);

    void injectLoginDetails(LoginDetailsActivity activity);

    void injectMedia(MediaActivity activity);

    void injectMigration(MigrationActivity activity);

    void injectMyCreatedTask(MyCreatedTaskActivity activity);

    void injectMyTaskStatus(MyTaskStatusActivity activity);

    void injectMyTaskSubmission(MyTaskSubmissionActivity activity);

    void injectNewChat(NewChatActivity activity);

    /**
     * The declared type is BaseActivity, so a call with any subclass sets only the members
     * BaseActivity and its superclasses declare; a subclass with members of its own needs its own
     * method. Calling both this and a subclass's method on the same instance sets BaseActivity's
     * members twice.
     */
    void injectBaseActivity(BaseActivity activity);

    void injectOnBoarding(OnBoardingActivity activity);

    /**
     * PayActivity and PaymentActivity are two classes; choose injectPay or injectPayment by the
     * class actually being injected.
     */
    void injectPay(PayActivity activity);

    void injectPayment(PaymentActivity activity);

    void injectPaymentTermsAndCondition(PaymentTermsAndConditionActivity activity);

    void injectPollView(PollViewActivity activity);

    /**
     * ProfileActivity, ProfileAdditionalDetailsActivity and UserProfileActivity are three profile
     * screens, each with its own method.
     */
    void injectProfile(ProfileActivity activity);

    void injectProfileAdditionalDetails(ProfileAdditionalDetailsActivity activity);

    void injectRealTimeAlerts(RealTimeAlertsActivity activity);

    /**
     * RegisterActivity in ui.register and RegisterEnterpriseActivity in the root package are
     * separate screens with separate methods.
     */
    void injectRegister(RegisterActivity activity);

    void injectRegisterEnterprise(RegisterEnterpriseActivity activity);

    void injectReportData(ReportDataActivity activity);

    void injectRichTextField(RichTextFieldActivity activity);

    void injectSelectCompany(ActivitySelectCompany activity);

    void injectSelectedForward(SelectedForwardActivity activity);

    void injectSettings(ActivitySettings activity);

    void injectShareChart(ShareChartActivity activity);

    /**
     * ActivityShowAnswer and ShowResultActivity are different classes; injectShowAnswer and
     * injectShowResult are not aliases for each other.
     */
    void injectShowAnswer(ActivityShowAnswer activity);

    void injectShowResult(ShowResultActivity activity);

    void injectSignUpDetails(SignUpDetailsActivity activity);

    void injectSplash(SplashActivity activity);

    void injectSubmitForm(SubmitFormActivity activity);

    void injectTagGroupDetail(ActivityTagGroupDetail activity);

    void injectTrackerInfo(ActivityTrackerInfo activity);

    void injectUpdateGroupName(ActivityUpdateGroupName activity);

    void injectUserProfile(UserProfileActivity activity);

    /**
     * A new screen needs a method like these with its exact class as the parameter; until one is
     * added, the component cannot fill that screen's members.
     */
    void injectViewSharedContact(ViewSharedContactActivity activity);
}
