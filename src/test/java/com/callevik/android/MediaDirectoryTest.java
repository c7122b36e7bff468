/*
 * Exercises a group's media folders from the group chat. It signs in, taps the chat's media
 * directory icon, and replays the started intent to build AddDirectoryActivity. It creates a
 * folder through the empty-state dialog and checks the server store, the on-screen list and the
 * local repository. It then deletes the folder through the long-press menu and checks that all
 * three are empty again. The helpers lay out the list and read folder names off its attached rows.
 */
package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.mediaDirectory.AddDirectoryActivity;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.ui.chat.ChatListFragment;
import com.png.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.UUID;

import server.FeedStoreAccess;

/** Job 37: the group's media folders, opened from the group chat: a super admin creates a folder and deletes it. */
@RunWith(RobolectricTestRunner.class)
public class MediaDirectoryTest {

    /**
     * The server store and the local repository are both queried with this group id, so the checks
     * only see the new folder if it is the group of the opened chat.
     */
    static final String GROUP = "9d0e1f20-1111-4222-8333-444455556666";

    @Rule
    public Backend backend = new Backend();

    @Test
    public void superAdminCreatesAndDeletesAFolder() throws Exception {
        SignIn.as(backend, "+919800000001", "secret11");
        // the group chat's media directory button
        ChatListFragment chats = new ChatConversationTest().openGroupChat();
        View folders = chats.getView().findViewById(R.id.media_directory_icon);
        // The icon becomes visible only after the chat has loaded, so the test waits for it before
        // tapping.
        Backend.await(() -> folders.getVisibility() == View.VISIBLE);
        Tap.on(folders);
        AddDirectoryActivity screen = Robolectric.buildActivity(AddDirectoryActivity.class,
                FormsListTest.next(chats.getActivity(), AddDirectoryActivity.class)).setup().visible().get();
        RecyclerView list = screen.findViewById(R.id.mediaDirectoryList);
        // the layout shows the button from the start; it works once the member has loaded
        Backend.await(() -> screen.findViewById(R.id.empty_button).getVisibility() == View.VISIBLE && screen.findViewById(R.id.empty_button).hasOnClickListeners());

        Tap.on(screen.findViewById(R.id.empty_button));
        // The name dialog is a support DialogFragment, and its dialog exists only after the
        // fragment has been shown.
        DialogFragment ask = awaitDialog(screen);
        ((EditText) ask.getDialog().findViewById(R.id.editText)).setText("Training guides");
        Tap.on(ask.getDialog().findViewById(R.id.action_btn_task));
        // The folder is checked on the server first and then in the list, since the list shows it
        // only after the server call returns.
        Backend.await(() -> FeedStoreAccess.directoryNames(backend.server.getStore(), GROUP).contains("Training guides"));
        Backend.await(() -> names(list).contains("Training guides"));
        // A row stretched to the list's height would fail this; a quarter of the height leaves
        // room for an ordinary row.
        assertTrue("a folder's row wraps its content", rowNamed(list, "Training guides").getHeight() < list.getHeight() / 4);
        assertFalse("the empty state's button goes once a folder exists", screen.findViewById(R.id.empty_button).isShown());
        assertEquals(1, RepositoryHolder.Companion.getInstance().getModelMediaDirectoryRepository().findByGroupId(UUID.fromString(GROUP)).size());

        // a long press on the folder offers to delete it
        Tap.shown(rowNamed(list, "Training guides").findViewById(R.id.mediaNameLayout)).performLongClick();
        // The delete menu is looked up through the platform fragment manager, not the support one,
        // and the test waits until its view exists.
        Backend.await(() -> screen.getFragmentManager().findFragmentByTag("spinnerFragment") != null
                && screen.getFragmentManager().findFragmentByTag("spinnerFragment").getView() != null);
        ListView items = screen.getFragmentManager().findFragmentByTag("spinnerFragment").getView().findViewById(R.id.simpleListView);
        // Tap.shown checks that the first item is on screen, and item 0 of the menu is the one
        // that deletes the folder.
        items.performItemClick(Tap.shown(items.getChildAt(0)), 0, 0);
        Backend.await(() -> FeedStoreAccess.directoryNames(backend.server.getStore(), GROUP).isEmpty());
        Backend.await(() -> names(list).isEmpty());
        assertTrue(RepositoryHolder.Companion.getInstance().getModelMediaDirectoryRepository().findByGroupId(UUID.fromString(GROUP)).isEmpty());
    }

    /**
     * Waits until some DialogFragment has a created dialog, then returns the first DialogFragment
     * the support manager lists. If there are several, this may not be the one the wait saw.
     */
    static DialogFragment awaitDialog(AddDirectoryActivity screen) {
        Backend.await(() -> screen.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null));
        return (DialogFragment) screen.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof DialogFragment).findFirst().get();
    }

    /**
     * Frames the list first so that rows are bound, then scans only the attached children. A row
     * outside the laid-out area, or a missing name, gives null.
     */
    static View rowNamed(RecyclerView list, String name) {
        FeedPostsTest.frame(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.mediaDirectoryName);
            if (t != null && name.equals(t.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    /**
     * Collects the names of attached rows in display order. Children without a mediaDirectoryName
     * view are skipped, so the result can be shorter than the child count.
     */
    static List<String> names(RecyclerView list) {
        FeedPostsTest.frame(list);
        List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.mediaDirectoryName);
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }
}
