/*
 * Starts a one-to-one chat from the home menu. The new chat screen is filtered by a query, and the
 * matching colleague's row is tapped. That opens ActivityChatScreen titled with their name, and
 * the test sends a first message through the chat fragment. The recipient then logs in over the
 * HTTP API, and the test polls their chat list until the message appears. The helpers read names
 * from the list adapter, find a laid-out row and pull texts from a chat array.
 */
package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.ui.chat.ChatListFragment;
import com.callevik.android.staging.NewChatActivity;
import com.fasterxml.jackson.databind.JsonNode;
import com.png.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Job 16: start a new chat: find a colleague by name, open the chat with them, send the first message. */
@RunWith(RobolectricTestRunner.class)
public class NewChatTest {

    /**
     * The sender's user id; the recipient uses it in the URL to fetch their chats with the sender.
     */
    static final String ASHA = "a1b2c3d4-0001-4000-8000-000000000001";

    @Rule
    public Backend backend = new Backend();

    @Test
    public void findColleagueAndSendThemAMessage() {
        // home's menu opens the new chat screen (the groups tab's own button to it is always hidden)
        ActivityAssociatedUserAndGroupList home = Robolectric.buildActivity(ActivityAssociatedUserAndGroupList.class,
                SignIn.as(backend, "+919800000001", "secret11")).setup().get();
        // HomeTest.pick selects the options-menu item with this title on the home screen.
        HomeTest.pick(home, R.string.start_a_new_chat);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(NewChatActivity.class.getName(), open.getComponent().getClassName());
        NewChatActivity activity = Robolectric.buildActivity(NewChatActivity.class, open).setup().visible().get();
        ListView list = activity.findViewById(R.id.list);

        // The query callback is called directly instead of typing into the search view.
        activity.onQueryTextChange("ravi");
        Backend.await(() -> names(list).contains("Ravi Field"));
        // A colleague whose name does not match "ravi" must be filtered out; the failure message
        // prints the whole list.
        assertTrue(names(list).toString(), !names(list).contains("Meena New"));
        Tap.on(row(list, "Ravi Field"));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityChatScreen.class.getName(), next.getComponent().getClassName());
        // ChatConversationTest.open builds the chat screen from the captured intent.
        ActivityChatScreen screen = ChatConversationTest.open(next);
        assertEquals("Ravi Field", screen.getTitle().toString());
        // The chat fragment and its view appear after the screen has set up, so the compose field
        // is read only after this wait.
        Backend.await(() -> screen.getChatListFragment() != null && screen.getChatListFragment().getView() != null);
        ChatListFragment chats = screen.getChatListFragment();
        ((EditText) chats.getView().findViewById(R.id.popup_ed_one_to_one)).setText("Hello Ravi");
        Tap.on(chats.sendMessageButton);

        // The recipient logs in over the API; the await polls page 0 of their chats with the
        // sender until the message arrives.
        ServerClient ravi = ServerClient.login(backend, "+919800000002", "secret22");
        Backend.await(() -> texts(ravi.call("GET", "api/core/chat/all/" + ASHA + "/0", null)).contains("Hello Ravi"));
    }

    /**
     * Collects each chat's "text" field in order; a chat without that field gives an empty string.
     */
    static List<String> texts(JsonNode chats) {
        List<String> out = new ArrayList<>();
        for (JsonNode c : chats) out.add(c.path("text").asText());
        return out;
    }

    /**
     * Builds every row through the adapter's getView without a convertView, so it reads all items,
     * not only the rows on screen. Rows without an employee name view are skipped.
     */
    static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        ListAdapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            TextView name = a.getView(i, null, list).findViewById(R.id.tv_employee_name);
            if (name != null) out.add(name.getText().toString());
        }
        return out;
    }

    /** The list's row that shows this name, once the list has laid it out. */
    static View row(ListView list, String name) {
        View[] row = new View[1];
        Backend.await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView t = list.getChildAt(i).findViewById(R.id.tv_employee_name);
                if (t != null && name.equals(t.getText().toString())) row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        });
        return row[0];
    }
}
