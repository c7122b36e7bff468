/*
 * Renders one video answer of a dynamic form: the user records or picks a video, sees its
 * thumbnail, name and size, opens it full screen and may add a caption. After an initialize method
 * inflates and binds the layout, the update methods read the value and turn a map into a
 * MediaAnswer with the shared ObjectMapper. They pass it to updateMediaAnswerInLayout, which
 * registers it in the delegate's media map and list, hands it to MediaTransferManager and redraws;
 * a null value goes through removeAnswer. Caption edits pass through a debounced PublishSubject
 * that stores a captioned copy of the answer as the value.
 */
package com.callevik.android.ui.form.fields;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Build;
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
import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.FilePickerUtils.EasyImage;
import com.callevik.android.ValidationObject;
import com.callevik.android.helpers.MediaFileUtils;
import com.callevik.android.helpers.MediaTransferManager;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.form.fields.parentfield.ParentFieldFragment;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.ui.media.BaseMediaObject;
import com.callevik.android.ui.media.GalleryInFullScreenActivity;
import com.callevik.android.utils.AppUtils.ObjectUtils;
import com.callevik.android.utils.FileUtils2;
import com.callevik.android.widgets.RoundedCorners.RoundedOutlineProvider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * Keeps the current answer in mMediaAnswerVideo, which is null while no video is set; the caption
 * watcher, the upload check, the transfer callbacks and getMediaAnswer all read it, and
 * removeAnswer resets it.
 */
public class VideoFormField extends FormField implements BaseMediaInterface {

    /**
     * layout inflater
     */
    private LayoutInflater mLayoutInflater;

    /**
     * View of the Video Form Field
     */
    View mViewVideoField;

    /**
     * Current video answer of this field
     */
    private MediaAnswer mMediaAnswerVideo;

    /**
     * The bound views below are null until commonInitializer runs ButterKnife.bind, so any method
     * that touches them must run after an initialize method.
     */
    @BindView(R.id.edit_text_caption)
    EditText mEditTextCaption;

    @BindView(R.id.image_view_play_video)
    ImageView mImageViewPlayVideo;

    @BindView(R.id.image_view_thumb_image)
    ImageView mImageViewVideo;

    @BindView(R.id.relative_layout_selected)
    ConstraintLayout mRelativeLayoutSelected;

    @BindView(R.id.relative_layout_unselected)
    ConstraintLayout mRelativeLayoutUnselected;

    /**
     * The camera and gallery images are the click targets that start a recording or a pick; the
     * text views next to them are relabelled or hidden when the file picker is disabled.
     */
    @BindView(R.id.record_from_camera_view)
    ImageView mRecordFromCameraImage;

    @BindView(R.id.upload_from_gallery_view)
    ImageView mUploadFromGalleryImage;

    /**
     * Hidden at setup by hideProgressAndDownloadAndCancelVisbility and shown again while the
     * answer is uploading; MediaTransferManager also receives it.
     */
    @BindView(R.id.download_progress_view)
    DownloadProgressView mDownloadProgressView;

    @BindView(R.id.text_view_media_name)
    TextView mTextViewMediaName;

    @BindView(R.id.text_view_media_format)
    TextView mTextViewMediaFormat;

    @BindView(R.id.orTextView)
    TextView orTextView;

    @BindView(R.id.recordFromCameraTextView)
    TextView recordFromCameraTextView;

    /**
     * Carries caption keystrokes; it is already assigned when addSubjectListener runs in the
     * constructor, since field initializers run right after the super constructor returns.
     */
    private final PublishSubject<String> subject = PublishSubject.create();

    /**
     * Subscribes the caption stream once per field instance, so captions typed later in edit mode
     * reach setValue.
     */
    public VideoFormField(ModelSchemaProperty modelSchemaProperty, Object answer, String renderMode, ParentFieldFragment parentFieldFragment, Context context) {
        super(modelSchemaProperty, answer, renderMode, parentFieldFragment, context);
        addSubjectListener();
    }

