/*
 * Builds and launches intents for the app's screens and for system actions such as a phone call, a
 * share, a contact insert and a calendar event. Model objects travel as JSON strings made by the
 * shared ObjectMapper from ApplicationFile, while ids, flags and texts travel as plain extras.
 * Screens that report back are started for a result with fixed request codes, which the calling
 * Activity matches in onActivityResult. Many methods act only when handed an Activity, since
 * startActivityForResult, transition overrides and finish need one. Some methods are static and
 * others are instance methods, but the class declares no fields, so any instance behaves the same.
 */
package com.callevik.android.types;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.ContactsContract;

import androidx.core.content.ContextCompat;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.png.android.R;
import com.callevik.android.AboutUsActivity;
import com.callevik.android.AboutUsWebViewActivity;
import com.callevik.android.ActivityAssociatedUserAndGroupList;
import com.callevik.android.ActivityContactsList;
import com.callevik.android.ActivityCreateGroup;
import com.callevik.android.ActivityGroupMembers;
import com.callevik.android.ActivitySettings;
import com.callevik.android.ActivityTagGroupDetail;
import com.callevik.android.adapters.AdaniTileActivity;
import com.callevik.android.AlterLedgerActivity;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ChooseLanguageActivity;
import com.callevik.android.DashboardActivity;
import com.callevik.android.FingerprintLoginActivity;
import com.callevik.android.FormSearchFilterActivity;
import com.callevik.android.ImportDirectoryActivity;
import com.callevik.android.JoinTagActivity;
import com.callevik.android.LedgerActivity;
import com.callevik.android.OnBoardingActivity;
import com.callevik.android.ProfileActivity;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.mediaDirectory.AddDirectoryActivity;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.staging.NewChatActivity;
import com.callevik.android.staging.ShareChartActivity;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.ui.chat.gridview.GroupGridViewActivity;
import com.callevik.android.ui.entityStatus.EntityStatusActivity;
import com.callevik.android.ui.login.ExpiryDetailsActivity;
import com.callevik.android.ui.login.LoginActivity;
import com.callevik.android.ui.login.enterCompany.EnterCompanyActivity;
import com.callevik.android.ui.login.forgetPassword.ForgetPasswordActivity;
import com.callevik.android.ui.register.RegisterActivity;

import java.util.Calendar;
import java.util.HashMap;
import java.util.UUID;

/**
 * Holds no state, so a fresh ScreenNavigator can be created wherever an instance method is needed.
 */
public class ScreenNavigator {

    /**
     * Sends REQUEST_TYPE as an int extra fixed at 1 and starts from any context, without asking
     * for a result.
     */
    public static void openNewChat(Context context) {
        Intent intent = new Intent(context, NewChatActivity.class);
        intent.putExtra("REQUEST_TYPE", 1);
        context.startActivity(intent);
    }

