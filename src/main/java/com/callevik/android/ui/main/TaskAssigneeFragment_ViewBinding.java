/*
 * Connects the assignee fragment's fields to its layout with ButterKnife and routes clicks on
 * three buttons to setSelectAssigneeOrRole. The constructor fills every bound field and attaches
 * the listeners. unbind nulls the fields and detaches the listeners through the views held here.
 * unbind may be called only once after construction; a second call throws because the target has
 * been cleared.
 */
package com.callevik.android.ui.main;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.png.android.R;

public class TaskAssigneeFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, and that null is what makes a second unbind throw.
   */
  private TaskAssigneeFragment target;

  /**
   * Held only so unbind can remove its click listener.
   */
  private View selectAssigneeOrRoleButtonView;

  private View changeRoleButtonView;

  private View changeUserButtonView;

  public TaskAssigneeFragment_ViewBinding(final TaskAssigneeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout, and castView throws if the view is
    // not a Button; the quoted text names the field in the error.
    view = Utils.findRequiredView(source, R.id.selectAssigneeOrRoleButton, "field 'selectAssigneeOrRoleButton'");
    target.selectAssigneeOrRoleButton = Utils.castView(view, R.id.selectAssigneeOrRoleButton, "field 'selectAssigneeOrRoleButton'", Button.class);
    selectAssigneeOrRoleButtonView = view;
    // Debouncing ignores a second click that arrives before the first has been posted back, so one
    // quick double tap opens one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSelectAssigneeOrRole();
      }
    });
    view = Utils.findRequiredView(source, R.id.changeRoleButton, "field 'changeRoleButton'");
    target.changeRoleButton = Utils.castView(view, R.id.changeRoleButton, "field 'changeRoleButton'", Button.class);
    changeRoleButtonView = view;
    // Both change buttons share the first button's handler, so the dialog, not the button tapped,
    // decides which kind of choice is made.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSelectAssigneeOrRole();
      }
    });
    view = Utils.findRequiredView(source, R.id.changeUserButton, "field 'changeUserButton'");
    target.changeUserButton = Utils.castView(view, R.id.changeUserButton, "field 'changeUserButton'", Button.class);
    changeUserButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSelectAssigneeOrRole();
      }
    });
    // These are plain lookups for views with no click handler, and the field types declared in the
    // fragment must match the classes passed here.
    target.selectAssigneeOrRoleContainer = Utils.findRequiredViewAsType(source, R.id.selectAssigneeOrRoleContainer, "field 'selectAssigneeOrRoleContainer'", LinearLayout.class);
    target.roleContainer = Utils.findRequiredViewAsType(source, R.id.roleContainer, "field 'roleContainer'", LinearLayout.class);
    target.assigneeContainer = Utils.findRequiredViewAsType(source, R.id.assigneeContainer, "field 'assigneeContainer'", LinearLayout.class);
    target.roleTextView = Utils.findRequiredViewAsType(source, R.id.roleTextView, "field 'roleTextView'", TextView.class);
    target.numberOfUsersTextView = Utils.findRequiredViewAsType(source, R.id.numberOfUsersTextView, "field 'numberOfUsersTextView'", TextView.class);
    target.departMentTextView = Utils.findRequiredViewAsType(source, R.id.departMentTextView, "field 'departMentTextView'", TextView.class);
    target.roleTextViewForAssignee = Utils.findRequiredViewAsType(source, R.id.roleTextViewForAssignee, "field 'roleTextViewForAssignee'", TextView.class);
    target.departMentAssigneeTextView = Utils.findRequiredViewAsType(source, R.id.departMentAssigneeTextView, "field 'departMentAssigneeTextView'", TextView.class);
    target.assigneeNameTextView = Utils.findRequiredViewAsType(source, R.id.assigneeNameTextView, "field 'assigneeNameTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    TaskAssigneeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target before the fields means a failure partway through still leaves the
    // binding marked as cleared.
    this.target = null;

    target.selectAssigneeOrRoleButton = null;
    target.changeRoleButton = null;
    target.changeUserButton = null;
    target.selectAssigneeOrRoleContainer = null;
    target.roleContainer = null;
    target.assigneeContainer = null;
    target.roleTextView = null;
    target.numberOfUsersTextView = null;
    target.departMentTextView = null;
    target.roleTextViewForAssignee = null;
    target.departMentAssigneeTextView = null;
    target.assigneeNameTextView = null;

    // Listeners go through the views held here, since the fragment's button fields were nulled
    // just above.
    selectAssigneeOrRoleButtonView.setOnClickListener(null);
    selectAssigneeOrRoleButtonView = null;
    changeRoleButtonView.setOnClickListener(null);
    changeRoleButtonView = null;
    changeUserButtonView.setOnClickListener(null);
    changeUserButtonView = null;
  }
}
