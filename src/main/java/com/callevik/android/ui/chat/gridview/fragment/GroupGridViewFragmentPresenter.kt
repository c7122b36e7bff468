/*
 * Loads a group by id and turns it into the list of navigation nodes that the group grid view
 * shows. loadGroup runs one reactive chain through the private steps in order: fetchGroup looks up
 * the group and its feature visibility, and showGroup hands the group to the view.
 * buildNavigationNodes then assembles the submission and action nodes, calculateDiff diffs them
 * against the view's current list, and applyDiff or showError updates the view. fetchGroup stores
 * its results in modelGroup and featureVisibility, and the node builders read them later in the
 * same chain. Every view call is guarded by isViewReady, except the read of the current nodes in
 * calculateDiff.
 */
package com.callevik.android.ui.chat.gridview.fragment

import androidx.recyclerview.widget.DiffUtil

import com.png.android.R
import com.callevik.android.ApplicationFile
import com.callevik.android.models.FeatureVisibilityConfiguration
import com.callevik.android.models.ModelGroup
import com.callevik.android.models.NavigationNode
import com.callevik.android.repository.RepositoryHolder
import com.callevik.android.ui.base.BasePresenter
import com.callevik.android.ui.base.BaseView
import com.callevik.android.ui.chat.diff.NavigationNodeDiffCallback
import com.callevik.android.utils.AppUtils
import com.callevik.android.utils.scheduler.SchedulerProvider

import io.reactivex.disposables.CompositeDisposable

import java.util.UUID

/**
 * This is the presenter class that is used to communicate with and perform operations
 * related to the view of GroupGridViewFragment.
 */
class GroupGridViewFragmentPresenter<V : GroupGridViewFragmentView>
/**
 * Initiates the base of presenter.
 *
 * @param iView the view which uses this presenter
 * @param schedulerProvider for the threading which is to be used
 * @param compositeDisposable disposables which needs to be managed
 */
