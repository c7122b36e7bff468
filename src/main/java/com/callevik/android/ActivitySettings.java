/*
 * Sets up the settings screen: a layout with a toolbar used as the action bar, titled Settings,
 * whose content container is filled with a FragmentSettings.
 */
package com.callevik.android;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.png.android.R;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.di.component2.ActivityComponent;

public class ActivitySettings extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.action_bar_back);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();

        // getSupportActionBar can return null, so the title and home icon are applied only when an
        // action bar exists.
        if (actionBar != null) {
            actionBar.setTitle(R.string.Settings);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace swaps out whatever fragment currently occupies relative_layout, so the container
        // holds FragmentSettings alone.
        fragmentTransaction.replace(R.id.relative_layout, new FragmentSettings());
        fragmentTransaction.commit();
    }

    // Injects this activity's dependencies.
    @Override
    protected void injectComponent(ActivityComponent component) {
        component.injectSettings(this);
    }
}
