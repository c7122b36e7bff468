/*
 * Connects the views of a task scheduling screen to a TaskScheduleFragment: the constructor finds
 * each view by id in the source view, stores it in the matching target field, and routes clicks
 * and text edits on some of them to the fragment's handler methods. It also copies five time unit
 * labels from string resources into the fragment. The views that got listeners, and the two text
 * watchers, are kept in this object so that unbind() can detach them later. unbind() clears every
 * target field and listener set up here and may run only once per binding, since a second call
 * throws.
 */
package com.callevik.android.ui.main;

import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.png.android.R;

public class TaskScheduleFragment_ViewBinding implements Unbinder {

	/**
	 * Fragment that receives the views and callbacks. unbind() sets it to null, and that null is
	 * how a repeated unbind() is detected.
	 */
	private TaskScheduleFragment target;

	/**
	 * Each view below that carries a listener is kept here so unbind() can remove the listener
	 * without searching the view tree again.
	 */
	private View startDateContainerView;

	private View startDeadLineCheckBoxView;

	private View endDateContainerView;

	private View endDeadLineCheckBoxView;

	private View repeatTaskSwitchView;

	private View repeatIntervalEditTextView;

	/**
	 * removeTextChangedListener needs this same watcher instance, so it is stored next to its
	 * view.
	 */
	private TextWatcher repeatIntervalEditTextTextWatcher;

	private View repeatDurationContainerView;

	private View taskEndDateContainerView;

	private View assigneeListRepeatIntervalEditTextView;

	private TextWatcher assigneeListRepeatIntervalEditTextTextWatcher;

	private View assigneeRepeatDurationContainerView;

