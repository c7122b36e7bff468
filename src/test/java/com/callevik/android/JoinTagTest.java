/*
 * Two join-by-tag flows, both on a second group created on the server. In the first, a member
 * types the group's tag and joins; the result is checked in the server store and in the local
 * group and member repositories. In the second, the group's owner opens the tag's detail screen
 * from the members screen, then sets, removes and detaches its password and tag. The manage intent
 * is replayed three times so that each detail screen loads the server's state afresh. open and
 * group are helpers, and JoinTagRulesTest uses them too.
 */
package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.models.ModelGroup;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.png.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.UUID;

import server.GroupStoreAccess;

/** Job 24: join a group by its tag (typed; the QR scanner only fills the same field), and an admin's management of the tag. */
@RunWith(RobolectricTestRunner.class)
public class JoinTagTest {

    /**
     * This is the same id as GroupsTest.RAVI, the member who joins here.
     */
    static final UUID RAVI = UUID.fromString("a1b2c3d4-0002-4000-8000-000000000002");

    @Rule
    public Backend backend = new Backend();

    @Test
    public void typedTagJoinsTheTaggedGroup() throws Exception {
        String south = GroupStoreAccess.addGroup(backend.server.getStore(), "South Region", "+919800000001");
        // A null password leaves the tag unprotected, so typing it is enough to join.
        GroupStoreAccess.addTag(backend.server.getStore(), "SOUTH1", south, null);
        JoinTagActivity join = open(SignIn.as(backend, "+919800000002", "secret22"));
        TextView joinButton = join.findViewById(R.id.tag_tv_continue);
        ((EditText) join.findViewById(R.id.tag_et_tag_name)).setText("SOUTH1");
        assertTrue(joinButton.isEnabled());
        Tap.on(joinButton);

        View success = join.findViewById(R.id.tag_ll_tag_success_message);
        Backend.await(() -> success.getVisibility() == View.VISIBLE);
        // The success text counts the groups joined through the tag, one here.
        assertEquals("You have joined 1 group tagged SOUTH1",
                ((TextView) join.findViewById(R.id.tag_tv_success_message)).getText().toString());
        assertNotNull("not a member on the server", GroupStoreAccess.member(backend.server.getStore(), south, RAVI.toString()));
        ModelGroup local = RepositoryHolder.Companion.getInstance().getModelGroupRepository().findById(UUID.fromString(south));
        assertNotNull("the joined group is not stored locally", local);
        assertEquals("South Region", local.getName());
        assertNotNull("the membership is not stored locally",
                RepositoryHolder.Companion.getInstance().getModelGroupMemberRepository().findMember(UUID.fromString(south), RAVI));

        // Once the join has succeeded, the same button closes the screen.
        Tap.on(joinButton);
        assertTrue(join.isFinishing());
    }

