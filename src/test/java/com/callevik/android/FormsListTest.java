package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.base.BaseActivity;
import com.callevik.android.ui.chat.ChatActionsBottomSheet;
import com.callevik.android.ui.chat.ChatListFragment;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.form.setting.FormSettingActivity;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.png.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** Job 26: the group chat's forms button opens the sheet of the group's forms; picking one opens it for a new answer; the sheet's settings choose the forms it lists. */
@RunWith(RobolectricTestRunner.class)
public class FormsListTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void groupFormsSheetListsSiteVisitAndOpensIt() {
        // an admin adds a second form to the group
        ObjectNode dues = new ObjectMapper().createObjectNode().put("groupId", Seed.GROUP.toString()).put("name", "Monthly dues");
        ObjectNode schema = dues.putObject("schema").put("title", "Monthly dues").put("description", "form").put("type", "object");
        schema.putArray("order").add("fee");
        schema.putObject("properties").putObject("fee").put("type", "string").put("description", "textfield").put("title", "Fee");
        ServerClient.login(backend, "+919800000001", "secret11").call("POST", "api/core/form", dues);
        SignIn.as(backend, "+919800000002", "secret22");
        ChatListFragment chats = new ChatConversationTest().openGroupChat();
        BaseActivity screen = (BaseActivity) chats.getActivity();
        ChatActionsBottomSheet sheet = openSheet(chats);
        RecyclerView list = list(sheet);
        assertEquals(Set.of("Site visit", "Monthly dues"), Set.copyOf(names(list)));

        Tap.on(list.getChildAt(names(list).indexOf("Site visit")).findViewById(R.id.formNameLinearLayout));
        Intent next = next(screen, SubmitFormActivity.class);
        assertEquals(Seed.FORM.toString(), next.getStringExtra("form_id"));
        assertEquals(Seed.GROUP.toString(), next.getStringExtra("group_id"));
        assertEquals(SubmitFormActivity.FormOpenMode.CREATING_ANSWER.getValue(), next.getIntExtra("FORM_OPEN_MODE_VALUE", 0));
        Backend.await(() -> sheet.isRemoving() || !sheet.isAdded());

        // the sheet's settings: with Site visit unticked, the sheet lists only the other form
        Tap.on(openSheet(chats).getDialog().findViewById(R.id.form_settings));
        FormSettingActivity settings = Robolectric.buildActivity(FormSettingActivity.class,
                ChatConversationTest.nextForResult(screen, FormSettingActivity.class.getName()).intent).setup().visible().get();
        ListView forms = settings.findViewById(R.id.forms_list_view);
        shadowOf(forms).performItemClick(Seed.texts(forms).indexOf("Site visit"));
        Tap.on(settings.findViewById(R.id.save_button));
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertEquals(List.of("Monthly dues"), names(list(openSheet(chats))));
    }

    @Test
    public void theFormsSheetListsTheFormsAgainWhenThePhoneIsTurned() {
        SignIn.as(backend, "+919800000002", "secret22");
        ChatConversationTest conversation = new ChatConversationTest();
        openSheet(conversation.openGroupChat());
        conversation.controller.recreate();   // the phone is turned with the sheet open: the system makes the sheet again
        BaseActivity screen = conversation.controller.get();
        Backend.await(() -> sheet(screen) != null && sheet(screen).getDialog() != null && list(sheet(screen)).getChildCount() > 0);
        assertEquals(List.of("Site visit"), names(list(sheet(screen))));
    }

    /** The group chat's forms button, shown once the member's forms are found, opens the sheet over the chat screen. */
    static ChatActionsBottomSheet openSheet(ChatListFragment chats) {
        BaseActivity screen = (BaseActivity) chats.getActivity();
        View formsButton = chats.getView().findViewById(R.id.actionOptionLayout);
        Backend.await(() -> formsButton.getVisibility() == View.VISIBLE && (sheet(screen) == null || !sheet(screen).isAdded()));
        Tap.on(formsButton);
        Backend.await(() -> sheet(screen) != null && sheet(screen).getDialog() != null && list(sheet(screen)).getChildCount() > 0);
        return sheet(screen);
    }

    /** The next screen of this class the activity started. */
    static Intent next(ContextWrapper from, Class<?> screen) {
        Intent next;
        do {
            next = shadowOf(from).getNextStartedActivity();
            assertNotNull(next);
        } while (!screen.getName().equals(next.getComponent().getClassName()));
        return next;
    }

    static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(((TextView) list.getChildAt(i).findViewById(R.id.formName)).getText().toString());
        return out;
    }

    static ChatActionsBottomSheet sheet(BaseActivity host) {
        return (ChatActionsBottomSheet) host.getSupportFragmentManager().findFragmentByTag("BottomSheetFragment");
    }

    static RecyclerView list(ChatActionsBottomSheet sheet) {
        return sheet.getDialog().findViewById(R.id.recycler_view_action_chats);
    }
}
