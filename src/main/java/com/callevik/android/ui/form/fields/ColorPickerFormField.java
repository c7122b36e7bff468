/*
 * Lets the user set a colour as a hex string, either by tapping one of ten preset swatches or by
 * typing six hex digits. Swatch taps in colorPicked and typed text in main() both update the
 * preview tint and store the value with a leading '#', while the text box holds the digits without
 * it. commonInitializer inflates, binds and then starts the typing pipeline;
 * updateFormFieldInEditMode copies an outside value back into the box. The read-only and render
 * hooks do nothing here.
 */
package com.callevik.android.ui.form.fields;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.png.android.R;
import com.callevik.android.helpers.ChatTextFormatter;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.form.fields.parentfield.ParentFieldFragment;
import com.callevik.android.utils.AppUtils.ObjectUtils;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ColorPickerFormField extends FormField {

  /**
   * Bound by ButterKnife in commonInitializer and null before it runs.
   */
  @BindView(R.id.colorPickerEditText)
  public EditText colorPickerEditText;
  @BindView(R.id.pickedColorView)
  public View pickedColorView;

  /**
   * colorPicked reads each swatch's colour from its background tint, so the layout's tint decides
   * what a tap selects.
   */
  @BindView(R.id.green500View)
  public View green500View;

  @BindView(R.id.teal500View)
  public View teal500View;

  @BindView(R.id.cyan500View)
  public View cyan500View;

  @BindView(R.id.purple500View)
  public View purple500View;

  @BindView(R.id.wine500View)
  public View wine500View;

  @BindView(R.id.blue500View)
  public View blue500View;

  @BindView(R.id.yellow700View)
  public View yellow700View;

  @BindView(R.id.orange500View)
  public View orange500View;

  @BindView(R.id.pink500View)
  public View pink500View;

  @BindView(R.id.red500View)
  public View red500View;



  private LayoutInflater layoutInflater;
  View inflatedView;
  private Unbinder unbinder;

  public ColorPickerFormField(ModelSchemaProperty modelSchemaProperty,
      Object formAnswerValue,
      String renderMode,
      ParentFieldFragment parentFieldFragment, Context context) {
    super(modelSchemaProperty, formAnswerValue, renderMode, parentFieldFragment, context);
  }

  @OnClick({R.id.green500View,R.id.teal500View, R.id.cyan500View,
      R.id.purple500View,R.id.wine500View, R.id.blue500View,R.id.yellow700View,R.id.orange500View,
      R.id.pink500View,R.id.red500View})
  public void colorPicked(View colorView) {
    // Masking with 0xFFFFFF drops the alpha, so a tint of 0xFF112233 gives "#112233" for the value
    // and "112233" for the text box.
    String hexCode=String.format("#%06X", (0xFFFFFF & colorView.getBackgroundTintList().getDefaultColor()));
    pickedColorView.setBackgroundTintList(colorView.getBackgroundTintList());
    String hexCodeWithoutHash=String.format("%06X", (0xFFFFFF & colorView.getBackgroundTintList().getDefaultColor()));
    // Setting the text also feeds the typing pipeline, which returns early there because the value
    // already equals "#" plus the text by then.
    colorPickerEditText.setText(hexCodeWithoutHash);
    setValue(hexCode);
  }


  public void commonInitializer() {

    layoutInflater = (LayoutInflater) getContext()
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflatedView = layoutInflater.inflate(R.layout.color_picker_form_field, this);
    // main() needs the bound colorPickerEditText, so it runs only after binding.
    unbinder=ButterKnife.bind(this, inflatedView);
    main();
  }

  @Override
  public void initializeFormFieldInEditMode() {
    commonInitializer();

  }

  @Override
  public void updateFormFieldInEditMode() {
    if (getValue() != null) {
      // Expects a String value; the '#' is stripped, and the text is set only when it differs, so
      // an unchanged value causes no new text event.
      String valueString=((String) getValue()).replace("#","");
      if(colorPickerEditText!=null) {
        if(!valueString.equals(colorPickerEditText.getText().toString())) {
          colorPickerEditText.setText(valueString);
        }
      }
    }
  }

  @Override
  public void initializeFormFieldInReadOnlyMode() {

  }

  @Override
  public void updateFormFieldInReadOnlyMode() {

  }

  @Override
  public void renderWithRespectToMode(boolean isReadOnly) {

  }

  @Override
  public boolean isSameValue(Object oldValue, Object newValue) {
    // Compares string forms, so null on both sides counts as the same value.
    return ObjectUtils.isEqual(String.valueOf(oldValue), String.valueOf(newValue));
  }

  // Applies a typed hex code to the preview and the field value after typing settles
  private void main() {
    // Waits until typing has paused for 350 ms, then applies the text on the main thread.
    RxTextView.afterTextChangeEvents(colorPickerEditText)
        .debounce(350, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            new Action1<com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent>() {
              @Override
              public void call(com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent event) {
                try {
                  // Skips text that already matches the value, such as text written by a swatch
                  // tap or by updateFormFieldInEditMode.
                  if(getValue()!=null && getValue().toString().equals("#"+colorPickerEditText.getText().toString())){
                    return;
                  }
                  String hexCode=colorPickerEditText.getText().toString();
                  // Any exception from parsing or tinting is caught below, and setValue is then
                  // not reached.
                  int colorInt = ChatTextFormatter.parseHexColor("#"+colorPickerEditText.getText().toString());
                  pickedColorView.setBackgroundTintList(ColorStateList.valueOf(colorInt));
                  setValue("#"+hexCode);

                } catch (Exception e) {
                  e.printStackTrace();
                }

              }
            },
            new Action1<Throwable>() {
              @Override
              public void call(Throwable throwable) {
                // An error ends the text-change subscription for this field.
                throwable.printStackTrace();
              }
            });
  }
}
