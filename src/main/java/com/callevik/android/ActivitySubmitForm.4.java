package com.callevik.android;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.png.android.R;
import com.callevik.android.Fragments.SelectionFragment;
import com.callevik.android.adapters.FilterableListAdapter;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.FormApi;
import com.callevik.android.enums.MultiMediaType;
import com.callevik.android.events.FormAnswerEvent;
import com.callevik.android.filters.TokenAutoCompleteMultiSelect;
import com.callevik.android.helpers.ChatSender;
import com.callevik.android.helpers.ListHelper;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.ActionValue;
import com.callevik.android.models.MasterDataPojo;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import retrofit2.Retrofit;

public class ActivitySubmitForm extends BaseActivity implements OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        ResultCallback<LocationSettingsResult> {
    public static boolean anyFieldFilled = false;

    public ModelForm form;
    public ModelGroup group;
    public GoogleMap map;
    // SQL entries
    public ModelFormAnswer formAnswer, savedAnswer;
    public ModelChat chat;
    // Flags  & variables
    public boolean readOnly;
    Boolean hasLocation;
    String currentFilePath;
    ArrayList<View> fieldViews;
    boolean dirty;
    public ModelFormAnswerSummary answerSummary;
    LinearLayout.LayoutParams layoutParams;
    Map<String, UUID> memberIdsByName;
    private boolean audioPlaying;
    private MediaPlayer mediaPlayer;
    private SeekBar seekBar;
    private Handler handler;
    private HashMap<String, Object> extraData;
    private Runnable updateSeekBarRunnable;
    private double lastKnownLatitude, lastKnownLongitude;

