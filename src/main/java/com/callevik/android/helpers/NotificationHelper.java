package com.callevik.android.helpers;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.png.android.R;
import com.callevik.android.ActivityAssociatedUserAndGroupList;
import com.callevik.android.AlertResourceReference;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Content;
import com.callevik.android.ProfileActivity;
import com.callevik.android.events.AlertReceivedEvent;
import com.callevik.android.events.ChatReadEvent;
import com.callevik.android.events.ChatsChangedEvent;
import com.callevik.android.events.GroupDeletedEvent;
import com.callevik.android.mediaDirectory.AddDirectoryActivity;
import com.callevik.android.mediaDirectory.MediaActivity;
import com.callevik.android.models.Action;
import com.callevik.android.models.AlertConfig;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelAlert;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelComment;
import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelMedia;
import com.callevik.android.models.ModelMediaDirectory;
import com.callevik.android.models.ModelNotification;
import com.callevik.android.models.ModelTracker;
import com.callevik.android.models.VersionIdAndAnswerModel;
import com.callevik.android.receivers.DimissNotifitionReceiver;
import com.callevik.android.receivers.MarkAsReadContactReceiver;
import com.callevik.android.receivers.MarkAsReadGroupReceiver;
import com.callevik.android.receivers.ReceiverOpenLocationSettings;
import com.callevik.android.receivers.ReplyToContactReceiver;
import com.callevik.android.receivers.RetryFailedChatReceiver;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.types.UserSession;
import com.callevik.android.ui.alerts.RxBus;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.ui.chat.ChatScreenHelper;
import com.callevik.android.ui.chat.ChatScreenManager;
import com.callevik.android.ui.comments.CommentsActivity;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.utils.AppUtils;
import com.callevik.android.utils.FeatureFlags;
import com.callevik.android.utils.LogUtils;

import java.io.IOException;
import java.math.BigInteger;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import de.greenrobot.event.EventBus;

/**
 * Only cancelNotifications uses an instance. Every other member is static and can be called
 * without constructing this class.
 */
public class NotificationHelper {

    /**
     * Set by the constructor and read only by cancelNotifications. The static methods fetch their
     * own context from ApplicationFile each time.
     */
    Context context;

    public NotificationHelper(Context context, RepositoryHolder repositoryHolder) {
        this.context = context;
        ApplicationFile.getInstance().getUserSession();
    }

    /**
     * Looked up from the application context on every call, so it works with no instance and does
     * not depend on the caller's context.
     */
    public static NotificationManager getNotificationManager() {
        return (NotificationManager) ApplicationFile.getInstance().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    // Notification id derived from the lower 28 bits of the current time
    public static int generateNotificationId() {
        // The 0xfffffff mask keeps the low 28 bits, so the id is never negative and wraps every
        // 268,435,456 ms, about 74.6 hours. Two calls in the same millisecond return the same id,
        // and the second notification then replaces the first.
        return (int) (System.currentTimeMillis() & 0xfffffff);

    }


    /**
     * Builds the tap target for an alert as a three-level back stack: the declared parents of
     * ActivityChatScreen, then the chat screen for the referenced group and answer, then
     * SubmitFormActivity on top. Back from the form therefore lands in the group chat.
     */
    private static PendingIntent createAlertPendingIntent(Context context, ModelAlert modelAlert, Integer notificationId) {
        // The alert's loosely typed resource reference is converted into AlertResourceReference.
        // Its group, form and answer ids drive every extra below.
        AlertResourceReference alertResourceReference = ApplicationFile.getInstance().getObjectMapper().convertValue(modelAlert.getResourceReference(), AlertResourceReference.class);
        Intent resultIntentChat = new Intent(ApplicationFile.getInstance(), ActivityChatScreen.class);
        // Each id is added only when present, so a missing group or chat id leaves that extra out
        // instead of storing null.
        if (AppUtils.ObjectUtils.isNotNull(alertResourceReference.getGroupId())) {

            resultIntentChat.putExtra("groupId", alertResourceReference.getGroupId());
        }
        if (AppUtils.ObjectUtils.isNotNull(alertResourceReference.getAnswerId())) {
            resultIntentChat.putExtra("chatId", alertResourceReference.getAnswerId());
        }

        resultIntentChat.putExtra("open_comments", false);

        TaskStackBuilder resultStackBuilder = TaskStackBuilder.create(context);
        resultStackBuilder.addParentStack(ActivityChatScreen.class);
        resultStackBuilder.addNextIntent(resultIntentChat);

        // The form screen is the top of the stack. Its mode and ids come from the same resource
        // reference as the chat screen below it.
        Intent resultIntent = new Intent(context, SubmitFormActivity.class);
        // CREATING_ANSWER is chosen only for the event type FORM_SUBMISSION_REQUESTED. Any other
        // type, and a null or empty one, opens the answer for reading. Example:
        // FORM_ANSWER_SUBMITTED gives READING_ANSWER.
        if (AppUtils.ObjectUtils.isNotEmpty(modelAlert.getAlertEventType())) {
            if ("FORM_SUBMISSION_REQUESTED".equals(modelAlert.getAlertEventType())) {
                resultIntent.putExtra("FORM_OPEN_MODE_VALUE", SubmitFormActivity.FormOpenMode.CREATING_ANSWER.getValue());
            } else {
                resultIntent.putExtra("FORM_OPEN_MODE_VALUE", SubmitFormActivity.FormOpenMode.READING_ANSWER.getValue());
            }
        } else {
            resultIntent.putExtra("FORM_OPEN_MODE_VALUE", SubmitFormActivity.FormOpenMode.READING_ANSWER.getValue());
        }

        if (AppUtils.ObjectUtils.isNotNull(alertResourceReference.getGroupId())) {
            // The form screen gets ids as strings under snake_case keys. This differs from the
            // groupId and chatId extras given to the chat screen above, which are passed as the
            // raw values.
            resultIntent.putExtra("group_id", alertResourceReference.getGroupId().toString());
        }
        if (AppUtils.ObjectUtils.isNotNull(alertResourceReference.getFormId())) {
            resultIntent.putExtra("form_id", alertResourceReference.getFormId().toString());
        }
        if (AppUtils.ObjectUtils.isNotNull(alertResourceReference.getAnswerId())) {
            resultIntent.putExtra("answer_id", alertResourceReference.getAnswerId().toString());
        }

        // The notification id travels with the form intent, so the form screen receives the id of
        // the notification that opened it.
        resultIntent.putExtra("notificationId", notificationId);


        resultStackBuilder.addNextIntent(resultIntent);

        // The notification id is also the request code. With FLAG_UPDATE_CURRENT, a later call
        // with the same id reuses this PendingIntent and replaces its extras instead of creating a
        // second one.
        return resultStackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT);


    }

