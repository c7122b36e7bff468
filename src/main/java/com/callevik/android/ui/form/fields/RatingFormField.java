/*
 * Shows a form value as a row of whole-number stars and keeps the two in step. Initialisation
 * inflates the layout, binds the bar, sizes it from the schema maximum and installs a listener
 * that turns each rating change into a stored Double, or null for zero stars. The update methods
 * push the stored value back onto the bar, and isSameValue compares stored values by type.
 * getValidationStatus is static, so a form can check a value without creating the view; it rejects
 * an empty value only when the field counts as mandatory.
 */
package com.callevik.android.ui.form.fields;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ValidationObject;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.form.fields.parentfield.ParentFieldFragment;
import com.callevik.android.utils.validation.ValidationUtils;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class RatingFormField extends FormField {
    private LayoutInflater layoutInflater;
    /**
     * Filled by ButterKnife in commonInitializer and null before that call, so rendering depends
     * on initialisation having run.
     */
    @BindView(R.id.ratingBar)
    MaterialRatingBar mMaterialRatingBar;
    /**
     * Set only by commonInitializer; the update methods test it to skip work until the layout
     * exists.
     */
    View rootView;
    private Unbinder unbinder;


    public RatingFormField(ModelSchemaProperty modelSchemaProperty, Object value, String localisedTitle,
                           ParentFieldFragment parentFieldFragment, Context context) {
        super(modelSchemaProperty, value, localisedTitle, parentFieldFragment, context);
    }


    public static ValidationObject getValidationStatus(Object value, ModelSchemaProperty modelSchemaProperty) {
    /*check mandatory*/
        ValidationObject validationStatus=new ValidationObject();
        // A value counts as present when its string form is non-empty, so 0.0 or any other number
        // passes without a mandatory check.
        if(value != null && !value.toString().isEmpty()){
            validationStatus.setValid(true);
        }
    /*check required*/

        else{
            // A null required flag is read as false.
            boolean isMandatory=  modelSchemaProperty.isRequiredField() != null && modelSchemaProperty.isRequiredField() ? modelSchemaProperty.isRequiredField(): false;
            // A non-null access-matrix flag overrides the schema flag. Example: value null, access
            // matrix mandatory false and required true gives valid; access matrix null and
            // required true gives invalid with the mandatory message.
            if(modelSchemaProperty.getAccessMatrix() != null && modelSchemaProperty.getAccessMatrix().isMandatory() != null ? modelSchemaProperty.getAccessMatrix().isMandatory() : isMandatory ) {
                validationStatus.setValid(false);
                validationStatus.setValidationStatus(ApplicationFile.getInstance().getAppContext().getString(R.string.this_field_mandatory));
            }else {
                validationStatus.setValid(true);
            }
        }
        return validationStatus;
    }

    public void commonInitializer() {
        layoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         // Inflating with this as the root attaches the layout to this field view itself.
         rootView = layoutInflater.inflate(R.layout.tab_form_rating_field, this);
        unbinder = ButterKnife.bind(this, rootView);
        // The bar does not save or restore its own rating; the shown rating comes from the field
        // value through the update methods.
        mMaterialRatingBar.setSaveEnabled(false);
        // A positive schema maximum sets the star count, e.g. 5 gives five stars; null, zero or a
        // negative value falls back to ten.
        if (modelSchemaProperty.getMaximum()!=null && modelSchemaProperty.getMaximum() >0){
            mMaterialRatingBar.setNumStars(modelSchemaProperty.getMaximum());
        }else {
            mMaterialRatingBar.setNumStars(10);
        }
        // Whole steps make user ratings land on whole numbers such as 3.0.
        mMaterialRatingBar.setStepSize(1.0f);
        mMaterialRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // fromUser is not checked, so a setRating from the update methods also reaches
                // setValue; zero stars clears the value rather than storing 0.0.
                if (rating == 0){
                    setValue(null);
                }
                else {
                    setValue((double)rating);
                }
            }
        });
    }
    @Override
    public void initializeFormFieldInEditMode() {
        // commonInitializer must run first because rendering uses the bar it binds.
        commonInitializer();
        renderWithRespectToMode(false);
    }

    @Override
    public void initializeFormFieldInReadOnlyMode() {
        commonInitializer();
        renderWithRespectToMode(true);
    }

    @Override
    public boolean isSameValue(Object value1, Object value2) {
        boolean isSame = true;
        // Two nulls match. A null against a non-null, two Floats, or a mixed pairing such as
        // Integer 3 against Double 3.0 fall through to false. Integers are compared through
        // ValidationUtils, Doubles by primitive equality.
        if(value1 == null && value2 == null){
            return isSame;
        }
        else if(value1 != null & value2 != null){
            if(value1 instanceof Integer && value2 instanceof Integer) {
                return ValidationUtils.isEqualInt((Integer)value1, (Integer)value2);
            }
            else if(value1 instanceof Double && value2 instanceof Double && (double)value1 == (double)value2) {
                return isSame;
            }
        }
        isSame = false;
        return isSame;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }




    @Override
    public void renderWithRespectToMode(boolean isReadOnlyMode) {
        // Read-only only disables touch input; the rating is still shown.
        if(isReadOnlyMode){
            mMaterialRatingBar.setEnabled(false);
        }else {
            mMaterialRatingBar.setEnabled(true);
        }
    }

    @Override
    public void updateFormFieldInEditMode() {
        // A null value shows zero stars; Integer, Float and Double are converted to float; any
        // other type leaves the bar unchanged. A null rootView means the layout is not inflated
        // yet, so nothing happens.
        if(rootView != null && getValue() == null ){
            mMaterialRatingBar.setRating(0.0f);
        }
        else if (rootView != null && getValue() != null ){

            if(getValue() instanceof Integer) {
                Integer intValue = (Integer) getValue();
                mMaterialRatingBar.setRating(intValue);
            }else if(getValue() instanceof Float) {
                Float floatValue = (Float) getValue();
                mMaterialRatingBar.setRating(floatValue);
            }else if(getValue() instanceof Double) {
                Double doubleValue = (Double) getValue();
                mMaterialRatingBar.setRating(doubleValue.floatValue());
            }
        }
    }

    @Override
    public void updateFormFieldInReadOnlyMode() {
        // Same conversion as edit mode; read-only differs only in the bar being disabled by
        // renderWithRespectToMode.
        if(rootView != null && getValue() == null ){
            mMaterialRatingBar.setRating(0.0f);
        }
        else if (rootView != null && getValue() != null ){

            if(getValue() instanceof Integer) {
                Integer intValue = (Integer) getValue();
                mMaterialRatingBar.setRating(intValue);
            }else if(getValue() instanceof Float) {
               Float floatValue = (Float) getValue();
                mMaterialRatingBar.setRating(floatValue);
            }else if(getValue() instanceof Double) {
               Double doubleValue = (Double) getValue();
                mMaterialRatingBar.setRating(doubleValue.floatValue());
            }
        }
    }
}