    /** An admin manages a tag from the group's members screen: sets its password, removes it, detaches the tag. */
    @Test
    public void adminManagesTheGroupsTag() throws Exception {
        String south = GroupStoreAccess.addGroup(backend.server.getStore(), "South Region", "+919800000001");
        GroupStoreAccess.addTag(backend.server.getStore(), "SOUTH1", south, null);
        // Signs in as the owner that addGroup named.
        SignIn.as(backend, "+919800000001", "secret11");
        // The group and ASHA's membership reach the local repository asynchronously after sign-in.
        // Both must be present before the chat can be opened from home's row.
        Backend.await(() -> group(south) != null && RepositoryHolder.Companion.getInstance().getModelGroupMemberRepository()
                .findMember(UUID.fromString(south), AssignedTasksTest.ASHA) != null);
        // the group's chat (its row on home), a tap on its toolbar: the members screen
        ActivityChatScreen screen = (ActivityChatScreen) new ChatConversationTest().openGroupChat("South Region").getActivity();
        // The controller is kept so the members screen's lifecycle can be driven later, when the
        // tag screen covers it and then leaves.
        ActivityController<ActivityGroupMembers> controller = Robolectric.buildActivity(ActivityGroupMembers.class, GroupsTest.membersOf(screen).intent).setup();
        ActivityGroupMembers members = controller.get();
        RecyclerView tags = members.findViewById(R.id.groupTagList);
        assertEquals(List.of("SOUTH1"), Seed.texts(tags));
        FeedPostsTest.frame(tags);
        // The manage button sits in the only tag row; the frame before the tap lets the row be
        // laid out.
        Tap.on(tags.getChildAt(0).findViewById(R.id.layout_group_tag_ib_manage_tag));
        Intent manage = shadowOf(members).getNextStartedActivity();

        ActivityTagGroupDetail detail = Robolectric.buildActivity(ActivityTagGroupDetail.class, manage).setup().get();
        // The update-password control opens the password entry; both fields get the same value.
        Tap.on(detail.findViewById(R.id.activity_update_tag_detail_tv_update_password));
        ((EditText) detail.findViewById(R.id.activity_update_tag_detail_et_password)).setText("gate42");
        ((EditText) detail.findViewById(R.id.activity_update_tag_detail_et_confirm_password)).setText("gate42");
        Tap.on(detail.findViewById(R.id.ativity_tag_group_detail_update));
        Backend.await(() -> ShadowToast.showedToast(detail.getString(R.string.password_updated_successfully)));
        // The server now stores the password on the tag.
        assertEquals("gate42", GroupStoreAccess.tagPassword(backend.server.getStore(), "SOUTH1"));

        ActivityTagGroupDetail again = Robolectric.buildActivity(ActivityTagGroupDetail.class, manage).setup().get();
        View remove = again.findViewById(R.id.activity_update_tag_detail_tv_remove_password);
        // The fresh detail screen loads the tag again, and its remove-password control is awaited
        // until it shows.
        Backend.await(() -> remove.getVisibility() == View.VISIBLE);
        Tap.on(remove);
        Backend.await(() -> ShadowToast.showedToast(again.getString(R.string.password_removed_from_tag)));
        assertNull(GroupStoreAccess.tagPassword(backend.server.getStore(), "SOUTH1"));

        controller.pause().stop();   // the tag screen covers the members screen
        ActivityTagGroupDetail last = Robolectric.buildActivity(ActivityTagGroupDetail.class, manage).setup().get();
        Tap.on(last.findViewById(R.id.activity_update_tag_detail_tv_detach_tag));
        // Detaching asks for confirmation, and the positive button of the latest alert dialog
        // confirms it.
        Tap.on(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Backend.await(() -> ShadowToast.showedToast(last.getString(R.string.tag_detached_from_group_successfully)));
        // The tag is also gone from the local group's tags, not only from the server.
        assertFalse(group(south).getTags().contains("SOUTH1"));
        controller.restart().resume();   // back on the members screen, the group has no tag left to show
        // Restarting and resuming the members screen makes it refresh; with no tag left, the tag
        // card is hidden.
        assertEquals(View.GONE, members.findViewById(R.id.activity_group_member_cv_tags).getVisibility());
    }

    /** Home (as sign-in opened it), its options menu's Join group: the tag screen. */
    static JoinTagActivity open(Intent opened) {
        ActivityAssociatedUserAndGroupList home = Robolectric.buildActivity(ActivityAssociatedUserAndGroupList.class, opened).setup().get();
        // Chooses Join group in home's options menu; the intent it starts must open the tag
        // screen.
        HomeTest.pick(home, R.string.join_group);
        Intent join = shadowOf(home).getNextStartedActivity();
        assertEquals(JoinTagActivity.class.getName(), join.getComponent().getClassName());
        return Robolectric.buildActivity(JoinTagActivity.class, join).setup().get();
    }

    /**
     * Local lookup of a group by its id string; it returns null until the group is stored, which
     * the awaits rely on.
     */
    static ModelGroup group(String groupId) {
        return RepositoryHolder.Companion.getInstance().getModelGroupRepository().findById(UUID.fromString(groupId));
    }
}
