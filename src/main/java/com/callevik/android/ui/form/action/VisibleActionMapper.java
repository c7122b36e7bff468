package com.callevik.android.ui.form.action;

import com.callevik.android.models.Action;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.models.ModelGroupMember;

import io.reactivex.l;
import io.reactivex.n;
import io.reactivex.v.h_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters an action list down to the visible actions and emits them as a single list.
 */
class VisibleActionMapper implements h_2<ArrayList<Action>, n<List<Action>>> {
    final ModelFormAnswerSummary summary;
    final ModelGroupMember member;

    VisibleActionMapper(ModelFormAnswerSummary summary, ModelGroupMember member) {
        this.summary = summary;
        this.member = member;
    }

    @Override
    public n<List<Action>> apply(ArrayList<Action> actionList) {
        // The identity flatMap keeps each action as is; toList then collects the survivors, so an
        // empty input yields an empty list.
        return l.p(actionList)
                .k(new ActionVisibilityFilter(this))
                .l(new h_2<Action, n<Action>>() {
                    @Override
                    public n<Action> apply(Action thisAction) {
                        return l.s(thisAction);
                    }
                })
                .J()
                .k();
    }
}
