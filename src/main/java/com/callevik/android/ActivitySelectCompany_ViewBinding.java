/*
 * Wires an ActivitySelectCompany to its layout. The constructor finds each required view by id,
 * casts it to its field type and stores it in the target. It also attaches a debouncing click
 * listener to the clear button that calls onClickButtonClear. unbind nulls every bound field,
 * detaches that listener, and throws if called a second time.
 */
package com.callevik.android;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.png.android.R;

public class ActivitySelectCompany_ViewBinding implements Unbinder {
  private ActivitySelectCompany target;

  /**
   * Kept so that unbind can remove the click listener after the target is released.
   */
  private View clearButtonView;

  public ActivitySelectCompany_ViewBinding(ActivitySelectCompany target, View source) {
    this.target = target;

    target.buttonAdd = Utils.findRequiredViewAsType(source, R.id.buttonAdd, "field 'buttonAdd'", Button.class);
    View view;
    // The clear button is fetched once as a plain View and then cast, so the field and the
    // listener refer to the same instance.
    view = Utils.findRequiredView(source, R.id.buttonClear, "field 'buttonClear' and method 'onClickButtonClear'");
    target.buttonClear = Utils.castView(view, R.id.buttonClear, "field 'buttonClear'", Button.class);
    clearButtonView = view;
    // DebouncingOnClickListener ignores further clicks until the first one has been handled, so a
    // quick double tap calls onClickButtonClear once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickButtonClear();
      }
    });
    target.autoCompleteTextViewEnterCompany = Utils.findRequiredViewAsType(source, R.id.autoCompleteTextViewEnterCompany, "field 'autoCompleteTextViewEnterCompany'", AutoCompleteTextView.class);
    target.linearLayoutUserIdAndPassword = Utils.findRequiredViewAsType(source, R.id.linearLayoutUserIdAndPassword, "field 'linearLayoutUserIdAndPassword'", LinearLayout.class);
    target.linearLayoutDesignationCompanyEmailId = Utils.findRequiredViewAsType(source, R.id.linearLayoutDesignationCompanyEmailId, "field 'linearLayoutDesignationCompanyEmailId'", LinearLayout.class);
    target.editTextUserId = Utils.findRequiredViewAsType(source, R.id.editTextUserId, "field 'editTextUserId'", EditText.class);
    target.editTextPassword = Utils.findRequiredViewAsType(source, R.id.editTextPassword, "field 'editTextPassword'", EditText.class);
    target.editTextDesignation = Utils.findRequiredViewAsType(source, R.id.editTextDesignation, "field 'editTextDesignation'", EditText.class);
    target.editTextCompanyEmailId = Utils.findRequiredViewAsType(source, R.id.editTextCompanyEmailId, "field 'editTextCompanyEmailId'", EditText.class);
  }

  @Override
  public void unbind() {
    ActivitySelectCompany target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonAdd = null;
    target.buttonClear = null;
    target.autoCompleteTextViewEnterCompany = null;
    target.linearLayoutUserIdAndPassword = null;
    target.linearLayoutDesignationCompanyEmailId = null;
    target.editTextUserId = null;
    target.editTextPassword = null;
    target.editTextDesignation = null;
    target.editTextCompanyEmailId = null;

    // The listener is removed last, so the button no longer calls into the activity once unbinding
    // is done.
    clearButtonView.setOnClickListener(null);
    clearButtonView = null;
  }
}
