/*
 * One member posts a form answer through ServerClient to the seeded group and form. A second
 * member then signs in through the app and opens the group chat. Once the answer's chat item
 * shows, the test deletes its local copy, taps the bubble, and checks that SubmitFormActivity
 * opens in READING_ANSWER mode, renders each label and value, and stores the downloaded answer
 * locally again.
 */
package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.ui.chat.ChatListFragment;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.UUID;

/** Job 29: view an answer that another member submitted: its bubble opens it read-only, downloaded and rendered field by field. */
@RunWith(RobolectricTestRunner.class)
public class ShowAnswerTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void answerOfAnotherMemberIsDownloadedAndShownFieldByField() throws Exception {
        ObjectNode body = new ObjectMapper().createObjectNode()
                .put("groupId", Seed.GROUP.toString()).put("formId", Seed.FORM.toString());
        // The answer holds three fields, one of them the number 7; the labels Site, Visitors and
        // Notes later show on the form.
        body.putObject("answer").put("site", "Warehouse East").put("visitors", 7).put("notes", "Roof leaks");
        UUID answerId = UUID.fromString(ServerClient.login(backend, "+919800000001", "secret11")
                .call("POST", "api/core/forms/answers", body).path("formAnswer").path("answerId").asText());
        // The viewer is a different member from the one who posted the answer.
        SignIn.as(backend, "+919800000002", "secret22");

        // the answer's bubble in the group chat opens it for reading; the answer is dropped from the device first, so it is downloaded
        ChatListFragment chats = new ChatConversationTest().openGroupChat();
        // The chat list must already hold an item whose chat id is the answer id before the local
        // copy is deleted.
        Backend.await(() -> chats.getChats().stream().anyMatch(c -> answerId.equals(c.getChatId())));
        // With the local copy gone, opening the bubble has to take the download path.
        RepositoryHolder.Companion.getOrCreate().getModelFormAnswerRepository().getDao().deleteById(answerId);
        Tap.on(ChatConversationTest.row(chats, answerId));
        // This advances the main looper's clock by 400 ms, which runs tasks posted with a delay up
        // to then, before the started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Intent intent = FormsListTest.next(chats.getActivity(), SubmitFormActivity.class);
        // The extra defaults to 0 when it is missing, so a missing mode fails the match.
        assertEquals(SubmitFormActivity.FormOpenMode.READING_ANSWER.getValue(), intent.getIntExtra("FORM_OPEN_MODE_VALUE", 0));
        SubmitFormActivity activity = Robolectric.buildActivity(SubmitFormActivity.class, intent).setup().visible().get();
        // The download finishes asynchronously, so the test waits until a value appears on screen
        // before reading every text.
        Backend.await(() -> ReportsTest.texts(activity.getWindow().getDecorView()).contains("Warehouse East"));

        List<String> texts = ReportsTest.texts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("Site", "Warehouse East", "Visitors", "Notes", "Roof leaks")));
        // The number is matched by its first character, which leaves room for any formatting the
        // form adds after it.
        assertTrue(texts.stream().anyMatch(t -> t.startsWith("7")));
        ModelFormAnswer stored = RepositoryHolder.Companion.getOrCreate().getModelFormAnswerRepository().findById(answerId);
        assertNotNull("the downloaded answer is kept locally", stored);
        // The stored answer is a map keyed by field id, as in the posted body.
        assertEquals("Warehouse East", stored.getAnswer().get("site"));
    }
}
