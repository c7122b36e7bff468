/*
 * Turns on the grid view for admins in the demo config on the server, then signs in as admin.
 * Tapping the group's row on home must start the grid activity rather than the chat. The grid is
 * built from that intent, and the test waits for the toolbar title and the tiles adapter. It then
 * checks that six tile labels are shown and that the no-resource view is gone.
 */
package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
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

/** Job 14: a group's grid view: its name in the toolbar, the form and action tiles built from local data. */
@RunWith(RobolectricTestRunner.class)
public class GroupGridViewTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void gridShowsTheGroupsFormsAndActionsForItsAdmin() throws Exception {
        // demo's group settings show admins a group's grid (server state): the group's row on home opens it
        EnterCompanyTest.demoConfig(backend).with("groupSettings").with("groupGridViewSettings").put("showGridViewForAdmins", true);
        SignIn.as(backend, "+919800000001", "secret11");
        Intent intent = ChatConversationTest.fromHome("North Region");
        assertEquals(GroupGridViewActivity.class.getName(), intent.getComponent().getClassName());
        GroupGridViewActivity grid = Robolectric.buildActivity(GroupGridViewActivity.class, intent).setup().get();

        TextView title = grid.findViewById(R.id.action_bar_conversation_with_txt);
        Backend.await(() -> "North Region".contentEquals(title.getText()));
        RecyclerView tiles = grid.findViewById(R.id.recycler_view_navigation_node);
        // Tiles load asynchronously, so their texts are read only after the adapter reports items.
        Backend.await(() -> tiles.getAdapter() != null && tiles.getAdapter().getItemCount() > 0);
        List<String> shown = Seed.texts(tiles);
        for (String tile : new String[]{"Add a new submission", "Site visit", "Your pending actions",
                "Learning centre", "View submissions", "Scheduler"}) {
            // Only presence is checked, so the order of the tiles and any extra tiles do not
            // matter.
            assertTrue(tile + " not in " + shown, shown.contains(tile));
        }
        // the "no resource" view is for a group without tiles: not shown over the loaded tiles
        assertEquals("no-resource view's visibility with tiles loaded", View.GONE,
                grid.findViewById(R.id.linear_no_resource).getVisibility());
    }
}
