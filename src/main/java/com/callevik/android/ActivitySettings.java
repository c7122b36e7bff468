package com.callevik.android;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.png.android.R;
import com.callevik.android.injection.component.activity.ActivityComponent;

/**
 * Screen that hosts FragmentSettings inside a toolbar layout.
 */
public class ActivitySettings extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.action_bar_back);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar has to be installed as the support action bar first, or the
        // getSupportActionBar call below has nothing to return.
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();

        // getSupportActionBar may return null, so the title and flag setup is skipped in that
        // case.
        if (actionBar != null) {
            actionBar.A(R.string.Settings);
            actionBar.u(true);
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().i();
        fragmentTransaction.s(R.id.relative_layout, new FragmentSettings());
        fragmentTransaction.j();
    }

    // Injects this activity's dependencies.
    @Override
    protected void applyTo(ActivityComponent component) {
        component.inject(this);
    }
}
