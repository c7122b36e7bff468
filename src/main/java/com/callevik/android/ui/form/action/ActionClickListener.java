/*
 * Handles a click on a bound action button by choosing one branch from the action's type and
 * flags, tried in a fixed order. Most branches need canPerform, which bindActionButton sets to the
 * negation of selectionEnabled. The form-action branch (real-time audit, review, full-form edit,
 * or any action with fields) runs whatever canPerform is, and it comes before ASSIGN,
 * MODIFY_STATUS and TASK. Those later branches therefore only handle actions without fields. Each
 * branch either opens a screen or dialog (report data, assignee picker, remark input, assignee
 * list) or queues the action on the chat, saves it and sends it through ChatSender.
 */
package com.callevik.android.ui.form.action;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.png.android.R;
import com.callevik.android.ActivityAssignee;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.Fragments.InputDialogFragment;
import com.callevik.android.Fragments.SelectionFragment;
import com.callevik.android.api.AssigneeSelectListener;
import com.callevik.android.helpers.ChatSender;
import com.callevik.android.helpers.ListHelper;
import com.callevik.android.models.Action;
import com.callevik.android.models.ActionValue;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.onClicks.FormActionOnClickListener;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.ui.chat.callbacks.ChatListAdapterInterface;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.reports.fragment.ReportDataDialog;
import com.callevik.android.utils.ObjectUtils;

import java.util.ArrayList;
import java.util.HashMap;

class ActionClickListener implements View.OnClickListener {
    /**
     * Package-visible so RemarkSubmitCallback and TaskRemarkCallback can read this field along
     * with action and chat.
     */
    final Context context;
    /**
     * False while selection mode is on. It gates every branch except the form-action one.
     */
    final boolean canPerform;
    /**
     * May be null. Only the DISCARD branch uses it.
     */
    final ChatListAdapterInterface chatListAdapter;
    final Action action;
    final ModelChat chat;
    /**
     * Read only by the form-action branch, which finishes a BaseActivity host after delegating.
     */
    final boolean finishOnAction;
    final ModelGroup group;
    final ModelFormAnswerSummary summary;
    /**
     * Raw list shown by the CURRENT_ASSIGNEE branch.
     */
    final ArrayList currentAssignees;

    ActionClickListener(
            final boolean canPerform,
            final ChatListAdapterInterface chatListAdapter,
            final Action action,
            final ModelChat chat,
            final Context context,
            final boolean finishOnAction,
            final ModelGroup group,
            final ModelFormAnswerSummary summary,
            final ArrayList currentAssignees
    ) {
        this.canPerform = canPerform;
        this.chatListAdapter = chatListAdapter;
        this.action = action;
        this.chat = chat;
        this.context = context;
        this.finishOnAction = finishOnAction;
        this.group = group;
        this.summary = summary;
        this.currentAssignees = currentAssignees;
    }

