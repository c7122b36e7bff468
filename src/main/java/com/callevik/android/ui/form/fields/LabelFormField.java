/*
 * Shows a form field that only displays a title, styled by the schema property's layout value into
 * an info, warning, error or plain header look. Either initialize method inflates the label layout
 * into this view, binds its views and then renders. renderWithRespectToMode must run after
 * commonInitializer, because the styling touches the bound views. The edit and read-only paths
 * produce the same result and the update hooks do nothing, so the label stays as first rendered.
 */
package com.callevik.android.ui.form.fields;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.form.fields.parentfield.ParentFieldFragment;
import com.callevik.android.utils.ObjectUtils;

public class LabelFormField extends FormField {
  @BindView(R.id.text_view_label)
  TextView mTextViewLabel;

  @BindView(R.id.label_image_view)
  ImageView mLabelImageView;

  @BindView(R.id.label_parent_linear_layout)
  LinearLayout mLabelParentLinearLayout;

  View rootView;
  private LayoutInflater inflater;
  private Unbinder unbinder;

  public LabelFormField(ModelSchemaProperty modelSchemaProperty, Object currentValue, String defaultKeyNameToStoreValue,
                        ParentFieldFragment formFieldHost, Context context) {
    super(modelSchemaProperty, currentValue, defaultKeyNameToStoreValue, formFieldHost, context);
  }


  /**
   * @param isInReadOnlyMode true when the field is shown in read-only mode.
   */
  @Override
  public void renderWithRespectToMode(boolean isInReadOnlyMode) {
    // The mode flag is ignored: both modes apply the same layout-driven styling.
    setUpLabelLayoutBasedOnLayoutType(modelSchemaProperty.getLayout());
  }


  /**
   * Left empty, so a changed value never restyles or retitles the label after initialization.
   */
  @Override
  public void updateFormFieldInEditMode() {

  }


  @Override
  public void updateFormFieldInReadOnlyMode() {

  }


  @Override
  public boolean isSameValue(Object firstValue, Object secondValue) {
    // Both values are cast to String, so any other non-null type throws ClassCastException, while
    // null passes the cast.
    return ObjectUtils.isEqual((String) firstValue, (String) secondValue);
  }


  // Styles the label as info, warn or error; any other or empty layout gets the default header look.
  private void setUpLabelLayoutBasedOnLayoutType(String layoutType) {
    mTextViewLabel.setText(modelSchemaProperty.getLocalisedTitle());
    if (ObjectUtils.isEmpty(layoutType))
      layoutType = "default";
    // String keys are case-sensitive, so a value such as "Info" falls through to the default
    // branch.
    switch (layoutType) {
      case "info":
        mLabelImageView.setVisibility(VISIBLE);
        mLabelImageView.setImageResource(R.drawable.ic_info_blue_24dp);
        mLabelParentLinearLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.label_info_layout));
        // Every branch applies the same 5dp padding on all four sides, converted to pixels for the
        // current screen.
        mLabelParentLinearLayout.setPadding(ToastUtils.dpToPx(5.0F, getContext()), ToastUtils.dpToPx(5.0F, getContext()), ToastUtils.dpToPx(5.0F, getContext()), ToastUtils.dpToPx(5.0F, getContext()));
        mTextViewLabel.setTextColor(getResources().getColor(R.color.SectionYellowBackground));
        break;
      case "warn":
        mLabelImageView.setVisibility(VISIBLE);
        mLabelImageView.setImageResource(R.drawable.ic_warn_24dp);
        mLabelParentLinearLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.label_warn_layout));
        mLabelParentLinearLayout.setPadding(ToastUtils.dpToPx(5.0F, getContext()), ToastUtils.dpToPx(5.0F, getContext()), ToastUtils.dpToPx(5.0F, getContext()), ToastUtils.dpToPx(5.0F, getContext()));
        mTextViewLabel.setTextColor(getResources().getColor(R.color.warn_color));
        break;
      case "error":
        mLabelImageView.setVisibility(VISIBLE);
        mLabelImageView.setImageResource(R.drawable.ic_critical_24dp);
        mLabelParentLinearLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.label_critical_layout));
        mLabelParentLinearLayout.setPadding(ToastUtils.dpToPx(5.0F, getContext()), ToastUtils.dpToPx(5.0F, getContext()), ToastUtils.dpToPx(5.0F, getContext()), ToastUtils.dpToPx(5.0F, getContext()));
        mTextViewLabel.setTextColor(getResources().getColor(R.color.critical_color));
        break;
      default:
        mLabelImageView.setVisibility(GONE);
        // The default background drawable is resolved through the application context rather than
        // this view's own context.
        mLabelParentLinearLayout.setBackground(ContextCompat.getDrawable(ApplicationFile.getInstance().getAppContext(), R.drawable.form_field_header_layout_back_ground));
        mLabelParentLinearLayout.setPadding(ToastUtils.dpToPx(5.0F, getContext()), ToastUtils.dpToPx(5.0F, getContext()), ToastUtils.dpToPx(5.0F, getContext()), ToastUtils.dpToPx(5.0F, getContext()));
        mTextViewLabel.setTextColor(getResources().getColor(R.color.Cyan600));
        break;
    }
  }


  public void commonInitializer() {
    inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Passing this as the root attaches the label layout's views to this field and returns this,
    // so rootView is the field itself.
    rootView = inflater.inflate(R.layout.label_form_field, this);
    // Binding resolves the generated LabelFormField_ViewBinding, which fills the three view
    // members used by the styling code.
    unbinder = ButterKnife.bind(this, rootView);
  }

  @Override
  public void initializeFormFieldInEditMode() {
    // Inflate and bind first; rendering before this would touch views that are still null.
    commonInitializer();
    renderWithRespectToMode(false);
  }

  @Override
  public void initializeFormFieldInReadOnlyMode() {
    // Same steps as edit mode; only the flag passed to rendering differs, and it has no effect.
    commonInitializer();
    renderWithRespectToMode(true);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
  }
}
