/*
 * Displays one group's navigation nodes as a vertical list of tiles and acts as the view for a
 * presenter that loads the group and its nodes. The host activity must implement the listener
 * interface, the group id arrives through the fragment arguments, and onCreateView binds the views
 * before building the adapter that later receives node lists together with a DiffUtil result. Each
 * loaded group is passed on to the host, and its settings can set the background colour. The group
 * is reloaded on events from two buses, which are registered in onStart and removed in onStop,
 * while a network monitor running between onResume and onPause shows connection messages.
 */
package com.callevik.android.ui.chat.gridview.fragment

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import butterknife.BindView
import butterknife.ButterKnife
import com.facebook.shimmer.ShimmerFrameLayout
import com.png.android.R
import com.callevik.android.ApplicationFile
import com.callevik.android.adapters.NodeTileAdapter
import com.callevik.android.adapters.NodeTileAdapter.NodeTileCallback
import com.callevik.android.di.component3.FragmentComponent
import com.callevik.android.events.GroupDeletedEvent
import com.callevik.android.events.GroupUpdateEvent
import com.callevik.android.events.RefreshFormPopUpMenuEvent
import com.callevik.android.helpers.PhoneHelper
import com.callevik.android.models.GroupDisplayConfiguration
import com.callevik.android.models.ModelGroup
import com.callevik.android.models.NavigationNode
import com.callevik.android.models.NewsFeedModel
import com.callevik.android.base.BaseFragment
import com.callevik.android.ui.chat.bus.ChatEventBus
import com.callevik.android.utils.extensions.isEmptyList
import com.callevik.android.utils.extensions.isNotNull
import com.callevik.android.utils.extensions.isNullOrEmpty
import com.callevik.android.utils.extensions.isSameId
import com.callevik.android.utils.extensions.isTrue
import com.callevik.android.utils.extensions.isValidQuery
import com.callevik.android.utils.NetworkStatusMonitor
import com.callevik.android.widgets.CustomLinearLayoutManager
import com.callevik.android.widgets.EmptyRecyclerView
import com.callevik.android.widgets.snacktoast.Configuration
import com.callevik.android.widgets.snacktoast.SnackToast
import com.callevik.android.widgets.snacktoast.Style
import de.greenrobot.event.EventBus
import java.util.ArrayList
import java.util.UUID
import javax.inject.Inject

class GroupGridViewFragment : BaseFragment(), GroupGridViewFragmentView, NodeTileCallback {
    /**
     * Filled by injectComponent; all group loads go through this presenter.
     */
    @Inject
    lateinit var mGroupGridViewFragmentPresenter: GroupGridViewFragmentPresenter<GroupGridViewFragmentView>

    @BindView(R.id.constraint_layout)
    lateinit var constraintLayout: ConstraintLayout

    @BindView(R.id.linear_layout_shimmer_effect)
    lateinit var linearLayoutShimmerEffect: LinearLayout

    /**
     * Panel shown when there are no nodes; both showNavigationNodes and hideProgress toggle it.
     */
    @BindView(R.id.linear_no_resource)
    lateinit var linearNoResource: LinearLayout

    @BindView(R.id.main_layout)
    lateinit var mainLayout: LinearLayout

    @BindView(R.id.recycler_view_navigation_node)
    lateinit var navigationNodeRecyclerView: EmptyRecyclerView

    /**
     * Anchor view for the connection messages shown from onResume.
     */
    @BindView(R.id.parent_layout)
    lateinit var parentLayout: RelativeLayout

    @BindView(R.id.progress_bar)
    lateinit var progressBar: ProgressBar

    @BindView(R.id.shimmer_frame_layout_action_bar)
    lateinit var shimmerFrameLayoutActionBar: ShimmerFrameLayout

    @BindView(R.id.shimmer_frame_layout_bottom_bar)
    lateinit var shimmerFrameLayoutBottomBar: ShimmerFrameLayout

    @BindView(R.id.shimmer_frame_layout_bottom_grid_view)
    lateinit var shimmerFrameLayoutBottomGridView: ShimmerFrameLayout

