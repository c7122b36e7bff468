/*
 * Exercises the super admin's money screens for the seed group chat: a member's ledger, fed from
 * its add and deduct screens and from a payment bubble in the chat; the members screen's paged
 * payment statement and ledger history; a cash payment shown as pending; and a plain member who
 * sees none of these. Data is posted through ServerClient as each user would send it. Each screen
 * is built from the intent the previous one started, and results are handed back with
 * receiveResult. Balances are checked both as shown text and through the server's ledger total.
 */
package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.models.ModelChat;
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

import java.util.List;
import java.util.Map;
import java.util.UUID;

import server.TrackerStoreAccess;


/**
 * Job 44: a super admin opens a member's ledger from the member's options on the group members screen, adds an amount
 * given and one received there and sees the balance; an entry is added from a payment chat too. The members screen's
 * menu lists the group's payments, a page at a time, and its ledger history. Both are a super admin's.
 */
@RunWith(RobolectricTestRunner.class)
public class LedgerTest {

    @Rule
    public Backend backend = new Backend();

    /**
     * Used as a string because it goes straight into request paths and request bodies.
     */
    static final String RAVI = "a1b2c3d4-0002-4000-8000-000000000002";   // Ravi Field in the seed

    @Test
    public void ledgerOfAMemberTakesEntriesAndShowsTheBalance() throws Exception {
        // a payment Ravi sends in the group chat
        ServerClient.login(backend, "+919800000002", "secret22").call("POST", "api/core/chat/group", Map.of("groupId", ChatConversationTest.GROUP,
                "text", "{\"amount\":250,\"currency\":\"INR\",\"message\":\"Fuel refund\"}", "type", "PAYMENT", "mode", "CHAT", "hash", UUID.randomUUID().toString()));
        // The super admin signs in only after the payment has been posted.
        SignIn.as(backend, "+919800000001", "secret11");
        ChatConversationTest conversation = new ChatConversationTest();
        conversation.openGroupChat();
        ActivityGroupMembers members = Robolectric.buildActivity(ActivityGroupMembers.class, GroupsTest.membersOf(conversation.controller.get()).intent).setup().get();
        Tap.on(GroupsTest.optionsOf(members, "Ravi Field").findViewById(R.id.member_ledger_text_view));
        // FormsListTest.next yields the intent the members screen started for LedgerActivity.
        // visible() attaches the ledger so its list lays out.
        LedgerActivity ledger = Robolectric.buildActivity(LedgerActivity.class, FormsListTest.next(members, LedgerActivity.class)).setup().visible().get();
        TextView total = ledger.findViewById(R.id.totalAmount);
        // The balance is shown as a double's text, starting at "0.0".
        Backend.await(() -> "0.0".equals(total.getText().toString()));

        // an amount given (with a remark), then one received, through the ledger's add and deduct screens: the balance is reloaded
        enter(ledger, R.id.activity_ledger_btn_add, "500", "Advance for fuel");
        // 0 plus 500 given gives "500.0". The deduct screen then takes "120" as an amount
        // received: 500 minus 120 gives "380.0".
        Backend.await(() -> "500.0".equals(total.getText().toString()));
        enter(ledger, R.id.activity_ledger_btn_deduct, "120", "");
        Backend.await(() -> "380.0".equals(total.getText().toString()));
        RecyclerView list = ledger.findViewById(R.id.groupMemberList);
        // The two entries are awaited as adapter items before their texts are read.
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertTrue(Seed.texts(list).toString(), Seed.texts(list).contains("Advance for fuel"));
        // the deduction is listed as one, with its minus sign
        assertTrue(Seed.texts(list).toString(), Seed.texts(list).stream().anyMatch(t -> t.endsWith("-120.0")));

        // the payment Ravi sent in the group chat (opened again, in front): its bubble's "Add to ledger" opens the add
        // screen with its amount
        ChatListFragment chats = conversation.openGroupChat();
        ActivityChatScreen screen = conversation.controller.get();
        // The reopened chat loads its messages asynchronously, so the PAYMENT message is awaited
        // before it is looked up.
        Backend.await(() -> chats.getChats().stream().anyMatch(c -> "PAYMENT".equals(c.getType())));
        ModelChat payment = chats.getChats().stream().filter(c -> "PAYMENT".equals(c.getType())).findFirst().get();
        RecyclerView bubbles = chats.getView().findViewById(R.id.chat_recycle_view);
        ChatConversationTest.row(chats, payment);
        bubbles.requestLayout();   // back to the screen's size, scrolled to the payment's tap target
        bubbles.scrollToPosition(chats.getChats().indexOf(payment));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The view holder exists only after the scroll and the idle pass; parent_layout is the
        // bubble's tap target.
        android.view.View bubble = bubbles.findViewHolderForAdapterPosition(chats.getChats().indexOf(payment)).itemView.findViewById(R.id.parent_layout);
        // With immediate set to true, the bubble's whole area is brought into view at once, so the
        // tap lands on it.
        bubble.requestRectangleOnScreen(new android.graphics.Rect(0, 0, bubble.getWidth(), bubble.getHeight()), true);
        Tap.on(bubble);
        // The tap on the bubble opens its options; picking ADD_LEDGER starts the add screen for a
        // result.
        ChatConversationTest.pickOption(screen, screen.ADD_LEDGER);
        ShadowActivity.IntentForResult fromChat = ChatConversationTest.nextForResult(screen, AlterLedgerActivity.class.getName());
        AlterLedgerActivity paid = Robolectric.buildActivity(AlterLedgerActivity.class, fromChat.intent).setup().get();
        // The add screen is filled with the payment's 250, shown as "250.0".
        assertEquals("250.0", ((EditText) paid.findViewById(R.id.ledger_amount)).getText().toString());
        Tap.on(paid.findViewById(R.id.ledger_submit));
        Backend.await(paid::isFinishing);
        ServerClient asha = ServerClient.login(backend, "+919800000001", "secret11");
        // The server's total for the member is 380 plus 250, which gives 630; JSON doubles make an
        // exact delta of 0 possible.
        assertEquals(630.0, asha.call("GET", "api/core/ledger/total/" + ChatConversationTest.GROUP + "/" + RAVI, null).asDouble(), 0);
        // back on the chat screen the payment's bubble tells that it is in the ledger
        shadowOf(screen).receiveResult(fromChat.intent, shadowOf(paid).getResultCode(), shadowOf(paid).getResultIntent());
        // The payment is looked up in getChats again, and its row is awaited until it shows the
        // already-added text.
        Backend.await(() -> Seed.texts(ChatConversationTest.row(chats, chats.getChats().stream().filter(c -> "PAYMENT".equals(c.getType()))
                .findFirst().get())).contains(screen.getString(R.string.already_added_to_ledger)));
    }

