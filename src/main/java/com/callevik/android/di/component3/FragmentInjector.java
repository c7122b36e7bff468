package com.callevik.android.di.component3;

import com.callevik.android.AllGroupMembersFragment;
import com.callevik.android.AssignedTaskListFragment;
import com.callevik.android.ChooseLanguageFragment;
import com.callevik.android.FragmentAdaniHome;
import com.callevik.android.FragmentSettings;
import com.callevik.android.Fragments.MyCreatedTaskFragment;
import com.callevik.android.HomeNodeFragment;
import com.callevik.android.MasterDataFragment;
import com.callevik.android.MessageTargetFragment;
import com.callevik.android.adapters.AssignedTasksFragment;
import com.callevik.android.forwardMessage.ForwardFragment;
import com.callevik.android.forwardMessage.SelectedForwardContactFragment;
import com.callevik.android.forwardMessage.SelectedForwardGroupFragment;
import com.callevik.android.mediaDirectory.MediaDirectoryFragment;
import com.callevik.android.ui.alerts.NotificationFragment;
import com.callevik.android.ui.caseManagement.caseView.CaseViewFragment;
import com.callevik.android.ui.caseManagement.formSubmissionList.FormSubmissionListFragment;
import com.callevik.android.ui.caseManagement.relatedLinks.RelatedLinksFragment;
import com.callevik.android.ui.chat.ChatListFragment;
import com.callevik.android.ui.chat.TaskChatFragment;
import com.callevik.android.ui.chat.gridview.fragment.GroupGridViewFragment;
import com.callevik.android.ui.chat.searchfilter.SearchFilterFragment;
import com.callevik.android.ui.comments.CommentsFragment;
import com.callevik.android.ui.feedPost.FeedAndPostFragment;
import com.callevik.android.ui.filter.FilterBottomSheetFragment;
import com.callevik.android.ui.form.fields.parentfield.ParentFieldFragment;
import com.callevik.android.ui.groups.GroupsFragment2;
import com.callevik.android.ui.htmlView.FragmentHtmlView;
import com.callevik.android.ui.login.LoginSuccessfulFragment;
import com.callevik.android.ui.login.adfs.ADFSWebviewFragment;
import com.callevik.android.ui.login.biometrics.EnableFingerprintFragment;
import com.callevik.android.ui.login.emailPasswordLogin.EmailPasswordLoginFragment;
import com.callevik.android.ui.login.enterCompany.EnterCompanyFragment;
import com.callevik.android.ui.login.forgetPassword.PasswordResetMessageFragment;
import com.callevik.android.ui.login.forgetPassword.createPassword.CreatePasswordFragment;
import com.callevik.android.ui.login.forgetPassword.enterEmail.EnterEmailFragment;
import com.callevik.android.ui.login.forgetPassword.enterEmailOTP.EnterEmailOTPFragment;
import com.callevik.android.ui.login.forgetPassword.enterMobileNumber.EnterMobileNumberFragment;
import com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP.EnterMobileNumberOTPFragment;
import com.callevik.android.ui.login.initializingScreen.InitializingScreenFragment;
import com.callevik.android.ui.login.phonePasswordLogin.PhonePasswordLoginFragment;
import com.callevik.android.ui.login.signUp.signUpDetails.SignUpDetailsFragment;
import com.callevik.android.ui.main.TaskAssigneeFragment;
import com.callevik.android.ui.main.TaskTemplateParentFragment;
import com.callevik.android.ui.media.fragments.GalleryAudioMediaFragment;
import com.callevik.android.ui.media.fragments.GalleryDocMediaFragment;
import com.callevik.android.ui.media.fragments.GalleryImageMediaFragment;
import com.callevik.android.ui.media.fragments.GalleryVideoMediaFragment;
import com.callevik.android.ui.reports.fragment.ReportDataDialog;

/**
 * Members-injection methods exposed by FragmentComponent, one per concrete fragment type. Dagger
 * matches on the declared parameter type, so a subclass passed here only gets the members of the
 * declared class. A new fragment type needs its own method here.
 */
