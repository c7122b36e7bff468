package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

/** Job 15: a group conversation: read the group's chats, send a text, reply to a chat and delete one (long-press, selection bar); a refused send. */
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

        // reply to Ravi's chat: a long-press selects it, the selection bar offers Reply but not Delete
        ActivityChatScreen screen = (ActivityChatScreen) chats.getActivity();
        ModelChat his = find(chats, "Reached the depot");
        longPress(chats, his);
        assertEquals("1", screen.actionMode.getTitle().toString());
        assertTrue(screen.actionMode.getMenu().findItem(R.id.reply).isVisible());
        assertFalse(screen.actionMode.getMenu().findItem(R.id.delete).isVisible());
        screen.actionMode.getMenu().performIdentifierAction(R.id.reply, 0);
        assertNull(screen.actionMode);
        assertEquals(0, chats.getSelectedCount());
        box.setText("Good, wait there");
        chats.sendMessageButton.performClick();
        Backend.await(() -> serverTexts(ravi).contains("Good, wait there"));
        JsonNode reply = serverChat(ravi, "Good, wait there");
        assertEquals(his.getChatId().toString(), reply.path("parentChat").path("chatId").asText());

        // delete the own text: long-press, then Delete on the selection bar
        Backend.await(() -> texts(chats).contains("Good, wait there"));
        longPress(chats, find(chats, "On my way"));
        assertTrue(screen.actionMode.getMenu().findItem(R.id.delete).isVisible());
        screen.actionMode.getMenu().performIdentifierAction(R.id.delete, 0);
        assertNull(screen.actionMode);
        Backend.await(() -> !serverTexts(ravi).contains("On my way"));
        Backend.await(() -> find(chats, "On my way").isArchived());   // shown as a deleted message
    }

    /** A send the server refuses (the sender is no longer a member): the row shows why and a retry, which sends it once re-added. */
    @Test
    public void aRefusedSendIsShownAsFailedAndSentOnRetry() {
        ServerClient asha = ServerClient.login(backend, "+919800000001", "secret1");
        SignIn.as(backend, "+919800000002", "secret2");
        ChatListFragment chats = openGroupChat();
        asha.call("DELETE", "api/core/group/member/" + GROUP + "/a1b2c3d4-0002-4000-8000-000000000002", null);

        EditText box = chats.getView().findViewById(R.id.popup_ed_one_to_one);
        box.setText("Gate is locked");
        chats.sendMessageButton.performClick();
        Backend.await(() -> texts(chats).contains("Gate is locked") && "SUBMISSION_FAILED".equals(find(chats, "Gate is locked").getStatus()));
        View row = row(chats, find(chats, "Gate is locked"));
        Backend.await(() -> row.findViewById(R.id.retryImageView).isShown());
        assertEquals("You are not a member of this group", ((TextView) row.findViewById(R.id.errorTextView)).getText().toString());
        assertFalse(serverTexts(asha).contains("Gate is locked"));

        asha.call("POST", "api/core/group/member/" + GROUP + "/a1b2c3d4-0002-4000-8000-000000000002", null);
        row(chats, find(chats, "Gate is locked")).findViewById(R.id.retryImageView).performClick();
        Backend.await(() -> serverTexts(asha).contains("Gate is locked"));
        Backend.await(() -> "SENT".equals(find(chats, "Gate is locked").getStatus()));
        assertFalse(row(chats, find(chats, "Gate is locked")).findViewById(R.id.retryImageView).isShown());
        assertEquals(1, serverTexts(asha).stream().filter("Gate is locked"::equals).count());
    }

    ChatListFragment openGroupChat() {
        Intent intent = new Intent(ApplicationFile.getInstance(), ActivityChatScreen.class).putExtra("groupId", UUID.fromString(GROUP));
        ActivityChatScreen screen = open(intent);
        Backend.await(() -> screen.getChatListFragment() != null && screen.getChatListFragment().getView() != null);
        return screen.getChatListFragment();
    }

    static void longPress(ChatListFragment chats, ModelChat chat) {
        assertTrue(row(chats, chat).performLongClick());
    }

    /**
     * The chat's row in the list, scrolled into view. The stand-in fragment_chat_list.xml stacks all the
     * screen's views in one column and leaves the list no height, so the list is laid out here at a
     * screen's size.
     */
    static View row(ChatListFragment chats, ModelChat chat) {
        RecyclerView list = chats.getView().findViewById(R.id.chat_recycle_view);
        int position = chats.getChats().indexOf(chat);
        Backend.await(() -> {
            list.scrollToPosition(position);
            list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 320, 470);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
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
