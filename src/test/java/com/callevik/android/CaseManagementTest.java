package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.ui.caseManagement.CaseManagementActivity;
import com.callevik.android.ui.caseManagement.caseView.CaseViewFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

/** Job 33: a case (form answer) not yet on the device opens: it is fetched, stored, and shown in the case view. */
@RunWith(RobolectricTestRunner.class)
public class CaseManagementTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void caseFetchedFromTheServerOpensInTheCaseView() throws Exception {
        SignIn.as(backend, "+919800000001", "secret1");
        UUID answerId = ReportsTest.submitSiteVisit("Warehouse East", 2);
        RepositoryHolder repos = RepositoryHolder.Companion.getInstance();
        repos.getModelFormAnswerRepository().getDao().deleteById(answerId);

        Intent intent = new Intent(ApplicationFile.getInstance(), CaseManagementActivity.class)
                .putExtra("group_id", ReportsTest.GROUP.toString())
                .putExtra("form_id", ReportsTest.FORM.toString())
                .putExtra("answer_id", answerId.toString());
        CaseManagementActivity activity = Robolectric.buildActivity(CaseManagementActivity.class, intent).setup().visible().get();

        Backend.await(() -> repos.getModelFormAnswerRepository().findById(answerId) != null);
        ModelFormAnswer stored = repos.getModelFormAnswerRepository().findById(answerId);
        assertEquals("Warehouse East", stored.getAnswer().get("site"));

        Backend.await(() -> activity.getSupportFragmentManager().findFragmentByTag(answerId.toString()) != null);
        Fragment caseView = activity.getSupportFragmentManager().findFragmentByTag(answerId.toString());
        assertTrue(caseView instanceof CaseViewFragment);
        Backend.await(() -> ReportsTest.texts(activity.getWindow().getDecorView()).contains("Warehouse East"));
        assertNotNull(activity.getBreadCrumbView());
    }
}
