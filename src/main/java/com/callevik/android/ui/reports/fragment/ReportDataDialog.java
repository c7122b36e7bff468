/*
 * Shows one navigation node's reports inside a dialog-styled fragment and acts as the view for a
 * ReportPresenter. newInstance puts the node and the form answers into the arguments and commits
 * the fragment. onCreate reads them back and turns the cleaned answers into the node's applied
 * filter values. onCreateDialog inflates the layout and binds the views, and onCreateView then
 * runs initReportView, which fills the presenter from local repositories and starts a fetch. The
 * presenter answers through the ReportView callbacks, which build filter tokens, count operations,
 * fill the RecyclerView and switch the loading and empty states.
 */
package com.callevik.android.ui.reports.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.analytics.events.AnalyticsEvent;
import com.callevik.android.analytics.events.Event;
import com.callevik.android.analytics.events.EventProperty;
import com.callevik.android.helpers.DateHelper;
import com.callevik.android.helpers.ListHelper;
import com.callevik.android.di.component3.FragmentComponent;
import com.callevik.android.layoutManagers.ReportsLayoutManager;
import com.callevik.android.models.FilterInfo;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.ReportData;
import com.callevik.android.models.ReportOperation;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.base.BaseFragment;
import com.callevik.android.ui.reports.ReportAdapter;
import com.callevik.android.ui.reports.ReportPresenter;
import com.callevik.android.ui.reports.ReportView;
import com.callevik.android.utils.AppUtils;
import com.callevik.android.utils.FormUtils;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Both the fragment and the dialog for one report node; the presenter drives every view change
 * through the ReportView callbacks below.
 */
public class ReportDataDialog extends BaseFragment implements ReportView {