    @BindView(R.id.shimmer_frame_layout_top_bar)
    lateinit var shimmerFrameLayoutTopBar: ShimmerFrameLayout

    @BindView(R.id.shimmer_frame_layout_top_grid_view)
    lateinit var shimmerFrameLayoutTopGridView: ShimmerFrameLayout
    /**
     * Created in setupRecyclerView; the node, search and progress methods all read from it.
     */
    private lateinit var mAdaniTilesAdapter: NodeTileAdapter

    private lateinit var mConnectivityChecker: NetworkStatusMonitor

    private lateinit var mGroupGridViewFragmentListener: GroupGridViewFragmentListener

    /**
     * Assigned only in onCreate from the groupId argument, then used for every reload and event
     * comparison.
     */
    private lateinit var mGroupId: UUID

    /**
     * True while the current search text is a valid query; onResume and the GroupDeletedEvent
     * handler reload only in that case.
     */
    private var hasValidQuery = false
    /**
     * Keeps the last parsed value, so a later group without this setting still gets the earlier
     * background colour.
     */
    private var groupDisplayConfiguration: GroupDisplayConfiguration? = null

    /**
     * Reloads only for update events about this fragment's group; null events are ignored.
     */
    private fun onGroupChanged(d: GroupUpdateEvent?) {
        if (d != null) {
            if (d.uuid.isSameId(mGroupId)) mGroupGridViewFragmentPresenter.loadGroup(mGroupId)
        }
    }

    private fun setUpViews() {
        setupRecyclerView()
    }

    /**
     * Must run after ButterKnife.bind, because it uses the bound recycler view.
     */
    private fun setupRecyclerView() {
        val linearLayoutManager = CustomLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // This prefetch count only applies when the list is nested inside another scrolling
        // RecyclerView.
        linearLayoutManager.setInitialPrefetchItemCount(10)
        // A limit of 0 keeps no summary tiles in the pool, so each summary tile gets a new view
        // holder rather than a reused one.
        navigationNodeRecyclerView.getRecycledViewPool()
            .setMaxRecycledViews(NodeTileAdapter.TYPE_SUMMARY, 0)
        navigationNodeRecyclerView.setLayoutManager(linearLayoutManager)
        val nodeList = ArrayList<NavigationNode>()
        // The adapter starts with an empty list and is filled later through setNodes (which, like the
        // search, works on the adapter's own list: not standalone, so it loads no company nodes itself).
        mAdaniTilesAdapter = NodeTileAdapter(
            this,
            objectMapper,
            userSession,
            null,
            true,
            false,
            nodeList,
            false,
            dataManager
        )
        navigationNodeRecyclerView.setAdapter(mAdaniTilesAdapter)
    }

    override fun injectComponent(fragmentComponent: FragmentComponent?) {
        fragmentComponent?.inject(this)
    }

    /**
     * Records whether the text counts as a query and hands the text to the adapter, which filters
     * its own list.
     */
    override fun onSearchTextChanged(text: String?) {
        hasValidQuery = isValidQuery(text)
        mAdaniTilesAdapter.onNameChanged(text)
    }


    /**
     * No news feed here; each call returns a new empty list.
     */
    override fun getNewsFeed(): ArrayList<NewsFeedModel> {
        return ArrayList()
    }

    /**
     * Returns the adapter's node list; the fragment keeps no node list of its own.
     */
    override fun getNavigationNodes(): ArrayList<NavigationNode> {
        return mAdaniTilesAdapter.getNodes()
    }

    override fun getHostActivity(): Activity? {
        return activity
    }

    /**
     * Navigation only shows the route text as a message.
     */
    override fun onNavigate(route: String?) {
        showMessage(route)
    }

    override fun showEmptyState(desc: Int, imageResource: Int, text: Int) {
        navigationNodeRecyclerView.setEmptyViewWithSubtext(desc, imageResource, text)
    }

    override fun isEmpty(): Boolean {
        return isAdded()
    }

