/*
 * Shows alerts in a RecyclerView and serves as the view its presenter calls back into, through
 * setAlerts, applyDiff, notifyAlertChanged and showLoading. onCreateView creates the alerts list,
 * the click listener, the adapter and the scroll listener in that order, then asks the presenter
 * for alerts. Scrolling shows a relative-date tooltip for the first fully visible alert and asks
 * for more when near the end. A connectivity receiver registered in onResume reloads an empty list
 * once the network returns. An RxBus subscription held between onStart and onStop reloads cached
 * alerts when an AlertReceivedEvent arrives.
 */
package com.callevik.android.ui.alerts;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.png.android.R;
import com.callevik.android.ActivityAssociatedUserAndGroupList;
import com.callevik.android.di.component3.FragmentComponent;
import com.callevik.android.events.AlertReceivedEvent;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.models.ModelAlert;
import com.callevik.android.base.BaseFragment;
import com.callevik.android.widgets.CustomLinearLayoutManager;
import com.callevik.android.widgets.EmptyRecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

import javax.inject.Inject;

import static com.callevik.android.utils.validation.ValidationUtils.equalIgnoreCaseOrBothNull;
import static com.callevik.android.utils.validation.ValidationUtils.isEmpty;
import static com.callevik.android.utils.validation.ValidationUtils.isNotNull;
import static com.callevik.android.utils.validation.ValidationUtils.isNullOrEmpty;

public class NotificationFragment extends BaseFragment implements NotificationView, NetworkReceiver.Listener {
    /**
     * Filled by injectComponent through the fragment component.
     */
    @Inject
    public NotificationPresenter<NotificationView> presenter;

    private NotificationAdapter adapter;

    /**
     * Created in onCreateView; getAlerts returns null before that call.
     */
    private ArrayList<ModelAlert> alerts;

    /**
     * Built before the adapter because the adapter receives it at construction.
     */
    private View.OnClickListener itemClickListener = null;

    private NetworkReceiver connectivityReceiver;

    private CustomLinearLayoutManager layoutManager;

    @BindView(R.id.rv_notification_fragment)
    EmptyRecyclerView mNotificationRecycleView;

    @BindView(R.id.date_text_view_ghost_tool_tip)
    TextView dateTextViewGhostToolTip;

    @BindView(R.id.no_alerts_layout)
    LinearLayout noAlertsEmptyLayout;

    @BindView(R.id.no_alerts)
    TextView noAlertsTexView;

