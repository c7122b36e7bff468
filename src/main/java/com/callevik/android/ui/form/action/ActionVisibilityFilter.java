/*
 * Adapts ActionButtons.isActionVisible to an RxJava predicate, reading the summary and member from
 * the VisibleActionMapper that created it.
 */
package com.callevik.android.ui.form.action;

import com.callevik.android.models.Action;

import io.reactivex.functions.Predicate;

/**
 * Keeps only the actions visible to the mapper's member.
 */
class ActionVisibilityFilter implements Predicate<Action> {
    final VisibleActionMapper mapper;

    ActionVisibilityFilter(VisibleActionMapper mapper) {
        this.mapper = mapper;
    }

    @Override
    public boolean test(Action thisAction) {
        return ActionButtons.isActionVisible(thisAction, mapper.summary, mapper.member);
    }
}