    @Test
    public void membersScreenMenuListsTheGroupsPaymentsAndLedgerHistory() throws Exception {
        ServerClient ravi = ServerClient.login(backend, "+919800000002", "secret22");
        // a payment only started at the gateway is left out of the statement
        ravi.call("POST", "api/core/payment", Map.of("groupId", ChatConversationTest.GROUP, "amount", 99, "currency", "INR", "mode", "ONLINE", "status", "INITIALIZED"));
        // 26 paid ones, the oldest of 250, a second apart: more than one page
        for (int i = 0; i < 26; i++) {
            // i == 0 posts 250 and the other 25 post 10, which makes 26 successful payments.
            ravi.call("POST", "api/core/payment", Map.of("groupId", ChatConversationTest.GROUP, "amount", i == 0 ? 250 : 10, "currency", "INR", "mode", "CASH", "status", "SUCCESS"));
        }
        List<ObjectNode> stored = TrackerStoreAccess.payments(backend.server.getStore(), ChatConversationTest.GROUP);
        // The store's timestamps are rewritten in list order: index i gets now minus (60 − i)
        // seconds, so index 0 is 60 s back, index 1 is 59 s back, and so on, a second apart.
        for (int i = 0; i < stored.size(); i++) stored.get(i).put("timestamp", System.currentTimeMillis() - (60 - i) * 1000L);
        ServerClient asha = ServerClient.login(backend, "+919800000001", "secret11");
        // Two ledger entries, one given and one received as a negative amount, for the history
        // screen.
        asha.call("POST", "api/core/ledger", Map.of("groupId", ChatConversationTest.GROUP, "userId", RAVI, "amount", 500, "remarks", "Advance for fuel"));
        asha.call("POST", "api/core/ledger", Map.of("groupId", ChatConversationTest.GROUP, "userId", RAVI, "amount", -120, "remarks", "Toll receipts"));
        ActivityGroupMembers members = membersScreen("+919800000001", "secret11");

        AccountStatementActivity payments = Robolectric.buildActivity(AccountStatementActivity.class, fromMenu(members, R.string.payment_history, AccountStatementActivity.class)).setup().visible().get();
        RecyclerView paid = payments.findViewById(R.id.groupMemberList);
        // The load-more button is not shown before the statement has loaded.
        assertFalse(payments.findViewById(R.id.loadMoreLayout).findViewById(R.id.loadMoreButton).isShown());
        // a full page and the load-more row under it, whose button brings the older ones
        Backend.await(() -> paid.getAdapter().getItemCount() == 25);
        // The 250 payment, the first success posted, is not on the first page.
        assertFalse(Seed.texts(paid).contains("INR250.0"));
        paid.requestLayout();   // back to the screen's size (Seed.texts laid every row out), scrolled to the footer
        // Position 24 is the footer; it is scrolled into view and laid out before its button is
        // tapped.
        paid.scrollToPosition(24);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Tap.on(paid.findViewHolderForAdapterPosition(24).itemView.findViewById(R.id.loadMoreButton));
        // 27 items are the 26 successful payments plus the footer; the started-only payment stays
        // out.
        Backend.await(() -> paid.getAdapter().getItemCount() == 27);
        List<String> shown = Seed.texts(paid);
        // The older page brings the 250 payment, with the payer's name and its status.
        assertTrue(shown.toString(), shown.contains("Ravi Field") && shown.contains("INR250.0") && shown.contains("SUCCESS"));

        AllKhataAccountHistoryActivity history = Robolectric.buildActivity(AllKhataAccountHistoryActivity.class, fromMenu(members, R.string.khata_history_title, AllKhataAccountHistoryActivity.class)).setup().visible().get();
        RecyclerView entries = history.findViewById(R.id.ledger_list);
        // The history lists the two entries posted above.
        Backend.await(() -> entries.getAdapter() != null && entries.getAdapter().getItemCount() == 2);
        shown = Seed.texts(entries);
        assertTrue(shown.toString(), shown.contains("Advance for fuel") && shown.contains("Toll receipts"));
    }

