package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.models.ModelChat;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.ui.PollViewActivity;
import com.callevik.android.ui.ShowResultActivity;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.ui.chat.ChatListFragment;
import com.fasterxml.jackson.databind.JsonNode;
import com.png.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import server.FeedStoreAccess;

/** Job 21: create a poll in the group chat, vote in it from its bubble, see the result, the voters and stop it from the bubble's options. */
@RunWith(RobolectricTestRunner.class)
public class PollsTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void pollIsCreatedVotedAndCounted() {
        ServerClient ravi = ServerClient.login(backend, "+919800000002", "secret22");
        // a poll of Ravi's that shows its results once it ends
        JsonNode outing = ravi.call("POST", "api/core/chat/group", Map.of("groupId", ChatConversationTest.GROUP, "type", "POLL",
                "mode", "CHAT", "hash", UUID.randomUUID().toString(), "poll", Map.of("config", Map.of("ttl", System.currentTimeMillis() + 3600000L),
                        "schema", Map.of("type", "object", "properties", Map.of("poll", Map.of("type", "string", "title", "Team outing?",
                                "enum", List.of("Lake", "Park")))))));
        SignIn.as(backend, "+919800000001", "secret11");
        ChatConversationTest conversation = new ChatConversationTest();
        ChatListFragment chats = conversation.openGroupChat();

        PollViewActivity poll = openComposer(chats);
        ((EditText) poll.findViewById(R.id.question_edit_view)).setText("Lunch venue?");
        for (String option : new String[]{"Canteen", "Cafe"}) {
            ((EditText) poll.findViewById(R.id.add_option_edit_text)).setText(option);
            Tap.on(poll.findViewById(R.id.add_option_text_view));
        }
        Tap.on(poll.findViewById(R.id.allow_update_switch));
        Tap.on(poll.findViewById(R.id.button_create_poll));
        assertTrue(poll.isFinishing());
        conversation.controller.pause().resume();   // the chat screen is in front again
        Backend.await(() -> serverPoll(ravi) != null);
        String pollId = serverPoll(ravi).path("poll").path("pollId").asText();

        // the poll's bubble: pick "Cafe" and cast the vote
        RecyclerView list = chats.getChatRecyclerView();
        Backend.await(() -> bubble(list, "Lunch venue?") != null);
        View bubble = bubble(list, "Lunch venue?");
        TextView cafe = radio(bubble, "Cafe");
        Tap.on(cafe);
        Tap.on(bubble.findViewById(R.id.submit_button));
        Backend.await(() -> ravi.call("GET", "api/core/polls/results/" + pollId, null).path("results").path("Cafe").asInt() == 1);
        JsonNode results = ravi.call("GET", "api/core/polls/results/" + pollId, null);
        assertEquals(1, results.path("totalVotes").asInt());
        assertEquals(0, results.path("results").path("Canteen").asInt());
        // the bubble now shows the result
        Backend.await(() -> bubble(list, "Lunch venue?").findViewById(R.id.poll_result_layout).getVisibility() == View.VISIBLE
                && Seed.texts(bubble(list, "Lunch venue?")).contains("100% (1) "));
        assertTrue(Seed.texts(bubble(list, "Lunch venue?")).contains("0% (0) "));
        // Update takes the results away and offers the options again
        View bar = bubble(list, "Lunch venue?").findViewById(R.id.poll_result_bar_layout);
        Tap.on(bubble(list, "Lunch venue?").findViewById(R.id.update_button));
        assertFalse("the results go", bar.isShown());
        ModelChat stored = RepositoryHolder.Companion.getInstance().getModelChatRepository().findById(
                java.util.UUID.fromString(serverPoll(ravi).path("chatId").asText()));
        assertEquals(1, stored.getPoll().getTotalVotes());

