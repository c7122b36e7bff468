/*
 * Shows a list of navigation node tiles with a breadcrumb trail and an empty-state view, backed by
 * a NodeTileAdapter that it also supplies with news articles. onCreateView reads favPage,
 * parentNodeId and an optional node list from the arguments, then builds the views and adds a home
 * crumb. It goes on to create the adapter, register on the EventBus, start the news request and
 * log a node-open event. Node and navigation change events, crumb clicks and the news response
 * each end in adapter.reloadNodes. The adapter calls back through HomeView and NodeTileCallback
 * for the empty state, the news list, messages and the host activity.
 */
package com.callevik.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.png.android.R;
import com.callevik.android.analytics.events.AnalyticsEvent;
import com.callevik.android.analytics.events.Event;
import com.callevik.android.analytics.events.EventProperty;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.BlobStorageApi;
import com.callevik.android.adapters.NodeTileAdapter;
import com.callevik.android.listeners.HomeView;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.NewsFeedModel;
import com.callevik.android.di.component3.FragmentComponent;
import com.callevik.android.events.NavigationChangedEvent;
import com.callevik.android.events.NodeChangedEvent;
import com.callevik.android.base.BaseFragment;
import com.callevik.android.utils.common.CommonUtils;
import com.callevik.android.widgets.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

public class FragmentAdaniHome extends BaseFragment implements HomeView, NodeTileAdapter.NodeTileCallback
{
    /**
     * Marks a favourites view; it swaps the empty-state image and text.
     */
    public boolean favPage;
    public LinearLayout noResourcesView;
    public NodeTileAdapter adapter;
    /**
     * The node currently shown, where null means the top level; navigateTo sets it from the
     * clicked crumb's tag.
     */
    public String parentNodeId;
    public EmptyRecyclerView recyclerView;
    public LinearLayout breadCrumbContainer;
    public HorizontalScrollView breadCrumbScroll;
    /**
     * Returned by getNewsFeed; the news response fills it in place, and the adapter is then
     * reloaded.
     */
    public ArrayList<NewsFeedModel> newsFeed;
    private ImageView emptyImage;
    private TextView emptyText;

    /**
     * Packs the arguments that onCreateView reads back; parentNodeId is stored only when it is
     * non-null, and the node list may be null.
     */
    public static FragmentAdaniHome newInstance(boolean isFavAct, String parentNodeId, ArrayList<NavigationNode> navigationNodes)
    {
        FragmentAdaniHome fragmentAdaniHome = new FragmentAdaniHome();
        Bundle args = new Bundle();
        args.putBoolean("favPage", isFavAct);
        if (parentNodeId != null) {
            args.putString("parentNodeId", parentNodeId);
        }
        args.putSerializable("navigationNodes", navigationNodes);
        fragmentAdaniHome.setArguments(args);
        return fragmentAdaniHome;
    }

    /**
     * Fetches a news map in the background, converts its "articles" entry into NewsFeedModel
     * objects with the application ObjectMapper, and replaces newsFeed's contents; failed or
     * unsuccessful responses leave the list as it was.
     */
    private void loadNews()
    {
        ApiClient.getRetrofit().create(BlobStorageApi.class)
                .fetchNewsFeed("https://newsapi.org/v2/everything?q=india&sortBy=publishedAt&apiKey=YOUR_NEWS_API_KEY").enqueue(new retrofit2.Callback<HashMap>()
        {
            @Override
            public void onFailure(retrofit2.Call<HashMap> call, Throwable t)
            {

            }

            @Override
            public void onResponse(retrofit2.Call<HashMap> call, retrofit2.Response<HashMap> response)
            {
                if (response.isSuccessful()) {
                    HashMap hashMap = response.body();
                    // Cleared in place rather than replaced, so the list that getNewsFeed hands
                    // out is the one that gets updated.
                    newsFeed.clear();
                    ArrayList<NewsFeedModel> list = ApplicationFile.getInstance().getObjectMapper()
                            .convertValue(hashMap.get("articles"),
                                    ApplicationFile.getInstance().getObjectMapper().getTypeFactory()
                                            .constructCollectionType(List.class, NewsFeedModel.class));
                    newsFeed.addAll(list);
                    adapter.reloadNodes();
                }
            }
        });
    }

