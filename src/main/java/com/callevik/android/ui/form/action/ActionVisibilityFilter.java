package com.callevik.android.ui.form.action;

import com.callevik.android.models.Action;

import io.reactivex.v.i_2;

/**
 * Keeps only the actions visible to the mapper's member.
 */
class ActionVisibilityFilter implements i_2<Action> {
    /**
     * The mapper supplies the summary and member used for every visibility test.
     */
    final VisibleActionMapper mapper;

    ActionVisibilityFilter(VisibleActionMapper mapper) {
        this.mapper = mapper;
    }

    @Override
    public boolean test(Action thisAction) {
        return ActionButtons.isActionVisible(thisAction, mapper.summary, mapper.member);
    }
}
