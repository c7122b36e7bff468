/*
 * Runs a bill payment through the form answer screen. An admin creates over the API a form with
 * one object field described as "debit". She then posts an answer that bills RAVI 250, unpaid. The
 * member signs in, taps the answer's bubble in the group chat and gets ActivityShowAnswer with the
 * amount and pay buttons. Paying online records an INITIALIZED payment and starts PaymentActivity
 * for a result, and its WebView loads the server's gateway page. Paying cash records a SUCCESS
 * payment, marks the stored answer paid and locks the form. Payments are read from the server
 * store, and paid status from the local repository.
 */
package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.ui.chat.ChatListFragment;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.png.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import server.TrackerStoreAccess;

/**
 * Job 43: a member opens the bill an admin sent him in a form answer (a "debit" field) from its bubble and pays
 * it. Paying online records an INITIALIZED online payment, opens the gateway screen for it on the group's payment
 * portal and leaves the bill unpaid (the portal is the stand-in's page, which takes no money); paying cash records a paid cash payment and
 * the bill shows as paid.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentsTest {

    @Rule
    public Backend backend = new Backend();

    static final String RAVI = "a1b2c3d4-0002-4000-8000-000000000002";

    @Test
    public void memberPaysABillOnlineThenInCash() throws Exception {
        ServerClient asha = ServerClient.login(backend, "+919800000001", "secret11");
        ObjectMapper json = new ObjectMapper();
        // The form's schema has a single property, "fee"; its "debit" description is what the
        // answer screen is expected to show as a bill.
        ObjectNode form = json.createObjectNode().put("groupId", Seed.GROUP.toString()).put("name", "Monthly dues");
        ObjectNode schema = form.putObject("schema").put("title", "Monthly dues").put("type", "object");
        schema.putArray("order").add("fee");
        schema.putObject("properties").putObject("fee").put("type", "object").put("description", "debit").put("title", "Fee");
        String formId = asha.call("POST", "api/core/form", form).path("formId").asText();
        ObjectNode answer = json.createObjectNode().put("groupId", Seed.GROUP.toString()).put("formId", formId);
        // The answer's fee names the amount, the billed user and an unpaid flag.
        answer.putObject("answer").putObject("fee").put("amount", 250).put("userId", RAVI).put("paid", false);
        UUID answerId = UUID.fromString(asha.call("POST", "api/core/forms/answers", answer).path("formAnswer").path("answerId").asText());
        // the bill reaches Ravi's device with the first data load; he taps its bubble in the group chat
        SignIn.as(backend, "+919800000002", "secret22");
        ChatListFragment chats = new ChatConversationTest().openGroupChat();
        ActivityChatScreen chat = (ActivityChatScreen) chats.getActivity();
        // The answer shows up as a chat item with the answer's id.
        Backend.await(() -> chats.getChats().stream().anyMatch(c -> answerId.equals(c.getChatId())));
        View bubble = ChatConversationTest.row(chats, answerId);
        while (shadowOf(chat).getNextStartedActivity() != null) ;
        Tap.on(bubble);
        // Idling the main looper for a short time lets delayed main-thread work from the tap run
        // before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        ActivityShowAnswer screen = Robolectric.buildActivity(ActivityShowAnswer.class, shadowOf(chat).getNextStartedActivity()).setup().visible().get();
        LinearLayout formLayout = screen.findViewById(R.id.formLayout);
        Backend.await(() -> formLayout.findViewById(R.id.billAmtEditTxt) != null);
        // The bill amount 250 is shown as the text "250".
        assertEquals("250", ((EditText) formLayout.findViewById(R.id.billAmtEditTxt)).getText().toString());
        assertEquals(View.VISIBLE, formLayout.findViewById(R.id.tab_form_payment_layout_pay_buttons).getVisibility());

        // online: the terms are shown, Pay records the payment as started, and the bill stays unpaid
        while (shadowOf(screen).getNextStartedActivityForResult() != null) ;
        Tap.on(formLayout.findViewById(R.id.form_payment_btn_pay_online));
        AlertDialog terms = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        // Accepting the terms is what records the online payment.
        Tap.on(terms.getButton(DialogInterface.BUTTON_POSITIVE));
        Backend.await(() -> TrackerStoreAccess.payments(backend.server.getStore(), Seed.GROUP.toString()).size() == 1);
        ObjectNode online = TrackerStoreAccess.payments(backend.server.getStore(), Seed.GROUP.toString()).get(0);
        assertEquals("ONLINE", online.path("mode").asText());
        assertEquals("INITIALIZED", online.path("status").asText());
        // The amount comes back as a number and is compared as a double with zero tolerance.
        assertEquals(250.0, online.path("amount").asDouble(), 0);
        assertEquals(RAVI, online.path("userId").asText());
        // the gateway screen is opened for the started payment (its result comes back as request 11)
        Backend.await(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult gateway = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PaymentActivity.class.getName(), gateway.intent.getComponent().getClassName());
        assertEquals(11, gateway.requestCode);
        // The extras carry the payment entry and the form as JSON strings, and the answer's field
        // key as plain text; each is checked against the server's values.
        assertEquals(online.path("paymentId").asText(), json.readTree(gateway.intent.getStringExtra("paymentEntry")).path("paymentId").asText());
        assertEquals("fee", gateway.intent.getStringExtra("FORM_ANSWER_KEY"));
        assertEquals(formId, json.readTree(gateway.intent.getStringExtra("modelForm")).path("formId").asText());
        // it loads the group's payment portal: the stand-in's gateway page, which takes no money
        PaymentActivity portal = Robolectric.buildActivity(PaymentActivity.class, gateway.intent).setup().get();
        // The shadow WebView reports the last URL loaded, which must be the server's base URL
        // followed by payment/gateway.
        assertEquals(backend.server.getBaseUrl() + "payment/gateway",
                shadowOf((WebView) portal.findViewById(R.id.activity_payment_webview)).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();
        // With the online payment only started, the cash button stays available and the stored
        // bill stays unpaid.
        assertTrue(formLayout.findViewById(R.id.form_payment_btn_pay_cash).isShown());
        assertFalse(paid(answerId));

        // cash: the payment is recorded and the bill shows as paid
        Tap.on(formLayout.findViewById(R.id.form_payment_btn_pay_cash));
        Backend.await(() -> TrackerStoreAccess.payments(backend.server.getStore(), Seed.GROUP.toString()).size() == 2);
        // Payments are listed in order, so the cash payment is at index 1, after the online one.
        ObjectNode cash = TrackerStoreAccess.payments(backend.server.getStore(), Seed.GROUP.toString()).get(1);
        assertEquals("CASH", cash.path("mode").asText());
        assertEquals("SUCCESS", cash.path("status").asText());   // paid, so the account statement lists it
        assertEquals(250.0, cash.path("amount").asDouble(), 0);
        // Waits for the local answer to be updated to paid.
        Backend.await(() -> paid(answerId));
        EditText amount = formLayout.findViewById(R.id.billAmtEditTxt);
        // Once the bill is paid, the amount field is disabled and all pay buttons are hidden.
        assertFalse(amount.isEnabled());
        assertEquals(View.GONE, formLayout.findViewById(R.id.tab_form_payment_layout_pay_buttons).getVisibility());
        assertFalse(formLayout.findViewById(R.id.form_payment_btn_pay_cash).isShown());
        assertFalse(formLayout.findViewById(R.id.form_payment_btn_pay_online).isShown());
    }

    /**
     * Reads the answer from the local repository and casts its "fee" entry to a Map. It returns
     * true only when that entry's paid value is Boolean.TRUE, and false while the answer is not
     * stored yet.
     */
    static boolean paid(UUID answerId) {
        ModelFormAnswer stored = RepositoryHolder.Companion.getOrCreate().getModelFormAnswerRepository().findById(answerId);
        return stored != null && Boolean.TRUE.equals(((Map<?, ?>) stored.getAnswer().get("fee")).get("paid"));
    }
}
