/*
 * Screen that lists forward recipients in two swipeable tabs. readExtras copies the three
 * Serializable lists from the launching intent into fields. initToolbar installs the toolbar with
 * an up button. setupViews hands the lists to ForwardPagerAdapter2 and links the tab strip to the
 * pager, so it depends on readExtras having filled the fields first.
 */
package com.callevik.android.forwardMessage;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.callevik.android.base.BaseActivity;
import com.callevik.android.di.component2.ActivityComponent;
import com.google.android.material.tabs.TabLayout;
import com.png.android.R;

import java.util.ArrayList;

/**
 * Shows the recipients picked for a forward, a tab for the groups and one for the contacts. The
 * lists come as Serializable extras: "types" (MODEL_GROUP and/or MODEL_CONTACT, one per tab),
 * "members" and "contacts".
 */
public class SelectedForwardActivity extends BaseActivity {

    /**
     * Raw lists exactly as sent in the intent; a missing extra leaves its field null.
     */
    private ArrayList types;
    private ArrayList members;
    private ArrayList contacts;

    @Override
    protected void injectComponent(ActivityComponent activityComponent) {
        activityComponent.injectSelectedForward(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_selected_forward;
    }

    @Override
    protected void readExtras(Bundle savedInstanceState) {
        types = (ArrayList) getIntent().getSerializableExtra("types");
        members = (ArrayList) getIntent().getSerializableExtra("members");
        contacts = (ArrayList) getIntent().getSerializableExtra("contacts");
    }

    @Override
    protected void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is checked before use, since it can return null.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.selected_recipients_title);
        }
    }

    @Override
    protected void setupViews() {
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new ForwardPagerAdapter2(this, getSupportFragmentManager(), types, members, contacts));
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        // setupWithViewPager builds one tab per adapter page, titled from the adapter's page
        // titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen and the event counts as consumed; every other item goes
        // to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
