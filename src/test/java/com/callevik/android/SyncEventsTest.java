package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.callback.JobManagerCallbackAdapter;
import com.callevik.android.Jobs.SyncDataJob;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.services.SPGCMListenerService;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import server.GroupStoreAccess;
import server.SessionStoreAccess;

/**
 * What other users change on the server reaches the local database through the pull sync (SyncDataJob replays
 * GET /api/core/notifications through the push dispatcher, SPGCMListenerService.processNotification): group,
 * membership, role, form, directory, contact and chat events, each checked in the local database; the sync cursor
 * kept in UserSession reaches the last notification only once it is processed (sync() waits for it), also over more
 * notifications than one page holds, after a push that needs the full data, and from the periodic alarm armed at boot.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncEventsTest {

    static final UUID ASHA = UUID.fromString("a1b2c3d4-0001-4000-8000-000000000001");
    static final UUID RAVI = UUID.fromString("a1b2c3d4-0002-4000-8000-000000000002");
    static final UUID MEENA = UUID.fromString("a1b2c3d4-0003-4000-8000-000000000003");
    static final String COMPANY = "6f1c2a34-0d5e-4b7a-9c11-2b8e4f6a7c01";

    @Rule
    public Backend backend = new Backend();

    @Test
    public void groupMembershipFormAndDirectoryEventsChangeTheLocalDatabase() throws Exception {
        SignIn.as(backend, "+919800000002", "secret22");
        ServerClient asha = ServerClient.login(backend, "+919800000001", "secret11");
        RepositoryHolder repos = RepositoryHolder.Companion.getInstance();
        String north = Seed.GROUP.toString();
        assertNotNull(repos.getModelGroupMemberRepository().findMember(Seed.GROUP, MEENA));

        // MEMBER_REMOVED of another member, then MEMBER_ADDED of them again
        asha.call("DELETE", "api/core/group/member/" + north + "/" + MEENA, null);
        sync();
        assertNull(repos.getModelGroupMemberRepository().findMember(Seed.GROUP, MEENA));
        asha.call("POST", "api/core/group/member", Map.of("groupId", north, "userId", MEENA.toString()));
        sync();
        assertEquals("USER", repos.getModelGroupMemberRepository().findMember(Seed.GROUP, MEENA).getRole());

        // MEMBER_EDITED (an alias)
        asha.call("PUT", "api/core/group/member", Map.of("groupId", north, "userId", MEENA.toString(), "alias", "Meena S"));
        sync();
        assertEquals("Meena S", repos.getModelGroupMemberRepository().findMember(Seed.GROUP, MEENA).getAlias());

        // NEW_ADMIN, then ADMIN_REMOVED, of this user
        asha.call("POST", "api/core/group/admin/" + north + "/" + RAVI, null);
        sync();
        assertEquals("ADMIN", repos.getModelGroupMemberRepository().findMember(Seed.GROUP, RAVI).getRole());
        asha.call("DELETE", "api/core/group/admin/" + north + "/" + RAVI, null);
        sync();
        assertEquals("USER", repos.getModelGroupMemberRepository().findMember(Seed.GROUP, RAVI).getRole());

        // FORM_ADDED
        JsonNode form = asha.call("POST", "api/core/form", Map.of("groupId", north, "name", "Fuel log",
                "schema", Map.of("title", "Fuel log", "type", "object", "properties", Map.of())));
        sync();
        ModelForm local = repos.getModelFormRepository().findFormByIdInGroup(UUID.fromString(form.path("formId").asText()), Seed.GROUP);
        assertNotNull("the new form is not stored", local);
        assertEquals("Fuel log", local.getName());

        // DIRECTORY_ADDED, then DIRECTORY_DELETED
        JsonNode dir = asha.call("POST", "api/core/directory", Map.of("groupId", north, "name", "Invoices"));
        UUID dirId = UUID.fromString(dir.path("directoryId").asText());
        sync();
        assertNotNull(repos.getModelMediaDirectoryRepository().findByUniqueIdAndGroupId(dirId, Seed.GROUP));
        asha.call("DELETE", "api/core/directory/" + north + "/" + dirId, null);
        sync();
        assertNull(repos.getModelMediaDirectoryRepository().findByUniqueIdAndGroupId(dirId, Seed.GROUP));

        // GROUP_CREATED with this user as a member, then GROUP_UPDATED (renamed)
        JsonNode east = asha.call("POST", "api/core/group", Map.of("name", "East Team", "companyId", COMPANY,
                "membersToBeAdded", java.util.List.of(RAVI.toString())));
        UUID eastId = UUID.fromString(east.path("groupId").asText());
        sync();
        assertEquals("East Team", repos.getModelGroupRepository().findById(eastId).getName());
        asha.call("PUT", "api/core/groups", Map.of("groupId", eastId.toString(), "name", "East Zone"));
        sync();
        assertEquals("East Zone", repos.getModelGroupRepository().findById(eastId).getName());
        // NEW_GROUP_IMAGE
        asha.call("POST", "api/core/group/profile/image", Map.of("groupId", eastId.toString(), "fileName", "east.jpg"));
        sync();
        assertEquals("east.jpg", repos.getModelGroupRepository().findById(eastId).getImageUrl());

        // MEMBER_ADDED of this user to a new group (the group comes with the event), then MEMBER_REMOVED of this user
        String south = GroupStoreAccess.addGroup(backend.server.getStore(), "South Region", "+919800000001");
        asha.call("POST", "api/core/group/member", Map.of("groupId", south, "userId", RAVI.toString()));
        sync();
        ModelGroup group = repos.getModelGroupRepository().findById(UUID.fromString(south));
        assertNotNull("the group this user was added to is not stored", group);
        assertEquals("South Region", group.getName());
        asha.call("DELETE", "api/core/group/member/" + south + "/" + RAVI, null);
        sync();
        assertNull("the group this user was removed from is still stored", repos.getModelGroupRepository().findById(UUID.fromString(south)));
        assertNull(repos.getModelGroupMemberRepository().findMember(UUID.fromString(south), RAVI));

        // MEMBER_LEFT
        asha.call("DELETE", "api/core/group/member/" + north, null);
        sync();
        assertNull(repos.getModelGroupMemberRepository().findMember(Seed.GROUP, ASHA));
        java.util.List<String> told = notificationTexts();
        assertTrue("no notification that Asha left in " + told, told.contains("Asha Admin left North Region"));
    }

    @Test
    public void removalOfAnotherMemberKeepsTheGroupsTrackerAndDocuments() throws Exception {
        SignIn.as(backend, "+919800000002", "secret22");
        ServerClient asha = ServerClient.login(backend, "+919800000001", "secret11");
        RepositoryHolder repos = RepositoryHolder.Companion.getInstance();
        UUID trackerId = UUID.randomUUID();
        LocationTrackingTest.push(backend, "TRACKER_ADDED", ApplicationFile.getInstance().getObjectMapper().createObjectNode()
                .put("trackerId", trackerId.toString()).put("groupId", Seed.GROUP.toString()).put("name", "Field route")
                .put("onDemand", false).put("frequency", 1).put("submitFrequency", 30).put("trackerState", "ON"));
        UUID dirId = UUID.fromString(asha.call("POST", "api/core/directory", Map.of("groupId", Seed.GROUP.toString(), "name", "Invoices"))
                .path("directoryId").asText());
        sync();
        assertNotNull(repos.getModelMediaDirectoryRepository().findByUniqueIdAndGroupId(dirId, Seed.GROUP));

        // MEMBER_REMOVED of Meena: this user stays in the group, with its tracker and documents
        asha.call("DELETE", "api/core/group/member/" + Seed.GROUP + "/" + MEENA, null);
        sync();
        assertNull(repos.getModelGroupMemberRepository().findMember(Seed.GROUP, MEENA));
        assertNotNull("the group's tracker is deleted", repos.getModelTrackerRepository().findByGroupIdAndTrackerId(Seed.GROUP, trackerId));
        assertNotNull("the group's documents are deleted", repos.getModelMediaDirectoryRepository().findByUniqueIdAndGroupId(dirId, Seed.GROUP));
    }

    @Test
    public void oneSyncPullsEveryPageAndTheCursorFollows() throws Exception {
        SignIn.as(backend, "+919800000002", "secret22");
        ServerClient asha = ServerClient.login(backend, "+919800000001", "secret11");
        // more notifications than one page (5) holds
        JsonNode[] chats = new JsonNode[7];
        for (int i = 0; i < chats.length; i++) chats[i] = PushSyncTest.post(asha, "Stock count " + i);
        sync();
        for (JsonNode chat : chats) {
            assertNotNull(chat.path("text").asText() + " is not stored", RepositoryHolder.Companion.getInstance()
                    .getModelChatRepository().findById(UUID.fromString(chat.path("chatId").asText())));
        }
    }

    @Test
    public void syncThatFailsWhileTheServerIsDownIsRunAgainByTheNextStart() throws Exception {
        SignIn.as(backend, "+919800000002", "secret22");
        ServerClient asha = ServerClient.login(backend, "+919800000001", "secret11");
        runSync(SyncDataJob::start);   // no sync of the sign-in is still on its way
        UUID chatId = UUID.fromString(PushSyncTest.post(asha, "Generator refuelled").path("chatId").asText());
        UUID cursor = ApplicationFile.getInstance().getUserSession().getNotificationId();

        int port = backend.server.getPort();
        backend.server.stop();
        runSync(SyncDataJob::start);
        assertEquals("a failed sync moved the cursor", cursor, ApplicationFile.getInstance().getUserSession().getNotificationId());

        backend.server.start(port);
        sync();
        assertEquals("Generator refuelled", RepositoryHolder.Companion.getInstance().getModelChatRepository().findById(chatId).getText());
    }

    @Test
    public void contactEventsSetTheContactsTypeNameAndImage() throws Exception {
        SignIn.as(backend, "+919800000002", "secret22");
        ServerClient asha = ServerClient.login(backend, "+919800000001", "secret11");
        com.callevik.android.dao.contact.ContactDao contacts = RepositoryHolder.Companion.getInstance().getModelContactRepository();

        // INVITATION, then CANCEL_INVITATION by the one who sent it
        asha.call("POST", "api/core/invite/+919800000002", null);
        sync();
        assertEquals("INVITE_EXISTS", contacts.findByUserId(ASHA).getType());
        asha.call("DELETE", "api/core/invite/" + RAVI, null);
        sync();
        assertNull("a cancelled invitation is still stored", contacts.findByUserId(ASHA));

        // INVITATION_ACCEPT of this user's invitation (sent from this user's other device)
        ServerClient.login(backend, "+919800000002", "secret22").call("POST", "api/core/invite/+919800000001", null);
        asha.call("PUT", "api/core/invite/" + RAVI, null);
        sync();
        assertEquals("FRIEND", contacts.findByUserId(ASHA).getType());
        assertEquals("Asha Admin", contacts.findByUserId(ASHA).getName());
        // the inviter is told that the invitation was accepted
        java.util.List<String> told = notificationTexts();
        assertTrue("no notification that Asha accepted the invitation in " + told, told.contains("Asha Admin and you are now friends"));

        // USER_UPDATED (renamed): the contact and the memberships; then NEW_USER_IMAGE
        asha.patch("api/core/users/" + ASHA, java.util.List.of(Map.of("op", "replace", "path", "/name", "value", "Asha Rao")));
        sync();
        assertEquals("Asha Rao", contacts.findByUserId(ASHA).getName());
        assertEquals("Asha Rao", RepositoryHolder.Companion.getInstance().getModelGroupMemberRepository()
                .findMember(Seed.GROUP, ASHA).getUserName());
        asha.patch("api/core/users/" + ASHA, java.util.List.of(Map.of("op", "replace", "path", "/imageUrl", "value", "asha.jpg")));
        sync();
        assertEquals("asha.jpg", contacts.findByUserId(ASHA).getImageUrl());
    }

    @Test
    public void pushOfAnAddedMembershipIsCompletedByTheSync() throws Exception {
        SignIn.as(backend, "+919800000002", "secret22");
        ServerClient asha = ServerClient.login(backend, "+919800000001", "secret11");
        String south = GroupStoreAccess.addGroup(backend.server.getStore(), "South Region", "+919800000001");
        asha.call("POST", "api/core/group/member", Map.of("groupId", south, "userId", RAVI.toString()));

        // the push carries the membership only: the app stores the notification unprocessed and starts the sync,
        // which fetches it again (inclusive, from the oldest unprocessed one) with the group
        JsonNode pushed = SessionStoreAccess.lastNotification(backend.server.getStore(), RAVI.toString());
        assertEquals("MEMBER_ADDED", pushed.path("type").asText());
        SPGCMListenerService service = Robolectric.buildService(SPGCMListenerService.class).create().get();
        runSync(() -> service.onMessageReceived(new RemoteMessage.Builder("push@fcm.googleapis.com")
                .setData(Map.of("type", "MEMBER_ADDED", "data", pushed.path("data").asText(),
                        "notificationId", pushed.path("notificationId").asText(), "fromSender", ASHA.toString()))
                .build()));
        String last = pushed.path("notificationId").asText();
        assertEquals(last, ApplicationFile.getInstance().getUserSession().getNotificationId().toString());
        ModelGroup group = RepositoryHolder.Companion.getInstance().getModelGroupRepository().findById(UUID.fromString(south));
        assertNotNull("the group of the pushed membership is not stored", group);
        assertEquals("South Region", group.getName());
        assertTrue(RepositoryHolder.Companion.getInstance().getModelNotificationRepository()
                .isNotificationProcessed(UUID.fromString(last)));
    }

    @Test
    public void chatEventsStoreAndArchiveMessages() throws Exception {
        SignIn.as(backend, "+919800000002", "secret22");
        ServerClient asha = ServerClient.login(backend, "+919800000001", "secret11");
        RepositoryHolder repos = RepositoryHolder.Companion.getInstance();

        // USER_CHAT from someone who is no contact yet, then USER_CHAT_DELETED
        JsonNode direct = asha.call("POST", "api/core/chat", Map.of("toUserId", RAVI.toString(), "text", "Call me",
                "type", "TEXT", "hash", UUID.randomUUID().toString()));
        UUID directId = UUID.fromString(direct.path("chatId").asText());
        sync();
        assertEquals("Call me", repos.getModelChatRepository().findById(directId).getText());
        assertEquals("COLLEAGUE", repos.getModelContactRepository().findByUserId(ASHA).getType());
        asha.call("DELETE", "api/core/chats/" + directId, null);
        sync();
        assertTrue("the deleted direct message is not archived", repos.getModelChatRepository().findById(directId).isArchived());

        // GROUP_CHAT, then GROUP_CHAT_DELETED
        UUID groupChatId = UUID.fromString(PushSyncTest.post(asha, "Wrong site").path("chatId").asText());
        sync();
        assertFalse(repos.getModelChatRepository().findById(groupChatId).isArchived());
        asha.call("DELETE", "api/core/chats/" + Seed.GROUP + "/" + groupChatId, null);
        sync();
        assertTrue("the deleted group message is not archived", repos.getModelChatRepository().findById(groupChatId).isArchived());
    }

    @Test
    public void directMessageIsCountedUnreadAndNotifiedAndTheReplyTypedIntoTheNotificationIsSent() throws Exception {
        SignIn.as(backend, "+919800000002", "secret22");
        ServerClient asha = ServerClient.login(backend, "+919800000001", "secret11");
        asha.call("POST", "api/core/chat", Map.of("toUserId", RAVI.toString(), "text", "Are you on site?",
                "type", "TEXT", "hash", UUID.randomUUID().toString()));
        sync();
        com.callevik.android.dao.contact.ContactDao contacts = RepositoryHolder.Companion.getInstance().getModelContactRepository();
        assertEquals("unread messages of a chat that is not open", Integer.valueOf(1), contacts.findByUserId(ASHA).getUnReadMessageCount());

        // the notification of the message offers a reply action; the user types the reply into it
        ApplicationFile app = ApplicationFile.getInstance();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Notification.Action reply = null;
        for (android.app.Notification n : shadowOf((android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            for (android.app.Notification.Action a : n.actions == null ? new android.app.Notification.Action[0] : n.actions) {
                if (app.getString(com.png.android.R.string.reply).contentEquals(a.title)) reply = a;
            }
        }
        assertNotNull("no notification with a reply action in " + shadowOf((android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications(), reply);
        Intent typed = new Intent();
        android.os.Bundle results = new android.os.Bundle();
        results.putCharSequence("notification_reply", "Yes, at the gate");
        android.app.RemoteInput.addResultsToIntent(reply.getRemoteInputs(), typed, results);
        reply.actionIntent.send(app, 0, typed);
        shadowOf(Looper.getMainLooper()).idle();
        Backend.await(() -> SessionStoreAccess.directTexts(backend.server.getStore(), RAVI.toString(), ASHA.toString()).contains("Yes, at the gate"));
        assertEquals("a reply marks the chat read", Integer.valueOf(0), contacts.findByUserId(ASHA).getUnReadMessageCount());
    }

    @Test
    public void bootArmsThePeriodicSyncThatPullsEvents() throws Exception {
        SignIn.as(backend, "+919800000002", "secret22");
        ServerClient asha = ServerClient.login(backend, "+919800000001", "secret11");
        UUID chatId = UUID.fromString(PushSyncTest.post(asha, "Night shift starts").path("chatId").asText());

        // the device restarts (which clears the alarms the login set): the boot receiver arms the repeating
        // "ServiceSync" alarm, whose broadcast runs the sync
        ApplicationFile app = ApplicationFile.getInstance();
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm set : shadowOf(alarmManager).getScheduledAlarms()) alarmManager.cancel(set.operation);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertNotNull("no alarm armed at boot", alarm);
        assertEquals(600_000, alarm.interval);
        runSync(alarm.operation::send);
        assertEquals(SessionStoreAccess.lastNotificationId(backend.server.getStore(), RAVI.toString()),
                app.getUserSession().getNotificationId().toString());
        assertEquals("Night shift starts", RepositoryHolder.Companion.getInstance().getModelChatRepository().findById(chatId).getText());
    }

    /**
     * Runs the pull sync and waits for the job to finish (it runs on the sync job manager's thread), then checks that
     * the cursor reached the server's last notification: a notification whose handler failed is not marked processed.
     */
    private void sync() throws Exception {
        runSync(SyncDataJob::start);
        assertEquals("the sync did not process the server's notifications up to the last",
                SessionStoreAccess.lastNotificationId(backend.server.getStore(), RAVI.toString()),
                ApplicationFile.getInstance().getUserSession().getNotificationId().toString());
    }

    /** Runs what starts the sync and waits until the sync job has finished. */
    private static void runSync(Trigger start) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        JobManagerCallbackAdapter callback = new JobManagerCallbackAdapter() {
            @Override
            public void onDone(Job job) {
                if (job instanceof SyncDataJob) done.countDown();
            }
        };
        JobManager jobs = ApplicationFile.getInstance().getSyncJobManager();
        jobs.addCallback(callback);
        try {
            start.run();
            // the main looper runs meanwhile (a broadcast reaches its receiver there)
            Backend.await(() -> done.getCount() == 0);
        } finally {
            jobs.removeCallback(callback);
        }
    }

    private interface Trigger {
        void run() throws Exception;
    }

    /** The texts of the notifications shown so far, once the main looper has run what was posted. */
    static java.util.List<String> notificationTexts() {
        shadowOf(Looper.getMainLooper()).idle();
        java.util.List<String> told = new java.util.ArrayList<>();
        for (android.app.Notification n : shadowOf((android.app.NotificationManager) ApplicationFile.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            told.add(String.valueOf(n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT)));
        }
        return told;
    }
}
