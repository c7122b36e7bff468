/*
 * Base view holder for dashboard tiles. bind styles the tile background from the node type, fills
 * the title, unread count and failed-submission banner, and sets a tap action chosen by node type.
 * Views are attached through ButterKnife at construction and may be null when a layout lacks them,
 * so each use is checked. Tap actions open other screens through the host activity from the
 * adapter's callback, or hand the node back to the adapter. A long press offers pinning or
 * unpinning the node as a favourite; both paths save the node, post a NodeChangedEvent and reload
 * the adapter's nodes.
 */
package com.callevik.android.viewholders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ChatStatusActivity;
import com.callevik.android.Fragments.SelectionFragment;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.adapters.NodeTileAdapter;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.CommentService;
import com.callevik.android.api.ItemSelectListener;
import com.callevik.android.api.ResponseCallback;
import com.callevik.android.events.NodeChangedEvent;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.StatusModel;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.types.ScreenNavigator;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.ui.chat.mycreatedtask.MyCreatedTaskActivity;
import com.callevik.android.ui.feedPost.FeedAndPostActivity;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.utils.AppUtils;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TileViewHolder extends RecyclerView.ViewHolder {

    /**
     * Bound as an optional view, so it is null when the layout has no view with this id.
     */
    @BindView(R.id.adaniTileTextView)
    TextView adaniTileTextView;
    /**
     * Optional view; shown only for group tiles, and then only when the group has unread messages.
     */
    @BindView(R.id.countTextView)
    TextView countTextView;

    /**
     * Optional banner container; hidden at the start of every bind and shown again only by the
     * group branch.
     */
    @BindView(R.id.failedSubmissionsRelativeLayout)
    RelativeLayout failedSubmissionsRelativeLayout;

    @BindView(R.id.failedSubmissionsTextView)
    TextView failedSubmissionsTextView;


    /**
     * Optional; every tap action is attached to this view, so a layout without it gets no tap
     * handling.
     */
    @BindView(R.id.parentCardView)
    RelativeLayout parentCardView;


    /**
     * Also serves as the long-press option label, and the chosen option is compared against it to
     * decide between pinning and unpinning.
     */
    @BindString(R.string.pin_to_favorites)
    String SET_FAV_NODE;

    @BindString(R.string.remove_from_favorites)
    String REMOVE_FAV_NODE;

    /**
     * Set only through enableWrapPadding and read by the layout listener that adjusts the title's
     * top margin.
     */
    private boolean useWrapPadding = false;

    /**
     * Package-visible because HorizontalTileViewHolder replaces it on each bind, so it can point
     * to a nested adapter.
     */
    NodeTileAdapter adapter;


    private Context context;
    /**
     * The item view itself; its background is replaced for nodes with children and for plain node
     * types.
     */
    private View tileView;

    public TileViewHolder(View itemView, NodeTileAdapter adapter) {
        super(itemView);
        this.tileView = itemView;
        this.context = itemView.getContext();
        // The binding fills the view fields and the two option strings before the adapter is
        // stored.
        ButterKnife.bind(this, itemView);
        this.adapter = adapter;
    }

    public void bind(final NavigationNode node) {
        // The styled background is applied only to nodes with children; other tiles keep their
        // previous background unless the node-type branch below sets one.
        if (AppUtils.ObjectUtils.isTrue(node.hasChilds())) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(ToastUtils.dpToPx(10.0F, context));

            // Form-submission tiles use white text on the node's own background colour when one is
            // set, else on the adapter's colour for the node; Color.parseColor throws
            // IllegalArgumentException for a string it cannot parse.
            if (node.isFormSubmissionType()) {
                adaniTileTextView.setTextColor(ContextCompat.getColor(context,R.color.white));
                if (AppUtils.ObjectUtils.isNotBlank(node.getBackgroundColor())) {
                    drawable.setColor(Color.parseColor(node.getBackgroundColor()));
                } else {
                    drawable.setColor(ContextCompat.getColor(context,adapter.colorFor(node)));

                }
            } else {
                adaniTileTextView.setTextColor(ContextCompat.getColor(context,R.color.TextColor500));
                drawable.setColor(ContextCompat.getColor(context,R.color.white));
                // These four types get a 1 dp outline in the node's border colour, or the
                // adapter's colour, and keep the 10 dp corners; any other type gets 5 dp corners
                // and no outline.
                if (node.isGroupType() || node.isPendingTaskType() || node.isSchedulerType() || node.isLearningCenterType()) {

                    if (AppUtils.ObjectUtils.isNotBlank(node.getBorderColor())) {
                        drawable.setStroke(ToastUtils.dpToPx(1.0F, context), Color.parseColor(node.getBorderColor()));
                    } else {
                        drawable.setStroke(ToastUtils.dpToPx(1.0F, context),ContextCompat.getColor(context, adapter.colorFor(node)));
                    }
                } else {
                    drawable.setCornerRadius(ToastUtils.dpToPx(5.0F, context));
                }

            }
            tileView.setBackground(drawable);
        }

        // Groups show the count by default; once the group is found, the unread count decides
        // visibility.
        if (countTextView != null) {
            countTextView.setVisibility(node.isGroupType() ? View.VISIBLE : View.GONE);
        }
        // Hidden first, so a recycled tile does not keep a banner from an earlier group.
        if (failedSubmissionsRelativeLayout != null) {
            failedSubmissionsRelativeLayout.setVisibility(View.GONE);
        }
        // Taken once per bind and captured by the tap listeners and the layout listener below.
        final Activity activity = adapter.callback.getHostActivity();

        if (node.isGroupType()) {
            // The group is looked up on each bind and may be null, in which case the title and
            // unread badge are left as they were and the failed-submissions banner stays hidden.
            // The click listener is still set with the null group,
            // and GroupClickListener ignores it.
            ModelGroup group = RepositoryHolder.Companion.getInstance().getModelGroupRepository().findById(node.getNodeId());
            if(group!=null && adaniTileTextView!=null){
                if (AppUtils.ObjectUtils.isNotBlank(node.getLocalisedTitle())) {
                    adaniTileTextView.setText(node.getLocalisedTitle());
                } else {
                    adaniTileTextView.setText(group.getLocalisedName());
                }
            }

            if (group != null) {

                if (countTextView != null) {
                    // Example: 3 unread messages show "3 " followed by the text_new string, while
                    // 0 hides the view, although its text is still set.
                    countTextView.setVisibility(group.getUnReadMessageCount() > 0 ? View.VISIBLE : View.GONE);
                    countTextView.setText(group.getUnReadMessageCount() + " " + activity.getResources().getString(R.string.text_new));
                }

                // Chats returned for this group drive the banner; for example, two entries pass
                // "2" as the format argument of the failed-submissions string.
                ArrayList<ModelChat> failedMessageList = adapter.getDataHelper().getModelChatRepository().findByGroupId(group.getGroupId());

                if (AppUtils.ObjectUtils.hasItems(failedMessageList)) {
                    if (failedSubmissionsRelativeLayout != null && failedSubmissionsTextView != null) {
                        failedSubmissionsRelativeLayout.setVisibility(View.VISIBLE);
                        failedSubmissionsTextView.setText(activity.getResources().getString(R.string.text_you_have_failed_submissions, String.valueOf(failedMessageList.size())));
                    }
                } else {
                    if (failedSubmissionsRelativeLayout != null) {
                        failedSubmissionsRelativeLayout.setVisibility(View.GONE);
                    }
                }


            }
            if (parentCardView != null) {
                parentCardView.setOnClickListener(new GroupClickListener(this,group,activity));
            }

        } else if (node.isLabelType()) {
            if (adaniTileTextView != null) {
                adaniTileTextView.setText(node.getLocalisedTitle());
            }
            if (parentCardView != null) {
                // Label tiles get no tap action; the listener is cleared because a recycled view
                // could still hold one from another node type.
                parentCardView.setOnClickListener(null);
            }

        } else if (node.isFormSubmissionType()) {
            if (adaniTileTextView != null) {
                adaniTileTextView.setText(node.getLocalisedTitle());
            }
            if (parentCardView != null) {
                parentCardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                       // The form is looked up at tap time rather than at bind, so it reflects the
                       // repository when the user taps.
                       SubmitFormActivity.openFormOrPrecursor(RepositoryHolder.Companion.getInstance().getModelFormRepository().findFormById(node.getFormId()),activity);
                    }
                });
            }

        } else if (node.isSchedulerType()) {
            if (adaniTileTextView != null) {
                adaniTileTextView.setText(node.getLocalisedTitle());
            }
            if (parentCardView != null) {
                parentCardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The host activity is cast to BaseActivity, and UUID.fromString throws if
                        // the node's group id is not a valid UUID string.
                        MyCreatedTaskActivity.start((BaseActivity) adapter.callback.getHostActivity(), UUID.fromString(node.getGroupId()));
                    }
                });
            }

        } else if (node.isPendingTaskType()) {
            if (adaniTileTextView != null) {
                adaniTileTextView.setText(node.getLocalisedTitle());
            }
            if (parentCardView != null) {
                parentCardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The intent carries the group id and a JSON form of an in-progress or
                        // pending status model; if serialisation fails, the taskStatus extra is
                        // null.
                        Intent chatStatusIntent = new Intent(activity, ChatStatusActivity.class);
                        chatStatusIntent.putExtra("groupId", node.getGroupId());
                        String taskStatusString = null;
                        try {
                            StatusModel statusModel = new StatusModel("In Progress/Pending", activity.getString(R.string.in_progress_pending),0);
                            statusModel.setSubText(activity.getString(R.string.tasks_that_are_still_to_be_completed));
                            taskStatusString = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(statusModel);
                        } catch (JsonProcessingException e) {
                            e.printStackTrace();
                        }
                        chatStatusIntent.putExtra("taskStatus", taskStatusString);
                        activity.startActivity(chatStatusIntent);
                    }
                });
            }

        } else if (node.isLearningCenterType()) {
            if (adaniTileTextView != null) {
                adaniTileTextView.setText(node.getLocalisedTitle());
            }
            if (parentCardView != null) {
                parentCardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppUtils.ObjectUtils.isNotNull(node.getGroupId())) {
                            ScreenNavigator screenNavigator = new ScreenNavigator();
                            screenNavigator.openAddDirectory(activity, node.getGroupId());
                        } else {
                            // Without a group id, the adapter receives the group-id-missing
                            // message instead of the directory being opened.
                            adapter.navigate(activity.getString(R.string.text_group_id_missing));
                        }
                    }
                });
            }

        } else if (node.isFeedType()) {
            if (adaniTileTextView != null) {
                adaniTileTextView.setText(node.getLocalisedTitle());
            }
            if (parentCardView != null) {
                parentCardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FeedAndPostActivity.start(activity, node.getNodeId(),node.getCompanyId().toString());
                    }
                });
            }

        } else if (node.isNodeType()) {
            // Plain node tiles always get a white background with 5 dp corners, which replaces any
            // background set above.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(ToastUtils.dpToPx(5.0F, activity));
            drawable.setColor(ContextCompat.getColor(activity, R.color.white));
            tileView.setBackground(drawable);

            if (adaniTileTextView != null) {
                adaniTileTextView.setText(node.getLocalisedTitle());
            }
            if (parentCardView != null) {
                parentCardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adapter.onNodeClick(node);
                    }
                });
            }

        } else if (node.isReportType()) {
            if (adaniTileTextView != null) {
                adaniTileTextView.setText(node.getLocalisedTitle());
            }
            if (parentCardView != null) {
                parentCardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adapter.onReportClick(node);
                    }
                });
            }

        } else if (node.isNewsType()) {

            //IGNORE NEWS AS OF NOW

        }


        if (tileView != null) {
            // Every node type gets this long press, and returning true consumes the press.
            tileView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    final List<String> options = new ArrayList<>();
                    // Only one option is offered, chosen by the node's current favourite flag.
                    if (!node.isFavoriteNode()) {
                        options.add(SET_FAV_NODE);
                    } else {
                        options.add(REMOVE_FAV_NODE);
                    }

                    SelectionFragment.showSimpleDialogWithListener(new ArrayList(options), "", null, true, new ItemSelectListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id, SelectionFragment dialog, Object data) {
                            // Pinning goes through the server first and saves locally only in the
                            // success callback, while unpinning changes only the local record.
                            if (options.get(position).equals(SET_FAV_NODE)) {
                                CommentService api = ApiClient.getRetrofit().create(CommentService.class);
                                ApiClient.enqueueWithProgress(api.addFavoriteNode(node.getNodeId(), node.getCompanyId(), null), activity.getString(R.string.setting_as_favorite), new ResponseCallback() {
                                    @Override
                                    public void execute(SPResult responseData) {
                                        node.setFavoriteNode(true);
                                        try {
                                            // createOrUpdate inserts or replaces the node row; the
                                            // event and the reload then refresh other subscribers
                                            // and this list.
                                            RepositoryHolder.Companion.getInstance().getModelDashBoardNodeRepository().getDao().createOrUpdate(node);
                                            EventBus.getDefault().post(new NodeChangedEvent(node));
                                            if(adapter!=null){
                                                adapter.reloadNodes();
                                            }
                                        } catch (SQLException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });

                            } else {
                                node.setFavoriteNode(false);
                                try {
                                    RepositoryHolder.Companion.getInstance().getModelDashBoardNodeRepository().getDao().createOrUpdate(node);
                                    EventBus.getDefault().post(new NodeChangedEvent(node));
                                    if(adapter!=null){
                                        adapter.reloadNodes();
                                    }
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });

                    return true;
                }
            });
        }

        TextView textView = adaniTileTextView;

        if (AppUtils.ObjectUtils.isNotNull(textView)) {
            // Each bind adds a new one-shot listener: after the next layout, if wrap padding is
            // on, it sets the title's top margin to 2 dp when the text wraps to more than one
            // line, or 10 dp otherwise.
            textView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {
                            if (useWrapPadding) {
                                int lineCount = adaniTileTextView.getLineCount();
                                if (lineCount > 1) {
                                    ToastUtils.setMargins(adaniTileTextView, 0, ToastUtils.dpToPx(2.0F, activity), 0, 0);
                                } else {
                                    ToastUtils.setMargins(adaniTileTextView, 0, ToastUtils.dpToPx(10.0F, activity), 0, 0);
                                }
                            }

                            // layout has happened here; do whatever you need to do
                            // with textView and then remove the "observer" so your
                            // code doesn't get executed again

                            adaniTileTextView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
        }

    }

    /**
     * Affects only layouts that follow the call; nothing in the class sets it back to false.
     */
    public void enableWrapPadding() {
        useWrapPadding = true;
    }
}