        // in Ravi's poll the option Asha votes for stays checked in its bubble until the results show
        Backend.await(() -> bubble(list, "Team outing?") != null);
        assertTrue(radio(bubble(list, "Team outing?"), "Park").isEnabled());
        assertTrue(bubble(list, "Team outing?").findViewById(R.id.submit_button).isShown());
        Tap.on(radio(bubble(list, "Team outing?"), "Park"));
        Tap.on(bubble(list, "Team outing?").findViewById(R.id.submit_button));
        Backend.await(() -> ravi.call("GET", "api/core/polls/results/" + outing.path("poll").path("pollId").asText(), null)
                .path("results").path("Park").asInt() == 1);
        Backend.await(() -> ((RadioButton) radio(bubble(list, "Team outing?"), "Park")).isChecked());
        // the bubble's latest results count Asha's vote
        Tap.on(bubble(list, "Team outing?").findViewById(R.id.show_result_immediately));
        Backend.await(() -> Seed.texts(bubble(list, "Team outing?")).contains(poll.getString(R.string.total_votes_cast) + " 1"));
        // the bubble's long-press options: all votes lists the voters (a vote carries the voter's ten-digit number), stop closes the poll
        FeedStoreAccess.setVotersPhone(backend.server.getStore(), pollId, 9800000001L);
        ActivityChatScreen screen = (ActivityChatScreen) chats.getActivity();
        assertTrue(Tap.shown(bubble(list, "Lunch venue?")).performLongClick());
        ChatConversationTest.pickOption(screen, screen.SHOW_ALL_VOTES);
        Intent[] votes = new Intent[1];
        Backend.await(() -> (votes[0] = shadowOf(screen).getNextStartedActivity()) != null && votes[0].getComponent().getClassName().equals(ShowResultActivity.class.getName()));
        ShowResultActivity voters = Robolectric.buildActivity(ShowResultActivity.class, votes[0]).setup().get();
        assertTrue(Seed.texts(voters.findViewById(R.id.recycler_view)).contains("Asha Admin"));
        conversation.controller.pause().resume();
        assertTrue(bubble(list, "Lunch venue?").performLongClick());
        ChatConversationTest.pickOption(screen, screen.STOP);
        Backend.await(() -> ravi.call("GET", "api/core/polls/results/" + pollId, null).path("stop").asBoolean());
    }

    /** A plain user member is not offered the broadcast switch, and the poll goes out as a topic. */
    @Test
    public void userMembersPollIsSentAsTopic() {
        ServerClient asha = ServerClient.login(backend, "+919800000001", "secret11");
        SignIn.as(backend, "+919800000002", "secret22");
        ChatConversationTest conversation = new ChatConversationTest();
        PollViewActivity poll = openComposer(conversation.openGroupChat());
        assertFalse(poll.findViewById(R.id.allow_broadcast).isShown());
        ((EditText) poll.findViewById(R.id.question_edit_view)).setText("Lunch venue?");
        for (String option : new String[]{"Canteen", "Cafe"}) {
            ((EditText) poll.findViewById(R.id.add_option_edit_text)).setText(option);
            Tap.on(poll.findViewById(R.id.add_option_text_view));
        }
        Tap.on(poll.findViewById(R.id.button_create_poll));
        conversation.controller.pause().resume();
        Backend.await(() -> serverPoll(asha) != null);
        assertEquals("TOPIC", serverPoll(asha).path("mode").asText());
    }

    /** The attachment menu's "Poll" opens the poll composer. */
    static PollViewActivity openComposer(ChatListFragment chats) {
        ChatConversationTest.attach(chats, R.string.Poll);
        Intent compose = shadowOf(chats.getActivity()).getNextStartedActivity();
        return Robolectric.buildActivity(PollViewActivity.class, compose).setup().get();
    }

    static JsonNode serverPoll(ServerClient client) {
        for (JsonNode c : client.call("GET", "api/core/groups/chats/" + ChatConversationTest.GROUP, null)) {
            if ("Lunch venue?".equals(c.path("poll").path("schema").path("properties").path("poll").path("title").asText())) return c;
        }
        return null;
    }

    /** The poll's bubble, scrolled into the chat list as the screen lays it out, or null. */
    static View bubble(RecyclerView list, String question) {
        Seed.texts(list);
        int at = -1;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView q = list.getChildAt(i).findViewById(R.id.question_text);
            if (q != null && question.contentEquals(q.getText())) at = list.getChildAdapterPosition(list.getChildAt(i));
        }
        if (at < 0) return null;
        list.scrollToPosition(at);
        FeedPostsTest.frame(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(at);
        return holder == null ? null : holder.itemView;
    }

    static TextView radio(View bubble, String label) {
        int[] ids = {R.id.radioBtn_1, R.id.radioBtn_2, R.id.radioBtn_3};
        for (int id : ids) {
            TextView r = bubble.findViewById(id);
            if (r != null && label.contentEquals(r.getText())) return r;
        }
        throw new AssertionError("no option " + label);
    }
}
