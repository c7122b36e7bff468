/*
 * Binds ColorPickerFormField's text box, preview and ten swatch views by id, and sends a click on
 * any swatch to colorPicked together with the clicked view. Each swatch is also kept in a private
 * field of its own so unbind can detach its click listener after clearing every target field. The
 * ButterKnife.bind call in commonInitializer creates the instance.
 */
package com.callevik.android.ui.form.fields;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.png.android.R;

public class ColorPickerFormField_ViewBinding implements Unbinder {
  /**
   * Null after unbind, and a second unbind throws on it.
   */
  private ColorPickerFormField target;

  /**
   * Separate references to the clickable swatches, needed to remove their listeners after the
   * target's fields have been cleared.
   */
  private View green500ClickView;
  private View teal500ClickView;
  private View cyan500ClickView;
  private View purple500ClickView;
  private View wine500ClickView;
  private View blue500ClickView;
  private View yellow700ClickView;
  private View orange500ClickView;
  private View pink500ClickView;
  private View red500ClickView;

  public ColorPickerFormField_ViewBinding(ColorPickerFormField target, View source) {
    this.target = target;

    // Required lookups throw when an id is missing; the quoted text names the field, and for
    // swatches also the method, in that error.
    target.colorPickerEditText = Utils.findRequiredViewAsType(source, R.id.colorPickerEditText, "field 'colorPickerEditText'", EditText.class);
    target.pickedColorView = Utils.findRequiredView(source, R.id.pickedColorView, "field 'pickedColorView'");
    // Reused for each swatch in turn.
    View view;
    view = Utils.findRequiredView(source, R.id.green500View, "field 'green500View' and method 'colorPicked'");
    target.green500View = view;
    green500ClickView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before doClick runs. The listener uses
    // the constructor's target parameter, not this.target, so clearing the field does not affect
    // it; unbind removes the listener instead.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.colorPicked(clickedView);
      }
    });
    // The same pattern as above repeats for each swatch: target field, saved click view, and a
    // listener that calls colorPicked.
    view = Utils.findRequiredView(source, R.id.teal500View, "field 'teal500View' and method 'colorPicked'");
    target.teal500View = view;
    teal500ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.colorPicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.cyan500View, "field 'cyan500View' and method 'colorPicked'");
    target.cyan500View = view;
    cyan500ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.colorPicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.purple500View, "field 'purple500View' and method 'colorPicked'");
    target.purple500View = view;
    purple500ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.colorPicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.wine500View, "field 'wine500View' and method 'colorPicked'");
    target.wine500View = view;
    wine500ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.colorPicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.blue500View, "field 'blue500View' and method 'colorPicked'");
    target.blue500View = view;
    blue500ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.colorPicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.yellow700View, "field 'yellow700View' and method 'colorPicked'");
    target.yellow700View = view;
    yellow700ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.colorPicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.orange500View, "field 'orange500View' and method 'colorPicked'");
    target.orange500View = view;
    orange500ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.colorPicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.pink500View, "field 'pink500View' and method 'colorPicked'");
    target.pink500View = view;
    pink500ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.colorPicked(clickedView);
      }
    });
    // The last swatch; all ten call the same colorPicked, which tells them apart only by the tint
    // of the view it receives.
    view = Utils.findRequiredView(source, R.id.red500View, "field 'red500View' and method 'colorPicked'");
    target.red500View = view;
    red500ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.colorPicked(clickedView);
      }
    });
  }


  @Override
  public void unbind() {
    ColorPickerFormField target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the views so that a repeated call fails at the check above.
    this.target = null;

    target.colorPickerEditText = null;
    target.pickedColorView = null;
    target.green500View = null;
    target.teal500View = null;
    target.cyan500View = null;
    target.purple500View = null;
    target.wine500View = null;
    target.blue500View = null;
    target.yellow700View = null;
    target.orange500View = null;
    target.pink500View = null;
    target.red500View = null;

    // Listeners are removed through the saved click views, because the target's swatch fields are
    // already null at this point.
    green500ClickView.setOnClickListener(null);
    green500ClickView = null;
    teal500ClickView.setOnClickListener(null);
    teal500ClickView = null;
    cyan500ClickView.setOnClickListener(null);
    cyan500ClickView = null;
    purple500ClickView.setOnClickListener(null);
    purple500ClickView = null;
    wine500ClickView.setOnClickListener(null);
    wine500ClickView = null;
    blue500ClickView.setOnClickListener(null);
    blue500ClickView = null;
    yellow700ClickView.setOnClickListener(null);
    yellow700ClickView = null;
    orange500ClickView.setOnClickListener(null);
    orange500ClickView = null;
    pink500ClickView.setOnClickListener(null);
    pink500ClickView = null;
    red500ClickView.setOnClickListener(null);
    red500ClickView = null;
  }
}
