/*
 * Checks a chat's comments screen: another member posts a poll as a TOPIC chat with one comment
 * through the server, then the device signs in, long-presses the poll in the group conversation
 * and opens its comments from the options dialog. The test adds a comment, waits until the server
 * lists it and the screen shows it, checks the shown time's format, and replays a right swipe on a
 * comment row to bring up the reply strip. Rows are found by text after a layout pass, since the
 * list only has children once laid out.
 */
package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.models.ModelComment;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.ui.comments.CommentsActivity;
import com.callevik.android.ui.comments.CommentsFragment;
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

/** Job 20: the comments of a group chat, reached from a poll's long-press options: read them, add one that reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    /**
     * A new Backend for each test method.
     */
    @Rule
    public Backend backend = new Backend();

    @Test
    public void readAndAddCommentsOfAChat() {
        ServerClient ravi = ServerClient.login(backend, "+919800000002", "secret22");
        // The poll's question is a JSON schema with a single string field whose allowed values are
        // Yes and No.
        Map<String, Object> question = Map.of("type", "object", "properties", Map.of("poll", Map.of("type", "string", "title", "Pump is leaking: fix today?",
                "enum", List.of("Yes", "No"))));
        // A POLL in TOPIC mode with empty text; its ttl is the current time plus 3,600,000 ms, one
        // hour ahead, so the poll is still open during the test.
        JsonNode chat = ravi.call("POST", "api/core/chat/group", Map.of("groupId", ChatConversationTest.GROUP, "text", "", "type", "POLL", "mode", "TOPIC",
                "hash", UUID.randomUUID().toString(), "poll", Map.of("schema", question, "config", Map.of("ttl", System.currentTimeMillis() + 3_600_000))));
        // The server's chat id is the one the comments screen must be opened with.
        String chatId = chat.get("chatId").asText();
        // A comment posted before sign-in, so it should be among the comments the screen first
        // loads.
        ravi.call("POST", "api/core/chat/comment", Map.of("chatId", chatId, "commentText", "Photo to follow", "hash", UUID.randomUUID().toString()));
        SignIn.as(backend, "+919800000001", "secret11");
        // the user reaches the comments from the poll's long-press options in the group's conversation
        com.callevik.android.ui.chat.ChatListFragment chats = new ChatConversationTest().openGroupChat();
        // The conversation's activity is needed for the options dialog and the started intent.
        ActivityChatScreen screen = (ActivityChatScreen) chats.getActivity();
        Backend.await(() -> PollsTest.bubble(chats.getChatRecyclerView(), "Pump is leaking: fix today?") != null);
        // The bubble is found by the poll's title text and must consume the long-press.
        assertTrue(Tap.shown(PollsTest.bubble(chats.getChatRecyclerView(), "Pump is leaking: fix today?")).performLongClick());
        // COMMENT is the options dialog's title for the comments screen.
        ChatConversationTest.pickOption(screen, screen.COMMENT);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(CommentsActivity.class.getName(), intent.getComponent().getClassName());
        // The chat id travels as a serializable extra, compared through its string form.
        assertEquals(chatId, intent.getSerializableExtra("CHAT_ID").toString());
        // Built without being made visible; its views are still created by setup.
        CommentsActivity activity = Robolectric.buildActivity(CommentsActivity.class, intent).setup().get();
        // The fragment and the preloaded comment both appear asynchronously.
        Backend.await(() -> fragment(activity) != null && texts(fragment(activity).getComments()).contains("Photo to follow"));

        CommentsFragment comments = fragment(activity);
        // The send button is visible only to a member allowed to comment.
        assertEquals("a member may comment", android.view.View.VISIBLE, activity.findViewById(R.id.send_comment_Image_Button).getVisibility());
        ((EditText) activity.findViewById(R.id.popup_ed_comment)).setText("Sending a plumber");
        Tap.on(activity.findViewById(R.id.send_comment_Image_Button));
        // Polls the server's comment list for the chat until the new comment is there.
        Backend.await(() -> {
            List<String> onServer = new ArrayList<>();
            for (JsonNode c : ravi.call("GET", "api/core/comments/" + chatId + "?entityType=CHAT", null)) onServer.add(c.path("commentText").asText());
            return onServer.contains("Sending a plumber");
        });
        Backend.await(() -> texts(comments.getComments()).contains("Sending a plumber"));
        // The input box is emptied after a send.
        assertTrue(activity.<EditText>findViewById(R.id.popup_ed_comment).getText().toString().isEmpty());

        // the own comment shows its date and time
        RecyclerView list = comments.getView().findViewById(R.id.comments_recycler_view);
        // Both rows must be bound before one is measured for the swipe.
        Backend.await(() -> row(list, "Photo to follow") != null && row(list, "Sending a plumber") != null);
        String time = ((TextView) row(list, "Sending a plumber").findViewById(R.id.receivedTimeTextView)).getText().toString();
        // Expects a two-digit day, a capitalised three-letter month, hh:mm and AM or PM.
        assertTrue(time, time.matches("\\d\\d [A-Z][a-z]{2} \\d\\d:\\d\\d [AP]M"));

        // a swipe to the right on Ravi's comment replies to it: the reply strip shows; its cancel button takes it away
        View his = row(list, "Photo to follow");
        // The touch starts near the left edge at the row's vertical middle.
        float x = 10, y = his.getTop() + his.getHeight() / 2f;
        // Event times 0, 50, 100 and 150 ms: a short move past the drag threshold, then a 300 px
        // move right, then the release.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, x + 40, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, x + 300, y, 0));
        list.draw(new Canvas(Bitmap.createBitmap(1080, 4000, Bitmap.Config.ARGB_8888)));   // the swipe is drawn, which moves the row
        list.dispatchTouchEvent(MotionEvent.obtain(0, 150, MotionEvent.ACTION_UP, x + 300, y, 0));
        // The reply strip's cancel button shows once the swipe is released.
        View cancel = activity.findViewById(R.id.cancel_reply_image);
        assertTrue(cancel.isShown());
        Tap.on(cancel);
        assertFalse("the cancelled reply strip goes", cancel.isShown());
    }

    /** The row of the list that shows this comment, after a layout pass, or null. */
    static View row(RecyclerView list, String comment) {
        // Lays the list out first so its children match the current data.
        FeedPostsTest.frame(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.commentMessageTxt);
            // Matched by prefix, so a row whose text continues past the comment still counts; the
            // first such row is returned.
            if (text != null && text.getText().toString().startsWith(comment)) return list.getChildAt(i);
        }
        return null;
    }

    static CommentsFragment fragment(CommentsActivity activity) {
        // The comments fragment sits in the activity's model_background container; null before it
        // is added.
        return (CommentsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.model_background);
    }

    /**
     * Comment texts in list order.
     */
    static List<String> texts(List<ModelComment> comments) {
        List<String> out = new ArrayList<>();
        for (ModelComment c : comments) out.add(c.getCommentText());
        return out;
    }
}
