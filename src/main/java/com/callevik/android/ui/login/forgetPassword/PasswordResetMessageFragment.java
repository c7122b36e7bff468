/*
 * Shows the confirmation screen after a password reset, with the company header and branding, and
 * decides where the continue button leads. onCreate reads the AddPasswordResult and both prefill
 * flags from the arguments. The click handler either stores the result's token and reopens login,
 * stores it and finishes the host activity, or replaces the container with the initializing
 * screen, passing the same result along.
 */
package com.callevik.android.ui.login.forgetPassword;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.png.android.R;
import com.callevik.android.Jackson.AddPasswordResult;
import com.callevik.android.helpers.ChatTextFormatter;
import com.callevik.android.di.component3.FragmentComponent;
import com.callevik.android.types.ScreenNavigator;
import com.callevik.android.base.BaseFragment;
import com.callevik.android.ui.login.initializingScreen.InitializingScreenFragment;
import com.callevik.android.utils.ObjectUtils;

public class PasswordResetMessageFragment extends BaseFragment {
    /**
     * Read from the "bundleLoginProcessData" argument. The branches that call getToken need it to
     * be present; it stays null when the arguments or the key are missing.
     */
    private AddPasswordResult loginProcessData;
    private boolean prefillMobileNumber;
    private boolean prefillEmail;
    @BindView(R.id.continue_btn)
    Button continueBtn;
    @BindView(R.id.company_logo)
    ImageView companyLogo;
    @BindView(R.id.text_view_company_name)
    TextView companyName;
    @BindView(R.id.company_text)
    TextView companyImageText;
    @BindView(R.id.company_layout)
    LinearLayout companyImageLayout;
    @BindView(R.id.powered_by_layout)
    LinearLayout poweredByLayout;

    @Override
    protected void injectComponent(FragmentComponent fragmentComponent) {
        fragmentComponent.inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            loginProcessData = (AddPasswordResult) args.getSerializable
                    ("bundleLoginProcessData");
            // The valueOf/parseBoolean round trip yields the same value as getBoolean, which is
            // false when the key is absent.
            prefillMobileNumber = Boolean.parseBoolean(String.valueOf(args.getBoolean("prefillMobileNumber",
                    false)));
            prefillEmail = Boolean.parseBoolean(String.valueOf(args.getBoolean("prefillEmail",
                    false)));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_password_reset_message, container, false);
        ButterKnife.bind(this, view);
        ChatTextFormatter.bindCompanyHeader(companyLogo, companyImageLayout, companyImageText, companyName,
                getContext());
        ChatTextFormatter.setBrandingVisibility(poweredByLayout);
        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-in user takes precedence over the prefill flags. The prefill branch is
                // reached only when no user is logged in.
                if (userSession.hasLoggedInUser()) {
                    // With a non-empty user id, the reset-pending flag is cleared, the new token
                    // becomes active and login is reopened. A logged-in user with an empty id goes
                    // to the initializing screen instead.
                    if (ObjectUtils.isNotEmpty(userSession.getLoggedInUserUuid())) {
                        userSession.setPasswordResetPending(false);
                        userSession.setActiveUserToken(loginProcessData.getToken());
                        new ScreenNavigator().openLoginSlideLeft(getContext());
                    } else
                        navigateToInitializingScreen();
                } else if (prefillMobileNumber || prefillEmail) {
                    // In the prefill case the token is stored and the host activity is closed
                    // instead of navigating inside it. finish is skipped if the fragment is no
                    // longer attached.
                    userSession.setActiveUserToken(loginProcessData.getToken());
                    if (ObjectUtils.isNotNull(getActivity())) {
                        getActivity().finish();
                    }
                } else {
                    navigateToInitializingScreen();
                }
            }
        });
        return view;
    }

    /**
     * Passes the reset result on under the same key it was read from, so the initializing screen
     * gets the same data.
     */
    private void navigateToInitializingScreen() {
        Fragment initializingScreenFragment = new InitializingScreenFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundleLoginProcessData", loginProcessData);
        initializingScreenFragment.setArguments(bundle);
        // When the fragment has no manager, for example after detaching, nothing is committed and
        // the click has no visible effect.
        if (ObjectUtils.isNotNull(getFragmentManager())) {
            FragmentTransaction fragmentTransaction = getFragmentManager()
                    .beginTransaction();
            // The four animations are enter, exit, pop-enter and pop-exit, so popping back slides
            // the screens the opposite way.
            fragmentTransaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slideout_from_left, R.anim
                    .slide_from_left, R.anim.slideout_from_right);
            fragmentTransaction.replace(R.id.fragment_container, initializingScreenFragment);
            fragmentTransaction.addToBackStack("initializingScreen");
            fragmentTransaction.commit();
        }
    }
}
