/*
 * Keeps one attached document as a MediaAnswer and shows it either as an empty "unselected" panel
 * or as a "selected" panel with the file's name, size and extension. The update methods take the
 * stored value, which may be a MediaAnswer or a map that is converted with Jackson, into
 * mMediaAnswerDocument. They then register it in the fragment delegate's media map and list and
 * hand it to MediaTransferManager for progress and upload. Caption typing flows from a TextWatcher
 * into a debounced PublishSubject, whose subscriber writes a copied answer back through setValue.
 * The picker button asks Dexter for storage permissions before it launches DocumentPicker, and the
 * static getValidationStatus checks a value without needing an instance.
 */
package com.callevik.android.ui.form.fields;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.FilePickerUtils.DocumentPicker;
import com.callevik.android.ValidationObject;
import com.callevik.android.helpers.MediaOpener;
import com.callevik.android.helpers.MediaTransferManager;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;
import com.callevik.android.ui.form.fields.parentfield.ParentFieldFragment;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.ui.media.BaseMediaObject;
import com.callevik.android.ui.media.GalleryInFullScreenActivity;
import com.callevik.android.utils.AppUtils;
import com.callevik.android.utils.FileUtils2;

import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implements BaseMediaInterface by exposing the form's localised name, the field's composite key
 * as its unique id, and the current answer.
 */
public class DocumentFormField extends FormField implements BaseMediaInterface {
    @BindView(R.id.edit_text_caption)
    EditText mEditTextCaption;

    /**
     * Root returned by inflate, which is this field itself because the layout is attached to it.
     * It stays null until commonInitializer runs, and both update methods use it as their "views
     * are ready" check.
     */
    View mViewDocumentField;

    @BindView(R.id.image_view_document)
    ImageView imageViewDocument;

    @BindView(R.id.download_progress_view)
    DownloadProgressView mDownloadProgressView;

    @BindView(R.id.relative_layout_selected)
    ConstraintLayout mRelativeLayoutSelected;

    @BindView(R.id.relative_layout_unselected)
    ConstraintLayout mRelativeLayoutUnselected;

    @BindView(R.id.upload_document_view)
    ImageView mUploadDocumentImage;
    @BindView(R.id.text_view_media_name)
    TextView mTextViewMediaName;
    @BindView(R.id.text_view_media_format)
    TextView mTextViewMediaFormat;

    private LayoutInflater mLayoutInflater;

    /**
     * Created as the object is built, before the constructor body runs, so addSubjectListener
     * always finds it non-null. It carries the full caption text after each edit.
     */
    private final PublishSubject<String> subject = PublishSubject.create();
    /**
     * The answer being shown, or null when no document is attached. The update methods set it and
     * removeAnswer clears it. It can be the very object returned by getValue().
     */
    private MediaAnswer mMediaAnswerDocument;

    public DocumentFormField(ModelSchemaProperty modelSchemaProperty, Object value, String uuid, ParentFieldFragment parentFieldFragment, Context context) {
        super(modelSchemaProperty, value, uuid, parentFieldFragment, context);

        // Subscribing here, before any views exist, means caption events pushed later by the
        // TextWatcher are already handled.
        addSubjectListener();
    }