    /**
     * Creates and registers the receiver on the first call only; onDestroy unregisters it.
     */
    private void registerConnectivityReceiver() {

        if (isNotNull(connectivityReceiver)) {
            return;
        }

        connectivityReceiver = new NetworkReceiver();
        connectivityReceiver.addListener(this);

        // Without an activity the receiver is created but not registered, and later calls return
        // early at the check above.
        if(isNotNull(getActivity())) {
            getActivity().registerReceiver(connectivityReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    private void updateTooltip(int mCurrentVisiblePosition, int mLastVisiblePosition) {

        // Skipped when no item is fully visible (-1) or when the first fully visible item is also
        // the last visible one.
        if (mCurrentVisiblePosition != -1 && mCurrentVisiblePosition != mLastVisiblePosition) {

            dateTextViewGhostToolTip.setVisibility(View.VISIBLE);

            ModelAlert alert = getAlerts().get(mCurrentVisiblePosition);
            String dateText = formatRelativeTime(alert);

            // An alert without a date hides the tooltip instead of showing empty text.
            if (isNullOrEmpty(dateText)) {
                dateTextViewGhostToolTip.setVisibility(View.GONE);
            } else {
                dateTextViewGhostToolTip.setText(dateText);
            }
        }
    }

    private String formatRelativeTime(ModelAlert alert) {

        String dateText = "";

        if (isNotNull(alert) && isNotNull(alert.getCreatedOn())) {
            // Day granularity, such as "Yesterday" or "3 days ago", measured against the current
            // time.
            dateText = (String) DateUtils.getRelativeTimeSpanString(
                    alert.getCreatedOn(), System.currentTimeMillis(),
                    DateUtils.DAY_IN_MILLIS);
        }
        return dateText;
    }

    private void loadMoreIfNeeded(int mLastVisiblePosition) {

        int loadMoreThreshold = 10;
        int itemCount = getAlerts().size();

        // With 25 alerts and position 18 last visible, diff is 7, below 10, so a refresh is
        // requested; this runs on every scroll callback inside that range.
        int diff = itemCount - mLastVisiblePosition;

        if (diff < loadMoreThreshold) {
            loadMoreAlerts();
        }
    }

    private void handleEvent(Object event) {

        // Any other event type on the bus is ignored.
        if (event instanceof AlertReceivedEvent) {
            onEventMainThread((AlertReceivedEvent) event);
        }
    }

    private void createItemClickListener() {

        itemClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Climbs five parents from the clicked child to the row view the RecyclerView
                // knows, so the position lookup depends on the row layout's nesting depth.
                View rootView = (View) v.getParent().getParent().getParent().getParent().getParent();
                int position = mNotificationRecycleView.getChildAdapterPosition(rootView);

                // -1 means the row is not bound to an adapter position; offline clicks only show
                // the error toast.
                if (position != -1 && PhoneHelper.isNetworkConnected()) {

                    ModelAlert alert = getAlerts().get(position);

                    boolean markAsRead = false;
                    // markAsRead is true only for an UNREAD status, compared ignoring case; any
                    // other status leaves it false.
                    if (equalIgnoreCaseOrBothNull(alert.getStatus(), "UNREAD")) {
                        markAsRead = true;
                    } else {
                        equalIgnoreCaseOrBothNull(alert.getStatus(), "READ");
                    }
                    // Marks the row as pending and redraws it before the presenter call, so the
                    // user sees the change at once.
                    alert.setStatus("QUEUED");

                    getAlerts().set(position, alert);

                    adapter.notifyItemChanged(position);

                    presenter.setAlertRead(getAlerts().get(position).getAlertId(), markAsRead);
                } else {
                    showError();
                }
            }
        };
    }

    private void setupRecyclerView() {

        // itemClickListener must be created before this line, since the adapter takes it here.
        adapter = new NotificationAdapter(getActivity(), getAlerts(), objectMapper, itemClickListener);

        mNotificationRecycleView.setAdapter(adapter);

        // Kept in a field because the scroll listener reads visible positions from it.
        layoutManager = new CustomLinearLayoutManager(mNotificationRecycleView.getContext());

        mNotificationRecycleView.setLayoutManager(layoutManager);

        if (getAlerts() == null || getAlerts().size() == 0) {
            noAlertsEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            noAlertsEmptyLayout.setVisibility(View.GONE);
        }
    }

    private void setupScrollListener() {

        // listener for when the view is scrolled or stopped scrolling
        mNotificationRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Hides the tooltip 1300 ms after scrolling stops.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {

                            dateTextViewGhostToolTip.setVisibility(View.GONE);
                        }
                    }, 1300);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Feeds the tooltip from the first fully visible alert and the load check from the
                // last visible one.
                int mCurrentVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                int mLastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                updateTooltip(mCurrentVisiblePosition, mLastVisiblePosition);
                loadMoreIfNeeded(mLastVisiblePosition);
            }
        });
    }

    @Override
    public void setAlerts(ArrayList<ModelAlert> modelAlerts) {
        // Replaces the contents in place, so the list object given to the adapter stays the same;
        // the adapter is not notified here.
        alerts.clear();
        alerts.addAll(modelAlerts);
    }

    @Override
    protected void injectComponent(FragmentComponent component) {
        component.inject(this);
    }

    @Override
    public void showError() {
        showToast(R.string.no_internet_connection);
    }

    @Override
    public void applyPendingDiff(androidx.recyclerview.widget.DiffUtil.DiffResult diffResult) {
        // getActivity() must be an ActivityAssociatedUserAndGroupList here, or the cast on the next line
        // throws.
        diffResult.dispatchUpdatesTo(adapter);
        ((ActivityAssociatedUserAndGroupList)getActivity()).updateAlertBadge();
    }

    public void loadMoreAlerts() {
        presenter.refreshAlerts();
    }

    @Override
    public ArrayList<ModelAlert> getAlerts() {
        return alerts;
    }

    public void hideEmptyState() {
        noAlertsEmptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        // Appends an empty alert as a placeholder row at the end and announces the insertion at
        // the last index.
        ModelAlert loading = new ModelAlert();
        getAlerts().add(loading);
        adapter.notifyItemInserted(getAlerts().size() - 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_notification_recyclerview, container, false);
        ButterKnife.bind(this, view);

        // Created before the adapter and any load, which all read this list.
        alerts = new ArrayList<>();

        // Character.toChars turns the code point above the 16-bit range into a surrogate pair,
        // which is appended to the text.
        String emoji = new String(Character.toChars(0x1F44D));
        noAlertsTexView.setText(getString(R.string.no_notifications)+emoji);

        createItemClickListener();

        // Started before setupRecyclerView and the first loadMoreAlerts call at the end of this
        // method.
        presenter.initService();

        setupRecyclerView();

        setupScrollListener();

        loadMoreAlerts();
        return view;
    }

    @Override
    public void onDestroy() {

        // Unregisters only when a receiver exists, and detaches this listener from it.
        if (isNotNull(getActivity()) && isNotNull(connectivityReceiver)) {
            getActivity().unregisterReceiver(connectivityReceiver);
            connectivityReceiver.removeListener(this);
        }
        super.onDestroy();
    }

    @Override
    public void showNewAlertCount(int currentNotificationCount) {
        // The count is passed to the adapter as an item position.
        adapter.notifyItemChanged(currentNotificationCount);
    }

    public void showEmptyState() {
        noAlertsEmptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNetworkConnected() {
        // Waits 2000 ms after the network returns, then reloads only when the list is still empty.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (isEmpty(getAlerts())) {
                    loadMoreAlerts();
                }
            }
        }, 2000);
    }

    @Override
    public void applyDiff(androidx.recyclerview.widget.DiffUtil.DiffResult diffResult) {
        diffResult.dispatchUpdatesTo(adapter);
    }

    @Override
    public void notifyAlertChanged(int position) {
        // Redraws one row and updates the activity's badge; the activity must be an
        // ActivityAssociatedUserAndGroupList, as in applyPendingDiff.
        adapter.notifyItemChanged(position);
        ((ActivityAssociatedUserAndGroupList)getActivity()).updateAlertBadge();
    }

    public void onEventMainThread(AlertReceivedEvent event) {
        // Reloads from the presenter's cache instead of refreshing from the network.
        presenter.loadCachedAlerts();
    }

    @Override
    public void onNetworkDisconnected() {
        Log.d("","");
    }

    @Override
    public void onResume() {
        super.onResume();

        // Repeats the empty-state check from setupRecyclerView, since the list can change while
        // the fragment is paused.
        if (getAlerts() == null || getAlerts().size() == 0) {
            noAlertsEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            noAlertsEmptyLayout.setVisibility(View.GONE);
        }
        registerConnectivityReceiver();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Subscribes here, and onStop unregisters, so events only arrive between the two calls.
        RxBus.getInstance().getDisposables(this).add(RxBus.getInstance().asObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(event -> handleEvent(event)));
    }

    @Override
    public void onStop() {
        super.onStop();
        RxBus.getInstance().unregister(this);
    }
}
