package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.ui.chat.ChatListFragment;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.png.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.GroupStoreAccess;

import java.util.List;
import java.util.UUID;

/** Job 23: a user in no group creates one with a colleague (its chat offers attachments), then makes that member an admin and gives them an alias. */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {

    static final UUID RAVI = UUID.fromString("a1b2c3d4-0002-4000-8000-000000000002");
    static final UUID ASHA = UUID.fromString("a1b2c3d4-0001-4000-8000-000000000001");

    @Rule
    public Backend backend = new Backend();

    @Test
    public void newUserCreatesAGroupThenMakesTheMemberAnAdminWithAnAlias() throws Exception {
        ActivityCreateGroup create = openCreateGroup(backend);
        ((EditText) create.findViewById(R.id.groupNameInput)).setText("East Team");
        next(create);
        Backend.await(() -> create.findViewById(R.id.colleaguesList) != null);
        ListView colleagues = create.findViewById(R.id.colleaguesList);
        int asha = Seed.texts(colleagues).indexOf("Asha Admin");
        assertTrue("Asha is not among the colleagues", asha >= 0);
        FeedPostsTest.frame(colleagues);
        Tap.shown(colleagues.getChildAt(asha));
        shadowOf(colleagues).performItemClick(asha);
        Tap.on(create.findViewById(R.id.button_next));

        // the new group's chat opens
        Intent[] chat = new Intent[1];
        Backend.await(() -> {
            Intent next = chat[0] = shadowOf(create).getNextStartedActivity();
            return next != null && com.callevik.android.ui.chat.ActivityChatScreen.class.getName().equals(next.getComponent().getClassName());
        });
        String created = GroupStoreAccess.groupNamed(backend.server.getStore(), "East Team");
        assertNotNull("the server has no group East Team", created);
        UUID groupId = UUID.fromString(created);
        assertEquals("USER", serverMember(groupId).path("role").asText());
        ModelGroup local = RepositoryHolder.Companion.getInstance().getModelGroupRepository().findById(groupId);
        assertNotNull("the new group is not stored locally", local);

        // its chat offers the attachments (location among them)
        ActivityChatScreen screen = Robolectric.buildActivity(ActivityChatScreen.class, chat[0]).setup().get();
        ChatListFragment chats = screen.getChatListFragment();
        Backend.await(() -> chats != null && chats.getView() != null);
        ChatConversationTest.compose(chats);
        Tap.on(chats.getView().findViewById(R.id.attachment_icon));
        PopupWindow attachments = shadowOf(ApplicationFile.getInstance()).getLatestPopupWindow();
        assertTrue(Seed.texts(attachments.getContentView()).contains(create.getString(R.string.location)));

        // members screen: a tap on the chat's toolbar
        ActivityGroupMembers members = Robolectric.buildActivity(ActivityGroupMembers.class, membersOf(screen).intent).setup().get();
        Dialog options = optionsOf(members, "Asha Admin");
        assertEquals(members.getString(R.string.set_as_admin), ((TextView) options.findViewById(R.id.setAsAdminBtn)).getText().toString());
        Tap.on(options.findViewById(R.id.setAsAdminBtn));
        Backend.await(() -> "ADMIN".equals(serverMember(groupId).path("role").asText()));
        Backend.await(() -> "ADMIN".equals(localMember(groupId).getRole()));

        options = optionsOf(members, "Asha Admin");
        Tap.on(options.findViewById(R.id.add_alias_textView));
        ((EditText) options.findViewById(R.id.addAliasEditText)).setText(" Asha N ");
        Tap.on(options.findViewById(R.id.doneAliasButton));
        Backend.await(() -> "Asha N".equals(serverMember(groupId).path("alias").asText()));
        Backend.await(() -> "Asha N".equals(localMember(groupId).getAlias()));

        // an admin renames the group from the members screen
        Tap.on(members.findViewById(R.id.editButton));
        ShadowActivity.IntentForResult rename = shadowOf(members).getNextStartedActivityForResult();
        ActivityUpdateGroupName renaming = Robolectric.buildActivity(ActivityUpdateGroupName.class, rename.intent).setup().get();
        ((EditText) renaming.findViewById(R.id.group_name)).setText("East Team North");
        Tap.on(renaming.findViewById(R.id.save_group_name));
        Backend.await(renaming::isFinishing);
        assertEquals(created, GroupStoreAccess.groupNamed(backend.server.getStore(), "East Team North"));
        shadowOf(members).receiveResult(rename.intent, shadowOf(renaming).getResultCode(), shadowOf(renaming).getResultIntent());
        assertTrue(Seed.texts(members.findViewById(R.id.groupMemberToolbar)).contains("East Team North"));
    }

    /** Asha has no contact for Ravi: his profile, from his row on the members screen, opens once the app has fetched and stored him. */
    @Test
    public void profileOfAMemberWhoIsNoContactOpensAfterTheFetch() throws Exception {
        SignIn.as(backend, "+919800000001", "secret11");
        ActivityChatScreen screen = (ActivityChatScreen) new ChatConversationTest().openGroupChat().getActivity();
        ActivityGroupMembers members = Robolectric.buildActivity(ActivityGroupMembers.class, membersOf(screen).intent).setup().get();
        assertNull(RepositoryHolder.Companion.getInstance().getModelContactRepository().findByUserId(RAVI));
        Tap.on(optionsOf(members, "Ravi Field").findViewById(R.id.view_profile_text_view));
        Backend.await(() -> {
            Intent next = shadowOf(members).getNextStartedActivity();
            return next != null && UserProfileActivity.class.getName().equals(next.getComponent().getClassName());
        });
        assertEquals("COLLEAGUE", RepositoryHolder.Companion.getInstance().getModelContactRepository().findByUserId(RAVI).getType());
    }

    /**
     * A user in no group yet (Ravi, once Asha takes him out of North Region): home's welcome page offers to create one.
     * Ravi has talked with Asha before (a chat or a profile look-up stores a colleague as a COLLEAGUE contact).
     */
    static ActivityCreateGroup openCreateGroup(Backend backend) throws Exception {
        ServerClient.login(backend, "+919800000001", "secret11").call("DELETE", "api/core/group/member/" + Seed.GROUP + "/" + RAVI, null);
        Intent opened = SignIn.as(backend, "+919800000002", "secret22");
        ModelContact colleague = new ModelContact();
        colleague.setUserId(ASHA);
        colleague.setName("Asha Admin");
        colleague.setPhone("+919800000001");
        colleague.setType("COLLEAGUE");
        RepositoryHolder.Companion.getInstance().getModelContactRepository().saveContact(colleague);
        ActivityAssociatedUserAndGroupList home = Robolectric.buildActivity(ActivityAssociatedUserAndGroupList.class, opened).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.recycle_view_btn_add).getVisibility());
        Tap.on(home.findViewById(R.id.recycle_view_btn_add));
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityCreateGroup.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(ActivityCreateGroup.class, open).setup().visible().get();
    }

    /** Taps the wizard's next button and lets its pages slide on (two frames once the slide's time is up). */
    static void next(ActivityCreateGroup create) {
        Tap.on(create.findViewById(R.id.button_next));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        FeedPostsTest.frame(create.findViewById(R.id.button_next));
        FeedPostsTest.frame(create.findViewById(R.id.button_next));
    }

    /** A tap on a group chat's toolbar opens the group's members screen, for a result. */
    static ShadowActivity.IntentForResult membersOf(ActivityChatScreen screen) {
        Tap.on(screen.toolbar);
        return ChatConversationTest.nextForResult(screen, ActivityGroupMembers.class.getName());
    }

    /** Taps the member's row on the members screen: the options dialog it opens. */
    static Dialog optionsOf(ActivityGroupMembers members, String name) {
        RecyclerView list = members.findViewById(R.id.groupMemberList);
        List<String> shown = Seed.texts(list);
        int row = -1;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Seed.texts(list.getChildAt(i)).contains(name)) row = i;
        }
        assertTrue(name + "'s row is not in " + shown, row >= 0);
        FeedPostsTest.frame(list);
        Tap.on(list.getChildAt(row));
        return ShadowDialog.getLatestDialog();
    }

    ObjectNode serverMember(UUID groupId) {
        return GroupStoreAccess.member(backend.server.getStore(), groupId.toString(), ASHA.toString());
    }

    static ModelGroupMember localMember(UUID groupId) {
        return RepositoryHolder.Companion.getInstance().getModelGroupMemberRepository().findMember(groupId, ASHA);
    }
}
