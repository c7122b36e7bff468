/*
 * Checks the one-time data migration that runs after a database upgrade. It stores two chats in
 * the old shape: a lowercase topic chat, and a FORM chat whose form answer carries a task status.
 * It then flags the session as upgraded and opens the home screen. The home must start
 * MigrationActivity, which converts the chats and finishes itself. The assertions then read the
 * chats back from the local repository and check the session flags the screen leaves behind.
 */
package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.types.UserSession;
import com.callevik.android.ui.migration.MigrationActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.UUID;

/** Job 48: after a database upgrade the home opens the blocking migration screen; it converts the stored chats and closes. */
@RunWith(RobolectricTestRunner.class)
public class MigrationTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void oldChatsGetModeHashAndTaskStatusThenTheScreenCloses() throws Exception {
        SignIn.as(backend, "+919800000001", "secret11");
        // Chats are written straight into the local database so that the migration finds them
        // without any server data.
        RepositoryHolder data = RepositoryHolder.Companion.getOrCreate();
        ModelChat topic = ModelChat.getBasicModelChat();
        topic.setChatId(UUID.randomUUID());
        // A lowercase "topic" type is the old form that the migration must rewrite.
        topic.setType("topic");
        data.getModelChatRepository().createChat(topic);
        ModelChat form = ModelChat.getBasicModelChat();
        form.setChatId(UUID.randomUUID());
        form.setType("FORM");
        form.setGroupId(UUID.randomUUID());
        data.getModelChatRepository().createChat(form);
        ModelFormAnswer answer = new ModelFormAnswer();
        // The answer shares the form chat's id, which links the two: the answer's $task_status
        // value is expected to end up on that chat, as the getTaskStatus assertion checks.
        answer.setAnswerId(form.getChatId());
        LinkedHashMap<String, Object> values = new LinkedHashMap<>();
        values.put("$task_status", "Done");
        answer.setAnswer(values);
        data.getModelFormAnswerRepository().save(answer);
        UserSession session = ApplicationFile.getInstance().getUserSession();
        // The flag is set before the home screen is built, because the home decides during its
        // setup whether to start the migration screen.
        session.setDatabaseUpgraded(true);   // as SPOrmliteHelper.onUpgrade flags an upgrade across a migration step

        // the home puts the migration screen on top
        ActivityAssociatedUserAndGroupList home = Robolectric.buildActivity(ActivityAssociatedUserAndGroupList.class).setup().get();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(MigrationActivity.class.getName(), started.getComponent().getClassName());
        MigrationActivity screen = Robolectric.buildActivity(MigrationActivity.class, started).setup().get();
        // The screen finishing on its own is the signal that the migration is done.
        Backend.await(screen::isFinishing);

        ModelChat migratedTopic = data.getModelChatRepository().findById(topic.getChatId());
        // The old topic chat becomes type TEXT with mode TOPIC and gains a hash; the FORM chat
        // keeps its type and gets the same mode.
        assertEquals("TEXT", migratedTopic.getType());
        assertEquals("TOPIC", migratedTopic.getMode());
        assertNotNull(migratedTopic.getHash());
        ModelChat migratedForm = data.getModelChatRepository().findById(form.getChatId());
        assertEquals("FORM", migratedForm.getType());
        assertEquals("TOPIC", migratedForm.getMode());
        assertEquals("Done", migratedForm.getTaskStatus());
        // the screen clears the pending flag and keeps the version it migrated to, so no step runs again
        assertFalse(session.isDatabaseUpgraded());
        // getDbOldVersion returns a boxed value, so it is unboxed to int for the comparison.
        assertEquals(74, (int) session.getDbOldVersion());
    }
}