	/**
	 * Every lookup uses a required variant, so a view missing from source makes the constructor
	 * throw with the quoted description. The layout must therefore contain all of these ids. Views
	 * that get handlers are found once and then cast, so the same View is both stored in the
	 * target and given a listener.
	 */
	public TaskScheduleFragment_ViewBinding(final TaskScheduleFragment target, View source) {

		this.target = target;

		target.taskDurationHoursTextView =
				Utils.findRequiredViewAsType(source, R.id.taskDurationHoursTextView, "field 'taskDurationHoursTextView'", TextView.class);
		target.startDateTextView =
				Utils.findRequiredViewAsType(source, R.id.startDateTextView, "field 'startDateTextView'", TextView.class);
		target.startDeadLineTypeTextView =
				Utils.findRequiredViewAsType(source, R.id.startDeadLineTypeTextView, "field 'startDeadLineTypeTextView'", TextView.class);
		// The description names both the field and the handler method, so an error for a missing
		// id points at both uses of it.
		View view =
				Utils.findRequiredView(source, R.id.startDateContainer, "field 'startDateContainer' and method 'pickStartDate'");
		// castView throws when the view is not a RelativeLayout. The uncast reference is the one
		// that gets the listener and is kept for unbind().
		target.startDateContainer = Utils.castView(view, R.id.startDateContainer, "field 'startDateContainer'", RelativeLayout.class);
		this.startDateContainerView = view;
		// The debouncing listener suppresses repeated clicks that arrive in the same frame, across
		// all debounced listeners, so a quick double tap does not call pickStartDate twice.
		view.setOnClickListener(new DebouncingOnClickListener() {

			@Override
			public void doClick(View v) {

				target.pickStartDate();
			}
		});
		// The view local is reused for each bound view. Each value is saved in its own field
		// before the next lookup overwrites it.
		view = Utils.findRequiredView(source, R.id.startDeadLineCheckBox, "field 'startDeadLineCheckBox' and method 'startDeadLineCheckBoxSelected'");
		target.startDeadLineCheckBox = Utils.castView(view, R.id.startDeadLineCheckBox, "field 'startDeadLineCheckBox'", CheckBox.class);
		this.startDeadLineCheckBoxView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {

			@Override
			public void doClick(View v) {

				target.startDeadLineCheckBoxSelected();
			}
		});
		target.endDateTextView =
				Utils.findRequiredViewAsType(source, R.id.endDateTextView, "field 'endDateTextView'", TextView.class);
		target.endDeadLineTypeTextView =
				Utils.findRequiredViewAsType(source, R.id.endDeadLineTypeTextView, "field 'endDeadLineTypeTextView'", TextView.class);
		view = Utils.findRequiredView(source, R.id.endDateContainer, "field 'endDateContainer' and method 'pickEndDate'");
		target.endDateContainer = Utils.castView(view, R.id.endDateContainer, "field 'endDateContainer'", RelativeLayout.class);
		this.endDateContainerView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {

			@Override
			public void doClick(View v) {

				target.pickEndDate();
			}
		});
		view = Utils.findRequiredView(source, R.id.endDeadLineCheckBox, "field 'endDeadLineCheckBox' and method 'endDeadLineCheckBoxSelected'");
		target.endDeadLineCheckBox = Utils.castView(view, R.id.endDeadLineCheckBox, "field 'endDeadLineCheckBox'", CheckBox.class);
		this.endDeadLineCheckBoxView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {

			@Override
			public void doClick(View v) {

				target.endDeadLineCheckBoxSelected();
			}
		});
		// The switch gets a click listener, not a checked-change listener. So
		// repeatTaskSwitchOnClick runs on user taps but not when code calls setChecked.
		view = Utils.findRequiredView(source, R.id.repeatTaskSwitch, "field 'repeatTaskSwitch' and method 'repeatTaskSwitchOnClick'");
		target.repeatTaskSwitch = Utils.castView(view, R.id.repeatTaskSwitch, "field 'repeatTaskSwitch'", SwitchCompat.class);
		this.repeatTaskSwitchView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {

			@Override
			public void doClick(View v) {

				target.repeatTaskSwitchOnClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.repeatIntervalEditText, "field 'repeatIntervalEditText' and method 'repeatIntervalChanged'");
		target.repeatIntervalEditText = Utils.castView(view, R.id.repeatIntervalEditText, "field 'repeatIntervalEditText'", EditText.class);
		this.repeatIntervalEditTextView = view;
		// Only onTextChanged forwards to the fragment, and the other two callbacks are empty. The
		// fragment is told after every change, including setText calls it makes itself. No text is
		// passed, so it must read the field itself.
		TextWatcher textWatcher = new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				target.repeatIntervalChanged();
			}
		};
		((TextView)view).addTextChangedListener(textWatcher);
		// Kept for the matching removeTextChangedListener call in unbind().
		this.repeatIntervalEditTextTextWatcher = textWatcher;
		// This container and assigneeRepeatDurationContainer share repeatDurationOnClick.
		view = Utils.findRequiredView(source, R.id.repeatDurationContainer, "field 'repeatDurationContainer' and method 'repeatDurationOnClick'");
		target.repeatDurationContainer = Utils.castView(view, R.id.repeatDurationContainer, "field 'repeatDurationContainer'", RelativeLayout.class);
		this.repeatDurationContainerView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {

			@Override
			public void doClick(View v) {

				// The tapped view is passed on. That is the only way the shared handler can tell
				// the two duration containers apart.
				target.repeatDurationOnClick(v);
			}
		});
		target.repeatDurationTextView =
				Utils.findRequiredViewAsType(source, R.id.repeatDurationTextView, "field 'repeatDurationTextView'", TextView.class);
		target.repeatEveryTextView =
				Utils.findRequiredViewAsType(source, R.id.repeatEveryTextView, "field 'repeatEveryTextView'", TextView.class);
		target.taskEndDateTextView =
				Utils.findRequiredViewAsType(source, R.id.taskEndDateTextView, "field 'taskEndDateTextView'", TextView.class);
		view = Utils.findRequiredView(source, R.id.taskEndDateContainer, "field 'taskEndDateContainer' and method 'pickTaskEndDate'");
		target.taskEndDateContainer = Utils.castView(view, R.id.taskEndDateContainer, "field 'taskEndDateContainer'", RelativeLayout.class);
		this.taskEndDateContainerView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {

			@Override
			public void doClick(View v) {

				target.pickTaskEndDate();
			}
		});
		target.taskEndRadioGroup =
				Utils.findRequiredViewAsType(source, R.id.taskEndRadioGroup, "field 'taskEndRadioGroup'", RadioGroup.class);
		target.assigneeListConfigRadioGroup =
				Utils.findRequiredViewAsType(source, R.id.assigneeListConfigRadioGroup, "field 'assigneeListConfigRadioGroup'", RadioGroup.class);
		target.assigneeListInstantRadioButton =
				Utils.findRequiredViewAsType(source, R.id.assigneeListInstantRadioButton, "field 'assigneeListInstantRadioButton'", RadioButton.class);
		target.assigneeListConfigRadioButton =
				Utils.findRequiredViewAsType(source, R.id.assigneeListConfigRadioButton, "field 'assigneeListConfigRadioButton'", RadioButton.class);
		target.taskEndConfigContainer =
				Utils.findRequiredViewAsType(source, R.id.taskEndConfigContainer, "field 'taskEndConfigContainer'", LinearLayout.class);
		target.assigneeListTimeAndDurationContainer =
				Utils.findRequiredViewAsType(source, R.id.assigneeListTimeAndDurationContainer, "field 'assigneeListTimeAndDurationContainer'", LinearLayout.class);
		view = Utils.findRequiredView(source, R.id.assigneeListRepeatIntervalEditText, "field 'assigneeListRepeatIntervalEditText' and method 'assigneeRepeatIntervalChanged'");
		target.assigneeListRepeatIntervalEditText = Utils.castView(view, R.id.assigneeListRepeatIntervalEditText, "field 'assigneeListRepeatIntervalEditText'", EditText.class);
		this.assigneeListRepeatIntervalEditTextView = view;
		// The local textWatcher is reassigned. The first watcher is already saved in its field, so
		// unbind() can still remove it.
		textWatcher = new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				target.assigneeRepeatIntervalChanged();
			}
		};
		((TextView)view).addTextChangedListener(textWatcher);
		this.assigneeListRepeatIntervalEditTextTextWatcher = textWatcher;
		// Bound to the same repeatDurationOnClick as repeatDurationContainer, which tells them
		// apart by the view it receives.
		view = Utils.findRequiredView(source, R.id.assigneeRepeatDurationContainer, "field 'assigneeRepeatDurationContainer' and method 'repeatDurationOnClick'");
		target.assigneeRepeatDurationContainer = Utils.castView(view, R.id.assigneeRepeatDurationContainer, "field 'assigneeRepeatDurationContainer'", RelativeLayout.class);
		this.assigneeRepeatDurationContainerView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {

			@Override
			public void doClick(View v) {

				target.repeatDurationOnClick(v);
			}
		});
		target.assigneeRepeatDurationTextView =
				Utils.findRequiredViewAsType(source, R.id.assigneeRepeatDurationTextView, "field 'assigneeRepeatDurationTextView'", TextView.class);
		// Strings are read from the source view's context at bind time. The fragment holds the
		// text resolved for the configuration current at that moment.
		Resources resources = source.getContext().getResources();
		// The five labels are plain fields on the target, assigned once here rather than looked up
		// later.
		target.DAY = resources.getString(R.string.day_caps);
		target.MINUTE = resources.getString(R.string.minute_caps);
		target.WEEK = resources.getString(R.string.week_caps);
		target.HOUR = resources.getString(R.string.hour_caps);
		target.MONTH = resources.getString(R.string.month_caps);
	}

	/**
	 * Tears down in two passes. First every target field set by the constructor is nulled, then
	 * each kept listener view is detached and released.
	 */
	@Override
	public void unbind() {

		// Read into a local so the field can be cleared before the rest of the teardown.
		TaskScheduleFragment target = this.target;
		if(target != null) {
			// Clearing the field first means a second unbind() takes the else branch and throws.
			this.target = null;
			target.taskDurationHoursTextView = null;
			target.startDateTextView = null;
			target.startDeadLineTypeTextView = null;
			target.startDateContainer = null;
			target.startDeadLineCheckBox = null;
			target.endDateTextView = null;
			target.endDeadLineTypeTextView = null;
			target.endDateContainer = null;
			target.endDeadLineCheckBox = null;
			target.repeatTaskSwitch = null;
			target.repeatIntervalEditText = null;
			target.repeatDurationContainer = null;
			target.repeatDurationTextView = null;
			target.repeatEveryTextView = null;
			target.taskEndDateTextView = null;
			target.taskEndDateContainer = null;
			target.taskEndRadioGroup = null;
			target.assigneeListConfigRadioGroup = null;
			target.assigneeListInstantRadioButton = null;
			target.assigneeListConfigRadioButton = null;
			target.taskEndConfigContainer = null;
			target.assigneeListTimeAndDurationContainer = null;
			target.assigneeListRepeatIntervalEditText = null;
			target.assigneeRepeatDurationContainer = null;
			target.assigneeRepeatDurationTextView = null;
			// Removing each click listener drops that listener's reference to the fragment, so a
			// view that outlives this binding no longer calls back into it.
			this.startDateContainerView.setOnClickListener(null);
			this.startDateContainerView = null;
			this.startDeadLineCheckBoxView.setOnClickListener(null);
			this.startDeadLineCheckBoxView = null;
			this.endDateContainerView.setOnClickListener(null);
			this.endDateContainerView = null;
			this.endDeadLineCheckBoxView.setOnClickListener(null);
			this.endDeadLineCheckBoxView = null;
			this.repeatTaskSwitchView.setOnClickListener(null);
			this.repeatTaskSwitchView = null;
			((TextView)this.repeatIntervalEditTextView).removeTextChangedListener(this.repeatIntervalEditTextTextWatcher);
			// Removing the watcher from its view needs this exact instance, so the field is
			// cleared only after that call.
			this.repeatIntervalEditTextTextWatcher = null;
			this.repeatIntervalEditTextView = null;
			this.repeatDurationContainerView.setOnClickListener(null);
			this.repeatDurationContainerView = null;
			this.taskEndDateContainerView.setOnClickListener(null);
			this.taskEndDateContainerView = null;
			((TextView)this.assigneeListRepeatIntervalEditTextView).removeTextChangedListener(this.assigneeListRepeatIntervalEditTextTextWatcher);
			this.assigneeListRepeatIntervalEditTextTextWatcher = null;
			this.assigneeListRepeatIntervalEditTextView = null;
			this.assigneeRepeatDurationContainerView.setOnClickListener(null);
			this.assigneeRepeatDurationContainerView = null;
		} else {
			// Reached only when target is already null, meaning unbind() has already run on this
			// binding.
			throw new IllegalStateException("Bindings already cleared.");
		}
	}
}
