/*
 * Hosts a two-tab pager for a media list received through the launching intent: one tab for image,
 * video and audio entries, one for everything else. onCreate reads the extras, sets the toolbar
 * title and the up button, then builds the pager and attaches the sliding tab strip. Both
 * fragments get the same list and title and each filters it itself. loadIntentExtras must run
 * before setupViewPager, because the fragments are built from the fields it fills.
 */
package com.callevik.android.ui.mediaGroupMember.gallery;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.png.android.R;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.SlidingTabLayout;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.utils.validation.ValidationUtils;

import java.util.ArrayList;

public class GalleryActivity extends BaseActivity {


    @Override
    public String getScreenName() {
        return "GalleryActivity";
    }

    /**
     * Replaced in loadIntentExtras by the intent's list, which is null if that extra is absent.
     * The fragments treat a null list as empty.
     */
    private ArrayList<BaseMediaInterface> mediaList = new ArrayList<>();
    SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Overwritten from the "toolBarTittle" extra and null when that extra is absent.
     */
    private String toolBarTitle = "";

    /**
     * Tab order follows the order of the addFragment calls: position 0 is media and position 1 is
     * documents.
     */
    private void setupViewPager(ViewPager viewPager) {
        GalleryPagerAdapter adapter = new GalleryPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(MediaGalleryFragment.newInstance(mediaList, toolBarTitle), getString(R.string.text_media));
        adapter.addFragment(DocumentGalleryFragment.newInstance(mediaList, toolBarTitle), getString(R.string.text_document));
        viewPager.setAdapter(adapter);
    }


    private void loadIntentExtras() {
        toolBarTitle = getIntent().getStringExtra("toolBarTittle");
        try {
            // A failed cast falls back to an empty list, and unlike the fragments nothing is
            // logged.
            mediaList = (ArrayList<BaseMediaInterface>) getIntent().getSerializableExtra("mediaList");
        } catch (Exception e) {
            mediaList = new ArrayList<>();
        }
    }

    @Override
    protected void injectComponent(ActivityComponent component) {
        component.injectGallery(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_seperate);
        Toolbar toolbar = findViewById(R.id.tool_bar);
        loadIntentExtras();
        if (ValidationUtils.isNotEmpty(toolBarTitle)) {
            toolbar.setTitle(toolBarTitle);
        }
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tabs);
        setupViewPager(viewPager);

        // Tabs share the width equally and the indicator uses colorAccent at every position.
        // setViewPager comes last so the strip can read its titles from the adapter that is
        // already set.
        tabLayout.setDistributeEvenly(true);
        tabLayout.setSelected(true);
        tabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return getResources().getColor(R.color.colorAccent);
            }
        });
        tabLayout.setViewPager(viewPager);

    }
}
