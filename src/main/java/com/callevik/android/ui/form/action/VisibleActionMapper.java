/*
 * Turns the combined action list into one emitted list of visible actions. Each action is streamed
 * and kept only if ActionVisibilityFilter accepts it, and the kept actions are collected back with
 * toList in their original order, so a visible update action stays first. summary and member are
 * package fields so the filter can read them.
 */
package com.callevik.android.ui.form.action;

import com.callevik.android.models.Action;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.models.ModelGroupMember;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

class VisibleActionMapper implements Function<ArrayList<Action>, ObservableSource<List<Action>>> {
    final ModelFormAnswerSummary summary;
    final ModelGroupMember member;

    VisibleActionMapper(ModelFormAnswerSummary summary, ModelGroupMember member) {
        this.summary = summary;
        this.member = member;
    }

    @Override
    public ObservableSource<List<Action>> apply(ArrayList<Action> actionList) {
        return Observable.fromIterable(actionList)
                .filter(new ActionVisibilityFilter(this))
                .flatMap(new Function<Action, ObservableSource<Action>>() {
                    @Override
                    public ObservableSource<Action> apply(Action thisAction) {
                        // Wraps each action in a one-item observable, leaving values and order
                        // unchanged.
                        return Observable.just(thisAction);
                    }
                })
                .toList()
                .toObservable();
    }
}
