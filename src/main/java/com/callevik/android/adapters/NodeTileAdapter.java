/*
 * Shows dashboard navigation nodes as tiles, choosing a grid, list, summary or horizontal parent
 * layout for each node, and routes taps to other screens or to a report fetch. In non-standalone
 * mode the caller's list is kept as allNodes and nodes is a working copy. In standalone mode
 * reloadNodes reads nodes from the repository by group id, by news flag or at root level. Search
 * text from HomeView.onNameChanged reloads the list and then filters it by title. The view holders
 * call back into the adapter for colors, icons, column width and clicks, and the host takes
 * empty-state and navigation requests through NodeTileCallback.
 */
package com.callevik.android.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.ReportApi;
import com.callevik.android.api.ResponseCallback;
import com.callevik.android.helpers.ListHelper;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.listeners.HomeView;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.NewsFeedModel;
import com.callevik.android.models.ReportConfig;
import com.callevik.android.models.ReportData;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.types.ScreenNavigator;
import com.callevik.android.types.UserSession;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.ui.chat.ChatNavigator;
import com.callevik.android.ui.reports.ReportDataActivity;
import com.callevik.android.utils.AppUtils;
import com.callevik.android.utils.FeatureFlags;
import com.callevik.android.viewholders.HorizontalTileViewHolder;
import com.callevik.android.viewholders.ImageTileViewHolder;
import com.callevik.android.viewholders.NewsReportTileViewHolder;
import com.callevik.android.viewholders.TileViewHolder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class NodeTileAdapter extends RecyclerView.Adapter<TileViewHolder> implements HomeView {
    public Activity activity;
    /**
     * These are the view type ids returned by getItemViewType. TYPE_NEWS shares the value 3 with
     * TYPE_SUMMARY, so the two cannot be told apart once a holder is requested.
     */
    public static int TYPE_GRID = 2;
    public static int TYPE_SUMMARY = 3;
    public static int TYPE_NEWS = 3;
    public static int TYPE_PARENT = 4;
    public static int TYPE_LIST = 1;
    public NodeTileCallback callback;
    ObjectMapper mapper;
    UserSession typeHelper;
    RepositoryHolder dataHelper;
    /**
     * Set once in the constructor from the screen width; holders read it through getColumnWidth.
     */
    int columnWidth = 0;
    /**
     * Eleven color resource ids picked by colorForText; which set fills the array depends on
     * FeatureFlags.isAbmEnabled at construction time.
     */
    int[] colors;
    /**
     * The list the RecyclerView shows; filtering in onNameChanged and the feed-only pass in
     * reloadNodes change it in place.
     */
    private ArrayList<NavigationNode> nodes;
    /**
     * Set only in non-standalone mode, where it holds the unfiltered nodes that reloadNodes copies
     * from. It stays null in standalone mode, so setNodes must not be used there.
     */
    private ArrayList<NavigationNode> allNodes;
    private String groupId;
    private boolean standalone;
    public boolean showChildren;
    private boolean showNews;
    /**
     * These map node type strings to drawable and color resource ids; types without a color entry
     * fall back to a color derived from the title.
     */
    private HashMap<String, Integer> iconMap;
    private HashMap<String, Integer> colorMap;

    public NodeTileAdapter(@NonNull NodeTileCallback callback, ObjectMapper objectMapper, UserSession typeHelper, String groupId, boolean showChildren, boolean showNews, ArrayList<NavigationNode> nodes, boolean standalone, RepositoryHolder dataHelper) {
        this.activity = callback.getHostActivity();
        this.callback = callback;
        this.groupId = groupId;
        this.standalone = standalone;
        colors = new int[11];
        if(FeatureFlags.isAbmEnabled()){
            colors[0] = R.color.q;
            colors[1] = R.color.w;
            colors[2] = R.color.e;
            colors[3] = R.color.r;
            colors[4] = R.color.t;
            colors[5] = R.color.y;
            colors[6] = R.color.u;
            colors[7] = R.color.i;
            colors[8] = R.color.p;
            colors[9] = R.color.a;
            colors[10] = R.color.s;
        }else{
            colors[0] = R.color.Red500;
            colors[1] = R.color.Yellow500;
            colors[2] = R.color.Purple500;
            colors[3] = R.color.colorTertiary;
            colors[4] = R.color.colorTertiaryDark;
            colors[5] = R.color.Cyan600;
            colors[6] = R.color.Orange600;
            colors[7] = R.color.Green500;
            colors[8] = R.color.Blue600;
            colors[9] = R.color.Wine500;
            colors[10] = R.color.RB500;
        }

        // Copying keeps the caller's list, held as allNodes, untouched when nodes is filtered or
        // cleared. In standalone mode the passed list is replaced by the repository query in
        // reloadNodes below.
        if (!standalone) {
            this.allNodes = nodes;
            this.nodes = new ArrayList<>(nodes);
        } else {
            this.nodes = nodes;
        }
        this.showChildren = showChildren;
        this.showNews = showNews;
        this.mapper = objectMapper;
        this.typeHelper = typeHelper;
        this.dataHelper = dataHelper;
        // Half the screen width minus twice a 10dp margin. If getScreenWidth gives 1080 and
        // dpToPx(10f) gives 20, the width is 540 - 40 = 500.
        columnWidth = ToastUtils.getScreenWidth(activity) / 2 - ToastUtils.dpToPx(10f, activity) * 2;
        iconMap = new HashMap<>();
        iconMap.put("FORM_SUBMISSION", R.drawable.ic_form_node);
        iconMap.put("GROUP", R.drawable.ic_group_node);
        iconMap.put("REPORT", R.drawable.ic_report_node);
        iconMap.put("PENDING_TASKS", R.drawable.ic_pending_task_node);
        iconMap.put("FEED", R.drawable.ic_feed_node);
        iconMap.put("SCHEDULER", R.drawable.ic_scheduler_node);
        iconMap.put("LEARNING_CENTER", R.drawable.ic_learning_center);
        iconMap.put("DEFAULT", R.drawable.ic_default_node);

        colorMap = new HashMap<>();
        if(FeatureFlags.isAbmEnabled()) {
            colorMap.put("GROUP", R.color.q);
            colorMap.put("PENDING_TASKS", R.color.w);
            colorMap.put("FEED", R.color.e);
            colorMap.put("NODE", R.color.r);
            colorMap.put("SCHEDULER", R.color.t);
            colorMap.put("DEFAULT", R.color.u);
        }else{
            colorMap.put("GROUP", R.color.Purple500);
            colorMap.put("PENDING_TASKS", R.color.Yellow500);
            colorMap.put("FEED", R.color.colorTertiary);
            colorMap.put("NODE", R.color.Purple500);
            colorMap.put("SCHEDULER", R.color.Cyan600);
            colorMap.put("DEFAULT", R.color.Purple500);
        }

        // Runs last because it reads standalone, groupId, showChildren, showNews and dataHelper,
        // all set above.
        reloadNodes();
    }

    // Picks a stable palette color from the sum of the title's characters
    private int colorForText(String title) {
        // For example, the title "ab" sums 97 + 98 = 195, and 195 % 11 = 8 picks colors[8]. An
        // empty title gives index 0, and a null title throws.
        int sum = 0;
        for (int i = 0, len = title.length(); i < len; i++) {
            char a = title.charAt(i);
            sum += a;
        }
        return colors[sum % colors.length];
    }

    /**
     * Opens the form answers of the first configured source only; without a report config, or with
     * no sources, nothing happens.
     */
    private void openReportSource(NavigationNode node1){
        if(node1.getReportConfig() != null){
            if (ListHelper.isNotEmpty(node1.getReportConfig().getSources())) {
                ScreenNavigator.openFormAnswers(activity, node1.getReportConfig().getSources().get(0).getGroupId(),
                        node1.getReportConfig().getSources().get(0).getFormId(), node1.getLocalisedTitle());
            }
        }
    }

    /**
     * Reloading first makes each query filter the full node list rather than the previous result.
     * An empty query stops right after the reload, which restores the unfiltered list.
     */
    @Override
    public void onNameChanged(String s) {
        reloadNodes();
        if (AppUtils.ObjectUtils.isEmpty(s)) return;

        if (ListHelper.isNotEmpty(nodes)) {
            ArrayList<NavigationNode> filteredNodes = new ArrayList<>();
            for (NavigationNode node : nodes) {
                // This is a case-insensitive substring match on the localised title. Label rows
                // never match, so headings drop out of search results.
                if (!node.isLabelType() && node.getLocalisedTitle() != null && node.getLocalisedTitle().toLowerCase().contains(s.toLowerCase())) {
                    filteredNodes.add(node);
                }
            }

            if (filteredNodes.size() > 0) {
                nodes.clear();
                nodes.addAll(filteredNodes);
                notifyDataSetChanged();
            } else {
                nodes.clear();
                notifyDataSetChanged();
                callback.showEmptyState(R.string.sorry_no_result_found, R.drawable.ic_no_result_found, R.string.empty_string);

            }

        }
    }

    public RepositoryHolder getDataHelper() {
        return dataHelper;
    }

    public int getColumnWidth() {
        return columnWidth;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return nodes != null && !nodes.isEmpty() ? nodes.size() : 0;
    }

    /**
     * Copies the new nodes into both lists, so later reloads and searches start from them. The
     * diff result must have been computed between the old contents and these new ones for the
     * dispatched updates to match.
     */
    public void setNodes(ArrayList<NavigationNode> nodes, DiffUtil.DiffResult diffResult) {
        this.nodes.clear();
        this.nodes.addAll(nodes);
        this.allNodes.clear();
        this.allNodes.addAll(nodes);
        diffResult.dispatchUpdatesTo(this);
    }

    public void updateEmptyView() {
        // A null list takes the GONE branch, so only an existing empty list shows the empty view.
        if (nodes != null && nodes.size() == 0) {
            callback.setEmptyViewVisibility(View.VISIBLE);
        } else {
            callback.setEmptyViewVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A report node with a summary gives TYPE_SUMMARY; without one it gives TYPE_LIST when
        // showChildren is set, else TYPE_GRID. A group node with children under showChildren gives
        // TYPE_PARENT, a label that is not a report gives TYPE_PARENT, and unmatched types give
        // TYPE_LIST. The report check runs first, so a node that is both report and label type is
        // laid out as a report.
        NavigationNode node = nodes.get(position);
        if (node.isReportType()) {
            if (node.getReportSummary() != null) {
                return TYPE_SUMMARY;
            }

            if (showChildren) {
                return TYPE_LIST;
            }
            return TYPE_GRID;
        } else if (node.isLabelType()) {
            return TYPE_PARENT;
        } else if (node.isGroupType() || node.isNodeType() || node.isNodeType() || node.isSchedulerType() || node.isAssignedTaskType() ||
                node.isLearningCenterType() || node.isFormSubmissionType()) {
            if (showChildren) {
                if (node.hasChilds()) {
                    return TYPE_PARENT;
                } else {
                    return TYPE_LIST;
                }
            }
            return TYPE_GRID;
        } else if (node.isNewsType()) {
            return TYPE_NEWS;
        }

        return TYPE_LIST;
    }

    /**
     * Returns a color resource id, not a resolved color: the type's entry when colorMap has one,
     * otherwise the title-derived palette entry.
     */
    public int colorFor(NavigationNode node) {
        if (colorMap != null && colorMap.containsKey(node.getNodeType())) {
            return colorMap.get(node.getNodeType());
        }

        return colorForText(node.getLocalisedTitle());
    }

    /**
     * Returns a drawable resource id; unknown or null types get the default node icon.
     */
    public int iconFor(String type) {
        if (iconMap != null && iconMap.containsKey(type)) {
            return iconMap.get(type);
        }
        return R.drawable.ic_default_node;
    }

    /**
     * Returns the working list itself, so changes made through it show in the adapter only after a
     * notify call.
     */
    public ArrayList<NavigationNode> getNodes() {
        return nodes;
    }

    /**
     * Nothing happens for a null node or a null id. A null child list opens the tile screen by
     * parent id. If the first child is a form submission and there are more children than
     * HorizontalTileViewHolder.maxVisibleChildren, that child's group chat opens, or the tile
     * screen with the children if it has no group. At or below that count no screen opens. An
     * empty child list, or any other first child, opens the tile screen with the children.
     */
    public void onNodeClick(NavigationNode node) {
        if (AppUtils.ObjectUtils.isNotNull(node)) {
            if (AppUtils.ObjectUtils.isNotNull(node.getNodeId())) {
                if (node.getChildren() == null) {
                    AdaniTileActivity.startWithParentId(activity, node.getNodeId().toString());
                } else if(AppUtils.ObjectUtils.isNotEmpty(node.getChildren()) && node.getChildren().get(0).isFormSubmissionType()){
                    if(node.getChildren().size() > HorizontalTileViewHolder.maxVisibleChildren){
                        if(AppUtils.ObjectUtils.isNotNull(node.getChildren().get(0).getGroupId())){
                            // Requires the host activity to be a BaseActivity, since the cast
                            // throws otherwise.
                            ChatNavigator.openGroupChat(dataHelper, (BaseActivity) activity, UUID.fromString(node.getChildren().get(0).getGroupId()));
                        }else{
                            AdaniTileActivity.startWithNodes(activity, node.getLocalisedTitle(), node.getChildren());
                        }
                    }
                }
                else {
                    AdaniTileActivity.startWithNodes(activity, node.getLocalisedTitle(), node.getChildren());
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull TileViewHolder tileViewHolder, int i) {
        tileViewHolder.bind(nodes.get(i));
        // Outside the expanded children view, each tile gets wrap padding.
        if (showChildren == false) {
            tileViewHolder.enableWrapPadding();
        }
    }

    @NonNull
    @Override
    public TileViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Grid and list both use ImageTileViewHolder and differ only in layout; any unrecognised
        // view type falls back to the list layout.
        if (viewType == TYPE_GRID) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.node_tile_grid_view, viewGroup, false);
            return new ImageTileViewHolder(view, this);
        }else if(viewType == TYPE_LIST){
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.node_tile_list_view, viewGroup, false);
            return new ImageTileViewHolder(view, this);
        } else if (viewType == TYPE_SUMMARY) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.node_tile_summary_view, viewGroup, false);
            return new NewsReportTileViewHolder(view, this);
        } else if (viewType == TYPE_NEWS) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.node_tile_summary_view, viewGroup, false);
            return new NewsReportTileViewHolder(view, this);
        } else if (viewType == TYPE_PARENT) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.parent_node_tile_view, viewGroup, false);
            return new HorizontalTileViewHolder(view, this, mapper, typeHelper);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.node_tile_list_view, viewGroup, false);
            return new ImageTileViewHolder(view, this);
        }

    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Non-standalone mode starts again from a fresh copy of allNodes. Standalone mode queries the
     * repository: with a group id it takes the group's visible children, at most 4 when children
     * are not shown; without one it takes the news nodes or the root nodes. The casts require the
     * repository to return ArrayList instances, and groupId must be a UUID string.
     */
    public void reloadNodes() {
        if (!standalone) {
            nodes = new ArrayList<>(allNodes);
        } else {
            if (groupId != null) {
                if (!showChildren) {
                    nodes = (ArrayList<NavigationNode>) dataHelper.getModelDashBoardNodeRepository().findVisibleChildrenLimited(UUID.fromString(groupId), 4L);
                } else {
                    nodes = (ArrayList<NavigationNode>) dataHelper.getModelDashBoardNodeRepository().findVisibleChildren(UUID.fromString(groupId));
                }
            } else {
                if (showNews) {
                    nodes = dataHelper.getModelDashBoardNodeRepository().getNewsNodes();
                } else {

                    nodes = (ArrayList<NavigationNode>) dataHelper.getModelDashBoardNodeRepository().findRootNodes();
                }
            }
        }
        // In feed-only mode every node that is not a feed is dropped
        if(ListHelper.isNotEmpty(nodes)&&FeatureFlags.isFeedOnlyMode()){
            ArrayList<NavigationNode> filteredNodes = new ArrayList<>();
            for (NavigationNode node : nodes) {
                // Matching is case-insensitive, and nodes with no type are dropped.
                if (node.getNodeType() != null && AppUtils.ObjectUtils.isTrue(node.getNodeType().equalsIgnoreCase("FEED"))) {
                    filteredNodes.add(node);
                }
            }
            nodes.clear();
            nodes.addAll(filteredNodes);
        }
        // Only standalone mode updates the empty view here.
        if (standalone) {
            updateEmptyView();
        }
        notifyDataSetChanged();
    }

    /**
     * Nodes without an id are ignored. Form-answers boards and tables open their source form
     * directly. Other reports open straight away when report data for the node is stored locally;
     * otherwise they are fetched first. The stored config's type must be non-null here, since
     * equals is called on it.
     */
    public void onReportClick(NavigationNode node) {
        if (node.getNodeId() != null) {
            if (node.getReportConfig() != null && (node.getReportConfig().getType().equals("FORM_ANSWERS_BOARD") || node.getReportConfig().getType().equals("FORM_ANSWERS_TABLE"))) {
                     openReportSource(node);
            } else {
                ReportApi api = ApiClient.getRetrofit().create(ReportApi.class);
                ArrayList<ReportData> reportData = (ArrayList<ReportData>) dataHelper.getReportDataRepository().findByNodeId(node.getNodeId());
                if (ListHelper.isNotEmpty(reportData)) {
                    ReportDataActivity.start(activity, node);
                } else {
                    // The callback expects the response as a map holding reportConfig and, for
                    // non-form reports, a reportData list.
                    ApiClient.enqueueWithProgress(api.getReportData(node.getCompanyId(), node.getNodeId(), new HashMap<>()), R.string.loading, new ResponseCallback() {
                        @Override
                        public void execute(SPResult result) {
                            // Every path through this callback that returns normally dismisses
                            // this dialog again.
                            PhoneHelper.showProgressDialog("");

                            if (result.getResponse() == null) {
                                ToastUtils.showLongToast(activity.getString(R.string.no_report_data_available));
                                PhoneHelper.dismissProgressDialog();
                                return;
                            }

                            HashMap<String, Object> responseData = (HashMap<String, Object>) result.getResponse();
                            HashMap<String, Object> resultConfig = (HashMap<String, Object>) responseData.get("reportConfig");
                            if (resultConfig == null) {
                                PhoneHelper.dismissProgressDialog();
                                return;
                            }
                            ReportConfig config = ApplicationFile.getInstance().getObjectMapper()
                                    .convertValue(resultConfig, ReportConfig.class);

                            // A form-answers config fetched here is saved on the node and in the
                            // repository, so later taps on this node take the form-answers branch
                            // above. Without sources, only the dialog is closed.
                            if(AppUtils.ObjectUtils.isNotNull(config.getType()) && (config.getType().equals("FORM_ANSWERS_BOARD") || config.getType().equals("FORM_ANSWERS_TABLE"))){
                                if(AppUtils.ObjectUtils.isNotEmpty(config.getSources())){
                                    node.setReportConfig(config);
                                    try {
                                        dataHelper.getModelDashBoardNodeRepository().getDao().createOrUpdate(node);
                                    } catch (SQLException e) {
                                        e.printStackTrace();
                                    }
                                    PhoneHelper.dismissProgressDialog();
                                    openReportSource(node);
                                } else {
                                    PhoneHelper.dismissProgressDialog();
                                }
                            }else{
                                // Each report row gets the sync time, config and node id before
                                // being saved, and the report screen opens even when no rows
                                // arrived.
                                ArrayList<Object> resultData = (ArrayList<Object>) responseData.get("reportData");
                                if (ListHelper.isNotEmpty(resultData)) {
                                    List<ReportData> dataArray = ApplicationFile.getInstance().getObjectMapper()
                                            .convertValue(resultData, ApplicationFile.getInstance().getObjectMapper().getTypeFactory().constructCollectionType(List.class, ReportData.class));

                                    // Report ids are numbered over the non-null entries only
                                    Integer i = 0;
                                    for (ReportData data : dataArray) {
                                        if (data == null) continue;
                                        data.setLastSyncTimeStamp(System.currentTimeMillis());
                                        data.setReportConfig(config);
                                        data.setNodeId(node.getNodeId());
                                        // For example, rows [a, null, b] under node id N get
                                        // report ids N0 and N1.
                                        data.setReportId(node.getNodeId().toString() + i.toString());

                                        try {
                                            dataHelper.getReportDataRepository().getDao().createOrUpdate(data);
                                        } catch (SQLException e) {
                                            e.printStackTrace();
                                        }
                                        i = i + 1;
                                    }
                                }
                                PhoneHelper.dismissProgressDialog();
                                ReportDataActivity.start(activity, node);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Only stores the id; the shown nodes change on the next reloadNodes call.
     */
    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void navigate(String url) {
        callback.onNavigate(url);
    }

    /**
     * Implemented by the host screen. It supplies the activity used for navigation and sizing,
     * takes routes from navigate, and shows the empty state from string and drawable resource ids.
     */
    public interface NodeTileCallback {

        Activity getHostActivity();

        ArrayList<NewsFeedModel> getNewsFeed();

        void onNavigate(String route);

        void showEmptyState(int desc, int imageResource, int text);

        void setEmptyViewVisibility(int visibility);

    }
}
