package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.base.BaseActivity;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.ui.chat.ChatActionsBottomSheet;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.png.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 26: the forms sheet of a group lists its forms; picking one opens it for a new answer. */
@RunWith(RobolectricTestRunner.class)
public class FormsListTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void groupFormsSheetListsSiteVisitAndOpensIt() {
        SignIn.as(backend, "+919800000002", "secret2");
        // the group chat screen shows the sheet over itself (ChatListFragment.openMediaPicker); any BaseActivity hosts it
        BaseActivity home = Robolectric.buildActivity(BaseActivity.class).setup().get();

        ChatActionsBottomSheet.show(RepositoryHolder.Companion.getOrCreate(), home, Seed.GROUP);
        Backend.await(() -> sheet(home) != null && sheet(home).getDialog() != null && list(sheet(home)).getChildCount() > 0);
        ChatActionsBottomSheet sheet = sheet(home);
        RecyclerView list = list(sheet);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Site visit", ((TextView) list.getChildAt(0).findViewById(R.id.formName)).getText().toString());

        list.getChildAt(0).findViewById(R.id.formNameLinearLayout).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SubmitFormActivity.class.getName(), next.getComponent().getClassName());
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