    /**
     * Validates the given answer against the field's constraints
     *
     * @return Returns the ValidationStatus
     */
    public static ValidationObject getValidationStatus(Object mObject, ModelSchemaProperty mModelSchemaProperty) {

        ValidationObject mValidationObject = new ValidationObject();
        MediaAnswer mMediaAnswer = null;

        // A null value, or one whose toString is empty such as an empty String, counts as no
        // answer and is judged only by the mandatory rules.
        if (mObject == null || mObject.toString().isEmpty()) {


            Boolean mIsMandatoryRequired = false;
            // A required flag of null or false leaves the field optional at this point.
            if (mModelSchemaProperty.isRequiredField() != null && mModelSchemaProperty.isRequiredField()) {
                mIsMandatoryRequired = mModelSchemaProperty.isRequiredField();
            }

            // Any non-null mandatory flag of the access matrix overrides the required flag in both
            // directions: required true with a matrix flag of false gives a valid empty answer,
            // and required false with a matrix flag of true gives the mandatory message.
            if (mModelSchemaProperty.getAccessMatrix() != null && mModelSchemaProperty.getAccessMatrix().isMandatory() != null)
                mIsMandatoryRequired = mModelSchemaProperty.getAccessMatrix().isMandatory();

            if (mIsMandatoryRequired) {
                mValidationObject.setValid(false);
                mValidationObject.setValidationStatus(ApplicationFile.getInstance().getAppContext().getString(R.string.this_field_mandatory));
            } else {
                mValidationObject.setValid(true);
            }

        } else {

            // Only MediaAnswer and HashMap values are examined; a value of any other type leaves
            // mMediaAnswer null and passes as valid.
            if (mObject instanceof MediaAnswer) {
                mMediaAnswer = (MediaAnswer) mObject;
            } else if (mObject instanceof HashMap) {
                mMediaAnswer = ApplicationFile.getInstance().getObjectMapper().convertValue(mObject, MediaAnswer.class);
            }
            // An answer whose local file is reported missing is rejected and flagged through
            // setRemoveValue when it still has a local uri string or has no url; for example a
            // missing local file with a url and no local uri string stays valid.
            if (mMediaAnswer != null && !mMediaAnswer.isLocalUriExist()) {
                if (ObjectUtils.isNotNull(mMediaAnswer.getLocalUriString()) || ObjectUtils.isEmpty(mMediaAnswer.getUrl())) {
                    mValidationObject.setRemoveValue(true);
                    mValidationObject.setValid(false);
                    mValidationObject.setValidationStatus(ApplicationFile.getInstance().getAppContext().getString(R.string.added_video_might_not_be_available_on_your_device_try_to_add_a_new_video));
                } else {
                    mValidationObject.setValid(true);
                }
            } else {
                mValidationObject.setValid(true);
            }

        }



        return mValidationObject;
    }

    /**
     * Initializes the field in editable mode
     */
    @Override
    public void initializeFormFieldInEditMode() {
        // Binding must come before rendering, since renderWithRespectToMode uses the bound views.
        commonInitializer();
        renderWithRespectToMode(false);
    }

    /**
     * Initializes the field in read only mode
     */
    @Override
    public void initializeFormFieldInReadOnlyMode() {
        commonInitializer();
        renderWithRespectToMode(true);
    }

    /**
     * Updates a FormField rendered in editable mode.
     */
    @Override
    public void updateFormFieldInEditMode() {
        // Does nothing before the layout is inflated; afterwards a MediaAnswer value is used as is
        // and any other non-null value is converted by the shared ObjectMapper into a new
        // MediaAnswer.
        if (mViewVideoField != null && getValue() != null) {
            if (getValue() instanceof MediaAnswer) {
                mMediaAnswerVideo = (MediaAnswer) getValue();
            } else {
                mMediaAnswerVideo = ApplicationFile.getInstance().getObjectMapper().convertValue(getValue(), MediaAnswer.class);
            }

            // false keeps the caption box visible in setCaption.
            updateMediaAnswerInLayout(false);

        }
        // A cleared value resets the layout and removes this field's entry from the form's media
        // collections.
        if (mViewVideoField != null && getValue() == null) {
            removeAnswer();
        }
    }

