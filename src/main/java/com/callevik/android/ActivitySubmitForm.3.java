package com.callevik.android;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.gms.common.api.d_2;
import com.google.android.gms.common.api.k_2;
import com.google.android.gms.location.g_2;
import com.google.android.gms.maps.c;
import com.google.android.gms.maps.e_2;
import com.lamudi.phonefield.PhoneEditText;
import com.png.android.R;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.LedgerApi;
import com.callevik.android.api.ResponseCallback2;
import com.callevik.android.helpers.ChatTextFormatter;
import com.callevik.android.helpers.MediaFileUtils;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.onClicks.QrCaptureClickListener;
import com.callevik.android.types.UserSession;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import jp.wasabeef.richeditor.RichEditor;

/**
 * Form-submission screen. It builds one view per schema field inside a caller-supplied
 * LinearLayout and wires each input to saveFormAsync so edits are saved as they happen.
 */
public class ActivitySubmitForm extends BaseActivity implements e_2
        , d_2.b, d_2.c
        , k_2<g_2> {

    public c map;
    public ModelForm form;
    public ModelChat chat;
    public ModelGroup group;
    public ModelFormAnswer formAnswer;
    public ModelFormAnswer savedAnswer;
    public boolean readOnly;
    LinearLayout.LayoutParams fieldLayoutParams;
    private MediaPlayer mediaPlayer;
    private SeekBar seekBar;
    private MediaAnswer currentAudio;
    private HashMap<UUID, Object> answersById;
    private HashMap<String, Object> fieldValueMap;
    private HashMap<String, Object> extraData;
    public Boolean draftFlag;
    Boolean pendingFlag;
    private boolean audioPlaying = false;
    private Handler handler;
    private HashMap<String, Object> answerMap;
    private Runnable progressUpdater;

    /**
     * Builds an audio attachment row for one field and registers the answer under the field's
     * composite key in answerMap. With isAudioOnly the passed layout itself is the row and nothing
     * is added; otherwise a new row is inflated and appended. Either way the outer layout is
     * returned, not the row.
     */
    private View addAudioField(final LinearLayout layout, final ModelSchemaProperty field, final MediaAnswer answer, boolean isAudioOnly) {
        View activeView;
        if (isAudioOnly) {
            activeView = layout;
        } else {
            activeView = View.inflate(this, R.layout.attachment_media, null);
            activeView.setLayoutParams(fieldLayoutParams);
        }


        answer.setFormAnswerFieldKeyName(field.getFieldCompositeKey());
        activeView.setVisibility(View.VISIBLE);

        // seekBar is a single shared field, so the most recently built audio row owns it until a
        // play click reassigns it to that row's bar. This makes the seek listener below talk to
        // whichever MediaPlayer is current.
        seekBar = (SeekBar) activeView.findViewById(R.id.seekbar_audio);

        TextView attachmentFileName = (TextView) activeView.findViewById(R.id.text_view_attachment_file_name);
        attachmentFileName.setText(answer.getCaption());

        answerMap.put(field.getFieldCompositeKey(), answer);

        final View finalActiveView = activeView;

        ImageView ivPlay = (ImageView) activeView.findViewById(R.id.image_view);
        CircularProgressView progressCircle = (CircularProgressView) activeView.findViewById(R.id.circular_progress_view);
        ImageButton btnCancel = (ImageButton) activeView.findViewById(R.id.image_button_cancel_progress);

        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seekBar = (SeekBar) finalActiveView.findViewById(R.id.seekbar_audio);
                // The value passed is the state before the toggle, so togglePlayback receives true
                // when playback is running and should stop, false when it should start.
                // audioPlaying is shared by all audio rows, so playing one row and tapping another
                // flips the same flag.
                togglePlayback(finalActiveView, answer, audioPlaying);

                audioPlaying = !audioPlaying;
            }
        });
        MediaFileUtils.isExistingFile(answer.getLocalUri());

        // While an upload is in progress the cancel button is hidden and only the spinner shows.
        if (answer.isUploading()) {
            btnCancel.setVisibility(View.GONE);
            progressCircle.setVisibility(View.VISIBLE);
        }

        if (savedAnswer != null) {
            if (savedAnswer.getHash() != null) {
                ModelChat modelChat = UpdateGroupNameInjector.getInstance().getChatByHash(UUID.fromString(savedAnswer.getHash()));

                // The chat's submission status is looked up but not acted upon
                if (modelChat != null) {
                    if (!modelChat.getStatus().equals("QUEUED") && !modelChat.getStatus().equals("SUBMISSION_FAILED")) {

                    }
                }

            }
        }

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
                // A user drag seeks the player and restarts the progress updates. Programmatic
                // progress changes, with fromTouch false, are ignored here, so the updater can
                // move the bar without seeking back into the player.
                if (mediaPlayer != null && fromTouch) {
                    //Set the media player to the specific progress
                    mediaPlayer.seekTo(progress);
                    scheduleProgressUpdate();
                } else if (mediaPlayer == null && fromTouch) {
                    scheduleProgressUpdate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Progress updates stop while the thumb is dragged so the updater does not fight
                // the user's position.
                if (mediaPlayer != null) {
                    //Remove the progress checker
                    handler.removeCallbacks(progressUpdater);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mediaPlayer != null) {
                    //Remove the progress checker
                    handler.removeCallbacks(progressUpdater);
                    // The final thumb position is applied on release even though onProgressChanged
                    // has already seeked during the drag.
                    mediaPlayer.seekTo(seekBar.getProgress());
                    scheduleProgressUpdate();
                }
            }
        });


        ImageView removeImageView = (ImageView) activeView.findViewById(R.id.image_view_remove_attachment);
        removeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the attachment clears currentAudio and detaches the row. In audio-only
                // mode finalActiveView is the layout itself, so the layout tries to remove itself,
                // which is not one of its children.
                currentAudio = null;
                layout.removeView(finalActiveView);
            }
        });
        // INVISIBLE rather than GONE keeps the row layout the same width in read-only mode.
        if (readOnly) {
            removeImageView.setVisibility(View.INVISIBLE);
        }

        if (!isAudioOnly) {
            layout.addView(activeView);
        }
        return layout;
    }

    /**
     * Builds a QR-code text field. Every text change, whether typed, scanned or from the default
     * value set below, triggers saveFormAsync for the field.
     */
    private View addQrCodeField(LinearLayout layout, String fieldLabel, final ModelSchemaProperty field) {
        final View activeView = View.inflate(this, R.layout.tab_form_qr_code, null);
        activeView.setLayoutParams(fieldLayoutParams);

        final EditText etQRCode = (EditText) activeView.findViewById(R.id.editTextQRCode);

        etQRCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                saveFormAsync(field, layout);
            }
        });

        ImageButton btnCaptureQRCode = (ImageButton) activeView.findViewById(R.id.buttonCaptureQRCode);

        btnCaptureQRCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The target EditText is set before the capture listener runs, so the scan result
                // is written into this field rather than a different one.
                setBarCodeText(etQRCode);
                new QrCaptureClickListener(ActivitySubmitForm.this, activeView).onClick(v);
            }
        });

        // The default is applied after the watcher is attached, so populating it already fires one
        // save.
        if (field.getDefaultValue() != null) {
            etQRCode.setText(field.getDefaultValue().toString());
        }

        layout.addView(activeView);

        return activeView;

    }

    @Deprecated
    private void addRadioSpinnerField(LinearLayout layout, String fieldLabel, ModelSchemaProperty field) {
        View activeView = View.inflate(this, R.layout.tab_form_radio, null);
        activeView.setLayoutParams(fieldLayoutParams);
        // The localised enum list is cast to ArrayList and a prompt is inserted at index 0. If the
        // schema returns its own list rather than a copy, the prompt is added to the schema each
        // time this runs.
        ArrayList<String> spinnerValues = (ArrayList<String>) field.getLocalisedEnumList();
        spinnerValues.add(0, "Please Select An Entry");

        final Spinner radioSpinner = (Spinner) activeView.findViewById(R.id.tabFormSpinner);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.tab_open_close_group_selector, spinnerValues);
        radioSpinner.setAdapter(adapter);
        radioSpinner.setLayoutParams(fieldLayoutParams);
        if (field.getDefaultValue() != null) {
            Object defaultValue = field.getDefaultValue();
            if (defaultValue != null) {
                String dfValue = defaultValue.toString();
                int index = 0;
                Boolean selected = false;
                // The index counts the prompt at position 0. For example, with the default "B" in
                // the list [prompt, A, B], the index is 2, which matches the spinner position. If
                // no entry matches, the spinner stays on the prompt.
                for (String value: spinnerValues) {
                    if (value.equals(dfValue)) {
                        selected = true;
                        break;
                    }
                    index ++;
                }

                if (selected) {
                    radioSpinner.setSelection(index);
                }
            }
        }

        layout.addView(activeView);
    }

    /**
     * Sends a message through the ledger API on the UI thread, showing a "Processing" loader. The
     * form is saved, with saveForm(false), only when the call succeeds with status 0 and the
     * message "Sent Message"; any other reply leaves the form unsaved without feedback.
     */
    private void sendFormMessage(String mobileNo, String formLabel, String messageBody) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    new UserSession(ApplicationFile.getInstance());
                    ApiClient.enqueueWithLoader(ApiClient.getRetrofit().create(LedgerApi.class).sendMessage(buildBillParams(mobileNo, formLabel, messageBody)), "Processing", new ResponseCallback2() {
                        @Override
                        public void onFailure(SPResult response) {
                            PhoneHelper.dismissProgressDialog();
                            System.out.println("Something went wrong, Please try later");
                        }

                        @Override
                        public void onSuccess(SPResult response) {
                            try {
                                if (null != response) {
                                    if (response.getStatus() == 0) {//checking the response
                                        if (response.getMessage() != null && response.getMessage().equalsIgnoreCase("Sent Message")) {

                                            saveForm(false);
                                        }
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    PhoneHelper.dismissProgressDialog();
                    System.out.println("Something went wrong, Please try later");
                }
            }
        });
    }

    /**
     * In read-only mode the value is shown as plain text and the method returns early. Otherwise a
     * radio group is built from the enum list, despite the method's name. When textFieldOnly is
     * true, layout is used as the field view, and in read-only mode that same layout is added to
     * itself.
     */
    private View addTextField(LinearLayout layout, String fieldLabel, final ModelSchemaProperty field, boolean textFieldOnly) {

        View activeView;

        if (!textFieldOnly) {
            activeView = View.inflate(this, R.layout.tab_form_text_field, null);
        } else {
            activeView = layout;
        }

        if (readOnly) {
            AutoCompleteTextView etText = (AutoCompleteTextView) activeView.findViewById(R.id.edit_text_edit_mode);
            if (field.getDefaultValue() != null) {
                etText.setText(field.getDefaultValue().toString());
            } else {
                etText.setText("");
            }

            layout.addView(activeView);
            return activeView;
        }

        View radioFieldView = View.inflate(this, R.layout.tab_form_field_radio_layout, null);

        RadioGroup rgroup = (RadioGroup) radioFieldView.findViewById(R.id.fieldRadioGroup);
        ArrayList<String> spinnerValues = (ArrayList<String>) field.getLocalisedEnumList();
        String radioValue = "";
        RadioButton rb;

        if (field.getDefaultValue() != null) {
            radioValue = field.getDefaultValue().toString();
        }

        // Button ids are the list indexes 0..n-1, so they are unique only within this group. A
        // button is checked when its text exactly equals the default, case-sensitive.
        for (int i = 0; i < spinnerValues.size(); i++) {
            rb = new RadioButton(this);
            rb.setId(i);
            rb.setText(spinnerValues.get(i));
            rgroup.addView(rb);

            if (spinnerValues.get(i).equals(radioValue)) {
                rb.setChecked(true);
            }

            // The listener fires for both the button being unchecked and the one being checked, so
            // a single change to the selection saves twice.
            rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    saveFormAsync(field, layout);
                }
            });
        }

        if (!textFieldOnly) {
            layout.addView(radioFieldView);
        }

        return radioFieldView;
    }

    /**
     * Offers autocomplete from fieldValueMap[columnKey]. Each entry is {displayName, answerId}.
     * Choosing a name calls populateFields with that id to fill related fields. Nothing happens
     * when the map or the key's entry is absent. The columnKey parameter is not used;
     * field.getColumnKey() is.
     */
    private void setupAutoComplete(final AutoCompleteTextView autoCompleteView, final LinearLayout layout, ModelSchemaProperty field, String columnKey) {
        if (fieldValueMap == null || fieldValueMap.get(field.getColumnKey()) == null) return;

        ArrayList<String[]> fieldValues = (ArrayList<String[]>) fieldValueMap.get(field.getColumnKey());

        final ArrayList<String> fieldNames;

        fieldNames = new ArrayList<String>();
        for (String[] fieldValue : fieldValues) {
            fieldNames.add(fieldValue[0]);
        }

        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, fieldNames);
        if (autoCompleteView == null) return;
        // A threshold of 1 shows suggestions after the first typed character.
        autoCompleteView.setThreshold(1);

        ApplicationFile.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                autoCompleteView.setAdapter(adapter);
            }
        });

        final ArrayList<String[]> finalFieldValues = fieldValues;
        autoCompleteView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String fieldName = parent.getAdapter().getItem(position).toString();
                // indexOf returns the first match, so when two entries share a display name, the
                // first one's id is always used.
                int stringIndex = fieldNames.indexOf(fieldName);

                String[] fieldValue = finalFieldValues.get(stringIndex);

                populateFields(fieldValue[1], layout);
            }
        });


    }

    private View addRatingField(LinearLayout layout, ModelSchemaProperty field, String fieldLabel) {

        View activeView = View.inflate(this, R.layout.tab_form_rating, null);
        LinearLayout starLayout = (LinearLayout) activeView.findViewById(R.id.tabFormRatingLayout);

        activeView.setLayoutParams(fieldLayoutParams);

        layout.addView(activeView);

        Log.d("formBuilder", "rating field added");

        return activeView;

    }

    /**
     * Fills sibling fields from the answer stored under hashString. hashString must be a valid
     * UUID and must exist in answersById, or parsing or keySet throws. Each child's tag holds a
     * JSON ModelSchemaProperty; children with no tag, or a tag that fails to parse, are skipped.
     * Only the email, textfield, integer and phone types are filled.
     */
    private void populateFields(String hashString, LinearLayout layout) {
        HashMap<String, Object> answerObject = (HashMap<String, Object>) answersById.get(UUID.fromString(hashString));
        ModelSchemaProperty field = null;
        View autoFillView = null;

        for (int i = 0; i < layout.getChildCount(); i++) {
            View activeView = layout.getChildAt(i);

            if (activeView.getTag() == null) continue;

            try {
                field = objectMapper.readValue(activeView.getTag().toString(), ModelSchemaProperty.class);
            } catch (Exception e) {
                PhoneHelper.logError(e);
                e.printStackTrace();
                continue;
            }

            for (String key : answerObject.keySet()) {
                if (field == null || field.getColumnKey() == null) continue;
                if (!field.getColumnKey().equals(key)) continue;

                autoFillView = null;
                switch (field.getDescription()) {
                    case "email":
                    case "textfield":
                    case "integer":
                        CharSequence value = (CharSequence) answerObject.get(key);
                        AutoCompleteTextView numberEditText = (AutoCompleteTextView) activeView.findViewById(R.id.edit_text_edit_mode);
                        numberEditText.setText(value);
                        autoFillView = numberEditText;
                        break;
                    case "phone":
                        PhoneEditText phoneEditText = (PhoneEditText) activeView.findViewById(R.id.phoneEditText);
                        phoneEditText.setPhoneNumber((String) answerObject.get(key));
                        autoFillView = phoneEditText;
                        break;
                    default:
                        break;
                }

                // Filled fields whose schema marks them read-only are disabled, so autofilled
                // values cannot be edited afterwards.
                if (field.isReadOnly() != null && field.isReadOnly() && autoFillView != null) {
                    autoFillView.setEnabled(false);
                }

            }
        }
    }

    /**
     * Builds a rich-text editor field. Each content change saves the form. In read-only mode the
     * toolbar is hidden and a copy-HTML icon is shown instead.
     */
    private View addRichTextField(LinearLayout layout, String fieldLabel, final ModelSchemaProperty field, boolean richTextFieldOnly) {
        View fieldView;

        if (richTextFieldOnly) {
            fieldView = layout;
        } else {
            fieldView = View.inflate(this, R.layout.rich_text_form_field, null);
        }

        RichEditor mEditor;
        final RichEditor editor = mEditor = ((RichEditor) fieldView.findViewById(R.id.richTextFieldEditor));

        final ImageView copyIcon = (ImageView) fieldView.findViewById(R.id.copyFieldHtmlText);
        copyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChatTextFormatter.copyToClipboard(ActivitySubmitForm.this, editor.getHtml());
                ToastUtils.showMessage(getString(R.string.copied_to_clipboard));
            }
        });

        mEditor.setEditorHeight(100);
        mEditor.setEditorFontSize(22);
        mEditor.setEditorFontColor(Color.BLACK);
        mEditor.setPadding(10, 10, 10, 10);
        mEditor.setPlaceholder("Insert text here...");
        HorizontalScrollView leftOptionsLayout = (HorizontalScrollView) fieldView.findViewById(R.id.editingOptions);

        String htmlContent;

        if (field.getDefaultValue() != null) {
            htmlContent = field.getDefaultValue().toString();
        } else {
            htmlContent = "";
        }

        // Blank defaults are not set, so the editor's placeholder stays visible.
        if (!ChatTextFormatter.isBlank(htmlContent)) {
            editor.setHtml(htmlContent);
        }

        final View finalFieldView = fieldView;
        mEditor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                saveFormAsync(field, finalFieldView);
            }
        });

        fieldView.findViewById(R.id.action_undo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.undo();
            }
        });

        fieldView.findViewById(R.id.action_redo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.redo();
            }
        });

        fieldView.findViewById(R.id.action_bold).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setBold();
            }
        });

        fieldView.findViewById(R.id.action_italic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setItalic();
            }
        });

        fieldView.findViewById(R.id.action_subscript).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setSubscript();
            }
        });

        fieldView.findViewById(R.id.action_superscript).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setSuperscript();
            }
        });

        fieldView.findViewById(R.id.action_strikethrough).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setStrikeThrough();
            }
        });

        fieldView.findViewById(R.id.action_underline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setUnderline();
            }
        });

        fieldView.findViewById(R.id.action_heading1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setHeading(1);
            }
        });

        fieldView.findViewById(R.id.action_heading2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setHeading(2);
            }
        });

        fieldView.findViewById(R.id.action_heading3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setHeading(3);
            }
        });

        fieldView.findViewById(R.id.action_heading4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setHeading(4);
            }
        });

        fieldView.findViewById(R.id.action_heading5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setHeading(5);
            }
        });

        fieldView.findViewById(R.id.action_heading6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setHeading(6);
            }
        });

        fieldView.findViewById(R.id.action_txt_color).setOnClickListener(new View.OnClickListener() {
            private boolean isChanged;

            @Override
            public void onClick(View v) {
                // Each button toggles between two colours with its own flag, so the first tap
                // applies red or yellow and the next tap resets it.
                mEditor.setTextColor(isChanged ? Color.BLACK : Color.RED);
                isChanged = !isChanged;
            }
        });

        fieldView.findViewById(R.id.action_bg_color).setOnClickListener(new View.OnClickListener() {
            private boolean isChanged;

            @Override
            public void onClick(View v) {
                mEditor.setTextBackgroundColor(isChanged ? Color.TRANSPARENT : Color.YELLOW);
                isChanged = !isChanged;
            }
        });

        fieldView.findViewById(R.id.action_indent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setIndent();
            }
        });

        fieldView.findViewById(R.id.action_outdent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setOutdent();
            }
        });

        fieldView.findViewById(R.id.action_align_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setAlignLeft();
            }
        });

        fieldView.findViewById(R.id.action_align_center).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setAlignCenter();
            }
        });

        fieldView.findViewById(R.id.action_align_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setAlignRight();
            }
        });

        fieldView.findViewById(R.id.action_blockquote).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setBlockquote();
            }
        });

        fieldView.findViewById(R.id.action_insert_bullets).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setBullets();
            }
        });

        fieldView.findViewById(R.id.action_insert_numbers).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setNumbers();
            }
        });

        fieldView.findViewById(R.id.action_insert_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.insertImage("http://images.example/dachshund/image/7.21/7.21_3_thumb.JPG",
                        "dachshund");
            }
        });

        fieldView.findViewById(R.id.action_insert_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.insertLink("https://links.example/sample", "sample");
            }
        });

        fieldView.findViewById(R.id.action_insert_checkbox).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.insertTodo();
            }
        });

        //Do not show options for read only fields
        leftOptionsLayout.setVisibility(View.VISIBLE);

        if (readOnly) {
            leftOptionsLayout.setVisibility(View.GONE);
            copyIcon.setVisibility(View.VISIBLE);
        } else {
            copyIcon.setVisibility(View.GONE);
            leftOptionsLayout.setVisibility(View.VISIBLE);
        }

        if (!richTextFieldOnly) {
            layout.addView(fieldView);
        }

        return fieldView;
    }

    /**
     * Makes a field view and all its descendants ignore touch, and disables every EditText in the
     * tree. Phone fields are special-cased: the number and country spinner are disabled, but the
     * call button stays enabled and the recursion stops there. Note that the call button still
     * cannot receive touches, because the touch listener already set on the phone field's view
     * returns true.
     */
    public static void makeReadOnly(ModelSchemaProperty field, View fieldView) {
        fieldView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, MotionEvent event) {
                // Returning true consumes every touch event, so taps never reach the view's own
                // handling.
                return true;
            }
        });

        // Every view in the tree has its description read, so the field must have a non-null
        // description.
        if (field.getDescription().equals("phone")) {
            PhoneEditText editText = (PhoneEditText) fieldView.findViewById(R.id.phoneEditText);
            editText.getEditText().setEnabled(false);
            editText.getEditText().setClickable(false);
            editText.getSpinner().setEnabled(false);
            editText.getSpinner().setClickable(false);

            ImageButton callButton = (ImageButton) fieldView.findViewById(R.id.form_btn_call);
            callButton.setClickable(true);
            callButton.setEnabled(true);

            return;
        }

        if (fieldView instanceof ViewGroup) {
            ViewGroup mainLayout = (ViewGroup) fieldView;
            for (int i = 0; i < mainLayout.getChildCount(); i++) {
                View childView = mainLayout.getChildAt(i);
                if (childView instanceof EditText) {
                    childView.setEnabled(false);
                    childView.setClickable(false);
                }
                makeReadOnly(field, childView);
            }
        }
    }

}