(iView: BaseView, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable) : BasePresenter<V>(iView, schedulerProvider, compositeDisposable) {

    /**
     * These ids are drawn once per presenter, so every reload from the same presenter gives the
     * add-submission, key-actions, pending-tasks and learning-center nodes the same ids. A new
     * presenter draws new ones.
     */
    private val addSubmissionNodeId = UUID.randomUUID()
    private val actionsNodeId = UUID.randomUUID()
    private val pendingTasksNodeId = UUID.randomUUID()
    private val learningCenterNodeId = UUID.randomUUID()

    /**
     * Null means no configuration was found, and every feature gate in buildActionNodes then shows
     * its node.
     */
    private var featureVisibility: FeatureVisibilityConfiguration? = null

    private lateinit var modelGroup: ModelGroup

    /**
     * Takes the company-wide setting from the current session first, then replaces it with the
     * group's own setting when the group's settings map holds groupFeatureVisibilityConfiguration.
     */
    private fun loadFeatureVisibility(group: ModelGroup) {
        val session = ApplicationFile.getInstance().getUserSession()
        if (session != null) {
            val companyConfig = session.getModelCompanyConfig()
            if (companyConfig != null) {
                featureVisibility = companyConfig.groupSettings?.featureVisibilityConfiguration
            }
        }
        // A group-level configuration overrides the company-wide one.
        if (group.settings != null && group.settings?.get("groupFeatureVisibilityConfiguration") != null) {
            val mapper = ApplicationFile.getInstance().getObjectMapper()
            // The map value is converted into the configuration type through the application's
            // object mapper. If getObjectMapper returns null, the safe call yields null and all
            // gated features are shown.
            featureVisibility = mapper?.convertValue(group.settings?.get("groupFeatureVisibilityConfiguration"),
                FeatureVisibilityConfiguration::class.java)
        }
    }

    /**
     * Loads the group and builds its navigation nodes.
     */
    fun loadGroup(groupId: UUID) {
        if (isViewReady()) {
            getMvpView().showProgress()
        }

        // fetchGroup runs on the io scheduler and showGroup on the ui scheduler. Node building and
        // DiffUtil run on io, and applyDiff or showError run on ui. Adding the subscription to the
        // composite disposable means clearing that container cancels it.
        getCompositeDisposable().add(io.reactivex.Observable.just(groupId)
                .flatMap { viewId -> fetchGroup(viewId) }
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .map { group -> showGroup(group) }
                .subscribeOn(getSchedulerProvider().ui())
                .observeOn(getSchedulerProvider().io())
                .flatMap { group -> buildNavigationNodes(group) }
                .flatMap { nodes -> calculateDiff(nodes) }
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({ result -> applyDiff(result)}, { throwable -> showError(throwable) }))
    }

    private fun fetchGroup(groupId: UUID): io.reactivex.ObservableSource<ModelGroup> {
        // The repository lookup runs on io. It stores the group and refreshes featureVisibility
        // before any node is built, and the gates in buildActionNodes depend on that.
        modelGroup = RepositoryHolder.getInstance().modelGroupRepository.findById(groupId)
        loadFeatureVisibility(modelGroup)
        return io.reactivex.Observable.just(modelGroup)
    }

    /**
     * Returns the group unchanged so the chain can continue; handing it to the view is only a side
     * effect.
     */
    private fun showGroup(group: ModelGroup): ModelGroup {
        if (isViewReady()) {
            getMvpView().showGroup(group)
        }
        return group
    }

    /**
     * Submission nodes come first, then action nodes. For an admin with no configuration, that is
     * at most one submission node followed by five action nodes.
     */
    private fun buildNavigationNodes(group: ModelGroup): io.reactivex.ObservableSource<ArrayList<NavigationNode>> {
        val navigationNodes = ArrayList<NavigationNode>()
        navigationNodes.addAll(buildSubmissionNodes(group))
        navigationNodes.addAll(buildActionNodes(group))
        return io.reactivex.Observable.just(navigationNodes)
    }

    /**
     * Compares the list the view currently shows with the new one, computed here off the ui
     * scheduler. Pairing the list with its DiffResult lets applyDiff pass both to the view
     * together.
     */
    private fun calculateDiff(nodes: ArrayList<NavigationNode>): io.reactivex.ObservableSource<Pair<ArrayList<NavigationNode>, DiffUtil.DiffResult>> {
        return io.reactivex.Observable.just(
            Pair(
            nodes,
            DiffUtil.calculateDiff(
                NavigationNodeDiffCallback(
                getMvpView().getNavigationNodes(), nodes
            )
            )
        ))
    }

    /**
     * Progress is hidden only here or in showError, so either end of loadGroup closes the
     * indicator shown at its start.
     */
    private fun applyDiff(result: Pair<ArrayList<NavigationNode>, DiffUtil.DiffResult>) {
        if (isViewReady()) {
            getMvpView().hideProgress()
            getMvpView().showNavigationNodes(result.first, result.second)
        }
    }

    private fun showError(throwable: Throwable) {
        if (isViewReady()) {
            getMvpView().hideProgress()
            getMvpView().showError(throwable)
        }
    }

    /**
     * - Add a new Submission
     * - Form 1
     * - Form 2
     */
    private fun buildSubmissionNodes(group: ModelGroup): ArrayList<NavigationNode> {
        val groupNodes = ArrayList<NavigationNode>()
        val children = ArrayList<NavigationNode>()
        // Lists only the forms that the current user's membership in this group can access. The
        // membership is found by group id and the logged-in user's id.
        val forms = RepositoryHolder.getInstance().modelFormRepository.findAccessibleByGroup(
                RepositoryHolder.getInstance().modelGroupMemberRepository.findMember(group.groupId, ApplicationFile.getInstance().getUserSession().getLoggedInUserUuid()),
                group.groupId)
        if (forms != null) {
            for (form in forms) {
                val node = NavigationNode(form.companyId, form.formId, form.groupId, form.localisedName, "FORM_SUBMISSION", false)
                node.groupId = form.groupId.toString()
                node.formId = form.formId
                children.add(node)
            }
        }
        // The parent is added only when at least one form exists, so this returns either an empty
        // list or one add-submission node holding every form as a child.
        if (isViewReady() && AppUtils.ObjectUtils.isNotEmpty(children)) {
            val addSubmission = NavigationNode(group.companyId, addSubmissionNodeId,null, getMvpView().getString(R.string.text_add_a_new_submission), "NODE", false)
            addSubmission.children = children
            groupNodes.add(addSubmission)
        }
        return groupNodes
    }

    /**
     * - Key actions
     * - Pending actions
     * - Learning center
     * - View submissions
     * - Scheduler
     */
    private fun buildActionNodes(group: ModelGroup): ArrayList<NavigationNode> {
        val actionNodes = ArrayList<NavigationNode>()
        if (isViewReady()) {
            // The key-actions label is added first with an empty child list. The nodes after it
            // are its siblings in the returned list, not its children.
            val actionNode = NavigationNode(group.companyId, actionsNodeId, group.groupId, getMvpView().getString(R.string.text_key_actions), "LABEL", false)
            actionNode.groupId = group.groupId.toString()
            actionNode.children = ArrayList()
            actionNodes.add(actionNode)
            // Each gate hides its node only when the configuration sets the flag to false; a null
            // configuration or a null flag shows it. Example: assignedTask=false,
            // mediaDirectory=true and taskCreation=false give the label, learning center and view
            // submissions, three nodes.
            if (AppUtils.ObjectUtils.isNull(featureVisibility) || featureVisibility?.assignedTask != false) {
                val pendingTasksNode = NavigationNode(group.companyId, pendingTasksNodeId, group.groupId, getMvpView().getString(R.string.text_your_pending_actions), "PENDING_TASKS", false)
                pendingTasksNode.groupId = group.groupId.toString()
                actionNodes.add(pendingTasksNode)
            }
            if (AppUtils.ObjectUtils.isNull(featureVisibility) || featureVisibility?.mediaDirectory != false) {
                val mediaNode = NavigationNode(group.companyId, learningCenterNodeId, group.groupId, getMvpView().getString(R.string.text_learning_center), "LEARNING_CENTER", false)
                mediaNode.groupId = group.groupId.toString()
                actionNodes.add(mediaNode)
            }
            // This node's id is the group's own id, so among the action nodes only this id and the
            // scheduler's vary with the data.
            val viewSubmissionsNode = NavigationNode(group.companyId, group.groupId, group.groupId, getMvpView().getString(R.string.text_view_submissions), "GROUP", false)
            viewSubmissionsNode.groupId = group.groupId.toString()
            actionNodes.add(viewSubmissionsNode)

            if (AppUtils.ObjectUtils.isNull(featureVisibility) || featureVisibility?.taskCreation != false) {
                try {
                    val adminGroupMember = RepositoryHolder.getInstance().modelGroupMemberRepository
                            .findMember(group.groupId, ApplicationFile.getInstance().getUserSession()?.getLoggedInUserUuid())
                    // The scheduler node appears only for admins or super admins, and its id is
                    // the member's user id.
                    if (adminGroupMember.isAdmin || adminGroupMember.isSuperAdmin) {
                        val schedulerNode = NavigationNode(
                                group.companyId,
                                adminGroupMember.userId,
                                group.groupId,
                                getMvpView().getString(R.string.scheduler),
                                "SCHEDULER",
                                false)
                        schedulerNode.groupId = group.groupId.toString()
                        actionNodes.add(schedulerNode)
                    }
                } catch (e: Exception) {
                    // Any failure while looking up the member or building the scheduler node is
                    // printed and that node is left out. The other action nodes are still
                    // returned.
                    e.printStackTrace()
                }
            }
        }
        return actionNodes
    }

    /**
     * Both conditions must hold. Otherwise the node builders return empty lists and the view is
     * left untouched.
     */
    private fun isViewReady(): Boolean {
        return isViewAttached() && getMvpView().isEmpty()
    }
}
