/*
 * Processes a contact-accepted push payload. It parses the JSON in the bundle's data entry,
 * creates the matching local contact or upgrades it to a friend, and posts the contact on the
 * default EventBus. It then builds a notification that opens the contact list on top of its parent
 * task stack, shows it unless the accepted user is the logged-in one, and marks the push as
 * processed. Parse failures leave the push unmarked, while database failures still mark it.
 */
package com.callevik.android.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.png.android.R;
import com.callevik.android.ActivityAssociatedUserAndGroupList;
import com.callevik.android.ApplicationFile;
import com.callevik.android.helpers.NotificationHelper;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.models.ModelContact;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.utils.FeatureFlags;
import com.callevik.android.utils.validation.ValidationUtils;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ContactAcceptedHandler {
    /**
     * Expects the bundle's data entry to be a JSON object string holding relatedUserId,
     * relatedUserName and optionally relatedUserPhone. A missing or malformed relatedUserId makes
     * UUID.fromString throw an unchecked exception, which neither catch below handles.
     */
    public static void handleContactAccepted(Bundle intent) {
        Context context = ApplicationFile.getInstance().getAppContext();
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "Company");

        if (ValidationUtils.not(FeatureFlags.isWhiteLabelBuild())) {
            mBuilder.setSmallIcon(R.drawable.ic_notification_icon);
        } else {
            mBuilder.setSmallIcon(R.drawable.notification_icon);
        }
        mBuilder.setContentTitle("Contact Request Accepted");
        String jsonString = (String) intent.get("data");
        EventBus p = EventBus.getDefault();
        try {
            Map<String, String> userData = ApplicationFile.getInstance().getObjectMapper().readValue(jsonString,
                    HashMap.class);
            // Matches the id column against relatedUserId; queryForFirst returns null when no row
            // matches, and that null selects the create branch below.
            ModelContact contact = RepositoryHolder.Companion.getOrCreate().getModelContactRepository().getDao()
                    .queryBuilder().where().eq("id", UUID.fromString(userData.get("relatedUserId"))).queryForFirst();
            mBuilder.setContentText(userData.get("relatedUserName") + " and you are now friends");
            if(contact != null){
                // An existing contact of another type is promoted to FRIEND and renamed from the
                // payload; one already marked FRIEND is left as it is, name included.
                if (!contact.getType().equals("FRIEND")) {
                    contact.setType("FRIEND");
                    contact.setName(userData.get("relatedUserName"));
                    RepositoryHolder.Companion.getOrCreate().getModelContactRepository().getDao().update(contact);
                }
            }
            else {
                contact = new ModelContact();
                contact.setUserId(UUID.fromString(userData.get("relatedUserId")));
                String normalizePhone = PhoneHelper.normalizePhoneNumber(userData.get("relatedUserPhone"));
                // A phone number that fails normalization is not stored, so the phone stays unset.
                if(normalizePhone != null)
                    contact.setPhone(normalizePhone);
                contact.setName(userData.get("relatedUserName"));
                contact.setType("FRIEND");
                contact.setLatestMessageTimeStamp(System.currentTimeMillis());
                RepositoryHolder.Companion.getOrCreate().getModelContactRepository().getDao().create(contact);
            }
            // Both a newly created contact and an existing one are posted, after the database
            // write has returned.
            p.post(contact);

            // request code taken from the low bits of the current time
            int requestID = (int) System.currentTimeMillis() & 0xfffffff;
            Intent contactsIntent = new Intent(context, ActivityAssociatedUserAndGroupList.class);
            // The activity receives a marker extra whose value is the same string as its key.
            contactsIntent.putExtra("BUNDLE_KEY_NEW_FRIEND", "BUNDLE_KEY_NEW_FRIEND");
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            // Adding the parent stack makes back navigation from the opened list pass through the
            // activity's declared parents instead of leaving the app.
            stackBuilder.addNextIntentWithParentStack(contactsIntent);
            mBuilder.setContentIntent(stackBuilder.getPendingIntent(requestID, PendingIntent.FLAG_UPDATE_CURRENT));
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = mBuilder.build();
            // AUTO_CANCEL removes the notification when it is tapped, and INSISTENT repeats its
            // sound until the user responds. The assignment replaces any flags the builder had
            // set.
            notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_INSISTENT;
            // It is shown only when the contact's user id differs from the logged-in user's id; the
            // contact is stored either way.
            if (!contact.getUserId().equals(ApplicationFile.getInstance().getSessionManager().getLoggedInUserUuid())) {
                // A fixed id of 1 replaces any earlier notification this app posted with id 1, so
                // only the latest acceptance stays visible.
                notificationManager.notify(1, notification);
            }
            NotificationHelper.markNotificationProcessed(intent);
        } catch (IOException ex){
            ex.printStackTrace();
        } catch (SQLException ex){
            NotificationHelper.markNotificationProcessed(intent);
            ex.printStackTrace();
        }
    }
}
