/*
 * Shows a swipeable pager of zoomable images loaded from URLs passed in the intent, starting at a
 * requested page. onCreate reads the URL list and the start index and falls back to an empty list
 * if the URLs are missing. ImagePagerAdapter creates one PhotoView per page and fills it through
 * the shared Universal Image Loader instance with the app-wide display options.
 */
package com.callevik.android;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.chrisbanes.photoview.PhotoView;
import com.png.android.R;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.di.component2.ActivityComponent;

import java.util.ArrayList;

/**
 * Full-screen, zoomable viewer for image URLs. Extras: "MEDIA_URLS_ARRAY" (the URLs) and
 * IMAGE_POSITION (the one shown first).
 */
public class ImageViewerActivity extends BaseActivity {

    public static final String EXTRA_URLS = "MEDIA_URLS_ARRAY";
    public static final String EXTRA_POSITION = "com.nostra13.example.universalimageloader.IMAGE_POSITION";

    @Override
    protected void injectComponent(ActivityComponent activityComponent) {
        activityComponent.injectImageViewer(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);
        ArrayList<String> urls = getIntent().getStringArrayListExtra(EXTRA_URLS);
        // A missing extra gives an empty pager instead of a null list inside getCount.
        if (urls == null) {
            urls = new ArrayList<>();
        }
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        ViewPager pager = findViewById(R.id.image_viewer_pager);
        pager.setAdapter(new ImagePagerAdapter(urls));
        // An out-of-range start position is ignored and the first page shows; for example,
        // position 5 with 3 URLs stays on page 0.
        if (position >= 0 && position < urls.size()) {
            pager.setCurrentItem(position);
        }
    }

    private static class ImagePagerAdapter extends PagerAdapter {
        private final ArrayList<String> urls;

        ImagePagerAdapter(ArrayList<String> urls) {
            this.urls = urls;
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page view is its own key object returned by instantiateItem, so identity is the
            // match.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            // Added at full size so the zoomable view fills the whole page.
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Loads through the singleton loader with ApplicationFile's displayImageOptions, so
            // these requests use the same options and downloader setup as the rest of the app.
            com.nostra13.universalimageloader.core.ImageLoader.getInstance()
                    .displayImage(urls.get(position), photoView, ApplicationFile.getInstance().displayImageOptions);
            return photoView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
