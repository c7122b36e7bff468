/*
 * Binds the advanced-settings fragment to its layout with ButterKnife. The constructor looks up
 * each view by id, stores it in the fragment's fields and wires three click handlers, and unbind
 * reverses that. unbind may run only once after construction, since a second call finds the target
 * cleared and throws. The three clickable views are also kept here so their listeners can still be
 * removed after the fragment's fields are nulled.
 */
package com.callevik.android.ui.main;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.png.android.R;

public class TaskAdvanceSettingFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; a null value marks the bindings as already
   * released.
   */
  private TaskAdvanceSettingFragment target;

  /**
   * Each clicked view is held here so unbind can detach its listener even after the fragment field
   * for it is nulled.
   */
  private View buttonSettingsRadioButtonView;

  private View alertConfigurationRadioButtonView;

  private View allowDeclineCheckBoxView;

  public TaskAdvanceSettingFragment_ViewBinding(final TaskAdvanceSettingFragment target,
      View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is missing from the layout, and the typed forms also
    // throw if the view has another class; the quoted text names the field in that error.
    target.placeHolderForAlertConfigurationContainer = Utils.findRequiredViewAsType(source, R.id.placeHolderForAlertConfigurationContainer, "field 'placeHolderForAlertConfigurationContainer'", LinearLayout.class);
    target.placeHolderForButtonConfigurationContainer = Utils.findRequiredViewAsType(source, R.id.placeHolderForButtonConfigurationContainer, "field 'placeHolderForButtonConfigurationContainer'", LinearLayout.class);
    target.placeHolderForButtonConfigurationFragment = Utils.findRequiredViewAsType(source, R.id.placeHolderForButtonConfigurationFragment, "field 'placeHolderForButtonConfigurationFragment'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.buttonSettingsRadioButton, "field 'buttonSettingsRadioButton'");
    target.buttonSettingsRadioButton = Utils.castView(view, R.id.buttonSettingsRadioButton, "field 'buttonSettingsRadioButton'", RadioButton.class);
    buttonSettingsRadioButtonView = view;
    // The debouncing listener ignores clicks that arrive before the previous click has been posted
    // back, so a quick double tap runs showButtonConfiguration once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showButtonConfiguration();
      }
    });
    view = Utils.findRequiredView(source, R.id.alertConfigurationRadioButton, "field 'alertConfigurationRadioButton'");
    target.alertConfigurationRadioButton = Utils.castView(view, R.id.alertConfigurationRadioButton, "field 'alertConfigurationRadioButton'", RadioButton.class);
    alertConfigurationRadioButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAlertConfiguration();
      }
    });
    target.nestedViewForButtonConfiguration = Utils.findRequiredViewAsType(source, R.id.nestedViewForButtonConfiguration, "field 'nestedViewForButtonConfiguration'", NestedScrollView.class);
    target.nestedViewForAlertConfiguration = Utils.findRequiredViewAsType(source, R.id.nestedViewForAlertConfiguration, "field 'nestedViewForAlertConfiguration'", NestedScrollView.class);
    target.startButton = Utils.findRequiredViewAsType(source, R.id.startButton, "field 'startButton'", Button.class);
    target.abortButton = Utils.findRequiredViewAsType(source, R.id.abortButton, "field 'abortButton'", Button.class);
    // The quoted text also names the click method, so a missing-view error points to both the
    // field and the method.
    view = Utils.findRequiredView(source, R.id.allowDeclineCheckBox, "field 'allowDeclineCheckBox' and method 'allowDeclineCheckBoxClicked'");
    target.allowDeclineCheckBox = Utils.castView(view, R.id.allowDeclineCheckBox, "field 'allowDeclineCheckBox'", CheckBox.class);
    allowDeclineCheckBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.allowDeclineCheckBoxClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying to a local keeps the fragment reachable after this.target is nulled, and nulling it
    // first makes a repeated call fail at once.
    TaskAdvanceSettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.placeHolderForAlertConfigurationContainer = null;
    target.placeHolderForButtonConfigurationContainer = null;
    target.placeHolderForButtonConfigurationFragment = null;
    target.buttonSettingsRadioButton = null;
    target.alertConfigurationRadioButton = null;
    target.nestedViewForButtonConfiguration = null;
    target.nestedViewForAlertConfiguration = null;
    target.startButton = null;
    target.abortButton = null;
    target.allowDeclineCheckBox = null;

    // Listeners are removed through the held views rather than the fragment fields, which are
    // already null here.
    buttonSettingsRadioButtonView.setOnClickListener(null);
    buttonSettingsRadioButtonView = null;
    alertConfigurationRadioButtonView.setOnClickListener(null);
    alertConfigurationRadioButtonView = null;
    allowDeclineCheckBoxView.setOnClickListener(null);
    allowDeclineCheckBoxView = null;
  }
}