    /**
     * Builds a NODE_OPEN analytics event with the user, the company and the current parentNodeId;
     * if reading the user id throws, the id is left out and the event is still tracked.
     */
    private void logNodeOpen()
    {
        EventProperty.EventPropertyBuilder eventPropertyBuilder = new EventProperty.EventPropertyBuilder();
        try {
            eventPropertyBuilder.withId(userSession.getLoggedInUserUuid().toString());
        } catch (Exception ignore) {
        }
        eventPropertyBuilder.setCompanyId(userSession.getCompanyId());
        eventPropertyBuilder.withToGroupId(parentNodeId);
        HashMap<String, Object> eventProperty = eventPropertyBuilder.build();
        AnalyticsEvent event = new AnalyticsEvent(Event.NODE_OPEN, eventProperty);
        analyticsTracker.track(event);
    }


    @Override
    protected void injectComponent(FragmentComponent fragmentComponent)
    {
        fragmentComponent.inject(this);
    }

    @Override
    public void onNameChanged(String mQuery)
    {
        // The search text goes straight to the adapter to filter on.
        adapter.onNameChanged(mQuery);
    }

    @Override
    public ArrayList<NewsFeedModel> getNewsFeed()
    {
        return newsFeed;
    }

    /**
     * Cuts the breadcrumb trail back to the clicked crumb and points the adapter at the chosen
     * node, or at the top level when navigationNode is null.
     */
    public void navigateTo(View view, NavigationNode navigationNode)
    {
        TextView clickedCrumb = (TextView) view;
        if (clickedCrumb.getTag() != null) {
            parentNodeId = clickedCrumb.getTag().toString();
        } else {
            parentNodeId = null;
        }
        // Count the breadcrumbs after the clicked one so they can be removed
        boolean found = false;
        int index = 0;
        int count = 0;
        // The untagged home crumb at position 0 sets index to 1; after that, the first crumb whose
        // tag equals the node id sets found and puts index just past it, and each later crumb is
        // counted. For example, crumbs [home, A, B, C] with A clicked give index 2 and count 2.
        for (int i = 0; i < breadCrumbContainer.getChildCount(); i++) {
            TextView crumb = (TextView) breadCrumbContainer.getChildAt(i);
            if (i == 0 && crumb.getTag() == null) {
                index = i + 1;
                if (clickedCrumb == crumb) {
                    found = true;
                }
                continue;
            }
            if (found) {
                count++;
            }
            if (!found && crumb.getTag().toString().equals(navigationNode.getNodeId().toString())) {
                index = i + 1;
                found = true;
            }
        }
        // Removing at the same index again and again works because each removal shifts the next
        // crumb into that slot, so [home, A, B, C] becomes [home, A].
        for (int i = 1; i <= count; i++) {
            breadCrumbContainer.removeViewAt(index);
        }
        if (navigationNode != null) {
            ((NodeTileAdapter) recyclerView.getAdapter()).setGroupId(navigationNode.getNodeId().toString());
        } else {
            ((NodeTileAdapter) recyclerView.getAdapter()).setGroupId(null);
        }
        ((NodeTileAdapter) recyclerView.getAdapter()).reloadNodes();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
    }

    @Override
    public void setEmptyViewVisibility(int visibility)
    {
        noResourcesView.setVisibility(visibility);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_adani_home, container, false);
        recyclerView = (EmptyRecyclerView) view.findViewById(R.id.adaniTilesGridView);
        Button backBtn = (Button) view.findViewById(R.id.backStackButton);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setInitialPrefetchItemCount(10);
        // A pool size of zero for summary-type views means they are never recycled, so each one is
        // created fresh.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(NodeTileAdapter.TYPE_SUMMARY, 0);
        recyclerView.setLayoutManager(layoutManager);
        // Created before the adapter and the news request, since both use it.
        newsFeed = new ArrayList<>();
        emptyText = (TextView) view.findViewById(R.id.noResourcePlaceHolderText);
        emptyImage = (ImageView) view.findViewById(R.id.imageViewNoResource);
        breadCrumbScroll = (HorizontalScrollView) view.findViewById(R.id.horizontalScrollView);
        breadCrumbContainer = (LinearLayout) view.findViewById(R.id.containerView);
        noResourcesView = (LinearLayout) view.findViewById(R.id.linearNoResources);
        DisplayMetrics metrics = new DisplayMetrics();
        Activity host = getActivity();
        if (CommonUtils.isNotNull(host)) {
            host.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }
        favPage = getArguments().getBoolean("favPage", false);
        // Reset before the arguments are read, so a missing parentNodeId means the top level.
        parentNodeId = null;

