/*
 * Shows the navigation nodes below a parent node as swipeable tabs, or an empty-state layout when
 * there are none. newInstance stores the optional parent id in the arguments. onCreateView reads
 * it back, builds a NavigationPagerAdapter from the injected dataManager and the child fragment
 * manager, and binds the tab strip to the pager. updateEmptyState then switches between the pager
 * and the empty view depending on whether the adapter has any nodes.
 */
package com.callevik.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.png.android.R;
import com.callevik.android.adapters.NavigationPagerAdapter;
import com.callevik.android.di.component3.FragmentComponent;
import com.callevik.android.helpers.ListHelper;
import com.callevik.android.base.BaseFragment;

public class HomeNodeFragment extends BaseFragment {
    TabLayout tabLayout;
    NavigationPagerAdapter pagerAdapter;
    String parentNodeId;
    public ViewPager viewPager;
    public LinearLayout emptyView;


    /**
     * A null id is left out of the bundle, so onCreateView keeps parentNodeId null and the pager
     * adapter receives null.
     */
    public static HomeNodeFragment newInstance(String parentNodeId) {
        HomeNodeFragment fragment = new HomeNodeFragment();
        Bundle bundle = new Bundle();
        if (parentNodeId != null)
            bundle.putString("parentNodeId", parentNodeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void injectComponent(FragmentComponent component) {
        component.inject(this);
    }

    /**
     * Callable only after onCreateView, since it uses pagerAdapter and both views created there.
     */
    public void updateEmptyState() {
        if (ListHelper.isEmpty(pagerAdapter.getNodes())) {
            viewPager.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.home_node_fragment, container, false);
        tabLayout = (TabLayout) v.findViewById(R.id.tabs);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        viewPager = (ViewPager) v.findViewById(R.id.pager);
        emptyView = (LinearLayout) v.findViewById(R.id.linearNoResources);
        if (getArguments() != null) {
            if (getArguments().getString("parentNodeId", null) != null) {
                parentNodeId = getArguments().getString("parentNodeId", null);
            }
        }
        // The child fragment manager ties the page fragments to this fragment rather than to the
        // activity.
        pagerAdapter = new NavigationPagerAdapter(dataManager, getChildFragmentManager(), parentNodeId);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        updateEmptyState();
        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();

    }


}