    /**
     * Fails at attach time if the host cannot receive onGroupReady, so showGroup can call the
     * listener without a check.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context !is GroupGridViewFragmentListener) {
            throw RuntimeException(
                "$context must implement GroupGridViewFragmentListener"
            )
        }
        mGroupGridViewFragmentListener = context
    }

    /**
     * The adapter applies the diff; the empty panel follows the new list, so 0 nodes gives VISIBLE
     * and 3 nodes gives GONE.
     */
    override fun showNavigationNodes(
        nodes: ArrayList<NavigationNode>,
        diffResult: DiffUtil.DiffResult
    ) {
        mAdaniTilesAdapter.setNodes(nodes, diffResult)
        setEmptyViewVisibility(if (isEmptyList(nodes)) View.VISIBLE else View.GONE)
    }

    override fun setEmptyViewVisibility(visibility: Int) {
        linearNoResource.setVisibility(visibility)
    }

    /**
     * The groupId argument must hold a UUID; if the cast throws, the stack trace is printed and
     * mGroupId stays unassigned, and a missing or empty argument only shows a message.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null && !isNullOrEmpty(bundle.getSerializable("groupId"))) {
            try {
                mGroupId = bundle.getSerializable("groupId") as UUID
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            showMessage(getString(R.string.text_group_id_missing))
        }
    }

    /**
     * Uses the throwable's message, or a generic one when it is null; if showing it throws, a
     * toast and a log entry are used instead.
     */
    override fun showError(throwable: Throwable?) {
        try {
            showMessage(throwable?.message ?: getString(R.string.some_error_occured))
        } catch (e: Exception) {
            showToast(R.string.some_error_occured)
            PhoneHelper.logError(e)
            e.printStackTrace()
        }
    }

    /**
     * The host is told about the group before any display setting is read.
     */
    override fun showGroup(modelGroup: ModelGroup) {
        mGroupGridViewFragmentListener.onGroupReady(modelGroup)
        if (isNotNull(modelGroup) && isNotNull(modelGroup.settings) && isNotNull(
                modelGroup.settings.get(
                    "groupDisplayConfiguration"
                )
            )
        ) {
            // The raw settings value is converted into a GroupDisplayConfiguration through the
            // shared object mapper.
            groupDisplayConfiguration =
                ApplicationFile.getInstance().getObjectMapper().convertValue(
                    modelGroup.settings.get("groupDisplayConfiguration"),
                    GroupDisplayConfiguration::class.java
                )
        }
        val configuration = groupDisplayConfiguration
        if (configuration != null) {
            // Color.parseColor accepts forms such as "#336699" or "#80336699"; a value it rejects
            // throws, the error is logged and the background stays as it was.
            try {
                mainLayout.setBackgroundColor(Color.parseColor(configuration.backgroundColor))
            } catch (e: Exception) {
                PhoneHelper.logError(e)
            }
        }
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        val inflate = layoutInflater.inflate(R.layout.fragment_group_grid_view, container, false)
        ButterKnife.bind(this, inflate)
        // The group load is requested right after binding; setUpViews then creates the adapter.
        mGroupGridViewFragmentPresenter.loadGroup(mGroupId)
        setUpViews()
        return inflate
    }

    /**
     * Scrolls the list so the tile at position sits yOffset pixels from the top.
     */
    override fun scrollNavigationTo(position: Int, xOffset: Int, yOffset: Int) {
        (navigationNodeRecyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, yOffset)
    }

    /**
     * Stops the monitor that onResume started; a new one is created on each resume.
     */
    override fun onPause() {
        super.onPause()
        mConnectivityChecker.stop()
    }

    // Called by EventBus on the main thread; reloads the group while a search query is active
    fun onEventMainThread(d: GroupDeletedEvent?) {
        if (d != null && isTrue(hasValidQuery)) {
            // Posting to the list's queue defers the reload until the current main-thread work is
            // done; it needs a selected group whose id matches this fragment's.
            navigationNodeRecyclerView.post(Runnable {
                if (d.group != null && isTrue(d.isSelected())) {
                    if (d.group.groupId.isSameId(mGroupId)) mGroupGridViewFragmentPresenter.loadGroup(
                        mGroupId
                    )
                }
            })
        }
    }

