/*
 * Checks the rules around creating, joining and leaving a group, on the screens and on the server.
 * The create wizard must refuse a blank name and keep DONE disabled while nobody is picked. The
 * add-member list must close at once when every contact is already a member. A contact with no
 * account must be refused by the server and stored nowhere. Leaving after a confirmation must
 * remove the membership and the group from the server, the device and the open chat. Results pass
 * between the built activities by hand, frame() lets layout run, and contact() builds a local
 * contact.
 */
package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.callevik.android.models.ModelContact;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.png.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.GroupStoreAccess;

import java.time.Duration;
import java.util.UUID;

/** The rules under creating, joining and leaving a group: what the screens refuse, what the server refuses, what each side holds. */
@RunWith(RobolectricTestRunner.class)
public class GroupRulesTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void wizardNeedsANameAndAMember() throws Exception {
        ActivityCreateGroup create = GroupsTest.openCreateGroup(backend);
        ViewPager pager = create.findViewById(R.id.view_pager);

        // a blank name: the user is told and stays on the details page
        ((EditText) create.findViewById(R.id.groupNameInput)).setText("   ");
        Tap.on(create.findViewById(R.id.button_next));
        assertEquals(create.getString(R.string.group_name_required), ShadowToast.getTextOfLatestToast());
        assertEquals(0, pager.getCurrentItem());

