package com.callevik.android;

import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.gms.common.api.d_2;
import com.google.android.gms.common.api.k_2;
import com.google.android.gms.location.g_2;
import com.google.android.gms.maps.e_2;
import com.lamudi.phonefield.PhoneEditText;
import com.png.android.R;
import com.callevik.android.Fragments.SelectionFragment;
import com.callevik.android.helpers.ChatTextFormatter;
import com.callevik.android.helpers.ImageLoader;
import com.callevik.android.helpers.MediaFileUtils;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.GroupMembersIdentifierPojo;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.onClicks.FilePickerClickListener;
import com.callevik.android.types.ScreenNavigator;
import com.callevik.android.utils.LogUtils;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * Activity that builds form fields at runtime and keeps them in step with the answer being drafted
 * or edited. readOnly turns the same builders into a viewer: each builder applies it last, so it
 * overrides any visibility set earlier.
 */
public class ActivitySubmitForm extends BaseActivity implements e_2, d_2.b, d_2.c, k_2<g_2> {

    public boolean readOnly;
    public ModelForm form;
    private HashMap<String, Object> fieldValueMap;
    public ModelFormAnswer draftAnswer;
    public ModelFormAnswer savedAnswer;
    public ModelFormAnswer formAnswer;
    LinearLayout.LayoutParams fieldLayoutParams;
    public ModelGroup group;
    Map<String, UUID> memberIdsByName;
    String selectedMediaFieldKey;
    String currentFilePath;
    public ProgressBar progressBar;
    SelectionFragment fragment;
    Boolean autoSaveEnabled;
    boolean isEditingExisting;

