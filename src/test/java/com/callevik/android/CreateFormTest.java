/*
 * Drives the form builder: both tests open it from a group chat's forms sheet, add fields by
 * picking rows in a field-type drawer, and tap create. The first test checks the warnings for a
 * missing title and for a rating without its maximum. It then reads the created form from the
 * server's store and checks the order, properties, maximum and required keys of its schema, its
 * copy on the device, the return to the group list, and that the new location field locates itself
 * when the form is opened. The second test shows that an invalid rating nested in a section blocks
 * creation. openBuilder, pick and tap are the shared steps; tap sends raw touch events and then
 * idles the main looper so a pick has fully finished before the next assertion.
 */
package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.Fields.CommonFields;
import com.callevik.android.api.ApiClient;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.ui.chat.ChatActionsBottomSheet;
import com.callevik.android.ui.chat.ChatListFragment;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.form.fields.FormField;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.png.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

import server.CreateFormStoreAccess;

/**
 * Job 27: an admin opens ActivityCreateForm from the group's forms sheet, builds a form (title, a required text
 * box, a rating with its maximum and a location, picked from the field-type drawer) and creates it; the server then
 * holds the form with that schema, and the admin's device has it too and opens it from the sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateFormTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void adminBuildsAFormFromFieldTypesAndCreatesIt() {
        SignIn.as(backend, "+919800000001", "secret11");
        ActivityCreateForm activity = openBuilder();
        // root is the form-level CommonFields; its fieldsContainer holds the top-level fields in
        // the order they were picked.
        CommonFields root = activity.findViewById(R.id.commonFieldForm);

        // without a title the form is not sent and the title warning shows
        Tap.on(activity.findViewById(R.id.createbutton));
        // The warning is looked up under root, so it is the form's own title warning, not a
        // field's.
        TextView warning = root.findViewById(R.id.warningmessage);
        assertEquals(View.VISIBLE, warning.getVisibility());
        assertEquals(activity.getString(R.string.please_provide_field_title), warning.getText().toString());

        root.titleEditText.setText("Inspection");
        // Positions index the drawer's field-type list; the trailing comments name the type each
        // position gives.
        pick(activity, 0);   // Textbox
        pick(activity, 4);   // Rating
        pick(activity, 10);   // Location
        // Three picks give three children, and their order is the order the schema's "order" array
        // must keep below.
        assertEquals(3, root.fieldsContainer.getChildCount());

        // Fields are read back by child index, so the order of the picks above fixes which index
        // is which.
        CommonFields textBox = (CommonFields) root.fieldsContainer.getChildAt(0);
        textBox.titleEditText.setText("Site name");
        // Only the text box is made required, which is why the schema's required list must have
        // exactly one key.
        Tap.on(textBox.requiredSwitch);
        CommonFields rating = (CommonFields) root.fieldsContainer.getChildAt(1);
        rating.titleEditText.setText("Quality");
        ((CommonFields) root.fieldsContainer.getChildAt(2)).titleEditText.setText("Spot");
        // a rating needs a maximum of at most 10
        Tap.on(activity.findViewById(R.id.createbutton));
        // The missing-maximum message sits in the rating's own warning view, not the root's, so
        // validation reports per field.
        assertEquals(activity.getString(R.string.please_provide_max_rating_for_rating_field),
                ((TextView) rating.findViewById(R.id.warningmessage)).getText().toString());
        ((TextView) rating.findViewById(R.id.maximumedittext)).setText("5");
        // Neither failed create may leave a form on the server.
        assertNull(CreateFormStoreAccess.formNamed(backend.server.getStore(), "Inspection"));

        Tap.on(activity.findViewById(R.id.createbutton));
        // Both the stored form and the done toast are awaited together, since either may come
        // first.
        Backend.await(() -> CreateFormStoreAccess.formNamed(backend.server.getStore(), "Inspection") != null
                && activity.getString(R.string.done).equals(ShadowToast.getTextOfLatestToast()));

        ObjectNode form = CreateFormStoreAccess.formNamed(backend.server.getStore(), "Inspection");
        assertEquals(Seed.GROUP.toString(), form.path("groupId").asText());
        JsonNode schema = form.path("schema");
        assertEquals("form", schema.path("description").asText());
        assertEquals("Inspection", schema.path("title").asText());
        assertEquals(3, schema.path("order").size());
        // Keys are read from order positions 0, 1 and 2, matching the text box, rating and
        // location picks.
        String textKey = schema.path("order").get(0).asText();
        String ratingKey = schema.path("order").get(1).asText();
        // The schema key equals the text box view's tag, which ties the property to the view it
        // was built from.
        assertEquals(textKey, textBox.getTag());
        assertEquals("textfield", schema.path("properties").path(textKey).path("description").asText());
        assertEquals("Site name", schema.path("properties").path(textKey).path("title").asText());
        assertEquals("rating", schema.path("properties").path(ratingKey).path("description").asText());
        assertEquals("Quality", schema.path("properties").path(ratingKey).path("title").asText());
        // 5 is the maximum typed into the rating's maximum field after the first refusal.
        assertEquals(5, schema.path("properties").path(ratingKey).path("maximum").asInt());
        String placeKey = schema.path("order").get(2).asText();
        assertEquals("location", schema.path("properties").path(placeKey).path("description").asText());
        assertEquals(1, schema.path("required").size());
        assertEquals(textKey, schema.path("required").get(0).asText());
        // Looking the form up on the device by the server's formId shows the device saved the
        // created form without a further fetch.
        assertEquals("the creator can fill the new form at once", "Inspection",
                RepositoryHolder.Companion.getOrCreate().getModelFormRepository().findFormById(UUID.fromString(form.path("formId").asText())).getName());
        // then the app goes back to the group list
        Intent next = shadowOf(ApplicationFile.getInstance()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ActivityAssociatedUserAndGroupList.class.getName(), next.getComponent().getClassName());

        // the new form opens from the group's forms sheet: its location field finds the device's place by itself
        ChatListFragment again = new ChatConversationTest().openGroupChat();
        RecyclerView forms = FormsListTest.list(FormsListTest.openSheet(again));
        Tap.on(forms.getChildAt(FormsListTest.names(forms).indexOf("Inspection")).findViewById(R.id.formNameLinearLayout));
        SubmitFormActivity opened = Robolectric.buildActivity(SubmitFormActivity.class,
                FormsListTest.next(again.getActivity(), SubmitFormActivity.class)).setup().visible().get();
        // The field keyed by the location key appears only once the form has loaded, hence the
        // wait.
        Backend.await(() -> SubmitFormTest.field(opened.getWindow().getDecorView(), placeKey) != null);
        FormField place = SubmitFormTest.field(opened.getWindow().getDecorView(), placeKey);
        // Location details shown while the select button is hidden means the place was filled
        // without the user choosing it.
        assertTrue(place.findViewById(R.id.linear_layout_location_information).isShown() && !place.findViewById(R.id.image_button_select).isShown());
    }

    @Test
    public void aSectionHoldingARatingWithoutItsMaximumIsRefused() {
        SignIn.as(backend, "+919800000001", "secret11");
        ActivityCreateForm activity = openBuilder();
        CommonFields root = activity.findViewById(R.id.commonFieldForm);
        root.titleEditText.setText("Audit");
        // Position 17 gives a section, as the trailing comment says.
        pick(activity, 17);   // section
        CommonFields section = (CommonFields) root.fieldsContainer.getChildAt(0);
        section.titleEditText.setText("Rooms");
        // the section's own add button sends the drawer's pick into it: a rating, left without its maximum
        Tap.on(section.findViewById(R.id.addfieldbutton));
        FormDashboardTest.opened(activity.findViewById(R.id.drawerlayout), Gravity.RIGHT);
        // tap is used directly rather than pick, because pick would press the form-level add
        // button first and put the rating at the top level.
        tap(activity.findViewById(R.id.recycler_view1), 4);
        CommonFields rating = (CommonFields) section.fieldsContainer.getChildAt(0);
        rating.titleEditText.setText("Cleanliness");

        Tap.on(activity.findViewById(R.id.createbutton));
        // any request the tap sent has reached the server
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) ApiClient.getRetrofit().callFactory()).dispatcher();
        // A missing form cannot be awaited, so the test waits until OkHttp has no running or
        // queued calls; any request the tap sent has then been answered before the absence is
        // asserted.
        Backend.await(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        assertNull("a section's invalid rating must keep the form from being created",
                CreateFormStoreAccess.formNamed(backend.server.getStore(), "Audit"));
        // The section's title must not become a form name either.
        assertNull("no form may be created under the section's title either",
                CreateFormStoreAccess.formNamed(backend.server.getStore(), "Rooms"));
        // Tap.shown also requires the rating's warning to be visible on screen, not just to hold
        // the text.
        assertEquals("the rating in the section asks for its maximum",
                activity.getString(R.string.please_provide_max_rating_for_rating_field),
                ((TextView) Tap.shown(rating.findViewById(R.id.warningmessage))).getText().toString());
        // A refused create keeps the activity open.
        assertFalse("the form builder stays open", activity.isFinishing());
    }

    /** The group chat's forms sheet opens the form builder for its group. */
    private static ActivityCreateForm openBuilder() {
        ChatListFragment chats = new ChatConversationTest().openGroupChat();
        ChatActionsBottomSheet sheet = FormsListTest.openSheet(chats);
        Tap.on(sheet.getDialog().findViewById(R.id.create_form));
        // The sheet must be dismissed before the chat activity's started intent is read.
        Backend.await(() -> sheet.isRemoving() || !sheet.isAdded());
        // The builder is built from the intent the chat screen started for it, so it gets that
        // group's extras.
        return Robolectric.buildActivity(ActivityCreateForm.class,
                FormsListTest.next(chats.getActivity(), ActivityCreateForm.class)).setup().visible().get();
    }

    /** Opens the field-type drawer with the form's add button and picks the type at this position. */
    private static void pick(ActivityCreateForm activity, int position) {
        Tap.on(activity.findViewById(R.id.navigationbutton));
        // Waits until the drawer is open at the right edge before its list is touched.
        FormDashboardTest.opened(activity.findViewById(R.id.drawerlayout), Gravity.RIGHT);
        tap(activity.findViewById(R.id.recycler_view1), position);
    }

    /** Taps row `position` of the field-type list as a finger would (the list listens to touches, not clicks). */
    private static void tap(RecyclerView list, int position) {
        // Rows far down the list (such as 17) have no view holder until scrolled into view, and
        // findViewHolderForAdapterPosition returns null for them.
        list.scrollToPosition(position);
        Backend.await(() -> list.findViewHolderForAdapterPosition(position) != null);
        View row = Tap.shown(list.findViewHolderForAdapterPosition(position).itemView);
        // The row's centre is in the list's coordinates, which is what dispatchTouchEvent on the
        // list expects; a row at left 0 and width 400 gives x = 200.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        // The up comes 50 ms after the down, well under the long-press timeout, so it reads as a
        // plain tap.
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        list.dispatchTouchEvent(down);
        list.dispatchTouchEvent(up);
        // Both events go back to the MotionEvent pool after dispatch and must not be used again.
        down.recycle();
        up.recycle();
        // the screen finishes the pick in a posted runnable (scroll, drawer, back to the form's top level)
        shadowOf(Looper.getMainLooper()).idle();
    }
}