        // a name but nobody picked: DONE stays off and creates nothing; picking a colleague turns it on, un-picking off again
        ((EditText) create.findViewById(R.id.groupNameInput)).setText("East Team");
        GroupsTest.next(create);
        assertEquals(1, pager.getCurrentItem());
        // DONE is disabled as soon as the members page opens with nobody picked.
        assertFalse(create.findViewById(R.id.button_next).isEnabled());
        Backend.await(() -> create.findViewById(R.id.colleaguesList) != null);
        ListView colleagues = create.findViewById(R.id.colleaguesList);
        // Both clicks use the same index, so the second one drops the pick made by the first.
        int asha = Seed.texts(colleagues).indexOf("Asha Admin");
        shadowOf(colleagues).performItemClick(asha);
        frame();
        assertTrue(create.findViewById(R.id.button_next).isEnabled());
        shadowOf(colleagues).performItemClick(asha);
        frame();
        assertFalse(create.findViewById(R.id.button_next).isEnabled());
        // Tapping the disabled button and then draining the main looper runs any posted work. A
        // creation queued by the tap would therefore show up in the store check.
        Tap.on(create.findViewById(R.id.button_next));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(GroupStoreAccess.groupNamed(backend.server.getStore(), "East Team"));
        assertFalse(create.isFinishing());
    }

    @Test
    public void addListLeavesOutMembersAndTheServerRefusesAContactWithNoAccount() throws Exception {
        SignIn.as(backend, "+919800000001", "secret11");
        RepositoryHolder repos = RepositoryHolder.Companion.getInstance();
        ActivityChatScreen screen = (ActivityChatScreen) new ChatConversationTest().openGroupChat().getActivity();
        ActivityGroupMembers members = Robolectric.buildActivity(ActivityGroupMembers.class, GroupsTest.membersOf(screen).intent).setup().get();

        // Ravi, a phone contact, is already a member: there is no one to add
        repos.getModelContactRepository().saveContact(contact(GroupsTest.RAVI, "Ravi Field", "FRIEND"));
        Tap.on(members.findViewById(R.id.addMemberCardLayout));
        ActivityGroupMemberToAddList list = Robolectric.buildActivity(ActivityGroupMemberToAddList.class, shadowOf(members).getNextStartedActivity()).setup().get();
        assertEquals(list.getString(R.string.already_all_contact_are_included_in_group), ShadowToast.getTextOfLatestToast());
        // With nothing to offer, the list shows the toast and finishes itself on creation.
        assertTrue(list.isFinishing());

        // a contact whose number has no account is the only one offered; the server refuses them and no member is stored
        UUID stranger = UUID.randomUUID();
        repos.getModelContactRepository().saveContact(contact(stranger, "Old Number", "FRIEND"));
        Tap.on(members.findViewById(R.id.addMemberCardLayout));
        Intent pickIntent = shadowOf(members).getNextStartedActivity();
        ActivityGroupMemberToAddList list2 = Robolectric.buildActivity(ActivityGroupMemberToAddList.class, pickIntent).setup().get();
        ListView offered = list2.findViewById(R.id.contactsListView);
        assertEquals(1, offered.getAdapter().getCount());
        assertEquals("Old Number", list2.contacts.get(0).getName());
        Tap.shown(offered.getChildAt(0));
        shadowOf(offered).performItemClick(0);
        // Picking the only contact finishes the list, and its result is handed to the members
        // screen by hand.
        assertTrue(list2.isFinishing());
        shadowOf(members).receiveResult(pickIntent, shadowOf(list2).getResultCode(), shadowOf(list2).getResultIntent());
        // String.valueOf turns a missing toast into "null", so equals never throws while polling.
        Backend.await(() -> members.getString(R.string.oops_looks_like_you_are_not_a_registered_user).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertNull(repos.getModelGroupMemberRepository().findMember(Seed.GROUP, stranger));
        // Neither the local repository nor the server store may hold the refused contact.
        assertNull(GroupStoreAccess.member(backend.server.getStore(), Seed.GROUP.toString(), stranger.toString()));
        assertEquals(Activity.RESULT_OK, shadowOf(list2).getResultCode());
    }

    @Test
    public void theOnlyAdminLeavesAfterConfirming() throws Exception {
        SignIn.as(backend, "+919800000001", "secret11");
        RepositoryHolder repos = RepositoryHolder.Companion.getInstance();
        UUID asha = GroupsTest.ASHA;
        ActivityChatScreen screen = (ActivityChatScreen) new ChatConversationTest().openGroupChat().getActivity();
        org.robolectric.shadows.ShadowActivity.IntentForResult open = GroupsTest.membersOf(screen);
        ActivityGroupMembers members = Robolectric.buildActivity(ActivityGroupMembers.class, open.intent).setup().get();

        // saying no keeps everything; the code has no only-admin check, so yes takes her out on both sides
        Tap.on(members.findViewById(R.id.exitGroupCardLayout));
        // The latest dialog is the confirmation that the exit tap opened, and No leaves the
        // membership in place.
        Tap.on(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_NEGATIVE));
        assertFalse(members.isFinishing());
        assertTrue(GroupStoreAccess.member(backend.server.getStore(), Seed.GROUP.toString(), asha.toString()) != null);
        Tap.on(members.findViewById(R.id.exitGroupCardLayout));
        Tap.on(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE));
        // Finishing happens asynchronously after Yes, so it is awaited rather than asserted.
        Backend.await(members::isFinishing);
        assertNull(GroupStoreAccess.member(backend.server.getStore(), Seed.GROUP.toString(), asha.toString()));
        assertNull(repos.getModelGroupMemberRepository().findMember(Seed.GROUP, asha));
        // the group left goes from this device
        assertNull(repos.getModelGroupRepository().findById(Seed.GROUP));
        // the group's chat, which opened the members screen, closes too, and home, opened afresh, no longer lists it
        shadowOf(screen).receiveResult(open.intent, shadowOf(members).getResultCode(), shadowOf(members).getResultIntent());
        assertTrue(screen.isFinishing());
        // Home is built afresh, so its list is loaded after the leave.
        ActivityAssociatedUserAndGroupList home = Robolectric.buildActivity(ActivityAssociatedUserAndGroupList.class).setup().get();
        assertFalse(HomeTest.rowNames(home.findViewById(R.id.listview)).contains("North Region"));
    }

    /** A frame passes: the selected-members row is laid out (its adapter tells the wizard whether anyone is picked). */
    static void frame() {
        // Running 100 ms of main-looper time lets posted layout work run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static ModelContact contact(UUID userId, String name, String type) {
        ModelContact c = new ModelContact();
        c.setUserId(userId);
        c.setName(name);
        // hashCode % 10000 lies between -9999 and 9999, and abs gives 0 to 9999 with no padding.
        // For example, a hash of -123456 gives 3456, and a hash of 7 adds only "7".
        c.setPhone("+91980000" + Math.abs(userId.hashCode() % 10000));
        c.setType(type);
        return c;
    }
}
