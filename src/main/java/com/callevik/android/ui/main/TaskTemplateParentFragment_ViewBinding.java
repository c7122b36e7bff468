/*
 * ButterKnife binding for TaskTemplateParentFragment. The constructor finds six views by id in the
 * source view, assigns them to the fragment's fields and attaches click handlers to the background
 * container and the choose-template button. unbind clears those fields and detaches the listeners,
 * and it can run only once.
 */
package com.callevik.android.ui.main;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.png.android.R;
import com.callevik.android.widgets.breadCrumb.BreadCrumbView;

public class TaskTemplateParentFragment_ViewBinding implements Unbinder {
  private TaskTemplateParentFragment target;

  /**
   * The two clickable views are kept here so unbind can still remove their listeners after the
   * fragment's fields are nulled.
   */
  private View chooseFormBackgroundContainerView;

  private View chooseTemplateButtonView;

  public TaskTemplateParentFragment_ViewBinding(final TaskTemplateParentFragment target,
      View source) {
    this.target = target;

    View view;
    target.breadCrumbView = Utils.findRequiredViewAsType(source, R.id.breadCrumbView, "field 'breadCrumbView'", BreadCrumbView.class);
    target.chooseTemplateContainer = Utils.findRequiredViewAsType(source, R.id.chooseTemplateContainer, "field 'chooseTemplateContainer'", LinearLayout.class);
    target.templateContainer = Utils.findRequiredViewAsType(source, R.id.templateContainer, "field 'templateContainer'", LinearLayout.class);
    // findRequiredView throws if the id is absent from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.chooseFormBackgroundContainer, "field 'chooseFormBackgroundContainer' and method 'chooseNewTemplate'");
    target.chooseFormBackgroundContainer = Utils.castView(view, R.id.chooseFormBackgroundContainer, "field 'chooseFormBackgroundContainer'", RelativeLayout.class);
    chooseFormBackgroundContainerView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so chooseNewTemplate is not triggered
    // several times by one burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.chooseNewTemplate();
      }
    });
    view = Utils.findRequiredView(source, R.id.chooseTemplateButton, "field 'chooseTemplateButton' and method 'chooseTemplateOnClick'");
    target.chooseTemplateButton = Utils.castView(view, R.id.chooseTemplateButton, "field 'chooseTemplateButton'", Button.class);
    chooseTemplateButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.chooseTemplateOnClick();
      }
    });
    target.formNameTextView = Utils.findRequiredViewAsType(source, R.id.formNameTextView, "field 'formNameTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    TaskTemplateParentFragment target = this.target;
    // A second unbind call throws, because the target reference is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.breadCrumbView = null;
    target.chooseTemplateContainer = null;
    target.templateContainer = null;
    target.chooseFormBackgroundContainer = null;
    target.chooseTemplateButton = null;
    target.formNameTextView = null;

    // Removing the listeners stops the views from keeping a reference to the fragment through the
    // anonymous click handlers.
    chooseFormBackgroundContainerView.setOnClickListener(null);
    chooseFormBackgroundContainerView = null;
    chooseTemplateButtonView.setOnClickListener(null);
    chooseTemplateButtonView = null;
  }
}
