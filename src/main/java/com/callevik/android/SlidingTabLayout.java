/*
 * Shows a ViewPager's page titles as a horizontal row of tabs that scrolls to follow swipes.
 * setViewPager clears the strip, installs an inner page listener on the pager and builds one tab
 * per adapter page. As pages move, the inner listener moves the strip's indicator, scrolls this
 * view and updates each tab's selected state, then forwards every event to any listener given
 * through setOnPageChangeListener. A tab click maps the tab's index in the strip back to a page.
 * Settings read while tabs are built, such as even distribution, must be set before setViewPager.
 */
package com.callevik.android;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.png.android.R;

public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Lets callers choose the indicator color for each tab position; it is passed on to the strip
     * as given.
     */
    public interface TabColorizer {

        int getIndicatorColor(int position);

    }

    /**
     * When nonzero, each tab is inflated from this layout and its title goes in the child with
     * tabTextViewId; at zero the default TextView tab is used.
     */
    private int tabLayoutResId;
    private int tabTextViewId;
    private boolean distributeEvenly;
    private ViewPager viewPager;
    /**
     * Outside listener: PageChangeListener takes the pager's own listener slot and forwards each
     * callback here.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    private final SlidingTabStrip tabStrip;
    private SparseArray<String> tabContentDescriptions = new SparseArray();
    /**
     * Pixels left visible before the selected tab when scrolling to it, so content to its left
     * stays partly in view.
     */
    private int titleOffset;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to this view's width when the tabs together are narrower.
        setFillViewport(true);
        // 24dp in pixels, e.g. 48 at density 2.0.
        titleOffset = (int) (24 * getResources().getDisplayMetrics().density);
        tabStrip = new SlidingTabStrip(context);
        // The strip is the scroll view's only child and holds every tab.
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setCustomTabColorizer(TabColorizer customTabColorizer) {
        tabStrip.setCustomTabColorizer(customTabColorizer);
    }

    /**
     * Read only in populateTabStrip, so it affects only tabs built by a later setViewPager call.
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.setSelectedIndicatorColors(colors);
    }


    public void setViewPager(ViewPager viewPager) {
        // Old tabs are dropped first, so calling again rebuilds from scratch and passing null
        // leaves an empty strip.
        tabStrip.removeAllViews();
        this.viewPager = viewPager;
        if (viewPager != null) {
            // Replaces any listener already set on the pager through this setter, which is why
            // outside listeners go through setOnPageChangeListener here.
            viewPager.setOnPageChangeListener(new PageChangeListener());
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        final PagerAdapter adapter = viewPager.getAdapter();
        final TabClickListener tabClickListener = new TabClickListener();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = null;
            TextView tabTextView = null;
            if (tabLayoutResId != 0) {
                tabView = LayoutInflater.from(getContext()).inflate(tabLayoutResId, tabStrip, false);
                tabTextView = (TextView) tabView.findViewById(tabTextViewId);
            }
            if (tabView == null) {
                tabView = createDefaultTabView(getContext());
            }
            // Covers the default view and a custom layout without a matching child: if the tab
            // itself is a TextView, it holds the title.
            if (tabTextView == null && TextView.class.isInstance(tabView)) {
                tabTextView = (TextView) tabView;
            }
            if (distributeEvenly) {
                // Weight 1 on every tab splits the strip's width equally; the cast holds for the
                // default tab, whose params are LinearLayout.LayoutParams.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                lp.weight = 1;
            }

            tabTextView.setText(adapter.getPageTitle(i));
            tabView.setOnClickListener(tabClickListener);
            String desc = tabContentDescriptions.get(i, null);
            if (desc != null) {
                tabView.setContentDescription(desc);
            }

            tabStrip.addView(tabView);
            // Marks the pager's current page when tabs are built; later changes come from
            // onPageSelected.
            if (i == viewPager.getCurrentItem()) {
                tabView.setSelected(true);
            }

            tabTextView.setTextColor(getResources().getColor(R.color.colorAccent));
            tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tabTextView.setTextColor(getResources().getColorStateList(R.color.sliding_tab_bg));
        }
    }

    private void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = tabStrip.getChildCount();
        // Out-of-range indexes, such as any index before tabs exist, are ignored.
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }

        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            int targetScrollX = selectedChild.getLeft() + positionOffset;

            // Only the very start, tab 0 with no offset, skips the margin; e.g. titleOffset 48, a
            // tab whose left edge is at 300 and offset 0 give scrollX 252.
            if (tabIndex > 0 || positionOffset > 0) {
                targetScrollX -= titleOffset;
            }

            scrollTo(targetScrollX, 0);
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Last state from onPageScrollStateChanged, read by onPageSelected.
         */
        private int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabStripChildCount = tabStrip.getChildCount();
            if ((tabStripChildCount == 0) || (position < 0) || (position >= tabStripChildCount)) {
                return;
            }

            tabStrip.setSelectedPosition(position, positionOffset);
            View selectedTitle = tabStrip.getChildAt(position);
            // Share of the current tab's width the swipe has covered, e.g. 0.5 of a 200px tab
            // gives 100px, so the scroll follows the finger between tabs.
            int extraOffset = (selectedTitle != null)
                    ? (int) (positionOffset * selectedTitle.getWidth())
                    : 0;
            scrollToTab(position, extraOffset);

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // While dragging or settling, onPageScrolled already moves the indicator and scroll,
            // so only a selection made while idle jumps here.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.setSelectedPosition(position, 0);
                scrollToTab(position, 0);
            }
            // Selected state is set on every tab whatever the scroll state, leaving just the
            // chosen one selected.
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                tabStrip.getChildAt(i).setSelected(position == i);
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

    }

    protected TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTypeface(Typeface.SANS_SERIF);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TypedValue outValue = new TypedValue();
        // The theme's selectable background gives the tab touch feedback.
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        textView.setBackgroundResource(outValue.resourceId);
        textView.setAllCaps(false);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        // Vertical padding is 16dp (48px at density 3.0); horizontal padding is a fixed 30 raw
        // pixels at any density.
        textView.setPadding(30, padding, 30, padding);

        return textView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewPager != null) {
            // Re-aligns the scroll to the current page each time the view is attached to a window.
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    private class TabClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Matches the clicked view by identity against the strip's children; the index equals
            // the page number because tabs were added in page order.
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                if (view == tabStrip.getChildAt(i)) {
                    viewPager.setCurrentItem(i);
                    return;
                }
            }
        }

    }

}