    private void addSubjectListener() {
        if(subject == null)
            return;
        // Caption changes pushed into the subject are applied to a copy of the current answer
        subject.debounce(300, TimeUnit.MILLISECONDS).distinctUntilChanged().subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String caption) {
                // Debounce waits until 300 ms pass without a new caption, so typing "a", "ab",
                // "abc" quickly yields one event "abc", and distinctUntilChanged then drops an
                // event equal to the last one. The deep copy leaves mMediaAnswerDocument, which
                // may be the current value object itself, unchanged, and gives setValue a separate
                // object that carries the new caption.
                MediaAnswer mediaAnswer = FileUtils2.deepCopy(mMediaAnswerDocument, MediaAnswer.class);
                mediaAnswer.setCaption(caption);
                setValue(mediaAnswer);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // Any error ends this subscription under RxJava's rules, so caption edits after it
                // are no longer forwarded.
                throwable.printStackTrace();
            }
        });
    }

    public void commonInitializer() {
        mLayoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mViewDocumentField = mLayoutInflater.inflate(R.layout.tab_form_document_field, this);
        ButterKnife.bind(this, mViewDocumentField);
    }

    @Override
    public boolean isSameValue(Object o1, Object o2) {
        // Two nulls count as equal and a single null as different. Maps are converted to
        // MediaAnswer so that a map and an object with the same content compare equal through
        // MediaAnswer.equals. Any other type fails the cast with a ClassCastException.
        if(o1 == null && o2 == null)
            return true;
        if(o1 != null && o2 != null) {
            MediaAnswer obj1;
            MediaAnswer obj2;
            if(o1 instanceof HashMap)
                obj1 = ApplicationFile.getInstance().getObjectMapper().convertValue(o1, MediaAnswer.class);
            else
                obj1 = (MediaAnswer)o1;
            if(o2 instanceof HashMap)
                obj2 = ApplicationFile.getInstance().getObjectMapper().convertValue(o2, MediaAnswer.class);
            else
                obj2 = (MediaAnswer)o2;

            return obj1.equals(obj2);
        }
        return false;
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
    public void renderWithRespectToMode(boolean isReadOnly) {
        // Both branches hide the progress view first. Read-only mode only disables the caption.
        // Edit mode may hide the picker, wires its click handler and attaches the caption watcher.
        if(isReadOnly){
            //Common Stuff
            setupMultiMediaFileLayout(modelSchemaProperty);

            // Disabling Caption Edit-Text

            disableEditText(mEditTextCaption);
        } else {
            //Common Stuff
            setupMultiMediaFileLayout(modelSchemaProperty);

            //Handle FilePicker Visibility
            if(getRenderMode().equals("editable")) {
                // isDisableFilepicker returns a Boolean, so the null check comes before unboxing
                // to avoid a NullPointerException.
                if(modelSchemaProperty.isDisableFilepicker() != null && modelSchemaProperty.isDisableFilepicker()) {
                    mUploadDocumentImage.setVisibility(GONE);
                }
            }

            //Handle Listener for FilePicker
            if(mUploadDocumentImage != null) {
                // The listener is attached even when the picker image has just been hidden, and
                // clicks only reach it while the image is visible.
                mUploadDocumentImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setListenerForFilePicker();
                    }
                });
            }

            //Handle addition of Text watcher on the caption(EditText).
            if(mEditTextCaption != null) {
                setListenerForCaption();
            }
        }
    }

    private void disableEditText(EditText editText) {
        editText.setEnabled(false);
        editText.setClickable(false);
    }

    /**
     * Stores this field's composite key as the delegate's current field key before the
     * asynchronous permission check and picker launch begin.
     */
    private void setListenerForFilePicker() {
        AppUtils.ObjectUtils.isEqual(getRenderMode(), "editable");

        parentFieldFragment.getFieldDelegate().setCurrentFieldKey(modelSchemaProperty.getFieldCompositeKey());

        // Skips the request while Dexter already has one in progress, so a second tap does not
        // start a parallel permission request.
        if(AppUtils.ObjectUtils.isFalse(Dexter.isRequestOngoing())) {
            Dexter.checkPermissions(new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
                    // The picker opens only when every requested permission is granted. A denial
                    // simply returns.
                    if (report.areAllPermissionsGranted()) {
                        List<String> list = new ArrayList<>();
                        try {
                            String json = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(modelSchemaProperty);
                        } catch (JsonProcessingException e) {
                            e.printStackTrace();
                        }
                        // The context must be an Activity here, or the cast throws a
                        // ClassCastException.
                        DocumentPicker.launch((Activity)getContext());
                    }
                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                    // Continues straight to the system permission dialog without showing any
                    // custom rationale.
                    token.continuePermissionRequest();
                }
            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * True only in a real-time audit when the document has a local URI, no remote URL, and is
     * neither uploading nor uploaded. For example, url null, localUri set, uploading false,
     * uploaded false gives true, and a non-null url gives false. It expects mMediaAnswerDocument
     * to be non-null.
     */
    private boolean forceUploadMedia() {
        return parentFieldFragment.isRealTimeAudit()
                && mMediaAnswerDocument.getUrl() == null
                && mMediaAnswerDocument.getLocalUri() != null
                && !mMediaAnswerDocument.isUploading() && !mMediaAnswerDocument.getUploaded();
    }

    private boolean forceDownloadMedia() {
        return false;
    }

    @Override
    public void updateFormFieldInEditMode() {
        // A map value is converted into a new MediaAnswer, so only a value that already is a
        // MediaAnswer is shared with the stored value.
        if(mViewDocumentField != null && getValue() != null) {
            if (getValue() instanceof MediaAnswer) {
                mMediaAnswerDocument = (MediaAnswer) getValue();
            } else {
                mMediaAnswerDocument = ApplicationFile.getInstance().getObjectMapper().convertValue(getValue(), MediaAnswer.class);
            }
            updateMediaAnswerInLayout(false);
        }

        // A null value resets the views to the empty state.
        if(mViewDocumentField != null && getValue() == null){
            removeAnswer();
        }
    }

    @Override
    public void updateFormFieldInReadOnlyMode() {

        if(mViewDocumentField != null && getValue() != null) {
            if (getValue() instanceof MediaAnswer) {
                mMediaAnswerDocument = (MediaAnswer) getValue();
            } else {
                mMediaAnswerDocument = ApplicationFile.getInstance().getObjectMapper().convertValue(getValue(), MediaAnswer.class);
            }
            // Same flow as edit mode, except that the layout is updated in read-only form, which
            // hides the caption unless the answer carries one.
            updateMediaAnswerInLayout(true);
        }

        if(mViewDocumentField != null && getValue() == null) {
            removeAnswer();
        }
    }

    /**
     * Clears the answer and removes this field's entry from the delegate's media map. It then
     * rebuilds the shared media list from the map values so the list stays in step with the map.
     * The open-on-click listener is detached only when an entry existed. The image, texts and
     * colour filter are reset, and passing the now-null answer shows the unselected panel and
     * hides the caption.
     */
    private void removeAnswer() {
        mMediaAnswerDocument = null;
        if(AppUtils.ObjectUtils.isNotNull(parentFieldFragment.getFieldDelegate().getMediaInterfaces()) && parentFieldFragment.getFieldDelegate().getMediaInterfaces().containsKey(modelSchemaProperty.getFieldCompositeKey())){
            parentFieldFragment.getFieldDelegate().getMediaInterfaces().remove(modelSchemaProperty.getFieldCompositeKey());
            parentFieldFragment.getFieldDelegate().getMediaList().clear();
            parentFieldFragment.getFieldDelegate().getMediaList().addAll(parentFieldFragment.getFieldDelegate().getMediaInterfaces().values());
            imageViewDocument.setOnClickListener(null);
        }

        imageViewDocument.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_file));
        mTextViewMediaName.setText(R.string.name);
        mTextViewMediaFormat.setText(getContext().getString(R.string.media_information));

        imageViewDocument.setColorFilter(null);

        handleImageViewSize(mMediaAnswerDocument, false);
        hideProgressAndDownloadAndCancelVisbility();
    }

    /**
     * The order is: tag the answer with the field key, show its details, switch panels and
     * caption, set the open handler, register it and bind transfers when a form answer exists, set
     * progress visibility, then stamp time and place in editable mode.
     */
    private void updateMediaAnswerInLayout(boolean isReadOnly) {
        if(mMediaAnswerDocument != null) {
            mMediaAnswerDocument.setFormAnswerFieldKeyName(modelSchemaProperty.getFieldCompositeKey());
            AppUtils.ObjectUtils.isEqual(getRenderMode(), "editable");

            setMediaInformation(mMediaAnswerDocument);

            handleImageViewSize(mMediaAnswerDocument, isReadOnly);

            //OnClick will open the media in full screen
            setClickListenerForOpen(mMediaAnswerDocument);

            // Registration and transfer binding need the delegate's form answer, since
            // bindMediaSingle takes its answer id.
            if(parentFieldFragment.getFieldDelegate().getFormAnswer() != null) {
                parentFieldFragment.getFieldDelegate().getMediaInterfaces().put(modelSchemaProperty.getFieldCompositeKey(), new BaseMediaObject(modelSchemaProperty.getFieldCompositeKey(), mMediaAnswerDocument, parentFieldFragment.getFieldDelegate().getForm().getLocalisedName()));
                // Clearing and refilling keeps the same list instance, which was obtained from the
                // delegate, and leaves one entry per field key.
                parentFieldFragment.getFieldDelegate().getMediaList().clear();
                parentFieldFragment.getFieldDelegate().getMediaList().addAll(parentFieldFragment.getFieldDelegate().getMediaInterfaces().values());

                MediaTransferManager.getInstance().bindMediaSingle(parentFieldFragment.getFieldDelegate().getFormAnswer(), mMediaAnswerDocument, mDownloadProgressView, imageViewDocument, parentFieldFragment.getFieldDelegate().getForm().getGroupId(), null,
                        parentFieldFragment.getFieldDelegate().getMediaList(), parentFieldFragment.getFieldDelegate().getFormAnswer().getAnswerId(),
                        new MediaTransferManager.AnswerProvider() {
                            @Override
                            public boolean isAvailable() {
                                return forceUploadMedia();
                            }

                            @Override
                            public ModelFormAnswer getSource() {
                                return parentFieldFragment.getFieldDelegate().getFormAnswer();
                            }
                        });

                // Starts the upload directly when the real-time audit conditions hold.
                if(forceUploadMedia()) {
                    MediaTransferManager.getInstance().startUpload(mMediaAnswerDocument, mDownloadProgressView, parentFieldFragment.getFieldDelegate().getFormAnswer());
                }

                if(forceDownloadMedia()) {
                    MediaTransferManager.getInstance().retryDownload(mMediaAnswerDocument, mDownloadProgressView, parentFieldFragment.getFieldDelegate().getFormAnswer());
                }
            }
            //Handling visibility of correct download and cancel button
            if(mMediaAnswerDocument.getLocalUri() != null)
                mDownloadProgressView.setVisibility(GONE);
            // The progress view is hidden when a local URI is set or the local file exists. The
            // later isUploading check runs last and can show it again, so localUri set with
            // uploading true ends VISIBLE.
            if(MediaOpener.isExistingFile(mMediaAnswerDocument.getLocalUri())) {
                mDownloadProgressView.setVisibility(GONE);
            }
            if(getRenderMode().equals("editable")) {
                // In editable mode every layout update restamps the client time with the current
                // millis. When the fragment supplies them, it also sets latitude, longitude and a
                // non-empty address, so redisplaying the field refreshes these values.
                mMediaAnswerDocument.setClientTimestamp(System.currentTimeMillis());
                if(AppUtils.ObjectUtils.isNotNull(parentFieldFragment)) {
                    Location location = parentFieldFragment.getLocation();
                    if(AppUtils.ObjectUtils.isNotNull(location)) {
                        mMediaAnswerDocument.setLatitude(location.getLatitude());
                        mMediaAnswerDocument.setLongitude(location.getLongitude());
                    }
                    String address = parentFieldFragment.getCurrentAddress();
                    if(AppUtils.ObjectUtils.isNotEmpty(address)) {
                        mMediaAnswerDocument.setAddress(address);
                    }
                }
            }
            if(mMediaAnswerDocument.isUploading())
                mDownloadProgressView.setVisibility(VISIBLE);
        }
    }

    /**
     * The answer is captured when the listener is set, and a null answer shows a toast instead. On
     * click the answer is registered again, even without a form answer. The view gets the
     * "imageMain" transition name before the full-screen gallery starts, and the gallery receives
     * the answer id or null.
     */
    private void setClickListenerForOpen(MediaAnswer mediaAnswer) {
        imageViewDocument.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mediaAnswer != null) {
                    parentFieldFragment.getFieldDelegate().getMediaInterfaces().put(modelSchemaProperty.getFieldCompositeKey(), new BaseMediaObject(modelSchemaProperty.getFieldCompositeKey(), mediaAnswer,
                            parentFieldFragment.getFieldDelegate().getForm().getLocalisedName()));
                    parentFieldFragment.getFieldDelegate().getMediaList().clear();
                    parentFieldFragment.getFieldDelegate().getMediaList().addAll(parentFieldFragment.getFieldDelegate().getMediaInterfaces().values());

                    imageViewDocument.setTransitionName("imageMain");
                    GalleryInFullScreenActivity
                            .start(mediaAnswer, parentFieldFragment.getFieldDelegate().getForm().getGroupId(), null,
                                    parentFieldFragment.getFieldDelegate().getMediaList(),
                                    parentFieldFragment.getFieldDelegate().getFormAnswer() != null ? parentFieldFragment.getFieldDelegate().getFormAnswer().getAnswerId() : null,
                                    imageViewDocument);
                } else {
                    Toast.makeText(getContext(), R.string.media_not_downloaded, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void setMediaInformation(MediaAnswer mediaAnswer) {
        // Updates the labels only when both name and display size are non-null, and otherwise
        // leaves the previous texts. For name "report.pdf" and size "1.2 MB", and if getExtension
        // returns "pdf", the format line reads "1.2 MB", the bullet string, then "PDF".
        if(AppUtils.ObjectUtils.isNotNull(mediaAnswer.getName()) && AppUtils.ObjectUtils.isNotNull(mediaAnswer.getDisplaySize())) {
            mTextViewMediaName.setText(mediaAnswer.getName());
            mTextViewMediaFormat.setText(mediaAnswer.getDisplaySize() + " " + getContext().getString(R.string.bullet) + " " + MediaOpener.getExtension(mediaAnswer.getName()).toUpperCase());
        }
    }

    /**
     * Shows the selected panel when there is an answer and the unselected panel when there is
     * none, then updates the caption to match.
     */
    private void handleImageViewSize(MediaAnswer mediaAnswer, boolean isReadOnly) {
        if(AppUtils.ObjectUtils.isNotNull(mediaAnswer)) {
            mRelativeLayoutUnselected.setVisibility(GONE);
            mRelativeLayoutSelected.setVisibility(VISIBLE);
        } else {
            mRelativeLayoutUnselected.setVisibility(VISIBLE);
            mRelativeLayoutSelected.setVisibility(GONE);
        }
        setCaption(mediaAnswer, isReadOnly);
    }

    /**
     * Only hides the progress view.
     */
    private void hideProgressAndDownloadAndCancelVisbility() {
        mDownloadProgressView.setVisibility(GONE);
    }

    /**
     * Only hides the progress view, and it ignores the property passed in.
     */
    private void setupMultiMediaFileLayout(ModelSchemaProperty modelSchemaProperty) {
        hideProgressAndDownloadAndCancelVisbility();
    }

    /**
     * With an answer in read-only mode, the caption is cleared and hidden, then shown again only
     * if the answer has a non-empty caption. In edit mode it stays visible, takes a non-empty
     * caption, and is emptied when the answer has none. With no answer it is cleared and hidden.
     * While the caption watcher is attached, each setText here also fires it.
     */
    private void setCaption(MediaAnswer mediaAnswer, boolean isReadOnly) {
        if(AppUtils.ObjectUtils.isNotNull(mediaAnswer)) {
            if(isReadOnly) {
                mEditTextCaption.setText("");
                mEditTextCaption.setVisibility(GONE);
            } else {
                mEditTextCaption.setVisibility(VISIBLE);
            }
            if (AppUtils.ObjectUtils.isNotNull(mediaAnswer.getCaption()) && AppUtils.ObjectUtils.isNotEmpty(mediaAnswer.getCaption())) {
                mEditTextCaption.setVisibility(VISIBLE);
                mEditTextCaption.setText(mediaAnswer.getCaption());
            } else if (!isReadOnly && mEditTextCaption.length() > 0) {
                mEditTextCaption.setText("");
            }
        } else {
            mEditTextCaption.setText("");
            mEditTextCaption.setVisibility(GONE);
        }
    }

    private void setListenerForCaption() {
        mEditTextCaption.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Caption text is forwarded only while an answer exists, so typing in the empty
                // state changes no value.
                if (mMediaAnswerDocument != null) {
                    if (subject != null) {
                        subject.onNext(s.toString());
                    }
                }
            }
        });
    }

    @Override
    public String getName() {
        return parentFieldFragment.getFieldDelegate().getForm().getLocalisedName();
    }

    @Override
    public String getUniqueId() {
        return modelSchemaProperty.getFieldCompositeKey();
    }

    @Override
    public MediaAnswer getMediaAnswer() {
        return mMediaAnswerDocument;
    }

    /**
     * Handles an empty value (null or an empty toString) and a filled value separately, and it can
     * be called without a field instance.
     */
    public static ValidationObject getValidationStatus(Object value, ModelSchemaProperty modelSchemaProperty) {
        ValidationObject validationObject = new ValidationObject();
        if(value == null || value.toString().isEmpty()) {
            boolean isMandatoryField = false;
            // The required flag sets mandatory, and a non-null access-matrix value then overrides
            // it either way. For example, required true with matrix mandatory false is valid when
            // empty, and required false with matrix true is invalid.
            if(modelSchemaProperty.isRequiredField() != null && modelSchemaProperty.isRequiredField())
                isMandatoryField = modelSchemaProperty.isRequiredField();
            if(modelSchemaProperty.getAccessMatrix() != null && modelSchemaProperty.getAccessMatrix().isMandatory() != null)
                isMandatoryField = modelSchemaProperty.getAccessMatrix().isMandatory();
            if(isMandatoryField) {
                validationObject.setValid(false);
                validationObject.setValidationStatus(ApplicationFile.getInstance().getAppContext().getString(R.string.this_field_mandatory));
            } else {
                validationObject.setValid(true);
            }
        } else {
            MediaAnswer mediaAnswer = null;
            if(value instanceof MediaAnswer)
                mediaAnswer = (MediaAnswer)value;
            else if(value instanceof HashMap) {
                mediaAnswer = ApplicationFile.getInstance().getObjectMapper().convertValue(value, MediaAnswer.class);
            }
            // A value that is neither a MediaAnswer nor a HashMap leaves mediaAnswer null and
            // passes. For a missing local file, a non-null local URI string makes it invalid even
            // when a URL exists. With no local URI string, only an empty URL makes it invalid.
            // Invalid results also ask for the value to be removed.
            if(mediaAnswer != null && !mediaAnswer.isLocalUriExist() && (AppUtils.ObjectUtils.isNotNull(mediaAnswer.getLocalUriString()) || AppUtils.ObjectUtils.isEmpty(mediaAnswer.getUrl()))) {
                validationObject.setRemoveValue(true);
                validationObject.setValid(false);
                validationObject.setValidationStatus(ApplicationFile.getInstance().getAppContext().getString(R.string.added_document_might_not_be_available_on_your_device_try_to_add_a_new_document));
            } else {
                validationObject.setValid(true);
            }
        }
        return validationObject;
    }
}
