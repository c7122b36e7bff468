/*
 * Binds each @BindView field of PollViewActivity to the view with the matching id under source,
 * and unbind clears the same fields again. Utils.findRequiredViewAsType throws, naming the given
 * field description, when a view is missing or is of another type. As a result, any layout that
 * lacks one of these ids or has the wrong widget type fails at bind time, not on first use. unbind
 * drops the target reference first, so a second call throws IllegalStateException instead of
 * clearing the fields twice.
 */
package com.callevik.android.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.png.android.R;

public class PollViewActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null to detect a second call.
     */
    private PollViewActivity target;

    public PollViewActivity_ViewBinding(PollViewActivity target, View source) {
        this.target = target;

        // The quoted string appears only in the exception message when this view cannot be bound.
        target.addOptionTextView = Utils.findRequiredViewAsType(source, R.id.add_option_text_view, "field 'addOptionTextView'", TextView.class);
        target.addOptionsRecyclerView = Utils.findRequiredViewAsType(source, R.id.add_option_list_view, "field 'addOptionsRecyclerView'", RecyclerView.class);
        target.allowMultipleChoiceSwitch = Utils.findRequiredViewAsType(source, R.id.allow_multiple_choices_switch, "field 'allowMultipleChoiceSwitch'", SwitchCompat.class);
        target.allowAnonumousPollSwitch = Utils.findRequiredViewAsType(source, R.id.anonymous_poll_switch, "field 'allowAnonumousPollSwitch'", SwitchCompat.class);
        target.allowUpdateSwitch = Utils.findRequiredViewAsType(source, R.id.allow_update_switch, "field 'allowUpdateSwitch'", SwitchCompat.class);
        target.allowBroadcastSwitch = Utils.findRequiredViewAsType(source, R.id.allow_broadcast_switch, "field 'allowBroadcastSwitch'", SwitchCompat.class);
        target.allowShowResultImmediatelySwitch = Utils.findRequiredViewAsType(source, R.id.show_result_immediately_switch, "field 'allowShowResultImmediatelySwitch'", SwitchCompat.class);
        target.addAnotherOptionEditText = Utils.findRequiredViewAsType(source, R.id.add_option_edit_text, "field 'addAnotherOptionEditText'", EditText.class);
        target.expiresOnRelativeLaout = Utils.findRequiredViewAsType(source, R.id.expires_on, "field 'expiresOnRelativeLaout'", RelativeLayout.class);
        target.expiresDateAndTimeTextView = Utils.findRequiredViewAsType(source, R.id.expires_on_date_time_text_view, "field 'expiresDateAndTimeTextView'", TextView.class);
        target.createPollBtn = Utils.findRequiredViewAsType(source, R.id.button_create_poll, "field 'createPollBtn'", Button.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.askQuestionEditText = Utils.findRequiredViewAsType(source, R.id.question_edit_view, "field 'askQuestionEditText'", EditText.class);
        target.allowBroadCast = Utils.findRequiredViewAsType(source, R.id.allow_broadcast, "field 'allowBroadCast'", RelativeLayout.class);
        target.countOfCharacters = Utils.findRequiredViewAsType(source, R.id.countOfCharacters, "field 'countOfCharacters'", TextView.class);
        target.countOfCharactersOfOptions = Utils.findRequiredViewAsType(source, R.id.countOfCharactersOfOptions, "field 'countOfCharactersOfOptions'", TextView.class);
        target.questionLayout = Utils.findRequiredViewAsType(source, R.id.question_layout, "field 'questionLayout'", RelativeLayout.class);

    }

    @Override
    public void unbind() {
        // Read the target into a local and clear the field before nulling views, so even a
        // re-entrant call sees the bindings as already cleared.
        PollViewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field releases the activity's references to views from the bound layout.
        target.addOptionTextView = null;
        target.addOptionsRecyclerView = null;
        target.allowMultipleChoiceSwitch = null;
        target.allowAnonumousPollSwitch = null;
        target.allowUpdateSwitch = null;
        target.allowBroadcastSwitch = null;
        target.allowShowResultImmediatelySwitch = null;
        target.addAnotherOptionEditText = null;
        target.expiresOnRelativeLaout = null;
        target.expiresDateAndTimeTextView = null;
        target.createPollBtn = null;
        target.toolbar = null;
        target.askQuestionEditText = null;
        target.allowBroadCast = null;
        target.countOfCharacters = null;
        target.countOfCharactersOfOptions = null;
        target.questionLayout = null;

    }
}
