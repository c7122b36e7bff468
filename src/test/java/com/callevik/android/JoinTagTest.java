package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.callevik.android.models.ModelGroup;
import com.callevik.android.repository.RepositoryHolder;
import com.png.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

import server.GroupStoreAccess;

/** Job 24: join a group by its tag (typed; the QR scanner only fills the same field). */
@RunWith(RobolectricTestRunner.class)
public class JoinTagTest {

    static final UUID RAVI = UUID.fromString("a1b2c3d4-0002-4000-8000-000000000002");

    @Rule
    public Backend backend = new Backend();

    @Test
    public void typedTagJoinsTheTaggedGroup() throws Exception {
        String south = GroupStoreAccess.addGroup(backend.server.getStore(), "South Region", "+919800000001");
        GroupStoreAccess.addTag(backend.server.getStore(), "SOUTH1", south, null);
        SignIn.as(backend, "+919800000002", "secret2");

        JoinTagActivity join = Robolectric.buildActivity(JoinTagActivity.class).setup().get();
        TextView joinButton = join.findViewById(R.id.tag_tv_continue);
        ((EditText) join.findViewById(R.id.tag_et_tag_name)).setText("SOUTH1");
        assertTrue(joinButton.isEnabled());
        joinButton.performClick();

        View success = join.findViewById(R.id.tag_ll_tag_success_message);
        Backend.await(() -> success.getVisibility() == View.VISIBLE);
        assertEquals("You have joined 1 group tagged SOUTH1",
                ((TextView) join.findViewById(R.id.tag_tv_success_message)).getText().toString());
        assertNotNull("not a member on the server", GroupStoreAccess.member(backend.server.getStore(), south, RAVI.toString()));
        ModelGroup local = RepositoryHolder.Companion.getInstance().getModelGroupRepository().findById(UUID.fromString(south));
        assertNotNull("the joined group is not stored locally", local);
        assertEquals("South Region", local.getName());
        assertNotNull("the membership is not stored locally",
                RepositoryHolder.Companion.getInstance().getModelGroupMemberRepository().findMember(UUID.fromString(south), RAVI));

        joinButton.performClick();
        assertTrue(join.isFinishing());
    }
}
