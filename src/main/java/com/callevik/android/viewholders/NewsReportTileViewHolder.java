/*
 * Binds one dashboard tile for a navigation node and shows one of several contents: a news
 * carousel fed by the adapter's callback, a carousel of feeds stored on the node, or a report
 * summary drawn as a bar, line or pie chart, a table, or a strip of indicator facts. Each bind
 * first hides every content view and then turns on only the views the node's type selects, so what
 * one bind shows does not carry over. When the node has no stored feeds, loadNewsFeeds fetches
 * them, saves them on the node and in the node repository, and asks the adapter to reload its
 * nodes. A later bind of that node then finds the feeds and builds the carousel. The views are
 * looked up once in the constructor and shared by every bind.
 */
package com.callevik.android.viewholders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrencoskun.tableview.TableView;
import com.fasterxml.jackson.core.type.TypeReference;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.PieData;
import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.adapters.NodeTileAdapter;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.CommentService;
import com.callevik.android.api.ResponseCallback;
import com.callevik.android.custom.components.carouselview.CarouselView;
import com.callevik.android.custom.components.carouselview.ViewFactory;
import com.callevik.android.helpers.ImageLoader;
import com.callevik.android.helpers.ListHelper;
import com.callevik.android.models.ColumnData;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.NewsFeedModel;
import com.callevik.android.models.ReportData;
import com.callevik.android.models.SPNewsFeedModel;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.ui.htmlView.HTMLViewActivity;
import com.callevik.android.ui.reports.ReportCellUtils;
import com.callevik.android.ui.reports.ReportDataActivity;
import com.callevik.android.utils.AppUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.NavigableMap;
import java.util.TreeMap;

/**
 * Tile holder whose content views all sit in one layout and are shown or hidden per node by bind.
 */
public class NewsReportTileViewHolder extends TileViewHolder {

    // Magnitude suffixes for abbreviating large numbers
    private static final NavigableMap<Long, String> SUFFIXES = new TreeMap<>();

    /**
     * Used by both carousel branches; bind hides it first, and each branch gives it a fresh
     * ViewFactory.
     */
    CarouselView newsCarousel;
    /**
     * Receives one inflated fact row per indicator value, and is cleared before each INDICATOR
     * render.
     */
    LinearLayout indicatorLayout;
    /**
     * Shown only for INDICATOR reports; bind hides it at the start of every call.
     */
    HorizontalScrollView indicatorScrollView;
    BarChart barChart;
    LineChart lineChart;
    PieChart pieChart;
    TableView tableView;
    TextView titleTextView;
    /**
     * Visible by default on every bind and hidden only for the news type, whose carousel cells
     * carry their own titles.
     */
    RelativeLayout titleAndOptionsView;

    static {
        // Keys are powers of 1000 from 10^3 to 10^18; the largest still fits in a long, because
        // Long.MAX_VALUE is about 9.22 × 10^18.
        SUFFIXES.put(1000L, "k");
        SUFFIXES.put(1000000L, "M");
        SUFFIXES.put(1000000000L, "G");
        SUFFIXES.put(1000000000000L, "T");
        SUFFIXES.put(1000000000000000L, "P");
        SUFFIXES.put(1000000000000000000L, "E");
    }

    public NewsReportTileViewHolder(View itemView, NodeTileAdapter nodeTileAdapter) {
        super(itemView, nodeTileAdapter);
        // Keeps RecyclerView from putting this holder in its recycle pool, so its views are not
        // reused for another node.
        setIsRecyclable(false);
        this.newsCarousel = (CarouselView) itemView.findViewById(R.id.carouselView);
        this.indicatorLayout = (LinearLayout) itemView.findViewById(R.id.indicatorLayout);
        this.indicatorScrollView = (HorizontalScrollView) itemView.findViewById(R.id.indicatorScrollView);
        this.barChart = (BarChart) itemView.findViewById(R.id.barChartView);
        this.lineChart = (LineChart) itemView.findViewById(R.id.lineChartView);
        this.pieChart = (PieChart) itemView.findViewById(R.id.pieChart);
        this.tableView = (TableView) itemView.findViewById(R.id.tableView);
        this.titleTextView = (TextView) itemView.findViewById(R.id.adaniTileTextView);
        TextView descriptionTextView = (TextView) itemView.findViewById(R.id.adaniTileDescriptionTextViewVertical);
        this.titleAndOptionsView = (RelativeLayout) itemView.findViewById(R.id.titleAndOptionsView);
        // A tile whose adapter does not show children is forced to the adapter's column width;
        // otherwise the width from the layout stays.
        if (nodeTileAdapter.showChildren == false) {
            this.parentCardView.getLayoutParams().width = nodeTileAdapter.getColumnWidth();
        }

    }

