package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.ui.chat.gridview.GroupGridViewActivity;
import com.png.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.UUID;

/** Job 14: a group's grid view: its name in the toolbar, the form and action tiles built from local data. */
@RunWith(RobolectricTestRunner.class)
public class GroupGridViewTest {

    static final UUID NORTH_REGION = UUID.fromString("9d0e1f20-1111-4222-8333-444455556666");

    @Rule
    public Backend backend = new Backend();

    @Test
    public void gridShowsTheGroupsFormsAndActionsForItsAdmin() {
        SignIn.as(backend, "+919800000001", "secret1");
        Intent intent = new Intent(ApplicationFile.getInstance(), GroupGridViewActivity.class).putExtra("groupId", NORTH_REGION);
        GroupGridViewActivity grid = Robolectric.buildActivity(GroupGridViewActivity.class, intent).setup().get();

        TextView title = grid.findViewById(R.id.action_bar_conversation_with_txt);
        Backend.await(() -> "North Region".contentEquals(title.getText()));
        RecyclerView tiles = grid.findViewById(R.id.recycler_view_navigation_node);
        Backend.await(() -> tiles.getAdapter() != null && tiles.getAdapter().getItemCount() > 0);
        List<String> shown = Seed.texts(tiles);
        for (String tile : new String[]{"Add a new submission", "Site visit", "Your pending actions",
                "Learning centre", "View submissions", "Scheduler"}) {
            assertTrue(tile + " not in " + shown, shown.contains(tile));
        }
    }
}
