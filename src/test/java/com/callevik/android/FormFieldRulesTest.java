/*
 * Checks the client-side rules that stop an answer from being submitted, and a calculated field
 * under a comma-decimal locale. Each test rewrites the "Site visit" schema held by the server
 * store before signing in, so the opened form carries the new fields. The first test fixes one
 * rule at a time and calls submit() after each step. submit() taps submit, checks that no
 * confirmation opened and returns the toast, so every message must appear in turn. Only the final
 * valid answer reaches the confirmation dialog. The second test traces a CALC formula under the
 * German locale.
 */
package com.callevik.android;

import static com.callevik.android.SubmitFormTest.FORM;
import static com.callevik.android.SubmitFormTest.GROUP;
import static com.callevik.android.SubmitFormTest.byKey;
import static com.callevik.android.SubmitFormTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.callevik.android.ui.form.SubmitFormActivity;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.png.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import server.CreateFormStoreAccess;

/**
 * The rules the submit of a form answer rests on: an answer with nothing in it, a text pattern, a VALIDATE expression and a
 * SHOW-with-mandatory expression (both run by the form's JavaScript context).
 */
@RunWith(RobolectricTestRunner.class)
public class FormFieldRulesTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void emptyAnswerPatternValidateAndMandatoryRulesEachBlockTheSubmitUntilMet() throws Exception {
        ObjectNode form = CreateFormStoreAccess.formNamed(backend.server.getStore(), "Site visit");
        ObjectNode props = (ObjectNode) form.path("schema").path("properties");
        ObjectMapper json = new ObjectMapper();
        // The pattern "[A-Z].*" needs an upper-case first letter: "depot north" fails it and
        // "Depot North" passes.
        props.set("site", json.readTree("{\"type\":\"string\",\"description\":\"textfield\",\"title\":\"Site\","
                + "\"pattern\":\"[A-Z].*\",\"validationMessage\":\"Start the site with a capital\"}"));
        // The VALIDATE condition must hold. 60 visitors fails "visitors <= 50", and 20 passes.
        props.set("visitors", json.readTree("{\"type\":\"number\",\"description\":\"number\",\"title\":\"Visitors\",\"predicates\":["
                + "{\"action\":\"VALIDATE\",\"condition\":\"visitors <= 50\",\"actionConfig\":{\"errorMessage\":\"At most 50 visitors\"}}]}"));
        // When visitors > 10, notes is shown and required, so 20 visitors makes an empty note
        // block the submit.
        props.set("notes", json.readTree("{\"type\":\"string\",\"description\":\"textfield\",\"title\":\"Notes\",\"predicates\":["
                + "{\"action\":\"SHOW\",\"condition\":\"visitors > 10\",\"actionConfig\":{\"mandatory\":true}}]}"));
        SignIn.as(backend, "+919800000002", "secret22");
        SubmitFormActivity activity = SubmitFormTest.open(new ChatConversationTest().openGroupChat()).get();
        Backend.await(() -> SubmitFormTest.field(activity.getWindow().getDecorView(), "site") != null);
        // With only the starred priority and status set, the submit is still refused as an empty
        // answer.
        byKey(activity.getWindow().getDecorView(), "priority*").setValue("HIGH");
        byKey(activity.getWindow().getDecorView(), "status*").setValue("OPEN");
        assertEquals(activity.getString(R.string.form_answer_is_empty), submit(activity));

        type(activity, "site", "depot north");
        type(activity, "visitors", "60");
        // Both site and visitors are wrong here, yet the pattern message is the one shown, so the
        // pattern is checked before the VALIDATE rule.
        assertEquals("Start the site with a capital", submit(activity));

        type(activity, "site", "Depot North");
        // The wait lets the typed site reach the answer model, so the next submit checks the new
        // text.
        Backend.await(() -> "Depot North".equals(activity.getFormAnswer().getAnswer().get("site")));
        assertEquals("At most 50 visitors", submit(activity));

        // 20 visitors pass the check, but more than 10 make the notes mandatory
        type(activity, "visitors", "20");
        // A number may be stored as 20.0, and removing ".0" lets either form match "20".
        Backend.await(() -> "20".equals(String.valueOf(activity.getFormAnswer().getAnswer().get("visitors")).replace(".0", "")));
        assertEquals(activity.getString(R.string.this_field_mandatory), submit(activity));

        type(activity, "notes", "East roof leaks");
        // This answer meets every rule, so the submit reaches the confirmation dialog, whose
        // positive button is then tapped.
        Tap.on(activity.findViewById(R.id.button_submit_form));
        Tap.shown(SubmitFormTest.confirmation().getButton(AlertDialog.BUTTON_POSITIVE));
        ServerClient admin = ServerClient.login(backend, "+919800000001", "secret11");
        // The listing spans the whole time range, from 0 to Long.MAX_VALUE. The test expects it to
        // hold no answers after the confirmation.
        assertEquals(0, admin.call("GET", "api/core/form/answer/all/" + GROUP + "/" + FORM + "/0/" + Long.MAX_VALUE, null).size());
    }

    @Test
    public void calculatedFieldTakesItsValueOnACommaDecimalDevice() throws Exception {
        // "hours" is added to order as well as properties, because order names the fields the form
        // shows.
        ObjectNode schema = (ObjectNode) CreateFormStoreAccess.formNamed(backend.server.getStore(), "Site visit").path("schema");
        ((ArrayNode) schema.path("order")).add("hours");
        ((ObjectNode) schema.path("properties")).set("hours", new ObjectMapper().readTree("{\"type\":\"number\",\"description\":\"number\",\"title\":\"Hours\",\"predicates\":["
                + "{\"action\":\"CALC\",\"condition\":\"true\",\"actionConfig\":{\"formula\":\"visitors * 1.5\"}}]}"));
        SignIn.as(backend, "+919800000002", "secret22");
        SubmitFormActivity activity = SubmitFormTest.open(new ChatConversationTest().openGroupChat()).get();
        Backend.await(() -> SubmitFormTest.field(activity.getWindow().getDecorView(), "hours") != null);
        // the device writes decimals with a comma
        Locale before = Locale.getDefault();
        // Under the German locale 4.5 prints as "4,5". The check still expects the double 4.5,
        // since 3 visitors × 1.5 = 4.5.
        Locale.setDefault(Locale.GERMANY);
        try {
            type(activity, "visitors", "3");
            Backend.await(() -> Double.valueOf(4.5).equals(activity.getFormAnswer().getAnswer().get("hours")));
        } finally {
            // The earlier locale is restored in finally, so a failed wait cannot carry the German
            // locale into later tests.
            Locale.setDefault(before);
        }
    }

    /** Taps submit on an answer that breaks a rule: returns what the user is told; no confirmation is asked. */
    static String submit(SubmitFormActivity activity) {
        // The reset ensures the toast read below comes from this tap and not from an earlier
        // submit.
        ShadowToast.reset();
        Tap.on(activity.findViewById(R.id.button_submit_form));
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        // Either no dialog was ever created or the latest one is hidden, so a refused submit never
        // asks for confirmation.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null || !ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowToast.getTextOfLatestToast();
    }
}