    /**
     * Builds the same chat-then-form stack as createAlertPendingIntent, but from a local chat and
     * group and always in CREATING_ANSWER mode. It returns null when no form answer is stored
     * under the chat's id.
     */
    private static PendingIntent createFailedChatPendingIntent(Context context, ModelChat modelChat, ModelGroup modelGroup, Integer notificationId) {

        Intent resultIntentChat = new Intent(ApplicationFile.getInstance(), ActivityChatScreen.class);
        if (AppUtils.ObjectUtils.isNotNull(modelGroup.getGroupId())) {

            resultIntentChat.putExtra("groupId", modelGroup.getGroupId());
        }
        if (AppUtils.ObjectUtils.isNotNull(modelChat.getChatId())) {
            resultIntentChat.putExtra("chatId", modelChat.getChatId());
        }

        resultIntentChat.putExtra("open_comments", false);

        TaskStackBuilder resultStackBuilder = TaskStackBuilder.create(context);
        resultStackBuilder.addParentStack(ActivityChatScreen.class);
        resultStackBuilder.addNextIntent(resultIntentChat);

        // Unlike the alert version, the mode is fixed, because this target re-opens a submission
        // for editing rather than reading one.
        Intent resultIntent = new Intent(context, SubmitFormActivity.class);
        resultIntent.putExtra("FORM_OPEN_MODE_VALUE", SubmitFormActivity.FormOpenMode.CREATING_ANSWER.getValue());

        if (AppUtils.ObjectUtils.isNotNull(modelGroup.getGroupId())) {
            resultIntent.putExtra("group_id", modelGroup.getGroupId().toString());
        }
        // The chat id doubles as the form answer's key. The stored answer supplies form_id and
        // answer_id for the form screen.
        ModelFormAnswer modelFormAnswer = RepositoryHolder.Companion.getInstance().getModelFormAnswerRepository().findById(modelChat.getChatId());

        // A null return means the caller gets no tap target. The stack built so far is discarded.
        if (modelFormAnswer == null) {
            return null;

        } else {

            if (AppUtils.ObjectUtils.isNotNull(modelFormAnswer.getFormId())) {
                resultIntent.putExtra("form_id", modelFormAnswer.getFormId().toString());
            }
            if (AppUtils.ObjectUtils.isNotNull(modelFormAnswer.getAnswerId())) {
                resultIntent.putExtra("answer_id", modelFormAnswer.getAnswerId().toString());
            }


        }

        try {
            Action action = null;
            String actionString = null;
            // If serialization fails, action is already set but actionString stays null. The
            // version lookup below still runs, but no action_string extra is added.
            try {
                if (modelChat.getAction() != null) {
                    action = modelChat.getAction();
                    actionString = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(action);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // versionList starts empty and is replaced only when an action exists. When there is
            // no action, or the lookup returns an empty list, get(0) below throws. The outer catch
            // then logs it and skips the version extra, and notificationId is still added after
            // the try.
            ArrayList<VersionIdAndAnswerModel> versionList = new ArrayList<>();
            if (action != null) {
                // The version list is looked up from the action's localised text together with the
                // chat's version-and-title models. Only the first entry's version id is used.
                versionList = modelChat.getActionButtonVersionList(action.getLocalisedActionText(), modelChat.getVersionIdAndTitleModelList());
            }

            if (actionString != null) {
                resultIntent.putExtra("action_string", actionString);
            }
            if (versionList.get(0).getVersionId() != null) {
                resultIntent.putExtra("version_id_string", versionList.get(0).getVersionId());
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

        resultIntent.putExtra("notificationId", notificationId);


        resultStackBuilder.addNextIntent(resultIntent);

        return resultStackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT);


    }

    /**
     * Shows the contact notification only when isChatOpen is false. The caller decides whether the
     * screen is open; this method does no lookup of its own.
     */
    public static void notifyContactChat(Bundle bundle, ModelChat modelContactChat, Boolean isChatOpen, ModelContact modelContact) {
        Context context = ApplicationFile.getInstance().getContext();
        if (!isChatOpen) {

            showContactChatNotification(bundle, context, modelContact, modelContactChat);


        }

    }

    /**
     * A lookup failure counts as not stored, so onAlertReceived goes on to save and show the
     * alert.
     */
    private static boolean isAlertStored(UUID alertId) {
        try {
            return AppUtils.ObjectUtils.isNotNull(RepositoryHolder.Companion.getInstance().getModelAlertRepository().findByAlertId(alertId));
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Returns true when any of createdOn, alertEventType or content is null. onAlertReceived
     * continues only when this returns false, that is, when all three are present.
     */
    public static boolean isAlertComplete(ModelAlert alert) {
        return AppUtils.ObjectUtils.isNull(alert.getCreatedOn()) || AppUtils.ObjectUtils.isNull(alert.getAlertEventType()) || AppUtils.ObjectUtils.isNull(alert.getcontent());
    }

    /**
     * Marks the incoming notification as processed when it arrived through a sync.
     */
    public static void processSyncNotification(Bundle bundle) {
        // Bundles without from_sync return here untouched, so this entry point only ever marks
        // synced notifications.
        if (!isSyncBundle(bundle)) {
            return;
        }
        markNotificationProcessed(bundle);
    }

    /**
     * Marks the stored notification matching this bundle as processed.
     */
    public static void markNotificationProcessed(Bundle bundle) {


        // The bundle must carry notificationId as a UUID string. Anything else makes
        // UUID.fromString throw before the store is touched.
        UUID notificationId = UUID.fromString((String) bundle.get("notificationId"));

        try {

            // All rows are loaded before the update. The loaded list is used only for the size
            // check and trimming below.
            List<ModelNotification> notifications = RepositoryHolder.Companion.getInstance().getModelNotificationRepository().getDao().queryForAll();
            ModelNotification currentNotification = null;

            currentNotification = RepositoryHolder.Companion.getInstance().getModelNotificationRepository().findByNotificationId(notificationId);

            // The matching row must already exist. This method updates an existing row and never
            // inserts one.
            currentNotification.setProcessed(true);

            try {
                // The data payload is parsed only for an optional timestamp. A parse failure is
                // logged, and the processed flag is still saved.
                HashMap<String, Object> map = ApplicationFile.getInstance().getObjectMapper().readValue((String) bundle.get("data"), HashMap.class);
                if (map != null && map.get("timestamp") != null) {
                    currentNotification.setTimeStamp((Long) map.get("timestamp"));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            RepositoryHolder.Companion.getInstance().getModelNotificationRepository().getDao().update(currentNotification);

            Log.d("logCatNotification", "notification marked as processed of type " + currentNotification.getType());

            // Once more than 100 rows were loaded, one row per call is removed: the first element
            // returned by queryForAll. Example: with 101 rows, one is deleted and 100 remain. The
            // table never shrinks by more than one per processed notification.
            if (notifications.size() > 100) {

                ModelNotification oldNotification = notifications.get(0);
                Log.d("logCatNotification", "notification deleted of type " + currentNotification.getType());

                RepositoryHolder.Companion.getInstance().getModelNotificationRepository().getDao().delete(oldNotification);


            }

        } catch (SQLException e) {
            LogUtils.reportException(e);
            e.printStackTrace();
        }

        // For synced bundles the id is also recorded in the user session. This runs after the
        // store step even if that step failed with an SQLException.
        if (isSyncBundle(bundle)) {
            ApplicationFile.getInstance().getUserSession().setNotificationId(notificationId);
        }
    }

    /**
     * Posts a prompt to update the app, with a time-based id, on the "Group Chat" channel through
     * showNotificationWithIntent, so it takes the priority path.
     * FeatureFlags.isEnterpriseStoreBuild chooses between an enterprise store web page and the
     * Play Store listing.
     */
    public static void showUpdateAppNotification() {
        int notificationId;
        Intent goToPlayStore = null;

        if (FeatureFlags.isEnterpriseStoreBuild()) {
            // Open the enterprise app store
            String storeUrl = "https://apps.corp.example/";
            Uri storeUri = Uri.parse(storeUrl);
            goToPlayStore = new Intent(Intent.ACTION_VIEW, storeUri);

            notificationId = generateNotificationId();

            // The request code equals the notification id, so each prompt gets its own
            // PendingIntent.
            PendingIntent intent = PendingIntent.getActivity(ApplicationFile.getInstance(), notificationId, goToPlayStore, PendingIntent.FLAG_UPDATE_CURRENT);

            String str_channel = "Group Chat";
            String title = "Update One Resource";
            String description = "Please update One Resource from App Store";
            showNotificationWithIntent(null, str_channel, title, description, notificationId, intent);
        } else {
            String appPackageName = ApplicationFile.getInstance().getPackageName();
            try {
                // The market: URI names this app's package, read at runtime, so every build points
                // at its own listing.
                goToPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
            } catch (ActivityNotFoundException anfe) {
                goToPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName));
            }


            notificationId = generateNotificationId();
            PendingIntent intent = PendingIntent.getActivity(ApplicationFile.getInstance(), notificationId, goToPlayStore, PendingIntent.FLAG_UPDATE_CURRENT);


            String str_channel = "Group Chat";
            String title = ApplicationFile.getInstance().getContext().getString(R.string.update_app);
            // The description is a format string filled in with the app_name resource.
            String description = ApplicationFile.getInstance().getContext().getString(R.string.please_update_app_from_google_play, ApplicationFile.getInstance().getContext().getString(R.string.app_name));
            showNotificationWithIntent(null, str_channel, title, description, notificationId, intent);

        }

    }

    /**
     * Plays a one-shot sound outside any notification: the bundled beep on white-label builds,
     * otherwise the system default notification sound. Any failure, including a null Ringtone, is
     * logged and ignored.
     */
    public static void playNotificationSound() {
        try {
            Context context = ApplicationFile.getInstance().getContext();
            Uri notification;
            if (FeatureFlags.isWhiteLabelBuild()) {
                notification = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.beep);
            } else {
                notification = Settings.System.DEFAULT_NOTIFICATION_URI;
            }

            Ringtone r = RingtoneManager.getRingtone(context, notification);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On Android O and later, the answer is false as soon as the "Group Chat" or "Mute" channel
     * exists with importance NONE, meaning the user turned it off. Otherwise a stored group row is
     * required, and the group's isNotificationMute flag and the open-screen state are combined
     * through AppUtils.ObjectUtils.isFalse.
     */
    public static boolean isGroupNotificationEnabled(UUID groupId) {
        // The open-screen state is read by the group id string with no contact id. It is read
        // before the channel checks and the repository lookup.
        boolean groupOpen = AppUtils.ObjectUtils.isFalse(ChatScreenManager.getInstance().isChatOpen(groupId.toString(), null));

        // If no group row exists, the final result is false whatever the channels say.
        ModelGroup modelGroup = RepositoryHolder.Companion.getInstance().getModelGroupRepository().findById(groupId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (AppUtils.ObjectUtils.isNotNull(NotificationHelper.getNotificationManager().getNotificationChannel("Group Chat"))) {
                if (AppUtils.ObjectUtils.isEqual(NotificationHelper.getNotificationManager().getNotificationChannel("Group Chat").getImportance(), NotificationManager.IMPORTANCE_NONE)) {
                    return false;
                }
            }
            if (AppUtils.ObjectUtils.isNotNull(NotificationHelper.getNotificationManager().getNotificationChannel("Mute"))) {
                if (AppUtils.ObjectUtils.isEqual(NotificationHelper.getNotificationManager().getNotificationChannel("Mute").getImportance(), NotificationManager.IMPORTANCE_NONE)) {
                    return false;
                }
            }
        }

        // The mute flag and the open-screen state are combined inside one isFalse call, and the
        // result is then ANDed with the presence of the group row.
        boolean toReturn = AppUtils.ObjectUtils.isNotNull(modelGroup) && AppUtils.ObjectUtils.isFalse(modelGroup.isNotificationMute() && AppUtils.ObjectUtils.isFalse(groupOpen));
        return toReturn;


    }


    /**
     * Returns false for a null chat and for the user's own messages (fromSelf). Group chats follow
     * the group rules, and direct chats use isContactNotificationMuted with the sender's id.
     */
    public static boolean isChatNotificationEnabled(ModelChat modelChat) {
        boolean toReturn = false;

        if (modelChat != null && AppUtils.ObjectUtils.isFalse(modelChat.fromSelf())) {
            if (modelChat.getGroupId() != null) {

                toReturn = isGroupNotificationEnabled(modelChat.getGroupId());


            } else {

                toReturn = isContactNotificationMuted(modelChat.getFromUserId());
            }


        }
        return toReturn;
    }

    /**
     * Reduces to the isChatOpen result for the sender, passed through isFalse twice. No mute
     * setting is read here.
     */
    public static boolean isContactNotificationMuted(UUID fromUserId) {
        return AppUtils.ObjectUtils.isFalse(AppUtils.ObjectUtils.isFalse(ChatScreenManager.getInstance().isChatOpen(null, fromUserId.toString())));

    }

    /**
     * Chooses the sounding or the muted path for almost every show method. The checks run in
     * order: a synced bundle is silent, then a muted user session, then a missing type. After that
     * the type picks the rule. Any exception, including a null bundle or bad JSON, gives false, so
     * failures fall back to silence.
     */
    private static boolean shouldNotifyWithSound(Bundle bundle) {
        try {

            // Synced notifications are catch-up deliveries, and they never sound, whatever their
            // type.
            if (isSyncBundle(bundle)) {
                return false;
            }
            // The session-wide mute overrides every per-group and per-contact rule below.
            if (AppUtils.ObjectUtils.isNotNull(ApplicationFile.getInstance().getUserSession()) && ApplicationFile.getInstance().getUserSession().isNotificationMute()) {
                return false;
            }
            String type = bundle.getString("type");

            if (AppUtils.ObjectUtils.isNull(type)) {
                return false;
            }

            switch (type) {
                // Form-answer events wrap the chat under data.groupChat. The embedded chat
                // decides, so the user's own submissions stay silent.
                case "FORM_ANSWER_UPDATED":
                case "FORM_ANSWER_SUBMITTED":
                case "FORM_ANSWER_FORWARDED":


                    HashMap<String, Object> map = ApplicationFile.getInstance().getObjectMapper().readValue((String) bundle.get("data"), HashMap.class);
                    ModelChat modelChat = ApplicationFile.getInstance().getObjectMapper().convertValue(map.get("groupChat"), ModelChat.class);
                    return isChatNotificationEnabled(modelChat);
                case "USER_CHAT":
                    // For direct chats the whole data JSON is the chat itself.
                    return isChatNotificationEnabled(ApplicationFile.getInstance().getObjectMapper().readValue((String) bundle.get("data"), ModelChat.class));


                case "POLL_STOPPED":
                case "GROUP_CHAT":
                case "GROUP_CHAT_UPDATED":
                case "FORM_ADDED":
                case "FORM_EDITED":
                case "TRACKER_REMOVED":
                case "MODULE_REMOVED":
                case "MODULE_ADDED":
                case "BULK_FORM_ARCHIVED":
                case "MEDIA_ADDED":
                case "MEDIA_REMOVED":
                case "DIRECTORY_ADDED":
                case "DIRECTORY_DELETED":
                case "ENTITY_COMMENT_ADDED":
                case "GROUP_CHAT_COMMENT":
                    // These group-scoped events carry data.groupId, and the group and channel
                    // state decide. A missing groupId makes UUID.fromString throw, which the catch
                    // below turns into false.
                    return isGroupNotificationEnabled(UUID.fromString((String) ApplicationFile.getInstance().getObjectMapper().readValue(String.valueOf(bundle.get("data")), HashMap.class).get("groupId")));

                default:
                    // Other notification types always sound
                    return true;

            }

        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Entry point for alert pushes. It parses data into a ModelAlert and marks the push processed.
     * It then saves, announces and shows the alert only if no row with its alertId exists yet and
     * all required fields are present. Unparseable JSON returns before anything is marked.
     */
    public static void onAlertReceived(Bundle bundle) {

        ModelAlert modelAlert;
        try {

            // Two steps: the JSON is read into a map, then the map is converted, so unknown fields
            // are handled by the mapper's convertValue settings.
            HashMap<String, Object> modelAlertHash = ApplicationFile.getInstance().getObjectMapper().readValue((String) bundle.get("data"), HashMap.class);
            modelAlert = ApplicationFile.getInstance().getObjectMapper().convertValue(modelAlertHash, ModelAlert.class);
        } catch (IOException e) {
            PhoneHelper.logError(e);
            e.printStackTrace();
            return;
        }
        // Marking happens before the duplicate check, so a repeated push is still flagged
        // processed even though nothing new is shown.
        markNotificationProcessed(bundle);
        Context context = ApplicationFile.getInstance().getContext();


        // Duplicates are removed by alertId: a second delivery of the same alert is dropped here.
        if (AppUtils.ObjectUtils.isFalse(isAlertStored(modelAlert.getAlertId()))) {

            try {


                if (AppUtils.ObjectUtils.isFalse(isAlertComplete(modelAlert))) {

                    // The row is written and the RxBus event is posted before the notification is
                    // built. A failure while showing therefore still leaves the alert stored and
                    // announced.
                    RepositoryHolder.Companion.getInstance().getModelAlertRepository().getDao().createOrUpdate(modelAlert);
                    AlertReceivedEvent event = new AlertReceivedEvent(modelAlert);

                    RxBus.getInstance().post(event);

                    // Same time-based formula as generateNotificationId, with the same 28-bit
                    // range.
                    Integer notificationId = (int) (System.currentTimeMillis() & 0xfffffff);

                    AlertConfig alertConfig = null;

                    if (AppUtils.ObjectUtils.isNotNull(modelAlert.getConfig())) {
                        alertConfig = ApplicationFile.getInstance().getObjectMapper().convertValue(modelAlert.getConfig(), AlertConfig.class);
                    }


                    // A config with a non-empty priority goes to the notification with action
                    // buttons. No config, or an empty priority, gets the simple realtime alert.
                    if (AppUtils.ObjectUtils.isNotNull(alertConfig) && AppUtils.ObjectUtils.isNotEmpty(alertConfig.getPriority())) {


                        showAlertWithActions(context, modelAlert, notificationId);


                    } else {

                        showRealtimeAlert(bundle, context, modelAlert, notificationId);

                    }


                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows nothing unless the resource reference has a form id. Otherwise it prepares the View
     * target through createAlertPendingIntent and a Dismiss broadcast to DimissNotifitionReceiver
     * that carries the notification id.
     */
    private static void showAlertWithActions(Context context, ModelAlert modelAlert, Integer notificationId) {
        AlertResourceReference alertResourceReference = ApplicationFile.getInstance().getObjectMapper().convertValue(modelAlert.getResourceReference(), AlertResourceReference.class);
        if (AppUtils.ObjectUtils.isNotNull(alertResourceReference.getFormId())) {

            // The alert content supplies the title and body used by showAlertNotification.
            Content content = ApplicationFile.getInstance().getObjectMapper().convertValue(modelAlert.getcontent(), Content.class);
            Intent dismissIntent = new Intent(ApplicationFile.getInstance(), DimissNotifitionReceiver.class);
            dismissIntent.putExtra("notificationId", notificationId);
            // FLAG_CANCEL_CURRENT drops any earlier broadcast PendingIntent with this request
            // code, so old extras never carry over. The request code matches the View stack's, but
            // one is a broadcast and the other an activity stack, so they do not collide.
            PendingIntent dimissPendingIntent = PendingIntent.getBroadcast(ApplicationFile.getInstance(), notificationId,
                    dismissIntent, PendingIntent.FLAG_CANCEL_CURRENT);

            showAlertNotification(context, modelAlert, createAlertPendingIntent(context, modelAlert, notificationId), dimissPendingIntent, content, notificationId);
        }
    }

    /**
     * Reports a finished or failed download for the chat passed as owner, which is cast to
     * ModelChat without a check. It works out whether the related group or contact screen is open
     * and posts only when it is not, with a tap target that highlights that chat.
     */
    public static void showMediaDownloadNotification(MediaAnswer media, Object owner, Context context, boolean isError) {

        ModelGroup modelGroup = null;
        ModelContact modelContact = null;
        boolean chatScreenOpen = false;
        UserSession userSession = ApplicationFile.getInstance().getUserSession();

        // Group chats are checked by group id. Direct chats need a sender, a recipient and a
        // logged-in user id before the other party can be found.
        if (AppUtils.ObjectUtils.isNotNull(((ModelChat) owner).getGroupId())) {
            chatScreenOpen = AppUtils.ObjectUtils.isFalse(ChatScreenManager.getInstance().isChatOpen(((ModelChat) owner).getGroupId().toString(), null));
            modelGroup = RepositoryHolder.Companion.getInstance().getModelGroupRepository().findById(((ModelChat) owner).getGroupId());
        } else if (AppUtils.ObjectUtils.isNotNull(((ModelChat) owner).getFromUserId()) && AppUtils.ObjectUtils.isNotNull(((ModelChat) owner).getToUserId()) && AppUtils.ObjectUtils.isNotNull(userSession.getLoggedInUserUuid())) {
            try {
                // When the logged-in user sent the chat, the other party is the recipient;
                // otherwise it is the sender. Example: user A sends to B on A's device, so B's
                // contact row and B's chat screen are checked.
                if (AppUtils.ObjectUtils.isEqual(((ModelChat) owner).getFromUserId(), userSession.getLoggedInUserUuid())) {
                    chatScreenOpen = AppUtils.ObjectUtils.isFalse(ChatScreenManager.getInstance().isChatOpen(null, ((ModelChat) owner).getToUserId().toString()));
                    modelContact = RepositoryHolder.Companion.getInstance().getModelContactRepository().findByUserId(((ModelChat) owner).getToUserId());
                } else {
                    chatScreenOpen = AppUtils.ObjectUtils.isFalse(ChatScreenManager.getInstance().isChatOpen(null, ((ModelChat) owner).getFromUserId().toString()));
                    modelContact = RepositoryHolder.Companion.getInstance().getModelContactRepository().findByUserId(((ModelChat) owner).getFromUserId());
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        if (!chatScreenOpen) {
            // Time-based id, so every download gets its own notification.
            int notificationId = (int) (System.currentTimeMillis() & 0xfffffff);

            Intent notificationIntent = new Intent(ApplicationFile.getInstance().getApplicationContext(), ActivityChatScreen.class);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(ApplicationFile.getInstance().getApplicationContext());
            // The title is a single space, not an empty string, when neither a group nor a contact
            // was found.
            String title = " ";
            if (AppUtils.ObjectUtils.isNotNull(modelGroup)) {
                title = modelGroup.getName();
                notificationIntent.putExtra("groupId", modelGroup.getGroupId());
                notificationIntent.putExtra("chatId", ((ModelChat) owner).getChatId());
                notificationIntent.putExtra("highlightMediaChat", true);
                // Group target: the chat screen with its declared parents, opened at this chat
                // with highlightMediaChat set.
                stackBuilder.addNextIntentWithParentStack(notificationIntent);
            } else if (AppUtils.ObjectUtils.isNotNull(modelContact)) {
                title = modelContact.getUserName();
                // Contact target: the association list, with the "C" marker extra, sits under the
                // chat screen. The chat screen receives the contact as JSON plus the chat id.
                Intent notificationIntent2 = new Intent(ApplicationFile.getInstance().getApplicationContext(), ActivityAssociatedUserAndGroupList.class);
                notificationIntent2.putExtra("C", "C");
                stackBuilder.addParentStack(ActivityAssociatedUserAndGroupList.class);
                stackBuilder.addNextIntent(notificationIntent2);
                try {
                    notificationIntent.putExtra("infoContact", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(modelContact));
                } catch (JsonProcessingException e) {
                    e.printStackTrace();
                }
                notificationIntent.putExtra("chatId", ((ModelChat) owner).getChatId());
                notificationIntent.putExtra("highlightMediaChat", true);
                stackBuilder.addNextIntent(notificationIntent);
            }

            // A single request code is shared by the whole stack. FLAG_UPDATE_CURRENT replaces
            // extras on a PendingIntent with the same code.
            PendingIntent intent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT);


            String str_channel = "Group Chat";

            // The content type is lowercased and matched by substring in this order: image, video,
            // audio, application, then a generic fallback. Example: "application/pdf" gets the
            // document strings and "image/png" the image ones. Every case goes to "Group Chat"
            // through showChannelNotification, which picks its own time-based id.
            if (media.getContentType().toLowerCase().contains("image"))
                showChannelNotification(null, str_channel, intent, title, isError ? context.getString(R.string.image_download_failed) : context.getString(R.string.image_download_complete));
            else if (media.getContentType().toLowerCase().contains("video"))
                showChannelNotification(null, str_channel, intent, title, isError ? context.getString(R.string.video_download_failed) : context.getString(R.string.video_download_complete));
            else if (media.getContentType().toLowerCase().contains("audio"))
                showChannelNotification(null, str_channel, intent, title, isError ? context.getString(R.string.audio_download_failed) : context.getString(R.string.audio_download_complete));
            else if (media.getContentType().toLowerCase().contains("application"))
                showChannelNotification(null, str_channel, intent, title, isError ? context.getString(R.string.document_download_failed) : context.getString(R.string.document_download_complete));
            else
                showChannelNotification(null, str_channel, intent, title, isError ? context.getString(R.string.media_download_failed) : context.getString(R.string.media_download_complete));

        }

    }


    /**
     * Checks three independent conditions for a tracker and may post up to two notices: either the
     * GPS notice or the network notice, plus the permission notice.
     */
    public static void checkTrackerLocationSettings(Bundle bundle, ModelTracker modelTracker, ModelGroup modelGroup) {
        final LocationManager location = (LocationManager) ApplicationFile.getInstance().getSystemService(Context.LOCATION_SERVICE);

        Boolean gps_enabled = location.isProviderEnabled(LocationManager.GPS_PROVIDER);
        Boolean network_enabled = location.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // With both providers off, only the GPS notice is posted, because the next check requires
        // the network provider to be on.
        if (!gps_enabled && !network_enabled) {
            showGpsDisabledNotification(bundle, modelTracker, modelGroup);
        }
        // The network provider is on but there is no connection. This notice and the GPS notice
        // share one id per tracker, so whichever is posted last replaces the other.
        if (network_enabled && !PhoneHelper.isNetworkConnected()) {
            showNetworkLocationNotification(bundle, modelTracker, modelGroup);

        }

        // The permission notice's id depends only on its title, which is constant here. One notice
        // therefore stands for all trackers and groups, and a later tracker's text replaces an
        // earlier one.
        if (!PermissionHelper.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            showPermissionNotification(bundle, "Permission required", "Grant permission to use location services for location tracking in group " + modelGroup.getLocalisedName() + " for tracker " + modelTracker.getName());
        }

    }

    /**
     * Posts a big-text notification with a fresh time-based id on the given channel, at priority.
     * When no tap target is passed, "Group Chat" gets a dismiss broadcast and every other channel
     * opens the association list.
     */
    public static void showChannelNotification(Bundle bundle, String str_channel,
                                               PendingIntent intent, String title, String description) {
        Context context = ApplicationFile.getInstance().getContext();

        int notificationId = (int) (System.currentTimeMillis() & 0xfffffff);
        if (AppUtils.ObjectUtils.isNull(intent)) {
            if (str_channel.equals("Group Chat")) {

                Intent dismissIntent = new Intent(ApplicationFile.getInstance(), DimissNotifitionReceiver.class);
                dismissIntent.putExtra("notificationId", notificationId);
                // The broadcast carries the notification id to DimissNotifitionReceiver.
                // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with the same request
                // code.
                intent = PendingIntent.getBroadcast(ApplicationFile.getInstance(), notificationId,
                        dismissIntent, PendingIntent.FLAG_CANCEL_CURRENT);

            } else {
                Intent notificationIntent = new Intent(context, ActivityAssociatedUserAndGroupList.class);
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                stackBuilder.addNextIntentWithParentStack(notificationIntent);
                intent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT);
            }
        }

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();

        bigTextStyle.setBigContentTitle(title);
        bigTextStyle.bigText(description);

        // The channel id given to the builder must match the one postNotificationOnChannel
        // creates, or on Android O and later the notification goes to a channel that may not exist
        // yet.
        NotificationCompat.Builder mNotificationBuilder = new NotificationCompat.Builder(context, str_channel);


        mNotificationBuilder.setContentIntent(intent);
        mNotificationBuilder.setContentText(description);
        mNotificationBuilder.setContentTitle(title);
        mNotificationBuilder.setAutoCancel(true);
        mNotificationBuilder.setStyle(bigTextStyle);
        // Accent color in light mode, white otherwise. Only the night-mode bits of uiMode are
        // compared, so an undefined night mode also gets white.
        if ((ApplicationFile.getInstance().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO) {
            mNotificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.colorAccentDark));
        } else {
            mNotificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.white));
        }
        // Non-white-label builds use ic_notification_icon from Android M on and the older
        // notification_icon below it. White-label builds always use notification_icon.
        if (AppUtils.ObjectUtils.isFalse(FeatureFlags.isWhiteLabelBuild())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mNotificationBuilder.setSmallIcon(R.drawable.ic_notification_icon);
            } else {
                mNotificationBuilder.setSmallIcon(R.drawable.notification_icon);
            }
        } else {
            mNotificationBuilder.setSmallIcon(R.drawable.notification_icon);
        }

        Notification notification = mNotificationBuilder.build();
        // isPriority is true, so on Android O and later the channel is created at IMPORTANCE_MAX.
        postNotificationOnChannel(bundle, str_channel, notification, notificationId, true);

    }

    /**
     * Creates or reuses the channel, then posts. With sound, Android O and later creates channelId
     * at IMPORTANCE_MAX with sound. Older versions get the beep on white-label builds, or high
     * priority and the default sound otherwise. Without sound, O and later uses IMPORTANCE_LOW
     * with no sound, and older versions lower the priority and clear the sound.
     */
    private static void postGroupNotification(Bundle bundle, String channelId, Notification notification, Integer id) {


        NotificationManager notificationManager = getNotificationManager();
        // This call repeats the decision the caller already used to pick "Group Chat" or "Mute".
        // Both read the same bundle, so they agree.
        if (shouldNotifyWithSound(bundle)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On Android O and later the system keeps a channel's sound and importance once
                // the channel exists. The settings here take effect only the first time an id is
                // created, which is why callers switch channel ids rather than settings.
                ChannelBuilder builder = ChannelBuilder.create(channelId, NotificationManager.IMPORTANCE_MAX);
                builder.withSound(true);
                notificationManager.createNotificationChannel(builder.build());
            } else {
                // White-label builds get the beep but keep whatever priority the builder set.
                if (FeatureFlags.isWhiteLabelBuild()) {
                    notification.sound = Uri.parse("android.resource://" + ApplicationFile.getInstance().getApplicationContext().getPackageName() + "/" + R.raw.beep);
                } else {
                    notification.priority = Notification.PRIORITY_HIGH;

                    notification.sound = Settings.System.DEFAULT_NOTIFICATION_URI;
                }

            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ChannelBuilder builder = ChannelBuilder.create(channelId, NotificationManager.IMPORTANCE_LOW);
                NotificationChannel channel = builder.build();
                // The sound is cleared on the channel object before creation, so a newly created
                // muted channel never has a sound.
                channel.setSound(null, null);
                notificationManager.createNotificationChannel(channel);
            } else {
                notification.priority = Notification.PRIORITY_LOW;
                notification.sound = null;
            }

        }


        // Posting with an id that is already showing replaces that notification. This is how the
        // hashed ids collapse repeated events into one.
        notificationManager.notify(id, notification);


    }

    /**
     * Same sound decision and channel handling as postGroupNotification, used by the direct-chat
     * notice with its "User Chat" or "Mute" channel.
     */
    private static void postContactNotification(Bundle bundle, String channelId, Notification notification, Integer id) {


        NotificationManager notificationManager = getNotificationManager();
        if (shouldNotifyWithSound(bundle)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ChannelBuilder builder = ChannelBuilder.create(channelId, NotificationManager.IMPORTANCE_MAX);
                builder.withSound(true);
                notificationManager.createNotificationChannel(builder.build());
            } else {
                if (FeatureFlags.isWhiteLabelBuild()) {
                    notification.sound = Uri.parse("android.resource://" + ApplicationFile.getInstance().getApplicationContext().getPackageName() + "/" + R.raw.beep);
                } else {
                    notification.priority = Notification.PRIORITY_HIGH;

                    notification.sound = Settings.System.DEFAULT_NOTIFICATION_URI;
                }

            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ChannelBuilder builder = ChannelBuilder.create(channelId, NotificationManager.IMPORTANCE_LOW);
                NotificationChannel channel = builder.build();
                channel.setSound(null, null);
                notificationManager.createNotificationChannel(channel);
            } else {
                notification.priority = Notification.PRIORITY_LOW;
                notification.sound = null;
            }

        }


        notificationManager.notify(id, notification);


    }


    /**
     * Unlike the two methods above, this one does not call shouldNotifyWithSound: isPriority alone
     * picks IMPORTANCE_MAX or IMPORTANCE_LOW. On Android O and later withSound(true) is requested
     * in both cases.
     */
    private static void postNotificationOnChannel(Bundle bundle, String channelId, Notification notification, Integer id, boolean isPriority) {


        NotificationManager notificationManager = getNotificationManager();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ChannelBuilder builder = ChannelBuilder.create(channelId, isPriority ? NotificationManager.IMPORTANCE_MAX : NotificationManager.IMPORTANCE_LOW);
            builder.withSound(true);
            notificationManager.createNotificationChannel(builder.build());
        } else {
            // Below Android O, white-label builds get the beep whatever isPriority is, and the
            // priority field is left as built.
            if (FeatureFlags.isWhiteLabelBuild()) {
                notification.sound = Uri.parse("android.resource://" + ApplicationFile.getInstance().getApplicationContext().getPackageName() + "/" + R.raw.beep);
            } else {
                if (isPriority) {
                    notification.priority = Notification.PRIORITY_HIGH;
                    notification.sound = Settings.System.DEFAULT_NOTIFICATION_URI;
                } else {
                    notification.priority = Notification.PRIORITY_LOW;
                    notification.sound = null;
                }
            }

        }


        notificationManager.notify(id, notification);


    }



    /**
     * Posts text only, with no tap target, at low importance on the caller's channel and id.
     * Because the caller owns the id, reusing it updates the same notification in place.
     */
    public static void showSimpleNotification(Bundle bundle, String channelId, String title, String description, int notificationId) {


        NotificationCompat.Builder mNotificationBuilder = new NotificationCompat.Builder(
                ApplicationFile.getInstance(), channelId);


        mNotificationBuilder.setContentText(description);
        mNotificationBuilder.setContentTitle(title);

        if ((ApplicationFile.getInstance().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO) {
            mNotificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.colorAccentDark));
        } else {
            mNotificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.white));
        }
        if (AppUtils.ObjectUtils.isFalse(FeatureFlags.isWhiteLabelBuild())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mNotificationBuilder.setSmallIcon(R.drawable.ic_notification_icon);
            } else {
                mNotificationBuilder.setSmallIcon(R.drawable.notification_icon);
            }
        } else {
            mNotificationBuilder.setSmallIcon(R.drawable.notification_icon);
        }
        Notification notification = mNotificationBuilder.build();
        // Defaults and auto-cancel are applied to the built Notification, after the builder has
        // set its own flags.
        setNotificationDefaults(notification);
        postNotificationOnChannel(bundle, channelId, notification, notificationId, false);

    }

    /**
     * Same as showSimpleNotification, but with a tap target and on the priority path.
     */
    public static void showNotificationWithIntent(Bundle bundle, String channelId, String title, String description, int notificationId, PendingIntent intent) {


        NotificationCompat.Builder mNotificationBuilder = new NotificationCompat.Builder(
                ApplicationFile.getInstance(), channelId);


        mNotificationBuilder.setContentText(description);
        mNotificationBuilder.setContentIntent(intent);
        mNotificationBuilder.setContentTitle(title);
        if ((ApplicationFile.getInstance().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO) {
            mNotificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.colorAccentDark));
        } else {
            mNotificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.white));
        }
        if (AppUtils.ObjectUtils.isFalse(FeatureFlags.isWhiteLabelBuild())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mNotificationBuilder.setSmallIcon(R.drawable.ic_notification_icon);
            } else {
                mNotificationBuilder.setSmallIcon(R.drawable.notification_icon);
            }
        } else {
            mNotificationBuilder.setSmallIcon(R.drawable.notification_icon);
        }
        Notification notification = mNotificationBuilder.build();
        setNotificationDefaults(notification);
        postNotificationOnChannel(bundle, channelId, notification, notificationId, true);

    }

    /**
     * Posts a progress bar under the caller's id and channel at low importance. The bar's maximum
     * is fixed at 100 and maxProgress is passed as the current value, so a repeat call with the
     * same id moves the bar.
     */
    public static void showProgressNotification(Bundle bundle, String channelId, String title, String description, int notificationId, int maxProgress, int progress) {
        Context context = ApplicationFile.getInstance().getContext();
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        NotificationCompat.Builder mNotificationBuilder = new NotificationCompat.Builder(
                context, channelId);
        mNotificationBuilder.setSmallIcon(progress);
        mNotificationBuilder.setContentTitle(title);
        mNotificationBuilder.setContentText(description);
        mNotificationBuilder.setProgress(100, maxProgress, false);
        if (mode == Configuration.UI_MODE_NIGHT_NO) {
            mNotificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.colorAccentDark));
        } else {
            mNotificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.white));
        }
        Notification notification = mNotificationBuilder.build();
        postNotificationOnChannel(bundle, channelId, notification, notificationId, false);

    }

    /**
     * Adds a Stop button that broadcasts STOP_MEDIA_CHAT_PROGRESS with the local media id as
     * JOB_TAG and the notification id. The intent names no component, so it reaches whichever
     * receiver is registered for that action.
     */
    private static void addStopDownloadAction(int mNotificationId, NotificationCompat.Builder mNotificationBuilder, MediaAnswer fileToDownload) {
        Intent intentAction = new Intent();

        intentAction.putExtra("JOB_TAG", fileToDownload.getLocalMediaId());
        intentAction.putExtra("notificationId", mNotificationId);

        intentAction.setAction("STOP_MEDIA_CHAT_PROGRESS");

        // The request code is Math.abs of PhoneHelper.sha256 of the local media id. Each file gets
        // its own PendingIntent, and repeated progress updates for one file reuse it through
        // FLAG_UPDATE_CURRENT.
        int uniqueId = Math.abs(PhoneHelper.sha256(fileToDownload.getLocalMediaId()).intValue());
        Log.d("notificationId", "notification id is " + uniqueId);

        PendingIntent pIntentStop = PendingIntent.getBroadcast(ApplicationFile.getInstance(), uniqueId, intentAction, PendingIntent.FLAG_UPDATE_CURRENT);

        mNotificationBuilder.addAction(android.R.drawable.ic_menu_close_clear_cancel, "Stop", pIntentStop);
    }

    /**
     * Posts or updates the transfer notification on channel "Upload Download" under the caller's
     * id, so each progress call replaces the previous one.
     */
    public static void showUploadDownloadProgress(MediaAnswer fileToDownload, String title, String description, int mNotificationId, int maxProgress, int progress) {

        Context context = ApplicationFile.getInstance();
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        NotificationCompat.Builder mNotificationBuilder = new NotificationCompat.Builder(
                ApplicationFile.getInstance(), "Upload Download");


        mNotificationBuilder.setContentText(description);
        mNotificationBuilder.setContentTitle(title);

        // The maximum is 100, so maxProgress acts as a percentage: 40 draws the bar 40 percent
        // full.
        mNotificationBuilder.setProgress(100, maxProgress, false);

        // The Stop action is added on every update. Its PendingIntent is keyed by the file, so it
        // is refreshed rather than duplicated.
        addStopDownloadAction(mNotificationId, mNotificationBuilder, fileToDownload);

        if (mode == Configuration.UI_MODE_NIGHT_NO) {
            mNotificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.colorAccentDark));
        } else {
            mNotificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.white));
        }

        if (AppUtils.ObjectUtils.isFalse(FeatureFlags.isWhiteLabelBuild())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mNotificationBuilder.setSmallIcon(R.drawable.ic_notification_icon);
            } else {
                mNotificationBuilder.setSmallIcon(R.drawable.notification_icon);
            }
        } else {
            mNotificationBuilder.setSmallIcon(R.drawable.notification_icon);
        }

        Notification notification = mNotificationBuilder.build();

        // Vibration, lights and auto-cancel are added only when maxProgress is 0. Later updates on
        // the same id change the bar without adding them.
        if (maxProgress == 0) {
            setNotificationDefaults(notification);
        }

        // Always posted on the low-importance path. No bundle is passed, because nothing here
        // depends on push data.
        postNotificationOnChannel(null, "Upload Download", notification, mNotificationId, false);


    }

    /**
     * Adds a Location Settings button that broadcasts
     * ReceiverOpenLocationSettings.ACTION_OPEN_LOCATION_SETTINGS with the tracker id.
     */
    private static void addLocationSettingsAction(NotificationCompat.Builder mNotificationBuilder, ModelTracker modelTracker) {

        // This is the same per-tracker value the GPS and network notices use as their notification
        // id.
        int uniqueId = Math.abs(PhoneHelper.sha256(modelTracker.getTrackerId().toString()).intValue());

        Intent intent = new Intent();
        intent.putExtra("TRACKER_ID", modelTracker.getTrackerId().toString());
        intent.setAction(ReceiverOpenLocationSettings.ACTION_OPEN_LOCATION_SETTINGS);
        PendingIntent pIntentStop = PendingIntent.getBroadcast(ApplicationFile.getInstance(), uniqueId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mNotificationBuilder.addAction(android.R.drawable.ic_menu_mylocation, "Location Settings", pIntentStop);

    }


    /**
     * Simple alert for alerts without a priority. It skips alerts whose reference has no form id,
     * then posts on "Realtime Alert Ting" with the default sound, the insistent flag and an id
     * taken from the alert id.
     */
    private static void showRealtimeAlert(Bundle bundle, Context context, ModelAlert modelAlert, Integer notificationId) {


        Content content = ApplicationFile.getInstance().getObjectMapper().convertValue(modelAlert.getcontent(), Content.class);
        AlertResourceReference alertResourceReference = ApplicationFile.getInstance().getObjectMapper().convertValue(modelAlert.getResourceReference(), AlertResourceReference.class);
        if (AppUtils.ObjectUtils.isNull(alertResourceReference.getFormId())) {
            return;
        }

        NotificationCompat.Builder mNotificationBuilder = new NotificationCompat.Builder(
                ApplicationFile.getInstance(), "Realtime Alert Ting");

        mNotificationBuilder.setContentTitle(content.getTitle());
        mNotificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.colorAccentDark));
        mNotificationBuilder.setContentText(ChatTextFormatter.toSpanned(content.getBody()));
        // Below Android O this builder sound plays. From O on the "Realtime Alert Ting" channel's
        // own settings decide.
        mNotificationBuilder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        mNotificationBuilder.setContentIntent(createAlertPendingIntent(context, modelAlert, notificationId));

        if (AppUtils.ObjectUtils.isFalse(FeatureFlags.isWhiteLabelBuild())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mNotificationBuilder.setSmallIcon(R.drawable.ic_notification_icon);
            } else {
                mNotificationBuilder.setSmallIcon(R.drawable.notification_icon);
            }
        } else {
            mNotificationBuilder.setSmallIcon(R.drawable.notification_icon);
        }

        Notification notification = mNotificationBuilder.build();
        // The assignment replaces every flag the builder set with FLAG_INSISTENT, which repeats
        // the sound until the alert is cancelled or the shade is opened. setNotificationDefaults
        // then ORs FLAG_AUTO_CANCEL back in.
        notification.flags = Notification.FLAG_INSISTENT;
        setNotificationDefaults(notification);
        // The id comes from the alert id, so a re-sent alert replaces its own notification. The
        // tap target uses the time-based notificationId as its request code.
        postNotificationOnChannel(bundle, "Realtime Alert Ting", notification,
                PhoneHelper.sha256(modelAlert.getAlertId().toString()).intValue(), true);

    }

    /**
     * Builds the alert with action buttons. It wakes the screen if needed, picks a sound and
     * channel from the config's priority, audio and audioFrequency, and adds View and Dismiss
     * actions. It posts straight through NotificationManager rather than through the shared post
     * helpers.
     */
    private static void showAlertNotification(Context context, ModelAlert modelAlert, PendingIntent intent,
                                              PendingIntent dismissPendingIntent, Content c, int notificationId) {
        AlertConfig alertConfig = ApplicationFile.getInstance().getObjectMapper().convertValue(modelAlert.getConfig(), AlertConfig.class);

        // Only a priority of exactly "REALTIME" uses the realtime sound table. Any other non-empty
        // priority uses the urgent table.
        boolean isRealtime = AppUtils.ObjectUtils.isEqual(alertConfig.getPriority(), "REALTIME");
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // When the screen is off, a wake lock that turns the screen on and a CPU wake lock are
        // taken. Both have a 10,000 ms timeout, so they release themselves after ten seconds
        // without an explicit release.
        if (!pm.isInteractive()) {
            PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "NOTIFIER:MY_TAG");
            wakeLock.acquire(10000);
            PowerManager.WakeLock cpuWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "NOTIFIER:MY_TAG");
            cpuWakeLock.acquire(10000);
        }

        String channelId = "";
        NotificationManager mNotificationManager = (NotificationManager)
                ApplicationFile.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);

        Uri alarmSound = null;


        // Channels, with their sound and alarm audio attributes, are created only from Android O
        // on. Below O, channelId and alarmSound keep their initial values.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            int audioId = R.raw.ting_1;

            // Realtime: the audio name picks the channel and the first tone of that family, and a
            // missing audio name falls back to Ting. Example: "AURORA" gives channel "Realtime
            // Alert Aurora" with aurora_1.
            if (isRealtime) {

                if (AppUtils.ObjectUtils.isNotEmpty(alertConfig.getAudio())) {
                    switch (alertConfig.getAudio()) {

                        case "TING":
                            channelId = "Realtime Alert Ting";
                            audioId = R.raw.ting_1;
                            break;
                        case "AURORA":
                            channelId = "Realtime Alert Aurora";
                            audioId = R.raw.aurora_1;
                            break;
                        case "KEYS":
                            channelId = "Realtime Alert Keys";
                            audioId = R.raw.keys_1;
                            break;
                    }
                } else {
                    audioId = R.raw.ting_1;
                    channelId = "Realtime Alert Ting";
                }


                // The sound is addressed as an android.resource URI built from the package name
                // and the raw resource id.
                alarmSound = Uri.parse("android.resource://" + context.getPackageName() + "/" + audioId);


            } else {
                // Urgent: the family comes from audio and the variant 1 to 3 from audioFrequency.
                // Each variant has its own channel so that its sound stays fixed. Example: KEYS
                // with frequency 3 gives keys_3 on "Urgent Alert Keys 3", and KEYS with no
                // frequency gives keys_2 on "Urgent Alert Keys 2".
                if (AppUtils.ObjectUtils.isNotEmpty(alertConfig.getAudio())) {

                    switch (alertConfig.getAudio()) {

                        case "TING":
                            // Ting uses the two helpers, which map frequencies 1 and 3 to their
                            // own variants and every other value to variant 2.
                            audioId = getAudioResourceId(alertConfig);
                            channelId = getUrgentAlertTitle(alertConfig);
                            break;
                        case "AURORA":
                            if (AppUtils.ObjectUtils.isNotNull(alertConfig.getAudioFrequency())) {
                                switch (alertConfig.getAudioFrequency()) {
                                    case 1:
                                        audioId = R.raw.aurora_1;
                                        channelId = "Urgent Alert Aurora 1";
                                        break;
                                    case 2:
                                        audioId = R.raw.aurora_2;
                                        channelId = "Urgent Alert Aurora 2";
                                        break;
                                    case 3:
                                        audioId = R.raw.aurora_3;
                                        channelId = "Urgent Alert Aurora 3";
                                        break;
                                    default:
                                        audioId = R.raw.ting_1;
                                        break;
                                }
                            } else {
                                audioId = R.raw.aurora_2;
                                channelId = "Urgent Alert Aurora 2";
                            }
                            break;
                        case "KEYS":
                            if (AppUtils.ObjectUtils.isNotNull(alertConfig.getAudioFrequency())) {
                                switch (alertConfig.getAudioFrequency()) {
                                    case 1:
                                        audioId = R.raw.keys_1;
                                        channelId = "Urgent Alert Keys 1";
                                        break;
                                    case 2:
                                        audioId = R.raw.keys_2;
                                        channelId = "Urgent Alert Keys 2";
                                        break;
                                    case 3:
                                        channelId = "Urgent Alert Keys 3";
                                        audioId = R.raw.keys_3;
                                        break;
                                    default:
                                        audioId = R.raw.ting_1;
                                        break;
                                }
                            } else {
                                audioId = R.raw.keys_2;
                                channelId = "Urgent Alert Keys 2";
                            }
                            break;

                    }

                } else {
                    // With no audio name, the Ting variant is chosen from audioFrequency, as in
                    // the TING case.
                    audioId = getAudioResourceId(alertConfig);
                    channelId = getUrgentAlertTitle(alertConfig);
                }

                alarmSound = Uri.parse("android.resource://" + context.getPackageName() + "/" + audioId);


            }

            NotificationChannel mChannel;
            // Alarm usage makes the channel sound play on the alarm stream rather than the
            // notification stream.
            AudioAttributes att = new AudioAttributes.Builder()

                    .setUsage(AudioAttributes.USAGE_ALARM)

                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            // The channel id is also its visible name. Its sound is fixed when the channel is
            // created, which is why each tone has its own id.
            mChannel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_HIGH);
            mChannel.setSound(alarmSound, att);

            // Public visibility shows the full alert on the lock screen, on the channel and again
            // on the builder below.
            mChannel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            mNotificationManager.createNotificationChannel(mChannel);

        }


        // The Dismiss label is wrapped in an HTML font tag holding the color resource's int value
        // and parsed in legacy mode, giving a red label. View is colored green the same way.
        String colorRed = "<font color=\"" + ContextCompat.getColor(ApplicationFile.getInstance(), R.color.red) + "\">";
        CharSequence colorRedDismiss = HtmlCompat.fromHtml(colorRed + context.getString(R.string.dismiss) + "</font>", HtmlCompat.FROM_HTML_MODE_LEGACY);
        NotificationCompat.Action dismissAction =
                new NotificationCompat.Action.Builder(R.drawable.ic_action_remove, colorRedDismiss, dismissPendingIntent).build();

        String colorGreen = "<font color=\"" + ContextCompat.getColor(ApplicationFile.getInstance(), R.color.green) + "\">";
        CharSequence colorGreenView = HtmlCompat.fromHtml(colorGreen + context.getString(R.string.view) + "</font>", HtmlCompat.FROM_HTML_MODE_LEGACY);
        NotificationCompat.Action viewAction =
                new NotificationCompat.Action.Builder(R.drawable.ic_accept, colorGreenView, intent).build();


        // The builder uses the channel chosen above, so on Android O and later its sound comes
        // from that channel.
        NotificationCompat.Builder mNotificationBuilder = new NotificationCompat.Builder(
                ApplicationFile.getInstance(), channelId);

        mNotificationBuilder.setContentTitle(c.getTitle());
        mNotificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.colorAccentDark));
        mNotificationBuilder.setContentText(ChatTextFormatter.toSpanned(c.getBody()));
        // DEFAULT_ALL, PRIORITY_HIGH and the explicit sound apply on versions before O. From O on
        // the channel settings govern instead.
        mNotificationBuilder.setDefaults(Notification.DEFAULT_ALL);
        mNotificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        mNotificationBuilder.setSound(alarmSound);
        mNotificationBuilder.setContentIntent(intent);
        mNotificationBuilder.addAction(viewAction);
        mNotificationBuilder.addAction(dismissAction);
        mNotificationBuilder.setAutoCancel(true);
        mNotificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

        // Ongoing state on the builder: when swipable is set, it wins (ongoing means not
        // swipable). When swipable is null, realtime alerts are ongoing and others are not.
        if (isRealtime) {
            if (AppUtils.ObjectUtils.isNotNull(alertConfig.isSwipable())) {
                mNotificationBuilder.setOngoing(!alertConfig.isSwipable());
            } else {
                mNotificationBuilder.setOngoing(true);
            }
        } else {
            if (AppUtils.ObjectUtils.isNotNull(alertConfig.isSwipable())) {
                mNotificationBuilder.setOngoing(!alertConfig.isSwipable());
            } else {
                mNotificationBuilder.setOngoing(false);
            }
        }

        if (AppUtils.ObjectUtils.isFalse(FeatureFlags.isWhiteLabelBuild())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mNotificationBuilder.setSmallIcon(R.drawable.ic_notification_icon);
            } else {
                mNotificationBuilder.setSmallIcon(R.drawable.notification_icon);
            }
        } else {
            mNotificationBuilder.setSmallIcon(R.drawable.notification_icon);
        }

        Notification notification = mNotificationBuilder.build();
        // Flags added after the build: realtime alerts become insistent. In both branches
        // FLAG_ONGOING_EVENT is set unless swipable is true, including when swipable is null.
        if (isRealtime) {
            notification.flags = notification.flags | Notification.FLAG_INSISTENT;

            if (AppUtils.ObjectUtils.isNotNull(alertConfig.isSwipable())) {
                if (!alertConfig.isSwipable()) {
                    notification.flags = notification.flags | Notification.FLAG_ONGOING_EVENT;
                }
            } else {
                notification.flags = notification.flags | Notification.FLAG_ONGOING_EVENT;
            }
        } else {
            if (AppUtils.ObjectUtils.isNotNull(alertConfig.isSwipable())) {
                if (!alertConfig.isSwipable()) {
                    notification.flags = notification.flags | Notification.FLAG_ONGOING_EVENT;
                }
            } else {
                notification.flags = notification.flags | Notification.FLAG_ONGOING_EVENT;
            }
        }
        notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;
        // The sound is set again on the built notification. Below Android O alarmSound is still
        // null at this point, so no custom sound is attached there.
        notification.sound = alarmSound;
        // Posted with the caller's time-based id, so separate alerts do not replace each other.
        mNotificationManager.notify(notificationId, notification);

    }


    /**
     * Cancels a notification whose id was made from the same key, for example the group id string
     * used by showGroupChatNotification. The key must match exactly, including suffixes such as
     * "GroupAdded". intValue takes the low 32 bits of the hash, as the posting side does.
     */
    public static void cancelNotificationByKey(String key) {
        cancelNotification(PhoneHelper.sha256(key).intValue());
    }

    /**
     * Applies an incoming direct chat to the contact row (unread count, preview and timestamp),
     * saves it, optionally notifies, and posts a ChatReadEvent. The contact is found by the other
     * party's user id. No contact is looked up when the sender, recipient or logged-in user id is
     * missing.
     */
    public static void handleNewChatMessage(Bundle bundle, ModelChat contactChat, Boolean isContactMute) throws SQLException {

        Context context = ApplicationFile.getInstance().getContext();

        // The open-screen state is read for the sender's id, even when the logged-in user is the
        // sender.
        boolean chatScreenOpen = AppUtils.ObjectUtils.isFalse(ChatScreenManager.getInstance().isChatOpen(null, contactChat.getFromUserId().toString()));
        ModelContact contact = null;
        UserSession userSession = ApplicationFile.getInstance().getUserSession();
        if (AppUtils.ObjectUtils.isNotNull(contactChat.getFromUserId()) && AppUtils.ObjectUtils.isNotNull(contactChat.getToUserId()) && AppUtils.ObjectUtils.isNotNull(userSession.getLoggedInUserUuid())) {

            if (AppUtils.ObjectUtils.isEqual(contactChat.getFromUserId(), userSession.getLoggedInUserUuid())) {


                // The logged-in user sent this chat, so the row to update belongs to the
                // recipient.
                contact = RepositoryHolder.Companion.getInstance().getModelContactRepository().findByUserId(contactChat.getToUserId());

            } else {

                contact = RepositoryHolder.Companion.getInstance().getModelContactRepository().findByUserId(contactChat.getFromUserId());
            }
        }
        // Archived chats skip every change to the contact, but the contact is still written back
        // and the events still fire.
        if (!contactChat.isArchived()) {
            if (!chatScreenOpen) {

                // The unread count rises by one only when the screen is closed and the chat came
                // from someone else. Example: with a count of 2, a message from the other party
                // while closed gives 3, while a chat whose sender is the logged-in user leaves 2.
                Integer unreadChatCounts = contact.getUnReadMessageCount() + 1;
                if (contactChat.getFromUserId() != null && !contactChat.getFromUserId().equals(userSession.getLoggedInUserUuid())) {
                    contact.setUnReadMessageCount(unreadChatCounts);
                }


            }

            // Posted before the preview and timestamp are set on the contact and before the save,
            // so listeners that reload right away may read the previous values.
            RxBus.getInstance().post(new ChatsChangedEvent());

            // The preview is the formatted text with newlines removed, stored as a plain string.
            contact.setLastReceivedMessage(ChatTextFormatter.toSpannedNoNewlines(ChatTextFormatter.getChatPreviewText(contactChat, contact)).toString());

            contact.setLatestMessageTimeStamp(contactChat.getLocalTimestamp());


        }

        // The contact is saved whether or not the chat was archived.
        RepositoryHolder.Companion.getInstance().getModelContactRepository().getDao().update(contact);


        // A notification needs isContactMute to be true. notifyContactChat then also requires the
        // chat screen to be closed.
        if (isContactMute) {
            notifyContactChat(bundle, contactChat, chatScreenOpen, contact);
        }


        // The read event is posted on the greenrobot EventBus, separate from the RxBus used above.
        ChatReadEvent modelChatEvent = new ChatReadEvent(contactChat);
        EventBus.getDefault().post(modelChatEvent);
    }


    public static void emptyHook(String uuidValue, String timeStamp) {

    }


    /**
     * Cancels by id. Cancelling an id that is not showing does nothing.
     */
    public static void cancelNotification(int mNotificationId) {

        NotificationManager notificationManager = (NotificationManager) ApplicationFile.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.cancel(mNotificationId);
    }

    /**
     * Applies a new comment to its group row. It raises the unread count when appropriate, sets
     * the preview to "sender : Comment : text" and the timestamp to now, saves, optionally
     * notifies, and then posts a GroupDeletedEvent for the updated group. It returns quietly if
     * the group is not stored.
     */
    public static void handleNewComment(Bundle bundle, ModelComment currentComment, Boolean isContactMute) throws SQLException {
        Context context = ApplicationFile.getInstance().getContext();

        // The group timestamp is the device clock at handling time, not a time carried by the
        // comment.
        Long modelGroupThread = System.currentTimeMillis();
        ModelGroup modelGroup = RepositoryHolder.Companion.getInstance().getModelGroupRepository().queryByGroupId(currentComment.getGroupId()).queryForFirst();
        if (AppUtils.ObjectUtils.isNull(modelGroup)) {
            return;
        }


        // Two screens count as open: the comments screen for this chat and the group chat screen.
        // Either one being open stops both the unread increase and the notification.
        Boolean commentsActivityOpen = AppUtils.ObjectUtils.isFalse(ChatScreenHelper.getInstance().isChatOpen(currentComment.getChatId().toString()));
        Boolean chatGroupOpen = AppUtils.ObjectUtils.isFalse(ChatScreenManager.getInstance().isChatOpen(currentComment.getGroupId().toString(), null));

        // Comments with no sender id do not raise the count. This differs from group chats, where
        // a missing sender does.
        if (currentComment.getFromUserId() != null && !currentComment.getFromUserId().equals(ApplicationFile.getInstance().getUserSession().getLoggedInUserUuid())) {

            if (!commentsActivityOpen && !chatGroupOpen) {
                modelGroup.setUnReadMessageCount(modelGroup.getUnReadMessageCount() + 1);
            }


        }

        modelGroup.setLatestMessageTimeStamp(modelGroupThread);
        // The preview mixes the sender label from ChatSender with the formatted comment text,
        // joined by the literal " : Comment : ".
        modelGroup.setLastReceivedMessage(ChatSender.getSenderDisplayName(currentComment.getFromUserId(), currentComment.getFromPhone(), currentComment.getName()) + " : Comment : " + ChatTextFormatter.toSpanned(currentComment.getCommentText()));

        // createOrUpdate writes the row whether or not it already exists.
        RepositoryHolder.Companion.getInstance().getModelGroupRepository().getDao().createOrUpdate(modelGroup);
        // isContactMute must be true for a notification to appear, in addition to both screens
        // being closed.
        if (!commentsActivityOpen && !chatGroupOpen && isContactMute) {
            showCommentNotification(bundle, context, modelGroup, currentComment);
        }


        // Posted with the updated group after every handled comment, not only when a group is
        // deleted.
        GroupDeletedEvent modelGroupThreadEvent = new GroupDeletedEvent(modelGroup);
        EventBus.getDefault().post(modelGroupThreadEvent);
    }

    /**
     * Group counterpart of handleNewChatMessage. It updates the unread count, timestamp and
     * preview on the group row, saves it, notifies when the screen is closed and isGroupMute is
     * true, and posts a GroupDeletedEvent. All exceptions are logged and swallowed, so a failure
     * before the save leaves the row unchanged.
     */
    public static void handleGroupChatMessage(Bundle bundle, ModelChat groupChat, Boolean isGroupMute) {
        try {
            Context context = ApplicationFile.getInstance().getContext();
            if (AppUtils.ObjectUtils.isNull(groupChat)) {
                return;
            }


            ModelGroup modelGroup = RepositoryHolder.Companion.getInstance().getModelGroupRepository().queryByGroupId(groupChat.getGroupId()).queryForFirst();
            if (modelGroup == null) {
                return;
            }

            // Read once here for archived chats, then read again in the else branch, so both paths
            // have a value when the notification check runs.
            boolean chatGroupOpen = AppUtils.ObjectUtils.isFalse(ChatScreenManager.getInstance().isChatOpen(groupChat.getGroupId().toString(), null));

            // Archived chats leave the group row as loaded, but it is still saved and the
            // notification path still runs.
            if (groupChat.isArchived()) {

            } else {

                chatGroupOpen = AppUtils.ObjectUtils.isFalse(ChatScreenManager.getInstance().isChatOpen(groupChat.getGroupId().toString(), null));

                // Unlike direct chats, a chat with no sender id counts as coming from someone else
                // and raises the count.
                if (groupChat.getFromUserId() == null || !groupChat.getFromUserId().equals(ApplicationFile.getInstance().getUserSession().getLoggedInUserUuid())) {

                    if (!chatGroupOpen) {
                        modelGroup.setUnReadMessageCount(modelGroup.getUnReadMessageCount() + 1);
                    }


                }

                modelGroup.setLatestMessageTimeStamp(groupChat.getLocalTimestamp());
                // The sender label prefers the name and falls back to the phone number when the
                // name is null or empty.
                String senderName = groupChat.getSenderPhone();
                if (AppUtils.ObjectUtils.isNotEmpty(groupChat.getSenderName())) {
                    senderName = groupChat.getSenderName();
                }
                String lastReceivedString = ChatTextFormatter.toSpannedNoNewlines(ChatTextFormatter.getChatMessageLine(groupChat, modelGroup, senderName)).toString();

                modelGroup.setLastReceivedMessage(lastReceivedString);
            }

            // Saved after all changes, so the preview, count and timestamp are written together.
            RepositoryHolder.Companion.getInstance().getModelGroupRepository().getDao().createOrUpdate(modelGroup);
            if (!chatGroupOpen && isGroupMute) {
                showGroupChatNotification(bundle, context, modelGroup, groupChat);
            }


            GroupDeletedEvent modelGroupThreadEvent = new GroupDeletedEvent(modelGroup);
            EventBus.getDefault().post(modelGroupThreadEvent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * ORs vibration and lights into the defaults and auto-cancel into the flags, so flags set
     * earlier, such as FLAG_INSISTENT, stay set.
     */
    private static void setNotificationDefaults(Notification notification) {
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;
    }

    /**
     * Only the presence of from_sync matters, not its value. A null bundle throws here.
     */
    public static boolean isSyncBundle(Bundle bundle) {
        return bundle.get("from_sync") != null;
    }

    /**
     * Shows one notification per commented chat. The id comes from the chat id, so each new
     * comment replaces the previous notification for that chat.
     */
    public static void showCommentNotification(Bundle bundle, Context context, ModelGroup modelGroup, ModelComment modelComment) throws SQLException {


        BigInteger bigInteger = PhoneHelper.sha256(modelComment.getChatId().toString());


        // Tapping opens CommentsActivity on top of the group chat screen and its parents.
        Intent commentsIntent = new Intent(context, ActivityChatScreen.class);
        commentsIntent.putExtra("groupId", modelGroup.getGroupId());
        commentsIntent.putExtra("chatId", modelComment.getChatId());

        commentsIntent.putExtra("open_comments", false);

        TaskStackBuilder stackBuilderComment = TaskStackBuilder.create(context);
        stackBuilderComment.addParentStack(ActivityChatScreen.class);
        stackBuilderComment.addNextIntent(commentsIntent);

        Intent commentIntent = new Intent(context, CommentsActivity.class);
        commentIntent.putExtra("CHAT_ID", modelComment.getChatId());


        stackBuilderComment.addNextIntent(commentIntent);

        // The request code is the same chat-based value as the notification id, so the tap target
        // is updated in place with each comment.
        PendingIntent resultPendingIntentComment = stackBuilderComment.getPendingIntent(bigInteger.intValue(), PendingIntent.FLAG_UPDATE_CURRENT);

        String from = null;
        // The chat's text is parsed as JSON to read a name for the title. On failure, or when
        // there is no name, the title is the group name alone. Example: group "Ops" and name
        // "Daily check" give "Ops - Daily check".
        ModelChat modelChat = RepositoryHolder.Companion.getInstance().getModelChatRepository().findById(modelComment.getChatId());
        if (modelChat != null && modelChat.getText() != null) {
            try {

                HashMap<String, String> map = ApplicationFile.getInstance().getObjectMapper().readValue(modelChat.getText(), HashMap.class);

                from = map.get("name");
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        String conversationLabel;
        if (AppUtils.ObjectUtils.isNotNull(from)) {
            conversationLabel = modelGroup.getLocalisedName() + " - " + from;
        } else {
            conversationLabel = modelGroup.getLocalisedName();
        }
        NotificationCompat.InboxStyle mStyle = new NotificationCompat.InboxStyle();
        mStyle.setBigContentTitle(conversationLabel);
        // Lines are added only when the triggering comment is unseen. The repository is asked for
        // recent unseen comments with a limit argument of 6, and the list is reversed. An empty
        // result falls back to the group's last message.
        if (modelComment.isUnseen()) {

            List<ModelComment> modelComments = RepositoryHolder.Companion.getInstance().getModelCommentRepository().findRecentUnseen(modelComment.getChatId(), 6L);
            Collections.reverse(modelComments);

            if (AppUtils.ObjectUtils.hasItems(modelComments)) {

                for (ModelComment currentGroupChat : modelComments) {
                    mStyle.addLine(Html.fromHtml(ChatSender.getSenderDisplayName(currentGroupChat.getFromUserId(), currentGroupChat.getFromPhone(), currentGroupChat.getName()) + " : " + context.getString(R.string.comment) + " : " + ChatTextFormatter.toSpanned(currentGroupChat.getCommentText())));
                }


            } else {
                mStyle.addLine(modelGroup.getLastReceivedMessage());

            }
        }
        // The summary is the count followed by the singular or plural string, with no separator
        // added; 0 leaves no summary. Example: 3 gives "3" followed by unread_comments.
        int unreadMessages = RepositoryHolder.Companion.getInstance().getModelCommentRepository().countUnseenByChatId(modelComment.getChatId());
        if (unreadMessages > 0) {
            if (unreadMessages == 1) {
                mStyle.setSummaryText(unreadMessages + context.getString(R.string.unread_comment));

            } else {
                mStyle.setSummaryText(unreadMessages + context.getString(R.string.unread_comments));
            }
        }


        NotificationCompat.Builder mNotificationBuilder;
        String channelId;
        // true selects "Group Chat" and false the "Mute" channel. postGroupNotification repeats
        // the same decision when it creates the channel.
        boolean isGroupMute = shouldNotifyWithSound(bundle);
        if (isGroupMute) {
            channelId = "Group Chat";
            mNotificationBuilder = new NotificationCompat.Builder(
                    context, "Group Chat");
        } else {
            channelId = "Mute";

            mNotificationBuilder = new NotificationCompat.Builder(
                    context, "Mute");
        }

        mNotificationBuilder.setContentIntent(resultPendingIntentComment);
        mNotificationBuilder.setContentTitle(conversationLabel);
        mNotificationBuilder.setContentText(Html.fromHtml(modelGroup.getLastReceivedMessage()));
        // The badge number is the unseen count for this chat, not the group's unread total.
        mNotificationBuilder.setNumber(unreadMessages);
        mNotificationBuilder.setStyle(mStyle);

        if ((ApplicationFile.getInstance().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO) {
            mNotificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.colorAccentDark));
        } else {
            mNotificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.white));
        }

        if (AppUtils.ObjectUtils.isFalse(FeatureFlags.isWhiteLabelBuild())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mNotificationBuilder.setSmallIcon(R.drawable.ic_notification_icon);
            } else {
                mNotificationBuilder.setSmallIcon(R.drawable.notification_icon);
            }
        } else {
            mNotificationBuilder.setSmallIcon(R.drawable.notification_icon);
        }
        Notification notification = mNotificationBuilder.build();
        setNotificationDefaults(notification);
        postGroupNotification(bundle, channelId, notification, bigInteger.intValue());


    }

    /**
     * Announces a company status change on channel "Company" at priority. The id comes from the
     * company id, so a newer status replaces the older notice for that company. The tap target
     * opens ProfileActivity with a time-based request code.
     */
    public static void showCompanyStatusNotification(Bundle bundle, ModelCompanyUserProfile modelCompanyUserProfile) {
        int notificationId = (int) (System.currentTimeMillis() & 0xfffffff);

        Intent resultIntentProfile = new Intent(ApplicationFile.getInstance(), ProfileActivity.class);
        TaskStackBuilder resultStackBuilderProfile = TaskStackBuilder.create(ApplicationFile.getInstance());
        resultStackBuilderProfile.addNextIntentWithParentStack(resultIntentProfile);
        PendingIntent resultPendingIntent = resultStackBuilderProfile.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT);

        Context context = ApplicationFile.getInstance().getContext();
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        String title = modelCompanyUserProfile.getCompanyName();
        String description = modelCompanyUserProfile.getCompanyName() + " is now " + modelCompanyUserProfile.getStatus();

        bigTextStyle.setBigContentTitle(title);
        bigTextStyle.bigText(description);

        NotificationCompat.Builder mNotificationBuilder = new NotificationCompat.Builder(
                context, "Company");

        mNotificationBuilder.setContentIntent(resultPendingIntent);
        mNotificationBuilder.setContentText(description);
        mNotificationBuilder.setContentTitle(title);
        mNotificationBuilder.setStyle(bigTextStyle);

        if ((ApplicationFile.getInstance().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO) {
            mNotificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.colorAccentDark));
        } else {
            mNotificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.white));
        }
        if (AppUtils.ObjectUtils.isFalse(FeatureFlags.isWhiteLabelBuild())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mNotificationBuilder.setSmallIcon(R.drawable.ic_notification_icon);
            } else {
                mNotificationBuilder.setSmallIcon(R.drawable.notification_icon);
            }
        } else {
            mNotificationBuilder.setSmallIcon(R.drawable.notification_icon);
        }


        Notification notification = mNotificationBuilder.build();
        BigInteger bigInteger = PhoneHelper.sha256(modelCompanyUserProfile.getCompanyId().toString());
        setNotificationDefaults(notification);
        // Posted through postNotificationOnChannel, so the user and group mute settings do not
        // apply to company notices.
        postNotificationOnChannel(bundle, "Company", notification, bigInteger.intValue(), true);

    }

    /**
     * Posts a group notice with fixed text about a failed form-submission delete, showing the
     * group's unread count as the badge and summary, under the group's id. It then posts a
     * GroupDeletedEvent.
     */
    public static void showGroupUnreadNotification(Bundle bundle, ModelGroup modelGroup, ModelChat modelChat) {
        Context context = ApplicationFile.getInstance().getContext();
        int mNotificationId = (int) (System.currentTimeMillis() & 0xfffffff);

        Intent notificationIntent = new Intent(context, ActivityChatScreen.class);
        notificationIntent.putExtra("groupId", modelGroup.getGroupId());

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntentWithParentStack(notificationIntent);

        PendingIntent intent = stackBuilder.getPendingIntent(mNotificationId, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        String title = modelGroup.getLocalisedName();
        String description = "Failed to delete form submission in group " + modelGroup.getLocalisedName();

        bigTextStyle.setBigContentTitle(title);
        bigTextStyle.bigText(description);

        // Example: 1 unread gives "1" followed by unread_message, 5 gives "5" followed by
        // unread_messages, and 0 leaves no summary.
        if (modelGroup.getUnReadMessageCount() > 0) {

            if (modelGroup.getUnReadMessageCount() == 1) {
                bigTextStyle.setSummaryText(modelGroup.getUnReadMessageCount() + context.getString(R.string.unread_message));
            } else {
                bigTextStyle.setSummaryText(modelGroup.getUnReadMessageCount() + context.getString(R.string.unread_messages));
            }
        }


        NotificationCompat.Builder mNotificationBuilder;
        String channelId;
        boolean isGroupMute = shouldNotifyWithSound(bundle);
        if (isGroupMute) {
            channelId = "Group Chat";
            mNotificationBuilder = new NotificationCompat.Builder(
                    context, "Group Chat");
        } else {
            channelId = "Mute";

            mNotificationBuilder = new NotificationCompat.Builder(
                    context, "Mute");
        }

        mNotificationBuilder.setContentIntent(intent);
        mNotificationBuilder.setContentTitle(title);
        mNotificationBuilder.setContentText(description);
        mNotificationBuilder.setStyle(bigTextStyle);
        mNotificationBuilder.setNumber(modelGroup.getUnReadMessageCount());

        if ((ApplicationFile.getInstance().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO) {
            mNotificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.colorAccentDark));
        } else {
            mNotificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.white));
        }
        if (AppUtils.ObjectUtils.isFalse(FeatureFlags.isWhiteLabelBuild())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mNotificationBuilder.setSmallIcon(R.drawable.ic_notification_icon);
            } else {
                mNotificationBuilder.setSmallIcon(R.drawable.notification_icon);
            }
        } else {
            mNotificationBuilder.setSmallIcon(R.drawable.notification_icon);
        }


        Notification notification = mNotificationBuilder.build();
        // Same id as showGroupChatNotification for this group, so the two replace each other in
        // the shade.
        BigInteger bigInteger = PhoneHelper.sha256(modelGroup.getGroupId().toString());
        setNotificationDefaults(notification);
        postGroupNotification(bundle, channelId, notification, bigInteger.intValue());
        GroupDeletedEvent modelGroupEvent = new GroupDeletedEvent(modelGroup);

        EventBus.getDefault().post(modelGroupEvent);
    }

    /**
     * Announces a new media directory. Tapping opens AddDirectoryActivity for the group, above the
     * group chat screen and its declared parents.
     */
    public static void showDirectoryAddedNotification(Bundle bundle, ModelMediaDirectory modelMediaDirectory) {

        int notificationId = (int) (System.currentTimeMillis() & 0xfffffff);

        Context context = ApplicationFile.getInstance().getContext();
        ModelGroup modelGroup = RepositoryHolder.Companion.getInstance().getModelGroupRepository().findById(modelMediaDirectory.getGroupId());
        Intent intent = new Intent(context, ActivityChatScreen.class);
        intent.putExtra("groupId", modelMediaDirectory.getGroupId());
        Intent mediaDirectoriesIntentSingle = new Intent(context, AddDirectoryActivity.class);
        // The directory screen gets the group id as a string, while the chat screen below gets the
        // raw value.
        mediaDirectoriesIntentSingle.putExtra("groupId", modelMediaDirectory.getGroupId().toString());

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(ActivityChatScreen.class);
        stackBuilder.addNextIntent(intent);
        stackBuilder.addNextIntent(mediaDirectoriesIntentSingle);
        PendingIntent intentMedia = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT);


        String title = context.getString(R.string.new_directory_added);
        String description = modelMediaDirectory.getLocalisedName() + " added to group '" + modelGroup.getLocalisedName() + "'";

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(title);
        bigTextStyle.bigText(description);


        NotificationCompat.Builder mNotificationBuilder;
        String channelId;
        boolean isGroupMute = shouldNotifyWithSound(bundle);
        if (isGroupMute) {
            channelId = "Group Chat";
            mNotificationBuilder = new NotificationCompat.Builder(
                    context, "Group Chat");
        } else {
            channelId = "Mute";

            mNotificationBuilder = new NotificationCompat.Builder(
                    context, "Mute");
        }

        mNotificationBuilder.setContentIntent(intentMedia);
        mNotificationBuilder.setContentText(description);
        mNotificationBuilder.setContentTitle(title);
        mNotificationBuilder.setStyle(bigTextStyle);
        // The badge is fixed at 1, because each directory has its own notification.
        mNotificationBuilder.setNumber(1);

        if ((ApplicationFile.getInstance().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO) {
            mNotificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.colorAccentDark));
        } else {
            mNotificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.white));
        }
        if (AppUtils.ObjectUtils.isFalse(FeatureFlags.isWhiteLabelBuild())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mNotificationBuilder.setSmallIcon(R.drawable.ic_notification_icon);
            } else {
                mNotificationBuilder.setSmallIcon(R.drawable.notification_icon);
            }
        } else {
            mNotificationBuilder.setSmallIcon(R.drawable.notification_icon);
        }

        Notification notification = mNotificationBuilder.build();
        // One id per directory, so repeated pushes for the same directory replace each other.
        BigInteger bigInteger = PhoneHelper.sha256(modelMediaDirectory.getDirectoryId().toString());
        setNotificationDefaults(notification);
        postGroupNotification(bundle, channelId, notification, bigInteger.intValue());
    }

    /**
     * Asks for Wi-Fi or network location on the "Network" channel. Tapping opens the wireless
     * settings screen, and the extra action opens location settings through a broadcast.
     */
    public static void showNetworkLocationNotification(Bundle bundle, ModelTracker modelTracker, ModelGroup modelGroup) {

        String description = "Wifi or Network needs to be enable to gather location through cellular network" + modelTracker.getName() + " in group " + modelGroup.getLocalisedName();
        String title = "Please Enable Wifi or Network";
        Context context = ApplicationFile.getInstance().getContext();
        // Math.abs of the tracker's hash. The GPS notice uses the same value, so each tracker has
        // one notification showing its latest location problem.
        int uniqueId = Math.abs(PhoneHelper.sha256(modelTracker.getTrackerId().toString()).intValue());

        Intent intent;
        intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(ActivityAssociatedUserAndGroupList.class);
        stackBuilder.addNextIntent(intent);

        // The request code equals the notification id, so a repeat notice for the same tracker
        // updates its PendingIntent in place.
        PendingIntent postPendingIntent = stackBuilder.getPendingIntent(uniqueId, PendingIntent.FLAG_UPDATE_CURRENT);


        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(title);
        bigTextStyle.bigText(description);

        NotificationCompat.Builder mNotificationBuilder = new NotificationCompat.Builder(
                context, "Network");

        mNotificationBuilder.setContentIntent(postPendingIntent);
        mNotificationBuilder.setContentText(description);
        mNotificationBuilder.setContentTitle(title);
        mNotificationBuilder.setStyle(bigTextStyle);

        addLocationSettingsAction(mNotificationBuilder, modelTracker);
        if ((ApplicationFile.getInstance().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO) {
            mNotificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.colorAccentDark));
        } else {
            mNotificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.white));
        }
        if (AppUtils.ObjectUtils.isFalse(FeatureFlags.isWhiteLabelBuild())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mNotificationBuilder.setSmallIcon(R.drawable.ic_notification_icon);
            } else {
                mNotificationBuilder.setSmallIcon(R.drawable.notification_icon);
            }
        } else {
            mNotificationBuilder.setSmallIcon(R.drawable.notification_icon);
        }


        Notification notification = mNotificationBuilder.build();
        setNotificationDefaults(notification);
        // Posted at priority, unlike the GPS notice, which uses the low-importance path under the
        // same id.
        postNotificationOnChannel(bundle, "Network", notification, uniqueId, true);

    }

    //<editor-fold desc="Display Failed Chat Notification">
    public static void showChatRetryNotification(ModelChat modelChat) {
        // Posts a failed-submission notice for a chat that carries a form answer, with View and
        // Retry actions. It returns silently if the chat, group, form answer or form is missing,
        // and passes any other exception to PhoneHelper.logError.
        try {

            Context context = ApplicationFile.getInstance().getContext();
            if (AppUtils.ObjectUtils.isNull(modelChat)) {
                return;
            }

            ModelGroup modelGroup = null;
            try {
                // An SQL failure is logged and leaves modelGroup null, so the next check ends the
                // method.
                modelGroup = RepositoryHolder.Companion.getInstance().getModelGroupRepository().queryByGroupId(modelChat.getGroupId()).queryForFirst();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            if (modelGroup == null) {
                return;
            }

            ModelFormAnswer modelFormAnswer = RepositoryHolder.Companion.getInstance().getModelFormAnswerRepository().findById(modelChat.getChatId());
            if (modelFormAnswer == null) {
                return;
            }
            // The form is looked up by the answer's form and group ids, and supplies the title.
            ModelForm modelForm = RepositoryHolder.Companion.getInstance().getModelFormRepository().getForm(modelFormAnswer.getFormId(), modelFormAnswer.getGroupId());
            if (modelForm == null) {
                return;
            }

            NotificationCompat.InboxStyle mStyle = new NotificationCompat.InboxStyle();
            BigInteger bigInteger = PhoneHelper.sha256(modelChat.getChatId().toString());

            // A synthetic GROUP_CHAT bundle holding only the group id lets shouldNotifyWithSound
            // apply the group rules. It has no from_sync key, so it is never treated as synced.
            Bundle data = new Bundle();
            data.putString("type", "GROUP_CHAT");
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("groupId", modelGroup.getGroupId().toString());

            try {
                data.putString("data", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(map));
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }

            NotificationCompat.Builder mNotificationBuilder;

            String channelId;
            boolean isGroupMute = shouldNotifyWithSound(data);

            if (isGroupMute) {
                channelId = "Group Chat";
                mNotificationBuilder = new NotificationCompat.Builder(
                        context, "Group Chat");
            } else {
                channelId = "Mute";

                mNotificationBuilder = new NotificationCompat.Builder(
                        context, "Mute");
            }
            Intent retryIntent = new Intent(context, RetryFailedChatReceiver.class);

            Bundle bundle = new Bundle();
            bundle.putSerializable("modelGroup", modelGroup);
            bundle.putSerializable("modelChat", modelChat);

            // The Retry broadcast carries the serialized group and chat plus the chat-based id,
            // which is also this notice's id.
            retryIntent.putExtra("notificationId", bigInteger.intValue());
            retryIntent.putExtras(bundle);


            // FLAG_CANCEL_CURRENT drops an earlier Retry PendingIntent for the same chat, so its
            // serialized extras are rebuilt from the current objects.
            PendingIntent retryPendingIntent = PendingIntent.getBroadcast(context, bigInteger.intValue(), retryIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            // The View target uses the same chat-based request code and opens the form in editing
            // mode. Its stack uses FLAG_UPDATE_CURRENT.
            PendingIntent resultPendingIntentComment = createFailedChatPendingIntent(context, modelChat, modelGroup, bigInteger.intValue());
            NotificationCompat.Action retryAction = new NotificationCompat.Action.Builder(R.drawable.ic_notification_tick, context.getString(R.string.retry), retryPendingIntent).build();
            NotificationCompat.Action viewAction = new NotificationCompat.Action.Builder(R.drawable.ic_notification_view, context.getString(R.string.view), resultPendingIntentComment).build();

            mNotificationBuilder.setContentText(modelChat.getFormSubmissionErrorMessage());
            // The title is the form's localised name followed by the submission_failed string. The
            // body is the chat's stored error message.
            mNotificationBuilder.setContentTitle(modelForm.getLocalisedName() + " " + context.getString(R.string.submission_failed));
            mNotificationBuilder.setContentIntent(resultPendingIntentComment);
            mNotificationBuilder.addAction(viewAction);
            mNotificationBuilder.addAction(retryAction);
            mNotificationBuilder.setStyle(mStyle);

            if ((context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO) {
                mNotificationBuilder.setColor(context.getResources().getColor(R.color.colorAccentDark));
            } else {
                mNotificationBuilder.setColor(context.getResources().getColor(R.color.white));
            }
            if (AppUtils.ObjectUtils.isFalse(FeatureFlags.isWhiteLabelBuild())) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    mNotificationBuilder.setSmallIcon(R.drawable.ic_notification_icon);
                } else {
                    mNotificationBuilder.setSmallIcon(R.drawable.notification_icon);
                }
            } else {
                mNotificationBuilder.setSmallIcon(R.drawable.notification_icon);
            }

            Notification notification = mNotificationBuilder.build();
            setNotificationDefaults(notification);
            // The synthetic bundle, not a push bundle, drives the channel sound decision here.
            postGroupNotification(data, channelId, notification, bigInteger.intValue());
        } catch (Exception ex) {
            PhoneHelper.logError(ex);
        }


    }
//</editor-fold>

    public static void showFormNotification(Bundle bundle, ModelForm modelForm, boolean formEdited) {


        // Announces a form added to or edited in a group. Tapping opens the group chat with
        // openSlidingMenu set.
        Context context = ApplicationFile.getInstance().getContext();
        ModelGroup modelGroup = null;
        try {

            modelGroup = RepositoryHolder.Companion.getInstance().getModelGroupRepository().queryByGroupId(modelForm.getGroupId()).queryForFirst();

            // An unknown group ends the method with no notification.
            if (modelGroup == null) {
                return;

            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        int mNotificationId = (int) (System.currentTimeMillis() & 0xfffffff);

        Intent notificationIntent = new Intent(context, ActivityChatScreen.class);
        notificationIntent.putExtra("groupId", modelGroup.getGroupId());
        notificationIntent.putExtra("openSlidingMenu", true);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntentWithParentStack(notificationIntent);

        PendingIntent intent = stackBuilder.getPendingIntent(mNotificationId, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        String title = modelForm.getLocalisedName();
        String description;
        // formEdited only changes the wording. Both cases share the id below.
        if (!formEdited) {
            description = "New form " + modelForm.getLocalisedName() + " added in " + modelGroup.getLocalisedName();
        } else {
            description = "Form " + modelForm.getLocalisedName() + " edited in " + modelGroup.getLocalisedName();
        }

        bigTextStyle.setBigContentTitle(title);
        bigTextStyle.bigText(description);

        NotificationCompat.Builder mNotificationBuilder;
        String channelId;
        boolean isGroupMute = shouldNotifyWithSound(bundle);
        if (isGroupMute) {
            channelId = "Group Chat";
            mNotificationBuilder = new NotificationCompat.Builder(
                    context, "Group Chat");
        } else {
            channelId = "Mute";

            mNotificationBuilder = new NotificationCompat.Builder(
                    context, "Mute");
        }

        mNotificationBuilder.setContentIntent(intent);
        mNotificationBuilder.setContentTitle(title);
        mNotificationBuilder.setContentText(description);
        mNotificationBuilder.setStyle(bigTextStyle);
        if ((ApplicationFile.getInstance().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO) {
            mNotificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.colorAccentDark));
        } else {
            mNotificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.white));
        }
        if (AppUtils.ObjectUtils.isFalse(FeatureFlags.isWhiteLabelBuild())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mNotificationBuilder.setSmallIcon(R.drawable.ic_notification_icon);
            } else {
                mNotificationBuilder.setSmallIcon(R.drawable.notification_icon);
            }
        } else {
            mNotificationBuilder.setSmallIcon(R.drawable.notification_icon);
        }


        Notification notification = mNotificationBuilder.build();
        // The id is built from the group id, the form id and the literal "FORM_ADDED", so an added
        // notice and a later edited notice for the same form share one slot.
        BigInteger bigInteger = PhoneHelper.sha256(modelGroup.getGroupId().toString() + modelForm.getFormId().toString() + "FORM_ADDED");
        setNotificationDefaults(notification);
        postGroupNotification(bundle, channelId, notification, bigInteger.intValue());
        // A GroupDeletedEvent follows every form notice, so group lists listening on EventBus
        // refresh.
        GroupDeletedEvent groupDeletedEvent = new GroupDeletedEvent(modelGroup);

        EventBus.getDefault().post(groupDeletedEvent);

    }

    /**
     * Same layout as the network notice, but it opens the location source settings and posts on
     * the low-importance path. It shares that notice's per-tracker id.
     */
    public static void showGpsDisabledNotification(Bundle bundle, ModelTracker modelTracker, ModelGroup modelGroup) {
        String description = "GPS needs to be enabled for " + modelTracker.getName() + " in group " + modelGroup.getLocalisedName();
        String title = "Please Enable GPS";
        Context context = ApplicationFile.getInstance().getContext();
        int uniqueId = Math.abs(PhoneHelper.sha256(modelTracker.getTrackerId().toString()).intValue());

        Intent intent;
        intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

        // addNextIntentWithParentStack on a system settings intent adds no parents from this app,
        // so Back leaves the settings screen.
        stackBuilder.addNextIntentWithParentStack(intent);

        PendingIntent postPendingIntent = stackBuilder.getPendingIntent(uniqueId, PendingIntent.FLAG_UPDATE_CURRENT);


        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(title);
        bigTextStyle.bigText(description);

        NotificationCompat.Builder mNotificationBuilder = new NotificationCompat.Builder(
                context, "Network");

        mNotificationBuilder.setContentIntent(postPendingIntent);
        mNotificationBuilder.setContentText(description);
        mNotificationBuilder.setContentTitle(title);
        mNotificationBuilder.setStyle(bigTextStyle);

        addLocationSettingsAction(mNotificationBuilder, modelTracker);
        if ((ApplicationFile.getInstance().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO) {
            mNotificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.colorAccentDark));
        } else {
            mNotificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.white));
        }
        if (AppUtils.ObjectUtils.isFalse(FeatureFlags.isWhiteLabelBuild())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mNotificationBuilder.setSmallIcon(R.drawable.ic_notification_icon);
            } else {
                mNotificationBuilder.setSmallIcon(R.drawable.notification_icon);
            }
        } else {
            mNotificationBuilder.setSmallIcon(R.drawable.notification_icon);
        }


        Notification notification = mNotificationBuilder.build();
        setNotificationDefaults(notification);
        postNotificationOnChannel(bundle, "Network", notification, uniqueId, false);

    }


    /**
     * Opens this app's details page in system settings so a permission can be granted. It posts on
     * "Network" at priority.
     */
    public static void showPermissionNotification(Bundle bundle, String title, String description) {

        Context context = ApplicationFile.getInstance().getContext();

        Intent intent = new Intent();

        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

        intent.addCategory(Intent.CATEGORY_DEFAULT);

        // The package: URI selects this app's own details page.
        intent.setData(Uri.parse("package:" + context.getPackageName()));

        // NEW_TASK, NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings screen out of the app's
        // task and out of the recents list once it is left.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        // The id depends only on the title, so repeated requests with the same title replace one
        // notification. There is no Math.abs here, so the id may be negative.
        int uniqueId = PhoneHelper.sha256(title + "3013").intValue();

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(ActivityAssociatedUserAndGroupList.class);
        stackBuilder.addNextIntent(intent);

        PendingIntent permissionPendingIntent = stackBuilder.getPendingIntent(uniqueId, PendingIntent.FLAG_UPDATE_CURRENT);


        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(title);
        bigTextStyle.bigText(description);

        NotificationCompat.Builder mNotificationBuilder = new NotificationCompat.Builder(
                context, "Network");

        mNotificationBuilder.setContentIntent(permissionPendingIntent);
        mNotificationBuilder.setContentText(description);
        mNotificationBuilder.setContentTitle(title);
        mNotificationBuilder.setStyle(bigTextStyle);

        if ((ApplicationFile.getInstance().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO) {
            mNotificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.colorAccentDark));
        } else {
            mNotificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.white));
        }
        if (AppUtils.ObjectUtils.isFalse(FeatureFlags.isWhiteLabelBuild())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mNotificationBuilder.setSmallIcon(R.drawable.ic_notification_icon);
            } else {
                mNotificationBuilder.setSmallIcon(R.drawable.notification_icon);
            }
        } else {
            mNotificationBuilder.setSmallIcon(R.drawable.notification_icon);
        }


        Notification notification = mNotificationBuilder.build();
        setNotificationDefaults(notification);
        postNotificationOnChannel(bundle, "Network", notification, uniqueId, true);

    }


    /**
     * Announces that the user was added to a new group. Tapping opens the association list with
     * the newGroup marker extra.
     */
    public static void showNewGroupNotification(Bundle data, ModelGroup modelGroup) {


        Context context = ApplicationFile.getInstance().getContext();
        int mNotificationId = (int) (System.currentTimeMillis() & 0xfffffff);

        Intent notificationIntent = new Intent(context, ActivityAssociatedUserAndGroupList.class);
        notificationIntent.putExtra("newGroup", "newGroup");

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);


        stackBuilder.addNextIntentWithParentStack(notificationIntent);

        PendingIntent intent = stackBuilder.getPendingIntent(mNotificationId, PendingIntent.FLAG_UPDATE_CURRENT);


        NotificationCompat.Builder mNotificationBuilder;
        String channelId;
        // The data bundle decides between "Group Chat" and "Mute" through the same rules as chat
        // pushes.
        boolean isGroupMute = shouldNotifyWithSound(data);

        if (isGroupMute) {
            channelId = "Group Chat";
            mNotificationBuilder = new NotificationCompat.Builder(
                    context, "Group Chat");
        } else {
            channelId = "Mute";

            mNotificationBuilder = new NotificationCompat.Builder(
                    context, "Mute");
        }
        String title = modelGroup.getLocalisedName();
        String description = context.getString(R.string.new_group_added);

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(title);
        bigTextStyle.bigText(description);

        mNotificationBuilder.setContentIntent(intent);
        mNotificationBuilder.setContentTitle(title);
        mNotificationBuilder.setContentText(description);
        mNotificationBuilder.setStyle(bigTextStyle);

        if ((ApplicationFile.getInstance().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO) {
            mNotificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.colorAccentDark));
        } else {
            mNotificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.white));
        }
        if (AppUtils.ObjectUtils.isFalse(FeatureFlags.isWhiteLabelBuild())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mNotificationBuilder.setSmallIcon(R.drawable.ic_notification_icon);
            } else {
                mNotificationBuilder.setSmallIcon(R.drawable.notification_icon);
            }
        } else {
            mNotificationBuilder.setSmallIcon(R.drawable.notification_icon);
        }

        // The id comes from the group id plus "GroupAdded", so it does not collide with the
        // group's chat notification. There is no setNotificationDefaults call, so no vibration,
        // lights or auto-cancel flag is added.
        BigInteger bigInteger = PhoneHelper.sha256(modelGroup.getGroupId().toString() + "GroupAdded");
        postGroupNotification(data, channelId, mNotificationBuilder.build(), bigInteger.intValue());
        GroupDeletedEvent groupDeletedEvent = new GroupDeletedEvent(modelGroup);

        EventBus.getDefault().post(groupDeletedEvent);

    }

    /**
     * Main group chat notice, one per group, with the id taken from the group id. It shows an
     * inbox of recent messages and the unread count, adds View and Mark as read actions on
     * Lollipop and later, and then posts a GroupDeletedEvent.
     */
    public static void showGroupChatNotification(Bundle bundle, Context context, ModelGroup modelGroup, ModelChat modelChat) {
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        NotificationCompat.Builder mNotificationBuilder;
        int mNotificationId = (int) (System.currentTimeMillis() & 0xfffffff);

        Intent notificationIntent = new Intent(context, ActivityChatScreen.class);

        notificationIntent.putExtra("groupId", modelGroup.getGroupId());

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntentWithParentStack(notificationIntent);
        // The request code is time-based, while the notification id is per group, so each new
        // message gets a fresh tap target on the same notification.
        PendingIntent intent = stackBuilder.getPendingIntent(mNotificationId, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.InboxStyle mStyle = new NotificationCompat.InboxStyle();
        mStyle.setBigContentTitle(modelGroup.getLocalisedName());

        // The inbox is filled only when the triggering chat is unseen. The repository is asked for
        // the latest group chats with a limit argument of 6, and the list is reversed. An empty
        // list adds the stored last message instead, and a formatting failure adds it after any
        // lines already added.
        if (modelChat.isUnseen()) {
            List<ModelChat> modelChats = RepositoryHolder.Companion.getInstance().getModelChatRepository().getLatestGroupChats(modelGroup, 6L);
            Collections.reverse(modelChats);
            if (AppUtils.ObjectUtils.hasItems(modelChats)) {
                try {
                    for (ModelChat currentGroupChat : modelChats) {

                        mStyle.addLine(ChatTextFormatter.getChatMessageLine(currentGroupChat, modelGroup, currentGroupChat.getSenderName()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mStyle.addLine(modelGroup.getLastReceivedMessage());

                }

            } else {
                mStyle.addLine(modelGroup.getLastReceivedMessage());

            }
        }
        // Example: 1 unread gives "1" followed by unread_message, 4 gives "4" followed by
        // unread_messages, and 0 leaves the summary empty.
        if (modelGroup.getUnReadMessageCount() > 0) {

            if (modelGroup.getUnReadMessageCount() == 1) {
                mStyle.setSummaryText(modelGroup.getUnReadMessageCount() + context.getString(R.string.unread_message));
            } else {
                mStyle.setSummaryText(modelGroup.getUnReadMessageCount() + context.getString(R.string.unread_messages));
            }
        }
        // The group id string is the key, so cancelNotificationByKey with that string removes this
        // notice.
        BigInteger bigInteger = PhoneHelper.sha256(modelGroup.getGroupId().toString());
        String channelId;
        boolean isGroupMute = shouldNotifyWithSound(bundle);
        if (isGroupMute) {
            channelId = "Group Chat";
            mNotificationBuilder = new NotificationCompat.Builder(
                    context, "Group Chat");
        } else {
            channelId = "Mute";

            mNotificationBuilder = new NotificationCompat.Builder(
                    context, "Mute");
        }
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {


            // Mark as read broadcasts the serialized group and chat with the notification id.
            // FLAG_CANCEL_CURRENT rebuilds it for each new message in the group.
            Intent intentMarkAsRead = new Intent(ApplicationFile.getInstance(), MarkAsReadGroupReceiver.class);

            Bundle bundle1 = new Bundle();
            bundle1.putSerializable("modelGroup", modelGroup);
            bundle1.putSerializable("modelChat", modelChat);

            intentMarkAsRead.putExtra("notificationId", bigInteger.intValue());
            intentMarkAsRead.putExtras(bundle1);


            PendingIntent postPendingIntent = PendingIntent.getBroadcast(ApplicationFile.getInstance(), bigInteger.intValue(), intentMarkAsRead, PendingIntent.FLAG_CANCEL_CURRENT);


            NotificationCompat.Action actionMarkAsRead =
                    new NotificationCompat.Action.Builder(R.drawable.ic_notification_tick, context.getString(R.string.mark_as_read), postPendingIntent).build();

            NotificationCompat.Action viewAction =
                    new NotificationCompat.Action.Builder(R.drawable.ic_notification_view, context.getString(R.string.view), intent).build();


            mNotificationBuilder.setContentText(modelGroup.getLastReceivedMessage());
            mNotificationBuilder.setContentTitle(modelGroup.getLocalisedName());
            mNotificationBuilder.setNumber(modelGroup.getUnReadMessageCount());
            mNotificationBuilder.setContentIntent(intent);
            mNotificationBuilder.addAction(viewAction);
            mNotificationBuilder.addAction(actionMarkAsRead);

            mNotificationBuilder.setStyle(mStyle);
            if (mode == Configuration.UI_MODE_NIGHT_NO) {
                mNotificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.colorAccentDark));
            } else {
                mNotificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.white));
            }
            if (AppUtils.ObjectUtils.isFalse(FeatureFlags.isWhiteLabelBuild())) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    mNotificationBuilder.setSmallIcon(R.drawable.ic_notification_icon);
                } else {
                    mNotificationBuilder.setSmallIcon(R.drawable.notification_icon);
                }
            } else {
                mNotificationBuilder.setSmallIcon(R.drawable.notification_icon);
            }

            notification = mNotificationBuilder.build();
            setNotificationDefaults(notification);

        } else {


            // Before Lollipop there are no actions and the icon is always notification_icon.
            mNotificationBuilder.setContentIntent(intent);
            mNotificationBuilder.setSmallIcon(R.drawable.notification_icon);
            mNotificationBuilder.setContentText(modelGroup.getLastReceivedMessage());
            mNotificationBuilder.setContentTitle(modelGroup.getLocalisedName());
            mNotificationBuilder.setNumber(modelGroup.getUnReadMessageCount());
            mNotificationBuilder.setStyle(mStyle);
            notification = mNotificationBuilder.build();
            setNotificationDefaults(notification);
        }


        // postGroupNotification reads the bundle again and creates the matching channel before
        // posting.
        postGroupNotification(bundle, channelId, notification, bigInteger.intValue());
        GroupDeletedEvent modelGroupEvent = new GroupDeletedEvent(modelGroup);

        EventBus.getDefault().post(modelGroupEvent);


    }

    /**
     * Announces media added to a group directory. It looks up the directory and its group, updates
     * the group's timestamp, and opens MediaActivity above the group chat.
     */
    public static void showMediaAddedNotification(Bundle bundle, ModelMedia modelMedia) {
        getFileTypeInfo(ModelMedia.getMediaAnswerObject(modelMedia.getMediaInfo()).getUrl());
        int notificationId = (int) (System.currentTimeMillis() & 0xfffffff);

        Context context = ApplicationFile.getInstance().getContext();
        Intent intent = new Intent(context, ActivityChatScreen.class);
        // groupId arrives as a string on the media model and is turned into a UUID for the chat
        // screen.
        intent.putExtra("groupId", UUID.fromString(modelMedia.getGroupId()));

        Intent mediaDirectoriesIntentSingle = new Intent(context, MediaActivity.class);


        ModelGroup modelGroup = null;
        ModelMediaDirectory modelMediaDirectory = null;


        try {
            // The directory and group lookups, the extras and the timestamp save share one try. A
            // JSON or SQL failure skips the remaining steps inside it.
            modelMediaDirectory = RepositoryHolder.Companion.getInstance().getModelMediaDirectoryRepository().findByUniqueId(modelMedia.getDirectoryId());
            modelGroup = RepositoryHolder.Companion.getInstance().getModelGroupRepository().findById(modelMediaDirectory.getGroupId());
            mediaDirectoriesIntentSingle.putExtra("BUNDLE_KEY_MEDIA_DIRECTORY_TITLE", modelMediaDirectory.getLocalisedName());
            mediaDirectoriesIntentSingle.putExtra("BUNDLE_KEY_MEDIA_DIRECTORY_ID", modelMediaDirectory.getDirectoryId());
            mediaDirectoriesIntentSingle.putExtra("BUNDLE_KEY_MEDIA_DIRECTORY_BANNER_URL", modelMediaDirectory.getUrl());
            mediaDirectoriesIntentSingle.putExtra("groupId", modelMediaDirectory.getGroupId().toString());
            mediaDirectoriesIntentSingle.putExtra("BUNDLE_KEY_MEDIA_DIRECTORY", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(modelMediaDirectory));
            // The group's timestamp is set to now so the group moves up in time-ordered lists.
            modelGroup.setLatestMessageTimeStamp(System.currentTimeMillis());
            RepositoryHolder.Companion.getInstance().getModelGroupRepository().getDao().createOrUpdate(modelGroup);
        } catch (JsonProcessingException | SQLException e) {
            e.printStackTrace();
        }

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(ActivityChatScreen.class);
        stackBuilder.addNextIntent(intent);
        stackBuilder.addNextIntent(mediaDirectoriesIntentSingle);
        PendingIntent intentPost = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT);


        String title = context.getString(R.string.new_media_added);
        // The caption comes from the media info, and the directory and group names from the rows
        // loaded above.
        String description = ModelMedia.getMediaAnswerObject(modelMedia.getMediaInfo()).getCaption() + " added to directory '" + modelMediaDirectory.getLocalisedName() + "' of group '" + modelGroup.getLocalisedName() + "'";

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(title);
        bigTextStyle.bigText(description);
        bigTextStyle.setSummaryText(context.getString(R.string.media_added));


        NotificationCompat.Builder mNotificationBuilder;
        String channelId;
        boolean isGroupMute = shouldNotifyWithSound(bundle);
        if (isGroupMute) {
            channelId = "Group Chat";
            mNotificationBuilder = new NotificationCompat.Builder(
                    context, "Group Chat");
        } else {
            channelId = "Mute";

            mNotificationBuilder = new NotificationCompat.Builder(
                    context, "Mute");
        }

        mNotificationBuilder.setContentIntent(intentPost);
        mNotificationBuilder.setContentText(description);
        mNotificationBuilder.setContentTitle(title);
        mNotificationBuilder.setStyle(bigTextStyle);
        // The badge is fixed at 1, because each media item has its own notification.
        mNotificationBuilder.setNumber(1);

        if ((ApplicationFile.getInstance().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO) {
            mNotificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.colorAccentDark));
        } else {
            mNotificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.white));
        }
        if (AppUtils.ObjectUtils.isFalse(FeatureFlags.isWhiteLabelBuild())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mNotificationBuilder.setSmallIcon(R.drawable.ic_notification_icon);
            } else {
                mNotificationBuilder.setSmallIcon(R.drawable.notification_icon);
            }
        } else {
            mNotificationBuilder.setSmallIcon(R.drawable.notification_icon);
        }

        Notification notification = mNotificationBuilder.build();
        // One id per media item, so a repeated push for the same item replaces its notice.
        BigInteger bigInteger = PhoneHelper.sha256(modelMedia.getMediaId().toString());
        setNotificationDefaults(notification);
        postGroupNotification(bundle, channelId, notification, bigInteger.intValue());

    }

    /**
     * Announces a member's new role. It stores the text as the group's last message with the
     * current time, posts a GroupDeletedEvent, and then posts the notice.
     */
    public static void showRoleChangedNotification(Bundle data, ModelGroup modelGroup, ModelGroupMember modelGroupMemberLoggedInUser, ModelGroupMember modelGroupMemberUserWhoseRoleChanged) {

        Context context = ApplicationFile.getInstance().getContext();
        int mNotificationId = (int) (System.currentTimeMillis() & 0xfffffff);

        Intent notificationIntent = new Intent(context, ActivityChatScreen.class);
        notificationIntent.putExtra("groupId", modelGroup.getGroupId());

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);


        stackBuilder.addNextIntentWithParentStack(notificationIntent);

        PendingIntent intent = stackBuilder.getPendingIntent(mNotificationId, PendingIntent.FLAG_UPDATE_CURRENT);


        NotificationCompat.Builder mNotificationBuilder;
        String channelId;
        boolean isGroupMute = shouldNotifyWithSound(data);

        if (isGroupMute) {
            channelId = "Group Chat";
            mNotificationBuilder = new NotificationCompat.Builder(
                    context, "Group Chat");
        } else {
            channelId = "Mute";

            mNotificationBuilder = new NotificationCompat.Builder(
                    context, "Mute");
        }
        String title = context.getString(R.string.member_role_changed);
        // The role comes from the member whose role changed, and the name from the logged-in
        // member argument.
        String description = "Role Changed to " + modelGroupMemberUserWhoseRoleChanged.getRole() + " by " + modelGroupMemberLoggedInUser.getUserName() + " in group " + modelGroup.getLocalisedName();


        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(title);
        bigTextStyle.bigText(description);


        mNotificationBuilder.setContentIntent(intent);
        mNotificationBuilder.setContentText(description);
        mNotificationBuilder.setContentTitle(title);
        mNotificationBuilder.setStyle(bigTextStyle);

        if ((ApplicationFile.getInstance().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO) {
            mNotificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.colorAccentDark));
        } else {
            mNotificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.white));
        }
        if (AppUtils.ObjectUtils.isFalse(FeatureFlags.isWhiteLabelBuild())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mNotificationBuilder.setSmallIcon(R.drawable.ic_notification_icon);
            } else {
                mNotificationBuilder.setSmallIcon(R.drawable.notification_icon);
            }
        } else {
            mNotificationBuilder.setSmallIcon(R.drawable.notification_icon);
        }

        Notification notification = mNotificationBuilder.build();
        // The group row is updated before posting, so the group list shows the role change as the
        // latest message.
        modelGroup.setLastReceivedMessage(description);
        modelGroup.setLatestMessageTimeStamp(System.currentTimeMillis());
        try {
            RepositoryHolder.Companion.getInstance().getModelGroupRepository().getDao().createOrUpdate(modelGroup);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        GroupDeletedEvent modelGroupEvent = new GroupDeletedEvent(modelGroup);

        EventBus.getDefault().post(modelGroupEvent);

        // The id is the group id plus "FORM_ADDED", one per group, so successive role changes in a
        // group replace each other.
        BigInteger bigInteger = PhoneHelper.sha256(modelGroup.getGroupId().toString() + "FORM_ADDED");
        setNotificationDefaults(notification);
        postGroupNotification(data, channelId, notification, bigInteger.intValue());

    }

    /**
     * Announces a member who was added, removed or left. MEMBER_REMOVED and MEMBER_ADDED are
     * matched exactly, and any other value is shown as leaving.
     */
    public static void showMemberNotification(Bundle data, ModelGroupMember modelGroupMember, String notificationType) {
        Context context = ApplicationFile.getInstance().getContext();
        ModelGroup modelGroup = null;
        try {

            modelGroup = RepositoryHolder.Companion.getInstance().getModelGroupRepository().queryByGroupId(modelGroupMember.getGroupId()).queryForFirst();
            // An unknown group ends the method with no notification.
            if (modelGroup == null) {
                return;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        int mNotificationId = (int) (System.currentTimeMillis() & 0xfffffff);

        Intent notificationIntent = new Intent(context, ActivityChatScreen.class);
        notificationIntent.putExtra("groupId", modelGroup.getGroupId());
        // openSlidingMenu asks the chat screen to open its side menu, the same as for form
        // notices.
        notificationIntent.putExtra("openSlidingMenu", true);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntentWithParentStack(notificationIntent);

        PendingIntent intent = stackBuilder.getPendingIntent(mNotificationId, PendingIntent.FLAG_UPDATE_CURRENT);

        String title;
        String description;


        if (notificationType.equals("MEMBER_REMOVED")) {
            title = context.getString(R.string.user_removed);
            // The removed_from_group, added_in_group and left_from_group strings are formatted
            // with the member's name and the group name.
            description = context.getString(R.string.removed_from_group, modelGroupMember.getUserName(), modelGroup.getLocalisedName());
        } else if (notificationType.equals("MEMBER_ADDED")) {
            title = context.getString(R.string.user_added);
            description = context.getString(R.string.added_in_group, modelGroupMember.getUserName(), modelGroup.getLocalisedName());
        } else {
            title = context.getString(R.string.user_left);
            description = context.getString(R.string.left_from_group, modelGroupMember.getUserName(), modelGroup.getLocalisedName());
        }


        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(title);
        bigTextStyle.bigText(description);


        NotificationCompat.Builder mNotificationBuilder;
        String channelId;
        boolean isGroupMute = shouldNotifyWithSound(data);

        if (isGroupMute) {
            channelId = "Group Chat";
            mNotificationBuilder = new NotificationCompat.Builder(
                    context, "Group Chat");
        } else {
            channelId = "Mute";

            mNotificationBuilder = new NotificationCompat.Builder(
                    context, "Mute");
        }

        mNotificationBuilder.setContentIntent(intent);
        mNotificationBuilder.setContentText(description);
        mNotificationBuilder.setContentTitle(title);
        mNotificationBuilder.setStyle(bigTextStyle);

        if ((ApplicationFile.getInstance().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO) {
            mNotificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.colorAccentDark));
        } else {
            mNotificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.white));
        }
        if (AppUtils.ObjectUtils.isFalse(FeatureFlags.isWhiteLabelBuild())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mNotificationBuilder.setSmallIcon(R.drawable.ic_notification_icon);
            } else {
                mNotificationBuilder.setSmallIcon(R.drawable.notification_icon);
            }
        } else {
            mNotificationBuilder.setSmallIcon(R.drawable.notification_icon);
        }

        Notification notification = mNotificationBuilder.build();
        // One id per group and member, shared by all three member events, so a later event for the
        // same person replaces the earlier one.
        BigInteger bigInteger = PhoneHelper.sha256(modelGroup.getGroupId().toString() + modelGroupMember.getUserId().toString() + "USER_ADDED_REMOVED");
        setNotificationDefaults(notification);
        postGroupNotification(data, channelId, notification, bigInteger.intValue());

        GroupDeletedEvent modelGroupEvent = new GroupDeletedEvent(modelGroup);
        EventBus.getDefault().post(modelGroupEvent);
    }

    /**
     * Direct chat notice, one per contact, with the id taken from the contact's user id. It shows
     * recent messages, the unread count and actions chosen by Android version, and ends by posting
     * the contact on EventBus.
     */
    public static void showContactChatNotification(Bundle bundle, Context context, ModelContact modelContact, ModelChat modelContactChat) {

        int uiModeProfile = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        int mNotificationId = (int) (System.currentTimeMillis() & 0xfffffff);

        // Tap stack: the association list, with the "C" marker, sits under the chat screen, which
        // gets the contact as JSON. A serialization failure leaves infoContact out.
        Intent resultIntent = new Intent(context, ActivityAssociatedUserAndGroupList.class);
        resultIntent.putExtra("C", "C");
        TaskStackBuilder resultStackBuilderPost = TaskStackBuilder.create(context);
        resultStackBuilderPost.addParentStack(ActivityAssociatedUserAndGroupList.class);
        resultStackBuilderPost.addNextIntent(resultIntent);
        Intent chatIntent = new Intent(context, ActivityChatScreen.class);

        try {
            chatIntent.putExtra("infoContact", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(modelContact));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        resultStackBuilderPost.addNextIntent(chatIntent);

        PendingIntent resultPendingIntentPost = resultStackBuilderPost.getPendingIntent(mNotificationId, PendingIntent.FLAG_UPDATE_CURRENT);


        NotificationCompat.InboxStyle mStyle = new NotificationCompat.InboxStyle();
        mStyle.setBigContentTitle(modelContact.getUserName());

        // The inbox is filled only for an unseen chat. The repository is asked for the contact's
        // latest chats with a limit argument of 6, and the list is reversed. An empty list falls
        // back to the stored last message.
        if (modelContactChat.isUnseen()) {
            List<ModelChat> modelChats = RepositoryHolder.Companion.getInstance().getModelChatRepository().getLatestContactChats(modelContact, 6L);
            Collections.reverse(modelChats);

            if (AppUtils.ObjectUtils.hasItems(modelChats)) {

                for (ModelChat currentEntityChat : modelChats) {
                    mStyle.addLine(ChatTextFormatter.getChatPreviewText(currentEntityChat, modelContact));
                }


            } else {
                mStyle.addLine(modelContact.getLastReceivedMessage());

            }
        }
        // Example: 2 unread gives "2" followed by unread_messages, and 0 leaves the summary empty.
        if (modelContact.getUnReadMessageCount() > 0) {

            if (modelContact.getUnReadMessageCount() == 1) {
                mStyle.setSummaryText(modelContact.getUnReadMessageCount() + context.getString(R.string.unread_message));
            } else {
                mStyle.setSummaryText(modelContact.getUnReadMessageCount() + context.getString(R.string.unread_messages));
            }
        }

        BigInteger bigInteger = PhoneHelper.sha256(modelContact.getUserId().toString());

        NotificationCompat.Builder mNotificationBuilder;
        String channelId;
        // The sounding path uses channel "User Chat" instead of "Group Chat". The muted path still
        // uses "Mute".
        boolean isGroupMute = shouldNotifyWithSound(bundle);

        if (isGroupMute) {
            channelId = "User Chat";
            mNotificationBuilder = new NotificationCompat.Builder(
                    context, "User Chat");
        } else {
            channelId = "Mute";

            mNotificationBuilder = new NotificationCompat.Builder(
                    context, "Mute");
        }

        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Intent intentContactReply = new Intent(ApplicationFile.getInstance(), ReplyToContactReceiver.class);

            Bundle bundle1 = new Bundle();
            bundle1.putSerializable("modelContact", modelContact);
            bundle1.putSerializable("modelChat", modelContactChat);

            intentContactReply.putExtra("notificationId", bigInteger.intValue());
            intentContactReply.putExtras(bundle1);


            // Reply and Mark as read share a request code but target different receiver classes,
            // so they remain separate PendingIntents.
            PendingIntent replyPendingIntent = PendingIntent.getBroadcast(ApplicationFile.getInstance(), bigInteger.intValue(), intentContactReply, PendingIntent.FLAG_UPDATE_CURRENT);

            // Typed reply text reaches ReplyToContactReceiver under the key notification_reply.
            // Generated smart replies are allowed.
            RemoteInput.Builder remoteInputBuilder = new RemoteInput.Builder("notification_reply");
            remoteInputBuilder.setLabel(context.getString(R.string.reply));
            RemoteInput remoteInput = remoteInputBuilder.build();
            NotificationCompat.Action.Builder actionReplyBuilder = new NotificationCompat.Action.Builder(R.drawable.ic_notification_reply, context.getString(R.string.reply), replyPendingIntent);
            actionReplyBuilder.addRemoteInput(remoteInput);
            actionReplyBuilder.setAllowGeneratedReplies(true);
            NotificationCompat.Action actionReply = actionReplyBuilder.build();


            Intent intentMarkAsRead = new Intent(ApplicationFile.getInstance(), MarkAsReadContactReceiver.class);

            Bundle bundle2 = new Bundle();
            bundle2.putSerializable("modelContact", modelContact);
            bundle2.putSerializable("modelChat", modelContactChat);

            intentMarkAsRead.putExtra("notificationId", bigInteger.intValue());
            intentMarkAsRead.putExtras(bundle2);


            PendingIntent postPendingIntent = PendingIntent.getBroadcast(ApplicationFile.getInstance(), bigInteger.intValue(), intentMarkAsRead, PendingIntent.FLAG_CANCEL_CURRENT);


            NotificationCompat.Action actionMarkAsRead =
                    new NotificationCompat.Action.Builder(R.drawable.ic_notification_tick, context.getString(R.string.mark_as_read), postPendingIntent).build();

            NotificationCompat.Action viewAction =
                    new NotificationCompat.Action.Builder(R.drawable.ic_notification_view, context.getString(R.string.view), resultPendingIntentPost).build();

            mNotificationBuilder.setContentText(modelContact.getLastReceivedMessage());
            mNotificationBuilder.setContentTitle(modelContact.getUserName());
            mNotificationBuilder.setNumber(modelContact.getUnReadMessageCount());
            // The message category lets the system treat this as a conversation notification.
            mNotificationBuilder.setCategory(NotificationCompat.CATEGORY_MESSAGE);
            mNotificationBuilder.setContentIntent(resultPendingIntentPost);

            mNotificationBuilder.setStyle(mStyle);
            if (uiModeProfile == Configuration.UI_MODE_NIGHT_NO) {
                mNotificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.colorAccentDark));
            } else {
                mNotificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.white));
            }
            // Non-white-label builds on Android N and later get the inline Reply plus Mark as
            // read. Android M and earlier, and white-label builds, get View plus Mark as read.
            if (AppUtils.ObjectUtils.isFalse(FeatureFlags.isWhiteLabelBuild())) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mNotificationBuilder.setSmallIcon(R.drawable.ic_notification_icon);
                    mNotificationBuilder.addAction(actionReply);
                    mNotificationBuilder.addAction(actionMarkAsRead);
                } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                    mNotificationBuilder.setSmallIcon(R.drawable.ic_notification_icon);
                    mNotificationBuilder.addAction(viewAction);
                    mNotificationBuilder.addAction(actionMarkAsRead);
                } else {
                    mNotificationBuilder.setSmallIcon(R.drawable.notification_icon);
                    mNotificationBuilder.addAction(viewAction);
                    mNotificationBuilder.addAction(actionMarkAsRead);
                }


            } else {
                mNotificationBuilder.setSmallIcon(R.drawable.notification_icon);
                mNotificationBuilder.addAction(viewAction);
                mNotificationBuilder.addAction(actionMarkAsRead);
            }

            notification = mNotificationBuilder.build();
            setNotificationDefaults(notification);
        } else {


            // Before Lollipop there are no actions and the icon is always notification_icon.
            mNotificationBuilder.setContentText(modelContact.getLastReceivedMessage());
            mNotificationBuilder.setContentTitle(modelContact.getUserName());
            mNotificationBuilder.setSmallIcon(R.drawable.notification_icon);
            mNotificationBuilder.setStyle(mStyle);
            mNotificationBuilder.setNumber(modelContact.getUnReadMessageCount());
            mNotificationBuilder.setContentIntent(resultPendingIntentPost);
            notification = mNotificationBuilder.build();
            setNotificationDefaults(notification);
        }


        // postContactNotification reads the bundle again to create the matching channel before
        // posting.
        postContactNotification(bundle, channelId, notification, bigInteger.intValue());
        // The contact object itself is the event, so subscribers receive the updated row.
        EventBus.getDefault().post(modelContact);

    }

    /**
     * Picks the Ting variant. Frequencies 1 and 3 map to ting_1 and ting_3, and any other
     * frequency to ting_2. A missing audio name or frequency also gives ting_2. Example: frequency
     * 7 gives ting_2.
     */
    private static int getAudioResourceId(AlertConfig config) {
        int audioId;
        if (AppUtils.ObjectUtils.isNotEmpty(config.getAudio()) && AppUtils.ObjectUtils.isNotNull(config.getAudioFrequency())) {
            switch (config.getAudioFrequency()) {
                case 1:
                    audioId = R.raw.ting_1;
                    break;
                case 2:
                default:
                    audioId = R.raw.ting_2;
                    break;
                case 3:
                    audioId = R.raw.ting_3;
                    break;
            }
        } else {
            audioId = R.raw.ting_2;
        }
        return audioId;
    }

    /**
     * Returns the channel id that matches getAudioResourceId's variant, but checks only the
     * frequency, not the audio name. Example: frequency 3 gives "Urgent Alert Ting 3", and null
     * gives "Urgent Alert Ting 2".
     */
    private static String getUrgentAlertTitle(AlertConfig config) {
        String title;

        if (AppUtils.ObjectUtils.isNotNull(config.getAudioFrequency())) {
            switch (config.getAudioFrequency()) {
                case 1:
                    title = "Urgent Alert Ting 1";
                    break;
                case 2:
                default:
                    title = "Urgent Alert Ting 2";
                    break;
                case 3:
                    title = "Urgent Alert Ting 3";
                    break;
            }
        } else {
            title = "Urgent Alert Ting 2";
        }
        return title;
    }

    /**
     * Maps a file name or URL to a MIME type and a media class by substring, not by suffix,
     * checking in the order written; the first match wins. Example: "notes.docx" matches ".doc",
     * and "a.pdf.txt" is treated as a PDF. Anything unmatched gets type "txt" and media DOC.
     */
    public static HashMap<String, String> getFileTypeInfo(String fileName) {
        HashMap<String, String> fileInfo = new HashMap<String, String>();

        // The ".docx" test never decides, because any name containing ".docx" already contains
        // ".doc". The same holds for ".pptx" and ".xlsx".
        if (fileName.toString().contains(".doc") || fileName.toString().contains(".docx")) {
            //word doc
            fileInfo.put("type", "application/msword");
            fileInfo.put("media", "DOC");
        } else if (fileName.toString().contains(".pdf")) {
            // PDF file
            fileInfo.put("type", "application/pdf");
            fileInfo.put("media", "DOC");
        } else if (fileName.toString().contains(".ppt") || fileName.toString().contains(".pptx")) {
            // ppt file
            fileInfo.put("type", "application/vnd.ms-powerpoint");
            fileInfo.put("media", "DOC");
        } else if (fileName.toString().contains(".xls") || fileName.toString().contains(".xlsx")) {
            // Excel file
            fileInfo.put("type", "application/vnd.ms-excel");
            fileInfo.put("media", "DOC");
        } else if (fileName.toString().contains(".zip") || fileName.toString().contains(".rar")) {
            fileInfo.put("type", "application/x-wav");
            fileInfo.put("media", "DOC");
        } else if (fileName.toString().contains(".rtf")) {
            // RTF file
            fileInfo.put("type", "application/rtf");
            fileInfo.put("media", "DOC");
        } else if (fileName.toString().contains(".wav") || fileName.toString().contains(".mp3")) {
            // audio file
            fileInfo.put("type", "audio/x-wav");
            fileInfo.put("media", "AUDIO");
        } else if (fileName.toString().contains(".gif")) {
            // GIF file
            fileInfo.put("type", "image/gif");
            fileInfo.put("media", "IMAGE");
        } else if (fileName.toString().contains(".jpg") || fileName.toString().contains(".jpeg") || fileName.toString().contains(".png")) {
            // JPG or PNG file
            fileInfo.put("type", "image/jpeg");
            fileInfo.put("media", "IMAGE");
        } else if (fileName.toString().contains(".txt")) {
            // Text file
            fileInfo.put("type", "text/plain");
            fileInfo.put("media", "DOC");
        } else if (fileName.toString().contains(".3gp") || fileName.toString().contains(".mpg") ||
                fileName.toString().contains(".mpeg") || fileName.toString().contains(".mpe") || fileName
                .toString().contains(".mp4") || fileName.toString().contains(".avi")) {
            // Video files
            fileInfo.put("type", "video/*");
            fileInfo.put("media", "VIDEO");
        } else {
            fileInfo.put("type", "txt");
            fileInfo.put("media", "DOC");
        }
        return fileInfo;
    }

    /**
     * Cancels a fixed set of ids through the instance's context. Notifications posted with
     * time-based or hashed ids are not affected.
     */
    public void cancelNotifications() {

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(3001);

        notificationManager.cancel(3003);
        notificationManager.cancel(3004);

        notificationManager.cancel(3000);
        notificationManager.cancel(3002);


    }
}
