package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.forwardMessage.ActivityForwardMessage;
import com.callevik.android.models.ModelGroup;
import com.fasterxml.jackson.databind.JsonNode;
import com.png.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Job 17: forward a chat: pick the target group and hand the pick (with the chat) back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class ForwardMessageTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    @SuppressWarnings("unchecked")
    public void pickGroupToForwardAChatTo() {
        ServerClient ravi = ServerClient.login(backend, "+919800000002", "secret2");
        JsonNode chat = ravi.call("POST", "api/core/chat/group", Map.of("groupId", ChatConversationTest.GROUP, "text", "Gate code 4411",
                "type", "TEXT", "mode", "CHAT", "hash", UUID.randomUUID().toString()));
        SignIn.as(backend, "+919800000001", "secret1");
        com.callevik.android.ui.chat.ChatListFragment chats = new ChatConversationTest().openGroupChat();
        Backend.await(() -> ChatConversationTest.texts(chats).contains("Gate code 4411"));

        Intent intent = new Intent(ApplicationFile.getInstance(), ActivityForwardMessage.class)
                .putExtra("MODE", "MODE_FORWARD_CHAT").putExtra("CHAT_ID", chat.get("chatId").asText());
        ActivityForwardMessage activity = Robolectric.buildActivity(ActivityForwardMessage.class, intent).setup().get();
        Backend.await(() -> activity.groupsFragment != null && activity.groupsFragment.getView() != null);
        RecyclerView groups = activity.groupsFragment.getView().findViewById(R.id.recyclerView);
        assertEquals(List.of("North Region"), rowNames(groups));
        groups.getChildAt(0).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(350));   // the row's clicks are debounced 300 ms
        assertEquals("North Region,", activity.<TextView>findViewById(R.id.activity_forward_message_selectedGroupsContacts).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_forward_message_forwards_layout).getVisibility());

        activity.findViewById(R.id.activity_forward_message_forwards).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        List<ModelGroup> picked = (List<ModelGroup>) shadow.getResultIntent().getSerializableExtra("GROUPS");
        assertEquals(ChatConversationTest.GROUP, picked.get(0).getGroupId().toString());
        assertEquals(chat.get("chatId").asText(), shadow.getResultIntent().getStringExtra("CHAT_ID"));
    }

    /** The names shown in the rows of a list (GroupViewHolder's name view), after a layout pass. */
    static List<String> rowNames(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) ((ViewGroup) list.getChildAt(i)).findViewById(R.id.textViewGroupName)).getText().toString());
        }
        return names;
    }
}
