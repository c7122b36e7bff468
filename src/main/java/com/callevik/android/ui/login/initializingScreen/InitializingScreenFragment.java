/*
 * Shows a branded waiting screen while the login handed over in the fragment arguments completes.
 * onCreate reads the serialized AddPasswordResult. onCreateView then binds the views, fills the
 * company header and branding, and asks the presenter to run the login with that data. On success
 * the presenter calls navigateToHome, which opens the associated list and either clears the task
 * or finishes this screen.
 */
package com.callevik.android.ui.login.initializingScreen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.png.android.R;
import com.callevik.android.Jackson.AddPasswordResult;
import com.callevik.android.di.component3.FragmentComponent;
import com.callevik.android.helpers.ChatTextFormatter;
import com.callevik.android.types.ScreenNavigator;
import com.callevik.android.ui.login.base.LoginBaseScreen;

public class InitializingScreenFragment extends LoginBaseScreen implements InitializingScreenView {

    @BindView(R.id.company_logo) ImageView companyLogo;
    @BindView(R.id.company_text) TextView companyImageText;
    @BindView(R.id.company_layout) LinearLayout companyImageLayout;
    @BindView(R.id.text_view_company_name) TextView companyName;


    @BindView(R.id.powered_by_layout) LinearLayout poweredByLayout;

    private AddPasswordResult loginProcessData;

    /**
     * Assigned by InitializingScreenInjector, and it must be set before onCreateView, which calls
     * fetchContacts on it.
     */
    InitializingScreenPresenter<InitializingScreenView> presenter;

    @Override
    protected void injectComponent(FragmentComponent fragmentComponent) {
        fragmentComponent.inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments this stays null and is passed to the presenter as it is.
            // PhonePasswordLoginFragment uses the same key for the screens it opens after a login.
            loginProcessData = (AddPasswordResult) bundle.getSerializable("bundleLoginProcessData");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_initializing_screen, container, false);
        ButterKnife.bind(this, view);
        ChatTextFormatter.bindCompanyHeader(companyLogo, companyImageLayout, companyImageText, companyName, getContext());
        ChatTextFormatter.setBrandingVisibility(poweredByLayout);
        presenter.fetchContacts(loginProcessData);
        return view;
    }

    @Override
    public void navigateToHome() {
        // The clear-task flag is consumed here: it is reset before navigating, so only the first
        // home navigation after it was set clears the task.
        if(userSession.shouldClearTaskOnLaunch()) {
            userSession.setClearTaskOnLaunch(false);
            new ScreenNavigator().openAssociatedListClearTask(getContext());
        } else {
            new ScreenNavigator().openAssociatedListAndFinish(getContext());
        }
    }
}
