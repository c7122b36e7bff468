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

    void inject(EnterEmailOTPFragment fragment1);

    void inject(FormSubmissionListFragment fragment1);

    void inject(EnterEmailFragment fragment1);

    void inject(ADFSWebviewFragment fragment1);

    void inject(GroupsFragment2 fragment1);

    void inject(ChatListFragment fragment1);

    void inject(SearchFilterFragment fragment1);

    void inject(HomeNodeFragment fragment1);

    void inject(GalleryImageMediaFragment fragment1);

    void inject(EnterMobileNumberOTPFragment fragment1);

    void inject(GalleryDocMediaFragment fragment1);

    void inject(PhonePasswordLoginFragment fragment1);

    void inject(ParentFieldFragment fragment1);

    void inject(PasswordResetMessageFragment fragment1);

    void inject(ForwardFragment fragment1);

    void inject(EnterCompanyFragment fragment1);

    void inject(MessageTargetFragment fragment1);

    void inject(NotificationFragment fragment1);

    void inject(CreatePasswordFragment fragment1);

    void inject(MediaDirectoryFragment fragment1);

    void inject(EmailPasswordLoginFragment fragment1);

    void inject(FragmentHtmlView fragment1);

    void inject(TaskAssigneeFragment fragment1);

    void inject(FragmentAdaniHome fragment1);

    void inject(InitializingScreenFragment fragment1);

    void inject(ChooseLanguageFragment fragment1);

    void inject(EnterMobileNumberFragment fragment1);

    void inject(CommentsFragment fragment1);

    void inject(GalleryAudioMediaFragment fragment1);

    void inject(FragmentSettings fragment1);

    void inject(AssignedTasksFragment fragment1);

    void inject(RelatedLinksFragment fragment1);

    void inject(AllGroupMembersFragment fragment1);

    void inject(CaseViewFragment fragment1);

    void inject(EnableFingerprintFragment fragment1);

    /**
     * Dialogs and bottom sheets are injected through the same component as plain fragments.
     */
    void inject(ReportDataDialog fragment1);

    void inject(GroupGridViewFragment fragment1);

    void inject(TaskChatFragment fragment1);

    void inject(TaskTemplateParentFragment fragment1);

    void inject(AssignedTaskListFragment fragment1);

    void inject(MyCreatedTaskFragment fragment1);

    void inject(MasterDataFragment fragment1);

    void inject(FilterBottomSheetFragment fragment1);

    void inject(FeedAndPostFragment fragment1);

    void inject(GalleryVideoMediaFragment fragment1);

    void inject(SelectedForwardGroupFragment fragment1);

    void inject(LoginSuccessfulFragment fragment1);

    void inject(SignUpDetailsFragment fragment1);

    void inject(SelectedForwardContactFragment fragment1);
}
