/*
 * Renders a form field that holds one image answer. The user captures or picks an image, sees its
 * name, size, location and address, and can add a caption. Either initialize method inflates and
 * binds the layout through commonInitializer, then sets up the view for its mode. Each later
 * update call copies the field value into mMediaAnswerImage and redraws it, or clears the field
 * when the value is null. Caption edits go through a debounced subject that writes an updated
 * answer back through setValue. The answer is also registered in the delegate's shared media map
 * and list, which the full-screen gallery and MediaTransferManager receive.
 */
package com.callevik.android.ui.form.fields;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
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
import com.callevik.android.ValidationObject;
import com.callevik.android.helpers.MediaOpener;
import com.callevik.android.helpers.MediaTransferManager;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.onClicks.FilePickerClickListener;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;
import com.callevik.android.ui.chat.ChatListFragment;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.form.action.LocationCallback;
import com.callevik.android.ui.form.fields.parentfield.ParentFieldFragment;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.ui.media.BaseMediaObject;
import com.callevik.android.ui.media.GalleryInFullScreenActivity;
import com.callevik.android.utils.AppUtils;
import com.callevik.android.utils.FileUtils2;
import com.callevik.android.utils.Logs;
import com.callevik.android.widgets.RoundedCorners;
import com.callevik.android.widgets.spans.CustomTypefaceSpan;
import com.callevik.android.widgets.SpannedTextBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Implements BaseMediaInterface by exposing the field's composite key as its unique id, the form's
 * localised name, and the current MediaAnswer.
 */
public class ImageFormField extends FormField implements BaseMediaInterface {


    /**
     * Root returned by the inflation in commonInitializer. It is null until that method runs, and
     * both update methods do nothing while it is null.
     */
    View mViewImageField;

    /**
     * Receives each caption change. The pipeline built in addSubjectListener debounces it before
     * the answer is updated.
     */
    private final PublishSubject<String> subject;


    @BindView(R.id.upload_file_imageView)
    ImageView mImageView;

    @BindView(R.id.upload_from_gallery_imageview)
    ImageView mUploadFromGalleryImage;


    @BindView(R.id.click_from_camera_imageview)
    ImageView mClickFromCameraImage;

    @BindView(R.id.tab_image_textview_media_name)
    TextView mTextViewMediaName;


    @BindView(R.id.tab_image_textview_media_format)
    TextView mTextViewMediaFormat;


    @BindView(R.id.tab_image_textview_media_address)
    TextView mTextViewAddress;

    @BindView(R.id.media_progress_view)
    DownloadProgressView mDownloadProgressView;

    @BindView(R.id.tab_material_relative_layout_unselected_image)
    ConstraintLayout mRelativeLayoutUnselected;

    @BindView(R.id.tab_material_relative_layout_selected_image)
    ConstraintLayout mRelativeLayoutSelected;

    @BindView(R.id.tab_material_edittext_caption)
    EditText mEditTextCaption;

    @BindView(R.id.click_from_camera_textview)
    TextView clickFromCameraTextView;

    @BindView(R.id.upload_from_gallery_textview)
    TextView uploadFromGalleryTextView;

    @BindView(R.id.or_textview)
    TextView orTextView;

    /**
     * Address produced by the coordinate lookup in setMediaInformation. Later read-only renders
     * reuse it when the answer has no address of its own.
     */
    private String mTempAddress = null;

    /**
     * Image answer currently shown. Each update replaces it and removeAnswer sets it to null. The
     * layout and upload code dereference it, so that code runs only after a non-null value has
     * been loaded.
     */
    private MediaAnswer mMediaAnswerImage;


    private LayoutInflater mLayoutInflater;

    private String mStringSchemaProperty;

    public ImageFormField(ModelSchemaProperty modelSchemaProperty, Object mValue, String mRenderMode, ParentFieldFragment fragment, Context mContext) {
        super(modelSchemaProperty, mValue, mRenderMode, fragment, mContext);
        // The subject must exist before addSubjectListener subscribes to it.
        this.subject = PublishSubject.create();
        addSubjectListener();
    }

