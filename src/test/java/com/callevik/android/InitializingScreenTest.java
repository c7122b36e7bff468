package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.callevik.android.Jackson.AddPasswordResult;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.AuthApi;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.types.UserSession;
import com.callevik.android.ui.login.LoginActivity;
import com.callevik.android.ui.login.LoginDetailsActivity;
import com.callevik.android.ui.login.initializingScreen.InitializingScreenFragment;
import com.png.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.concurrent.CompletableFuture;

import retrofit2.Response;

/** Job 11: post-login initialisation (InitializingScreenFragment runs LoginHandler, then home). */
@RunWith(RobolectricTestRunner.class)
public class InitializingScreenTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void loginResultIsStoredAndHomeOpensOnANewTask() throws Exception {
        SignIn.enterCompany(backend);
        AddPasswordResult result = loginResult("+919800000002", "secret2");
        UserSession session = ApplicationFile.getInstance().getUserSession();
        session.setClearTaskOnLaunch(true);

        LoginDetailsActivity activity = openOnLoginSuccess(result);
        activity.findViewById(R.id.continue_btn).performClick();
        assertTrue(SignIn.current(activity) instanceof InitializingScreenFragment);
        Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityAssociatedUserAndGroupList.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(session.shouldClearTaskOnLaunch());
        assertTrue(session.isLoggedIn());
        assertEquals("a1b2c3d4-0002-4000-8000-000000000002", session.getLoggedInUserId());
        assertEquals("Ravi Field", session.getLoggedInUserName());
        assertEquals("ravi@demo.example", session.getLoggedInUserEmail());
        RepositoryHolder data = RepositoryHolder.Companion.getOrCreate();
        assertEquals("North Region", data.getModelGroupRepository().findById(PhoneLoginTest.NORTH_REGION).getName());
        assertNotNull("the company profile is stored",
                data.getModelCompanyUserProfileRepository().findByCompanyId(session.getCompanyConfig().getCompanyId()));
    }

    @Test
    public void loginResultWithoutAUserGoesBackToLogin() {
        SignIn.enterCompany(backend);
        LoginDetailsActivity activity = openOnLoginSuccess(new AddPasswordResult());
        activity.findViewById(R.id.continue_btn).performClick();
        Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertFalse(ApplicationFile.getInstance().getUserSession().isLoggedIn());
    }

    /** LoginDetailsActivity as the app opens it with a login result to go on from (the login success step). */
    private static LoginDetailsActivity openOnLoginSuccess(AddPasswordResult result) {
        Intent intent = new Intent(ApplicationFile.getInstance(), LoginDetailsActivity.class)
                .putExtra("showLoginSuccessScreenDirectly", true)
                .putExtra("bundleLoginProcessData", result);
        return Robolectric.buildActivity(LoginDetailsActivity.class, intent).setup().get();
    }

    /** A login result as the server gives it, through the app's Retrofit client. */
    private static AddPasswordResult loginResult(String phone, String password) throws Exception {
        HashMap<String, String> body = new HashMap<>();
        body.put("phone", phone);
        body.put("password", password);
        Response<SPResult> response = CompletableFuture.supplyAsync(() -> {
            try {
                return ApiClient.getRetrofit().create(AuthApi.class).login("", body).execute();
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        }).get();
        assertEquals(200, response.code());
        return ApplicationFile.getInstance().getObjectMapper().convertValue(response.body().getResponse(), AddPasswordResult.class);
    }
}
