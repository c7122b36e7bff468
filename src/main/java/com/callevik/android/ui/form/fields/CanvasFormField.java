/*
 * Shows a single drawn-canvas answer as a form field: in edit mode a tap opens CanvasActivity
 * through the parent fragment's field delegate, and the resulting MediaAnswer later arrives as the
 * field value. Each update stores that value in mCanvasMediaAnswer, and updateMediaAnswerInLayout
 * swaps the selected and unselected panels, registers the answer in the delegate's media map and
 * list, and hands the image and progress views to MediaTransferManager. When rendering editable it
 * also stamps time and location onto the answer. Caption edits go through a debounced
 * PublishSubject to setValue. commonInitializer must run before any method that touches the bound
 * views.
 */
package com.callevik.android.ui.form.fields;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ValidationObject;
import com.callevik.android.helpers.MediaFileUtils;
import com.callevik.android.helpers.MediaTransferManager;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;
import com.callevik.android.ui.form.fields.parentfield.ParentFieldFragment;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.ui.media.BaseMediaObject;
import com.callevik.android.utils.AppUtils.ObjectUtils;
import com.callevik.android.utils.FileUtils2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class CanvasFormField extends FormField implements BaseMediaInterface {


    /**
     * Gates the retryDownload call in updateMediaAnswerInLayout; it returns false, so that call
     * does not run.
     */
    private boolean forceDownloadMedia() {
        return false;
    }


    /**
     * These views are filled by ButterKnife.bind in commonInitializer (see
     * CanvasFormField_ViewBinding) and stay null until then.
     */
    @BindView(R.id.add_signature_text_view)
    TextView mAddSignatureTextView;
    @BindView(R.id.relative_layout_selected)
    ConstraintLayout mRelativeLayoutSelected;
    @BindView(R.id.relative_layout_unselected)
    ConstraintLayout mRelativeLayoutUnselected;
    @BindView(R.id.download_progress_view)
    DownloadProgressView mDownloadProgressView;
    @BindView(R.id.image_view_canvass)
    ImageView mImageViewCanvass;
    @BindView(R.id.edit_text_caption)
    EditText mEditTextCaption;

    /**
     * The answer being shown: it is replaced on each update with a non-null value, and
     * updateMediaAnswerInLayout changes it in place (field key, timestamp, location, address).
     */
    MediaAnswer mCanvasMediaAnswer;
    private LayoutInflater mlayoutInflater;
    /**
     * Set by inflate with this field as root, so it refers to the field itself; it stays null
     * until commonInitializer runs, and the update methods check it to skip all view work before
     * then.
     */
    View mViewSignatureField;
    /**
     * Carries each caption change to the pipeline built in addSubjectListener; it is created with
     * the object, so the subscription exists before any text watcher emits.
     */
    private final PublishSubject<String> subject = PublishSubject.create();

    public CanvasFormField(ModelSchemaProperty modelSchemaProperty, Object formAnswerValue, String renderMode, ParentFieldFragment parentFieldFragment, Context context) {
        super(modelSchemaProperty, formAnswerValue, renderMode, parentFieldFragment, context);
        // Subscribes once per field instance, before any views exist.
        addSubjectListener();
    }

    private void addSubjectListener() {
        if (subject == null) {
            return;
        }

        // Only a caption that stays unchanged for 300 ms and differs from the last delivered one
        // passes: typing "a", "ab", "abc" within 300 ms yields a single "abc". Results are
        // observed on the main thread.
        subject
                .debounce(300L, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<String>() {
                            @Override
                            public void accept(String s) {
                                // The caption is set on the object returned by FileUtils2.deepCopy
                                // rather than on mCanvasMediaAnswer, and that object becomes the
                                // new value through setValue.
                                MediaAnswer mediaAnswer = FileUtils2.deepCopy(mCanvasMediaAnswer, MediaAnswer.class);
                                mediaAnswer.setCaption(s);
                                setValue(mediaAnswer);
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                // After an error the subscription ends, so later captions are no
                                // longer delivered for this field.
                                throwable.printStackTrace();
                            }
                        }
                );
    }

    /**
     * Used in read-only mode so the caption box cannot be edited.
     */
    private void disableEditText(EditText edtBox) {
        edtBox.setEnabled(false);
        edtBox.setClickable(false);
    }

    @Override
    public String getUniqueId() {
        // The schema composite key identifies this field here, in the delegate's media map and
        // when launching the canvas.
        return modelSchemaProperty.getFieldCompositeKey();
    }

    @Override
    public void initializeFormFieldInEditMode() {
        commonInitializer();
        renderWithRespectToMode(false);
    }

    @Override
    public void initializeFormFieldInReadOnlyMode() {
        commonInitializer();
        renderWithRespectToMode(true);
    }

    @Override
    public void updateFormFieldInEditMode() {
        if (mViewSignatureField != null) {
            if (getValue() != null) {
                // This cast expects the edit-mode value to already be a MediaAnswer; the read-only
                // path also accepts other values and converts them.
                mCanvasMediaAnswer = (MediaAnswer) getValue();
                updateMediaAnswerInLayout(false);
            }
        }

        // When the value has been cleared, the layout returns to its empty, unselected state.
        if (mViewSignatureField != null && getValue() == null) {
            removeAnswer();
        }

    }

    @Override
    public void updateFormFieldInReadOnlyMode() {
        if (mViewSignatureField != null) {
            if (getValue() != null) {
                if (getValue() instanceof MediaAnswer) {
                    mCanvasMediaAnswer = (MediaAnswer) getValue();
                } else {
                    // Any value that is not a MediaAnswer is converted with the application's
                    // ObjectMapper before display.
                    mCanvasMediaAnswer = ApplicationFile.getInstance().getObjectMapper().convertValue(getValue(), MediaAnswer.class);
                }
                updateMediaAnswerInLayout(true);
            }
        }

        if (mViewSignatureField != null && getValue() == null) {
            removeAnswer();
        }

    }

    @Override
    public void renderWithRespectToMode(boolean isReadOnly) {
        // Read-only hides the unselected panel, so the add action never shows, and it disables the
        // caption; edit mode wires the add tap instead.
        if (isReadOnly) {

            mRelativeLayoutUnselected.setVisibility(View.GONE);
            setUpMultiMediaSignatureLayout();
            disableEditText(mEditTextCaption);
        } else {
            setUpMultiMediaSignatureLayout();
            setUpCanvassClickListener();
        }
    }

    private void setUpMultiMediaSignatureLayout() {
        hideProgressAndDownloadAndCancelVisbility();
    }

    private void setUpCanvassClickListener() {
        mAddSignatureTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores this field's key and its fragment on the delegate, then starts
                // CanvasActivity for result with request code 10203 through that delegate.
                parentFieldFragment.getFieldDelegate().setCurrentFieldKey(modelSchemaProperty.getFieldCompositeKey());
                parentFieldFragment.getFieldDelegate().setFormFragment(parentFieldFragment);
                Intent intent = new Intent(getContext(), CanvasActivity.class);
                parentFieldFragment.getFieldDelegate().startActivityForResultWith(intent, 10203);

            }
        });
    }

    private void hideProgressAndDownloadAndCancelVisbility() {
        mDownloadProgressView.setVisibility(View.GONE);
    }

    public void commonInitializer() {
        // Inflates the layout with this view as root and binds the views to it; the render and
        // update methods dereference these bound fields.
        mlayoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mViewSignatureField = mlayoutInflater.inflate(R.layout.canvas_form_field, this);
        ButterKnife.bind(this, mViewSignatureField);
    }

    private void updateMediaAnswerInLayout(boolean isReadOnly) {
        if (mCanvasMediaAnswer == null) {
            return;
        }
        mRelativeLayoutSelected.setVisibility(View.VISIBLE);
        mRelativeLayoutUnselected.setVisibility(View.GONE);
        // Tags the root view with the answer currently shown.
        mViewSignatureField.setTag(mCanvasMediaAnswer);
        mCanvasMediaAnswer.setFormAnswerFieldKeyName(modelSchemaProperty.getFieldCompositeKey());
        mImageViewCanvass.setVisibility(View.VISIBLE);
        // Media registration and transfer need a form answer; without one, only the progress,
        // metadata and caption handling below runs.
        if (parentFieldFragment.getFieldDelegate().getFormAnswer() != null) {
            if (parentFieldFragment.getFieldDelegate().getMediaInterfaces() != null) {
                // The map is keyed by composite key, so rendering the same field again replaces
                // its entry instead of adding another; the media list is then rebuilt from all map
                // values to match.
                parentFieldFragment.getFieldDelegate().getMediaInterfaces().put(modelSchemaProperty.getFieldCompositeKey(), new BaseMediaObject(modelSchemaProperty.getFieldCompositeKey(), mCanvasMediaAnswer, parentFieldFragment.getFieldDelegate().getForm().getLocalisedName()));
                parentFieldFragment.getFieldDelegate().getMediaList().clear();
                parentFieldFragment.getFieldDelegate().getMediaList().addAll(parentFieldFragment.getFieldDelegate().getMediaInterfaces().values());
            }

            // The AnswerProvider reports availability using the same forceUploadMedia check and
            // supplies the delegate's current form answer.
            MediaTransferManager.getInstance().bindMediaSingle(parentFieldFragment.getFieldDelegate().getFormAnswer(), mCanvasMediaAnswer, mDownloadProgressView, mImageViewCanvass, parentFieldFragment.getFieldDelegate().getForm().getGroupId(),  null, parentFieldFragment.getFieldDelegate().getMediaList(), parentFieldFragment.getFieldDelegate().getFormAnswer().getAnswerId(), new MediaTransferManager.AnswerProvider() {
                @Override
                public boolean isAvailable() {
                    return forceUploadMedia();
                }

                @Override
                public ModelFormAnswer getSource() {
                    return parentFieldFragment.getFieldDelegate().getFormAnswer();
                }
            });

            // Upload starts at once only when forceUploadMedia holds, that is, in a real-time
            // audit for a local file that is neither uploaded nor uploading.
            if (forceUploadMedia()) {
                MediaTransferManager.getInstance().startUpload(mCanvasMediaAnswer, mDownloadProgressView, parentFieldFragment.getFieldDelegate().getFormAnswer());
            }

            if (forceDownloadMedia()) {
                MediaTransferManager.getInstance().retryDownload(mCanvasMediaAnswer, mDownloadProgressView, parentFieldFragment.getFieldDelegate().getFormAnswer());
            }
        }

        // A file already on the device hides the progress view, but an upload in progress shows it
        // again; the uploading check runs second, so it wins.
        if (MediaFileUtils.isExistingFile(mCanvasMediaAnswer.getLocalUri())) {
            mDownloadProgressView.setVisibility(View.GONE);
        }

        if (mCanvasMediaAnswer.isUploading()) {
            mDownloadProgressView.setVisibility(View.VISIBLE);
        }


        // Each editable render stamps the client time and, when available, the fragment's location
        // and address onto the answer in place; a null location or an empty address leaves the
        // earlier values.
        if (renderMode.equalsIgnoreCase("editable")) {
            mCanvasMediaAnswer.setClientTimestamp(System.currentTimeMillis());
            if(ObjectUtils.isNotNull(parentFieldFragment)) {
                Location location = parentFieldFragment.getLocation();
                if (ObjectUtils.isNotNull(location)) {
                    mCanvasMediaAnswer.setLatitude(location.getLatitude());
                    mCanvasMediaAnswer.setLongitude(location.getLongitude());
                }
                String currentAddress = parentFieldFragment.getCurrentAddress();
                if (ObjectUtils.isNotEmpty(currentAddress)) {
                    mCanvasMediaAnswer.setAddress(currentAddress);
                }
            }
        }

        // The caption is set before this call's watcher is attached, so the text restored here is
        // not sent through that watcher.
        setCaption(mCanvasMediaAnswer, isReadOnly);
        setListenerForCaption(mCanvasMediaAnswer);
    }

    @Override
    public MediaAnswer getMediaAnswer() {
        return mCanvasMediaAnswer;
    }


    private void setListenerForCaption(final MediaAnswer mediaAnswer) {

        mEditTextCaption.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Every text change, including a programmatic setText, is pushed to the subject;
                // debounce and distinctUntilChanged decide what reaches setValue.
                if (mediaAnswer != null) {
                    if (subject != null) {
                        subject.onNext(charSequence.toString());
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Read-only first clears and hides the caption, then shows it again if the answer has a
     * non-empty caption. Edit mode shows the box and clears stale text when the answer has no
     * caption. A null answer always hides it.
     */
    private void setCaption(MediaAnswer mediaAnswer, boolean isReadOnly) {
        if (ObjectUtils.isNotNull(mediaAnswer)) {
            if(isReadOnly){
                mEditTextCaption.setText("");
                mEditTextCaption.setVisibility(View.GONE);
            } else {
                mEditTextCaption.setVisibility(View.VISIBLE);
            }
            if (ObjectUtils.isNotNull(mediaAnswer.getCaption()) && ObjectUtils.isNotEmpty(mediaAnswer.getCaption())) {
                mEditTextCaption.setVisibility(View.VISIBLE);
                mEditTextCaption.setText(mediaAnswer.getCaption());
            } else if (!isReadOnly && mEditTextCaption.length() > 0) {
                mEditTextCaption.setText("");
            }
        } else {
            mEditTextCaption.setText("");
            mEditTextCaption.setVisibility(View.GONE);
        }

    }


    @Override
    public boolean isSameValue(Object oldValue, Object newValue) {
        // Two nulls match, while exactly one null differs.
        if (oldValue == null && newValue == null) {
            return true;
        } else if (oldValue == null || newValue == null) {
            return false;
        }

        // Map values are converted so both sides compare through MediaAnswer.equals; a value that
        // is neither a MediaAnswer nor a HashMap fails the cast.
        if (oldValue instanceof HashMap) {
            oldValue = ApplicationFile.getInstance().getObjectMapper().convertValue(oldValue, MediaAnswer.class);
        }
        if (newValue instanceof HashMap) {
            newValue = ApplicationFile.getInstance().getObjectMapper().convertValue(newValue, MediaAnswer.class);
        }
        return ((MediaAnswer) oldValue).equals((MediaAnswer) newValue);
    }

    @Override
    public String getName() {
        return this.parentFieldFragment.getFieldDelegate().getForm().getLocalisedName();
    }

    private void removeAnswer() {
        // Restores the placeholder drawable and removes any tint, so the empty state shows the
        // plain placeholder again.
        mImageViewCanvass.setImageDrawable(getContext().getResources().getDrawable(R.drawable.new_ic_camera));
        mEditTextCaption.setVisibility(View.GONE);
        mRelativeLayoutSelected.setVisibility(View.GONE);
        mRelativeLayoutUnselected.setVisibility(View.VISIBLE);
        mImageViewCanvass.setColorFilter(null);
        hideProgressAndDownloadAndCancelVisbility();
    }

    /**
     * True only in a real-time audit when the answer has a local URI but no remote URL and is
     * neither uploading nor marked uploaded. For example, a fresh drawing with a local URI and a
     * null url qualifies, but once uploading starts it no longer does.
     */
    private boolean forceUploadMedia() {

        return parentFieldFragment.isRealTimeAudit() && mCanvasMediaAnswer.getUrl() == null &&
                mCanvasMediaAnswer.getLocalUri() != null && !mCanvasMediaAnswer.isUploading() && !mCanvasMediaAnswer.getUploaded();


    }

    /**
     * Static and based on the raw value, so it validates either a MediaAnswer or its map form
     * without a field instance.
     */
    public static ValidationObject getValidationStatus(Object value, ModelSchemaProperty modelSchemaProperty) {
        Boolean isMandatory;
        ValidationObject validationObject = new ValidationObject();
        // An empty value is invalid only when mandatory, and the access matrix overrides the
        // schema flag when it sets one: schema required true with matrix false gives a valid
        // result.
        if (value == null || value.toString().isEmpty()) {
            isMandatory = (modelSchemaProperty.isRequiredField() != null && modelSchemaProperty.isRequiredField()) ? modelSchemaProperty.isRequiredField() : false;

            if (modelSchemaProperty.getAccessMatrix() != null && modelSchemaProperty.getAccessMatrix().isMandatory() != null) {
                isMandatory = modelSchemaProperty.getAccessMatrix().isMandatory();
            }

            if (isMandatory) {
                validationObject.setValid(false);
                validationObject.setValidationStatus(ApplicationFile.getInstance().getAppContext().getString(R.string.this_field_mandatory));

            } else {
                validationObject.setValid(true);
            }
            return validationObject;
        } else {
            MediaAnswer mediaAnswer = null;

            if (value instanceof MediaAnswer) {
                mediaAnswer = ((MediaAnswer) value);
            } else if (value instanceof HashMap) {
                mediaAnswer = ApplicationFile.getInstance().getObjectMapper().convertValue(value, MediaAnswer.class);
            }

            if (mediaAnswer != null) {
                // A value that names a local path or a remote URL while its local file is missing
                // is marked invalid and flagged for removal, with a message asking for a new
                // canvas.
                if (!mediaAnswer.isLocalUriExist() && (ObjectUtils.isNotNull(mediaAnswer.getLocalUriString()) || ObjectUtils.isNotBlank(mediaAnswer.getUrl()))) {
                    validationObject.setRemoveValue(true);
                    validationObject.setValid(false);
                    validationObject.setValidationStatus(ApplicationFile.getInstance().getAppContext().getString(R.string.added_canvas_might_not_be_available_on_your_device_try_to_add_a_new_canvas));

                    return validationObject;
                }
            }
            // Any other non-empty value passes, including types that are neither MediaAnswer nor
            // HashMap.
            validationObject.setValid(true);
            return validationObject;

        }
    }


}
