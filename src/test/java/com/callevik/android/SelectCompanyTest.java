/*
 * Drives ActivitySelectCompany against the Backend rule's server, after a real sign-in. Each case
 * types a search into the autocomplete field, waits for server suggestions, fires the item-click
 * listener directly, and then checks which form rows the status check reveals. The first test
 * follows the whole path from home's menu, through the result returned to home, and confirms the
 * new profile in both the server store (read through StoreAccess) and the local repository. The
 * second seeds two companies straight into the store and checks that an invited company gives only
 * a toast, and that an LDAP company requires a user id.
 */
package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.repository.RepositoryHolder;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.png.android.R;

import org.junit.Rule;
import org.robolectric.shadows.ShadowToast;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import server.StoreAccess;

/** Job 12 (home's menu, Add company): find a company by name, check its status, add a company profile; the server and the local database hold it. */
@RunWith(RobolectricTestRunner.class)
public class SelectCompanyTest {

    /**
     * JUnit makes a new test instance per method, so each test gets its own Backend and store.
     */
    @Rule
    public Backend backend = new Backend();

    @Test
    public void searchPickAndAddCompanyProfile() throws Exception {
        SignIn.as(backend, "+919800000002", "secret22");
        // Ravi's own company, whose profile the login stored: the add updates it
        String demo = "6f1c2a34-0d5e-4b7a-9c11-2b8e4f6a7c01";
        // A precondition: if the login stored no profile for this company id, the test stops here
        // before touching any screen.
        assertNotNull(RepositoryHolder.Companion.getOrCreate().getModelCompanyUserProfileRepository().findByCompanyId(java.util.UUID.fromString(demo)));
        // home's menu starts the company picker for a result
        ActivityAssociatedUserAndGroupList home = Robolectric.buildActivity(ActivityAssociatedUserAndGroupList.class).setup().get();
        HomeTest.pick(home, R.string.add_company);
        // Taking the intent from the for-result list proves that home asked for a result, which
        // the test later reads as RESULT_OK.
        ShadowActivity.IntentForResult open = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ActivitySelectCompany.class.getName(), open.intent.getComponent().getClassName());
        // visible() attaches the window, so views are laid out and Tap.on can reach them.
        ActivitySelectCompany activity = Robolectric.buildActivity(ActivitySelectCompany.class, open.intent).setup().visible().get();
        AutoCompleteTextView search = activity.findViewById(R.id.autoCompleteTextViewEnterCompany);
        search.setText("demo");
        ListAdapter adapter = search.getAdapter();
        // Suggestions arrive from the server asynchronously, so the adapter starts empty; the test
        // waits until it holds at least one row.
        Backend.await(() -> adapter.getCount() > 0);

