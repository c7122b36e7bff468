/*
 * Shows one bar code value of a form as a text box with a scan button and a search icon, keeping
 * the box and the field's stored value in step. An initialize method inflates and binds the layout
 * through commonInitializer and then calls renderWithRespectToMode, so it must run before either
 * update method, which do nothing while rootView is null. In edit mode a text watcher copies text
 * changes into setValue, the capture button starts a QR capture after recording this field's key
 * with the fragment's delegate, and the search icon opens master data selection. Read-only mode,
 * or a schema that disables manual entry, locks the text box instead.
 */
package com.callevik.android.ui.form.fields;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.png.android.R;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.onClicks.QrCaptureClickListener;
import com.callevik.android.ui.form.fields.parentfield.ParentFieldFragment;
import com.callevik.android.utils.AppUtils;

public class BarCodeFormField extends FormField {

    protected BarCodeFormField(ModelSchemaProperty modelSchemaProperty, Object value, String renderMode, ParentFieldFragment parentFieldFragment, Context context) {
        super(modelSchemaProperty, value, renderMode, parentFieldFragment, context);
    }

    /**
     * Set by onTextChanged just before afterTextChanged reads it, so it describes the change that
     * triggered the current afterTextChanged call.
     */
    private boolean textEdited;


    /**
     * Public so code outside this class can reach the box; it is bound optionally, so it is null
     * if the inflated layout lacks this id.
     */
    @BindView(R.id.edit_text_bar_code)
    public EditText mEditTextBarCode;
    @BindView(R.id.image_view_image_view_capture_bar_code)
    ImageView mImageViewCaptureBarCode;

    /**
     * Bound as required, unlike the two views above, so the layout must contain it.
     */
    @BindView(R.id.search_icon) ImageView searchIcon;
    View rootView;
    private LayoutInflater layoutInflater;


    private Unbinder unbinder;


    @Override
    public void initializeFormFieldInEditMode() {
        commonInitializer();
        renderWithRespectToMode(false);
    }

    @Override
    public void updateFormFieldInEditMode() {
        // Skips setText when the box already shows the value; otherwise each update would rewrite
        // the text, move the cursor through the watcher and hand the same string back to setValue.
        if(rootView!=null && getValue()==null)
            mEditTextBarCode.setText("");
      else if(rootView!=null && getValue()!=null && !mEditTextBarCode.getText().toString().equals(getValue().toString())) {
            mEditTextBarCode.setText(getValue().toString());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void initializeFormFieldInReadOnlyMode() {
        commonInitializer();
        renderWithRespectToMode(true);
    }

    @Override
    public void updateFormFieldInReadOnlyMode() {
        // Read-only rendering registers no watcher on the box, so the value is written into it
        // unconditionally.
        if(rootView!=null && getValue()==null)
            mEditTextBarCode.setText("");
        else if(rootView!=null && getValue()!=null) {
            mEditTextBarCode.setText(getValue().toString());
        }
    }


    public void commonInitializer(){
        layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root attaches the layout to the field itself, so rootView is
        // this field and later lookups search its children.
        rootView = layoutInflater.inflate(R.layout.tab_form_barcode1,this);
        // Binding fills mEditTextBarCode, mImageViewCaptureBarCode and searchIcon;
        // renderWithRespectToMode depends on this having run first.
        unbinder =  ButterKnife.bind(this,rootView);
    }


    @Override
    public void renderWithRespectToMode(boolean isReadOnly) {
        if (isReadOnly) {
            applyReadOnlyStyle();
        }
        else {
            // A null isDisableManualEntry counts as manual entry allowed; only an explicit true
            // locks the box. Even when locked, execution continues below, so scanning and search
            // stay available: setupCaptureButton makes the capture button visible again after
            // applyReadOnlyStyle hid it.
            if(AppUtils.ObjectUtils.isNotNull(modelSchemaProperty.isDisableManualEntry()) && AppUtils.ObjectUtils.isTrue(modelSchemaProperty.isDisableManualEntry()))
                applyReadOnlyStyle();
            else {
            mEditTextBarCode.setEnabled(true);
            mEditTextBarCode.setClickable(true);
            mEditTextBarCode.setSingleLine(false);
            mEditTextBarCode.setFocusable(true);
            mEditTextBarCode.setFocusableInTouchMode(true);
            // Allows typing with sentence capitalisation and multi-line text, matching
            // setSingleLine(false) above.
            mEditTextBarCode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
           }

            setupSearchIcon();
            setupCaptureButton();




            // The watcher is registered only in edit mode, so read-only fields never call setValue
            // from text changes.
            mEditTextBarCode.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    int position = mEditTextBarCode.getText().toString().length();
                    // Keeps the cursor at the end after every change; for text ABC it moves to
                    // position 3.
                    mEditTextBarCode.setSelection(position);
                    // The value is stored after every edit, typed, pasted or deleted.
                    if (textEdited) {
                        setValue(mEditTextBarCode.getText().toString());
                    }

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                // A programmatic setText that inserts or replaces text also counts as an edit, so
                // updateFormFieldInEditMode's setText reaches setValue with the value it just
                // displayed.
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Any edit inserts or removes text; setText("") on an empty box does neither.
                    textEdited = count > 0 || before > 0;
                }
            });
        }
    }

    private void applyReadOnlyStyle() {
        mImageViewCaptureBarCode.setVisibility(GONE);
        mEditTextBarCode.setEnabled(false);
        mEditTextBarCode.setFocusable(false);
        mEditTextBarCode.setFocusableInTouchMode(false);
        searchIcon.setVisibility(GONE);
        mEditTextBarCode.setClickable(true);
        // TYPE_NULL means no soft keyboard opens for the box.
        mEditTextBarCode.setInputType(InputType.TYPE_NULL);
        mEditTextBarCode.setSingleLine(false);
    }

    private void setupSearchIcon() {
        // The icon shows only when the field's composite key is searchable and isHideSearchIcon is
        // explicitly false; a null flag hides it just as true does.
        if (parentFieldFragment.searchableKeys.contains(modelSchemaProperty.getFieldCompositeKey()) && AppUtils.ObjectUtils.isNotNull(modelSchemaProperty.isHideSearchIcon()) && AppUtils.ObjectUtils.isFalse(modelSchemaProperty.isHideSearchIcon())) {
            searchIcon.setVisibility(VISIBLE);
        } else {
            searchIcon.setVisibility(GONE);
        }
        searchIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is set even when the icon is hidden, but a GONE view receives no
                // taps.
                parentFieldFragment.openMasterDataSelection(getContext(),parentFieldFragment, modelSchemaProperty, null, false);
            }
        });
    }

    private void setupCaptureButton() {
        mImageViewCaptureBarCode.setVisibility(VISIBLE);
        mImageViewCaptureBarCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records this field's composite key with the delegate before capture starts; with
                // no delegate the capture still starts.
                if (parentFieldFragment.getFieldDelegate() != null) {
                    parentFieldFragment.getFieldDelegate().setCurrentFieldKey(modelSchemaProperty.getFieldCompositeKey());
                }

                new QrCaptureClickListener(getContext(), rootView).onClick(v);
            }
        });
    }

    @Override
    public boolean isSameValue(Object newValue, Object curValue) {
        // Both values are cast to String, so a non-String value throws ClassCastException before
        // isEqual is reached.
        return  AppUtils.ObjectUtils.isEqual((String) newValue, (String) curValue);
    }
}