    /**
     * Set in onAttach from the host context, which must implement the interface or attaching
     * fails.
     */
    private ReportDataFragmentListener listener;
    /**
     * Cached on the first successful onCreateDialog so that a later call without an activity can
     * return the same dialog.
     */
    private AlertDialog alertDialog;
    private NavigationNode navigationNode;
    /**
     * Comes from the arguments; through newInstance it is never null, because a null input is
     * stored as an empty map.
     */
    private HashMap formAnswers;
    private View rootView;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.reportContainerRecyclerView)
    RecyclerView reportContainerRecyclerView;
    @BindView(R.id.sortCountTextView)
    TextView sortCountTextView;
    @BindView(R.id.sortCountLayout)
    LinearLayout sortCountLayout;
    @BindView(R.id.sortImageView)
    ImageView sortImageView;
    @BindView(R.id.sortContainer)
    RelativeLayout sortContainer;
    @BindView(R.id.selectReportsImageView)
    ImageView selectReportsImageView;
    @BindView(R.id.selectContainer)
    RelativeLayout selectContainer;
    @BindView(R.id.filterCountTextView)
    TextView filterCountTextView;
    @BindView(R.id.filterCountLayout)
    LinearLayout filterCountLayout;
    @BindView(R.id.filterImageView)
    ImageView filterImageView;
    @BindView(R.id.filterContainer)
    RelativeLayout filterContainer;
    @BindView(R.id.forwardImageView)
    ImageView forwardImageView;
    @BindView(R.id.forwardContainer)
    RelativeLayout forwardContainer;
    @BindView(R.id.bottomLayoutContainer)
    LinearLayout bottomLayoutContainer;
    @BindView(R.id.reportContainer)
    RelativeLayout reportContainer;
    @BindView(R.id.layoutLastSync)
    LinearLayout layoutLastSync;
    @BindView(R.id.remoteFilterTextView)
    TextView remoteFilterTextView;
    @BindView(R.id.layoutViewForRemoteParameterMapping)
    LinearLayout layoutViewForRemoteParameterMapping;
    @BindView(R.id.remoteApiParamContainer)
    LinearLayout remoteApiParamContainer;
    @BindView(R.id.horizonalScrollViewInnerLayout)
    LinearLayout horizonalScrollViewInnerLayout;
    @BindView(R.id.horizonatalScollViewForLocalParameters)
    HorizontalScrollView horizonatalScollViewForLocalParameters;
    @BindView(R.id.filterButton)
    FloatingActionButton floatingActionButton;
    @BindView(R.id.remoteFilterCountTextView)
    TextView remoteFilterCountTextView;

    /**
     * The node id, used both as the key for cached report data and as the id passed to the
     * presenter's fetch.
     */
    private UUID reportId;

    /**
     * Public so that ReportPresenterInjector can assign it; it must be set before onCreateView,
     * since initReportView calls it at once.
     */
    public ReportPresenter<ReportView> presenter;

    /**
     * Builds the fragment, stores its inputs as serializable arguments and adds it under the tag
     * "ReportDataFragment" with no container view. commit() only schedules the transaction, so the
     * lifecycle methods below run after this returns.
     */
    public static ReportDataDialog newInstance(BaseActivity activity, NavigationNode navigationNode, HashMap formAnswers) {

        ReportDataDialog reportDataDialog = new ReportDataDialog();
        Bundle args = new Bundle();
        args.putSerializable("KEY_NAVIGATION_NODE", navigationNode);
        // Null answers are replaced by an empty map, so onCreate always finds a map and always
        // overwrites the node's applied filter values.
        if (formAnswers != null) {
            args.putSerializable("KEY_FORM_ANSWER", formAnswers);
        }else{
            args.putSerializable("KEY_FORM_ANSWER", new HashMap());
        }

        reportDataDialog.setArguments(args);

        FragmentTransaction supportFragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        supportFragmentTransaction.add(reportDataDialog, "ReportDataFragment");
        supportFragmentTransaction.commit();

        return reportDataDialog;
    }


    /**
     * Prepares the list and toolbar views, then gives the presenter its id, node, visible child
     * nodes and locally cached data, and only then asks it to fetch. Every presenter setter runs
     * before fetchReportData, so the fetch sees complete state.
     */
    private void initReportView() {

        LinearLayoutManager reportsLayoutManager = new ReportsLayoutManager(getContext(), false);
        reportsLayoutManager.setInitialPrefetchItemCount(10);
        // Sets the pool size for view type 0 to zero, so views of that type are never kept for
        // reuse and each one is created again.
        reportContainerRecyclerView.getRecycledViewPool().setMaxRecycledViews(0, 0);
        reportContainerRecyclerView.setLayoutManager(reportsLayoutManager);

        // Hidden until bindNavigationNode finds filters to show.
        remoteApiParamContainer.setVisibility(View.GONE);
        setupSortContainer();
        setupFilterContainer();
        // This empty list is replaced by the repository result two lines below.
        List<ReportData> reportDataList = new ArrayList<>();

        reportId = navigationNode.getNodeId();
        reportDataList = dataManager.getReportDataRepository().findByNodeId(reportId);

        presenter.onIdSelected(reportId);
        presenter.setNavigationNode(navigationNode);

        // The cast requires the repository to return an ArrayList; any other List type throws
        // ClassCastException here.
        ArrayList<NavigationNode> nodeList = (ArrayList<NavigationNode>) dataManager.getModelDashBoardNodeRepository().findVisibleChildren(reportId);
        presenter.setNodeList(nodeList);
        // Ensures the presenter always gets a non-null list, with an empty list standing in when
        // nothing is cached.
        if (AppUtils.ObjectUtils.isNotEmpty(reportDataList)) {
            presenter.setReportDataList((ArrayList<ReportData>) reportDataList);
        } else {
            presenter.setReportDataList(new ArrayList<ReportData>());
        }

        presenter.setObjectMapper(ApplicationFile.getInstance().getObjectMapper());

        presenter.fetchReportData(reportId, true);

        // Tints the spinner drawable in place with the toolbar text color, using MULTIPLY
        // blending.
        progressBar.getIndeterminateDrawable().setColorFilter(
                ContextCompat.getColor(getContext(), R.color.toolbarTextColor), PorterDuff.Mode.MULTIPLY);

        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }


    /**
     * Rebuilds the strip of remote filter tokens from the node's report config, one token per key
     * in the filters' order. Date, string_list and duration filters each get their own display
     * rule; a key with any other description adds no token.
     */
    @Override
    public void bindNavigationNode(NavigationNode navigationNode) {

        remoteApiParamContainer.setVisibility(View.VISIBLE);

        // Old tokens lose their click listeners and tags before removal, so the discarded views
        // keep no references to this fragment.
        for (int v = 0; v < layoutViewForRemoteParameterMapping.getChildCount(); v++) {
            layoutViewForRemoteParameterMapping.getChildAt(v).setOnClickListener(null);
            layoutViewForRemoteParameterMapping.getChildAt(v).setTag(null);
        }
        layoutViewForRemoteParameterMapping.removeAllViews();

        // With no report config or no filters, the whole parameter section is hidden again.
        if (navigationNode.getReportConfig() != null && navigationNode.getReportConfig().getFilters() != null) {
            for (String filterKey : navigationNode.getReportConfig().getFilters().getOrder()) {
                FilterInfo filterInfo = navigationNode.getReportConfig().getFilters().getFilterInfoForFilterKey(filterKey);

                LinearLayout filterInfoLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.report_filter_token, null);
                filterInfoLayout.setTag(filterKey);
                filterInfoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });

                TextView filterTitle = (TextView) filterInfoLayout.findViewById(R.id.filterTitle);
                ImageView removeImageView = (ImageView) filterInfoLayout.findViewById(R.id.removeImageView);

                filterTitle.setText(filterInfo.getTitle());

                // Date filter: a stored value is shown as is. Otherwise the default is the date
                // DateHelper.addDays derives from now and the filter's time delta, shown as "dd
                // MMM yyyy", for example "05 Mar 2024".
                if (filterInfo.getDescription().equals("date")) {
                    if (navigationNode.getAppliedFilterValues().get(filterKey) != null) {
                        removeImageView.setVisibility(View.VISIBLE);
                        filterTitle.setText(navigationNode.getAppliedFilterValues().get(filterKey).toString());
                    } else {
                        Date date = DateHelper.addDays(new Date(), filterInfo.getTimeDelta());
                        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
                        String filterInfoDate = sdf.format(date);
                        // Only when the filter declares a format is the default saved, in that
                        // format, to the applied values and persisted. Without a format the date
                        // is only displayed and nothing is stored.
                        if (filterInfo.getFormat() != null) {
                            sdf = new SimpleDateFormat(filterInfo.getFormat());
                            String date1 = sdf.format(date);
                            if (date1 != null) {
                                navigationNode.getAppliedFilterValues().put(filterKey, date1);
                                try {
                                    // Persists the node with the new default; an SQLException is
                                    // only printed and the token is still shown.
                                    dataManager.getModelDashBoardNodeRepository().getDao().createOrUpdate(navigationNode);
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        removeImageView.setVisibility(View.VISIBLE);

                        filterTitle.setText(filterInfoDate);
                    }
                    layoutViewForRemoteParameterMapping.addView(filterInfoLayout);

                } else if (filterInfo.getDescription().equals("string_list")) {

                    // For array lists the token shows the first value plus a count of the rest.
                    // For example, ["North","South","East"] becomes "North +2", with characters 0
                    // to 5 in normal style and 5 to 8 in italic.
                    if (filterInfo.getType().equals("array")) {

                        ArrayList selectedValues = (ArrayList) navigationNode.getAppliedFilterValues().get(filterKey);
                        if (AppUtils.ObjectUtils.isNotEmpty(selectedValues)) {
                            removeImageView.setVisibility(View.VISIBLE);

                            // Requires the stored value to be an ArrayList of Strings; other
                            // element types fail the cast.
                            String sampleVal = (String) selectedValues.get(0);
                            String previewText = "";

                            if (selectedValues.size() > 1) {
                                previewText += " +" + (selectedValues.size() - 1);
                            }

                            Spannable displayedText = new SpannableString(sampleVal + previewText);
                            displayedText.setSpan(new StyleSpan(Typeface.NORMAL), 0, sampleVal.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            displayedText.setSpan(new StyleSpan(Typeface.ITALIC), sampleVal.length(), sampleVal.length() + previewText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                            filterTitle.setText(displayedText, TextView.BufferType.SPANNABLE);
                        }

                    } else {
                        // Non-array lists store a single String, which is shown as the title.
                        if (navigationNode.getAppliedFilterValues().get(filterKey) != null) {
                            removeImageView.setVisibility(View.VISIBLE);
                            filterTitle.setText((String) navigationNode.getAppliedFilterValues().get(filterKey));
                        }
                    }

                    // A string_list token is added only when a value is applied; date and duration
                    // tokens are added in every case.
                    if (navigationNode.getAppliedFilterValues().get(filterKey) != null) {
                        layoutViewForRemoteParameterMapping.addView(filterInfoLayout);
                    }

                } else if (filterInfo.getDescription().equals("duration")) {

                    // Duration filter: the applied value is read from the presenter's node and
                    // must be a map holding Long epoch milliseconds under "from" and "to".
                    if (navigationNode.getAppliedFilterValues().get(filterKey) != null) {

                        HashMap appliedFilterValuesMap = (HashMap) presenter.navigationNode.getAppliedFilterValues().get(filterKey);
                        Long fromTimeLong = (Long) appliedFilterValuesMap.get("from");
                        Long toTimeLong = (Long) appliedFilterValuesMap.get("to");
                        Date fromTime = new Date(fromTimeLong);
                        Date toTime = new Date(toTimeLong);

                        removeImageView.setVisibility(View.VISIBLE);
                        appliedFilterValuesMap.put("from", fromTime.getTime());
                        appliedFilterValuesMap.put("to", toTime.getTime());

                        // Shown as two dates joined by a hyphen, for example "01 Mar 2024-31 Mar
                        // 2024".
                        filterTitle.setText(new SimpleDateFormat("dd MMM yyyy").format(fromTime) + "-" + new SimpleDateFormat("dd MMM yyyy").format(toTime));
                    } else {
                        // With nothing applied, the range comes from the time deltas of the "from"
                        // and "to" sub-filters, for example -30 and 0 for thirty days ago to
                        // today. The range is stored on the presenter's node as millis but, unlike
                        // the date default, is not persisted.
                        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");

                        Date fromTime = DateHelper.addDays(new Date(), ((FilterInfo) filterInfo.getProperties().get("from")).getTimeDelta());
                        String fromTimeString = sdf.format(fromTime);

                        Date toTime = DateHelper.addDays(new Date(), ((FilterInfo) filterInfo.getProperties().get("to")).getTimeDelta());
                        String toTimeString = sdf.format(toTime);

                        if (presenter.navigationNode != null) {
                            HashMap fromToDateMap = new HashMap();
                            fromToDateMap.put("from", fromTime.getTime());
                            fromToDateMap.put("to", toTime.getTime());

                            // Creates the applied-values map when the presenter's node has none,
                            // so that the put below cannot hit null.
                            if (presenter.navigationNode.getAppliedFilterValues() == null) {
                                presenter.navigationNode.setAppliedFilterValues(new HashMap());
                                presenter.navigationNode.getAppliedFilterValues().put(filterKey, fromToDateMap);
                            } else {
                                presenter.navigationNode.getAppliedFilterValues().put(filterKey, fromToDateMap);
                            }
                        }

                        filterTitle.setText(fromTimeString + "-" + toTimeString);
                    }
                    layoutViewForRemoteParameterMapping.addView(filterInfoLayout);
                }

                removeImageView.setVisibility(View.GONE);

            }
        } else {
            remoteApiParamContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Attaching to a host that does not implement ReportDataFragmentListener throws a
     * RuntimeException, so this fragment can only live in such hosts.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof ReportDataFragmentListener) {
            listener = (ReportDataFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement ReportDataFragmentListener");
        }
    }

    /**
     * Restores the node from the arguments and replaces its applied filter values with the cleaned
     * form answers. This requires the node argument to be present whenever answers are.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            navigationNode = (NavigationNode) getArguments().getSerializable("KEY_NAVIGATION_NODE");
            formAnswers =(HashMap)  getArguments().getSerializable("KEY_FORM_ANSWER");
            if(formAnswers!=null) {
                navigationNode.setAppliedFilterValues(FormUtils.MapCleaner.cleanMap(formAnswers));
            }
        }

    }

    /**
     * Depends on the views bound in onCreateDialog and on the injected presenter, since
     * initReportView uses both at once.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        initReportView();

        return rootView;
    }

    /**
     * Shows the filter and sort counters first and then hides parts of them. The bottom bar is
     * hidden when the config is missing or scrollable, or when the report has no rows. Otherwise
     * the counts come from the stored report with the same report id.
     */
    @Override
    public void bindReport(NavigationNode navigationNode, ReportData reportData) {

        filterCountLayout.setVisibility(View.VISIBLE);
        filterCountTextView.setVisibility(View.VISIBLE);
        sortCountLayout.setVisibility(View.VISIBLE);
        sortCountTextView.setVisibility(View.VISIBLE);

        if (navigationNode.getReportConfig() == null || navigationNode.getReportConfig().isScrollable()) {
            bottomLayoutContainer.setVisibility(View.GONE);
        } else if (reportData == null || reportData.getRows() == null || reportData.getRows().size() <= 0) {
            bottomLayoutContainer.setVisibility(View.GONE);
        } else {

            if (reportData != null) {

                // The repository must return a report here, because its operations are read
                // without a null check.
                ReportData parentReportData = dataManager.getReportDataRepository().findByReportId(reportData.getReportId());

                if (ListHelper.isNotEmpty(parentReportData.getReportOperations())) {
                    int filterCount = 0;
                    int sortCount = 0;

                    // FILTER raises the filter count and SORT_ASC or SORT_DSC raise the sort
                    // count, while other types count for neither. For example, FILTER, FILTER,
                    // SORT_ASC shows "2" and "1".
                    for (ReportOperation reportOperation : parentReportData.getReportOperations()) {
                        if (reportOperation.getOperationType().equals("FILTER")) {
                            filterCount++;
                        } else if (reportOperation.getOperationType().equals("SORT_ASC")
                                || reportOperation.getOperationType().equals("SORT_DSC")) {
                            sortCount++;
                        }
                    }
                    // A zero count hides its counter layout instead of showing "0".
                    if (filterCount > 0) {
                        filterCountTextView.setText(filterCount + "");
                    } else {
                        filterCountLayout.setVisibility(View.GONE);
                    }
                    if (sortCount > 0) {
                        sortCountTextView.setText(sortCount + "");
                    } else {
                        sortCountLayout.setVisibility(View.GONE);
                    }
                } else {
                    filterCountLayout.setVisibility(View.GONE);
                    sortCountLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Sends a REPORT_LOAD_SUCCESSFULLY analytics event with the session user's id, name and
     * company.
     */
    @Override
    public void onReportsFetched() {
        EventProperty.EventPropertyBuilder eventPropertyBuilder = new EventProperty.EventPropertyBuilder();
        try {
            // Any exception while reading the user id is swallowed, so the event is still tracked,
            // only without the id.
            eventPropertyBuilder.withId(userSession.getLoggedInUserUuid().toString());
        } catch(Exception e) {
        }
        eventPropertyBuilder.withName(userSession.getLoggedInUserName());
        eventPropertyBuilder.setCompanyId(userSession.getCompanyId());

        final HashMap<String, Object> propertyMap = eventPropertyBuilder.build();

        final AnalyticsEvent event =  new AnalyticsEvent(Event.REPORT_LOAD_SUCCESSFULLY, propertyMap);
        analyticsTracker.track(event);
    }


    /**
     * Lets the fragment component fill the injected fields such as dataManager, userSession and
     * analyticsTracker.
     */
    @Override
    protected void injectDependencies(FragmentComponent fragmentComponent) {
        fragmentComponent.inject(this);
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void setupSortContainer() {
        sortContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    void setupFilterContainer() {
        filterContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }


    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void setLastSyncTime(long timestamp) {
    }

    /**
     * Does nothing for an empty list. Otherwise it builds a new adapter on each call from the
     * presenter's node, not the parameter, and resets the layout manager, which differs from
     * initReportView's by its boolean argument.
     */
    @Override
    public void showReports(NavigationNode navigationNode, ArrayList<ReportData> reportDatas, ArrayList<ReportData> firstRowReportDataList) {

        if (ListHelper.isNotEmpty(reportDatas)) {
            ReportAdapter reportAdapter = new ReportAdapter((AppCompatActivity) getActivity(), dataManager, presenter.navigationNode, reportDatas, firstRowReportDataList, reportContainerRecyclerView);
            if (presenter.navigationNode.getReportConfig() != null && presenter.navigationNode.getReportConfig().isScrollable()) {
                reportContainerRecyclerView.setLayoutManager(new ReportsLayoutManager((AppCompatActivity) getActivity(), true));
            } else {
                reportContainerRecyclerView.setLayoutManager(new ReportsLayoutManager((AppCompatActivity) getActivity(), true));
            }
            reportContainerRecyclerView.setAdapter(reportAdapter);
        }
    }


    /**
     * With only one report loaded, the report selector is hidden.
     */
    @Override
    public void onSingleReportLoaded() {
        selectContainer.setVisibility(View.GONE);
    }

    /**
     * The empty state is shown only by hiding or showing the list itself, with no separate empty
     * view.
     */
    @Override
    public void hideEmptyView() {
        reportContainerRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmptyView() {
        reportContainerRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returns one of three dialogs. With an activity it inflates the report layout, binds the
     * views and caches the result. Without one it reuses the cached dialog, or dismisses itself
     * and returns a plain themed dialog with no bound views.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        if (getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = getActivity().getLayoutInflater();
            final View view = inflater.inflate(R.layout.fragment_report_data, null);

            builder.setView(view);
            alertDialog = builder.create();
            // Binding must happen here, before onCreateView, because initReportView reads the
            // bound fields.
            ButterKnife.bind(this, view);
            // A touch outside the dialog cancels it.
            alertDialog.setCanceledOnTouchOutside(true);

            return alertDialog;
        } else if (alertDialog != null) {
            return alertDialog;
        } else {
            // No host activity: fall back to a plain themed dialog
            dismiss();
            return new AppCompatDialog(getContext(), getTheme());
        }
    }

    @Override
    public void setToolbarTitle(String title) {
        // The dialog has no toolbar; the report cards carry their own titles.
    }

    @Override
    public void setReportId(long id) {
    }

    /**
     * This and the following view-state callbacks only map onto showEmptyView and hideEmptyView;
     * table and chart use the same list.
     */
    @Override
    public void showEmptyState() {
        showEmptyView();
    }

    @Override
    public void showTable() {
        hideEmptyView();
    }

    @Override
    public void showChartData(NavigationNode node, ArrayList<ReportData> primaryReports, ArrayList<ReportData> secondaryReports) {
        showReports(node, primaryReports, secondaryReports);
    }

    @Override
    public void showChart() {
        hideEmptyView();
    }

    @Override
    public void showTableView() {
        hideEmptyView();
    }

    /**
     * Has no methods, so a host only needs to declare that it implements it to pass onAttach's
     * check.
     */
    public interface ReportDataFragmentListener {
    }
}
