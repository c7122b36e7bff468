package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.chat.dao.ChatDao;
import com.callevik.android.models.ModelChat;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.ui.chat.ChatListFragment;
import com.callevik.android.ui.caseManagement.CaseManagementActivity;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.UUID;

import server.FormtStoreAccess;

/** Job 30: a supervisor moves a member's answer on through its workflow with the answer's action button. */
@RunWith(RobolectricTestRunner.class)
public class WorkflowActionsTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void startWorkButtonMovesTheAnswerToInProgress() throws Exception {
        String answerId = ravisAnswer();
        SignIn.as(backend, "+919800000001", "secret1");
        CaseManagementActivity activity = openCase(answerId);
        button(activity.getWindow().getDecorView(), "Start work").performClick();

        Backend.await(() -> "IN_PROGRESS".equals(FormtStoreAccess.answer(backend.server.getStore(), answerId).path("status").asText()));
        Backend.await(() -> {
            ModelFormAnswer local = RepositoryHolder.Companion.getOrCreate().getModelFormAnswerRepository().findById(UUID.fromString(answerId));
            return local != null && "IN_PROGRESS".equals(local.getStatus());
        });
        assertEquals("MODIFY_STATUS", FormtStoreAccess.answer(backend.server.getStore(), answerId).path("history").path(0).path("action").asText());
    }

    /** The answer's chat bubble in the group chat shows the same actions as its case view, and they act. */
    @Test
    public void answersChatBubbleShowsItsActions() throws Exception {
        String answerId = ravisAnswer();
        SignIn.as(backend, "+919800000001", "secret1");
        ActivityChatScreen screen = Robolectric.buildActivity(ActivityChatScreen.class,
                new Intent(ApplicationFile.getInstance(), ActivityChatScreen.class).putExtra("groupId", Seed.GROUP)).setup().get();
        Backend.await(() -> screen.getChatListFragment() != null && screen.getChatListFragment().getChats().stream()
                .anyMatch(c -> answerId.equals(c.getChatId().toString())));
        ChatListFragment chats = screen.getChatListFragment();
        ModelChat chat = chats.getChats().stream().filter(c -> answerId.equals(c.getChatId().toString())).findFirst().get();
        Backend.await(() -> button(ChatConversationTest.row(chats, chat), "Start work") != null);
        assertTrue(button(ChatConversationTest.row(chats, chat), "Update") != null);

        button(ChatConversationTest.row(chats, chat), "Start work").performClick();
        Backend.await(() -> "IN_PROGRESS".equals(FormtStoreAccess.answer(backend.server.getStore(), answerId).path("status").asText()));
    }

    /** Error path: an action the server refuses (the answer was moved on meanwhile) is marked failed with the server's reason. */
    @Test
    public void refusedActionIsMarkedFailedWithTheServersReason() throws Exception {
        String answerId = ravisAnswer();
        SignIn.as(backend, "+919800000001", "secret1");
        CaseManagementActivity activity = openCase(answerId);
        ServerClient.login(backend, "+919800000001", "secret1").call("POST", "api/core/workflows/status/" + ReportsTest.COMPANY
                + "/" + Seed.GROUP + "/" + Seed.FORM + "/" + answerId, new ObjectMapper().createObjectNode().put("value", "IN_PROGRESS"));
        button(activity.getWindow().getDecorView(), "Start work").performClick();

        ChatDao chats = RepositoryHolder.Companion.getOrCreate().getModelChatRepository();
        Backend.await(() -> "SUBMISSION_FAILED".equals(chats.getChatById(UUID.fromString(answerId)).getStatus()));
        assertTrue(chats.getChatById(UUID.fromString(answerId)).getFormSubmissionErrorMessage(),
                chats.getChatById(UUID.fromString(answerId)).getFormSubmissionErrorMessage().contains("can't be moved to IN_PROGRESS"));
        assertEquals(1, FormtStoreAccess.answer(backend.server.getStore(), answerId).path("history").size());
    }

    String ravisAnswer() {
        ObjectNode body = new ObjectMapper().createObjectNode()
                .put("groupId", Seed.GROUP.toString()).put("formId", Seed.FORM.toString());
        body.putObject("answer").put("site", "Depot North").put("visitors", 3);
        return ServerClient.login(backend, "+919800000002", "secret2")
                .call("POST", "api/core/forms/answers", body).path("formAnswer").path("answerId").asText();
    }

    /** The case view of the answer, once its action buttons are shown. */
    static CaseManagementActivity openCase(String answerId) {
        // the member's answer and its chat reach the device with the first data load (notifications)
        RepositoryHolder local = RepositoryHolder.Companion.getOrCreate();
        Backend.await(() -> local.getModelChatRepository().findById(UUID.fromString(answerId)) != null
                && local.getModelFormAnswerRepository().findById(UUID.fromString(answerId)) != null);
        Intent intent = new Intent(ApplicationFile.getInstance(), CaseManagementActivity.class)
                .putExtra("group_id", Seed.GROUP.toString())
                .putExtra("form_id", Seed.FORM.toString())
                .putExtra("answer_id", answerId);
        CaseManagementActivity activity = Robolectric.buildActivity(CaseManagementActivity.class, intent).setup().visible().get();
        // the case view loads its content half a second after it opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Backend.await(() -> button(activity.getWindow().getDecorView(), "Start work") != null);
        return activity;
    }

    /** The shown action button (a TextView) with this text, or null. */
    static TextView button(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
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
