/*
 * Hosts the sign-up details flow in one fragment container and handles back navigation and session
 * expiry for it. onCreate puts a SignUpDetailsFragment on the back stack only on first creation,
 * because the fragment manager restores fragments on its own after recreation. Back presses pop
 * fragments, with special handling at the bottom two depths. While the activity is resumed it
 * listens on the default EventBus for SessionEvent.
 */
package com.callevik.android.ui.login.signUp;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.png.android.R;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.events.SessionEvent;
import com.callevik.android.types.ScreenNavigator;
import com.callevik.android.ui.login.signUp.signUpDetails.SignUpDetailsFragment;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

public class SignUpDetailsActivity extends BaseActivity {
    @Override
    protected void injectComponent(ActivityComponent activityComponent) {
        activityComponent.injectSignUpDetails(this);
    }

    @Override
    public void onBackPressed() {
        // Back-stack depth decides the action. At 1, only the details fragment is left, so the
        // sign-up state is cleared, the register screen opens and this activity finishes. At 2,
        // for example with the OTP screen on top, the state is cleared and the top entry is
        // popped. Deeper stacks just pop.
        int fragmentPosition = getSupportFragmentManager().getBackStackEntryCount();
        if (fragmentPosition == 1) {
            userSession.setSignUpState("");
            new ScreenNavigator().openRegisterSlideLeft(this, false, null, false, false);
            finish();
        } else if (fragmentPosition == 2) {
            userSession.setSignUpState("");
            getSupportFragmentManager().popBackStack();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sign_up_details);
        if (savedInstanceState == null) {
            SignUpDetailsFragment startingFragment = new SignUpDetailsFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, startingFragment);
            // Adding the first fragment to the back stack is what makes the count start at 1,
            // which onBackPressed relies on.
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * EventBus calls this on the main thread for a SessionEvent. It clears the sign-up state,
     * marks the account expired and opens the expiry screen.
     */
    public void onEventMainThread(SessionEvent event) {
        this.userSession.setSignUpState("");
        this.userSession.setAccountExpired(true);
        new ScreenNavigator().openExpiryDetails(this, false, true, false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering in onResume and unregistering in onPause limits events to the visible
        // activity. An EventBusException, such as one from a repeated registration, is printed and
        // ignored.
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            e.printStackTrace();
        }
    }
}
