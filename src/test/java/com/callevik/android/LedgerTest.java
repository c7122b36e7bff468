package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.types.ScreenNavigator;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.ui.chat.ChatListFragment;
import com.png.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;
import java.util.UUID;


/** Job 44: a group member's ledger lists the member's entries from the server and shows the balance; an entry is added from the ledger and from a payment chat. */
@RunWith(RobolectricTestRunner.class)
public class LedgerTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void ledgerListsTheMembersEntriesAndBalance() throws Exception {
        // a payment Ravi sends in the group chat
        ServerClient.login(backend, "+919800000002", "secret2").call("POST", "api/core/chat/group", Map.of("groupId", ChatConversationTest.GROUP,
                "text", "{\"amount\":250,\"currency\":\"INR\",\"message\":\"Fuel refund\"}", "type", "PAYMENT", "mode", "CHAT", "hash", UUID.randomUUID().toString()));
        SignIn.as(backend, "+919800000001", "secret1");
        String ravi = "a1b2c3d4-0002-4000-8000-000000000002";   // Ravi Field in the seed
        ServerClient asha = ServerClient.login(backend, "+919800000001", "secret1");
        asha.call("POST", "api/core/ledger", Map.of("groupId", ChatConversationTest.GROUP, "userId", ravi, "amount", 500,
                "type", "CREDIT", "remarks", "Advance for fuel"));
        asha.call("POST", "api/core/ledger", Map.of("groupId", ChatConversationTest.GROUP, "userId", ravi, "amount", 120,
                "type", "DEBIT", "remarks", "Toll receipts"));

        RepositoryHolder repos = RepositoryHolder.Companion.getInstance();
        ModelGroup group = repos.getModelGroupRepository().findById(UUID.fromString(ChatConversationTest.GROUP));
        ModelGroupMember member = repos.getModelGroupMemberRepository().findMember(UUID.fromString(ChatConversationTest.GROUP), UUID.fromString(ravi));
        // the member's ledger, opened as ScreenNavigator.openLedger opens it (its caller is missing)
        new ScreenNavigator().openLedger(group, member, ApplicationFile.getInstance());
        LedgerActivity ledger = Robolectric.buildActivity(LedgerActivity.class,
                FormsListTest.next(ApplicationFile.getInstance(), LedgerActivity.class)).setup().visible().get();

        RecyclerView list = ledger.findViewById(R.id.groupMemberList);
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        TextView total = ledger.findViewById(R.id.totalAmount);
        Backend.await(() -> "380.0".equals(total.getText().toString()));

        // an amount given through the add screen: back on the ledger, the balance is reloaded
        ledger.findViewById(R.id.activity_ledger_btn_add).performClick();
        ShadowActivity.IntentForResult add = shadowOf(ledger).getNextStartedActivityForResult();
        AlterLedgerActivity entry = Robolectric.buildActivity(AlterLedgerActivity.class, add.intent).setup().get();
        ((EditText) entry.findViewById(R.id.ledger_amount)).setText("100");
        entry.findViewById(R.id.ledger_submit).performClick();
        Backend.await(entry::isFinishing);
        shadowOf(ledger).receiveResult(add.intent, shadowOf(entry).getResultCode(), shadowOf(entry).getResultIntent());
        Backend.await(() -> "480.0".equals(total.getText().toString()));

        // the payment Ravi sent in the group chat: its bubble's "Add to ledger" opens the add screen with its amount
        ChatConversationTest conversation = new ChatConversationTest();
        ChatListFragment chats = conversation.openGroupChat();
        Backend.await(() -> chats.getChats().stream().anyMatch(c -> "PAYMENT".equals(c.getType())));
        ModelChat payment = chats.getChats().stream().filter(c -> "PAYMENT".equals(c.getType())).findFirst().get();
        ChatConversationTest.row(chats, payment).findViewById(R.id.parent_layout).performClick();
        ActivityChatScreen screen = conversation.controller.get();
        ChatConversationTest.pickOption(screen, screen.ADD_LEDGER);
        ShadowActivity.IntentForResult fromChat = ChatConversationTest.nextForResult(screen, AlterLedgerActivity.class.getName());
        AlterLedgerActivity paid = Robolectric.buildActivity(AlterLedgerActivity.class, fromChat.intent).setup().get();
        assertEquals("250.0", ((EditText) paid.findViewById(R.id.ledger_amount)).getText().toString());
        paid.findViewById(R.id.ledger_submit).performClick();
        Backend.await(paid::isFinishing);
        assertEquals(730.0, asha.call("GET", "api/core/ledger/total/" + ChatConversationTest.GROUP + "/" + ravi, null).asDouble(), 0);
    }
}
