package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.callevik.android.dto.ModelTask;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.ui.chat.ChatListFragment;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.png.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import server.FormtStoreAccess;

/** Job 34: a supervisor builds a scheduled task in the wizard (template, assignee, schedule, details) and creates it. */
@RunWith(RobolectricTestRunner.class)
public class CreateTaskTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void taskBuiltInTheWizardIsCreatedOnTheServer() throws Exception {
        SignIn.as(backend, "+919800000001", "secret11");
        CreateTaskActivity activity = openWizard();
        assertEquals(5, activity.getTabLayout().getTabCount());
        assertEquals(View.GONE, activity.findViewById(R.id.createTaskButton).getVisibility());

        // step 1: the group's form as template
        Tap.on(activity.findViewById(R.id.chooseTemplateButton));
        pick(ShadowDialog.getLatestDialog(), "Site visit");
        Backend.await(() -> activity.findViewById(R.id.templateContainer).getVisibility() == View.VISIBLE);
        assertEquals(Seed.FORM, activity.getFormId());
        assertFalse("the chooser goes once the template is loaded", activity.findViewById(R.id.chooseTemplateButton).isShown());

        // step 2: a member as assignee
        Tap.on(activity.findViewById(R.id.nextButton));
        step(activity, 1);
        assertTrue(Seed.texts(activity.getWindow().getDecorView()).contains(activity.getString(R.string.step2) + " " + activity.getString(R.string.assignees)));
        Tap.on(activity.findViewById(R.id.selectAssigneeOrRoleButton));
        Tap.on(ShadowDialog.getLatestDialog().findViewById(R.id.assignByUserContainer));
        pick(ShadowDialog.getLatestDialog(), "Meena New");   // the dialog lists the members sorted by name, the group keeps her last
        Backend.await(() -> activity.getAssigneeId() != null);

        // step 3: start tomorrow, end the day after
        Tap.on(activity.findViewById(R.id.nextButton));
        step(activity, 2);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        Tap.on(activity.findViewById(R.id.startDateContainer));
        pickDate(ShadowDialog.getLatestDialog(), day);
        day.add(Calendar.DAY_OF_MONTH, 1);
        Tap.on(activity.findViewById(R.id.endDateContainer));
        pickDate(ShadowDialog.getLatestDialog(), day);

        // step 4: name and description, then create and confirm
        Tap.on(activity.findViewById(R.id.nextButton));
        step(activity, 3);
        List<EditText> fields = new ArrayList<>();
        editable(activity.getPagerAdapter().basicDetailsFragment.getView(), fields);
        fields.get(0).setText("Weekly roof check");
        fields.get(1).setText("Check the east roof for leaks");
        // the text fields hand their text on after a 350 ms pause in typing
        Backend.await(() -> activity.getPagerAdapter().basicDetailsFragment.getDetailAnswer() != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.createTaskButton).getVisibility());
        Tap.on(activity.findViewById(R.id.createTaskButton));
        assertNull(ShadowToast.getTextOfLatestToast());
        Tap.on(ShadowDialog.getLatestDialog().findViewById(R.id.action_btn_task));

        Backend.await(() -> FormtStoreAccess.tasks(backend.server.getStore()).size() == 1);
        ObjectNode task = FormtStoreAccess.tasks(backend.server.getStore()).get(0);
        assertEquals("Weekly roof check", task.path("name").asText());
        assertEquals("Check the east roof for leaks", task.path("detail").asText());
        assertEquals(Seed.FORM.toString(), task.path("formId").asText());
        assertEquals("USER", task.path("assigningStrategy").path("assigneeType").asText());
        assertEquals("a1b2c3d4-0003-4000-8000-000000000003", task.path("assigningStrategy").path("assignees").path(0).asText());
        assertTrue(task.path("taskCriteria").path("endTime").asLong() > task.path("taskCriteria").path("startTime").asLong());
        // kept on the device too; the wizard closes two seconds after the confirmation
        Backend.await(() -> local(task.path("taskId").asText()) != null);
        assertEquals("Weekly roof check", local(task.path("taskId").asText()).getName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void templateFieldsOfferNoOptionMenuOutsideTheFormScreen() throws Exception {
        SignIn.as(backend, "+919800000001", "secret11");
        CreateTaskActivity activity = openWizard();
        Tap.on(activity.findViewById(R.id.chooseTemplateButton));
        pick(ShadowDialog.getLatestDialog(), "Site visit");
        Backend.await(() -> SubmitFormTest.field(activity.getWindow().getDecorView(), "site") != null);
        // the template's fields show in the wizard, whose fields have no option menu
        assertFalse(SubmitFormTest.field(activity.getWindow().getDecorView(), "site").findViewById(R.id.option_icon).isShown());
    }

    static ModelTask local(String taskId) {
        try {
            return RepositoryHolder.Companion.getOrCreate().getModelTaskRepository().getDao().queryForId(UUID.fromString(taskId));
        } catch (java.sql.SQLException e) {
            throw new AssertionError(e);
        }
    }

    /** The task wizard, opened by the add button of the group chat screen's Scheduler tab. */
    static CreateTaskActivity openWizard() {
        ChatListFragment chats = new ChatConversationTest().openGroupChat();
        Tap.on(MyCreatedTasksTest.tab(chats, R.string.scheduler).getView().findViewById(R.id.fab));
        return Robolectric.buildActivity(CreateTaskActivity.class,
                FormsListTest.next(chats.getActivity(), CreateTaskActivity.class)).setup().visible().get();
    }

    /** Waits for the wizard's step, once its pager has scrolled to it (its scroll goes on as a frame is drawn, which is done here). */
    static void step(CreateTaskActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        Backend.await(() -> {
            pager.computeScroll();
            return activity.getTabLayout().getSelectedTabPosition() == position && pager.getScrollX() == position * pager.getWidth();
        });
    }

    static void pick(Dialog dialog, String row) {
        ListView list = dialog.findViewById(R.id.simpleListView);
        List<String> shown = Seed.texts(list);   // lays every row out
        int i = 0;   // the row (a row shows the name and its initial)
        while (i < list.getChildCount() && !Seed.texts(list.getChildAt(i)).contains(row)) i++;
        assertTrue(row + " not in " + shown, i < list.getChildCount());
        list.requestLayout();   // back to the dialog's own size, scrolled to the row
        list.setSelection(i);
        shadowOf(Looper.getMainLooper()).idle();
        Tap.shown(list.getChildAt(i - list.getFirstVisiblePosition()));
        shadowOf(list).performItemClick(i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void pickDate(Dialog dialog, Calendar day) {
        ((DatePicker) dialog.findViewById(R.id.datePicker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        Tap.on(dialog.findViewById(R.id.okBtn));
    }

    static void editable(View v, List<EditText> out) {
        if (v instanceof EditText && v.isFocusable() && v.getVisibility() == View.VISIBLE) out.add((EditText) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) editable(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
