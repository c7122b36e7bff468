/*
 * Drives a group broadcast from post to status screen. A second user posts a BROADCAST message
 * over the HTTP API, and the signed-in admin opens the group chat, which is expected to report the
 * message as seen. The test polls the delivery-status endpoint as the sender until the admin's
 * entry reads SEEN. It then long-presses the bubble and runs the selection bar's status action.
 * Finally it builds EntityStatusActivity from the captured intent and checks its seen list, its
 * delivered list and its two tabs.
 */
package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.ui.chat.ChatListFragment;
import com.callevik.android.ui.entityStatus.EntityStatusActivity;
import com.fasterxml.jackson.databind.JsonNode;
import com.png.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.UUID;

/** Job 19: a broadcast read in the group chat is acknowledged as SEEN; the message's status screen lists who saw it. */
@RunWith(RobolectricTestRunner.class)
public class MessageStatusTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void seenBroadcastIsReportedAndShownOnTheStatusScreen() {
        ServerClient ravi = ServerClient.login(backend, "+919800000002", "secret22");
        // The chatId from the response is kept for two later uses: building the status URL and
        // matching the extra that the status screen is opened with.
        String chatId = ravi.call("POST", "api/core/chat/group", Map.of("groupId", ChatConversationTest.GROUP, "text", "Inspection at 10",
                "type", "TEXT", "mode", "BROADCAST", "hash", UUID.randomUUID().toString())).get("chatId").asText();
        // The device session starts only after the message exists on the server.
        SignIn.as(backend, "+919800000001", "secret11");
        ChatListFragment chats = new ChatConversationTest().openGroupChat();
        Backend.await(() -> ChatConversationTest.texts(chats).contains("Inspection at 10"));
        String status = "api/core/entityDeliveryStatus/" + chatId + "/?entityType=CHAT&groupId=" + ChatConversationTest.GROUP;
        // The status endpoint is read through the sender's ServerClient; statusOf returns null
        // until the admin's entry appears, so the await keeps polling.
        Backend.await(() -> "SEEN".equals(statusOf(ravi.call("GET", status, null), "Asha Admin")));

        // the admin long-presses the broadcast: the selection bar's message info opens the status screen
        ChatConversationTest.longPress(chats, ChatConversationTest.find(chats, "Inspection at 10"));
        ActivityChatScreen chatScreen = (ActivityChatScreen) chats.getActivity();
        // The item must be visible in the action mode's menu before performIdentifierAction runs
        // it; running it starts an activity, which Robolectric records instead of launching.
        assertTrue(chatScreen.actionMode.getMenu().findItem(R.id.chat_status).isVisible());
        chatScreen.actionMode.getMenu().performIdentifierAction(R.id.chat_status, 0);
        Intent intent = shadowOf(chatScreen).getNextStartedActivity();
        // The extra is known only as Serializable, so it is compared through toString.
        assertEquals(chatId, intent.getSerializableExtra("chatId").toString());
        EntityStatusActivity screen = Robolectric.buildActivity(EntityStatusActivity.class, intent).setup().visible().get();
        // The status lists fill after the screen loads, so this waits for the view and for the
        // seen recycler to contain the admin.
        Backend.await(() -> screen.findViewById(R.id.seen_TextView) != null && Seed.texts(screen.findViewById(R.id.read_recycler_view)).contains("Asha Admin"));
        // first tab: delivered to Asha (a seen message was delivered), not yet to Ravi, who sent it
        assertTrue(Seed.texts(screen.findViewById(R.id.unread_recycler_view)).contains("Ravi Field"));
        assertEquals("Delivered", ((com.google.android.material.tabs.TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(0).getText().toString());
        assertEquals(2, ((com.google.android.material.tabs.TabLayout) screen.findViewById(R.id.tab_layout)).getTabCount());
    }

    /**
     * Scans the array returned by the status endpoint for the entry whose userIdentifier.name
     * matches. path() gives missing nodes instead of throwing, so an entry without these fields
     * reads as an empty string. The method returns null when nothing matches, including for an
     * empty array.
     */
    static String statusOf(JsonNode entries, String name) {
        for (JsonNode e : entries) if (name.equals(e.path("userIdentifier").path("name").asText())) return e.path("status").asText();
        return null;
    }
}
