/*
 * Hosts a single MediaDirectoryFragment under a toolbar and relays toolbar actions to it. onCreate
 * copies five string extras from the launching intent into the fragment's arguments and uses the
 * directory title extra as the toolbar title. The refresh and layout-toggle menu items look up
 * whichever fragment is in the container and act only if it is a MediaDirectoryFragment. The
 * toggle also swaps its own icon to match the new layout mode.
 */
package com.callevik.android.mediaDirectory;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.png.android.R;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.utils.validation.ValidationUtils;

public class MediaActivity extends BaseActivity {

    @BindView (R.id.toolbar) Toolbar toolbar;

    @Override
    protected void injectComponent(ActivityComponent component) {
        component.injectMedia(this);
    }

    /**
     * Finishes at once, closing the screen in one press instead of first popping the fragment
     * transaction that onCreate added to the back stack.
     */
    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media);
        ButterKnife.bind(this);
        setupToolbar();

        // Each extra is copied under the same key it had in the intent, and an extra missing from
        // the intent is copied as null.
        Fragment fragment = new MediaDirectoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_KEY_MEDIA_DIRECTORY_TITLE", getIntent()
                .getStringExtra("BUNDLE_KEY_MEDIA_DIRECTORY_TITLE"));
        bundle.putString("BUNDLE_KEY_MEDIA_DIRECTORY_ID", getIntent()
                .getStringExtra("BUNDLE_KEY_MEDIA_DIRECTORY_ID"));
        bundle.putString("BUNDLE_KEY_MEDIA_DIRECTORY_BANNER_URL", getIntent()
                .getStringExtra("BUNDLE_KEY_MEDIA_DIRECTORY_BANNER_URL"));
        bundle.putString("groupId", getIntent()
                .getStringExtra("groupId"));
        bundle.putString("BUNDLE_KEY_MEDIA_DIRECTORY", getIntent()
                .getStringExtra("BUNDLE_KEY_MEDIA_DIRECTORY"));
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * The menu is inflated onto the toolbar before the toolbar becomes the support action bar. The
     * home button is shown as up, and the title is the directory title extra.
     */
    private void setupToolbar() {
        toolbar.inflateMenu(R.menu.media_directory_menu);
        setSupportActionBar(toolbar);
        if (ValidationUtils.isNotNull(getSupportActionBar())) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getIntent().getStringExtra("BUNDLE_KEY_MEDIA_DIRECTORY_TITLE"));
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.media_directory_menu, menu);
        MenuItem mediaLayoutToggle = menu.findItem(R.id.toggle_list);
        MenuItem refreshButton = menu.findItem(R.id.refresh_button_media_fragment);

        // mutate gives each icon its own drawable state, so the toolbar-colour tint applied next
        // does not spread to other users of the same icon resource; a null icon is skipped.
        Drawable toggle = mediaLayoutToggle.getIcon();
        if (toggle != null) {
            toggle.mutate();
            toggle.setColorFilter(ContextCompat.getColor(this, R.color.toolbarTextColor), PorterDuff.Mode.SRC_ATOP);
        }
        Drawable refresh = refreshButton.getIcon();
        if (refresh != null) {
            refresh.mutate();
            refresh.setColorFilter(ContextCompat.getColor(this, R.color.toolbarTextColor), PorterDuff.Mode.SRC_ATOP);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The superclass handler runs first but its result is ignored, and this method returns
        // true for every item, whether it was handled or not.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.refresh_button_media_fragment:
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                // The instanceof check also rejects a null fragment, so nothing happens when the
                // container holds another kind of fragment or none.
                if (ValidationUtils.isNotNull(fragment) && fragment instanceof MediaDirectoryFragment) {
                    ((MediaDirectoryFragment) fragment).refreshMedia();
                }
                break;
            case R.id.toggle_list:
                Fragment mediaFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                if (ValidationUtils.isNotNull(mediaFragment) && mediaFragment instanceof MediaDirectoryFragment) {
                    MediaDirectoryFragment fragment1 = (MediaDirectoryFragment) mediaFragment;
                    // The flag is flipped first, then the icon shows the other mode: a list layout
                    // gets the grid icon, and a grid layout gets the list icon. applyLayoutMode
                    // runs last, after the new flag is set.
                    fragment1.setListLayout(!fragment1.getListLayout());
                    if (fragment1.getListLayout()) {
                        toolbar.getMenu().findItem(R.id.toggle_list)
                                .setIcon(getResources().getDrawable(R.drawable.ic_grid_24dp));
                    } else {
                        toolbar.getMenu().findItem(R.id.toggle_list)
                                .setIcon(getResources().getDrawable(R.drawable.ic_view_list_24dp));
                    }
                    fragment1.applyLayoutMode();
                }
                break;
        }
        return true;
    }
}
