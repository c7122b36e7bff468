package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.base.BaseActivity;
import com.callevik.android.ui.chat.ChatActionsBottomSheet;
import com.callevik.android.ui.chat.ChatListFragment;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.png.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 26: the group chat's forms button opens the sheet of the group's forms; picking one opens it for a new answer. */
@RunWith(RobolectricTestRunner.class)
public class FormsListTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void groupFormsSheetListsSiteVisitAndOpensIt() {
        SignIn.as(backend, "+919800000002", "secret2");
        // the group chat's forms button, shown once the member's forms are found, opens the sheet over the chat screen
        ChatListFragment chats = new ChatConversationTest().openGroupChat();
        BaseActivity screen = (BaseActivity) chats.getActivity();
        View formsButton = chats.getView().findViewById(R.id.actionOptionLayout);
        Backend.await(() -> formsButton.getVisibility() == View.VISIBLE);
        formsButton.performClick();
        Backend.await(() -> sheet(screen) != null && sheet(screen).getDialog() != null && list(sheet(screen)).getChildCount() > 0);
        ChatActionsBottomSheet sheet = sheet(screen);
        RecyclerView list = list(sheet);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Site visit", ((TextView) list.getChildAt(0).findViewById(R.id.formName)).getText().toString());

        list.getChildAt(0).findViewById(R.id.formNameLinearLayout).performClick();
        Intent next;
        do {
            next = shadowOf(screen).getNextStartedActivity();
            assertNotNull(next);
        } while (!SubmitFormActivity.class.getName().equals(next.getComponent().getClassName()));
        assertEquals(Seed.FORM.toString(), next.getStringExtra("form_id"));
        assertEquals(Seed.GROUP.toString(), next.getStringExtra("group_id"));
        assertEquals(SubmitFormActivity.FormOpenMode.CREATING_ANSWER.getValue(), next.getIntExtra("FORM_OPEN_MODE_VALUE", 0));
        Backend.await(() -> sheet.isRemoving() || !sheet.isAdded());
    }

    static ChatActionsBottomSheet sheet(BaseActivity host) {
        return (ChatActionsBottomSheet) host.getSupportFragmentManager().findFragmentByTag("BottomSheetFragment");
    }

    static RecyclerView list(ChatActionsBottomSheet sheet) {
        return sheet.getDialog().findViewById(R.id.recycler_view_action_chats);
    }
}
