/*
 * Fills the empty list that starts showActionButtons' chain. The chat's own actions are appended
 * in their order. Then, if the form repository reports the summary's form as updatable, an update
 * action built for the member is inserted at index 0 so it takes the first button slot. The list
 * it receives is changed in place and returned, and this runs on the io scheduler where the
 * repository lookup happens.
 */
package com.callevik.android.ui.form.action;

import android.content.Context;

import com.callevik.android.models.Action;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.utils.ObjectUtils;

import io.reactivex.functions.Function;

import java.util.ArrayList;

/**
 * Adds dynamically injected actions (e.g. edit form) to the base list.
 */
final class ActionListAppender implements Function<ArrayList<Action>, ArrayList<Action>> {
    private final ActionButtons.ActionHost host;
    private final ModelFormAnswerSummary summary;
    private final ModelGroupMember member;
    private final ModelChat chat;
    private final Context context;

    ActionListAppender(
            ModelChat chat,
            ActionButtons.ActionHost host,
            ModelFormAnswerSummary summary,
            ModelGroupMember member,
            Context context
    ) {
        this.chat = chat;
        this.host = host;
        this.summary = summary;
        this.member = member;
        this.context = context;
    }

    @Override
    public ArrayList<Action> apply(ArrayList<Action> actionList) {
        if (ObjectUtils.isNotEmpty(chat.getActions())) {
            actionList.addAll(chat.getActions());
        }

        // Inserting at index 0 shifts the chat's actions right. For example, with seven visible
        // chat actions the seventh no longer gets a button.
        if (host.getAppContainer().getModelFormRepository().isUpdatable(summary.getFormId())) {
            actionList.add(0, Action.getUpdateActionButton(member.getUserId(), context));
        }

        return actionList;
    }
}
