/*
 * Moves a submitted form answer through its workflow from the action buttons of its bubble in the
 * group chat. A second account creates the answer on the server through ServerClient, then the
 * supervisor signs in and the bubble is found in the chat list. Each step is checked in the
 * server's store, in the local repository and in the bubble's views. Action buttons load in the
 * background, so `action` alternates short sleeps with idling the main looper until a button
 * appears; `button` searches the view tree for a visible, clickable TextView with exactly that
 * text.
 */
package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.Fragments.InputDialogFragment;
import com.callevik.android.forwardMessage.ActivityForwardMessage;

import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.chat.dao.ChatDao;
import com.callevik.android.models.ModelChat;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.ui.chat.ChatListFragment;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.png.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.UUID;

import server.FormtStoreAccess;

/** Job 30: a supervisor moves a member's answer on through its workflow with the action button of its bubble in the group chat,
 * and adds assignees to its chat. */
@RunWith(RobolectricTestRunner.class)
public class WorkflowActionsTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void startWorkButtonMovesTheAnswerToInProgress() throws Exception {
        // The answer is created before sign-in so that its chat arrives with the supervisor's
        // first data load.
        String answerId = ravisAnswer();
        SignIn.as(backend, "+919800000001", "secret11");
        View bubble = bubble(answerId);
        // Before any change the bubble offers "Update".
        assertTrue(action(bubble, "Update") != null);

        // the admin's long-press, "Add people": Ravi picked among the group's members becomes an assignee on the server
        ActivityChatScreen screen = (ActivityChatScreen) bubble.getContext();
        // performLongClick returns true only if a long-click listener handled it, which is what
        // opens the options.
        assertTrue(Tap.shown(bubble).performLongClick());
        ChatConversationTest.pickOption(screen, screen.ADD_PEOPLE);
        ShadowActivity.IntentForResult add = ChatConversationTest.nextForResult(screen, ActivityForwardMessage.class.getName());
        // The picker is built from the captured intent so it receives the same extras the screen
        // sent.
        ActivityForwardMessage picker = Robolectric.buildActivity(ActivityForwardMessage.class, add.intent).setup().visible().get();
        Backend.await(() -> picker.groupMembersFragment.getView() != null);
        RecyclerView members = picker.groupMembersFragment.getView().findViewById(R.id.recyclerView);
        Backend.await(() -> HomeTest.rowNames(members).contains("Ravi Field"));
        Tap.on(members.getChildAt(HomeTest.rowNames(members).indexOf("Ravi Field")));
        // 350 ms is longer than the 300 ms debounce, so the row's selection is applied before
        // forwarding.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));   // the row's clicks are debounced 300 ms
        Tap.on(picker.findViewById(R.id.activity_forward_message_forwards));
        // The picker is built apart from the screen, so its result code and intent are handed back
        // by hand, keyed by the request's intent.
        shadowOf(screen).receiveResult(add.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Compares the server's assignee list, rendered as JSON text, with a one-element array
        // holding the expected id.
        Backend.await(() -> "[\"a1b2c3d4-0002-4000-8000-000000000002\"]".equals(
                FormtStoreAccess.answer(backend.server.getStore(), answerId).path("currentAssignees").toString()));
        ChatListFragment chats = screen.getChatListFragment();
        // Waits until the local chat also carries assignees, so the row tapped next reflects the
        // assignment.
        Backend.await(() -> chats.getChats().stream().anyMatch(c -> answerId.equals(c.getChatId().toString()) && c.getCurrentAssignees() != null));
        ModelChat assigned = chats.getChats().stream().filter(c -> answerId.equals(c.getChatId().toString())).findFirst().get();

        Tap.on(action(ChatConversationTest.row(chats, assigned.getChatId()), "Start work"));
        // The server is checked first, then the local repository, because the local copy changes
        // only after the server accepts the move.
        Backend.await(() -> "IN_PROGRESS".equals(FormtStoreAccess.answer(backend.server.getStore(), answerId).path("status").asText()));
        Backend.await(() -> {
            ModelFormAnswer local = RepositoryHolder.Companion.getOrCreate().getModelFormAnswerRepository().findById(UUID.fromString(answerId));
            return local != null && "IN_PROGRESS".equals(local.getStatus());
        });
        // The first history entry must be the status change.
        assertEquals("MODIFY_STATUS", FormtStoreAccess.answer(backend.server.getStore(), answerId).path("history").path(0).path("action").asText());
        // the open chat shows the answer as now saved: the action IN_PROGRESS offers, no pending "Start work"
        Backend.await(() -> action(ChatConversationTest.row(chats, UUID.fromString(answerId)), "Close") != null);

        // "Close" asks for a remark; the open bubble shows "Performing action: CLOSED" in place of its actions, then the
        // CLOSED pill with no action and no "Performing action" line left
        Tap.on(action(ChatConversationTest.row(chats, UUID.fromString(answerId)), "Close"));
        // The remark dialog is found by its tag in the current activity's platform fragment
        // manager.
        View remark = ((InputDialogFragment) ApplicationFile.getInstance().getCurrentActivity().getFragmentManager()
                .findFragmentByTag("inputDialogFragment")).getView();
        ((EditText) remark.findViewById(R.id.editTextInputField)).setText("Silt cleared by crew");
        // Cancel is only checked as shown, not tapped, so the dialog stays open for OK.
        Tap.shown(remark.findViewById(R.id.cancelBtn));
        Tap.on(remark.findViewById(R.id.okBtn));
        Backend.await(() -> {
            View closed = ChatConversationTest.row(chats, UUID.fromString(answerId));
            // Checked on every poll: while the action is performing, or once it is done, Close
            // must no longer be offered. The wait ends only when the pill reads CLOSED and the
            // performing line is gone.
            boolean performing = closed.findViewById(R.id.performingTextView).isShown(), done = "CLOSED".equals(pill(closed).getText().toString());
            assertTrue("Close is still offered", !(performing || done) || button(closed, "Close") == null);
            return done && !performing;
        });
        assertTrue(action(ChatConversationTest.row(chats, UUID.fromString(answerId)), "Close") == null);
    }