    /**
     * Executes the appropriate behaviour for the selected action.
     * <p>
     * This single implementation handles DISCARD, REPORT, REALTIME_AUDIT,
     * REVIEW, EDIT_FULL_FORM, ASSIGN, CURRENT_ASSIGNEE, MODIFY_STATUS and
     * TASK-related flows by delegating to appropriate UI helpers or
     * submitting the action to {@link ChatSender}.
     */
    @Override
    public void onClick(final View v) {
        // DISCARD hands the chat back to the adapter. It needs both canPerform and a non-null
        // adapter; without an adapter the click falls through to the later checks.
        if (ObjectUtils.isTrue(canPerform) && ObjectUtils.isNotNull(chatListAdapter) && action.getActionType() != null && action.getActionType().equals("DISCARD")) {
            chatListAdapter.addChat(chat);
        } else if (ObjectUtils.isTrue(canPerform) && action.getActionType() != null && action.getActionType().equals("REPORT")) {
            // REPORT needs a report configuration, a report id and a matching dashboard node. Each
            // missing piece shows its own toast and stops the click.
            if (action.getFormReportConfiguration() != null) {
                if (action.getFormReportConfiguration().getReportId() == null) {
                    Toast.makeText(v.getContext(), R.string.text_report_id_not_found, Toast.LENGTH_LONG).show();
                    return;
                }
                final NavigationNode node = RepositoryHolder.Companion.getOrCreate().getModelDashBoardNodeRepository().findByNodeId(action.getFormReportConfiguration().getReportId());
                if (node != null) {
                    // The form answer is looked up by the chat's id, and its answer is passed to
                    // the dialog as a HashMap.
                    ModelFormAnswer formAnswer = RepositoryHolder.Companion.getOrCreate().getModelFormAnswerRepository().findById(chat.getChatId());
                    if (formAnswer != null && formAnswer.getAnswer() != null) {
                        // The context must be a BaseActivity, or this cast throws. A missing
                        // form answer shows nothing.
                        ReportDataDialog.newInstance((BaseActivity) context, node, (HashMap) formAnswer.getAnswer());
                    }
                } else {
                    Toast.makeText(v.getContext(), R.string.text_report_not_found, Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(v.getContext(), R.string.text_form_report_configuration_not_found, Toast.LENGTH_LONG).show();
            }
        } else if (action.isRealTimeAudit() || action.isReviewActionButton() || action.isEditFullForm() || action.getFields() != null) {
            // The delegate's onClick is called directly with a null view rather than through a
            // real click.
            new FormActionOnClickListener(context, chat.getFormAnswerSummaryObject(), chat, action, canPerform).onClick(null);
            if (finishOnAction && context instanceof BaseActivity) {
                ((BaseActivity) context).finish();
            }
        } else if (ObjectUtils.isTrue(canPerform) && action.getActionType() != null && action.getActionType().equals("ASSIGN") && action.getFields() == null) {
            // An empty assignee master list stops with a toast before any screen opens.
            if (ListHelper.isEmpty(action.getAssigneeList())) {
                Toast.makeText(context, context.getResources().getString(R.string.text_no_assignee_master_list_provided), Toast.LENGTH_LONG).show();
            } else if (action.getRemark() && group != null) {
                InputDialogFragment.showFromContext(new AssigneeSelectListener() {
                    @Override
                    public void onResult(String str) {
                        Intent intent = new Intent(context, ActivityAssignee.class);
                        final Bundle bundle = new Bundle();
                        bundle.putSerializable("actionObject", action);
                        bundle.putSerializable("modelChat", chat);
                        intent.putExtra("companyId", group.getCompanyId().toString());
                        intent.putExtra("groupId", summary.getGroupId().toString());
                        intent.putExtra("formId", summary.getFormId().toString());
                        intent.putExtra("answerId", summary.getAnswerId().toString());
                        intent.putExtra("chatId", chat.getChatId().toString());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        if (context instanceof SubmitFormActivity) {
                            ((SubmitFormActivity) context).finish();
                        }
                    }
                }, context, "Assign", "Enter Remarks");
            } else if (group == null) {
                // The assignee screen needs the group's company id, so it is not opened without one.
                Toast.makeText(context, R.string.no_group_found, Toast.LENGTH_LONG).show();
            } else {
                // Opens ActivityAssignee with the action and chat serialized in a bundle and the
                // ids passed as strings, then finishes a SubmitFormActivity host.
                Intent intent = new Intent(context, ActivityAssignee.class);
                final Bundle bundle = new Bundle();
                bundle.putSerializable("actionObject", action);
                bundle.putSerializable("modelChat", chat);
                // The summary ids and chat id must be non-null.
                intent.putExtra("companyId", group.getCompanyId().toString());
                intent.putExtra("groupId", summary.getGroupId().toString());
                intent.putExtra("formId", summary.getFormId().toString());
                intent.putExtra("answerId", summary.getAnswerId().toString());
                intent.putExtra("chatId", chat.getChatId().toString());
                intent.putExtras(bundle);
                context.startActivity(intent);
                if (context instanceof SubmitFormActivity) {
                    ((SubmitFormActivity) context).finish();
                }
            }
        } else if (ObjectUtils.isTrue(canPerform) && action.getActionType() != null && action.getActionType().equals("CURRENT_ASSIGNEE")) {
            // Only shows the current assignees in a dialog; nothing is queued or sent.
            SelectionFragment.showFilteredDialog(currentAssignees, context.getResources().getString(R.string.Users_on_whom_action), true, null);
        } else if (ObjectUtils.isTrue(canPerform) && action.getActionType() != null && action.getActionType().equals("MODIFY_STATUS") && action.getFields() == null) {
            // When remarks are required, the input dialog is shown from the application and
            // RemarkSubmitCallback submits the entered text. Otherwise the action is submitted at
            // once with no remark.
            if (action.getRemark()) {
                InputDialogFragment.showFromApplication(new RemarkSubmitCallback(this), action.getLocalisedActionText(), context.getString(R.string.please_enter_remarks));
            } else {
                ActionButtons.submitAction(context, action, chat, null);
            }
        } else if (ObjectUtils.isTrue(canPerform) && action.getActionType() != null && action.getActionType().equals("TASK") && action.getFields() == null) {
            // Unlike MODIFY_STATUS, the remark dialog is shown from this context, and
            // TaskRemarkCallback queues the chat itself.
            if (action.getRemark()) {
                InputDialogFragment.showFromContext(new TaskRemarkCallback(this), context, action.getLocalisedActionText(), "Enter Remarks");
            } else {
                // Follows the same steps as ActionButtons.submitAction: build the value, mark the
                // chat QUEUED, save, send, then finish a SubmitFormActivity host. The one
                // difference is that the remark is set to null explicitly.
                ActionValue requestValueActionType = new ActionValue();
                requestValueActionType.setValue(action.getValue());
                requestValueActionType.setRemark(null);
                requestValueActionType.setActionType(action.getActionType());
                chat.setActionValue(requestValueActionType);
                chat.setAction(action);
                chat.setStatus("QUEUED");
                RepositoryHolder.Companion.getOrCreate().getModelChatRepository().save(chat);
                ChatSender.sendChat(chat, false);
                if (context instanceof SubmitFormActivity) {
                    ((SubmitFormActivity) context).finish();
                }
            }
        }
    }
}
