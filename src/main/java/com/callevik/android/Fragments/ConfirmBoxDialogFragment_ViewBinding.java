/*
 * Connects ConfirmBoxDialogFragment's annotated view fields to views found in a given root, and
 * releases them later. The constructor looks up each field by resource id and type, and unbind()
 * clears the fields again; it can succeed only once per binding.
 */
package com.callevik.android.Fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.png.android.R;

public class ConfirmBoxDialogFragment_ViewBinding implements Unbinder {
  private ConfirmBoxDialogFragment target;

  public ConfirmBoxDialogFragment_ViewBinding(ConfirmBoxDialogFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the source or the view has another
    // type, and it names the quoted field in the message. The dialog layout must therefore contain
    // all nine ids.
    target.lottieAnimationView = Utils.findRequiredViewAsType(source, R.id.lottie_anim, "field 'lottieAnimationView'", LottieAnimationView.class);
    target.confirmBoxContainer = Utils.findRequiredViewAsType(source, R.id.confirm_box_container, "field 'confirmBoxContainer'", LinearLayout.class);
    target.editTextConfirmBox = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editTextConfirmBox'", EditText.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.confirmBoxImageView = Utils.findRequiredViewAsType(source, R.id.confirmBoxImageView, "field 'confirmBoxImageView'", ImageView.class);
    target.messageTextView = Utils.findRequiredViewAsType(source, R.id.messageTextView, "field 'messageTextView'", TextView.class);
    target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.cancel_btn_task, "field 'cancelBtn'", TextView.class);
    target.additionalTextView = Utils.findRequiredViewAsType(source, R.id.additionalTextView, "field 'additionalTextView'", TextView.class);
    target.actionBtn = Utils.findRequiredViewAsType(source, R.id.action_btn_task, "field 'actionBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    ConfirmBoxDialogFragment target = this.target;
    // Clearing target before the fields makes a second unbind() fail at once instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting every view field to null drops the fragment's references to the views.
    target.lottieAnimationView = null;
    target.confirmBoxContainer = null;
    target.editTextConfirmBox = null;
    target.radioGroup = null;
    target.confirmBoxImageView = null;
    target.messageTextView = null;
    target.cancelBtn = null;
    target.additionalTextView = null;
    target.actionBtn = null;
  }
}