    override fun onResume() {
        super.onResume()
        // The callback returns early once the fragment has no activity.
        mConnectivityChecker = NetworkStatusMonitor.from(context)
            .monitor { connectionType: Int, isConnected: Boolean, isFast: Boolean ->
                if (activity == null) return@monitor
                // Clears any earlier message, so only the newest connection state is shown.
                SnackToast.cancelAllCroutons()
                // Three cases: connected and fast shows the confirm style, connected but slow
                // shows yellow, and not connected shows red.
                if (isConnected && isFast) {
                    SnackToast.showText(
                        activity,
                        getString(R.string.text_you_are_back_online),
                        Style.CONFIRM,
                        parentLayout
                    )
                } else if (isConnected) {
                    SnackToast.showText(
                        activity,
                        getString(R.string.text_you_are_in_slow_internet),
                        Style.Builder()
                            .setBackgroundColorValue(
                                ContextCompat.getColor(context!!, R.color.colorYellowExtra)
                            )
                            .setTextColor(R.color.Yellow700)
                            .setConfiguration(
                                Configuration.Builder().setDuration(-1).build()
                            )
                            .build(),
                        parentLayout
                    )
                } else {
                    SnackToast.showText(
                        activity,
                        getString(R.string.text_you_are_using_in_offline),
                        Style.Builder()
                            .setBackgroundColorValue(
                                ContextCompat.getColor(context!!, R.color.Red500Alpha20)
                            )
                            .setTextColor(R.color.Red600)
                            .setConfiguration(
                                Configuration.Builder().setDuration(-1).build()
                            )
                            .build(),
                        parentLayout
                    )
                }
            }
        // Reloads after resuming only while a search is active.
        if (isTrue(hasValidQuery)) mGroupGridViewFragmentPresenter.loadGroup(mGroupId)
    }

    override fun onStart() {
        super.onStart()
        // The isRegistered check stops this fragment from being registered twice with EventBus.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        // Update events are delivered on the main thread and passed to onGroupChanged; other event
        // types are ignored.
        ChatEventBus.getInstance().register(this).add(
            ChatEventBus.getInstance().observe()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe { baseEvent: Any? -> if (baseEvent is GroupUpdateEvent) onGroupChanged(baseEvent) }
        )
    }

    /**
     * Mirrors onStart, so neither bus delivers events to a stopped fragment.
     */
    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        ChatEventBus.getInstance().unregister(this)
    }

    // Called by EventBus on the main thread; reloads the group when the event is for this group
    fun onEventMainThread(eventRefreshFormPopUpMenu: RefreshFormPopUpMenuEvent) {
        val groupId = eventRefreshFormPopUpMenu.groupId
        if (groupId != null) {
            // UUID equality compares values, so a different UUID instance with the same value
            // still matches.
            if (mGroupId == groupId) {
                navigationNodeRecyclerView.post { mGroupGridViewFragmentPresenter.loadGroup(mGroupId) }
            }
        }
    }

    override fun showProgress() {
        progressBar.visibility = View.VISIBLE
    }

    /**
     * Also updates the empty panel from the adapter's count, for example 0 items shows it.
     */
    override fun hideProgress() {
        progressBar.visibility = View.GONE
        linearNoResource.setVisibility(if (mAdaniTilesAdapter.getItemCount() == 0) View.VISIBLE else View.GONE)
    }

    /**
     * Implemented by the host activity, as onAttach enforces, to receive each loaded group.
     */
    interface GroupGridViewFragmentListener {
        fun onGroupReady(modelGroup: ModelGroup)
    }

    companion object {
        val TAG: String = "GroupGridViewFragment"

        /**
         * A null groupId is stored as is, and onCreate then shows the missing-group message.
         */
        fun newInstance(groupId: UUID?): GroupGridViewFragment {
            val groupGridViewFragment = GroupGridViewFragment()
            val bundle = Bundle()
            bundle.putSerializable("groupId", groupId)
            groupGridViewFragment.arguments = bundle
            return groupGridViewFragment
        }
    }
}