    public static void openChatScreen(Context context, ModelContact contact) {
        // The intent is built on the application context, but it is only launched when the caller
        // is an Activity; with any other context the method does nothing and reports no error.
        Intent screen = new Intent(context.getApplicationContext(),
                ActivityChatScreen.class);
        try {
            // The contact travels as a JSON string under infoContact; if Jackson cannot serialize
            // it, the stack trace is printed and the screen still opens without that extra.
            screen.putExtra("infoContact", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(contact));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        // Request code 2003 is shared with the other chat and grid-view launchers below, so the
        // caller's onActivityResult cannot tell them apart by code alone.
        if (context instanceof Activity)
            ((Activity) context).startActivityForResult(screen, 2003);
    }

    public static void openChatScreenWithFlags(Context context, ModelContact contact, boolean appendFlagCLearTop) {
        Intent screen = new Intent(context.getApplicationContext(), ActivityChatScreen.class);
        // CLEAR_TOP closes the activities above an ActivityChatScreen already in the task; with
        // the standard launch mode that instance is itself recreated with this intent rather than
        // a second chat screen being stacked.
        if(appendFlagCLearTop) screen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            screen.putExtra("infoContact", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(contact));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        // Otherwise this behaves like openChatScreen: there is no launch unless the context is an
        // Activity, and the request code is 2003.
        if (context instanceof Activity)
            ((Activity) context).startActivityForResult(screen, 2003);
    }

    /**
     * All three values go as String extras, so callers holding UUIDs can use openFormAnswers,
     * which converts them and passes null through.
     */
    public static void openDashboard(Context context, String groupIdAsString, String formId, String formTitle) {
        Intent intent = new Intent(context, DashboardActivity.class);
        intent.putExtra("groupId", groupIdAsString);
        intent.putExtra("formId", formId);
        intent.putExtra("title", formTitle);
        context.startActivity(intent);
    }

    public static void callPhone(Context context, String number) {
        // Returns at once while Dexter has any permission request in flight, so a second tap
        // during the dialog is dropped rather than queued.
        if (Dexter.isRequestOngoing()) return;
        Dexter.checkPermission(new PermissionListener() {
            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {
                Intent intent = new Intent(Intent.ACTION_CALL);
                // For the number "123" the data becomes tel:123; the number is concatenated as
                // given, without any encoding.
                intent.setData(Uri.parse("tel:" + number));
                // The grant is checked again before startActivity because ACTION_CALL needs
                // CALL_PHONE held; if that check fails, the method returns without showing a
                // toast.
                if (ContextCompat.checkSelfPermission(context,
                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
                    return;
                context.startActivity(intent);
            }

            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {
                ToastUtils.showToastFromResource(R.string.phone_permission);
            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                // Goes straight on to the system dialog without first showing the user any
                // explanation.
                token.continuePermissionRequest();
            }
        }, Manifest.permission.CALL_PHONE);
    }

    public static void openEntityStatus(Context context, UUID groupId, UUID chatId) {
        Intent intent = new Intent(context, EntityStatusActivity.class);
        // Both UUIDs go as Serializable extras; bundleModelGroup holds a UUID here, while
        // openGroupMembers puts a JSON string under the same key, so each receiver must read it
        // with the matching getter.
        intent.putExtra("chatId", chatId);
        intent.putExtra("bundleModelGroup", groupId);
        context.startActivity(intent);
    }

    public static void openGroupMembers(Activity context, ModelGroup modelGroup) {
        Intent intent = new Intent(context, ActivityGroupMembers.class);
        try {
            // If serialization fails, the trace is printed and the members screen still opens for
            // result 2006, but without the group extra.
            intent.putExtra("bundleModelGroup", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(modelGroup));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        context.startActivityForResult(intent, 2006);
    }

    /**
     * This is an instance method, unlike the static ones above. The group goes as an object rather
     * than as JSON, so ModelGroup must be a type that putExtra accepts, such as Parcelable or
     * Serializable.
     */
    public void openTagGroupDetail(Context context, String tagId, ModelGroup modelGroup) {
        Intent intent = new Intent(context, ActivityTagGroupDetail.class);
        intent.putExtra("BUNDLE_KEY_TAG", tagId);
        intent.putExtra("bundleModelGroup", modelGroup);
        context.startActivity(intent);
    }

    public void openJoinTag(Context context) {
        Intent intent = new Intent(context, JoinTagActivity.class);
        context.startActivity(intent);
    }

    public void openLedger(ModelGroup modelGroup, ModelGroupMember modelGroupMember, Context context) {
        Intent intent = new Intent(context, LedgerActivity.class);
        // Both models are serialized in one try block: if the group fails, the member extra is
        // never written either, yet the ledger still opens.
        try {
            intent.putExtra("bundleModelGroup", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(modelGroup));
            intent.putExtra("bundleModelGroupMember", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(modelGroupMember));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        context.startActivity(intent);
    }

    public void openAlterLedger(boolean addOrSubtract, ModelGroup modelGroup, ModelGroupMember modelGroupMember, ModelChat modelChat, Context context, String mentionedPrice) {
        Intent intent = new Intent(context, AlterLedgerActivity.class);
        // All five extras sit inside the try, so an exception skips every extra after it; for
        // example, if modelChat fails to serialize, the screen gets the group and the member but
        // neither addOrSubtract nor amount.
        try {
            intent.putExtra("bundleModelGroup", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(modelGroup));
            intent.putExtra("bundleModelGroupMember", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(modelGroupMember));
            intent.putExtra("receivedModelChat", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(modelChat));
            intent.putExtra("addOrSubtract", addOrSubtract);
            intent.putExtra("amount", mentionedPrice);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        // LedgerActivity reloads on request and result 5000, which AlterLedgerActivity returns after an entry
        if (context instanceof Activity)
            ((Activity) context).startActivityForResult(intent, 5000);
    }

    /**
     * Slide-left pairs slide_from_left for the entering screen with slideout_from_right for the
     * leaving one; openLoginSlideRight mirrors this pairing.
     */
    public void openLoginSlideLeft(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
        // overridePendingTransition must follow startActivity to apply to this launch; with a
        // non-Activity context the default animation plays.
        if (context instanceof Activity)
            ((Activity) context).overridePendingTransition(R.anim.slide_from_left, R.anim.slideout_from_right);
    }

    public void openLoginSlideRight(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
        if (context instanceof Activity)
            ((Activity) context).overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
    }

    public void openOnBoardingAndFinish(Context context) {
        Intent intent = new Intent(context, OnBoardingActivity.class);
        context.startActivity(intent);
        // finish runs only for an Activity caller; from any other context onboarding opens but
        // nothing is closed.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
            ((Activity) context).finish();
        }

    }

    public void openProfile(Context context) {
        Intent intent = new Intent(context, ProfileActivity.class);
        context.startActivity(intent);
    }

    public void openSettings(Context context) {
        Intent intent = new Intent(context, ActivitySettings.class);
        context.startActivity(intent);
    }

    public void openShareChart(Context context, String graphQueryName, String imageFilePath) {
        Intent chartIntent = new Intent(context, ShareChartActivity.class);
        chartIntent.putExtra("graph_query_name", graphQueryName);
        chartIntent.putExtra("chart_file_path", imageFilePath);
        context.startActivity(chartIntent);
    }

    public void shareContent(Context context, HashMap intentDataMap) {
        // Both values are cast from a raw map, so a value that is not a String throws
        // ClassCastException and a missing key yields null.
        String contentType = (String) intentDataMap.get("contentType");
        String contentName = (String) intentDataMap.get("content");

        Intent intent = new Intent();
        // ACTION_SEND is started directly, with no chooser wrapped around it, so the platform's
        // own resolution picks the receiving app.
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, contentName);
        intent.setType(contentType);
        context.startActivity(intent);
    }
    /**
     * The GoogleSignInAccount is Parcelable and goes in whole under Account, and each boolean goes
     * under its own name; the right-sliding variant below differs only in its animations.
     */
    public void openRegisterSlideLeft(Context context, boolean isThroughGoogleLogin, GoogleSignInAccount acct, boolean isThroughLenovo, boolean openRegisterScreen) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("isThroughGoogleLogin", isThroughGoogleLogin);
        intent.putExtra("isThroughLenovo", isThroughLenovo);
        intent.putExtra("openRegisterScreen", openRegisterScreen);
        intent.putExtra("Account", acct);
        context.startActivity(intent);
        if (context instanceof Activity)
            ((Activity) context).overridePendingTransition(R.anim.slide_from_left, R.anim.slideout_from_right);
    }

    public void openRegisterSlideRight(Context context, boolean isThroughGoogleLogin, GoogleSignInAccount acct, boolean isThroughLenovo, boolean openRegisterScreen) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("isThroughGoogleLogin", isThroughGoogleLogin);
        intent.putExtra("isThroughLenovo", isThroughLenovo);
        intent.putExtra("openRegisterScreen", openRegisterScreen);
        intent.putExtra("Account", acct);
        context.startActivity(intent);
        if (context instanceof Activity)
            ((Activity) context).overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
    }

    public void openAssociatedUserAndGroupList(Context context) {
        Intent intent = new Intent(context, ActivityAssociatedUserAndGroupList.class);
        context.startActivity(intent);
    }

    public void openAssociatedListClearTask(Context context) {
        Intent intent = new Intent(context, ActivityAssociatedUserAndGroupList.class);
        // setFlags replaces any earlier flags and addFlags then ORs in the same bits, so the
        // intent carries exactly these three. Together they start a fresh task with the list as
        // its only activity, which also lets this run from a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        if (context instanceof Activity)
            ((Activity) context).overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
    }

    public void openEnterCompanyForceLogout(Context context) {
        Intent intent = new Intent(context, EnterCompanyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Builds the same cleared task as openAssociatedListClearTask, plus
        // BUNDLE_SHOW_FORCE_LOGOUT_MESSAGE set to true for the company screen.
        intent.putExtra("BUNDLE_SHOW_FORCE_LOGOUT_MESSAGE", true);
        context.startActivity(intent);
        if (context instanceof Activity)
            ((Activity) context).overridePendingTransition(R.anim.slide_from_left, R.anim.slideout_from_right);
    }

    public void openAboutUs(Context context) {
        Intent intent = new Intent(context, AboutUsActivity.class);
        context.startActivity(intent);
    }

    public void openAboutUsWebView(Context context, String link, String headerTitle) {
        Intent intent = new Intent(context, AboutUsWebViewActivity.class);
        intent.putExtra("url", link);
        intent.putExtra("toolbarHeader", headerTitle);
        context.startActivity(intent);
    }

    public void insertContact(Context context) {
        // Opens whichever app handles a contact insert, with no fields prefilled.
        Intent contactIntent = new Intent(ContactsContract.Intents.Insert.ACTION);
        contactIntent.setData(ContactsContract.Contacts.CONTENT_URI);
        context.startActivity(contactIntent);
    }

    public void openAddDirectory(Context context, String groupId) {
        Intent intent = new Intent(context, AddDirectoryActivity.class);
        intent.putExtra("groupId", groupId);
        // Starts only when called with an Activity; with any other context the method does
        // nothing.
        if (context instanceof Activity) {
            ((Activity) context).startActivity(intent);
        }
    }

    public void openAssociatedListAndFinish(Context context) {
        Intent intent = new Intent(context, ActivityAssociatedUserAndGroupList.class);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
            ((Activity) context).finish();
        }
    }

    /**
     * Opens the associated user and group list in a cleared task, handing it the given intent
     * to redirect to, and finishes the calling activity.
     * @param context context of fragment/activity
     * @param redirectedIntent intent to be set
     */
    public void redirectIntent(Context context, Intent redirectedIntent) {
        Intent intent = new Intent(context, ActivityAssociatedUserAndGroupList.class);
        // Clear task
        redirectedIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        redirectedIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // addFlags followed by setFlags on the outer intent still leaves exactly these three bits,
        // because setFlags overwrites everything set before it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Intent is Parcelable, so the whole redirect, including its new flags, is carried under
        // redirected_intent.
        intent.putExtra("redirected_intent", redirectedIntent);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Open associated list in a new task and finish the calling activity.
     *
     * @param context Activity context requesting the operation
     */
    public void openAssociatedListNewTaskAndFinish(Context context) {
        Intent intent = new Intent(context, ActivityAssociatedUserAndGroupList.class);
        // Only NEW_TASK is added, without CLEAR_TASK or CLEAR_TOP, so unlike
        // openAssociatedListClearTask no activities are cleared.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
            ((Activity) context).finish();
        }
    }

    public void addCalendarEvent(Calendar localCalendar, String calendarMessage, Context context) {
        // localCalendar.toString() runs before the message check, so localCalendar must be
        // non-null even when the message is empty; the string built here is overwritten on the
        // next line.
        String calendarResponse = localCalendar.toString() + " | " + calendarMessage;
        // A null or empty message gives "fail" and the method returns without launching, while a
        // message such as "Meeting" gives "success".
        calendarResponse = (calendarMessage != null && !calendarMessage.equals("")) ? "success" : "fail";
        if (calendarResponse.equals("fail"))
            return;
        // ACTION_EDIT with the event item type opens a calendar editor prefilled with the begin
        // time in epoch milliseconds and the message as the title.
        Intent calIntent = new Intent(Intent.ACTION_EDIT);
        calIntent.setType("vnd.android.cursor.item/event");
        calIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, localCalendar.getTimeInMillis());
        calIntent.putExtra(CalendarContract.Events.TITLE, calendarMessage);
        context.startActivity(calIntent);
    }

    public void openChooseLanguage(Context context, boolean openFromAppSettings) {
        Intent intent = new Intent(context, ChooseLanguageActivity.class);
        intent.putExtra("fromAppSettings", openFromAppSettings);
        context.startActivity(intent);
    }

    public void openContactsList(Context context) {
        Intent intent = new Intent(context, ActivityContactsList.class);
        context.startActivity(intent);
    }

    public void openCreateGroup(Context context) {
        Intent intent = new Intent(context, ActivityCreateGroup.class);
        context.startActivity(intent);
    }

    public void openEnterCompanySlideLeft(Context context) {
        Intent intent = new Intent(context, EnterCompanyActivity.class);
        context.startActivity(intent);
        if (context instanceof Activity)
            ((Activity) context).overridePendingTransition(R.anim.slide_from_left, R.anim.slideout_from_right);
    }

    public void openEnterCompanyAndFinish(Context context) {
        Intent intent = new Intent(context, EnterCompanyActivity.class);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
            ((Activity) context).finish();
        }
    }

