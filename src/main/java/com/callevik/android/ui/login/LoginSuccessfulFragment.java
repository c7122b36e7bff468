/*
 * Receives the login result in its arguments, shows the company header and branding, and on
 * continue replaces itself with InitializingScreenFragment, passing the same result on under the
 * same key. initViews looks up the views and fills the header at once; setupListeners uses
 * continueBtn, so it relies on initViews having run first.
 */
package com.callevik.android.ui.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.png.android.R;
import com.callevik.android.Jackson.AddPasswordResult;
import com.callevik.android.base.BaseFragment;
import com.callevik.android.helpers.ChatTextFormatter;
import com.callevik.android.ui.login.initializingScreen.InitializingScreenFragment;

/**
 * Shown once a login has gone through: tells the user so under the company header, and the
 * continue button moves on to the initializing screen, which runs the first data load with the
 * login result passed on under "bundleLoginProcessData".
 */
public class LoginSuccessfulFragment extends BaseFragment {

    private AddPasswordResult loginProcessData;

    private ImageView companyLogo;
    private TextView companyImageText;
    private LinearLayout companyImageLayout;
    private TextView companyName;
    private LinearLayout poweredByLayout;
    private Button continueBtn;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_login_successful;
    }

    @Override
    protected void bindArguments(Bundle bundle) {
        // Without arguments loginProcessData stays null, and null is then passed on unchanged.
        if (bundle != null) {
            loginProcessData = (AddPasswordResult) bundle.getSerializable("bundleLoginProcessData");
        }
    }

    @Override
    protected void initViews(View rootView) {
        companyLogo = rootView.findViewById(R.id.company_logo);
        companyImageText = rootView.findViewById(R.id.company_text);
        companyImageLayout = rootView.findViewById(R.id.company_layout);
        companyName = rootView.findViewById(R.id.text_view_company_name);
        poweredByLayout = rootView.findViewById(R.id.powered_by_layout);
        continueBtn = rootView.findViewById(R.id.continue_btn);
        ChatTextFormatter.bindCompanyHeader(companyLogo, companyImageLayout, companyImageText, companyName, getContext());
        ChatTextFormatter.setBrandingVisibility(poweredByLayout);
    }

    @Override
    protected void setupListeners() {
        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToInitializingScreen();
            }
        });
    }

    @Override
    protected void loadData() {
    }

    private void navigateToInitializingScreen() {
        Fragment initializingScreenFragment = new InitializingScreenFragment();
        Bundle bundle = new Bundle();
        // Same key that LoginDetailsActivity uses when it opens this screen directly.
        bundle.putSerializable("bundleLoginProcessData", loginProcessData);
        initializingScreenFragment.setArguments(bundle);
        // There is no fragment manager while the fragment is not attached, and then the click does
        // nothing.
        if (getFragmentManager() != null) {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            // The new screen slides in from the right while this one slides out to the left;
            // popping the back stack plays the reverse pair.
            fragmentTransaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slideout_from_left,
                    R.anim.slide_from_left, R.anim.slideout_from_right);
            fragmentTransaction.replace(R.id.fragment_container, initializingScreenFragment);
            // The back-stack entry lets LoginDetailsActivity's onBackPressed pop back to this
            // screen from the initializing screen instead of leaving the flow.
            fragmentTransaction.addToBackStack("initializingScreen");
            fragmentTransaction.commit();
        }
    }
}
