/*
 * A deprecated pass-through screen. When launched with extras while a session manager is
 * available, it stores the companyIdPref extra as the session's company id. It then hands the same
 * intent to ScreenNavigator for redirection. Without extras or a session manager, it only shows
 * its layout.
 */
package com.callevik.android.staging;

import android.app.Activity;
import android.os.Bundle;

import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.types.ScreenNavigator;

@Deprecated
public class RedirectActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redirect);

        if(getIntent() != null && getIntent().getExtras() != null )
        {
            if(ApplicationFile.getInstance().getSessionManager() != null)
            {
                String companyId = getIntent().getExtras().getString("companyIdPref");
                ApplicationFile.getInstance().getSessionManager().setCompanyId(companyId);

                new ScreenNavigator().redirectIntent(this, getIntent());
            }
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

}
