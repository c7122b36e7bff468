package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.models.ModelChat;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.ui.chat.ChatListFragment;
import com.callevik.android.ui.chat.searchfilter.SearchFilterFragment;
import com.png.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Job 18: search the group's chats for a word; narrow the search by message type in the filter dialog. */
@RunWith(RobolectricTestRunner.class)
public class ChatSearchTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void searchHighlightsMatchesAndTheFilterNarrowsThem() {
        ServerClient ravi = ServerClient.login(backend, "+919800000002", "secret22");
        post(ravi, "Pump is leaking", "TEXT");
        post(ravi, "Gate code 4411", "TEXT");
        post(ravi, "Pump manual at http://docs.example/pump", "LINK");
        SignIn.as(backend, "+919800000001", "secret11");
        // the chats reach the device with the first data load (its notifications are handled after SignIn returns)
        Backend.await(() -> stored("Pump is leaking") && stored("Gate code 4411") && stored("Pump manual at http://docs.example/pump"));
        ChatConversationTest conversation = new ChatConversationTest();
        ChatListFragment chats = conversation.openGroupChat();
        ActivityChatScreen screen = conversation.controller.get();
        Backend.await(() -> ChatConversationTest.texts(chats).containsAll(List.of("Pump is leaking", "Gate code 4411", "Pump manual at http://docs.example/pump")));
        Backend.await(() -> chats.getChatRecyclerView().getChildCount() == 3);   // the rows are on the screen (the list tells the screen which)

        // the toolbar's search: type "pump" and search
        assertTrue(screen.toolbar.getMenu().findItem(R.id.button_filter).isVisible());
        shadowOf(screen).clickMenuItem(R.id.button_filter);
        SearchView search = screen.getWindow().getDecorView().findViewById(R.id.search_view);
        // the match found is scrolled to and highlighted with a 3 s fade, after which the app clears its highlight; a
        // frame does not move the test's clock on (Robolectric's default would play the fade within one idle)
        ShadowChoreographer.setPaused(true);
        search.setQuery("pump", true);
        Backend.await(() -> highlighted(chats).size() == 1);
        assertEquals(List.of("Pump is leaking"), highlighted(chats));
        assertEquals("the composer gives way to the search", View.GONE, chats.mBottomViewLinearLayout.getVisibility());

        // the filter icon: only links
        clearHighlights(chats);
        Tap.on(screen.getWindow().getDecorView().findViewById(R.id.filter_imageview));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        SearchFilterFragment filter = (SearchFilterFragment) screen.getSupportFragmentManager().findFragmentByTag("SearchFilterFragment");
        Backend.await(() -> SubmitFormTest.field(filter.getDialog().getWindow().getDecorView(), "t") != null);
        SubmitFormTest.field(filter.getDialog().getWindow().getDecorView(), "t").setValue(new ArrayList<>(List.of("LINK")));
        Tap.on(((AlertDialog) filter.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Backend.await(() -> highlighted(chats).size() == 1);
        assertEquals(List.of("Pump manual at http://docs.example/pump"), highlighted(chats));
        assertEquals(List.of("LINK"), chats.chatSearchFilter.getTypeList());
    }

    @Test
    public void theFormFilterSheetShowsTheFiltersOfTheGroupsForm() {
        SignIn.as(backend, "+919800000001", "secret11");
        ChatConversationTest conversation = new ChatConversationTest();
        conversation.openGroupChat().openFilterSheet();
        List<String> shown = ReportsTest.texts(formFilterSheet(conversation));
        assertTrue(shown.toString(), shown.containsAll(List.of("Status", "Priority", "Site", "Visitors", "Notes", "Apply")));
    }

    @Test
    public void aSectionPickedInTheFormFilterSheetShowsItsFields() {
        // the form has a section of fields
        com.fasterxml.jackson.databind.node.ObjectNode schema = (com.fasterxml.jackson.databind.node.ObjectNode)
                server.CreateFormStoreAccess.formNamed(backend.server.getStore(), "Site visit").path("schema");
        schema.withArray("order").add("checks");
        com.fasterxml.jackson.databind.node.ObjectNode checks = schema.with("properties").putObject("checks")
                .put("type", "object").put("description", "section").put("title", "Checks");
        checks.putArray("order").add("gate");
        checks.putObject("properties").putObject("gate").put("type", "string").put("description", "textfield").put("title", "Gate");
        SignIn.as(backend, "+919800000001", "secret11");
        ChatConversationTest conversation = new ChatConversationTest();
        conversation.openGroupChat().openFilterSheet();
        tapField(conversation, "Checks");
        List<String> shown = ReportsTest.texts(formFilterSheet(conversation));
        assertTrue(shown.toString(), shown.contains("Gate"));
    }

    @Test
    public void eachFilterColumnKeepsOneDividerAsOtherFieldsArePicked() {
        SignIn.as(backend, "+919800000001", "secret11");
        ChatConversationTest conversation = new ChatConversationTest();
        conversation.openGroupChat().openFilterSheet();
        tapField(conversation, "Priority");
        tapField(conversation, "Visitors");
        RecyclerView columns = formFilterSheet(conversation).findViewById(R.id.recycler_view_filter_column);
        for (int i = 0; i < columns.getChildCount(); i++) {
            assertEquals(1, ((RecyclerView) columns.getChildAt(i).findViewById(R.id.recycler_view_filter_column)).getItemDecorationCount());
        }
    }

    @Test
    public void aMinusSignTypedFirstInTheVisitorsRangeIsTakenAsNoNumberYet() {
        SignIn.as(backend, "+919800000001", "secret11");
        ChatConversationTest conversation = new ChatConversationTest();
        conversation.openGroupChat().openFilterSheet();
        tapField(conversation, "Visitors");
        EditText min = formFilterSheet(conversation).findViewById(R.id.min_value);
        min.setText("-");
        min.setText("-5");
        assertEquals("-5", min.getText().toString());
    }

    /** Taps the row of the field (or section) with this title in the form filter sheet's first column. */
    static void tapField(ChatConversationTest conversation, String title) {
        ArrayList<View> label = new ArrayList<>();
        formFilterSheet(conversation).findViewsWithText(label, title, View.FIND_VIEWS_WITH_TEXT);
        Tap.on((View) label.get(0).getParent());
    }

    /** The form filter sheet that the chat list opened, laid out. */
    static View formFilterSheet(ChatConversationTest conversation) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((androidx.fragment.app.DialogFragment) conversation.controller.get().getSupportFragmentManager()
                .findFragmentByTag("FilterBottomSheetFragment")).getDialog().getWindow().getDecorView();
    }

    static void post(ServerClient client, String text, String type) {
        client.call("POST", "api/core/chat/group", Map.of("groupId", ChatConversationTest.GROUP, "text", text, "type", type, "mode", "CHAT",
                "hash", UUID.randomUUID().toString()));
    }

    static boolean stored(String text) {
        try {
            return !RepositoryHolder.Companion.getInstance().getModelChatRepository().getDao().queryForEq("text", text).isEmpty();
        } catch (java.sql.SQLException e) {
            throw new AssertionError(e);
        }
    }

    static List<String> highlighted(ChatListFragment chats) {
        List<String> out = new ArrayList<>();
        for (ModelChat c : chats.getChats()) if (c.showHighlight()) out.add(c.getText());
        return out;
    }

    static void clearHighlights(ChatListFragment chats) {
        for (ModelChat c : chats.getChats()) c.setHighlight(false);
    }
}
