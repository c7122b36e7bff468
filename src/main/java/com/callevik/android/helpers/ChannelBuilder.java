/*
 * Builds a notification channel whose id and user-visible name come from the NotificationType
 * matching a given name, with an optional sound. Callers chain create, then withSound, then build.
 * build hands the channel back only on Android O or later.
 */
package com.callevik.android.helpers;

import android.app.NotificationChannel;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.notification.NotificationType;
import com.callevik.android.utils.FeatureFlags;

public class ChannelBuilder {
    private NotificationChannel channel;

    private ChannelBuilder(String id, String name, int importance) {
        channel = new NotificationChannel(id, name, importance);
    }

    /**
     * The name is resolved through NotificationType.fromString, so the channel id is that type's
     * canonical name and the label shown to users is the type's label.
     */
    public static ChannelBuilder create(String name, int importance) {
        NotificationType notificationType = NotificationType.fromString(name);
        return new ChannelBuilder(notificationType.getName(), notificationType.getLabel(), importance);
    }

    public NotificationChannel build() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return channel;
        } else {
            return null;
        }
    }

    public ChannelBuilder withSound(boolean enableSound) {
        Uri chatSound = null;
        AudioAttributes att = null;
        // With sound on, the attributes mark it as a sonification played with ringtone usage. The
        // feature flag chooses between the bundled bell resource and the system default
        // notification sound.
        if(enableSound) {
            att = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).build();
            chatSound = FeatureFlags.isCustomSoundEnabled()
                    ? Uri.parse("android.resource://" + ApplicationFile.getInstance().getApplicationContext().getPackageName() + "/" + R.raw.tsk_bell)
                    : Settings.System.DEFAULT_NOTIFICATION_URI;
        }

        // When enableSound is false, both values stay null, and passing null here turns off sound
        // for the channel.
        channel.setSound(chatSound, att);
        return this;
    }
}
