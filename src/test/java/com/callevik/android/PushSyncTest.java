/*
 * Checks the two ways a chat posted by another user reaches the local database. The second user
 * posts through ServerClient each time. In the first path, the "ServiceSync" alarms set at login
 * are fired, the main looper is idled and the test waits for the background load. In the second
 * path, a push message built from the posted chat's JSON is handed straight to the messaging
 * service. Each path posts its own text, so the second check cannot be met by the first sync.
 */
package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.os.Looper;

import com.callevik.android.models.ModelChat;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.services.SPGCMListenerService;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Map;
import java.util.UUID;

import server.PushStoreAccess;

/** Job 42: what another user posts reaches the local database by the background sync the login sets and by a push message. */
@RunWith(RobolectricTestRunner.class)
public class PushSyncTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void syncAndPushBringOtherUsersChatsIntoTheLocalDatabase() {
        SignIn.as(backend, "+919800000001", "secret11");
        ServerClient ravi = ServerClient.login(backend, "+919800000002", "secret22");
        RepositoryHolder repos = RepositoryHolder.Companion.getInstance();

        // background sync: the login set the repeating ServiceSync alarm, whose receiver's SyncDataJob pulls
        // GET /api/core/notifications and replays them through the dispatcher
        JsonNode synced = post(ravi, "Truck loaded at the depot");
        // The shadow lists every scheduled alarm. Only those whose pending intent's saved action
        // is "ServiceSync" are fired.
        ShadowAlarmManager alarms = shadowOf(ApplicationFile.getInstance().getSystemService(AlarmManager.class));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if ("ServiceSync".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) alarms.fireAlarm(alarm);
        }
        // Idling the main looper delivers what the fired alarms queued before the background load
        // is awaited.
        shadowOf(Looper.getMainLooper()).idle();
        SignIn.awaitBackgroundLoad();
        Backend.await(() -> repos.getModelChatRepository().findById(UUID.fromString(synced.path("chatId").asText())) != null);
        assertEquals("Truck loaded at the depot",
                repos.getModelChatRepository().findById(UUID.fromString(synced.path("chatId").asText())).getText());

        // a push data message handled by the messaging service
        JsonNode pushed = post(ravi, "Gate closed for the night");
        // The notification id is taken from the server's store so the later processed check refers
        // to one the server knows.
        UUID notificationId = UUID.fromString(PushStoreAccess.newNotificationId(backend.server.getStore()));
        SPGCMListenerService service = Robolectric.buildService(SPGCMListenerService.class).create().get();
        // The "data" entry carries the whole posted chat as a JSON string, and "from" is the
        // poster's user id.
        service.onMessageReceived(new RemoteMessage.Builder("push@fcm.googleapis.com")
                .setData(Map.of("type", "GROUP_CHAT", "data", pushed.toString(), "notificationId", notificationId.toString(),
                        "from", pushed.path("userId").asText()))
                .build());
        Backend.await(() -> repos.getModelChatRepository().findById(UUID.fromString(pushed.path("chatId").asText())) != null);
        ModelChat chat = repos.getModelChatRepository().findById(UUID.fromString(pushed.path("chatId").asText()));
        assertEquals("Gate closed for the night", chat.getText());
        assertEquals(UUID.fromString(ChatConversationTest.GROUP), chat.getGroupId());
        // The service must also record the notification id as processed, not only store the chat.
        assertTrue(repos.getModelNotificationRepository().isNotificationProcessed(notificationId));
    }

    static JsonNode post(ServerClient client, String text) {
        // A fresh random hash per post keeps two posts of the same text distinct.
        JsonNode chat = client.call("POST", "api/core/chat/group", Map.of("groupId", ChatConversationTest.GROUP, "text", text,
                "type", "TEXT", "mode", "CHAT", "hash", UUID.randomUUID().toString()));
        // asText(null) returns null when the reply has no chatId, so the post fails here rather
        // than later.
        assertNotNull(chat.path("chatId").asText(null));
        return chat;
    }
}