public interface FragmentInjector {

    void injectEnterEmailOTPFragment(EnterEmailOTPFragment fragment1);

    void injectFormSubmissionListFragment(FormSubmissionListFragment fragment1);

    void injectEnterEmailFragment(EnterEmailFragment fragment1);

    void injectADFSWebviewFragment(ADFSWebviewFragment fragment1);

    void injectGroupsFragment2(GroupsFragment2 fragment1);

    void injectChatListFragment(ChatListFragment fragment1);

    void injectSearchFilterFragment(SearchFilterFragment fragment1);

    void injectHomeNodeFragment(HomeNodeFragment fragment1);

    void injectGalleryImageMediaFragment(GalleryImageMediaFragment fragment1);

    void injectEnterMobileNumberOTPFragment(EnterMobileNumberOTPFragment fragment1);

    void injectGalleryDocMediaFragment(GalleryDocMediaFragment fragment1);

    void injectPhonePasswordLoginFragment(PhonePasswordLoginFragment fragment1);

    void injectParentFieldFragment(ParentFieldFragment fragment1);

    void injectPasswordResetMessageFragment(PasswordResetMessageFragment fragment1);

    void injectForwardFragment(ForwardFragment fragment1);

    void injectEnterCompanyFragment(EnterCompanyFragment fragment1);

    void injectMessageTargetFragment(MessageTargetFragment fragment1);

    void injectNotificationFragment(NotificationFragment fragment1);

    void injectCreatePasswordFragment(CreatePasswordFragment fragment1);

    void injectMediaDirectoryFragment(MediaDirectoryFragment fragment1);

    void injectEmailPasswordLoginFragment(EmailPasswordLoginFragment fragment1);

    void injectFragmentHtmlView(FragmentHtmlView fragment1);

    void injectTaskAssigneeFragment(TaskAssigneeFragment fragment1);

    void injectFragmentAdaniHome(FragmentAdaniHome fragment1);

    void injectInitializingScreenFragment(InitializingScreenFragment fragment1);

    void injectChooseLanguageFragment(ChooseLanguageFragment fragment1);

    void injectEnterMobileNumberFragment(EnterMobileNumberFragment fragment1);

    void injectCommentsFragment(CommentsFragment fragment1);

    void injectGalleryAudioMediaFragment(GalleryAudioMediaFragment fragment1);

    void injectFragmentSettings(FragmentSettings fragment1);

    void injectAssignedTasksFragment(AssignedTasksFragment fragment1);

    void injectRelatedLinksFragment(RelatedLinksFragment fragment1);

    void injectAllGroupMembersFragment(AllGroupMembersFragment fragment1);

    void injectCaseViewFragment(CaseViewFragment fragment1);

    void injectEnableFingerprintFragment(EnableFingerprintFragment fragment1);

    /**
     * Dialogs and bottom sheets are injected through the same component as plain fragments.
     */
    void injectReportDataDialog(ReportDataDialog fragment1);

    void injectGroupGridViewFragment(GroupGridViewFragment fragment1);

    void injectTaskChatFragment(TaskChatFragment fragment1);

    void injectTaskTemplateParentFragment(TaskTemplateParentFragment fragment1);

    void injectAssignedTaskListFragment(AssignedTaskListFragment fragment1);

    void injectMyCreatedTaskFragment(MyCreatedTaskFragment fragment1);

    void injectMasterDataFragment(MasterDataFragment fragment1);

    void injectFilterBottomSheetFragment(FilterBottomSheetFragment fragment1);

    void injectFeedAndPostFragment(FeedAndPostFragment fragment1);

    void injectGalleryVideoMediaFragment(GalleryVideoMediaFragment fragment1);

    void injectSelectedForwardGroupFragment(SelectedForwardGroupFragment fragment1);

    void injectLoginSuccessfulFragment(LoginSuccessfulFragment fragment1);

    void injectSignUpDetailsFragment(SignUpDetailsFragment fragment1);

    void injectSelectedForwardContactFragment(SelectedForwardContactFragment fragment1);
}
