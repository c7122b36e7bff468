package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.ui.migration.MigrationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.UUID;

/** Job 48: the blocking migration screen converts the stored chats and closes. */
@RunWith(RobolectricTestRunner.class)
public class MigrationTest {

    @Test
    public void oldChatsGetModeHashAndTaskStatusThenTheScreenCloses() throws Exception {
        RepositoryHolder data = RepositoryHolder.Companion.getOrCreate();
        ModelChat topic = ModelChat.getBasicModelChat();
        topic.setChatId(UUID.randomUUID());
        topic.setType("topic");
        data.getModelChatRepository().createChat(topic);
        ModelChat form = ModelChat.getBasicModelChat();
        form.setChatId(UUID.randomUUID());
        form.setType("FORM");
        form.setGroupId(UUID.randomUUID());
        data.getModelChatRepository().createChat(form);
        ModelFormAnswer answer = new ModelFormAnswer();
        answer.setAnswerId(form.getChatId());
        LinkedHashMap<String, Object> values = new LinkedHashMap<>();
        values.put("$task_status", "Done");
        answer.setAnswer(values);
        data.getModelFormAnswerRepository().save(answer);
        ApplicationFile.getInstance().getUserSession().setMigrationPending(true);

        MigrationActivity screen = Robolectric.buildActivity(MigrationActivity.class).setup().get();
        Backend.await(screen::isFinishing);

        ModelChat migratedTopic = data.getModelChatRepository().findById(topic.getChatId());
        assertEquals("TEXT", migratedTopic.getType());
        assertEquals("TOPIC", migratedTopic.getMode());
        assertNotNull(migratedTopic.getHash());
        ModelChat migratedForm = data.getModelChatRepository().findById(form.getChatId());
        assertEquals("FORM", migratedForm.getType());
        assertEquals("TOPIC", migratedForm.getMode());
        assertEquals("Done", migratedForm.getTaskStatus());
        // the screen clears the pending flag in the session's preferences
        assertFalse(ApplicationFile.getInstance().getSharedPreferences("prefMaster", Context.MODE_PRIVATE)
                .getBoolean("migrationPendingPref", true));
    }
}