        // the user taps the first suggestion
        View row = adapter.getView(0, null, null);
        // The listener is invoked with a null parent, so it has to rely on the row view and the
        // position alone.
        search.getOnItemClickListener().onItemClick(null, row, 0, 0);
        // Picking the suggestion replaces the typed "demo" with the company's full name.
        assertEquals("Demo Field Services", search.getText().toString());
        // The add button shows only after the company's status check has finished, so the test
        // waits for it instead of asserting at once.
        Backend.await(() -> activity.findViewById(R.id.buttonAdd).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linearLayoutDesignationCompanyEmailId).getVisibility());
        // This company sets no LDAP auth config, so the user id and password rows stay hidden; the
        // second test covers the opposite case.
        assertEquals(View.GONE, activity.findViewById(R.id.linearLayoutUserIdAndPassword).getVisibility());

        ((EditText) activity.findViewById(R.id.editTextDesignation)).setText("Surveyor");
        ((EditText) activity.findViewById(R.id.editTextCompanyEmailId)).setText("ravi@demo.example");
        Tap.on(activity.findViewById(R.id.buttonAdd));
        // The picker finishes itself once the add succeeds; the result code is only read after
        // that.
        Backend.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // The server's copy of the profile, looked up by phone and company id, is parsed as JSON
        // to check the two typed fields.
        JsonNode profile = new ObjectMapper().readTree(StoreAccess.profileOf(backend.server.getStore(), "+919800000002", demo));
        assertEquals("Surveyor", profile.path("designation").asText());
        assertEquals("ravi@demo.example", profile.path("officialEmail").asText());
        boolean stored = false;
        for (ModelCompanyUserProfile p : RepositoryHolder.Companion.getOrCreate().getModelCompanyUserProfileRepository().getDao().queryForAll()) {
            // All local profile rows are scanned rather than looked up by id; the |= keeps the
            // flag true once any row matches both values.
            stored |= "Surveyor".equals(p.getDesignation()) && "ravi@demo.example".equals(p.getOfficialEmail());
        }
        assertTrue(stored);
    }

    @Test
    public void statusCheckDecidesTheForm() throws Exception {
        SignIn.as(backend, "+919800000002", "secret22");
        // addCompany returns the new company's id, which is used later to show that no profile was
        // written for it.
        String pending = StoreAccess.addCompany(backend.server.getStore(),
                "{\"companyName\":\"Pending Works\",\"subdomain\":\"pending\",\"status\":\"SENT_INVITE\"}");
        // This company sets no status but does set an LDAP secretType, which is the case that
        // reveals the user id and password fields.
        StoreAccess.addCompany(backend.server.getStore(),
                "{\"companyName\":\"Directory Corp\",\"subdomain\":\"dircorp\",\"companyAuthConfig\":{\"secretType\":\"LDAP\"}}");
        ActivitySelectCompany activity = Robolectric.buildActivity(ActivitySelectCompany.class,
                SettingsTest.fromHomeMenu(R.string.add_company, ActivitySelectCompany.class)).setup().visible().get();
        AutoCompleteTextView search = activity.findViewById(R.id.autoCompleteTextViewEnterCompany);
        // One adapter serves both searches, so each wait demands exactly one row with the expected
        // name; that way a list left over from the previous query is never accepted.
        ListAdapter adapter = search.getAdapter();

        // a company not approved yet: a toast, no form
        search.setText("Pending");
        Backend.await(() -> adapter.getCount() == 1 && "Pending Works".equals(((com.callevik.android.models.ModelCompany) adapter.getItem(0)).getName()));
        search.getOnItemClickListener().onItemClick(null, adapter.getView(0, null, null), 0, 0);
        // A SENT_INVITE status produces the approval toast; the check runs asynchronously, so the
        // test waits for that toast text.
        Backend.await(() -> activity.getString(R.string.get_this_company_approved_from_callevik_admin).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.findViewById(R.id.buttonAdd).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.linearLayoutDesignationCompanyEmailId).getVisibility());

        // an LDAP company: user id and password too, and they are required
        search.setText("Directory");
        Backend.await(() -> adapter.getCount() == 1 && "Directory Corp".equals(((com.callevik.android.models.ModelCompany) adapter.getItem(0)).getName()));
        // This second pick happens on the same screen as the first, after the pending company hid
        // the form.
        search.getOnItemClickListener().onItemClick(null, adapter.getView(0, null, null), 0, 0);
        Backend.await(() -> activity.findViewById(R.id.linearLayoutUserIdAndPassword).getVisibility() == View.VISIBLE);
        ((EditText) activity.findViewById(R.id.editTextCompanyEmailId)).setText("ravi@dircorp.example");
        Tap.on(activity.findViewById(R.id.buttonAdd));
        // The required-field check runs during the tap itself, so the toast is asserted at once,
        // with no wait.
        assertEquals(activity.getString(R.string.user_id_is_required), ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
        // null from profileOf means the earlier pick of the pending company stored nothing on the
        // server.
        assertEquals(null, StoreAccess.profileOf(backend.server.getStore(), "+919800000002", pending));
    }
}