    private void addSingleSelectField(final ViewGroup layout, final ArrayList<String> list, final String oldTexts, final String name) {
        final View multiSelect = View.inflate(this, R.layout.tab_form_large_multiselect, null);
        multiSelect.setLayoutParams(layoutParams);

        // Add the field name to the head of the layout
        final View child = View.inflate(this, R.layout.tab_form_base_layout, null);
        final TextView nameTextView = child.findViewById(R.id.fieldNameTxt);
        final TextView mandatoryTextView = child.findViewById(R.id.mandatoryTextView);
        mandatoryTextView.setVisibility(View.VISIBLE);
        nameTextView.setText(name);
        fieldViews.add(child);
        // Add the header to the layout.
        layout.addView(child);

        // Inflate the view for the list itself.
        final View listView = View.inflate(this, R.layout.tab_form_large_multiselect, null);
        listView.setLayoutParams(layoutParams);
        final TokenAutoCompleteMultiSelect select = listView.findViewById(R.id.tokenAutoCompleteMultiSelect);
        select.setHintTextColor(getResources().getColor(R.color.colorAccent));
        select.setVisibility(View.VISIBLE);
        if (!readOnly) {
            select.setHint(R.string.select_single_item);
        }


        select.setSingleSelect(true);
        // A pre-filled value is shown as the selected token. For the status or priority field, the
        // value is also copied into formAnswer so it is kept even if the user never touches the
        // field.
        if (oldTexts != null && !oldTexts.isEmpty()) {
            select.addObject(oldTexts);
            if (name.equals(getString(R.string.status_caps))) {
                formAnswer.setStatus(oldTexts);
            } else if (name.equals(getString(R.string.priority_caps))) {
                formAnswer.setPriority(oldTexts);
            }
        }

        select.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The picker opens only on the finger-up event; returning true for the other
                // actions consumes them.
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    SelectionFragment.base(list, "", "", true, new com.callevik.android.api.ItemSelectListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id, SelectionFragment fragment, Object obj) {
                            int currentPos = position;
                            FilterableListAdapter selectionAdapter = (FilterableListAdapter) fragment.getAdapter();

                            ArrayList<Object> objects = selectionAdapter.getItems();
                            // Single select: the old token is cleared before the chosen item is
                            // added, so only one value shows.
                            select.clear();
                            select.addObject(objects.get(currentPos).toString());

                            // This compares against fixed "STATUS"/"PRIORITY" literals, while the
                            // pre-fill above compares against string resources; the two must match
                            // for the selection to be stored.
                            if (name.equals("STATUS")) {
                                formAnswer.setStatus(objects.get(currentPos).toString());
                            } else if (name.equals("PRIORITY")) {
                                formAnswer.setPriority(objects.get(currentPos).toString());
                            }
                        }
                    }, false);

                    // Allow touch events to be handled by underlying view
                    return false;
                }
                return true;
            }
        });

        if (readOnly) {
            select.setHint("");
        }

        // Send the multiselect to be added to the field container layout.
        layout.addView(listView);
    }

    private void bindSelectListener(final TokenAutoCompleteMultiSelect select, final ModelSchemaProperty property, ArrayList list, final ImageButton retry) {
        // An empty or missing list binds no listener, so the field does not respond to touch.
        if (!ListHelper.isNotEmpty(list)) {
            return;
        }

        // Fields marked multi, or of type "array", get the multi-item picker; every other field
        // gets the single-object picker.
        if (property.isMulti() || property.getType().equals("array")) {
            if (!readOnly) {
                select.setHint(R.string.select_multiple_items);
            }

            select.setOnTouchListener(new ItemSelectTouchListener(this, list, select, property));
        } else {
            if (!readOnly) {
                select.setHint(R.string.select_single_item);
            }

            select.setOnTouchListener(new ObjectSelectTouchListener(this, list, select, property));
        }
    }

    private void showProgress(String labelText, String buttonText, final TokenAutoCompleteMultiSelect select, final ProgressBar progress, final ImageButton retry, final TextView label, final ImageButton retryButton, final ModelSchemaProperty property) {
        Retrofit adapter = ApiClient.getRetrofit();
        progress.setVisibility(View.VISIBLE);
        retry.setVisibility(View.GONE);
        FormApi formApi = adapter.create(FormApi.class);


    }

    private View bindDefaultValue(LinearLayout layout, String oldTexts, final ModelSchemaProperty property, boolean readOnly) {
        layout.setOrientation(LinearLayout.VERTICAL);
        View child;

        // A default value is converted to a MediaAnswer and shown as an audio field. With no
        // default, a read-only form hides the grandparent container and the method returns null.
        if (property.getDefaultValue() != null) {

            final MediaAnswer defaultValue = objectMapper.convertValue(property.getDefaultValue(), MediaAnswer.class);
            child = addAudioField(layout, property, defaultValue, readOnly);
        } else {
            if (this.readOnly) {
                View parentView = (View) layout.getParent().getParent();
                parentView.setVisibility(View.GONE);
            }
            return null;
        }


        return layout;

    }

    private void accumulateOffset(ViewGroup ancestorView, ViewParent viewOffset, View p, Point accumulator) {
        // Recursive walk up the view tree: adds each view's left and top to the accumulator until
        // the parent equals ancestorView. The ancestor must be a true ancestor of p, or the walk
        // runs off the top of the tree and the cast fails.
        ViewGroup viewGroup = (ViewGroup) viewOffset;
        accumulator.x += p.getLeft();
        accumulator.y += p.getTop();
        // The view whose parent is the ancestor still has its offset added, so the result is p's
        // position inside ancestorView. For example, p at top 10 inside a parent at top 30 gives y
        // = 40.
        if (!viewGroup.equals(ancestorView)) {
            accumulateOffset(ancestorView, viewGroup.getParent(), viewGroup, accumulator);
        }
    }

    private void startPlayback(final View view, final MediaAnswer audioPlayback) {
        mediaPlayer = new MediaPlayer();
        seekBar.setProgress(0);
        try {

            mediaPlayer.setDataSource(audioPlayback.getLocalUri());
            // prepare() is synchronous, so the duration is known before the seek bar max is set.
            // The prepared listener is attached only after prepare() has returned.
            mediaPlayer.prepare();
            seekBar.setMax(mediaPlayer.getDuration());

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    ActivitySubmitForm.this.mediaPlayer.start();
                }
            });
        } catch (IOException e) {
        }
        // The completion listener is set even when the data source failed to load, so stopPlayback
        // can still run on this player.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                stopPlayback(view);
            }
        });
        scheduleProgressUpdate();
        // Keeps the screen awake while audio plays; stopPlayback clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private Drawable getDrawableCompat(int drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return getResources().getDrawable(drawable, getTheme());
        } else {
            return getResources().getDrawable(drawable);
        }

    }

    private void stopPlayback(final View view) {
        final ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
        imageView.setImageResource(R.drawable.ic_play_arrow_black_48dp);

        // Progress updates are removed before the player is released, so the runnable never polls
        // a player that has been released or set to null.
        handler.removeCallbacks(updateSeekBarRunnable);
        // Release the MediaPlayer instance
        mediaPlayer.stop();
        mediaPlayer.reset();
        mediaPlayer.release();
        mediaPlayer = null;
        // Flips the flag and does not set it to false, so it stays right only if start and stop
        // calls alternate.
        audioPlaying ^= true;
        seekBar.setProgress(seekBar.getMax());
        final TextView textView = view.findViewById(R.id.text_view_attachment_file_name);
        textView.setVisibility(View.VISIBLE);

        seekBar.setVisibility(View.GONE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    final void startSyncing(final TextView syncingText, final LinearLayout layout, final ModelForm form, final ModelSchemaProperty property, final ArrayList files) {
        Retrofit adapter = ApiClient.getRetrofit();
        final FormApi formApi = adapter.create(FormApi.class);

        ApplicationFile.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                syncingText.setText(R.string.syncing_dot);
                layout.setBackgroundColor(ContextCompat.getColor(ActivitySubmitForm.this, R.color.color_orange));
            }
        });

        ApiClient.enqueueWithConnectivityCheck(null, null, new SyncResultCallback(this, files, syncingText, property, layout, form));
    }

    private void saveFormAnswer() {
        // A read-only form, or one with no saved answer, has nothing to send. Its pending chat
        // row, if any, is deleted and the form closes.
        if (readOnly || savedAnswer == null) {
            if (this.chat != null) {
                try {
                    DatabaseHelper.getInstance().getChatDao().delete(this.chat);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            closeForm();
            return;
        }

        // The chat is looked up by the saved answer's id, and the code then uses it without a null
        // check, so a chat row must exist for that answer.
        final ModelChat chat = DatabaseHelper.getInstance().getChatByAnswerId(savedAnswer.getAnswerId());

        this.formAnswer.setAnswerId(savedAnswer.getAnswerId());
        this.formAnswer.setAnswerId(savedAnswer.getAnswerId());

        // The action value is copied from the summary only when the action exists and does not
        // need a remark.
        if (this.answerSummary != null && this.answerSummary.getAction() != null && !this.answerSummary.getAction().getRemark()) {
            ActionValue actionValue = new ActionValue();
            actionValue.setValue(this.answerSummary.getAction().getValue());
            this.formAnswer.setAction(actionValue);
        }

        chat.modelFormAnswer = this.formAnswer;
        chat.modelForm = this.form;

        try {
            // The chat text stores the serialized summary of the answer and form. If serialization
            // fails, the text keeps its previous value and the chat is still sent.
            chat.setText(ApplicationFile.getInstance().getObjectMapper().writeValueAsString(new ModelFormAnswerSummary(this.formAnswer, this.form)));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        ChatSender.sendChat(chat, false);
        closeForm();
    }

    public static ModelSchemaProperty findSchemaProperty(final String fieldCompositeKey, final ModelForm form) {

        if (fieldCompositeKey.contains(".")) {
            // Splits a dotted key such as "a.b.c" into its segments; the loop walks the schema map
            // one level per segment.
            String[] fields = fieldCompositeKey.split("\\.");
            String fieldName = "";
            HashMap<String, Object> property = null;
            for (int i = 0; i < fields.length; i++) {
                String s = fields[i];
                // The first segment is looked up in the form's top-level "properties" map; later
                // segments descend from the property found so far.
                if (property == null) {
                    final HashMap<String, Object> properties = (HashMap<String, Object>) form.getSchema().get("properties");
                    property = (HashMap<String, Object>) properties.get(s);
                } else {
                    // A nested object keeps its children under "properties", so the walk steps
                    // into that map and reads the child by name only after the loop ends.
                    if (property.get("properties") != null) {
                        property = (HashMap<String, Object>) property.get("properties");
                    } else {
                        property = (HashMap<String, Object>) property.get(fieldName);
                    }
                }
                // fieldName trails one step behind, so after the loop it names the last segment;
                // the final lookup below uses it.
                fieldName = s;
            }
            // A missing segment leaves property null or of the wrong shape; the exception is
            // caught and the method returns null.
            try {
                final ModelSchemaProperty fieldTag = ApplicationFile.getInstance().getObjectMapper().convertValue(property.get(fieldName), ModelSchemaProperty.class);
                return fieldTag;
            } catch (Exception e) {
                return null;
            }
        } else {
            final HashMap<String, Object> properties = (HashMap<String, Object>) form.getSchema().get("properties");
            final ModelSchemaProperty fieldTag = ApplicationFile.getInstance().getObjectMapper().convertValue(properties.get(fieldCompositeKey), ModelSchemaProperty.class);
            return fieldTag;
        }
    }

    private HashMap<String, Object> buildBillParams(String amount, String remarks, String scratchName) {
        // scratchName must be a key in memberIdsByName, or userId is sent as null.
        UUID scratchId = memberIdsByName.get(scratchName);
        // Prepare JSON Object
        HashMap<String, Object> jsonParams = new HashMap<String, Object>();
        jsonParams.put("groupId", this.group.getGroupId());
        jsonParams.put("userId", scratchId);
        jsonParams.put("amount", amount);
        jsonParams.put("remarks", remarks);
        // A new random clientId is made for each call, so repeated calls produce separate
        // requests.
        jsonParams.put("clientId", UUID.randomUUID().toString());
        return jsonParams;
    }

    final void onMasterDataLoaded(final ArrayList<MasterDataPojo> list, final ModelSchemaProperty property) {
        final int size = list.size();


        this.loadMasterData(property);
    }

    final void refreshSections(boolean keepEnabled) {

        for (int i = 0; i < fieldViews.size(); i++) {

            View child = fieldViews.get(i);

            LinearLayout sectionsContainer = child.findViewById(R.id.section_container);

            if (sectionsContainer != null) {
                boolean isSearchEnabled = false;
                try {
                    // The child's tag holds a JSON ModelSchemaProperty; a field counts as
                    // searchable only when it has a masterId.
                    isSearchEnabled = objectMapper.readValue(child.getTag().toString(), ModelSchemaProperty.class).getMasterId() != null;
                } catch (IOException e) {
                    // Whatever, don't bother doing anything about this.
                    e.printStackTrace();
                }

                final TextView masterMissingErrorTextView = child.findViewById(R.id.sectionErrorTextView);
                // Searchable fields show the "data not available" error unless keepEnabled is set.
                if (isSearchEnabled && !keepEnabled) {

                    masterMissingErrorTextView.setEnabled(false);
                    masterMissingErrorTextView.setText(R.string.data_not_available_please_refresh);
                    masterMissingErrorTextView.setTextColor(getResources().getColorStateList(R.color.colorOnAccent));
                    masterMissingErrorTextView.setTypeface(null, Typeface.NORMAL);
                    masterMissingErrorTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    masterMissingErrorTextView.setVisibility(View.VISIBLE);

                } else {

                    masterMissingErrorTextView.setVisibility(View.GONE);
                }


                for (int sectionContainerIndex = 0; sectionContainerIndex < sectionsContainer.getChildCount(); sectionContainerIndex++) {

                    LinearLayout sectionLayout = (LinearLayout) sectionsContainer.getChildAt(sectionContainerIndex);
                    if (sectionLayout != null) {
                        for (int sectionLayoutIndex = 0; sectionLayoutIndex < sectionLayout.getChildCount(); sectionLayoutIndex++) {
                            View p = sectionLayout.getChildAt(sectionLayoutIndex);
                            if (p != null) {
                                try {

                                    if (p.getTag() != null) {
                                        ModelSchemaProperty temp = objectMapper.readValue(p.getTag().toString(), ModelSchemaProperty.class);

                                        AutoCompleteTextView autoCompleteTextView = p.findViewById(R.id.edit_text_edit_mode);
                                        // Skips fields whose searchable keys are listed but do not
                                        // include the field's own column key.
                                        if (null != temp.getSearchableKeys() && !temp.getSearchableKeys().contains(temp.getColumnKey())) {
                                            continue;
                                        }

                                        setupAutoComplete(autoCompleteTextView, sectionLayout, temp, temp.getFieldName());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            } else {

                View layoutImages = child.findViewById(R.id.layout_cv_form_base);
                if (layoutImages != null) {
                    layoutImages = layoutImages.findViewById(R.id.linear_layout_image);
                }

                if (layoutImages != null) {
                    String tagText = layoutImages.getTag() != null ? layoutImages.getTag().toString() : "";
                    if (!tagText.isEmpty()) {
                        ModelSchemaProperty temp = null;
                        try {
                            temp = objectMapper.readValue(tagText, ModelSchemaProperty.class);
                        } catch (IOException e) {
                            // Whatever, don't bother doing anything about this.
                            e.printStackTrace();
                            continue;
                        }

                        if (temp == null || temp.getMasterId() == null) {
                            // Not searchable, skip this field
                            continue;
                        }
                        // Only "string_list" fields are filled from master data. Their options
                        // come from extraData, keyed by the masterId string.
                        if (temp.getDescription().equals("string_list")) {
                            // Needed to multiSelect field
                            this.loadMasterData(temp);


                            final ArrayList res = (ArrayList) extraData.get(temp.getMasterId().toString());
                            TokenAutoCompleteMultiSelect tokenAutoCompleteMultiSelect = layoutImages.findViewById(R.id.tokenAutoCompleteMultiSelect);
                            ProgressBar progressBar = layoutImages.findViewById(R.id.multiSelectProgressBar);
                            ImageButton retryButton = layoutImages.findViewById(R.id.reloadMultiSelectImage);
                            if (res != null && res.size() > 0) {
                                // A set removes duplicate column values, so the picker's order
                                // follows HashSet iteration and not the source order.
                                HashSet setOfStrings = new HashSet();
                                Object obj;
                                for (int j = 0; j < res.size(); j++) {

                                    obj = res.get(j);
                                    if (obj == null) {

                                        continue;
                                    }
                                    Map<String, Object> ob = (Map<String, Object>) obj;
                                    if (ob.get("data") != null) {

                                        Map<String, Object> dataMap = (Map<String, Object>) ob.get("data");
                                        // Entries without a "data" map are skipped. A data map
                                        // missing the column key causes an exception in toString,
                                        // and nothing here catches it.
                                        setOfStrings.add(dataMap.get(temp.getColumnKey()).toString());
                                    }


                                }

                                tokenAutoCompleteMultiSelect.setText("");
                                tokenAutoCompleteMultiSelect.setEnabled(true);
                                bindSelectListener(tokenAutoCompleteMultiSelect, temp, new ArrayList(setOfStrings), null);
                                progressBar.setVisibility(View.GONE);
                                retryButton.setVisibility(View.GONE);
                            } else {

                                progressBar.setVisibility(View.GONE);
                                tokenAutoCompleteMultiSelect.setEnabled(false);
                                tokenAutoCompleteMultiSelect.setText(R.string.data_not_available_please_refresh);
                                tokenAutoCompleteMultiSelect.setTextColor(getResources().getColorStateList(R.color.colorOnAccent));
                                retryButton.setVisibility(View.VISIBLE);

                            }
                        }
                    }

                }
            }
        }
    }

    private boolean isTextEmpty(TextView textView) {
        return textView == null || textView.getText() == null || textView.getText().toString().isEmpty();
    }

    private void onMediaCaptured(final File captured, final String captureType) {

        final MediaAnswer answer = new MediaAnswer(captured.getAbsolutePath());
        // hasLocation is a Boolean, so a null value causes an exception when it is unboxed here.
        if (hasLocation) {
            answer.setLatitude(lastKnownLatitude);
            answer.setLongitude(lastKnownLongitude);
        }
        answer.setClientTimestamp(System.currentTimeMillis());

        final LinearLayout layout = (LinearLayout) findViewById(R.id.formLayout);

        try {
            // currentFilePath holds the JSON of the field's schema property, and the same string
            // is used as the view tag searched below.
            ModelSchemaProperty tag = ApplicationFile.getInstance().getObjectMapper().readValue(currentFilePath, ModelSchemaProperty.class);

            // When dirty is false the answer is written into formAnswer by composite key.
            // Otherwise the field's view is found and a media preview is added to it.
            if (!dirty) {

                ModelFormAnswer.updateFormAnswerByCompositeKey(this.formAnswer.getAnswer(), answer, tag.getFieldCompositeKey());
                clearSaveState();

            } else {


                final View view = layout.findViewWithTag(currentFilePath);
                tag.setDefaultValue(answer);
                if (view != null) {
                    final LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.linear_layout_image);

                    if (captureType.equals(MultiMediaType.IMAGE.toString())) {

                        View imageField = addImageField(linearLayout, answer, tag, true);
                    } else if (captureType.equals(MultiMediaType.VIDEO.toString())) {

                        View videoField = addVideoField(linearLayout, answer, tag, true);
                    } else if (captureType.equals(MultiMediaType.DOCUMENT.toString())) {

                    } else if (captureType.equals(MultiMediaType.AUDIO.toString())) {

                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        // The form is saved asynchronously on every capture, even if the parsing above failed.
        saveFormAsync(null, null);

    }

    private boolean isLayoutValid(LinearLayout layout, int j) {

        final LinearLayout rowLayout = (LinearLayout) layout.getChildAt(j);

        int rowChildCount = rowLayout.getChildCount();
        // anyFieldFilled is static and is reset here; collectAnswers is expected to set it when it
        // finds a value in the row.
        anyFieldFilled = false;
        Map<String, Object> answers = new HashMap<String, Object>();
        collectAnswers(false, rowLayout, rowChildCount, answers);
        boolean foundValidValue = anyFieldFilled;
        // The first-field values that collectAnswers may have recorded are cleared, so validating
        // a row leaves formAnswer's first field unset.
        if (formAnswer.getFirstField() != null) {
            formAnswer.setFirstFieldType(null);
            formAnswer.setFirstField(null);
        }

        // Returns true when no field in row j has a value.
        return !foundValidValue;
    }

    private void updateFirstFieldMedia(FormAnswerEvent event, ObjectMapper objectMapper, ModelFormAnswer answer) {

        final ModelChat chat = DatabaseHelper.getInstance().getChatByAnswerId(answer.getAnswerId());

        if (chat != null) {
            try {

                ModelFormAnswerSummary summary = objectMapper.readValue(chat.getText(), ModelFormAnswerSummary.class);
                // Update the text mapped to the answer id
                Object firstFieldValue = summary.getFirstFieldValue();
                MediaAnswer firstFieldMedia = null;
                if (firstFieldValue instanceof MediaAnswer) {
                    firstFieldMedia = (MediaAnswer) firstFieldValue;
                } else if (firstFieldValue != null && firstFieldValue instanceof LinkedHashMap) {
                    firstFieldMedia = objectMapper.convertValue(firstFieldValue, MediaAnswer.class);
                }

                MediaAnswer newMediaAnswer = null;
                final Object answerObject = answer.getAnswerByKey(event.getKey());
                if (answerObject instanceof MediaAnswer) {
                    newMediaAnswer = (MediaAnswer) answerObject;
                }

                // The stored summary is rewritten only when its first-field media and the new
                // media share the same non-null URL.
                if (firstFieldMedia != null) {
                    if (newMediaAnswer != null) {
                        // update by url
                        if (firstFieldMedia.getUrl() != null && firstFieldMedia.getUrl().equals(newMediaAnswer.getUrl())) {

                            summary.setFirstFieldValue(newMediaAnswer);


                            chat.setText(objectMapper.writeValueAsString(summary));


                            try {
                                DatabaseHelper.getInstance().getChatDao().createOrUpdate(chat);
                            } catch (SQLException e) {
                                e.printStackTrace();
                                PhoneHelper.logError(e);
                            }
                        }

                    }
                }


            } catch (IOException e) {
                LogUtils.reportException(e);
            }
        }
    }

    private void enableMyLocation() {
        if (readOnly) {
            return;
        }
        // Check if permissions are granted, if so, enable the my location layer
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            if (map != null) {
                map.setMyLocationEnabled(true);
            }

        }
    }

    private void scheduleProgressUpdate() {
        // Posts the seek bar update once, one second later; any repeat has to come from
        // updateSeekBarRunnable itself.
        handler.postDelayed(updateSeekBarRunnable, 1000);
    }

    private void togglePlayback(final View view, final MediaAnswer audioPlayback, boolean isAlreadyPlaying) {

        final ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
        if (!isAlreadyPlaying) {
            imageView.setImageResource(R.drawable.ic_pause_black_48dp);
            // Start playback
            if (mediaPlayer == null) {
                // Initialize MediaPlayer
                startPlayback(view, audioPlayback);
            } else {
                playAudio(view, audioPlayback);
            }
            final TextView textView = view.findViewById(R.id.text_view_attachment_file_name);
            textView.setVisibility(View.GONE);
            seekBar.setVisibility(View.VISIBLE);

        } else {
            imageView.setImageResource(R.drawable.ic_play_arrow_black_48dp);
            final TextView textView = view.findViewById(R.id.text_view_attachment_file_name);
            textView.setVisibility(View.VISIBLE);
            seekBar.setVisibility(View.GONE);
            // Stop playback
            releasePlayer(view, audioPlayback);
        }
    }


    private boolean validateBillInput(EditText amount, EditText remarks) {
        // Empty fields show a toast and stop at the first failure, with amount checked before
        // remarks.
        if (amount.getText() == null || amount.getText().toString().equals("")) {
            ToastUtils.showToast("Please enter bill amount");
            return false;
        }

        if (remarks.getText() == null || remarks.getText().toString().equals("")) {
            ToastUtils.showToast("Please enter remarks");
            return false;
        }
        return true;

    }

    private void releasePlayer(View v, MediaAnswer mediaAnswer) {
        // Removes pending progress updates before releasing, for the same reason as in
        // stopPlayback.
        handler.removeCallbacks(updateSeekBarRunnable);
        mediaPlayer.release();
        mediaPlayer = null;
    }
}
