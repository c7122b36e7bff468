/*
 * Lists one members-injection overload for each fragment or dialog class that takes objects from
 * the fragment-level graph. Java picks the overload from the argument's static type at compile
 * time, so callers must hold the fragment as its concrete class. A reference typed as a common
 * base class that is not listed here matches no overload and fails to compile. A subclass of a
 * listed class resolves to the overload for its closest listed ancestor. Passing a bare null
 * literal is ambiguous among these overloads and also fails to compile.
 */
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

public interface FragmentInjector {

    /**
     * Declaration order has no effect on resolution, which depends only on parameter types.
     * Overloads can be added or reordered freely, but two overloads with the same parameter class
     * would be a duplicate method and would not compile.
     */
    void inject(EnterEmailOTPFragment fragment);

    void inject(FormSubmissionListFragment fragment);

    void inject(EnterEmailFragment fragment);

    void inject(ADFSWebviewFragment fragment);

    void inject(GroupsFragment2 fragment);

    void inject(ChatListFragment fragment);

    void inject(SearchFilterFragment fragment);

    void inject(HomeNodeFragment fragment);

    void inject(GalleryImageMediaFragment fragment);

    void inject(EnterMobileNumberOTPFragment fragment);

    void inject(GalleryDocMediaFragment fragment);

    void inject(PhonePasswordLoginFragment fragment);

    void inject(ParentFieldFragment fragment);

    void inject(PasswordResetMessageFragment fragment);

    void inject(ForwardFragment fragment);

    void inject(EnterCompanyFragment fragment);

    void inject(MessageTargetFragment fragment);

    void inject(NotificationFragment fragment);

    void inject(CreatePasswordFragment fragment);

    void inject(MediaDirectoryFragment fragment);

    void inject(EmailPasswordLoginFragment fragment);

    void inject(FragmentHtmlView fragment);

    void inject(TaskAssigneeFragment fragment);

    void inject(FragmentAdaniHome fragment);

    void inject(InitializingScreenFragment fragment);

    void inject(ChooseLanguageFragment fragment);

    void inject(EnterMobileNumberFragment fragment);

    void inject(CommentsFragment fragment);

    void inject(GalleryAudioMediaFragment fragment);

    void inject(FragmentSettings fragment);

    /**
     * This is a different class from the AssignedTaskListFragment overload further down; the names
     * differ by a few letters, and each overload routes only its own type.
     */
    void inject(AssignedTasksFragment fragment);

    void inject(RelatedLinksFragment fragment);

    void inject(AllGroupMembersFragment fragment);

    void inject(CaseViewFragment fragment);

    void inject(EnableFingerprintFragment fragment);

    /**
     * This overload takes a dialog class, not a fragment. The only requirement is that the
     * caller's static type is ReportDataDialog or a subclass of it.
     */
    void inject(ReportDataDialog fragment);

    void inject(GroupGridViewFragment fragment);

    void inject(TaskChatFragment fragment);

    void inject(TaskTemplateParentFragment fragment);

    void inject(AssignedTaskListFragment fragment);

    void inject(MyCreatedTaskFragment fragment);

    void inject(MasterDataFragment fragment);

    void inject(FilterBottomSheetFragment fragment);

    void inject(FeedAndPostFragment fragment);

    void inject(GalleryVideoMediaFragment fragment);

    void inject(SelectedForwardGroupFragment fragment);

    void inject(LoginSuccessfulFragment fragment);

    void inject(SignUpDetailsFragment fragment);

    /**
     * When a new fragment needs injection, add its overload here. A concrete implementing class
     * that lacks the matching method then fails to compile, because it must implement every
     * abstract method it inherits.
     */
    void inject(SelectedForwardContactFragment fragment);
}
