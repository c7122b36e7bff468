/*
 * Creates a second group on the server with a password-protected tag, then types tags into one
 * join screen one after another. Each refused attempt is checked by its toast, and by the user
 * still being outside the group, until the right password is given. The screen, its fields and its
 * button are reused across the steps, so each step starts from the state the previous one left.
 */
package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.png.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.GroupStoreAccess;

/** Joining by tag: a tag with a space, an unknown tag, a protected tag without or with a wrong password, then the right one. */
@RunWith(RobolectricTestRunner.class)
public class JoinTagRulesTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void refusedTagsLeaveTheUserOutUntilThePasswordIsRight() {
        // addGroup returns the new group's id; the phone number given names the owner.
        String south = GroupStoreAccess.addGroup(backend.server.getStore(), "South Region", "+919800000001");
        // The tag is linked to the new group and protected by a password.
        GroupStoreAccess.addTag(backend.server.getStore(), "SOUTH2", south, "gate42");
        JoinTagActivity join = JoinTagTest.open(SignIn.as(backend, "+919800000002", "secret22"));
        TextView joinButton = join.findViewById(R.id.tag_tv_continue);
        EditText tag = join.findViewById(R.id.tag_et_tag_name);

        tag.setText("SOUTH 2");
        Tap.on(joinButton);
        // String.valueOf turns a missing toast into the text "null", so the comparison simply
        // fails and the await keeps polling.
        Backend.await(() -> join.getString(R.string.space_not_allowed).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        tag.setText("WEST9");
        Tap.on(joinButton);
        // A tag the server does not know brings the server's own message as a toast.
        Backend.await(() -> ShadowToast.showedToast("No such tag"));

        // a protected tag (the server answers 401): the user stays signed in and the screen asks for its password and waits for one
        tag.setText("SOUTH2");
        Tap.on(joinButton);
        Backend.await(() -> join.findViewById(R.id.tag_ll_tagPassword).getVisibility() == View.VISIBLE);
        assertTrue(ShadowToast.showedToast("This tag is protected by a password"));
        // The button stays disabled while the password field is empty, and typing a password
        // enables it again.
        assertFalse(joinButton.isEnabled());
        assertTrue(ApplicationFile.getInstance().getSessionManager().hasLoggedInUser());
        EditText password = join.findViewById(R.id.tag_et_tag_password);
        password.setText("gate");
        assertTrue(joinButton.isEnabled());
        Tap.on(joinButton);
        Backend.await(() -> ShadowToast.showedToast("The tag's password is not correct"));
        // A wrong password adds no membership on the server and shows no success panel.
        assertNull(GroupStoreAccess.member(backend.server.getStore(), south, GroupsTest.RAVI.toString()));
        assertFalse(join.findViewById(R.id.tag_ll_tag_success_message).getVisibility() == View.VISIBLE);

        password.setText("gate42");
        Tap.on(joinButton);
        // The right password, typed into the same field, finally leads to the success panel and a
        // membership for RAVI.
        Backend.await(() -> join.findViewById(R.id.tag_ll_tag_success_message).getVisibility() == View.VISIBLE);
        assertNotNull(GroupStoreAccess.member(backend.server.getStore(), south, GroupsTest.RAVI.toString()));
    }
}
