package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.view.View;

import com.callevik.android.types.UserSession;
import com.callevik.android.ui.login.LoginActivity;
import com.callevik.android.ui.login.enterCompany.EnterCompanyActivity;
import com.png.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 2: enter the company, fetch its config from the backend, go on to login. */
@RunWith(RobolectricTestRunner.class)
public class EnterCompanyTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void knownCompanyOpensLoginAndUnknownOneShowsTheError() {
        EnterCompanyActivity activity = Robolectric.buildActivity(EnterCompanyActivity.class).setup().get();
        EditText name = activity.findViewById(R.id.edit_text_company_name);
        TextView error = activity.findViewById(R.id.incorrect_company_name);

        name.setText("nosuchcompany");
        activity.findViewById(R.id.button_enter_company_layout).performClick();
        Backend.await(() -> error.getVisibility() == View.VISIBLE);

        name.setText("Demo");
        activity.findViewById(R.id.button_enter_company_layout).performClick();
        UserSession session = ApplicationFile.getInstance().getUserSession();
        Backend.await(() -> session.getCompanyConfig() != null);
        Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Demo", session.getCompanyName());
        assertEquals(backend.server.getBaseUrl(), session.getCompanyConfig().getBaseUrl());
    }
}
