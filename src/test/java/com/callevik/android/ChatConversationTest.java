package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.callevik.android.Jobs.JobDeleteChat;
import com.callevik.android.models.ModelChat;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.ui.chat.ChatListFragment;
import com.fasterxml.jackson.databind.JsonNode;
import com.png.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Job 15: a group conversation: read the group's chats, send a text, reply to a chat, delete one. */
@RunWith(RobolectricTestRunner.class)
public class ChatConversationTest {

    static final String GROUP = "9d0e1f20-1111-4222-8333-444455556666";

    @Rule
    public Backend backend = new Backend();

    @Test
    public void readSendReplyAndDeleteInTheGroupChat() {
        ServerClient ravi = ServerClient.login(backend, "+919800000002", "secret2");
        ravi.call("POST", "api/core/chat/group", Map.of("groupId", GROUP, "text", "Reached the depot", "type", "TEXT", "mode", "CHAT",
                "hash", UUID.randomUUID().toString()));
        SignIn.as(backend, "+919800000001", "secret1");

        ChatListFragment chats = openGroupChat();
        Backend.await(() -> texts(chats).contains("Reached the depot"));

        // send a text
        EditText box = chats.getView().findViewById(R.id.popup_ed_one_to_one);
        box.setText("On my way");
        chats.sendMessageButton.performClick();
        Backend.await(() -> serverTexts(ravi).contains("On my way"));
        Backend.await(() -> texts(chats).contains("On my way"));

        // reply to Ravi's chat (the swipe's action)
        ModelChat his = find(chats, "Reached the depot");
        chats.replyToChat(his);
        box.setText("Good, wait there");
        chats.sendMessageButton.performClick();
        Backend.await(() -> serverTexts(ravi).contains("Good, wait there"));
        JsonNode reply = serverChat(ravi, "Good, wait there");
        assertEquals(his.getChatId().toString(), reply.path("parentChat").path("chatId").asText());

        // delete the own text (the bubble's option list has no handler in the tree: the job it would queue)
        ModelChat mine = find(chats, "On my way");
        ApplicationFile.getInstance().getJobManager().addJobInBackground(new JobDeleteChat(mine.getChatId(), mine.getGroupId(), null));
        Backend.await(() -> !serverTexts(ravi).contains("On my way"));
        Backend.await(() -> find(chats, "On my way").isArchived());   // shown as a deleted message
    }

    ChatListFragment openGroupChat() {
        Intent intent = new Intent(ApplicationFile.getInstance(), ActivityChatScreen.class).putExtra("groupId", UUID.fromString(GROUP));
        ActivityChatScreen screen = open(intent);
        Backend.await(() -> screen.getChatListFragment() != null && screen.getChatListFragment().getView() != null);
        return screen.getChatListFragment();
    }

    static ActivityChatScreen open(Intent intent) {
        return Robolectric.buildActivity(ActivityChatScreen.class, intent).setup().get();
    }

    static List<String> texts(ChatListFragment chats) {
        List<String> out = new ArrayList<>();
        for (ModelChat c : chats.getChats()) out.add(c.getText());
        return out;
    }

    static ModelChat find(ChatListFragment chats, String text) {
        for (ModelChat c : chats.getChats()) if (text.equals(c.getText())) return c;
        throw new AssertionError("no chat " + text + " in " + texts(chats));
    }

    static List<String> serverTexts(ServerClient client) {
        List<String> out = new ArrayList<>();
        for (JsonNode c : client.call("GET", "api/core/groups/chats/" + GROUP, null)) out.add(c.path("text").asText());
        return out;
    }

    static JsonNode serverChat(ServerClient client, String text) {
        for (JsonNode c : client.call("GET", "api/core/groups/chats/" + GROUP, null)) if (text.equals(c.path("text").asText())) return c;
        throw new AssertionError("no chat " + text + " on the server");
    }
}
