package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.forwardMessage.ActivityForwardMessage;
import com.callevik.android.forwardMessage.ForwardActivity;
import com.callevik.android.forwardMessage.SelectedMember;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.ui.chat.ChatListFragment;
import com.fasterxml.jackson.databind.JsonNode;
import com.png.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Job 17: forward a chat from the selection bar: pick the target group, and the chat screen sends the chat there. */
@RunWith(RobolectricTestRunner.class)
public class ForwardMessageTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void forwardAChatToAnotherGroup() {
        ServerClient ravi = ServerClient.login(backend, "+919800000002", "secret22");
        ravi.call("POST", "api/core/chat/group", Map.of("groupId", ChatConversationTest.GROUP, "text", "Gate code 4411",
                "type", "TEXT", "mode", "CHAT", "hash", UUID.randomUUID().toString()));
        ServerClient asha = ServerClient.login(backend, "+919800000001", "secret11");
        String east = asha.call("POST", "api/core/group", Map.of("name", "East Team", "type", "OPEN",
                "companyId", FeedPostsTest.COMPANY, "membersToBeAdded", List.of())).get("groupId").asText();
        SignIn.as(backend, "+919800000001", "secret11");
        ChatListFragment chats = new ChatConversationTest().openGroupChat();
        Backend.await(() -> ChatConversationTest.texts(chats).contains("Gate code 4411"));

        // long-press the chat, Forward on the selection bar: the picker opens for a result
        ActivityChatScreen screen = (ActivityChatScreen) chats.getActivity();
        ChatConversationTest.longPress(chats, ChatConversationTest.find(chats, "Gate code 4411"));
        screen.actionMode.getMenu().performIdentifierAction(R.id.forward, 0);
        ShadowActivity.IntentForResult forward = ChatConversationTest.nextForResult(screen, ActivityForwardMessage.class.getName());
        ActivityForwardMessage activity = Robolectric.buildActivity(ActivityForwardMessage.class, forward.intent).setup().visible().get();
        Backend.await(() -> activity.groupsFragment != null && activity.groupsFragment.getView() != null);
        RecyclerView groups = activity.groupsFragment.getView().findViewById(R.id.recyclerView);
        Backend.await(() -> HomeTest.rowNames(groups).contains("East Team"));
        Tap.on(groups.getChildAt(HomeTest.rowNames(groups).indexOf("East Team")));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(350));   // the row's clicks are debounced 300 ms
        assertEquals("East Team,", activity.<TextView>findViewById(R.id.activity_forward_message_selectedGroupsContacts).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_forward_message_forwards_layout).getVisibility());

        // the pick goes back to the chat screen, which sends the chat to East Team
        Tap.on(activity.findViewById(R.id.activity_forward_message_forwards));
        shadowOf(screen).receiveResult(forward.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        Backend.await(() -> {
            for (JsonNode c : asha.call("GET", "api/core/groups/chats/" + east, null)) if ("Gate code 4411".equals(c.path("text").asText())) return true;
            return false;
        });
    }

    /** The contacts-and-groups picker with a pick on each page: confirming returns the picks of both pages. */
    @Test
    public void confirmingThePickerReturnsThePicksOfEveryPage() {
        SignIn.as(backend, "+919800000001", "secret11");
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ArrayList<SelectedMember> picks = new ArrayList<>(List.of(new SelectedMember(GroupsTest.RAVI.toString(), "MODEL_CONTACT", "Ravi Field"),
                new SelectedMember(ChatConversationTest.GROUP, "MODEL_GROUP", "North Region")));
        ForwardActivity.startForResult(host, new ArrayList<>(List.of("MODEL_CONTACT", "MODEL_GROUP")), picks, 5, false);
        ForwardActivity picker = Robolectric.buildActivity(ForwardActivity.class, shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        picker.onConfirm();
        List<String> names = new ArrayList<>();
        for (Object m : (List<?>) shadowOf(picker).getResultIntent().getSerializableExtra("SELECTED_MEMBERS")) names.add(((SelectedMember) m).getEntityName());
        assertEquals(List.of("Ravi Field", "North Region"), names);
        // the contacts page's first search of the server ends within this test
        View contactsPage = picker.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.forward_view_pager + ":0").getView();
        Backend.await(() -> contactsPage.findViewById(R.id.search_api_progress_bar).getVisibility() == View.GONE);
    }
}
