/*
 * Checks that a case answer missing from the device is fetched and shown when its chat bubble is
 * tapped. Through direct server calls, one user creates a case form whose child form is the
 * seed's, and a second user answers it. The app then signs in as the first user, deletes the
 * answer locally, and taps its bubble. The case screen must store the fetched answer and show it
 * in a case view fragment tagged with the answer's id.
 */
package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.ui.caseManagement.CaseManagementActivity;
import com.callevik.android.ui.caseManagement.caseView.CaseViewFragment;
import com.callevik.android.ui.chat.ChatListFragment;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.UUID;

/** Job 33: a case (an answer of a form with child forms) opens from its bubble in the group chat: it is fetched, stored, and shown in the case view. */
@RunWith(RobolectricTestRunner.class)
public class CaseManagementTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void caseFetchedFromTheServerOpensInTheCaseView() throws Exception {
        // a case form (its answers have child submissions of Site visit) and a member's answer to it
        ObjectMapper json = new ObjectMapper();
        // The form's child schema identifier points at the seed group's form, which makes it a
        // case form.
        ObjectNode form = json.createObjectNode().put("groupId", Seed.GROUP.toString()).put("name", "Depot case");
        form.putArray("childSchemaIdentifiers").addObject().put("groupId", Seed.GROUP.toString()).put("formSchemaId", Seed.FORM.toString());
        ObjectNode schema = form.putObject("schema").put("title", "Depot case").put("description", "form").put("type", "object");
        schema.putArray("order").add("site");
        schema.putObject("properties").putObject("site").put("type", "string").put("description", "textfield").put("title", "Site");
        // The case form is created by the user signed in as +919800000001, and its new id is read
        // from the reply.
        String formId = ServerClient.login(backend, "+919800000001", "secret11").call("POST", "api/core/form", form).path("formId").asText();
        ObjectNode answer = json.createObjectNode().put("groupId", Seed.GROUP.toString()).put("formId", formId);
        answer.putObject("answer").put("site", "Warehouse East");
        // A second user answers, and the answer id sits under formAnswer in the reply.
        UUID answerId = UUID.fromString(ServerClient.login(backend, "+919800000002", "secret22")
                .call("POST", "api/core/forms/answers", answer).path("formAnswer").path("answerId").asText());
        SignIn.as(backend, "+919800000001", "secret11");

        // its bubble in the group chat opens the case; the answer is dropped from the device first, so it is fetched
        ChatListFragment chats = new ChatConversationTest().openGroupChat();
        // Waits until the answer's bubble has arrived in the chat list.
        Backend.await(() -> chats.getChats().stream().anyMatch(c -> answerId.equals(c.getChatId())));
        RepositoryHolder repos = RepositoryHolder.Companion.getInstance();
        // Deleting the local copy is what forces the case screen to fetch it from the server.
        repos.getModelFormAnswerRepository().getDao().deleteById(answerId);
        Tap.on(ChatConversationTest.row(chats, answerId));
        // Runs what the tap posts with a delay, so the started intent exists when it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Intent intent = FormsListTest.next(chats.getActivity(), CaseManagementActivity.class);
        // The case screen receives the answer id as a string extra.
        assertEquals(answerId.toString(), intent.getStringExtra("answer_id"));
        CaseManagementActivity activity = Robolectric.buildActivity(CaseManagementActivity.class, intent).setup().visible().get();

        // Polls until the fetched answer has been stored locally.
        Backend.await(() -> repos.getModelFormAnswerRepository().findById(answerId) != null);
        ModelFormAnswer stored = repos.getModelFormAnswerRepository().findById(answerId);
        assertEquals("Warehouse East", stored.getAnswer().get("site"));

        // The case view fragment is tagged with the answer id, so this finds the one for this
        // answer.
        Backend.await(() -> activity.getSupportFragmentManager().findFragmentByTag(answerId.toString()) != null);
        Fragment caseView = activity.getSupportFragmentManager().findFragmentByTag(answerId.toString());
        assertTrue(caseView instanceof CaseViewFragment);
        Backend.await(() -> ReportsTest.texts(activity.getWindow().getDecorView()).contains("Warehouse East"));
        assertNotNull(activity.getBreadCrumbView());
    }
}