    public void openExpiryDetails(Context context, boolean accountLocked, boolean accountExpired, boolean passwordExpired) {
        Intent intent = new Intent(context, ExpiryDetailsActivity.class);
        intent.putExtra("showAccountLockedScreen", accountLocked);
        intent.putExtra("showAccountExpiredScreen", accountExpired);
        intent.putExtra("showPasswordExpiredScreen", passwordExpired);
        context.startActivity(intent);
        // The three booleans go under their show...Screen keys, and the caller is finished
        // afterwards, so pressing back does not return to it.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
            ((Activity) context).finish();
        }
    }

    public void openFingerprintLogin(Context context) {
        Intent intent = new Intent(context, FingerprintLoginActivity.class);
        context.startActivity(intent);
        // Follows the same start, slide and finish order as openExpiryDetails, and the finish
        // happens only for an Activity caller.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
            ((Activity) context).finish();
        }
    }

    /**
     * Each parameter goes to the extra of its name: "isThroughLenevo",
     * "checkSecondSignInOrderOption", "prefillMobileNumber" and "prefillEmail".
     */
    public void openForgetPassword(Context context, boolean isThroughLenevo, boolean checkSecondSignInOrderOption, boolean prefillMobileNumber, boolean prefillEmail) {
        Intent intent = new Intent(context, ForgetPasswordActivity.class);
        intent.putExtra("isThroughLenevo", isThroughLenevo);
        intent.putExtra("checkSecondSignInOrderOption", checkSecondSignInOrderOption);
        intent.putExtra("prefillMobileNumber", prefillMobileNumber);
        intent.putExtra("prefillEmail", prefillEmail);
        context.startActivity(intent);
        // Slides in from the right, the reverse of openLoginSlideLeft, and leaves the caller open.
        if (context instanceof Activity)
            ((Activity) context).overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
    }

    public void openFormSearchFilter(Context context, UUID formId, UUID queryId) {
        Intent intent = new Intent(context, FormSearchFilterActivity.class);
        // Both UUIDs go as Serializable extras; the filter opens for result 20004, and only when
        // the context is an Activity.
        intent.putExtra("query_id", queryId);
        intent.putExtra("form_id", formId);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 20004);
        }
    }

    public void openImportDirectory(Context context, String groupId) {
        Intent intent = new Intent(context, ImportDirectoryActivity.class);
        // Result code 20002 lets the caller tell this import apart from the search filter's 20004
        // in onActivityResult.
        intent.putExtra("groupId", groupId);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 20002);
        }
    }

    public void openChatScreenWithIntent(Context context, UUID groupId, Intent intent) {
        Intent screen = new Intent(context, ActivityChatScreen.class);
        // The received intent is nested whole as a Parcelable extra and the group id as a
        // Serializable UUID, in place of the infoContact JSON used by openChatScreen.
        screen.putExtra("BUNDLE_KEY_RECEIVE_INTENT", intent);
        screen.putExtra("groupId", groupId);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(screen, 2003);
        }
    }

    public void openGroupGridView(Context context, UUID groupId, Intent receivedIntent) {
        Intent screen = new Intent(context, GroupGridViewActivity.class);
        // Only the group id is passed, and the screen opens for result with the same code 2003 as
        // the chat screen.
        screen.putExtra("groupId", groupId);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(screen, 2003);
        }
    }

    // ---- Names the callers use for the screens above.

    /** Opens the tile home of the company's navigation nodes and finishes the calling activity. */
    public void openAlternateHome(Activity activity) {
        AdaniTileActivity.startWithParentId(activity, null);
        // finish comes after the start call, so the caller is closed only once the tile screen has
        // been launched.
        activity.finish();
    }

    public static void openFormAnswers(Context context, UUID groupId, UUID formId, String formTitle) {
        // Each UUID becomes its canonical 36-character string, such as
        // 123e4567-e89b-12d3-a456-426614174000, and a null id becomes a null extra rather than the
        // text "null".
        openDashboard(context, groupId != null ? groupId.toString() : null, formId != null ? formId.toString() : null, formTitle);
    }
}
