/*
 * Shows a full-screen splash layout and immediately routes the user onward based on the stored
 * session. Without an app language it goes to language selection, on a first launch it goes to
 * onboarding, and otherwise it goes to the company entry screen. The language check comes before
 * the onboarding check, and the splash closes itself in the first two branches.
 */
package com.callevik.android.ui.splash;

import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ChooseLanguageActivity;
import com.callevik.android.OnBoardingActivity;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.types.ScreenNavigator;
import com.callevik.android.types.UserSession;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.utils.AppUtils.ObjectUtils;
import com.callevik.android.utils.intent.IntentLauncher;

public class SplashActivity extends BaseActivity
{
    UserSession userSettings;

    /**
     * Sets window flags and is called before the layout is inflated. From KitKat on,
     * FLAG_LAYOUT_NO_LIMITS lets the content extend past the screen decorations, while older
     * releases fall back to plain FLAG_FULLSCREEN.
     */
    private void enableFullscreen()
    {
        if (getWindow() != null)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            {
                this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
            else
            {
                this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    @Override
    protected void injectComponent(ActivityComponent activityComponent)
    {
        activityComponent.injectSplash(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        enableFullscreen();
        setContentView(R.layout.activity_splash);

        // The action bar can be absent depending on the theme, so it is hidden only when one
        // exists.
        if(ObjectUtils.isNotNull(getSupportActionBar()))
        {
            getSupportActionBar().hide();
        }

        // The session is read from the application singleton on each creation, so the routing
        // reflects the current stored settings.
        userSettings = ApplicationFile.getInstance().getUserSession();

        // Start Choose language page if language is not selected.
        if(!userSettings.isAppLanguageSet())
        {
            IntentLauncher.createBuilder(this, ChooseLanguageActivity.class).start();
            // Finishing removes the splash from the back stack, so pressing Back on the next
            // screen does not return here.
            finish();
        }
        else if (userSettings.isFirstTimeLaunch())
        {
            IntentLauncher.createBuilder(this, OnBoardingActivity.class).start();
            finish();
        }
        else
        {
            new ScreenNavigator().openEnterCompanyAndFinish(this);
        }
    }
}