    /**
     * Makes the title bar and carousel visible, then either starts a fetch when the node has no
     * feeds or builds the carousel pages from the feeds already on the node.
     */
    private void loadNewsFeeds(final NavigationNode node) {
        titleAndOptionsView.setVisibility(View.VISIBLE);
        newsCarousel.setVisibility(View.VISIBLE);
        // On the fetch path nothing is drawn into the carousel during this call; pages appear only
        // after the reload and a later bind.
        if (AppUtils.ObjectUtils.isEmpty(node.getNewsFeeds())) {
            ApiClient.enqueueWithProgress(ApiClient.getRetrofit().create(CommentService.class).getNewsFeeds(node.getNodeId()), null, new ResponseCallback() {
                @Override
                public void execute(SPResult result) {
                    // The response is treated as a raw list of maps, and the application's Jackson
                    // ObjectMapper converts it into typed models; the anonymous TypeReference
                    // keeps the element type, which erasure would otherwise lose.
                    ArrayList res = (ArrayList) result.getResponse();
                    ArrayList<SPNewsFeedModel> spNewsFeedModelList = ApplicationFile.getInstance().getObjectMapper().convertValue(res, new TypeReference<ArrayList<SPNewsFeedModel>>() {
                    });
                    // The feeds are cached on the node before it is persisted, so the stored row
                    // and the in-memory node hold the same list.
                    node.setNewsFeeds(spNewsFeedModelList);
                    try {
                        // createOrUpdate inserts the node or updates its stored row.
                        RepositoryHolder.Companion.getInstance().getModelDashBoardNodeRepository().getDao().createOrUpdate(node);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    // An empty result skips the reload, and because the node's list is still
                    // empty, the next bind of this node fetches again.
                    if (AppUtils.ObjectUtils.isNotEmpty(spNewsFeedModelList)) {
                        adapter.reloadNodes();
                    }
                }
            });
        } else {
            // Builds one carousel page per position, and position indexes node.getNewsFeeds().
            ViewFactory viewFactory = new ViewFactory() {
                @Override
                public View createView(final int position) {
                    LayoutInflater inflater = (LayoutInflater) adapter.callback.getHostActivity().
                            getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // Inflated without a parent, so the carousel attaches each page itself.
                    View view = inflater.inflate(R.layout.news_tile_cell_carousal, null);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The list is read again at click time; the item's URL and title go to
                            // HTMLViewActivity under the keys HTML_URL and title.
                            if (ListHelper.isNotEmpty(node.getNewsFeeds())) {
                                Intent intent = new Intent(adapter.callback.getHostActivity(), HTMLViewActivity.class);
                                Bundle bundle = new Bundle();
                                SPNewsFeedModel newsFeedModel = node.getNewsFeeds().get(position);
                                bundle.putString("HTML_URL", newsFeedModel.getUrl());
                                bundle.putString("title", newsFeedModel.getTitle());
                                intent.putExtras(bundle);
                                adapter.callback.getHostActivity().startActivity(intent);
                            }
                        }
                    });
                    ImageView imageView = (ImageView) view.findViewById(R.id.newsCardImageView);
                    TextView titleTextView = (TextView) view.findViewById(R.id.newsCardTitleTextView);
                    TextView descriptionTextView = (TextView) view.findViewById(R.id.newsCardDescriptionTextView);
                    Button retryButton = (Button) view.findViewById(R.id.retryButtonNewsFeedButton);
                    ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBarNewsFeed);

                    // position comes from the carousel's pages, whose count is set below to the
                    // size of this same list.
                    final SPNewsFeedModel spNewsFeedModel = node.getNewsFeeds().get(position);
                    // Cells never offer a retry here, whatever the image outcome.
                    retryButton.setVisibility(View.GONE);
                    // An image is loaded only when both the media info and its URL are present;
                    // otherwise the progress bar is hidden because no load runs, and a placeholder
                    // with a letter avatar drawn from the node's title is shown.
                    if (spNewsFeedModel.getMediaInfo() != null && spNewsFeedModel.getMediaInfo().getUrl() != null) {
                        imageView.setVisibility(View.VISIBLE);
                        ImageLoader.ImageLoadRequest imageLoadRequest = new ImageLoader.ImageLoadRequest(imageView);
                        imageLoadRequest.setUrl(spNewsFeedModel.getMediaInfo().getUrl());
                        imageLoadRequest.setProgressBar(progressBar);
                        imageLoadRequest.setContext(adapter.callback.getHostActivity());
                        // Keeps the image rectangular rather than cropped to a circle.
                        imageLoadRequest.setCircleCrop(false);
                        imageLoadRequest.build().load();
                    } else {
                        progressBar.setVisibility(View.GONE);
                        imageView.setImageResource(R.drawable.vector_thumbnail_image);
                        ImageLoader.setLetterAvatar(imageView, node.getLocalisedTitle());
                    }
                    // Only a null description hides the text view; an empty string still leaves it
                    // visible.
                    if (spNewsFeedModel.getDescription() != null) {
                        descriptionTextView.setVisibility(View.VISIBLE);
                        descriptionTextView.setText(spNewsFeedModel.getDescription());
                    } else {
                        descriptionTextView.setVisibility(View.GONE);
                    }
                    titleTextView.setText(spNewsFeedModel.getTitle());
                    return view;
                }
            };
            newsCarousel.setIndicatorVisibility(View.GONE);
            newsCarousel.setIndicatorVisibility(View.VISIBLE);
            // Places the page indicator centred at the top of the carousel.
            newsCarousel.setIndicatorGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            newsCarousel.setViewListener(viewFactory);
            // With an empty list the page count is not set, so the carousel gets no pages from
            // this call.
            if (ListHelper.isNotEmpty(node.getNewsFeeds()))
                newsCarousel.setPageCount(node.getNewsFeeds().size());
        }
    }

    /**
     * Resets all content views, sets the title, then picks one branch in this order: news type,
     * feed type, report type with a summary. A node that matches none shows only its title bar.
     */
    @Override
    public void bind(NavigationNode node) {
        super.bind(node);
        final Activity activity = adapter.callback.getHostActivity();
        newsCarousel.setVisibility(View.GONE);
        tableView.setVisibility(View.GONE);
        barChart.setVisibility(View.GONE);
        lineChart.setVisibility(View.GONE);
        pieChart.setVisibility(View.GONE);
        titleAndOptionsView.setVisibility(View.VISIBLE);
        // A null or blank localised title becomes an empty string, so no old text stays from an
        // earlier bind.
        String text = AppUtils.ObjectUtils.isNotBlank(node.getLocalisedTitle()) ?
                node.getLocalisedTitle() : "";
        this.titleTextView.setText(text);

        indicatorScrollView.setVisibility(View.GONE);

        // Unlike the feed branch, these items come from adapter.callback.getNewsFeed(), one list
        // shared across the adapter, not from the node.
        if (node.isNewsType()) {
            titleAndOptionsView.setVisibility(View.GONE);
            newsCarousel.setVisibility(View.VISIBLE);
            ViewFactory viewFactory = new ViewFactory() {
                @Override
                public View createView(final int position) {
                    LayoutInflater inflater = (LayoutInflater) adapter.callback.getHostActivity().
                            getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View view = inflater.inflate(R.layout.news_tile_cell_carousal, null);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The list is checked again at click time; position selects the same
                            // item the page was built from.
                            if (ListHelper.isNotEmpty(adapter.callback.getNewsFeed())) {
                                Intent intent = new Intent(adapter.callback.getHostActivity(), HTMLViewActivity.class);
                                Bundle bundle = new Bundle();
                                NewsFeedModel newsFeedModel = adapter.callback.getNewsFeed().get(position);
                                bundle.putString("HTML_URL", newsFeedModel.getUrl());
                                bundle.putString("title", newsFeedModel.getTitle());
                                intent.putExtras(bundle);
                                adapter.callback.getHostActivity().startActivity(intent);
                            }
                        }
                    });
                    ImageView imageView = (ImageView) view.findViewById(R.id.newsCardImageView);
                    TextView titleTextView = (TextView) view.findViewById(R.id.newsCardTitleTextView);
                    TextView descriptionTextView = (TextView) view.findViewById(R.id.newsCardDescriptionTextView);
                    Button retryButton = (Button) view.findViewById(R.id.retryButtonNewsFeedButton);
                    ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBarNewsFeed);

                    // position is within range because the page count below is set from this
                    // list's size.
                    final NewsFeedModel newsFeedModel = adapter.callback.getNewsFeed().get(position);
                    retryButton.setVisibility(View.GONE);
                    // A missing image URL falls back to the plain placeholder, without the letter
                    // avatar the feed branch adds.
                    if (newsFeedModel.getUrlToImage() != null) {
                        imageView.setVisibility(View.VISIBLE);
                        ImageLoader.display(newsFeedModel.getUrlToImage(), imageView, progressBar, adapter.callback.getHostActivity(), true);
                        ImageLoader.ImageLoadRequest imageLoadRequest = new ImageLoader.ImageLoadRequest(imageView);
                        imageLoadRequest.setUrl(newsFeedModel.getUrlToImage());
                        imageLoadRequest.setProgressBar(progressBar);
                        imageLoadRequest.setContext(adapter.callback.getHostActivity());
                        imageLoadRequest.setCircleCrop(false);
                        imageLoadRequest.build().load();
                    } else {
                        progressBar.setVisibility(View.GONE);
                        imageView.setImageResource(R.drawable.vector_thumbnail_image);
                    }
                    // As in the feed cells, only a null description hides the view.
                    if (newsFeedModel.getDescription() != null) {
                        descriptionTextView.setVisibility(View.VISIBLE);
                        descriptionTextView.setText(newsFeedModel.getDescription());
                    } else {
                        descriptionTextView.setVisibility(View.GONE);
                    }
                    titleTextView.setText(newsFeedModel.getTitle());
                    return view;
                }
            };
            newsCarousel.setIndicatorVisibility(View.GONE);
            newsCarousel.setIndicatorVisibility(View.VISIBLE);
            newsCarousel.setIndicatorGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            newsCarousel.setViewListener(viewFactory);
            // The page count is taken from the shared list at bind time; with an empty list it is
            // not set.
            if (ListHelper.isNotEmpty(adapter.callback.getNewsFeed()))
                newsCarousel.setPageCount(adapter.callback.getNewsFeed().size());

        } else if (node.isFeedType()) {
            // Feed tiles get their items from the node, and may fetch them, in loadNewsFeeds.
            loadNewsFeeds(node);
        } else if (node.isReportType() && node.getReportSummary() != null) {
            // The title is first anchored below the tile image; the pie and table cases later add
            // a BELOW rule for the same verb, which replaces this anchor.
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleTextView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.BELOW, R.id.adaniTileImageView);
            ReportData reportData = node.getReportSummary();

            if (reportData != null) {
                // Chart types are matched without regard to case by lowercasing both sides, so
                // "Bar" and "bar" both match; an unknown type renders nothing beyond the title.
                if (reportData.getChartType() != null) {
                    if (reportData.getChartType().toLowerCase().equals("BAR".toLowerCase())) {
                        // Value labels and all grid lines are turned off and the background set to
                        // white; notifyDataSetChanged is called after setData so the chart takes
                        // up the new data.
                        final BarData barData = ReportDataActivity.createBarData(reportData, barChart, false);
                        barData.setDrawValues(false);
                        barChart.setData(barData);
                        barChart.setDrawValueAboveBar(false);
                        barChart.getAxisRight().setDrawGridLines(false);
                        barChart.getAxisLeft().setDrawGridLines(false);
                        barChart.getXAxis().setDrawGridLines(false);
                        barChart.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
                        barChart.notifyDataSetChanged();
                        barChart.setVisibility(View.VISIBLE);
                    } else if (reportData.getChartType().toLowerCase().equals("BAR".toLowerCase())) {
                        BarData data = ReportDataActivity.createBarData(reportData, barChart, false);
                        barChart.getAxisRight().setDrawGridLines(false);
                        barChart.getAxisLeft().setDrawGridLines(false);
                        barChart.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
                        barChart.getXAxis().setDrawGridLines(false);
                        barChart.setDrawValueAboveBar(false);
                        barChart.setData(data);
                        barChart.notifyDataSetChanged();
                        barChart.setVisibility(View.VISIBLE);
                    } else if (reportData.getChartType().toLowerCase().equals("LINE".toLowerCase())) {
                        // Same styling as the bar case: no value labels, no grid lines, white
                        // background.
                        LineData data = ReportDataActivity.createLineData(reportData, lineChart);
                        data.setDrawValues(false);
                        lineChart.getAxisRight().setDrawGridLines(false);
                        lineChart.getAxisLeft().setDrawGridLines(false);
                        lineChart.getXAxis().setDrawGridLines(false);
                        lineChart.setData(data);
                        lineChart.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
                        lineChart.notifyDataSetChanged();
                        lineChart.setVisibility(View.VISIBLE);
                    } else if (reportData.getChartType().toLowerCase().equals("PIE".toLowerCase())) {
                        // The pie gets its data with no extra styling, and the title moves below
                        // the pie chart.
                        PieData data = ReportDataActivity.createPieData(reportData, pieChart);
                        pieChart.setData(data);
                        pieChart.setVisibility(View.VISIBLE);
                        final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) titleTextView.getLayoutParams();
                        lp.addRule(RelativeLayout.BELOW, R.id.pieChart);
                    } else if (reportData.getChartType().toLowerCase().equals("TABLE".toLowerCase())) {
                        ReportDataActivity.setupTableView(adapter.getDataHelper(), tableView, activity, reportData, reportData);
                        // The column list is cloned before the first column is removed, so
                        // reportData keeps its full columns; for columns [A, B, C] the header list
                        // is [B, C]. The clone is shallow, so the same column objects are shared.
                        final ArrayList headerData = (ArrayList) reportData.getColumns().clone();
                        headerData.remove(0);
                        // Lets the table grow to its rows' height inside the tile instead of using
                        // the layout's fixed height.
                        tableView.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                        ((ReportCellUtils) tableView.getAdapter()).setAllItems(headerData,
                                (List<List<Integer>>) (List) ReportDataActivity.getRowHeaders(reportData),
                                (List<List<Object>>) (List) ReportDataActivity.getCellValues(reportData));
                        tableView.setVisibility(View.VISIBLE);
                        // Moves the title below the table.
                        final RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) titleTextView.getLayoutParams();
                        layoutParams1.addRule(RelativeLayout.BELOW, R.id.tableView);
                    } else if (reportData.getChartType().toLowerCase().equals("INDICATOR".toLowerCase())) {
                        // Clears fact rows from any earlier bind so they are not added twice.
                        indicatorLayout.removeAllViews();
                        indicatorScrollView.setVisibility(View.VISIBLE);
                        // With more than one row, each row is a name/value pair: the first cell is
                        // the label and the second the value. With exactly one row, the column
                        // titles become the labels and the cells of the first row supply the
                        // values, so the first row must have at least as many cells as there are
                        // columns.
                        if (reportData.getRows().size() > 1) {
                            // cnt tracks the index of the row the loop is on, and each row's cells
                            // 0 and 1 give the label and the value.
                            int cnt = 0;
                            for (Object row : reportData.getRows()) {
                                LinearLayout factLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.indicator_layout, null);
                                TextView factValueTextView = (TextView) factLayout.findViewById(R.id.factValueTextView);
                                TextView factNameTextView = (TextView) factLayout.findViewById(R.id.factNameTextView);
                                factNameTextView.setText(reportData.getRows().get(cnt).get(0).toString());
                                if (reportData.getRows().get(cnt).get(1) instanceof Double) {
                                    // Rounds to two decimals: 3.14159 × 100 = 314.159, which
                                    // rounds to 314, giving 3.14. Double.toString then drops
                                    // trailing zeros, so 2.5 prints as "2.5" and 2.0 as "2.0".
                                    double d = Math.round(((double) reportData.getRows().get(cnt).get(1)) * 100d) / 100d;
                                    factValueTextView.setText(Double.valueOf(d).toString());
                                } else {
                                    // Values that are not Double are shown via toString, so an
                                    // Integer 7 prints as "7".
                                    factValueTextView.setText(reportData.getRows().get(cnt).get(1).toString());
                                }
                                indicatorLayout.setVisibility(View.VISIBLE);
                                indicatorLayout.addView(factLayout);
                                titleTextView.setVisibility(View.VISIBLE);
                                cnt++;
                            }
                        } else if (!reportData.getRows().isEmpty()) {
                            // cnt walks the columns and indexes the matching cell of row 0.
                            int cnt = 0;
                            for (Object row : reportData.getColumns()) {
                                // Each column entry is cast to ColumnData to read its localised
                                // title.
                                ColumnData columnData = (ColumnData) row;
                                LinearLayout factLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.indicator_layout, null);
                                TextView factValueTextView = (TextView) factLayout.findViewById(R.id.factValueTextView);
                                TextView factNameTextView = (TextView) factLayout.findViewById(R.id.factNameTextView);
                                factNameTextView.setText(columnData.getLocalisedTitle());
                                if (reportData.getRows().get(0).get(cnt) instanceof Double) {
                                    // Same two-decimal rounding as the multi-row case.
                                    double d = Math.round(((double) reportData.getRows().get(0).get(cnt)) * 100d) / 100d;
                                    factValueTextView.setText(Double.valueOf(d).toString());
                                } else {
                                    factValueTextView.setText(reportData.getRows().get(0).get(cnt).toString());
                                }
                                indicatorLayout.setVisibility(View.VISIBLE);
                                // In the single-row layout, every column's cell gets a view added,
                                // whatever its type.
                                indicatorLayout.addView(factLayout);
                                cnt++;
                            }
                        }
                        // With no rows at all, the strip is still shown but holds no fact rows.
                        indicatorScrollView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
}