    private void addSubjectListener() {
        if (subject == null) {
            return;
        }
        // Applies a caption only after 300 ms without new text, and drops a string equal to the
        // one just before it. The result is delivered on the main thread. Typing "a", "ab" and
        // "abc" within 300 ms produces a single update with "abc".
        subject
                .debounce(300, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String mValue) {

                        // Builds the new value from FileUtils2.deepCopy of the current answer,
                        // sets the caption on it and passes it to setValue.
                        final MediaAnswer mediaAnswer = FileUtils2.deepCopy(mMediaAnswerImage, MediaAnswer.class);
                        mediaAnswer.setCaption(mValue);

                        setValue(mediaAnswer);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    private void disableEditText(EditText editText) {
        editText.setEnabled(false);
        editText.setClickable(false);
    }

    @Override
    public void initializeFormFieldInEditMode() {
        // The layout must be inflated and bound before renderWithRespectToMode touches any bound
        // view.
        commonInitializer();
        renderWithRespectToMode(false);
    }

    @Override
    public void initializeFormFieldInReadOnlyMode() {
        commonInitializer();
        renderWithRespectToMode(true);
    }

    /**
     * Both modes shape the layout and round the image corners. Only edit mode wires the caption
     * watcher and the camera and gallery buttons. Read-only mode disables the caption box instead.
     */
    @Override
    public void renderWithRespectToMode(boolean isReadOnly) {
        if (isReadOnly) {
            setUpMultiMediaImageLayout(modelSchemaProperty);
            setUpImageCardView();
            disableEditText(mEditTextCaption);
        } else {
            setUpMultiMediaImageLayout(modelSchemaProperty);
            setUpImageCardView();
            if (mEditTextCaption != null)
                setListenerForCaption();
            // The flag pair picks the source: (true, false) is the camera button and (false, true)
            // is the gallery button.
            if (mClickFromCameraImage != null)
                setListenerForImageSelection(true, false, mClickFromCameraImage);
            if (mUploadFromGalleryImage != null)
                setListenerForImageSelection(false, true, mUploadFromGalleryImage);
        }
    }

    @Override
    public void updateFormFieldInEditMode() {

        Logs.Logger.debug("WHYWHYWHY", "imagefield updateFormFieldInEditMode " + modelSchemaProperty.getFieldCompositeKey() + " " + getValue());

        // The value may arrive as a MediaAnswer or as another object, such as a map parsed from
        // JSON. The latter is converted with the shared ObjectMapper before the layout is redrawn
        // in edit mode.
        if (mViewImageField != null && getValue() != null) {
            if (getValue() instanceof MediaAnswer) {
                mMediaAnswerImage = (MediaAnswer) getValue();
            } else {
                mMediaAnswerImage = ApplicationFile.getInstance().getObjectMapper().convertValue(getValue(), MediaAnswer.class);
            }

            updateMediaAnswerInLayout(false);
        }

        // A null value clears the image, its labels and its entry in the shared media map.
        if (mViewImageField != null && getValue() == null) {
            removeAnswer();
        }
    }

    @Override
    public void updateFormFieldInReadOnlyMode() {

        // Same conversion as the edit-mode update, but it redraws with isReadOnly true. That hides
        // a blank caption and lets mTempAddress stand in for a missing address.
        if (mViewImageField != null && getValue() != null) {
            if (getValue() instanceof MediaAnswer) {
                mMediaAnswerImage = (MediaAnswer) getValue();
            } else {
                mMediaAnswerImage = ApplicationFile.getInstance().getObjectMapper().convertValue(getValue(), MediaAnswer.class);
            }
            updateMediaAnswerInLayout(true);
        }

        if (mViewImageField != null && getValue() == null) {
            removeAnswer();
        }
    }

    private boolean forceDownloadMedia() {
        return false;
    }

    /**
     * True only in a real-time audit when the image exists locally but has no remote URL and is
     * neither uploading nor marked uploaded. For example, a freshly captured photo with a local
     * URI and a null URL qualifies, while the same photo with an upload in progress does not.
     */
    private boolean forceUploadMedia() {
        return this.parentFieldFragment.isRealTimeAudit() && mMediaAnswerImage.getUrl() == null && mMediaAnswerImage.getLocalUri() != null &&
                !mMediaAnswerImage.isUploading() && !mMediaAnswerImage.getUploaded();
    }

    /**
     * With a non-null root, LayoutInflater.inflate attaches the layout to this view and returns
     * the root. So mViewImageField refers to the field itself, and ButterKnife binds the annotated
     * views found under it.
     */
    public void commonInitializer() {
        mLayoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mViewImageField = mLayoutInflater.inflate(R.layout.tab_form_image_editmode, this);
        ButterKnife.bind(this, mViewImageField);
    }

    /**
     * Validates the image answer of the field.
     */

    public static ValidationObject getValidationStatus(final Object value, ModelSchemaProperty schemaProperty) {

        // An empty value is judged against the required flags. A non-empty value is judged on
        // whether its image file is still usable.
        final ValidationObject validationObject = new ValidationObject();

        boolean isMandatory = false;
        // Both null and a value whose toString is empty count as no answer.
        if (value == null || value.toString().isEmpty()) {

            // A null required flag counts as not required.
            isMandatory = schemaProperty.isRequiredField() != null ? schemaProperty.isRequiredField() : false;

            //The access matrix overrides the required flag.
            if (schemaProperty.getAccessMatrix() != null && schemaProperty.getAccessMatrix().isMandatory() != null) {
                isMandatory = schemaProperty.getAccessMatrix().isMandatory();
            }
            if (isMandatory) {
                validationObject.setValid(false);
                validationObject.setValidationStatus(ApplicationFile.getInstance().getAppContext().getString(R.string.this_field_mandatory));
            } else {
                validationObject.setValid(true);
            }
        } else {

            MediaAnswer answer = null;

            // A value that is neither a MediaAnswer nor a HashMap leaves answer null and passes as
            // valid.
            if (value instanceof MediaAnswer) {
                answer = (MediaAnswer) value;
            } else if (value instanceof HashMap) {
                answer = ApplicationFile.getInstance().getObjectMapper().convertValue(value, MediaAnswer.class);
            }

            // Fails when the local file is missing and either a local URI string was recorded or
            // there is no remote URL. It also asks for the value to be removed. For example, no
            // local file, a local URI string and a URL still fails. No local file, no local string
            // and a URL passes.
            if (answer != null && !answer.isLocalUriExist() && (AppUtils.ObjectUtils.isNotNull(answer.getLocalUriString()) || AppUtils.ObjectUtils.isEmpty(answer.getUrl()))) {
                validationObject.setRemoveValue(true);
                validationObject.setValid(false);
                validationObject.setValidationStatus(ApplicationFile.getInstance().getAppContext().getString(R.string.added_image_might_not_be_available_on_your_device_try_to_add_a_new_image));
            } else {
                validationObject.setValid(true);
            }
        }
        return validationObject;
    }

    @Override
    public String getName() {
        // Casts the context to SubmitFormActivity and returns the localised name of the whole
        // form, not of this field.
        return ((SubmitFormActivity) getContext()).form.getLocalisedName();
    }

    @Override
    public String getUniqueId() {
        return modelSchemaProperty.getFieldCompositeKey();
    }

    @Override
    public MediaAnswer getMediaAnswer() {
        return mMediaAnswerImage;
    }

    /**
     * Two nulls are equal, and one null with one non-null are different.
     */
    @Override
    public boolean isSameValue(Object a, Object b) {
        if (a == null && b == null) {
            return true;
        }

        if (a != null && b != null) {

            // A map value is converted to MediaAnswer first, so a stored JSON map and a live
            // answer are compared with MediaAnswer.equals.
            if (a instanceof HashMap) {
                a = ApplicationFile.getInstance().getObjectMapper().convertValue(a, MediaAnswer.class);
            }
            if (b instanceof HashMap) {
                b = ApplicationFile.getInstance().getObjectMapper().convertValue(b, MediaAnswer.class);
            }

            MediaAnswer mediaAnswer = (MediaAnswer) a;
            MediaAnswer mediaAnswer1 = (MediaAnswer) b;
            return mediaAnswer.equals(mediaAnswer1);
        }
        return false;

    }

    private void updateMediaAnswerInLayout(boolean isReadOnly) {

        if (mMediaAnswerImage == null) {
            return;
        }

        // Stamps this field's composite key onto the answer before it is registered, bound or
        // uploaded.
        mMediaAnswerImage.setFormAnswerFieldKeyName(modelSchemaProperty.getFieldCompositeKey());
        mImageView.setVisibility(View.VISIBLE);
        mDownloadProgressView.setVisibility(View.INVISIBLE);
        if (mMediaAnswerImage != null && mMediaAnswerImage.getLocalUri() != null) {
            // Only an answer with a local URI gets the tap-to-open handler.
            setClickListenerForOpen(mMediaAnswerImage);
        }
        // Registration, binding and upload need a form answer. Without one, only the labels,
        // panels and caption below are updated.
        if (this.parentFieldFragment.getFieldDelegate().getFormAnswer() != null) {
            // The map is keyed by field key, so a redraw replaces this field's entry instead of
            // adding a second one. The list is then rebuilt from the map's values.
            this.parentFieldFragment.getFieldDelegate().getMediaInterfaces().put(modelSchemaProperty.getFieldCompositeKey(), new BaseMediaObject(modelSchemaProperty.getFieldCompositeKey(), mMediaAnswerImage, this.parentFieldFragment.getFieldDelegate().getForm().getLocalisedName()));
            this.parentFieldFragment.getFieldDelegate().getMediaList().clear();
            this.parentFieldFragment.getFieldDelegate().getMediaList().addAll(this.parentFieldFragment.getFieldDelegate().getMediaInterfaces().values());
            // The provider lets the manager re-check forceUploadMedia and fetch the current form
            // answer at the moment it asks, rather than using values captured now.
            MediaTransferManager.getInstance().bindMediaSingle(this.parentFieldFragment.getFieldDelegate().getFormAnswer(), mMediaAnswerImage, mDownloadProgressView, mImageView, this.parentFieldFragment.getFieldDelegate().getForm().getGroupId(), null, this.parentFieldFragment.getFieldDelegate().getMediaList(), this.parentFieldFragment.getFieldDelegate().getFormAnswer().getAnswerId(), new MediaTransferManager.AnswerProvider() {
                @Override
                public boolean isAvailable() {
                    return forceUploadMedia();
                }

                @Override
                public ModelFormAnswer getSource() {
                    return parentFieldFragment.getFieldDelegate().getFormAnswer();
                }
            });

            if (forceUploadMedia()) {
                ModelFormAnswer answer = this.parentFieldFragment.getFieldDelegate().getFormAnswer();

                // Each upload start gets a fresh random local media id.
                mMediaAnswerImage.setLocalMediaId(UUID.randomUUID().toString());
                MediaTransferManager.getInstance().startUpload(mMediaAnswerImage, mDownloadProgressView, answer);
            }


            if (forceDownloadMedia()) {
                ModelFormAnswer answer = this.parentFieldFragment.getFieldDelegate().getFormAnswer();

                mMediaAnswerImage.setLocalMediaId(UUID.randomUUID().toString());
                MediaTransferManager.getInstance().retryDownload(mMediaAnswerImage, mDownloadProgressView, answer);
            }
        }

        // The progress view is hidden when the file exists on disk. The uploading check runs
        // second, so an upload in progress shows the progress view even then.
        if (MediaOpener.isExistingFile(mMediaAnswerImage.getLocalUri()))
            mDownloadProgressView.setVisibility(View.GONE);

        if (mMediaAnswerImage.isUploading())
            mDownloadProgressView.setVisibility(View.VISIBLE);

        setMediaInformation(mMediaAnswerImage, isReadOnly);
        handleImageViewSize(mMediaAnswerImage, isReadOnly);

        // In editable mode every call refreshes the client timestamp. It also overwrites location
        // and address when the fragment has them, so the answer carries the latest values, not
        // those from capture time.
        if (getRenderMode().equals("editable")) {
            mMediaAnswerImage.setClientTimestamp(System.currentTimeMillis());
            if (AppUtils.ObjectUtils.isNotNull(parentFieldFragment)) {


                final Location location = parentFieldFragment.getLocation();
                if (AppUtils.ObjectUtils.isNotNull(location)) {
                    mMediaAnswerImage.setLatitude(location.getLatitude());
                    mMediaAnswerImage.setLongitude(location.getLongitude());
                }

                final String address = parentFieldFragment.getCurrentAddress();
                if (AppUtils.ObjectUtils.isNotBlank(address)) {
                    mMediaAnswerImage.setAddress(address);
                }
            }
        }
    }

    /**
     * Shows the selected-image panel when an answer exists and the picker panel when it is null,
     * then applies the caption rules.
     */
    private void handleImageViewSize(MediaAnswer mediaAnswer, boolean isReadOnly) {
        if (AppUtils.ObjectUtils.isNotNull(mediaAnswer)) {
            mRelativeLayoutUnselected.setVisibility(View.GONE);
            mRelativeLayoutSelected.setVisibility(View.VISIBLE);
        } else {
            mRelativeLayoutUnselected.setVisibility(View.VISIBLE);
            mRelativeLayoutSelected.setVisibility(View.GONE);
        }

        setCaption(mediaAnswer, isReadOnly);
    }

    private void setMediaInformation(final MediaAnswer mediaAnswer, boolean isReadOnly) {
        // Name and size show only when both exist. The format line joins the display size, the
        // bullet string and the upper-cased extension, so photo.jpg ends in "JPG".
        if (AppUtils.ObjectUtils.isNotNull(mediaAnswer.getName()) && AppUtils.ObjectUtils.isNotNull(mediaAnswer.getDisplaySize())) {
            mTextViewMediaName.setText(mediaAnswer.getName());
            mTextViewMediaFormat.setText(mediaAnswer.getDisplaySize() + " " + getContext().getString(R.string.bullet) + " " + MediaOpener.getExtension(mediaAnswer.getName()).toUpperCase());
        }

        // The first case uses the answer's own address. The second, read-only only, uses the
        // address resolved earlier into mTempAddress. The third, when both coordinates are
        // nonzero, shows the coordinates and starts a lookup for the address.
        if (AppUtils.ObjectUtils.isNotBlank(mediaAnswer.getAddress())) {
            SpannedTextBuilder mSpannableTextBuilder = new SpannedTextBuilder();
            // Coordinates are prefixed in medium type only when the schema asks for them and both
            // are nonzero. A latitude or longitude of exactly 0 counts as missing. The pattern
            // "###.###" keeps at most three decimals, so 12.34567 shows as 12.346.
            if (modelSchemaProperty.showGeoCoordinates() != null && modelSchemaProperty.showGeoCoordinates() && mediaAnswer.getLatitude() != 0.0d && mediaAnswer.getLongitude() != 0.0d) {
                mSpannableTextBuilder.pushSpan(new CustomTypefaceSpan(Typeface.create("sans-serif-medium", Typeface.NORMAL)));
                mSpannableTextBuilder.append("Long: " + new DecimalFormat("###.###").format(mediaAnswer.getLongitude()));
                mSpannableTextBuilder.append(" ");
                mSpannableTextBuilder.append("Lat: " + new DecimalFormat("###.###").format(mediaAnswer.getLatitude()));
                mSpannableTextBuilder.popSpan();
                mSpannableTextBuilder.append(" ");
            }
            mSpannableTextBuilder.pushSpan(new CustomTypefaceSpan(Typeface.create("sans-serif", Typeface.NORMAL)));
            mSpannableTextBuilder.pushSpan(new UnderlineSpan());
            mSpannableTextBuilder.append(mediaAnswer.getAddress());
            mSpannableTextBuilder.popSpan();
            mSpannableTextBuilder.popSpan();
            mTextViewAddress.setText(mSpannableTextBuilder.build());
            // The address view is made visible here only in read-only mode. In other modes its
            // visibility stays as it was.
            if (getRenderMode().equals("read_only"))
                mTextViewAddress.setVisibility(View.VISIBLE);
        } else if (AppUtils.ObjectUtils.isNotBlank(mTempAddress) && isReadOnly) {
            SpannedTextBuilder mSpannableTextBuilder = new SpannedTextBuilder();
            if (modelSchemaProperty.showGeoCoordinates() != null && modelSchemaProperty.showGeoCoordinates() && mediaAnswer.getLatitude() != 0.0d && mediaAnswer.getLongitude() != 0.0d) {
                mSpannableTextBuilder.pushSpan(new CustomTypefaceSpan(Typeface.create("sans-serif-medium", Typeface.NORMAL)));
                mSpannableTextBuilder.append("Long: " + new DecimalFormat("###.###").format(mediaAnswer.getLongitude()));
                mSpannableTextBuilder.append(" ");
                mSpannableTextBuilder.append("Lat: " + new DecimalFormat("###.###").format(mediaAnswer.getLatitude()));
                mSpannableTextBuilder.popSpan();
                mSpannableTextBuilder.append(" ");
            }
            mSpannableTextBuilder.pushSpan(new CustomTypefaceSpan(Typeface.create("sans-serif", Typeface.NORMAL)));
            mSpannableTextBuilder.pushSpan(new UnderlineSpan());
            mSpannableTextBuilder.append(mTempAddress);
            mSpannableTextBuilder.popSpan();
            mSpannableTextBuilder.popSpan();
            mTextViewAddress.setText(mSpannableTextBuilder.build());
            if (getRenderMode().equals("read_only"))
                mTextViewAddress.setVisibility(View.VISIBLE);
        } else if (mediaAnswer.getLatitude() != 0.0d && mediaAnswer.getLongitude() != 0.0d) {
            SpannedTextBuilder mSpannableTextBuilder = new SpannedTextBuilder();
            if (modelSchemaProperty.showGeoCoordinates() != null && modelSchemaProperty.showGeoCoordinates() && mediaAnswer.getLatitude() != 0.0d && mediaAnswer.getLongitude() != 0.0d) {
                mSpannableTextBuilder.pushSpan(new CustomTypefaceSpan(Typeface.create("sans-serif-medium", Typeface.NORMAL)));
                mSpannableTextBuilder.append("Long: " + new DecimalFormat("###.###").format(mediaAnswer.getLongitude()));
                mSpannableTextBuilder.append(" ");
                mSpannableTextBuilder.append("Lat: " + new DecimalFormat("###.###").format(mediaAnswer.getLatitude()));
                mSpannableTextBuilder.popSpan();
                mSpannableTextBuilder.append(" ");
            }
            // Until the lookup answers, shows the coordinates, or empty text when geo display is
            // off.
            mTextViewAddress.setText(mSpannableTextBuilder.build());
            if (getRenderMode().equals("read_only"))
                mTextViewAddress.setVisibility(View.VISIBLE);

            // Resolve the address for the coordinates and show it once it arrives
            parentFieldFragment.resolveAddress(mediaAnswer.getLatitude(), mediaAnswer.getLongitude(), new LocationCallback() {
                @Override
                public void onLocationPicked(String address, double lat, double longit) {
                    // Views may only be changed on the main thread, so the update is posted to the
                    // main looper. The address is also cached in mTempAddress for later read-only
                    // renders.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            mTempAddress = address;
                            SpannedTextBuilder mSpannableTextBuilder = new SpannedTextBuilder();
                            if (modelSchemaProperty.showGeoCoordinates() != null && modelSchemaProperty.showGeoCoordinates() && mediaAnswer.getLatitude() != 0.0d && mediaAnswer.getLongitude() != 0.0d) {
                                mSpannableTextBuilder.pushSpan(new CustomTypefaceSpan(Typeface.create("sans-serif-medium", Typeface.NORMAL)));
                                mSpannableTextBuilder.append("Long: " + new DecimalFormat("###.###").format(mediaAnswer.getLongitude()));
                                mSpannableTextBuilder.append(" ");
                                mSpannableTextBuilder.append("Lat: " + new DecimalFormat("###.###").format(mediaAnswer.getLatitude()));
                                mSpannableTextBuilder.popSpan();
                                mSpannableTextBuilder.append(" ");
                            }
                            mSpannableTextBuilder.pushSpan(new CustomTypefaceSpan(Typeface.create("sans-serif", Typeface.NORMAL)));
                            mSpannableTextBuilder.pushSpan(new UnderlineSpan());
                            mSpannableTextBuilder.append(mTempAddress);
                            mSpannableTextBuilder.popSpan();
                            mSpannableTextBuilder.popSpan();
                            mTextViewAddress.setText(mSpannableTextBuilder.build());
                            if (getRenderMode().equals("read_only"))
                                mTextViewAddress.setVisibility(View.VISIBLE);
                        }
                    });
                }
            });
        }

