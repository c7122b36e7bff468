/*
 * Builds a swipeable page strip in code: a ViewPager fills the frame and a dot indicator sits over
 * its bottom centre. Pages come from a caller-supplied ViewFactory, asked one position at a time
 * as the pager needs each page.
 */
package com.callevik.android.custom.components.carouselview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import me.relex.circleindicator.CircleIndicator;

/**
 * A swipeable row of pages, each made by a ViewFactory, with a dot indicator over it.
 */
public class CarouselView extends FrameLayout {

    private final ViewPager viewPager;
    private final CircleIndicator indicator;
    /**
     * Read when each page is instantiated, not when it is set; while it is null, every page is an
     * empty placeholder View.
     */
    private ViewFactory viewListener;
    private int pageCount;

    public CarouselView(Context context) {
        this(context, null);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // A generated id lets the framework save and restore the pager's state, and it stays
        // unique when several carousels share one layout.
        viewPager.setId(View.generateViewId());
        viewPager.setPageTransformer(false, new CarouselPageTransformer(1));
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator = new CircleIndicator(context);
        // 24dp in pixels, truncated by the cast: at density 2.0 this gives 48px, at 1.5 it gives
        // 36px.
        int indicatorHeight = (int) (24 * context.getResources().getDisplayMetrics().density);
        addView(indicator, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, indicatorHeight,
                Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
    }

    public void setViewListener(ViewFactory viewListener) {
        this.viewListener = viewListener;
    }

    /**
     * Sets the number of pages and (re)builds them with the view factory.
     */
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        // Every call installs a fresh adapter, so all pages are rebuilt through the factory even
        // when the count is unchanged.
        viewPager.setAdapter(new CarouselPagerAdapter());
        indicator.setViewPager(viewPager);
    }

    public void setIndicatorVisibility(int visibility) {
        indicator.setVisibility(visibility);
    }

    public void setIndicatorGravity(int gravity) {
        LayoutParams params = (LayoutParams) indicator.getLayoutParams();
        params.gravity = gravity;
        indicator.setLayoutParams(params);
    }

    private class CarouselPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = viewListener != null ? viewListener.createView(position) : new View(container.getContext());
            container.addView(page);
            // The page view itself is the key object, which is why isViewFromObject can compare by
            // identity.
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
