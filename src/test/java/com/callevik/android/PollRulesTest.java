/*
 * Checks that the poll composer refuses each invalid poll with a toast and sends nothing. The test
 * signs in, then opens the group chat and the composer through the chat and poll tests' helpers,
 * and breaks one rule at a time. create and addOption reset the toast shadow before tapping, so
 * each returns only the message from its own tap, or null when there was none. At the end the
 * composer must still be open, and the server must hold no poll with the question used here.
 */
package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.ui.PollViewActivity;
import com.callevik.android.ui.chat.ChatListFragment;
import com.png.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The poll composer's rules: question, options (at least 2, at most 7, none blank) and an expiry at least 2 minutes ahead. */
@RunWith(RobolectricTestRunner.class)
public class PollRulesTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void pollBreakingARuleIsNotSent() {
        // A second user logs in straight to the server before the UI sign-in, so the test can
        // later read the group chat without going through the app.
        ServerClient ravi = ServerClient.login(backend, "+919800000002", "secret22");
        SignIn.as(backend, "+919800000001", "secret11");
        ChatListFragment chats = new ChatConversationTest().openGroupChat();
        PollViewActivity poll = PollsTest.openComposer(chats);
        RecyclerView options = poll.findViewById(R.id.add_option_list_view);

        // With no question, the question rule is the first one hit. Each later check fixes the
        // previous problem, so every toast belongs to exactly one rule.
        assertEquals(poll.getString(R.string.please_provide_question), create(poll));
        ((EditText) poll.findViewById(R.id.question_edit_view)).setText("Lunch venue?");
        assertEquals(poll.getString(R.string.options_are_empty), create(poll));
        // A blank option is refused when added, not only when the poll is created.
        assertEquals(poll.getString(R.string.please_fill_the_option), addOption(poll, ""));
        addOption(poll, "Canteen");
        assertEquals(poll.getString(R.string.At_least_2_optopns_are_needed), create(poll));
        addOption(poll, "Cafe");

        // an expiry picked for now is less than 2 minutes ahead
        Tap.on(poll.findViewById(R.id.expires_on));
        // The expiry tap opens one dialog, and accepting it opens another. Both are accepted
        // unchanged, which keeps an expiry close to the current time.
        Tap.on(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Tap.on(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(poll.getString(R.string.time_should_be_more_than_2_minutes), create(poll));

        // seven options at most: an eighth is refused
        for (String option : new String[]{"Dhaba", "Food court", "Rooftop", "Pantry", "Park"}) addOption(poll, option);
        assertEquals(7, options.getAdapter().getItemCount());
        // The eighth option gets the limit toast, and the adapter count stays at 7.
        assertEquals(poll.getString(R.string.option_cannot_be_more_than_7), addOption(poll, "Home"));
        assertEquals(7, options.getAdapter().getItemCount());

        assertFalse(poll.isFinishing());
        // null means no group chat on the server carries a poll titled "Lunch venue?".
        assertNull(PollsTest.serverPoll(ravi));
    }

    static String create(PollViewActivity poll) {
        // After the reset, getTextOfLatestToast returns null when the tap raised no toast.
        ShadowToast.reset();
        Tap.on(poll.findViewById(R.id.button_create_poll));
        return ShadowToast.getTextOfLatestToast();
    }

    static String addOption(PollViewActivity poll, String option) {
        ShadowToast.reset();
        ((EditText) poll.findViewById(R.id.add_option_edit_text)).setText(option);
        Tap.on(poll.findViewById(R.id.add_option_text_view));
        return ShadowToast.getTextOfLatestToast();
    }
}