        ArrayList<NavigationNode> navigationNodes = (ArrayList<NavigationNode>) getArguments().getSerializable("navigationNodes");
        Bundle bundle = getArguments();
        Context context = getContext();
        if (CommonUtils.isNotNull(bundle) && CommonUtils.isNotNull(context)) {
            if (favPage) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_no_favourite);
                emptyImage.setImageDrawable(drawable);
                emptyText.setText(R.string.text_empty_fav);
            }
            if (bundle.getString("parentNodeId", null) != null) {
                parentNodeId = bundle.getString("parentNodeId", null);
            }
        }
        if (parentNodeId == null) {
            breadCrumbScroll.setVisibility(View.GONE);
        } else {
            breadCrumbScroll.setVisibility(View.VISIBLE);
        }
        if (favPage) {
            breadCrumbScroll.setVisibility(View.GONE);
        }
        if (navigationNodes == null) {
            breadCrumbScroll.setVisibility(View.GONE);
        } else {
            breadCrumbScroll.setVisibility(View.VISIBLE);
        }
        // The home crumb has a null tag, which navigateTo uses to recognise it at position 0.
        TextView home = (TextView) View.inflate(getContext(), R.layout.bread_crumb_layout, null);
        home.setText(R.string.text_home);
        home.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_breadcrm, 0);
        home.setTag(null);
        home.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                navigateTo(view, null);
            }
        });
        breadCrumbContainer.addView(home);
        // A no-op click listener makes the container clickable, so taps on it are consumed.
        container.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

            }
        });
        // The adapter receives a non-null copy of the node list; without a list it is standalone
        // and loads the nodes itself.
        adapter = new NodeTileAdapter(FragmentAdaniHome.this, objectMapper, userSession, parentNodeId, true, favPage, CommonUtils.nonNullCopy(navigationNodes), navigationNodes == null, dataManager);
        recyclerView.setAdapter(adapter);
        // Registered with each new view, as onDestroyView unregisters with the old one.
        de.greenrobot.event.EventBus.getDefault().register(this);
        loadNews();
        breadCrumbScroll.setVisibility(View.GONE);
        // Logged once each time the view is created, with the parentNodeId in effect at that
        // moment.
        logNodeOpen();
        return view;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Paired with the registration in onCreateView, so events no longer reach this fragment
        // once its view is gone.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }

    @Override
    public void showEmptyState(int start, int end, int totalItems)
    {
        // Passes the adapter's range and total through to the recycler view's empty-state subtext.
        recyclerView.setEmptyViewWithSubtext(start, end, totalItems);
    }

    /**
     * A tile that cannot open its target passes a message to show instead.
     */
    @Override
    public void onNavigate(String route)
    {
        Toast.makeText(getActivity(), route, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Activity getHostActivity()
    {
        return super.getActivity();
    }

    /**
     * By the onEventMainThread naming, EventBus delivers this on the main thread; both event
     * handlers simply reload the adapter.
     */
    public void onEventMainThread(NodeChangedEvent event)
    {
        adapter.reloadNodes();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // When the host is the associated users and groups screen and this fragment is its current
        // one, the adapter becomes that screen's search target, so its search text reaches
        // onNameChanged-style filtering in the adapter.
        if (getActivity() instanceof ActivityAssociatedUserAndGroupList) {
            if (((ActivityAssociatedUserAndGroupList) getActivity()).currentFragment instanceof FragmentAdaniHome) {
                ((ActivityAssociatedUserAndGroupList) getActivity()).searchableFragment = adapter;
            }
        }
    }

    public void onEventMainThread(NavigationChangedEvent navigationChangedEvent)
    {
        adapter.reloadNodes();
    }
}
