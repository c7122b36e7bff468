package com.callevik.android;

import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.scheduler.SchedulerProvider;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Loads the members of one group from the local store, off the main thread, and hands them to the
 * members list.
 */
public class AllGroupMembersFragmentPresenter<V extends GroupMemberListView> extends BasePresenter<V> {

    public AllGroupMembersFragmentPresenter(BaseView view, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(view, schedulerProvider, compositeDisposable);
    }

    /**
     * Without a group there is nothing to load. The current member is not needed for the query:
     * every member of the group is listed, the current user included.
     */
    public void loadGroupMembers(final ModelGroup group, ModelGroupMember currentMember) {
        if (group == null || !isViewAttached()) {
            return;
        }
        getView().showProgress();
        getCompositeDisposable().add(Observable.fromCallable(() -> {
                    List<ModelGroupMember> members = RepositoryHolder.Companion.getInstance()
                            .getModelGroupMemberRepository().getMembersByGroup(group.getGroupId());
                    return members == null ? new ArrayList<ModelGroupMember>() : members;
                })
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().mainThread())
                .subscribe(members -> {
                    if (isViewAttached()) {
                        getView().hideProgress();
                        getView().showGroupMembers(members);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    if (isViewAttached()) {
                        getView().hideProgress();
                    }
                }));
    }
}