    /**
     * Updates a FormField rendered in  Read Only mode.
     */
    @Override
    public void updateFormFieldInReadOnlyMode() {
        if (mViewVideoField != null && getValue() != null) {


            if (getValue() instanceof MediaAnswer) {
                mMediaAnswerVideo = (MediaAnswer) getValue();
            } else {
                mMediaAnswerVideo = ApplicationFile.getInstance().getObjectMapper().convertValue(getValue(), MediaAnswer.class);
            }
            updateMediaAnswerInLayout(true);
            // Read-only updates apply the same file-picker restriction as edit mode, hiding the
            // gallery option and relabelling the camera text.
            if (modelSchemaProperty.isDisableFilepicker() != null && modelSchemaProperty.isDisableFilepicker()) {
                mUploadFromGalleryImage.setVisibility(View.GONE);
                orTextView.setVisibility(View.GONE);
                recordFromCameraTextView.setText(R.string.camera_only_video_upload_allowed);
            }
        }
        if (mViewVideoField != null && getValue() == null) {
            removeAnswer();
        }

    }

    /**
     * Re-renders a FormField based upon the change in the Mode
     *
     * @param isReadOnlyMode The boolean to check render mode
     */
    @Override
    public void renderWithRespectToMode(boolean isReadOnlyMode) {
        // Both branches reset the progress view and the thumbnail outline first; only edit mode
        // attaches listeners.
        if (isReadOnlyMode) {
            setUpMultiMediaVideoField(modelSchemaProperty);
            setUpVideoImageCardView();
            disableEditText(mEditTextCaption);
        } else {
            setUpMultiMediaVideoField(modelSchemaProperty);
            setUpVideoImageCardView();
            // The caption watcher is added only in edit mode, so read-only captions never reach
            // the subject.
            if (mEditTextCaption != null) {
                setListenerForCaption();
            }
            // With the file picker disabled the gallery image gets no click listener, leaving
            // camera recording as the only way to add a video.
            if (modelSchemaProperty.isDisableFilepicker() != null && modelSchemaProperty.isDisableFilepicker()) {
                mUploadFromGalleryImage.setVisibility(View.GONE);
                orTextView.setVisibility(View.GONE);
                recordFromCameraTextView.setText(R.string.camera_only_video_upload_allowed);
            } else if (mUploadFromGalleryImage != null) {
                setListenerForVideoSelection(false, true, mUploadFromGalleryImage);
            }
            // The camera listener is attached in edit mode whether or not the file picker is
            // disabled.
            if (recordFromCameraTextView != null) {
                setListenerForVideoSelection(true, false, mRecordFromCameraImage);
            }
        }
    }

    /**
     * Read-only mode keeps the caption visible for display but stops it from being edited or
     * tapped.
     */
    private void disableEditText(EditText editText) {
        editText.setEnabled(false);
        editText.setClickable(false);
    }

    /**
     * Inflates the layout and binds its views; used both in
     * edit mode and in read only mode
     */
    public void commonInitializer() {
        // Inflating with this as the root attaches the video layout to this view, so the returned
        // view, used for binding, is this field itself.
        mLayoutInflater = (LayoutInflater) getContext().getSystemService(
                Activity.LAYOUT_INFLATER_SERVICE);

        mViewVideoField = mLayoutInflater.inflate(R.layout.tab_form_video_editmode, this);
        // ButterKnife.bind finds VideoFormField_ViewBinding and fills every @BindView field; an id
        // missing from the layout throws here.
        ButterKnife.bind(this, mViewVideoField);

    }

    /**
     * Returns the same object that updateMediaAnswerInLayout passes to BaseMediaObject, or null
     * when no video is set.
     */
    @Override
    public MediaAnswer getMediaAnswer() {
        return mMediaAnswerVideo;
    }

    /**
     * Uses the localised name of the whole form, not of this field, matching the name stored with
     * this field's BaseMediaObject.
     */
    @Override
    public String getName() {
        return parentFieldFragment.getFieldDelegate().getForm().getLocalisedName();
    }

    /**
     * The composite key also keys this field's entry in the delegate's media map and is set on the
     * answer as its field key name.
     */
    @Override
    public String getUniqueId() {
        return modelSchemaProperty.getFieldCompositeKey();
    }

