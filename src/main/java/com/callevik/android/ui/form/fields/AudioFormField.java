/*
 * Shows a form field that holds one audio answer. The user either records from the microphone in a
 * dialog or picks a file, and the result becomes the field's value as a MediaAnswer. The edit and
 * read-only initializers inflate and bind the layout and then wire the listeners. The update
 * methods turn the current value, a MediaAnswer or a map, into mMediaAnswerAudio and refresh the
 * layout, register the answer in the fragment's shared media map and list, and hand it to
 * MediaTransferManager. Caption edits pass through a debounced subject that builds a copied answer
 * and sets it as the value.
 */
package com.callevik.android.ui.form.fields;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.FilePickerUtils.EasyImage;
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
import com.callevik.android.utils.FileUtils2;
import com.callevik.android.utils.ObjectUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class AudioFormField extends FormField implements BaseMediaInterface {
    /**
     * Extension added to the UUID-based name of each recorded file in the media directory.
     */
    private static String AUDIO_EXTENSION = "mp3";
    private LayoutInflater mLayoutInflater;
    @BindView(R.id.or_text_view)
    TextView orTextView;
    @BindView(R.id.upload_from_gallery_text_view)
    TextView uploadFromGalleryTextView;
    /**
     * Null whenever no recording is in progress; startRecording creates it and stopRecording
     * releases it and sets it back to null, so a second stop does nothing.
     */
    private MediaRecorder mMediaRecorder = null;
    /**
     * Path of the current recording, set in the dialog before startRecording reads it and read
     * again after stopping to build the answer.
     */
    private String mStringFileName;
    /**
     * Null when no playback is active; onPlay uses null to choose between startPlaying and
     * resumePlaying, and pausePlaying and stopPlaying release it and reset it to null.
     */
    private MediaPlayer mMediaPlayer;
    private SeekBar mSeekBar;
    private Handler mHandler = new Handler();
    private boolean mIsPlaying = false;
    @BindView(R.id.upload_from_gallery_image)
    ImageView mUploadFromGalleryImage;
    @BindView(R.id.record_audio_image)
    ImageView mRecordAudioImage;
    @BindView(R.id.relative_layout_unselected)
    ConstraintLayout mRelativeLayoutUnselected;
    @BindView(R.id.relative_layout_selected)
    ConstraintLayout mRelativeLayoutSelected;
    @BindView(R.id.download_progress_view)
    DownloadProgressView mDownloadProgressView;
    @BindView(R.id.text_view_media_name)
    TextView mTextViewMediaName;
    @BindView(R.id.text_view_media_format)
    TextView mTextViewMediaFormat;
    @BindView(R.id.image_view_audio)
    ImageView mImageViewAudio;
    @BindView(R.id.edit_text_caption)
    EditText mEditTextCaption;
    View mViewAudioField;
    /**
     * The answer currently shown, or null when the field is empty; forceUploadMedia, the caption
     * watcher and the play click all read it.
     */
    private MediaAnswer mMediaAnswerAudio;
    /**
     * Carries caption text from the TextWatcher into the pipeline built in addSubjectListener.
     */
    private final PublishSubject<String> subject = PublishSubject.create();

    /**
     * The caption subscription is made here, before any layout is bound, so the pipeline already
     * exists when caption edits start arriving.
     */
    public AudioFormField(ModelSchemaProperty modelSchemaProperty, Object value, String renderMode, ParentFieldFragment parentFieldFragment, Context context) {
        super(modelSchemaProperty, value, renderMode, parentFieldFragment, context);
        addSubjectListener();
    }

    private void addSubjectListener() {
        if(subject==null) return;
        // Debounce waits for a 300 ms pause, so quickly typing "abc" emits only "abc", 300 ms
        // after the last key; distinctUntilChanged drops a repeat of the last emitted text.
        // Results are observed on the main thread because setValue follows.
        Observable<String> stringObservable = subject.debounce(300, TimeUnit.MILLISECONDS).distinctUntilChanged().subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        stringObservable.subscribe(new Consumer<String>() {
            @Override
            public void accept(String text) {
                // The new value is built from the copy that deepCopy returns, with the caption set
                // on it, rather than by changing mMediaAnswerAudio in place.
                MediaAnswer mediaAnswer = FileUtils2.deepCopy(mMediaAnswerAudio, MediaAnswer.class);
                mediaAnswer.setCaption(text);
                setValue(mediaAnswer);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable exception) {
                exception.printStackTrace();
            }
        });
    }

    /**
     * Read-only mode turns off both editing and clicks on the caption.
     */
    private void disableEditText(EditText editText) {
        editText.setEnabled(false);
        editText.setClickable(false);
    }

    private boolean forceDownloadMedia() {
        return false;
    }

    /**
     * True only in a real-time audit when the answer has a local file but no server URL and is
     * neither uploading nor uploaded. For example, a fresh recording with a local path, a null URL
     * and no upload yet gives true. It dereferences mMediaAnswerAudio, so it needs an answer to be
     * present.
     */
    private boolean forceUploadMedia() {
        return ((parentFieldFragment.isRealTimeAudit()) && (mMediaAnswerAudio.getUrl()==null && mMediaAnswerAudio.getLocalUri()!=null)
                && !mMediaAnswerAudio.isUploading() && !mMediaAnswerAudio.getUploaded());
    }

    /**
     * Static, so a stored value can be checked without a view. An empty value is invalid only if
     * it is mandatory. The access matrix's mandatory flag wins when it is set; otherwise the
     * required flag decides, with null counting as false. For example, required true with matrix
     * mandatory false is valid.
     */
    public static ValidationObject getValidationStatus(Object object, ModelSchemaProperty modelSchemaProperty) {
        ValidationObject validationObject = new ValidationObject();
        boolean isMandatory = false;
        if (object == null || object.toString().isEmpty()) {

            boolean isRequiredField = (modelSchemaProperty.isRequiredField() != null && modelSchemaProperty.isRequiredField()) ? modelSchemaProperty.isRequiredField() : false;

            if ((modelSchemaProperty.getAccessMatrix() != null && modelSchemaProperty.getAccessMatrix().isMandatory() != null) ? modelSchemaProperty.getAccessMatrix().isMandatory() : isRequiredField) {
                isMandatory = true;
            } else {
                isMandatory = false;
            }

            if(isMandatory) {
                validationObject.setValid(false);
                validationObject.setValidationStatus(ApplicationFile.getInstance().getAppContext().getString(R.string.this_field_mandatory));
            } else {
                validationObject.setValid(true);
            }
        } else {
            // The value may arrive as a MediaAnswer or as a deserialized map; any other type
            // leaves this null and counts as valid.
            MediaAnswer mediaAnswerAudio = null;
            if(object instanceof MediaAnswer) {
                mediaAnswerAudio = (MediaAnswer) object;
            } else if (object instanceof HashMap){
                mediaAnswerAudio = ApplicationFile.getInstance().getObjectMapper().convertValue(object, MediaAnswer.class);
            }

            // Invalid when the local file is missing and either a local URI string is present or
            // there is no URL. For example, an answer with a local path but no file on this device
            // is flagged with setRemoveValue. An answer with a URL and no local URI string stays
            // valid without a local file.
            if(mediaAnswerAudio!=null && !mediaAnswerAudio.isLocalUriExist() && (ObjectUtils.isNotNull(mediaAnswerAudio.getLocalUriString()) || ObjectUtils.isEmpty(mediaAnswerAudio.getUrl()))) {
                validationObject.setRemoveValue(true);
                validationObject.setValid(false);
                validationObject.setValidationStatus(ApplicationFile.getInstance().getAppContext().getString(R.string.added_audio_might_not_be_available_on_your_device_try_to_add_a_new_audio));
            } else {
                validationObject.setValid(true);
            }
        }

        return validationObject;
    }

    /**
     * Switches between the empty-state and the selected-state layouts, then applies the caption
     * rules for the same answer.
     */
    private void handleImageViewSize(MediaAnswer mediaAnswer, boolean isReadOnly) {
        if (ObjectUtils.isNotNull(mediaAnswer)) {
            mRelativeLayoutUnselected.setVisibility(View.GONE);
            mRelativeLayoutSelected.setVisibility(View.VISIBLE);
        } else {
            mRelativeLayoutUnselected.setVisibility(View.VISIBLE);
            mRelativeLayoutSelected.setVisibility(View.GONE);
        }
        setCaption(mediaAnswer, isReadOnly);
    }

    private void hideProgressAndDownloadAndCancelVisbility() {
        mDownloadProgressView.setVisibility(View.GONE);
    }

    /**
     * With isPaused false it starts a new player or resumes the current one, and shows the seek
     * bar in place of the file name. With isPaused true it restores the play icon and the file
     * name and then pauses.
     */
    private void onPlay(View view, MediaAnswer mediaAnswer, boolean isPaused) {
        ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
        if (!isPaused) {
            imageView.setImageResource(R.drawable.ic_pause_black_48dp);
            if (mMediaPlayer == null) {
                startPlaying(view, mediaAnswer);
            } else {
                resumePlaying(view, mediaAnswer);
            }

            ((TextView)view.findViewById(R.id.text_view_attachment_file_name)).setVisibility(View.GONE);
            mSeekBar.setVisibility(View.VISIBLE);

        } else {
            imageView.setImageResource(R.drawable.ic_play_arrow_black_48dp);
            ((TextView)view.findViewById(R.id.text_view_attachment_file_name)).setVisibility(View.VISIBLE);
            mSeekBar.setVisibility(View.GONE);
            pausePlaying();
        }
    }

    /**
     * The dialog is made non-cancelable, so it closes only through the close button, which stops
     * any recording, or through the stop tap. The one-element array lets the anonymous listener
     * flip a flag captured as final.
     */
    private void openDialogFragmentForAudioRecord(ModelSchemaProperty modelSchemaProperty) {
        final Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.layout_record_audio);
        FloatingActionButton recordAudio = dialog.findViewById(R.id.button_record_audio);
        ImageButton closeDialog = (FloatingActionButton) dialog.findViewById(R.id.button_close_dialog);
        final boolean[] recording = {false};
        // if button is clicked, close the custom dialog
        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopRecording();
                dialog.dismiss();
            }
        });
        recordAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Chronometer chronometer = (Chronometer) dialog.findViewById(R.id.chronometer);
                // The first tap turns recording on, picks a fresh file name and starts. The next
                // tap turns it off, stops, closes the dialog and builds the answer from that same
                // file name.
                recording[0] = !recording[0];
                if (recording[0]) {
                    String uniqueId = UUID.randomUUID().toString();
                    mStringFileName = MediaOpener.getMediaDirectory().getAbsolutePath() + "/" + uniqueId + "." + AUDIO_EXTENSION;
                }
                recordAudio(recording[0]);
                if(recording[0]) {
                    recordAudio.setImageResource(R.drawable.ic_stop_black_48dp);
                    chronometer.setBase(SystemClock.elapsedRealtime());
                    chronometer.start();
                } else {
                    recordAudio.setImageResource(R.drawable.ic_mic_black_48dp);
                    chronometer.stop();
                    chronometer.setBase(SystemClock.elapsedRealtime());
                    dialog.dismiss();

                    // The file is read only after stopRecording has run, so its length is the size
                    // of the finished recording.
                    File fileToSend = new File(mStringFileName);
                    MediaAnswer mediaAnswer = new MediaAnswer();
                    mediaAnswer.setLocalUri(mStringFileName);
                    // The display name uses the current time and is separate from the UUID file
                    // name on disk.
                    mediaAnswer.setName("AUDIO-" + System.currentTimeMillis() + ".mp3");
                    mediaAnswer.setContentType(MediaOpener.getMimeType(mStringFileName));
                    mediaAnswer.setSize(fileToSend.length());

                    setValue(mediaAnswer);
                }
            }
        });
        dialog.show();
        dialog.setCancelable(false);

    }

    /**
     * Releases the player instead of pausing it, so the next onPlay finds it null and startPlaying
     * plays from the beginning with the progress reset to 0.
     */
    private void pausePlaying() {
        mHandler.removeCallbacks(mRunnable);
        mMediaPlayer.release();
        mMediaPlayer = null;
    }

    private void recordAudio(boolean recording) {
        if (recording) {
            ((Activity)getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            startRecording();
        } else {
            stopRecording();
        }
    }

    /**
     * Clears the answer and removes this field's entry, keyed by its composite key, from the
     * shared media map. The shared media list is then rebuilt from the map's values so the gallery
     * no longer shows the answer. Icon and texts return to their placeholders.
     */
    private void removeAnswer() {
        mMediaAnswerAudio = null;
        if(ObjectUtils.isNotNull(parentFieldFragment.getFieldDelegate().getMediaInterfaces()) && parentFieldFragment.getFieldDelegate().getMediaInterfaces().containsKey(this.modelSchemaProperty.getFieldCompositeKey())) {
            parentFieldFragment.getFieldDelegate().getMediaInterfaces().remove(this.modelSchemaProperty.getFieldCompositeKey());
            parentFieldFragment.getFieldDelegate().getMediaList().clear();
            parentFieldFragment.getFieldDelegate().getMediaList().addAll(parentFieldFragment.getFieldDelegate().getMediaInterfaces().values());
            mImageViewAudio.setOnClickListener(null);
        }
        mImageViewAudio.setImageDrawable(getContext().getResources().getDrawable(R.drawable.new_ic_audio));
        mTextViewMediaName.setText(getContext().getString(R.string.name));
        mTextViewMediaFormat.setText(getContext().getString(R.string.media_information));
        // mMediaAnswerAudio is null at this point, so this shows the unselected layout and clears
        // and hides the caption.
        handleImageViewSize(mMediaAnswerAudio, false);
        mImageViewAudio.setColorFilter(null);
        hideProgressAndDownloadAndCancelVisbility();
    }

    private void resumePlaying(final View view, MediaAnswer mediaAnswer) {
        // Any pending tick is removed before the next one is scheduled, so only one seek-bar
        // ticker runs.
        mHandler.removeCallbacks(mRunnable);
        mMediaPlayer.start();
        updateSeekBar();
    }

    /**
     * With no answer, the caption is cleared and hidden. In read-only mode it is hidden unless the
     * answer has a non-empty caption; a caption such as "Door" is still shown. In edit mode an
     * answer without a caption clears stale text.
     */
    private void setCaption(MediaAnswer mediaAnswerAudio, boolean isReadOnly) {
        if(ObjectUtils.isNotNull(mediaAnswerAudio))
        {
            if(isReadOnly) {
                mEditTextCaption.setText("");
                mEditTextCaption.setVisibility(View.GONE);
            } else {
                mEditTextCaption.setVisibility(View.VISIBLE);
            }

            if(ObjectUtils.isNotNull(mediaAnswerAudio.getCaption()) && ObjectUtils.isNotEmpty(mediaAnswerAudio.getCaption())) {
                mEditTextCaption.setVisibility(View.VISIBLE);
                mEditTextCaption.setText(mediaAnswerAudio.getCaption());
            } else if (!isReadOnly && mEditTextCaption.length() > 0) {
                // Setting the text fires the TextWatcher, so with an answer present the empty
                // caption also goes through the subject.
                mEditTextCaption.setText("");
            }
        } else {
            mEditTextCaption.setText("");
            mEditTextCaption.setVisibility(View.GONE);
        }
    }

    private void setClickListenerForAudioSelection() {
        mUploadFromGalleryImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records this field's composite key as the delegate's current field before the
                // audio picker opens.
                parentFieldFragment.getFieldDelegate().setCurrentFieldKey(modelSchemaProperty.getFieldCompositeKey());
                // request code under which the picked audio is delivered back
                EasyImage.pickAudio((Activity) getContext(), 7467);
            }});
    }


    private void setClickListenerForPlay(final MediaAnswer mediaAnswer) {
        mImageViewAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery opens with mMediaAnswerAudio as it is at click time, together with
                // the shared media list, and the transition name is set on the view passed to it.
                if (parentFieldFragment.getFieldDelegate() != null) {
                    mImageViewAudio.setTransitionName("imageMain");
                    GalleryInFullScreenActivity.start(mMediaAnswerAudio, parentFieldFragment.getFieldDelegate().getForm().getGroupId(), null, parentFieldFragment.getFieldDelegate().getMediaList(), parentFieldFragment.getFieldDelegate().getFormAnswer() != null ? parentFieldFragment.getFieldDelegate().getFormAnswer().getAnswerId() : null, mImageViewAudio);
                }

            }
        });
    }

    private void setClickListenerForRecordImage() {
        mRecordAudioImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setListenerForRecord();
            }
        });
    }


    private void setListenerForCaption() {

        mEditTextCaption.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Text changes are forwarded only while an answer exists.
                if(mMediaAnswerAudio != null && subject!=null) {
                    subject.onNext(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void setListenerForRecord() {
        // A second tap while a permission request is still running is ignored.
        if(Dexter.isRequestOngoing()) {
            return;
        }
         Dexter.checkPermissions(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                 // The dialog opens only when both RECORD_AUDIO and WRITE_EXTERNAL_STORAGE are
                 // granted; on a denial nothing happens.
                 if(report.areAllPermissionsGranted())
                 openDialogFragmentForAudioRecord(modelSchemaProperty);
            }

             @Override
             public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                 // Continues the request without showing a custom rationale.
                 token.continuePermissionRequest();
             }

             }, android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void setMediaInformation(MediaAnswer mediaAnswer) {
        // Both the name and the display size are needed; otherwise the placeholder texts stay. The
        // format line joins the size, the bullet string and the upper-cased extension, so a name
        // ending in .mp3 shows MP3.
        if (ObjectUtils.isNotNull(mediaAnswer.getName()) && ObjectUtils.isNotNull(mediaAnswer.getDisplaySize())) {
            mTextViewMediaName.setText(mediaAnswer.getName());
            mTextViewMediaFormat.setText(mediaAnswer.getDisplaySize() + " " + getContext().getString(R.string.bullet) + " "
                    + MediaOpener.getExtension(mediaAnswer.getName()).toUpperCase());
        }
    }

    private void setUpMultiMediaAudioField(final ModelSchemaProperty modelSchemaProperty) {
        hideProgressAndDownloadAndCancelVisbility();
        // When the file picker is disabled, only the gallery option and its "or" label are hidden;
        // recording stays available.
        if(modelSchemaProperty.isDisableFilepicker()!=null && modelSchemaProperty.isDisableFilepicker()) {
            mUploadFromGalleryImage.setVisibility(View.GONE);
            uploadFromGalleryTextView.setVisibility(View.GONE);
            orTextView.setVisibility(View.GONE);
        }
    }

    private void startPlaying(final View view, MediaAnswer mediaAnswer) {
        mMediaPlayer = new MediaPlayer();
        mSeekBar.setProgress(0);
        try {
            // Plays from the local URI. prepare is synchronous, so the duration in milliseconds is
            // known here and becomes the seek bar maximum, matching getCurrentPosition's units.
            mMediaPlayer.setDataSource(mediaAnswer.getLocalUri());
            mMediaPlayer.prepare();
            mSeekBar.setMax(mMediaPlayer.getDuration());
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mMediaPlayer.start();
                }
            });
        } catch (IOException e) {
        }
        // At the end of playback, stopPlaying resets the controls and releases the player.
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                stopPlaying(view);
            }
        });

        updateSeekBar();
        ((Activity)getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void startRecording() {
        mMediaRecorder = new MediaRecorder();
        // Source, format, output file and encoder are set before prepare. If prepare fails, the
        // recorder is released and set to null, so a later stopRecording does nothing.
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mMediaRecorder.setOutputFile(mStringFileName);
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);

        try {
            mMediaRecorder.prepare();
        } catch (IOException e) {
            mMediaRecorder.release();
            mMediaRecorder = null;
            return;
        }

        mMediaRecorder.start();
    }

    /**
     * Resets the controls, releases the player, moves the seek bar to its maximum and clears the
     * keep-screen-on flag.
     */
    private void stopPlaying(View view) {
        ((ImageView) view.findViewById(R.id.image_view)).setImageResource(R.drawable.ic_play_arrow_black_48dp);
        mHandler.removeCallbacks(mRunnable);
        mMediaPlayer.stop();
        mMediaPlayer.reset();
        mMediaPlayer.release();
        mMediaPlayer = null;
        mIsPlaying = !mIsPlaying;
        mSeekBar.setProgress(mSeekBar.getMax());
        ((TextView)view.findViewById(R.id.text_view_attachment_file_name)).setVisibility(View.VISIBLE);
        mSeekBar.setVisibility(View.GONE);
        ((Activity)getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void stopRecording() {
        if (mMediaRecorder != null) {
            // MediaRecorder.stop throws a RuntimeException when no valid audio was captured. It is
            // caught so that release still runs.
            try {
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    /**
     * Does nothing when there is no answer. Otherwise it stamps the field key on the answer, wires
     * play, fills in the media information and sets layout visibility.
     */
    private void updateMediaAnswerInLayout(ModelSchemaProperty modelSchemaProperty, boolean isReadOnly) {
        if (ObjectUtils.isNotNull(mMediaAnswerAudio)) {
            mMediaAnswerAudio.setFormAnswerFieldKeyName(modelSchemaProperty.getFieldCompositeKey());
            setClickListenerForPlay(mMediaAnswerAudio);
            setMediaInformation(mMediaAnswerAudio);
            handleImageViewSize(mMediaAnswerAudio, isReadOnly);


            // enqueue into group media list
            if(parentFieldFragment.getFieldDelegate().getFormAnswer()!=null)
            {
                // The map keyed by composite key holds one entry per field; the list is rebuilt
                // from its values so the gallery sees every field's media.
                parentFieldFragment.getFieldDelegate().getMediaInterfaces().put(modelSchemaProperty.getFieldCompositeKey(), new BaseMediaObject(modelSchemaProperty.getFieldCompositeKey(), mMediaAnswerAudio,parentFieldFragment.getFieldDelegate().getForm().getLocalisedName()));
                parentFieldFragment.getFieldDelegate().getMediaList().clear();
                parentFieldFragment.getFieldDelegate().getMediaList().addAll(parentFieldFragment.getFieldDelegate().getMediaInterfaces().values());

                MediaTransferManager.getInstance().bindMediaSingle(parentFieldFragment.getFieldDelegate().getFormAnswer(), mMediaAnswerAudio, mDownloadProgressView, mImageViewAudio, parentFieldFragment.getFieldDelegate().getForm().getGroupId(),
                        null, parentFieldFragment.getFieldDelegate().getMediaList(), parentFieldFragment.getFieldDelegate().getFormAnswer().getAnswerId(), new MediaTransferManager.AnswerProvider() {
                    @Override
                    public boolean isAvailable() {
                        return forceUploadMedia();
                    }

                    @Override
                    public ModelFormAnswer getSource() {
                        return parentFieldFragment.getFieldDelegate().getFormAnswer();
                    }
                });
                if(forceUploadMedia())
                {
                    MediaTransferManager.getInstance().startUpload(mMediaAnswerAudio,mDownloadProgressView, parentFieldFragment.getFieldDelegate().getFormAnswer());
                }
                if(forceDownloadMedia())
                {
                    MediaTransferManager.getInstance().retryDownload(mMediaAnswerAudio,mDownloadProgressView,parentFieldFragment.getFieldDelegate().getFormAnswer());
                }

            }
            //get file status and update
            if(MediaOpener.isExistingFile(mMediaAnswerAudio.getLocalUri()))
            {
                mDownloadProgressView.setVisibility(View.GONE);
            }
            if(mMediaAnswerAudio.isUploading())
            {
                mDownloadProgressView.setVisibility(View.VISIBLE);
            }

            // In editable mode every refresh stamps the current time and, when available, the
            // fragment's location and address onto the answer.
            if (getRenderMode().equals("editable")) {
                mMediaAnswerAudio.setClientTimestamp(System.currentTimeMillis());
                if (ObjectUtils.isNotNull(parentFieldFragment)) {
                    Location location = parentFieldFragment.getLocation();
                    if (ObjectUtils.isNotNull(location)) {
                        mMediaAnswerAudio.setLatitude(location.getLatitude());
                        mMediaAnswerAudio.setLongitude(location.getLongitude());
                    }
                    String currentAddress = parentFieldFragment.getCurrentAddress();
                    if (ObjectUtils.isNotEmpty(currentAddress)) {
                        mMediaAnswerAudio.setAddress(currentAddress);
                    }
                }
            }
        }
    }

    private void updateSeekBar() {
        // Schedules one tick 1000 ms later; mRunnable reschedules itself while the player exists,
        // so progress updates about once a second until the player is released.
        mHandler.postDelayed(mRunnable, 1000);
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mMediaPlayer != null) {
                int currentPosition = mMediaPlayer.getCurrentPosition();
                mSeekBar.setProgress(currentPosition);
                updateSeekBar();
            }
        }
    };

    /**
     * Inflates the layout attached to this view and binds the annotated views. It must run before
     * rendering, since the listeners use the bound views.
     */
    public void commonInitializer() {
        mLayoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mViewAudioField = mLayoutInflater.inflate(R.layout.layout_add_multimedia, this);
        ButterKnife.bind(this, mViewAudioField);
    }

    @Override
    public MediaAnswer getMediaAnswer() {
        return mMediaAnswerAudio;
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
    public boolean isSameValue(Object oldValue, Object newValue) {
        // Two nulls count as equal and a single null as different. Map values are converted first,
        // so a stored map and a MediaAnswer with the same content are compared through
        // MediaAnswer.equals.
        boolean isSame = false;
        if(oldValue == null && newValue == null)
        {
            isSame=  true;
        } else if(oldValue==null || newValue==null) {
            isSame= false;
        }
        else{

            Object objectAudio, objectAudio2;
            objectAudio =   (oldValue instanceof HashMap)?ApplicationFile.getInstance().getObjectMapper().convertValue(oldValue, MediaAnswer.class):oldValue;
            objectAudio2 =   (newValue instanceof HashMap)?ApplicationFile.getInstance().getObjectMapper().convertValue(newValue, MediaAnswer.class):newValue;
            isSame = ((MediaAnswer)objectAudio).equals((MediaAnswer)objectAudio2);
        }

        return isSame;
    }

    @Override
    public void renderWithRespectToMode(boolean readOnly) {
        if (readOnly) {
            setUpMultiMediaAudioField(modelSchemaProperty);
            disableEditText(mEditTextCaption);
        } else {
            setUpMultiMediaAudioField(modelSchemaProperty);
            if(mRecordAudioImage!=null) {
                setClickListenerForRecordImage();
            }
            if(mUploadFromGalleryImage!=null) {
                setClickListenerForAudioSelection();
            }
            if(mEditTextCaption!=null)
            {
                setListenerForCaption();
            }
        }
    }

    @Override
    public void updateFormFieldInEditMode() {
        // mViewAudioField is null until commonInitializer runs, so both branches do nothing before
        // initialization. A value in either form is normalized to a MediaAnswer before the layout
        // is refreshed.
        if (mViewAudioField != null && getValue() != null) {
            if(getValue() instanceof MediaAnswer) {
                mMediaAnswerAudio = (MediaAnswer) getValue();
            } else {
                mMediaAnswerAudio = ApplicationFile.getInstance().getObjectMapper().convertValue(getValue(), MediaAnswer.class);
            }
            updateMediaAnswerInLayout(modelSchemaProperty, false);
        }
        if (mViewAudioField != null && getValue() == null) {
            removeAnswer();
        }
    }

    @Override
    public void updateFormFieldInReadOnlyMode() {
        // remove possible previous media answer
        if (mViewAudioField != null && getValue() == null) {
            removeAnswer();
        } else if (mViewAudioField != null && getValue() != null) {
            if(getValue() instanceof MediaAnswer) {
                mMediaAnswerAudio = (MediaAnswer) getValue();
            } else {
                mMediaAnswerAudio = ApplicationFile.getInstance().getObjectMapper().convertValue(getValue(), MediaAnswer.class);
            }
            updateMediaAnswerInLayout(modelSchemaProperty, true);
        }
    }
}