    @Test
    public void theStatementShowsACashPaymentTheServerKeepsAsPending() throws Exception {
        // Ravi pays 250 cash on delivery: the server records it with status PENDING
        ServerClient.login(backend, "+919800000002", "secret22").call("POST", "api/core/payment/cod/250/" + ChatConversationTest.GROUP, null);
        ActivityGroupMembers members = membersScreen("+919800000001", "secret11");
        AccountStatementActivity payments = Robolectric.buildActivity(AccountStatementActivity.class, fromMenu(members, R.string.payment_history, AccountStatementActivity.class)).setup().visible().get();
        RecyclerView paid = payments.findViewById(R.id.groupMemberList);
        // Both one item and its laid-out view holder are awaited, because the status view is read
        // from that holder.
        Backend.await(() -> paid.getAdapter().getItemCount() == 1 && paid.findViewHolderForAdapterPosition(0) != null);
        TextView status = paid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_account_statement_status);
        assertTrue("the cash payment's row shows its status", status.isShown());
        assertEquals("the cash payment's row shows its status as the server gave it", "PENDING", status.getText().toString());
        // The amount column shows "250.0" without the currency prefix seen for online payments.
        assertTrue("the row shows the amount: " + Seed.texts(paid), Seed.texts(paid).contains("250.0"));
    }

    @Test
    public void aMemberWhoIsNoSuperAdminGetsNeitherLedgerNorStatements() throws Exception {
        // RAVI, a plain member, opens the members screen.
        ActivityGroupMembers members = membersScreen("+919800000002", "secret22");
        android.app.Dialog options = GroupsTest.optionsOf(members, "Asha Admin");
        // The ledger option is hidden for a member who is no super admin.
        assertEquals(android.view.View.GONE, options.findViewById(R.id.member_ledger_text_view).getVisibility());
        // no tracker of the group is stored: no route either
        assertEquals(android.view.View.GONE, options.findViewById(R.id.member_route_text_view).getVisibility());
        org.robolectric.fakes.RoboMenu menu = new org.robolectric.fakes.RoboMenu(members);
        members.onCreateOptionsMenu(menu);
        // Filling a RoboMenu adds no items at all, so the statements and history are out of reach
        // too.
        assertEquals(0, menu.size());
    }

    /** The user signs in and opens the group chat's members screen. */
    private ActivityGroupMembers membersScreen(String phone, String password) {
        // Signs in, opens the seed group's chat, and builds the members screen from the intent its
        // toolbar tap started.
        SignIn.as(backend, phone, password);
        ChatConversationTest conversation = new ChatConversationTest();
        conversation.openGroupChat();
        return Robolectric.buildActivity(ActivityGroupMembers.class, GroupsTest.membersOf(conversation.controller.get()).intent).setup().get();
    }

    /** Picks the item with this title in the members screen's menu, which starts this screen. */
    static android.content.Intent fromMenu(ActivityGroupMembers members, int title, Class<?> screen) {
        HomeTest.pick(members, title);
        // pick selects the menu item; FormsListTest.next returns the intent it started for the
        // given screen.
        return FormsListTest.next(members, screen);
    }

    /** Taps the ledger's add or deduct button, enters the amount and remark on the screen it opens and hands its result back. */
    static void enter(LedgerActivity ledger, int button, String amount, String remark) {
        Tap.on(ledger.findViewById(button));
        // Add and deduct both start AlterLedgerActivity for a result, and the captured intent
        // builds it.
        ShadowActivity.IntentForResult open = shadowOf(ledger).getNextStartedActivityForResult();
        AlterLedgerActivity entry = Robolectric.buildActivity(AlterLedgerActivity.class, open.intent).setup().get();
        ((EditText) entry.findViewById(R.id.ledger_amount)).setText(amount);
        ((EditText) entry.findViewById(R.id.ledger_remark)).setText(remark);
        Tap.on(entry.findViewById(R.id.ledger_submit));
        // The entry screen finishes once the server has saved the entry.
        Backend.await(entry::isFinishing);
        // Handing the result back makes the ledger reload; callers await the new balance.
        shadowOf(ledger).receiveResult(open.intent, shadowOf(entry).getResultCode(), shadowOf(entry).getResultIntent());
    }
}