    private void addGroupMemberField(final LinearLayout parent, final String fieldName,
                                     final ModelSchemaProperty formSchemaProperty) {
        View formField = View.inflate(this, R.layout.tab_form_group_member_select, null);
        Button selectMemberButton = (Button)formField.findViewById(R.id.selectGroupMemberButton);
        final TextView memberNameTextView = (TextView) formField.findViewById(R.id.groupMemberName);
        // A default that is still a GroupMembersIdentifierPojo is turned into a LinkedHashMap
        // first, because the code below casts the default to LinkedHashMap. Without this step that
        // cast would throw ClassCastException.
        if(formSchemaProperty.getDefaultValue() != null && (formSchemaProperty.getDefaultValue() instanceof GroupMembersIdentifierPojo)){
            // store the identifier object as a map
            LinkedHashMap oldval = (LinkedHashMap) ApplicationFile.getInstance().getObjectMapper().convertValue(formSchemaProperty.getDefaultValue(), LinkedHashMap.class);
            formSchemaProperty.setDefaultValue(oldval);
        }
        //set possible current value
        if(formSchemaProperty.getDefaultValue() != null) {
            LinkedHashMap selectedMember = (LinkedHashMap) formSchemaProperty.getDefaultValue();
            Object value = formSchemaProperty.getDefaultValue() != null ? formSchemaProperty.getDefaultValue() : null;
            // Once a draft exists on a linkable-only form and a member is set, the member can no
            // longer be changed.
            if(draftAnswer != null && form.isLinkableOnly() && value != null) selectMemberButton.setVisibility(View.GONE);
            if(selectedMember != null){
                // The tag holds the member as a map, the same shape as the stored default, so
                // readers of the tag see one format.
                memberNameTextView.setText((String) selectedMember.get("name"));
                memberNameTextView.setTag(selectedMember);
            }
        }

        // A self field is filled from the draft's creator when there is one, otherwise from the
        // signed-in user. The `else` below has no braces, so the picker listener is attached only
        // to fields that are not self fields.
        if(formSchemaProperty.isSelf() != null && formSchemaProperty.isSelf()){
            ModelGroupMember self;
            if(draftAnswer != null && draftAnswer.getCreatedBy() != null)  self = appCache.getMemberManager().getMember(group.getGroupId(), draftAnswer.getCreatedBy());
            else self = appCache.getMemberManager().getMember(group.getGroupId(), userSession.getUserId());

            memberNameTextView.setText(self.getUserName());
            // memberToMap keeps the tag in the same map shape as a member loaded from the default
            // value.
            memberNameTextView.setTag(memberToMap(self));
            selectMemberButton.setVisibility(View.GONE);
        }else
        selectMemberButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<ModelGroupMember> groupMembers = (ArrayList<ModelGroupMember>) appCache.getMemberManager().getMembers(group.getGroupId());
                // With no members, or a null list, the click does nothing and no picker opens.
                if (null != groupMembers && groupMembers.size() > 0) {
                    android.app.FragmentManager fm = getFragmentManager();
                    fragment = new SelectionFragment();
                    final ArrayAdapter<ModelGroupMember> adapter = new ArrayAdapter<ModelGroupMember>(ActivitySubmitForm.this, android.R.layout.simple_list_item_1, groupMembers);
                    fragment.setAdapter(adapter);
                    fragment.setSearchEnabled(Boolean.TRUE);
                    // The selection fragment writes the chosen member into this text view.
                    fragment.titleTextView = memberNameTextView;
                    fragment.setTitle("Select a group member");
                    fragment.show(fm, "spinnerFragment");

                }
            }
        });

        if(readOnly) {
            selectMemberButton.setVisibility(View.GONE);
        }

        parent.addView(formField);

    }



    private View addImageField(final LinearLayout parent, final MediaAnswer mediaAnswer, final ModelSchemaProperty formSchemaProperty, boolean reusedView) {
        // When reusedView is true, the parent is the existing field view itself. Children are
        // looked up inside it, and it is not added to the parent again at the end.
        View formField = (reusedView) ? parent : View.inflate(this, R.layout.tab_form_image_editmode, null);

        final CircularProgressView progress = (CircularProgressView) formField
                .findViewById(R.id.progress_bar);

        progress.setVisibility(View.INVISIBLE);

        final ImageView removeImageViewButton =
                (ImageView) formField.findViewById(R.id.image_view_remove_image);

        final ImageView thumbImageView =
                (ImageView) formField.findViewById(R.id.image_view_thumb_image);

        RelativeLayout parent_layout = (RelativeLayout) formField.findViewById(R.id.relative_layout_parent);

        ImageButton cancel_progress_button = (ImageButton) formField.findViewById(R.id.image_button_cancel_progress);

        ImageButton download_button = (ImageButton) formField.findViewById(R.id.image_button_download);


        Object answerVal = formSchemaProperty.getDefaultValue() != null ? formSchemaProperty.getDefaultValue() : null;


        // A passed-in mediaAnswer takes precedence over the schema's default value.
        if(mediaAnswer != null){
            thumbImageView.setTag(mediaAnswer);
            answerVal = mediaAnswer;
        }

        Button selectImageButton = (Button) formField.findViewById(R.id.image_button_select);
        if(answerVal != null) {
            // convertValue accepts either a map or a MediaAnswer and always yields a MediaAnswer.
            // The field key is then set on it so the answer is tied to its field.
            final MediaAnswer answer = (MediaAnswer) objectMapper.convertValue(answerVal, MediaAnswer.class);
            thumbImageView.setTag(answer);
            answer.setFormAnswerFieldKeyName(formSchemaProperty.getFieldCompositeKey());


            // These checks run in order. A file already on the device hides the download button.
            // An upload in progress shows the spinner and hides the cancel button.
            if(MediaFileUtils.isExistingFile(answer.getLocalUri())) {
                download_button.setVisibility(View.GONE);
                progress.setVisibility(View.GONE);
            }
            if(answer.isUploading()) {
                cancel_progress_button.setVisibility(View.GONE);
                progress.setVisibility(View.VISIBLE);
            }
            if(savedAnswer != null && savedAnswer.getHash() != null) {

                // The saved answer's hash must be a valid UUID string; UUID.fromString throws
                // IllegalArgumentException otherwise. The download button stays hidden while the
                // chat is QUEUED or SUBMISSION_FAILED.
                ModelChat chat = appCache.getChatManager().getChat(UUID.fromString(savedAnswer.getHash()));
                if (chat != null && (chat.getStatus().equals("QUEUED") || chat.getStatus().equals("SUBMISSION_FAILED"))) {
                    download_button.setVisibility(View.GONE);
                }
            }
            removeImageViewButton.setVisibility(View.VISIBLE);
            removeImageViewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v){
                    thumbImageView.setImageDrawable(getDrawableCompat(R.drawable.gallery_icon));
                    thumbImageView.setTag(null);
                    // When editing an existing answer, the cleared value goes into savedAnswer.
                    // Otherwise it goes into formAnswer.
                    ModelFormAnswer.updateFormAnswerByCompositeKey(isEditingExisting ? savedAnswer.getAnswer() : formAnswer.getAnswer(), null ,formSchemaProperty.getFieldCompositeKey());
                    removeImageViewButton.setVisibility(View.INVISIBLE);
                }
            });
        } else {// if null keep the button invisible
            removeImageViewButton.setVisibility(View.INVISIBLE);
            cancel_progress_button.setVisibility(View.GONE);
            progress.setVisibility(View.GONE);
            download_button.setVisibility(View.GONE);
        }

        try {
            // The schema property is stored as JSON on the button and read back on click. If
            // serialization fails, the error is reported and the tag is left unset.
            selectImageButton.setTag(objectMapper.writeValueAsString(formSchemaProperty));
        } catch (JsonProcessingException e) {
            LogUtils.reportException(e);
        }

        selectImageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    ModelSchemaProperty schemaProperty =  objectMapper.readValue(v.getTag().toString(), ModelSchemaProperty.class);
                    selectedMediaFieldKey = schemaProperty.getFieldCompositeKey();
                    // currentFilePath holds the schema JSON, not a path. The parent is tagged with
                    // the same JSON, and selectedMediaFieldKey records which field the picked file
                    // belongs to.
                    currentFilePath = objectMapper.writeValueAsString(schemaProperty);
                    parent.setTag(currentFilePath);
                    // isDisableFilepicker() is unboxed here, so it must not be null for this
                    // field.
                    new FilePickerClickListener(ActivitySubmitForm.this, formSchemaProperty.isDisableFilepicker().booleanValue(), 0, "FREESTYLE").onClick(null);
                } catch (IOException e) {
                    ToastUtils.showToast(getString(R.string.some_error_occurred_please_try_again_later));
                    LogUtils.reportException(e);
                    e.printStackTrace();
                }
            }
        });

        if (mediaAnswer != null &&  mediaAnswer.getLocalUri() != null) {
           ImageLoader.loadImage(mediaAnswer.getLocalUri(), thumbImageView, ApplicationFile.getInstance().getContext(), Boolean.TRUE);
        }

        if(readOnly){
            removeImageViewButton.setVisibility(View.INVISIBLE);
            parent_layout.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
            selectImageButton.setVisibility(View.GONE);
            // In read-only mode the preview gets a fixed height of 600 px at full width.
            parent_layout.getLayoutParams().height = 600;
            parent_layout.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
            thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        if(!reusedView) {
            formField.setLayoutParams(fieldLayoutParams);
            parent.addView(formField);
        }
        return formField;
    }

    private View addVideoField(final LinearLayout parent, final MediaAnswer mediaAnswer, final ModelSchemaProperty formSchemaProperty, boolean reusedView) {
        View formField = (reusedView) ? parent : View.inflate(this, R.layout.tab_form_video_editmode, null);

        final CircularProgressView progress = (CircularProgressView) formField.findViewById(R.id.progress_bar);
        progress.setVisibility(View.INVISIBLE);

        final ImageView removeImageViewButton =
                (ImageView) formField.findViewById(R.id.image_view_remove_video);

        final ImageView videoIcon =
                (ImageView) formField.findViewById(R.id.image_view_play_video);
        videoIcon.setVisibility(View.GONE);

        final ImageView thumbImageView =
                (ImageView) formField.findViewById(R.id.image_view_thumb_image);

        RelativeLayout parent_layout = (RelativeLayout) formField.findViewById(R.id.relative_layout_parent);

        ImageButton cancel_progress_button = (ImageButton) formField.findViewById(R.id.image_button_cancel_progress);

        ImageButton download_button = (ImageButton) formField.findViewById(R.id.image_button_download);


        Object answerVal = formSchemaProperty.getDefaultValue() != null ? formSchemaProperty.getDefaultValue() : null;

        if(mediaAnswer != null){
            thumbImageView.setTag(mediaAnswer);
            answerVal = mediaAnswer;
        }

        Button selectImageButton = (Button) formField.findViewById(R.id.image_button_select);
        if(answerVal != null) {
            final MediaAnswer answer = (MediaAnswer) objectMapper.convertValue(answerVal, MediaAnswer.class);
            thumbImageView.setTag(answer);
            answer.setFormAnswerFieldKeyName(formSchemaProperty.getFieldCompositeKey());


            if (MediaFileUtils.isExistingFile(answer.getLocalUri())) {
                download_button.setVisibility(View.GONE);
            }
            if (answer.isUploading()) {
                cancel_progress_button.setVisibility(View.GONE);
                progress.setVisibility(View.VISIBLE);
            }
            if(savedAnswer != null && savedAnswer.getHash() != null) {

                ModelChat chat = appCache.getChatManager().getChat(UUID.fromString(savedAnswer.getHash()));
                if (chat != null && (chat.getStatus().equals("QUEUED") || chat.getStatus().equals("SUBMISSION_FAILED"))) {
                    download_button.setVisibility(View.GONE);
                }
            }
            removeImageViewButton.setVisibility(View.VISIBLE);
            removeImageViewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    thumbImageView.setImageDrawable(getDrawableCompat(R.drawable.ic_video));
                    // Unlike the image field, this always clears the value in formAnswer, even
                    // when editing an existing answer.
                    ModelFormAnswer.updateFormAnswerByCompositeKey(formAnswer.getAnswer(), null, formSchemaProperty.getFieldCompositeKey());
                    thumbImageView.setTag(null);
                    thumbImageView.setOnClickListener(null);
                    removeImageViewButton.setVisibility(View.INVISIBLE);
                    videoIcon.setVisibility(View.GONE);

                }
            });
        } else {// if null keep the button invisible
            removeImageViewButton.setVisibility(View.INVISIBLE);
            cancel_progress_button.setVisibility(View.GONE);
            progress.setVisibility(View.GONE);
            download_button.setVisibility(View.GONE);
        }

        selectImageButton.setOnClickListener(new ImagePickerClickListener(this, formSchemaProperty, parent));

        if (mediaAnswer != null &&  mediaAnswer.getLocalUri() != null) {
            videoIcon.setVisibility(View.VISIBLE);
           ImageLoader.loadImage(mediaAnswer.getLocalUri(), thumbImageView, ApplicationFile.getInstance().getContext(), Boolean.TRUE);
            // Tapping the thumbnail opens the local video file. The listener is removed again when
            // the video is cleared.
            thumbImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MediaFileUtils.openAnswerFile(ActivitySubmitForm.this,mediaAnswer);
                }
            });
            // Building a video field that already has a local file also triggers an async save of
            // the form.
            saveFormAsync(formSchemaProperty, parent);
        }

        if(readOnly){
            removeImageViewButton.setVisibility(View.INVISIBLE);
            parent_layout.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
            selectImageButton.setVisibility(View.GONE);
            parent_layout.getLayoutParams().height = 600;
            parent_layout.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
            thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        if(!reusedView) {
            formField.setLayoutParams(fieldLayoutParams);
            parent.addView(formField);
        }
        return formField;
    }

    private void addPaymentField(final LinearLayout parent, final String fieldName,
                                 final ModelSchemaProperty formSchemaProperty) {
        View formField = View.inflate(this, R.layout.tab_form_payment, null);
        formField.setLayoutParams(fieldLayoutParams);
        final Spinner spinner = (Spinner) formField.findViewById(R.id.userSpinner);
        Button payNow = (Button) formField.findViewById(R.id.payNow);
        final EditText billAmount = (EditText) formField.findViewById(R.id.billAmtEditTxt);
        final EditText remarksEditText = (EditText) formField.findViewById(R.id.remarksEditText);
        TextView currencySymbol = (TextView) formField.findViewById(R.id.billAmtTxt);
        currencySymbol.setText(ChatTextFormatter.getCurrencySymbol());



        // Member names are used as map keys, so two members with the same name keep only the last
        // id. memberIdsByName must already be initialised.
        List<ModelGroupMember> groupMembers = appCache.getMemberManager().getMembers(group.getGroupId());
        List<String> memberNames = new ArrayList<>();
        for (ModelGroupMember groupMember :
                groupMembers) {
            memberNames.add(groupMember.getUserName());
            memberIdsByName.put(groupMember.getUserName(), groupMember.getUserId());
        }



        ArrayAdapter<String> dataAdapter = new ArrayAdapter(this,
                android.R.layout.simple_spinner_dropdown_item, memberNames);

        spinner.setAdapter(dataAdapter);

        final ProgressBar progress = (ProgressBar) formField.findViewById(R.id.progress_bar);
        progress.setVisibility(View.INVISIBLE);

        payNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isInputValid = validateBillInput(billAmount, remarksEditText);
                // The payment message is sent only when both the bill amount and the remarks pass
                // validation.
                if (isInputValid)
                    sendFormMessage(billAmount.getText().toString(), remarksEditText.getText().toString(), spinner.getSelectedItem().toString());
            }
        });

        parent.addView(formField);

    }

    private View addPhoneField(final LinearLayout parent, final String fieldName,
                               final ModelSchemaProperty formSchemaProperty, boolean reusedView) {

        View formField =  (reusedView) ? parent :  View.inflate(this, R.layout.tab_form_phone_field, null);
        String fieldDescription = formSchemaProperty.getDescription();
        final PhoneEditText phoneEditText = (PhoneEditText) formField.findViewById(R.id.phoneEditText);

        f.k.a.b.a.a(phoneEditText.getEditText()).c(1L, TimeUnit.SECONDS).g(1)
                .k(new rx.h.b<f.k.a.b.b>() {
                    @Override public void call(f.k.a.b.b event) {
                        // autoSave's second argument is true only when the two event values differ
                        // by exactly one.
                        boolean sameText = Math.abs(event.c() - event.b()) == 1;
                        if(sameText) {
                            Log.d("textChangeRx","textChangeRx");
                            autoSave(false, true);
                        } else {
                            autoSave(false, false);
                        }
                    }
                }, new rx.h.b<Throwable>() {
                    @Override public void call(Throwable error) {
                        // handle an error
                        error.printStackTrace();
                    }
                });

        String countryCode = ((TelephonyManager) ActivitySubmitForm.this.getSystemService(ActivitySubmitForm.this.TELEPHONY_SERVICE)).getSimCountryIso();
        // The country comes from the SIM country ISO first, then the network country ISO, then
        // falls back to "in". Null and empty strings are both treated as missing.
        if(countryCode == null ||  countryCode.equals("")) countryCode = ((TelephonyManager) ActivitySubmitForm.this.getSystemService(ActivitySubmitForm.this.TELEPHONY_SERVICE)).getNetworkCountryIso();
        if(countryCode == null || countryCode.equals("")) countryCode = "in";

        // default country from the SIM or network country ISO
        phoneEditText.setHint(R.string.phone_hint);
        phoneEditText.setDefaultCountry(countryCode);
        // A null default shows an empty phone number.
        phoneEditText.setPhoneNumber(formSchemaProperty.getDefaultValue() != null ? formSchemaProperty.getDefaultValue().toString() : "");
        ImageButton form_btn_call = (ImageButton) formField.findViewById(R.id.form_btn_call);
        form_btn_call.setVisibility(View.VISIBLE);
        form_btn_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNumber = phoneEditText.getPhoneNumber();
                ScreenNavigator.callPhone(ActivitySubmitForm.this, phoneNumber);
            }
        });
        if(!reusedView) parent.addView(formField);

        return formField;
    }

    private View addProgressField(final LinearLayout parent, final String fieldName,
                                  final ModelSchemaProperty formSchemaProperty) {
        View progressField = View.inflate(this, R.layout.tab_form_progress, null);
        long minVal = 0;
        long maxVal = 100;

        // The range defaults to 0–100 when the schema gives no bounds.
        if(formSchemaProperty.getMinimum() != null){
            minVal = formSchemaProperty.getMinimum();
        }
        if(formSchemaProperty.getMaximum() != null){
            maxVal = formSchemaProperty.getMaximum();
        }

        TextView minTextView = (TextView) progressField.findViewById(R.id.minTxt);
        minTextView.setText(String.valueOf(minVal));
        TextView maxTextView = (TextView) progressField.findViewById(R.id.maxTxt);
        maxTextView.setText(String.valueOf(maxVal));
        final TextView progressTxt = (TextView) progressField.findViewById(R.id.progressTxt);
        progressTxt.setText(String.valueOf(minVal));

        DiscreteSeekBar seekBar = (DiscreteSeekBar) progressField.findViewById(R.id.seekBar);
        // Both bounds are cast from long to int, so values outside int range wrap around.
        seekBar.setMax((int) maxVal);
        seekBar.setMin((int) minVal);
        seekBar.setOnProgressChangeListener(new DiscreteSeekBar.g_2() {
            @Override
            public void a(DiscreteSeekBar ds, int value, boolean fromUser) {
                // Only user drags update the label and save. The programmatic setProgress below
                // does not trigger a save.
                if (fromUser) {
                    progressTxt.setText(String.valueOf(value));
                    saveFormAsync(formSchemaProperty, parent);
                }
            }

            @Override
            public void b(DiscreteSeekBar ds) {

            }

            @Override
            public void c(DiscreteSeekBar ds) {

            }
        });

        Object value = formSchemaProperty.getDefaultValue() != null ? formSchemaProperty.getDefaultValue() : null;

        // Only Integer and Double defaults are applied, and a Double is truncated (42.9 becomes
        // 42). Any other type leaves the bar at its initial position.
        if(value != null) {
            if(value instanceof Integer) seekBar.setProgress((Integer)value);
            if(value instanceof Double) seekBar.setProgress(((Double)value).intValue());
        }

        progressField.setLayoutParams(fieldLayoutParams);
        // The numeric label is forced visible in read-only mode so the value can still be read.
        if(readOnly) progressTxt.setVisibility(View.VISIBLE);
        parent.addView(progressField);
        Log.d("formBuilder", "form field added");
        return progressField;
    }

}