    /** Error path: an action the server refuses (the answer was moved on meanwhile) is marked failed with the server's reason. */
    @Test
    public void refusedActionIsMarkedFailedWithTheServersReason() throws Exception {
        String answerId = ravisAnswer();
        SignIn.as(backend, "+919800000001", "secret11");
        View bubble = bubble(answerId);
        // The same account moves the answer to IN_PROGRESS directly on the server, while the
        // bubble still offers "Start work" from the older state.
        ServerClient.login(backend, "+919800000001", "secret11").call("POST", "api/core/workflows/status/" + ReportsTest.COMPANY
                + "/" + Seed.GROUP + "/" + Seed.FORM + "/" + answerId, new ObjectMapper().createObjectNode().put("value", "IN_PROGRESS"));
        Tap.on(action(bubble, "Start work"));

        ChatDao chats = RepositoryHolder.Companion.getOrCreate().getModelChatRepository();
        // The refusal is recorded on the local chat as SUBMISSION_FAILED.
        Backend.await(() -> "SUBMISSION_FAILED".equals(chats.findById(UUID.fromString(answerId)).getStatus()));
        // The stored message is passed as the assertion message, so a failure shows the reason the
        // server actually gave.
        assertTrue(chats.findById(UUID.fromString(answerId)).getFormSubmissionErrorMessage(),
                chats.findById(UUID.fromString(answerId)).getFormSubmissionErrorMessage().contains("can't be moved to IN_PROGRESS"));
        // One history entry only: the direct move. The refused "Start work" added none.
        assertEquals(1, FormtStoreAccess.answer(backend.server.getStore(), answerId).path("history").size());
    }

    String ravisAnswer() {
        // The body names the seeded group and form, with the answer's field values nested under
        // "answer".
        ObjectNode body = new ObjectMapper().createObjectNode()
                .put("groupId", Seed.GROUP.toString()).put("formId", Seed.FORM.toString());
        body.putObject("answer").put("site", "Depot North").put("visitors", 3);
        return ServerClient.login(backend, "+919800000002", "secret22")
                .call("POST", "api/core/forms/answers", body).path("formAnswer").path("answerId").asText();
    }

    /** The answer's bubble in the group chat (its chat reached the device with the first data load), once its action buttons are shown. */
    static View bubble(String answerId) {
        ChatListFragment chats = new ChatConversationTest().openGroupChat();
        Backend.await(() -> chats.getChats().stream().anyMatch(c -> answerId.equals(c.getChatId().toString())));
        ModelChat chat = chats.getChats().stream().filter(c -> answerId.equals(c.getChatId().toString())).findFirst().get();
        // The bubble is returned only once "Start work" shows, so callers never see it before its
        // actions have loaded.
        Backend.await(() -> action(ChatConversationTest.row(chats, chat.getChatId()), "Start work") != null);
        return ChatConversationTest.row(chats, chat.getChatId());
    }

    /** The bubble's status pill (the first view of that id in it: its field rows hold none). */
    static TextView pill(View bubble) {
        return bubble.findViewById(R.id.common_btn_status);
    }

    /** The bubble's action button with this text once the actions it loads in the background are shown (given up to about
     * 2 s), or null. */
    static TextView action(View bubble, String text) {
        // Up to 200 rounds of 10 ms, about 2 s. The sleep lets background threads make progress,
        // and the idle runs the UI updates they post.
        for (int i = 0; i < 200 && button(bubble, text) == null; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure.
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One last lookup after the loop; it is null if the button never appeared.
        return button(bubble, text);
    }

    /** The shown action button (a TextView) with this text, or null. */
    static TextView button(View v, String text) {
        // A view that is INVISIBLE or GONE hides its whole subtree from the search.
        if (v.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares by characters, so styled text still matches. The click-listener
        // check skips labels that merely show the same word.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.hasOnClickListeners()) return (TextView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                TextView found = button(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