        // Tapping the address opens a map only when both coordinates are nonzero.
        mTextViewAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mediaAnswer.getLatitude() != 0.0d && mediaAnswer.getLongitude() != 0.0d) {
                    openGoogleMap(mediaAnswer.getLatitude(), mediaAnswer.getLongitude());
                }
            }
        });
    }

    private void openGoogleMap(double latitude, double longitude) {

        // Builds a map search URL from the raw coordinates and hands it to any app that handles
        // ACTION_VIEW for it.
        String geoUri = "http://maps.google.com/maps?q=loc:" + latitude + "," + longitude;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(geoUri));
        getContext().startActivity(intent);
    }

    private void hideProgressAndDownloadAndCancelVisbility() {
        // Hides the progress view and frees its space in the layout.
        mDownloadProgressView.setVisibility(View.GONE);
    }

    private void setListenerForImageSelection(final Boolean isImageCaptured, final Boolean openGallery, ImageView clickImage) {

        // Each tap stores the field key and fragment as the current ones on the shared delegate,
        // then launches the picker with the chat image request code.
        clickImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    mStringSchemaProperty = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(modelSchemaProperty);
                } catch (JsonProcessingException e) {
                    e.printStackTrace();
                }
                parentFieldFragment.getFieldDelegate().setCurrentFieldKey(modelSchemaProperty.getFieldCompositeKey());
                parentFieldFragment.getFieldDelegate().setFormFragment(parentFieldFragment);
                // Flash is forced only when the schema flag is true. A null flag counts as false.
                boolean forceEnableFlash = AppUtils.ObjectUtils.isNotNull(modelSchemaProperty.getEnforceCameraFlash()) && modelSchemaProperty.getEnforceCameraFlash();
                // The listener is invoked directly with a null view rather than being attached to
                // a view.
                new FilePickerClickListener((Activity) getContext(), isImageCaptured, forceEnableFlash, openGallery, ChatListFragment.imageRequestCode, "FREESTYLE", modelSchemaProperty.getMultimediaConfig()).onClick(null);
            }
        });
    }

    private void setClickListenerForOpen(final MediaAnswer mediaAnswer) {

        // Before the full-screen gallery opens, the shared list is rebuilt from the map so it
        // holds every registered field's media. The image view gets a transition name for the
        // shared-element launch.
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mediaAnswer != null) {
                    parentFieldFragment.getFieldDelegate().getMediaList().clear();
                    parentFieldFragment.getFieldDelegate().getMediaList().addAll(parentFieldFragment.getFieldDelegate().getMediaInterfaces().values());
                    mImageView.setTransitionName("imageMain");
                    GalleryInFullScreenActivity.start(mediaAnswer, ((SubmitFormActivity) getContext()).form.getGroupId(), null, parentFieldFragment.getFieldDelegate().getMediaList(), parentFieldFragment.getFieldDelegate().getFormAnswer().getAnswerId(), mImageView);
                } else {
                    Toast.makeText(getContext(), getContext().getString(R.string.no_image_selected), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    private void setListenerForCaption() {

        // Only onTextChanged acts. The other two callbacks are required by TextWatcher.
        mEditTextCaption.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Changes are forwarded only once an answer exists, so typing before an image is
                // chosen updates nothing.
                if (mMediaAnswerImage != null && subject != null) {
                    subject.onNext(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Clears the answer and removes this field's entry from the shared map, rebuilding the list
     * and unhooking the tap handler. It then resets the labels to placeholders and hides the
     * address and progress. Calling handleImageViewSize with null brings back the picker panel and
     * hides the caption.
     */
    private void removeAnswer() {

        mMediaAnswerImage = null;
        if (AppUtils.ObjectUtils.isNotNull(this.parentFieldFragment.getFieldDelegate().getMediaInterfaces())) {
            if (this.parentFieldFragment.getFieldDelegate().getMediaInterfaces().containsKey(modelSchemaProperty.getFieldCompositeKey())) {
                this.parentFieldFragment.getFieldDelegate().getMediaInterfaces().remove(modelSchemaProperty.getFieldCompositeKey());
                this.parentFieldFragment.getFieldDelegate().getMediaList().clear();
                this.parentFieldFragment.getFieldDelegate().getMediaList().addAll(this.parentFieldFragment.getFieldDelegate().getMediaInterfaces().values());
                mImageView.setOnClickListener(null);
            }
        }

        mImageView.setColorFilter(null);

        mTextViewMediaName.setText("Name");
        mTextViewMediaFormat.setText(getContext().getString(R.string.media_information));
        mTextViewAddress.setVisibility(View.GONE);
        handleImageViewSize(mMediaAnswerImage, false);
        hideProgressAndDownloadAndCancelVisbility();
    }

    /**
     * Read-only first hides and empties the box, but a non-blank caption makes it visible again.
     * In edit mode a blank caption empties a box that still holds text. For example, read-only
     * with caption "door" shows "door", while read-only with a blank caption stays hidden and
     * empty.
     */
    private void setCaption(MediaAnswer mediaAnswer, boolean isReadOnly) {

        if (AppUtils.ObjectUtils.isNotNull(mediaAnswer)) {
            if (isReadOnly) {
                mEditTextCaption.setText("");
                mEditTextCaption.setVisibility(View.GONE);
            } else {
                mEditTextCaption.setVisibility(View.VISIBLE);
            }
            if (AppUtils.ObjectUtils.isNotNull(mediaAnswer.getCaption()) && AppUtils.ObjectUtils.isNotBlank(mediaAnswer.getCaption())) {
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

    private void setUpImageCardView() {

        // Outline clipping exists only from API 21, so older devices keep square image corners.
        if (Build.VERSION.SDK_INT >= 21) {

            mImageView.setOutlineProvider(new RoundedCorners.RoundedOutlineProvider(0, 4, 0));
            mImageView.setClipToOutline(true);
        }
    }

    private void setUpMultiMediaImageLayout(ModelSchemaProperty schemaProperty) {
        // Read-only hides the picker panel and shows the address only if it already has text.
        if (getRenderMode().equals("read_only")) {
            mRelativeLayoutUnselected.setVisibility(GONE);
            if (AppUtils.ObjectUtils.isNotBlank(mTextViewAddress.getText().toString())) {
                mTextViewAddress.setVisibility(View.VISIBLE);
            } else {
                mTextViewAddress.setVisibility(View.GONE);
            }
        }
        // Turns off saved-state restore for the image view and starts with the progress view
        // hidden.
        mImageView.setSaveEnabled(false);
        hideProgressAndDownloadAndCancelVisbility();
        // When the schema disables the file picker, the gallery button, its label and the "or"
        // separator are hidden, and the camera label switches to the camera-only text.
        if ((schemaProperty.isDisableFilepicker() != null && schemaProperty.isDisableFilepicker())) {
            mUploadFromGalleryImage.setVisibility(View.GONE);
            uploadFromGalleryTextView.setVisibility(View.GONE);
            orTextView.setVisibility(View.GONE);
            clickFromCameraTextView.setText(R.string.camera_only_image_capture);
        }
    }
}
