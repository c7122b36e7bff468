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
import com.callevik.android.injection.component.fragment.FragmentComponent;
import com.callevik.android.types.ScreenNavigator;
import com.callevik.android.ui.base.BaseFragment;
import com.callevik.android.ui.login.initializingScreen.InitializingScreenFragment;
import com.callevik.android.utils.ObjectUtils;

/**
 * Final step shown after a password reset. The continue button either resumes login, closes the
 * flow, or moves on to the initializing screen.
 */
public class PasswordResetMessageFragment extends BaseFragment {
    private AddPasswordResult loginProcessData;
    private boolean prefillMobileNumber;
    private boolean prefillEmail;
    @BindView
    Button continueBtn;
    @BindView
    ImageView companyLogo;
    @BindView
    TextView companyName;
    @BindView
    TextView companyImageText;
    @BindView
    LinearLayout companyImageLayout;
    @BindView
    LinearLayout poweredByLayout;

    @Override
    protected void inject(FragmentComponent fragmentComponent) {
        fragmentComponent.inject(this);
    }

    @Override
    public void X4(Bundle savedInstanceState) {
        super.X4(savedInstanceState);
        Bundle args = c4();
        if (args != null) {
            loginProcessData = (AddPasswordResult) args.getSerializable
                    ("bundleLoginProcessData");
            // Both flags default to false when the arguments carry no value.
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
        ChatTextFormatter.setupCompanyBranding(companyLogo, companyImageLayout, companyImageText, companyName,
                getContext());
        ChatTextFormatter.setupPoweredBy(poweredByLayout);
        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-in user with a user id gets the new token and goes on with login. A
                // logged-in user without an id goes to initializing instead.
                if (userSession.isLoggedIn()) {
                    if (ObjectUtils.isStringNotEmpty(userSession.getUserId())) {
                        userSession.setPasswordResetPending(false);
                        // This assumes the arguments carried "bundleLoginProcessData". If they did
                        // not, loginProcessData is null here.
                        userSession.setAuthToken(loginProcessData.getToken());
                        new ScreenNavigator().continueLogin(getContext());
                    } else
                        navigateToInitializingScreen();
                } else if (prefillMobileNumber || prefillEmail) {
                    userSession.setAuthToken(loginProcessData.getToken());
                    if (ObjectUtils.isNotNull(X3())) {
                        X3().finish();
                    }
                } else {
                    navigateToInitializingScreen();
                }
            }
        });
        return view;
    }

    private void navigateToInitializingScreen() {
        Fragment initializingScreenFragment = new InitializingScreenFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundleLoginProcessData", loginProcessData);
        initializingScreenFragment.d6(bundle);
        if (ObjectUtils.isNotNull(i4())) {
            FragmentTransaction fragmentTransaction = i4()
                    .i();
            fragmentTransaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slideout_from_left, R.anim
                    .slide_from_left, R.anim.slideout_from_right);
            fragmentTransaction.s(R.id.fragment_container, initializingScreenFragment);
            // Stack entry name "initializingScreen" lets this step be found or popped by name.
            fragmentTransaction.h("initializingScreen");
            fragmentTransaction.j();
        }
    }
}