    /**
     * Hides the progress view and, in read only mode, the selection layout
     *
     * @param mModelSchemaProperty The field in consideration
     */
    private void setUpMultiMediaVideoField(ModelSchemaProperty mModelSchemaProperty) {
        // Progress starts hidden; updateMediaAnswerInLayout shows it again for an uploading
        // answer.
        hideProgressAndDownloadAndCancelVisbility();
        // Read-only fields hide the unselected layout at setup; a later handleImageViewSize call
        // with no answer makes it visible again.
        if (getRenderMode().equals("read_only")) {
            mRelativeLayoutUnselected.setVisibility(GONE);
        }
    }

    /**
     * Clips the video thumbnail to a rounded outline
     */
    private void setUpVideoImageCardView() {
        // View outlines and clipping to them need API 21, so older devices show the thumbnail
        // unclipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mImageViewVideo.setOutlineProvider(new RoundedOutlineProvider(0, 4, 0));
            mImageViewVideo.setClipToOutline(true);
        }
    }

    /**
     * Whether the local video should be uploaded right away
     */
    private boolean forceUploadMedia() {
        // True only in a real-time audit for an answer with a local uri and no url that is neither
        // uploading nor marked uploaded; it reads mMediaAnswerVideo, so an answer must be set when
        // it is called.
        return parentFieldFragment.isRealTimeAudit()
                && mMediaAnswerVideo.getUrl() == null
                && mMediaAnswerVideo.getLocalUri() != null
                && !mMediaAnswerVideo.isUploading()
                && !mMediaAnswerVideo.getUploaded();
    }

    private boolean forceDownloadMedia() {
        return false;
    }

    /**
     * hide the download progress view
     */
    private void hideProgressAndDownloadAndCancelVisbility() {
        mDownloadProgressView.setVisibility(GONE);
    }

    /**
     * Removes the answer of this field, drops it from the
     * media collections of the form and resets the UI
     */
    private void removeAnswer() {

        // Cleared first so handleImageViewSize below sees no answer, shows the unselected layout
        // and empties and hides the caption.
        mMediaAnswerVideo = null;
        // The media map and list are touched only when this field has an entry; the list is then
        // rebuilt from the remaining map values so the full screen gallery no longer offers this
        // video.
        if (ObjectUtils.isNotNull(parentFieldFragment.getFieldDelegate().getMediaInterfaces()) && parentFieldFragment.getFieldDelegate().getMediaInterfaces().containsKey(modelSchemaProperty.getFieldCompositeKey())) {
        parentFieldFragment.getFieldDelegate().getMediaInterfaces().remove(modelSchemaProperty.getFieldCompositeKey());
            parentFieldFragment.getFieldDelegate().getMediaList().clear();
            parentFieldFragment.getFieldDelegate().getMediaList().addAll(parentFieldFragment.getFieldDelegate().getMediaInterfaces().values());
            // The thumbnail's click listener is removed only inside this branch.
            mImageViewVideo.setOnClickListener(null);

        }

        // Puts back the placeholder icon and the default name and media information texts.
        mImageViewVideo.setImageDrawable(getContext().getResources().getDrawable(R.drawable.new_ic_video));

        mTextViewMediaName.setText(R.string.name);
        mTextViewMediaFormat.setText(getContext().getString(R.string.media_information));


        mImageViewPlayVideo.setVisibility(GONE);
        handleImageViewSize(mMediaAnswerVideo, false);

        // Removes any color filter left on the thumbnail.
        mImageViewVideo.setColorFilter(null);
        hideProgressAndDownloadAndCancelVisbility();

    }

    /**
     * Shows or hides the caption edit text and fills it
     * with the caption of the media answer
     *
     * @param mMediaAnswer
     * @param mIsReadOnly
     */
    private void setCaption(MediaAnswer mMediaAnswer, boolean mIsReadOnly) {
        // With an answer, edit mode always shows the caption box while read-only mode first
        // empties and hides it, then shows it again only for a non-empty caption; without an
        // answer the box is emptied and hidden.
        if (ObjectUtils.isNotNull(mMediaAnswer)) {
            if (mIsReadOnly) {
                mEditTextCaption.setText("");
                mEditTextCaption.setVisibility(GONE);
            } else {
                mEditTextCaption.setVisibility(View.VISIBLE);
            }
            if (ObjectUtils.isNotNull(mMediaAnswer.getCaption()) && ObjectUtils.isNotEmpty(mMediaAnswer.getCaption())) {
                mEditTextCaption.setVisibility(View.VISIBLE);
                // In edit mode this setText also fires the caption TextWatcher, which feeds the
                // subject when mMediaAnswerVideo is set.
                mEditTextCaption.setText(mMediaAnswer.getCaption());
            } else if (!mIsReadOnly && mEditTextCaption.length() > 0) {
                mEditTextCaption.setText("");
            }
        } else {
            mEditTextCaption.setText("");
            mEditTextCaption.setVisibility(GONE);
        }
    }

    /**
     * Sets listener when user click play button
     * Opens the full screen gallery with the form's media
     *
     * @param mMediaAnswer
     */
    private void setClickListenerForPlay(final MediaAnswer mMediaAnswer) {

        // The listener captures the answer passed in rather than reading the field, so it keeps
        // opening that answer until it is replaced.
        mImageViewVideo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMediaAnswer != null) {


                    // The media list is rebuilt from the map right before opening, so the gallery
                    // gets every media field currently registered on the form.
                    if (parentFieldFragment.getFieldDelegate() != null) {
                    parentFieldFragment.getFieldDelegate().getMediaList().clear();
                        parentFieldFragment.getFieldDelegate().getMediaList().addAll(parentFieldFragment.getFieldDelegate().getMediaInterfaces().values());
                    mImageViewVideo.setTransitionName("imageMain");
                    // Reads the group id from the hosting SubmitFormActivity, so the context must
                    // be that activity or the cast throws ClassCastException.
                    GalleryInFullScreenActivity.start(mMediaAnswer, (((SubmitFormActivity) getContext()).form).getGroupId(), null, parentFieldFragment.getFieldDelegate().getMediaList(), parentFieldFragment.getFieldDelegate().getFormAnswer().getAnswerId(), mImageViewVideo);
                    }

                } else {
                    Toast.makeText(getContext(), getContext().getString(R.string.no_video_selected), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sets listener when user add caption,
     * passes the caption text on to the caption subject
     */
    private void setListenerForCaption() {
        mEditTextCaption.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Keystrokes are ignored while no video is set, so typing a caption alone never
                // creates a value.
                if (mMediaAnswerVideo != null) {
                    if (subject != null)
                        subject.onNext(charSequence.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Sets the captions coming from the subject on a copy of the
     * current answer and stores that copy as the value
     */
    private void addSubjectListener() {
        Observable mSearchSubscription = subject;
        if (mSearchSubscription == null) {
            return;
        }
        // debounce keeps only text left unchanged for 300 ms and distinctUntilChanged drops it if
        // it equals the last delivered text; typing a, ab, abc quickly delivers just abc. Results
        // are observed on the main thread, where setValue runs.
        subject
                .debounce(300, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        // The caption is set on the object FileUtils2.deepCopy returns, not on
                        // mMediaAnswerVideo, and that object becomes the new value.
                        MediaAnswer mMediaAnswerCopy = FileUtils2.deepCopy(mMediaAnswerVideo, MediaAnswer.class);
                        mMediaAnswerCopy.setCaption(s);
                        setValue(mMediaAnswerCopy);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // An error terminates the stream, so captions typed after it are not
                        // delivered to setValue.
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Sets listener when user click to image  of CardView
     *
     * @param isFromCameraView  The boolean value
     * @param isFromGalleryView The boolean value
     */
    private void setListenerForVideoSelection(final Boolean isFromCameraView, final Boolean isFromGalleryView, ImageView mImageView) {

        // The flags pick the action: camera true with gallery false records, gallery true with
        // camera false picks from the gallery; renderWithRespectToMode passes exactly one as true.
        mImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ObjectUtils.isEqual(getRenderMode(), "editable");
                // Stores this field's composite key on the delegate as the current field before
                // any picker starts.
                parentFieldFragment.getFieldDelegate().setCurrentFieldKey(modelSchemaProperty.getFieldCompositeKey());
                try {
                    ApplicationFile.getInstance().getObjectMapper().writeValueAsString(modelSchemaProperty);

                } catch (JsonProcessingException e) {
                    e.printStackTrace();
                }

                if (isFromCameraView && ObjectUtils.isFalse(isFromGalleryView)) {
                    // A configured maximum size is narrowed with intValue; without one the call
                    // gets 0L.
                    if (modelSchemaProperty.getMaxSize() != null) {
                        MediaFileUtils.captureVideo(getContext(), 1, 0, modelSchemaProperty.getMaxSize().intValue());
                    } else {

                        MediaFileUtils.captureVideo(getContext(), 1, 0, 0L);

                    }
                }
                if (isFromGalleryView && ObjectUtils.isFalse(isFromCameraView)) {

                    // EasyImage.pickVideo takes an Activity, so the context must be one or the
                    // cast throws.
                    EasyImage.pickVideo((Activity) getContext(), 7466);

                }

            }
        });
    }

    /**
     * set Media Information if name and display size of the given media answer are present
     *
     * @param mMediaAnswer
     */
    private void setMediaInformation(MediaAnswer mMediaAnswer) {
        // Both name and display size must be present, otherwise the labels keep their current text
        // such as the defaults from removeAnswer. The format label joins the display size, the
        // bullet string and the upper-cased extension from MediaFileUtils.getExtension with
        // spaces.
        if (ObjectUtils.isNotNull(mMediaAnswer.getName()) && ObjectUtils.isNotNull(mMediaAnswer.getDisplaySize())) {
            mTextViewMediaName.setText(mMediaAnswer.getName());
            mTextViewMediaFormat.setText(mMediaAnswer.getDisplaySize() + " " + getContext().getString(R.string.bullet) + " " + MediaFileUtils.getExtension(mMediaAnswer.getName()).toUpperCase());
        }
    }

    /**
     * Shows the selected or the unselected layout depending on
     * whether there is an answer, then updates the caption
     *
     * @param mMediaAnswer   The current answer
     * @param mIsReadOnjlyMode is read only mode
     */
    private void handleImageViewSize(final MediaAnswer mMediaAnswer, boolean mIsReadOnjlyMode) {
        // Exactly one of the two layouts is visible: selected with an answer, unselected without
        // one.
        if (ObjectUtils.isNotNull(mMediaAnswer)) {
            mRelativeLayoutUnselected.setVisibility(GONE);
            mRelativeLayoutSelected.setVisibility(View.VISIBLE);
        } else {
            mRelativeLayoutUnselected.setVisibility(View.VISIBLE);
            mRelativeLayoutSelected.setVisibility(GONE);
        }

        setCaption(mMediaAnswer, mIsReadOnjlyMode);
    }

    @Override
    public boolean isSameValue(Object oldValue, Object newValue) {

        // Two nulls are equal and a single null differs; maps are converted to MediaAnswer first,
        // so a stored map and a MediaAnswer with the same content compare through
        // MediaAnswer.equals.
        if (oldValue == null && newValue == null) {
            return true;
        }

        if (oldValue == null || newValue == null) {
            return false;
        }

        if (oldValue instanceof HashMap) {
            oldValue = ApplicationFile.getInstance().getObjectMapper().convertValue(oldValue, MediaAnswer.class);
        }

        if (newValue instanceof HashMap) {
            newValue = ApplicationFile.getInstance().getObjectMapper().convertValue(newValue, MediaAnswer.class);
        }

        // Values that are neither MediaAnswer nor HashMap fail this cast with ClassCastException.
        return ((MediaAnswer) oldValue).equals((MediaAnswer) newValue);
    }


    /**
     * Registers the current answer with the form's media, starts pending
     * transfers and shows the answer in the layout
     */
    private void updateMediaAnswerInLayout(boolean isReadOnlyMode) {

        // Does nothing while no answer is held.
        if (mMediaAnswerVideo != null) {

            mMediaAnswerVideo.setFormAnswerFieldKeyName(modelSchemaProperty.getFieldCompositeKey());
            if (ObjectUtils.isEqual(getRenderMode(), "editable")) {
                mEditTextCaption.setVisibility(View.VISIBLE);
            }
            // Without a delegate nothing is registered or transferred, but the layout below is
            // still updated.
            if (parentFieldFragment.getFieldDelegate() != null) {
                // put replaces any earlier entry for this field, and the list is rebuilt from the
                // map so it holds one entry per media field.
                parentFieldFragment.getFieldDelegate().getMediaInterfaces().put(modelSchemaProperty.getFieldCompositeKey(), new BaseMediaObject(modelSchemaProperty.getFieldCompositeKey(), mMediaAnswerVideo, parentFieldFragment.getFieldDelegate().getForm().getLocalisedName()));
                parentFieldFragment.getFieldDelegate().getMediaList().clear();
                parentFieldFragment.getFieldDelegate().getMediaList().addAll(parentFieldFragment.getFieldDelegate().getMediaInterfaces().values());
                // The provider answers availability with a fresh forceUploadMedia check and looks
                // the form answer up again on each getSource call, so both reflect state at the
                // moment MediaTransferManager asks.
                MediaTransferManager.getInstance().bindMediaSingle(parentFieldFragment.getFieldDelegate().getFormAnswer(),mMediaAnswerVideo, mDownloadProgressView, mImageViewVideo, parentFieldFragment.getFieldDelegate().getForm().getGroupId(), null, parentFieldFragment.getFieldDelegate().getMediaList(), parentFieldFragment.getFieldDelegate().getFormAnswer().getAnswerId(), new MediaTransferManager.AnswerProvider() {
                    @Override
                    public boolean isAvailable() {
                        return forceUploadMedia();
                    }

                    @Override
                    public ModelFormAnswer getSource() {
                        return parentFieldFragment.getFieldDelegate().getFormAnswer();
                    }
                });
                // Starts the upload right away in a real-time audit; otherwise no upload is
                // started here.
                if (forceUploadMedia()) {
                    MediaTransferManager.getInstance().startUpload(mMediaAnswerVideo, mDownloadProgressView, parentFieldFragment.getFieldDelegate().getFormAnswer());
                }
                if (forceDownloadMedia()) {
                    MediaTransferManager.getInstance().retryDownload(mMediaAnswerVideo, mDownloadProgressView, parentFieldFragment.getFieldDelegate().getFormAnswer());
                }
            }



            // The play icon and thumbnail click are set only when the local file exists; otherwise
            // the play icon is hidden and any earlier thumbnail listener stays in place.
            if (MediaFileUtils.isExistingFile(mMediaAnswerVideo.getLocalUri())) {
                mDownloadProgressView.setVisibility(GONE);
                mImageViewPlayVideo.setVisibility(View.VISIBLE);
                setClickListenerForPlay(mMediaAnswerVideo);

                // Replaces the listener setClickListenerForPlay just set, since a view holds one
                // click listener; this one reads the group id from the delegate's form instead of
                // the activity and reads mMediaAnswerVideo at click time.
                mImageViewVideo.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (parentFieldFragment.getFieldDelegate() != null) {
                            mImageViewVideo.setTransitionName("imageMain");

                            GalleryInFullScreenActivity.start(mMediaAnswerVideo, parentFieldFragment.getFieldDelegate().getForm().getGroupId(), null, parentFieldFragment.getFieldDelegate().getMediaList(), parentFieldFragment.getFieldDelegate().getFormAnswer().getAnswerId(), mImageViewVideo);


                        }
                    }
                });
            }else{
                mImageViewPlayVideo.setVisibility(GONE);
            }

            // Checked after the hide above, so an uploading answer shows progress even when its
            // local file exists.
            if (mMediaAnswerVideo.isUploading()) {
                mDownloadProgressView.setVisibility(View.VISIBLE);
            }

            // Each editable update stamps the current time; location and address are set only when
            // available, otherwise earlier values stay.
            if (getRenderMode().equals("editable")) {
                mMediaAnswerVideo.setClientTimestamp(System.currentTimeMillis());
                if (ObjectUtils.isNotNull(parentFieldFragment)) {

                    Location mLocation = parentFieldFragment.getLocation();
                    if (ObjectUtils.isNotNull(mLocation)) {
                        mMediaAnswerVideo.setLatitude(mLocation.getLatitude());
                        mMediaAnswerVideo.setLongitude(mLocation.getLongitude());
                    }

                    String mAddress = parentFieldFragment.getCurrentAddress();
                    if (ObjectUtils.isNotEmpty(mAddress)) {
                        mMediaAnswerVideo.setAddress(mAddress);
                    }
                }
            }

            // Texts are set first, then layout visibility and the caption, whose rules follow
            // isReadOnlyMode.
            setMediaInformation(mMediaAnswerVideo);
            handleImageViewSize(mMediaAnswerVideo, isReadOnlyMode);

        }
    }

}
