package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.location.Location;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.models.MasterDataPojo;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ScheduleConfig;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.ui.chat.ChatListFragment;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.form.fields.FormField;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.png.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import server.CreateFormStoreAccess;

/** Job 28: fill and submit the seed form "Site visit"; the answer reaches the server, a draft is kept and reopened. */
@RunWith(RobolectricTestRunner.class)
public class SubmitFormTest {

    static final UUID GROUP = UUID.fromString("9d0e1f20-1111-4222-8333-444455556666");
    static final UUID FORM = UUID.fromString("f0f0f0f0-2222-4333-8444-555566667777");

    @Rule
    public Backend backend = new Backend();

    @Test
    public void filledSiteVisitIsKeptAsDraftAndReachesTheServer() throws Exception {
        // the form also asks for the place, picked on the map screen
        ObjectNode schema = (ObjectNode) CreateFormStoreAccess.formNamed(backend.server.getStore(), "Site visit").path("schema");
        ((ObjectNode) schema.path("properties")).set("place", new ObjectMapper().readTree(
                "{\"type\":\"object\",\"description\":\"location\",\"title\":\"Place\",\"pickManually\":true}"));
        ((ArrayNode) schema.path("order")).add("place");
        SignIn.as(backend, "+919800000002", "secret22");
        RepositoryHolder repos = RepositoryHolder.Companion.getOrCreate();
        assertNotNull("the first load stored the group's form", repos.getModelFormRepository().findFormById(FORM));

        ChatListFragment chats = new ChatConversationTest().openGroupChat();
        ActivityController<SubmitFormActivity> screen = open(chats);
        SubmitFormActivity activity = screen.get();
        Backend.await(() -> field(activity.getWindow().getDecorView(), "site") != null);

        type(activity, "site", "Depot North");
        // the place field shows no place but its select button, which opens the map screen; that takes the device's fix
        // and its OK button hands it back
        TextView place = field(activity.getWindow().getDecorView(), "place").findViewById(R.id.text_view_latitude_longitude);
        assertFalse(place.isShown());
        shadowOf(ApplicationFile.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Tap.on(field(activity.getWindow().getDecorView(), "place").findViewById(R.id.image_button_select));
        ShadowActivity.IntentForResult map = ChatConversationTest.nextForResult(activity, AttachLocationOnFormFieldActivity.class.getName());
        AttachLocationOnFormFieldActivity picker = Robolectric.buildActivity(AttachLocationOnFormFieldActivity.class, map.intent).setup().visible().get();
        ChatConversationTest.answerPermissionScreen();
        Location fix = new Location("fused");
        fix.setLatitude(12.97);
        fix.setLongitude(77.59);
        picker.onLocationChanged(fix);
        Tap.on(picker.findViewById(R.id.button_select_location));
        shadowOf(activity).receiveResult(map.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(place.isShown() && "77.59 12.97".equals(place.getText().toString()));
        // the form has priorities and statuses, which an answer must name: the user picks one of each (the
        // pickers' choice is handed to the field's setValue)
        byKey(activity.getWindow().getDecorView(), "priority*").setValue("HIGH");
        byKey(activity.getWindow().getDecorView(), "status*").setValue("OPEN");
        UUID answerId = activity.getFormAnswer().getAnswerId();
        // the user switches to another app and back: the screen keeps the filled answer as a draft (answer
        // and its chat in the local database)
        screen.pause().stop().restart().start().resume();
        Backend.await(() -> {
            ModelFormAnswer draft = repos.getModelFormAnswerRepository().findById(answerId);
            return draft != null && "Depot North".equals(draft.getAnswer().get("site"))
                    && repos.getModelChatRepository().findById(answerId) != null;
        });
        // a value typed after that joins the draft too; the user goes back and reopens the draft with the Edit
        // button of its bubble in the group chat
        type(activity, "visitors", "3");
        activity.onBackPressed();
        Backend.await(() -> Double.valueOf(3.0).equals(repos.getModelFormAnswerRepository().findById(answerId).getAnswer().get("visitors")));
        screen.pause().stop().destroy();
        Backend.await(() -> chats.getChats().stream().anyMatch(c -> answerId.equals(c.getChatId())));
        Activity chatScreen = chats.getActivity();
        View bubble = ChatConversationTest.row(chats, answerId);
        while (shadowOf(chatScreen).getNextStartedActivity() != null) ;
        Tap.on(WorkflowActionsTest.button(bubble, activity.getString(R.string.edit)));
        SubmitFormActivity reopened = Robolectric.buildActivity(SubmitFormActivity.class, shadowOf(chatScreen).getNextStartedActivity()).setup().visible().get();
        Backend.await(() -> field(reopened.getWindow().getDecorView(), "site") != null);
        EditText site = field(reopened.getWindow().getDecorView(), "site").findViewById(R.id.edit_text_edit_mode);
        assertEquals("Depot North", site.getText().toString());
        // the number box shows the draft's number too
        assertEquals("3", ((EditText) field(reopened.getWindow().getDecorView(), "visitors").findViewById(R.id.edit_text_edit_mode)).getText().toString());
        assertTrue("the draft opens editable", site.isShown() && reopened.findViewById(R.id.button_submit_form).isShown());

        // the user reads it before sending it again (the screen stores its draft 750 ms after it opens)
        long read = System.currentTimeMillis() + 1500;
        Backend.await(() -> System.currentTimeMillis() > read);
        Tap.on(reopened.findViewById(R.id.button_submit_form));
        // the answer is valid: the screen asks for a confirmation, the user says yes
        Tap.on(confirmation().getButton(AlertDialog.BUTTON_POSITIVE));
        ServerClient admin = ServerClient.login(backend, "+919800000001", "secret11");
        Backend.await(() -> admin.call("GET", "api/core/form/answer/all/" + GROUP + "/" + FORM + "/0/" + Long.MAX_VALUE, null).size() > 0);
        JsonNode sent = admin.call("GET", "api/core/form/answer/all/" + GROUP + "/" + FORM + "/0/" + Long.MAX_VALUE, null).get(0);
        assertEquals(answerId.toString(), sent.get("hash").asText());
        assertEquals("Depot North", sent.path("answer").path("site").asText());
        assertEquals(3.0, sent.path("answer").path("visitors").asDouble(), 0.0);
        assertEquals("[77.59,12.97]", sent.path("answer").path("place").path("lonlat").toString());
        assertEquals("HIGH", sent.path("priority").asText());
        assertEquals("Ravi Field", sent.path("createdByName").asText());
        assertTrue(reopened.isFinishing());

        // the user updates the sent answer with the Update button of its bubble: the same answer takes the new values on
        // the server, and the bubble shows them
        UUID sentId = UUID.fromString(sent.get("answerId").asText());
        Backend.await(() -> chats.getChats().stream().anyMatch(c -> sentId.equals(c.getChatId()) && "SENT".equals(c.getStatus())));
        Tap.on(WorkflowActionsTest.action(ChatConversationTest.row(chats, sentId), activity.getString(R.string.update)));
        SubmitFormActivity update = Robolectric.buildActivity(SubmitFormActivity.class, shadowOf(chatScreen).getNextStartedActivity()).setup().visible().get();
        Backend.await(() -> field(update.getWindow().getDecorView(), "site") != null);
        type(update, "site", "Depot South");
        type(update, "visitors", "9");
        Tap.on(update.findViewById(R.id.button_submit_form));
        Tap.on(confirmation().getButton(AlertDialog.BUTTON_POSITIVE));
        Backend.await(() -> admin.call("GET", "api/core/form/answer/all/" + GROUP + "/" + FORM + "/0/" + Long.MAX_VALUE, null).get(0).path("answer").path("visitors").asDouble() == 9.0);
        assertEquals(1, admin.call("GET", "api/core/form/answer/all/" + GROUP + "/" + FORM + "/0/" + Long.MAX_VALUE, null).size());
        Backend.await(() -> "Depot South".equals(((TextView) ChatConversationTest.row(chats, sentId).findViewById(R.id.textField)).getText().toString()));
    }

    @Test
    public void formWithAFollowUpPageSendsTheAnswerAndOpensThePage() throws Exception {
        // the form shows a thank-you page once it is submitted
        CreateFormStoreAccess.formNamed(backend.server.getStore(), "Site visit").set("formSetting", new ObjectMapper().readTree(
                "{\"htmlConfiguration\":{\"consequentHtmlConfiguration\":{\"consequentHtmlContent\":\"<p>Thank you</p>\"}}}"));
        SignIn.as(backend, "+919800000002", "secret22");
        SubmitFormActivity activity = open(new ChatConversationTest().openGroupChat()).get();
        Backend.await(() -> field(activity.getWindow().getDecorView(), "site") != null);
        type(activity, "site", "Depot North");
        byKey(activity.getWindow().getDecorView(), "priority*").setValue("HIGH");
        byKey(activity.getWindow().getDecorView(), "status*").setValue("OPEN");
        Tap.on(activity.findViewById(R.id.button_submit_form));
        Tap.on(confirmation().getButton(AlertDialog.BUTTON_POSITIVE));
        // the page opens and the answer reaches the server
        assertEquals("<p>Thank you</p>", shadowOf(activity).getNextStartedActivity().getStringExtra("HTML_CONTENT"));
        ServerClient admin = ServerClient.login(backend, "+919800000001", "secret11");
        Backend.await(() -> admin.call("GET", "api/core/form/answer/all/" + GROUP + "/" + FORM + "/0/" + Long.MAX_VALUE, null).size() > 0);
        assertEquals("Depot North", admin.call("GET", "api/core/form/answer/all/" + GROUP + "/" + FORM + "/0/" + Long.MAX_VALUE, null).get(0).path("answer").path("site").asText());
    }

    @Test
    public void clearedLatitudeOnTheMapScreenIsAskedForAgain() throws Exception {
        // the form asks for a place that the user may also type on the map screen
        ObjectNode schema = (ObjectNode) CreateFormStoreAccess.formNamed(backend.server.getStore(), "Site visit").path("schema");
        ((ObjectNode) schema.path("properties")).set("place", new ObjectMapper().readTree(
                "{\"type\":\"object\",\"description\":\"location\",\"title\":\"Place\",\"pickManually\":true,\"editable\":true}"));
        ((ArrayNode) schema.path("order")).add("place");
        SignIn.as(backend, "+919800000002", "secret22");
        SubmitFormActivity activity = open(new ChatConversationTest().openGroupChat()).get();
        Backend.await(() -> field(activity.getWindow().getDecorView(), "place") != null);
        shadowOf(ApplicationFile.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Tap.on(field(activity.getWindow().getDecorView(), "place").findViewById(R.id.image_button_select));
        ShadowActivity.IntentForResult map = ChatConversationTest.nextForResult(activity, AttachLocationOnFormFieldActivity.class.getName());
        AttachLocationOnFormFieldActivity picker = Robolectric.buildActivity(AttachLocationOnFormFieldActivity.class, map.intent).setup().visible().get();
        ChatConversationTest.answerPermissionScreen();
        // the user edits the place, clears the latitude and taps Done: the screen stays in edit mode
        Tap.on(picker.findViewById(R.id.button_edit));
        EditText latitude = picker.findViewById(R.id.text_input_edit_text_latitute);
        latitude.setText("");
        ((EditText) picker.findViewById(R.id.text_input_edit_text_longitude)).setText("77.59");
        Tap.on(picker.findViewById(R.id.button_select_location));
        assertEquals(picker.getString(R.string.done), ((TextView) picker.findViewById(R.id.button_select_location)).getText().toString());
        // typed in, the place is taken and OK hands it back
        latitude.setText("12.97");
        Tap.on(picker.findViewById(R.id.button_select_location));
        Tap.on(picker.findViewById(R.id.button_select_location));
        assertEquals(12.97, shadowOf(picker).getResultIntent().getDoubleExtra("lat", 0), 0.0);
    }

    @Test
    public void requiredSiteLeftEmptyBlocksTheSubmit() throws Exception {
        // the form also shows a label, a section filled from the company's master of sites (which the app syncs), a photo and a crew to pick
        ObjectNode schema = (ObjectNode) CreateFormStoreAccess.formNamed(backend.server.getStore(), "Site visit").path("schema");
        ((ObjectNode) schema.path("properties")).set("rules", new ObjectMapper().readTree(
                "{\"type\":\"string\",\"description\":\"label\",\"title\":\"Wear a helmet on site\"}"));
        ((ObjectNode) schema.path("properties")).set("record", new ObjectMapper().readTree("{\"type\":\"object\",\"description\":\"section\","
                + "\"title\":\"Site record\",\"masterId\":\"3a3a3a3a-4444-4555-8666-777788889999\",\"enableOnlineSearchableMaster\":false,"
                + "\"order\":[\"code\"],\"properties\":{\"code\":{\"type\":\"string\",\"description\":\"textfield\",\"title\":\"Code\"}}}"));
        ((ObjectNode) schema.path("properties")).set("photo", new ObjectMapper().readTree(
                "{\"type\":\"object\",\"description\":\"multimedia\",\"multimediaType\":\"image\",\"title\":\"Photo\"}"));
        ((ObjectNode) schema.path("properties")).set("crew", new ObjectMapper().readTree("{\"type\":\"array\",\"description\":\"string_list\","
                + "\"title\":\"Crew\",\"enum\":[\"Anil\",\"Bina\",\"Chetan\",\"Devi\",\"Esha\",\"Farid\",\"Gita\"]}"));
        ((ArrayNode) schema.path("order")).add("rules").add("record").add("photo").insert(0, "crew");
        SignIn.as(backend, "+919800000002", "secret22");
        SubmitFormActivity activity = open(new ChatConversationTest().openGroupChat()).get();
        Backend.await(() -> field(activity.getWindow().getDecorView(), "site") != null);
        // the crew's pick list, longer than six rows, is capped under its search field, with Done under it
        Tap.on(field(activity.getWindow().getDecorView(), "crew").findViewById(R.id.text_view_arrow_view));
        View picker = activity.getFragmentManager().findFragmentByTag("spinnerFragment").getView();
        android.graphics.Rect search = new android.graphics.Rect(), rows = new android.graphics.Rect();
        Tap.shown(picker.findViewById(R.id.searchView)).getGlobalVisibleRect(search);
        picker.findViewById(R.id.simpleListView).getGlobalVisibleRect(rows);
        assertTrue("the rows start under the search field", rows.top >= search.bottom);
        Tap.on(picker.findViewById(R.id.doneButtonSpinnerFragment));
        assertEquals("Wear a helmet on site", ((TextView) field(activity.getWindow().getDecorView(), "rules").findViewById(R.id.text_view_label)).getText().toString());
        // no photo is taken yet: the camera is offered, no picture
        FormField photo = field(activity.getWindow().getDecorView(), "photo");
        assertTrue(photo.findViewById(R.id.click_from_camera_view).isShown() && !photo.findViewById(R.id.image_view_thumb_image).isShown());
        // the section tells in green that its master data is synced
        TextView synced = field(activity.getWindow().getDecorView(), "record").findViewById(R.id.text_view_sync);
        Backend.await(() -> synced.isShown() && synced.getCurrentTextColor() == activity.getColor(R.color.Green600)
                && activity.getString(R.string.remote_data_synced_successfully).equals(synced.getText().toString()));

        // everything but the required "site"
        type(activity, "visitors", "3");
        byKey(activity.getWindow().getDecorView(), "priority*").setValue("HIGH");
        byKey(activity.getWindow().getDecorView(), "status*").setValue("OPEN");
        Tap.on(activity.findViewById(R.id.button_submit_form));
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);

        // the user is told, no confirmation is asked, the screen stays and nothing reaches the server
        assertEquals(activity.getString(R.string.this_field_mandatory), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null || !ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(!activity.isFinishing());
        ServerClient admin = ServerClient.login(backend, "+919800000001", "secret11");
        assertEquals(0, admin.call("GET", "api/core/form/answer/all/" + GROUP + "/" + FORM + "/0/" + Long.MAX_VALUE, null).size());
    }

    @Test
    public void requiredCheckboxesTickedThenUntickedBlockTheSubmit() throws Exception {
        // the form also asks, as required, for the tools used: checkboxes (a multi-choice list in the radio layout)
        ObjectNode schema = (ObjectNode) CreateFormStoreAccess.formNamed(backend.server.getStore(), "Site visit").path("schema");
        ((ObjectNode) schema.path("properties")).set("tools", new ObjectMapper().readTree("{\"type\":\"array\",\"description\":\"string_list\","
                + "\"layout\":\"radio\",\"title\":\"Tools\",\"enum\":[\"Ladder\",\"Drill\"],\"items\":{\"type\":\"string\",\"description\":\"string_list\"}}"));
        ((ArrayNode) schema.path("order")).insert(0, "tools");
        ((ArrayNode) schema.path("required")).add("tools");
        SignIn.as(backend, "+919800000002", "secret22");
        SubmitFormActivity activity = open(new ChatConversationTest().openGroupChat()).get();
        Backend.await(() -> field(activity.getWindow().getDecorView(), "tools") != null);
        type(activity, "site", "Depot North");
        byKey(activity.getWindow().getDecorView(), "priority*").setValue("HIGH");
        byKey(activity.getWindow().getDecorView(), "status*").setValue("OPEN");
        // the user ticks Ladder and unticks it again, with a finger (the boxes take only pressed clicks)
        View ladder = Tap.shown(((ViewGroup) field(activity.getWindow().getDecorView(), "tools").findViewById(R.id.checkBoxFlexBoxLayout)).getChildAt(0));
        for (String after : new String[] {"[Ladder]", "[]"}) {
            ladder.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
            ladder.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5, 5, 0));
            Backend.await(() -> after.equals(String.valueOf(activity.getFormAnswer().getAnswer().get("tools"))));
        }
        Tap.on(activity.findViewById(R.id.button_submit_form));
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null
                || (ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        assertTrue("no confirmation is asked for an answer without the required tools",
                ShadowAlertDialog.getLatestAlertDialog() == null || !ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("the user is told the tools are mandatory", activity.getString(R.string.this_field_mandatory), ShadowToast.getTextOfLatestToast());
        ServerClient admin = ServerClient.login(backend, "+919800000001", "secret11");
        assertEquals("no answer reaches the server", 0, admin.call("GET", "api/core/form/answer/all/" + GROUP + "/" + FORM + "/0/" + Long.MAX_VALUE, null).size());
    }

    @Test
    public void systemTimeFieldShowsTheTimeLockedAndTakesIt() throws Exception {
        // the form also stamps the visit's date and time from the device (not date-only, time-only left out)
        ObjectNode schema = (ObjectNode) CreateFormStoreAccess.formNamed(backend.server.getStore(), "Site visit").path("schema");
        ((ObjectNode) schema.path("properties")).set("stamp", new ObjectMapper().readTree(
                "{\"type\":\"string\",\"description\":\"date\",\"title\":\"Visit time\",\"systemTime\":true,\"dateOnly\":false}"));
        ((ArrayNode) schema.path("order")).add("stamp");
        SignIn.as(backend, "+919800000002", "secret22");
        SubmitFormActivity activity = open(new ChatConversationTest().openGroupChat()).get();
        Backend.await(() -> field(activity.getWindow().getDecorView(), "stamp") != null);
        TextView stamp = field(activity.getWindow().getDecorView(), "stamp").findViewById(R.id.text_view_date);
        // the answer takes the current time, the field shows it, and the user cannot change it
        Backend.await(() -> activity.getFormAnswer().getAnswer().get("stamp") != null);
        assertEquals(activity.getFormAnswer().getAnswer().get("stamp"), stamp.getText().toString());
        new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US).parse(stamp.getText().toString());
        assertFalse(stamp.isEnabled() || stamp.isClickable());
    }

    @Test
    public void repeatUnitPickedBeforeAnyIntervalKeepsTheScreenAndTakesTheIntervalTypedAfter() throws Exception {
        // the form also asks how often the visit repeats: an interval typed in a number box and a unit picked from a list
        ObjectNode schema = (ObjectNode) CreateFormStoreAccess.formNamed(backend.server.getStore(), "Site visit").path("schema");
        ((ObjectNode) schema.path("properties")).set("repeat", new ObjectMapper().readTree(
                "{\"type\":\"object\",\"description\":\"recurrence\",\"title\":\"Repeat\"}"));
        ((ArrayNode) schema.path("order")).insert(0, "repeat");
        SignIn.as(backend, "+919800000002", "secret22");
        SubmitFormActivity activity = open(new ChatConversationTest().openGroupChat()).get();
        Backend.await(() -> field(activity.getWindow().getDecorView(), "repeat") != null);
        FormField repeat = field(activity.getWindow().getDecorView(), "repeat");
        // the user picks the unit first, with the interval box still empty: nothing is taken yet
        View unit = repeat.findViewById(R.id.recurrenceDurationContainer);
        Tap.on(unit);
        ChatConversationTest.pickOption(activity, activity.getString(R.string.hour_caps));
        assertTrue(activity.getFormAnswer().getAnswer().get("repeat") == null && !activity.isFinishing());
        // then types 2 and picks the unit again
        ((EditText) repeat.findViewById(R.id.recurrentIntervalEditText)).setText("2");
        Tap.on(unit);
        ChatConversationTest.pickOption(activity, activity.getString(R.string.hour_caps));
        Backend.await(() -> activity.getFormAnswer().getAnswer().get("repeat") instanceof ScheduleConfig);
        ScheduleConfig taken = (ScheduleConfig) activity.getFormAnswer().getAnswer().get("repeat");
        assertEquals("2 HOUR", taken.getRecurrenceInterval() + " " + taken.getRecurrenceType());
    }

    @Test
    public void siteSearchInAMasterOfTwentyThousandRowsOpensTheListOnce() throws Exception {
        // the form also has a section filled from the master of sites, whose code the user searches in it
        ObjectNode schema = (ObjectNode) CreateFormStoreAccess.formNamed(backend.server.getStore(), "Site visit").path("schema");
        ((ObjectNode) schema.path("properties")).set("record", new ObjectMapper().readTree("{\"type\":\"object\",\"description\":\"section\","
                + "\"title\":\"Site record\",\"masterId\":\"3a3a3a3a-4444-4555-8666-777788889999\",\"enableOnlineSearchableMaster\":false,\"searchableKeys\":[\"code\"],"
                + "\"order\":[\"code\"],\"properties\":{\"code\":{\"type\":\"string\",\"description\":\"textfield\",\"title\":\"Code\",\"columnKey\":\"code\",\"hideSearchIcon\":false}}}"));
        ((ArrayNode) schema.path("order")).insert(0, "record");
        SignIn.as(backend, "+919800000002", "secret22");
        SubmitFormActivity activity = open(new ChatConversationTest().openGroupChat()).get();
        Backend.await(() -> field(activity.getWindow().getDecorView(), "code") != null);
        TextView synced = field(activity.getWindow().getDecorView(), "record").findViewById(R.id.text_view_sync);
        Backend.await(() -> activity.getString(R.string.remote_data_synced_successfully).equals(synced.getText().toString()));
        // once the master is synced, the phone holds 20000 sites of it
        RepositoryHolder repos = RepositoryHolder.Companion.getOrCreate();
        UUID master = UUID.fromString("3a3a3a3a-4444-4555-8666-777788889999");
        repos.getMasterDataPojoRepository().getDao().callBatchTasks(() -> {
            for (int i = 1; i <= 20000; i++) {
                MasterDataPojo row = new MasterDataPojo();
                row.setRowId(UUID.randomUUID());
                row.setMasterId(master);
                row.setUpdatedOn(i);
                row.data = new HashMap<>(Map.of("code", "S" + i, "site", "Site " + i));
                repos.getMasterDataPojoRepository().getDao().create(row);
            }
            return null;
        });
        Tap.on(field(activity.getWindow().getDecorView(), "code").findViewById(R.id.search_icon));
        // the list of sites opens, once: no further list screens pile up over it
        Backend.await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof MasterDataFragment);
        long settle = System.currentTimeMillis() + 3000;
        Backend.await(() -> System.currentTimeMillis() > settle);
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    /** The submit confirmation, once the "validating" progress dialog before it has closed. */
    static AlertDialog confirmation() {
        Backend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** A new answer of Site visit, picked in the group chat's forms sheet. */
    static ActivityController<SubmitFormActivity> open(ChatListFragment chats) {
        RecyclerView forms = FormsListTest.list(FormsListTest.openSheet(chats));
        Tap.on(forms.getChildAt(FormsListTest.names(forms).indexOf("Site visit")).findViewById(R.id.formNameLinearLayout));
        return Robolectric.buildActivity(SubmitFormActivity.class, FormsListTest.next(chats.getActivity(), SubmitFormActivity.class)).setup().visible();
    }

    static FormField field(View v, String name) {
        if (v instanceof FormField && ((FormField) v).getModelSchemaProperty() != null
                && name.equals(((FormField) v).getModelSchemaProperty().getFieldName())) return (FormField) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                FormField f = field(((ViewGroup) v).getChildAt(i), name);
                if (f != null) return f;
            }
        }
        return null;
    }

    static FormField byKey(View v, String key) {
        if (v instanceof FormField && ((FormField) v).getModelSchemaProperty() != null
                && key.equals(((FormField) v).getModelSchemaProperty().getFieldCompositeKey())) return (FormField) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                FormField f = byKey(((ViewGroup) v).getChildAt(i), key);
                if (f != null) return f;
            }
        }
        return null;
    }

    static void type(SubmitFormActivity activity, String name, String text) {
        EditText edit = field(activity.getWindow().getDecorView(), name).findViewById(R.id.edit_text_edit_mode);
        edit.setText(text);
        // the field takes the text after its 350 ms debounce
        Backend.await(() -> text.equals(String.valueOf(activity.getFormAnswer().getAnswer().get(name)).replace(".0", "")));
    }
}
