/*
 * Turns a contact invitation push into a stored contact and a system notification. The JSON in the
 * data entry describes the inviting user. A ModelContact of type INVITE_EXISTS is inserted and
 * posted on the EventBus, then a notification that opens ActivityInvitations is shown. The push is
 * marked processed on success or after a database error, but not when the JSON cannot be read.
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

import com.fasterxml.jackson.databind.ObjectMapper;
import com.png.android.R;
import com.callevik.android.ActivityInvitations;
import com.callevik.android.ApplicationFile;
import com.callevik.android.helpers.NotificationHelper;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.models.ModelContact;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.utils.FeatureFlags;
import com.callevik.android.utils.validation.ValidationUtils;

import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.UUID;

import de.greenrobot.event.EventBus;

public class InvitationReceiver
{
	public static void showContactRequest(Bundle data)
	{
		String model;
		Context context = ApplicationFile.getInstance().getAppContext();
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "Company");

		// White-label builds get a different small icon resource.
		if (ValidationUtils.not(FeatureFlags.isWhiteLabelBuild()))
		{
			mBuilder.setSmallIcon(R.drawable.ic_notification_icon);
		} else
		{
			mBuilder.setSmallIcon(R.drawable.notification_icon);
		}

		mBuilder.setContentTitle("New Contact Request");

		model = (String) data.get("data");

		try
		{

			ObjectMapper objectMapper = ApplicationFile.getInstance().getObjectMapper();
			HashMap invitationMap = objectMapper.readValue(model, HashMap.class);
			ModelContact modelContact = new ModelContact();
			modelContact.setUserId(UUID.fromString((String) invitationMap.get("relatedUserId")));
			String userPhone = PhoneHelper.normalizePhoneNumber((String) invitationMap.get("relatedUserPhone"));
			// When normalization yields null the contact's phone is left unset.
			if (userPhone != null)
			{
				modelContact.setPhone(userPhone);
			}
			modelContact.setName((String) invitationMap.get("relatedUserName"));
			mBuilder.setContentText(modelContact.getName() + " wants to be friends with you");
			modelContact.setType("INVITE_EXISTS");
			RepositoryHolder.Companion.getOrCreate().getModelContactRepository().getDao().create(modelContact);
			EventBus.getDefault().post(modelContact);
			// Masking to the low 28 bits keeps the request code non-negative, and a fresh code per
			// call keeps this pending intent apart from earlier ones.
			int requestId = (int) (System.currentTimeMillis() & 0xfffffffL);
			Intent resultIntent = new Intent(context, ActivityInvitations.class);
			TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
			// Adds the activity's declared parent stack, so pressing back from the opened screen
			// leads into the app.
			stackBuilder.addNextIntentWithParentStack(resultIntent);
			PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(requestId,
					PendingIntent.FLAG_UPDATE_CURRENT);
			mBuilder.setContentIntent(resultPendingIntent);
			NotificationManager mNotificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notification = mBuilder.build();
			// Auto-cancel removes the notification on tap, and insistent repeats its sound until
			// the user reacts; this assignment replaces any flags the builder set.
			notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_INSISTENT;
			// The fixed id 1 makes a newer invitation replace the previous notification.
			mNotificationManager.notify(1, notification);
			NotificationHelper.markNotificationProcessed(data);
		} catch (IOException e)
		{
			e.printStackTrace();
		} catch (SQLException e)
		{
			NotificationHelper.markNotificationProcessed(data);
			e.printStackTrace();
		}
	}

}
