package com.callevik.android;
import android.content.Context;
import android.content.IntentSender;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.android.gms.common.api.d_2;
import com.google.android.gms.common.api.k_2;
import com.google.android.gms.location.g_2;
import com.google.android.gms.maps.c;
import com.google.android.gms.maps.e_2;
import com.lamudi.phonefield.PhoneEditText;
import com.png.android.R;
import com.callevik.android.TrackerManager.TrackerService;
import com.callevik.android.enums.FieldLayoutType;
import com.callevik.android.enums.MultiMediaType;
import com.callevik.android.helpers.ChatTextFormatter;
import com.callevik.android.helpers.ListHelper;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.GroupMembersIdentifierPojo;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.models.ModelSchemaProperty;
import com.tokenautocomplete.TokenCompleteTextView;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import jp.wasabeef.richeditor.RichEditor;

public class ActivitySubmitForm extends BaseActivity implements e_2, d_2.b, d_2.c, k_2<g_2> {
    private static int savedScrollPosition = -1;
    public static boolean anyFieldFilled;

    public ModelFormAnswer formAnswer;
    public ModelFormAnswerSummary answerSummary;

    public boolean readOnly;

    public ScrollView scrollView;
    public ArrayList<String> imagePaths;
    private HashMap<String, Object> answerMap;

    String currentFilePath;
    int mediaRequestCode;
    private double longitude, latitude;

    public c map;
    String selectedMediaFieldKey;
    private String address;
    ArrayList<View> fieldViews;
    public Boolean draftFlag;

    private HashMap<UUID,Object> answersById;
    public ModelFormAnswer draftAnswer;

    @Override
    public void A(com.google.android.gms.common.b bVar) {
    }

    @Override
    public void w(int i) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!readOnly) {
            Log.d("run save", "saving bundle");
            int childCount = visibleFieldCount(fieldViews.size());
            // Answers are written into formAnswer's own answer map before it is turned into a
            // string, so the saved bundle reflects the current screen.
            collectAnswers(true, fieldViews, childCount, formAnswer.getAnswer());
            outState.putString("savedFormAnswer", formAnswer.toString());
            outState.putString("selectedMediaFieldKey", selectedMediaFieldKey);
            outState.putString("selectedMediaFieldSchemaProperty", currentFilePath);
            String answerSummary = null;
            if (this.answerSummary != null) {
                try {
                    // The summary is saved as JSON only when present. A serialisation failure just
                    // leaves it out of the bundle.
                    answerSummary = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(this.answerSummary);
                    outState.putString("modelFormAnswerSummary", answerSummary);
                } catch (JsonProcessingException e) {
                    e.printStackTrace();
                }
            }
            outState.putString("selectedMediaFieldSchemaProperty", currentFilePath);
            clearSaveState();

            // A scroll of 0 can mean the layout has not been restored yet. In that case, a scroll
            // position saved earlier is kept rather than resetting to the top.
            if (scrollView.getScrollY() == 0 && savedScrollPosition != -1)
                outState.putInt("scrollPosition", savedScrollPosition);
            else
                outState.putInt("scrollPosition", scrollView.getScrollY());
        }
    }

    /**
     * Called after each bundle save, before the scroll position is written.
     */
    final void clearSaveState() {
    }

    /**
     * A method that validates/collects answers.
     */
    boolean collectAnswers(boolean clearQueued, Object rootParent, int childCount, Object savedAnswer) {
        int imageFileCount = 0;

        // Walks the first childCount fields in order. When rootParent is the fieldViews list,
        // views come from that list by index. When it is a section layout, the first two children
        // are skipped, so index 0 reads child 2.
        for (int layoutPosition = 0; layoutPosition < childCount; layoutPosition++) {
            View fieldView = null;
            if (rootParent instanceof ArrayList) {
                fieldView = fieldViews.get(layoutPosition);
            } else if (rootParent instanceof ViewGroup) {
                fieldView = ((LinearLayout) rootParent).getChildAt(layoutPosition + 2);
            }
            // Views that are not found or have no tag are not form fields. They are skipped and
            // never reach putAnswer.
            if (fieldView == null)
                continue;
            String tag = "";

            if (fieldView != null) {
                if (fieldView.getTag() != null)
                    tag = fieldView.getTag().toString();
            }
            if (tag.isEmpty())
                continue;

            ModelSchemaProperty schemaProperty = null;
            try {
                // Each field view's tag holds its schema property as JSON. If the tag cannot be
                // parsed, the view is skipped rather than ending the whole collection.
                schemaProperty = objectMapper.readValue(tag, ModelSchemaProperty.class);
            } catch (IOException e) {
                e.printStackTrace();
                continue;
            }
            // Hidden fields give no answer and are not validated. group_member fields are the
            // exception: they are read even when GONE, because the self case fills them from the
            // session.
            if (fieldView.getVisibility() == View.GONE && !schemaProperty.getDescription().equals("group_member"))
                continue;
            Object answer = null;
            String errorMessage = null;

            String fieldDesc = schemaProperty.getDescription();
            String localisedTitle = schemaProperty.getLocalisedTitle();
            String fieldName = schemaProperty.getFieldName();

            // Each case sets answer to null when the field is left empty. putAnswer then removes
            // the key, and validation treats the field as unanswered.
            switch (fieldDesc) {
                case "textfield":
                case "email":
                    EditText editText = fieldView.findViewById(R.id.edit_text_edit_mode);
                    if (!isTextEmpty(editText)) {
                        String value = editText.getText().toString();
                        answer = value;

                        if (fieldDesc.equals("email")) {
                            if (!ChatTextFormatter.isValidEmail(value.toString()))
                                errorMessage = localisedTitle + " : Email Id is not valid";
                        }

                    }
                    break;
                case "date":
                    TextView textView = fieldView.findViewById(R.id.dateTimeTxt);

                    // The date label still reads as a placeholder until a date is picked. Any text
                    // containing "Select" counts as no answer.
                    if (!textView.getText().toString().contains("Select")) {
                        answer = textView.getText().toString();
                    }
                    break;
                case "number":
                    editText = fieldView.findViewById(R.id.edit_text_edit_mode);
                    if (!isTextEmpty(editText)) {
                        try {
                            // The number is stored as a Double. Text that cannot be parsed leaves
                            // answer null and sets an "Invalid Value" error instead of throwing.
                            answer = Double.parseDouble(editText.getText().toString());
                            double d = (double) answer;
                            DecimalFormat format = new DecimalFormat("0.00");
                            format.format(d);
                            Float.parseFloat(answer.toString());
                        } catch (NumberFormatException e) {
                            errorMessage = localisedTitle + " : Invalid Value";
                        }
                    }
                    break;
                case "integer":
                    editText = fieldView.findViewById(R.id.edit_text_edit_mode);
                    if (!isTextEmpty(editText)) {
                        // Unlike the number case, a parse failure here is not caught and would
                        // throw out of collectAnswers.
                        answer = Integer.parseInt(editText.getText().toString());
                    }
                    break;
                case "richtext":
                    RichEditor richTextFieldEditor = fieldView.findViewById(R.id.richTextFieldEditor);
                    answer = richTextFieldEditor.getHtml();
                    if (ChatTextFormatter.isBlank((String) answer))
                        answer = null;
                    break;
                case "string_list":
                    // The layout is compared in upper case, so any casing of the radio layout name
                    // matches. In read-only mode, radio answers are never collected.
                    if (schemaProperty.getLayout() != null && schemaProperty.getLayout().toUpperCase().equals(FieldLayoutType.RADIO.toString())) {
                        if (!readOnly) {
                            RadioGroup radioGroup = fieldView.findViewById(R.id.fieldRadioGroup);
                            int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
                            RadioButton checkedButton = fieldView.findViewById(checkedRadioButtonId);
                            if (checkedButton != null)
                                answer = checkedButton.getText();
                        }

                    } else {
                        TokenCompleteTextView autoText = fieldView.findViewById(R.id.tokenAutoCompleteMultiSelect);
                        if (ListHelper.isNotEmpty(autoText.getObjects())) {
                            // Multi or array fields keep the whole token list. Otherwise only the
                            // first token is stored, so for a single-value field with tokens A and
                            // B, the answer is A.
                            if (schemaProperty.isMulti() || schemaProperty.getType().equals("array")) {
                                if (autoText.getObjects() != null && autoText.getObjects().size() > 0) {
                                    answer = (ArrayList<String>) autoText.getObjects();
                                }
                            } else {
                                answer = autoText.getObjects().get(0);
                            }
                        }
                    }
                    break;
                case "progress":
                    TextView progressTxt = fieldView.findViewById(R.id.progressTxt);
                    if (!isTextEmpty(progressTxt))
                        answer = Integer.parseInt(progressTxt.getText().toString());
                    break;
                case "location":
                    // When a GPS button is shown, collection during a real submit (clearQueued
                    // false) stops here with false. This prevents a submit from carrying a
                    // location before the GPS flow has run.
                    boolean showGpsButton = isLocked() && !draftFlag;

                    if (showGpsButton) {
                        LocationManager manager = ((LocationManager) getSystemService(Context.LOCATION_SERVICE));
                        Boolean locationFound = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                        ApplicationFile.getInstance().runOnUiThread(() -> {

                            if (locationFound) {
                            } else {
                            }
                        });
                        if (!clearQueued)
                            return false;
                    }


                    // A location is stored only when both coordinates are zero or greater. A
                    // negative value on either axis leaves the answer null.
                    if (!(latitude >= 0 && longitude >= 0))
                        break;
                    Log.d("formAnswer", "location:" + latitude + "," + longitude + "," + address);
                    List<Double> lonLat = new ArrayList<>();
                    // Longitude goes first, then latitude, in GeoJSON order. For example, a
                    // latitude of 12.9 and a longitude of 77.6 are stored as lonlat [77.6, 12.9].
                    lonLat.add(longitude);
                    lonLat.add(latitude);
                    LinkedHashMap<String, Object> hashMap = new LinkedHashMap<>();
                    hashMap.put("lonlat", lonLat);
                    hashMap.put("address", address);
                    answer = hashMap;
                    break;
                case "image":
                    ImageView imageView = fieldView.findViewById(R.id.image_view_thumb_image);

                    String imagePath = "";
                    if (imageView.getTag() != null)
                        imagePath = imageView.getTag().toString();

                    if (imagePath.equals("")) {
                        answer = null;
                    } else if (!clearQueued || schemaProperty.isCameraOnly()) {
                        if (!clearQueued) {
                            answer = imagePaths.get(imageFileCount);
                            imageFileCount++;
                        }
                    } else {
                        answer = imagePaths.get(imageFileCount);
                        imageFileCount++;
                    }
                    break;
                case "multimedia":
                    if (schemaProperty.getMultimediaType().equals(MultiMediaType.AUDIO.toString().toLowerCase())) {
                        answer = answerMap.get(schemaProperty.getFieldCompositeKey());
                    } else if (schemaProperty.getMultimediaType().equals(MultiMediaType.IMAGE.toString().toLowerCase()) || schemaProperty.getMultimediaType().equals(MultiMediaType.VIDEO.toString().toLowerCase())) {
                        answer = fieldView.findViewById(R.id.image_view_thumb_image).getTag();
                    } else if (schemaProperty.getMultimediaType().equals(MultiMediaType.DOCUMENT.toString().toLowerCase())) {

                    }
                    // Media answers are marked as queued only on a real submit. Saving state
                    // leaves their queued flag untouched.
                    if(!clearQueued && answer != null) {
                        counter++;
                        ((MediaAnswer)answer).setQueued(Boolean.TRUE);
                    }
                    break;
                case "qrcode":
                    EditText qrCodeEditTxt = fieldView.findViewById(R.id.editTextQRCode);
                    if (!isTextEmpty(qrCodeEditTxt))
                        answer = String.valueOf(qrCodeEditTxt.getText());
                    break;
                case "barcode":
                    EditText barcodeEditTxt = fieldView.findViewById(R.id.editTextBarCode);
                    if (!isTextEmpty(barcodeEditTxt))
                        answer = String.valueOf(barcodeEditTxt.getText());
                    break;
                case "section":
                    LinearLayout sectionView = fieldView.findViewById(R.id.section_container);

                    // savedAnswer must be a Map here. Each section's answers nest under its field
                    // name, and for array sections the old list is cleared first so that entries
                    // are rebuilt from the current rows.
                    Object sectionSavedAnswer = ((Map) savedAnswer).get(schemaProperty.getFieldName());
                    if (schemaProperty.getType().equals("array")) {
                        ArrayList sectionList = ((ArrayList) sectionSavedAnswer);
                        if (ListHelper.isNotEmpty(sectionList))
                            sectionList.clear();
                    }
                    // Child 0 of the section container is skipped, and each later child is one row
                    // of the section.
                    for (int viewpos = 0; viewpos < sectionView.getChildCount(); viewpos++) {
                        if (viewpos == 0)
                            continue;
                        LinearLayout v = (LinearLayout) sectionView.getChildAt(viewpos);
                        Object parent = savedAnswer;
                        // On the first row, a map is created under the field name. For an array,
                        // that map is wrapped in a new list. Later rows of an array section append
                        // a fresh map to the same list, so three rows give a list of three maps.
                        if (((Map) parent).get(schemaProperty.getFieldName()) == null) {
                            if (schemaProperty.getType().equals("array")) {
                                List sectionList = new ArrayList<>();
                                Map sectionMap = new LinkedHashMap();
                                sectionList.add(sectionMap);
                                ((Map) parent).put(schemaProperty.getFieldName(), sectionList);
                                parent = sectionMap;
                            } else {
                                Map sectionMap = new LinkedHashMap();
                                ((Map) parent).put(schemaProperty.getFieldName(), sectionMap);
                                parent = ((Map) parent).get(schemaProperty.getFieldName());
                            }
                        } else {
                            if (schemaProperty.getType().equals("array")) {
                                List sectionList = ((ArrayList) ((Map) parent).get(schemaProperty.getFieldName()));
                                Map sectionMap = new LinkedHashMap();
                                sectionList.add(sectionMap);
                                parent = sectionMap;
                            } else
                                parent = ((Map) parent).get(schemaProperty.getFieldName());
                        }

                        // Rows are collected recursively into their own map. A failed check inside
                        // any row stops the outer collection too.
                        if (!collectAnswers(clearQueued, v, v.getChildCount(), parent))
                            return false;
                    }
                    break;
                case "network":
                    answer = TrackerService.getNetworkInfo();
                    break;
                case "phone":
                    PhoneEditText phoneEditText = fieldView.findViewById(R.id.phoneEditText);
                    String inputedNumber = phoneEditText.getRawInput();
                    if(!inputedNumber.equals("")) {
                        errorMessage = localisedTitle + ": Phone number entered " + inputedNumber + " is not valid";
                        String finalErrorMessage = errorMessage;
                        ApplicationFile.getInstance().runOnUiThread(() -> {
                            phoneEditText.setError(finalErrorMessage);
                        });
                    }
                    else if (!phoneEditText.getPhoneNumber().isEmpty())
                        answer = phoneEditText.getPhoneNumber();
                    break;
                case "radio":
                    Spinner spinner = fieldView.findViewById(R.id.tabFormSpinner);

                    // Spinner position 0 is treated as no selection. Only positions above 0 are
                    // turned into enum values.
                    if (spinner.getSelectedItemPosition() > 0)
                        answer = getEnumValueAt(schemaProperty, schemaProperty.getFieldName(), spinner.getSelectedItemPosition());
                    break;
                case "debit":
                    // A debit answer needs a draft answer with at least one linked chat. The
                    // bill's userId comes from the sender of the first linked chat.
                    if(draftAnswer != null && ListHelper.isNotEmpty(draftAnswer.getLinkedChatIds())) {

                        ModelChat linkedChat = appCache.getInstance().getChatById((UUID) draftAnswer.getLinkedChatIds().get(0));
                        if (draftAnswer != null && linkedChat != null) {
                            EditText billAmtEditTxt = fieldView.findViewById(R.id.billAmtEditTxt);
                            CheckBox checkboxPaid = fieldView.findViewById(R.id.checkboxPaid);
                            LinkedHashMap<String, Object> billMap = new LinkedHashMap();
                            // An empty or non-numeric amount here throws NumberFormatException,
                            // because it is not caught.
                            billMap.put("amount", Double.parseDouble(billAmtEditTxt.getText().toString()));
                            billMap.put("userId", linkedChat.getFromUserId().toString());
                            billMap.put("currency", ChatTextFormatter.getCurrencySymbol());
                            if (checkboxPaid.isChecked())
                                billMap.put("paid", Boolean.TRUE);
                            else
                                billMap.put("paid", Boolean.FALSE);

                            answer = billMap;
                        }
                    }
                    break;
                case "group_member":
                    // A self group member is always answered with the current session user,
                    // whatever the view shows.
                    if (schemaProperty.isSelf() != null && schemaProperty.isSelf()) {
                        GroupMembersIdentifierPojo groupMemberPojoToGiveAnswerTo = new GroupMembersIdentifierPojo(userSession.getUserId().toString(), userSession.getUserName(), userSession.getUserPhone());
                        answer = groupMemberPojoToGiveAnswerTo;
                        formAnswer.addAnswerAsGroupMemberIdentifier(schemaProperty.getFieldName(), groupMemberPojoToGiveAnswerTo);
                        break;
                    } else {
                        if (schemaProperty.getType().equals("array")) {
                            TokenCompleteTextView autoTextMultiple = fieldView.findViewById(R.id.tokenAutoCompleteMultiMemberIdentifier);
                            ArrayList<GroupMembersIdentifierPojo> groupMemberPojosToGiveAnswerTo = null;
                            if (ListHelper.isNotEmpty(autoTextMultiple.getObjects())) {
                                if (autoTextMultiple.getObjects() != null && autoTextMultiple.getObjects().size() > 0) {
                                    groupMemberPojosToGiveAnswerTo = (ArrayList<GroupMembersIdentifierPojo>) autoTextMultiple.getObjects();
                                    answer = groupMemberPojosToGiveAnswerTo;
                                }
                                formAnswer.addAnswerAsGroupMemberIdentifiers(schemaProperty.getFieldName(), groupMemberPojosToGiveAnswerTo);
                            }
                            break;
                        } else if (schemaProperty.getType().equals("object")) {
                            TokenCompleteTextView autoTextMultiple = fieldView.findViewById(R.id.tokenAutoCompleteMultiMemberIdentifier);
                            GroupMembersIdentifierPojo groupMemberPojoToGiveAnswerTo = null;
                            if (autoTextMultiple != null && ListHelper.isNotEmpty(autoTextMultiple.getObjects())) {
                                // An object-type member field is answered only when exactly one
                                // token is chosen. With more than one token, the identifier is
                                // added with a null member.
                                if (autoTextMultiple.getObjects() != null && autoTextMultiple.getObjects().size() == 1) {
                                    groupMemberPojoToGiveAnswerTo = (GroupMembersIdentifierPojo) autoTextMultiple.getObjects().get(0);
                                    answer = groupMemberPojoToGiveAnswerTo;
                                }
                                formAnswer.addAnswerAsGroupMemberIdentifier(schemaProperty.getFieldName(), groupMemberPojoToGiveAnswerTo);
                                break;
                            } else {
                                TextView groupMemberTxt = fieldView.findViewById(R.id.groupMemberName);
                                LinkedHashMap<String, Object> groupMemberTag = (LinkedHashMap<String, Object>) groupMemberTxt.getTag();
                                answer = groupMemberTag;
                                formAnswer.addAnswer(schemaProperty.getFieldName(), groupMemberTag);
                                break;
                            }
                        } else {
                            TextView groupMemberTxt = fieldView.findViewById(R.id.groupMemberName);
                            LinkedHashMap<String, Object> groupMemberTag = (LinkedHashMap<String, Object>) groupMemberTxt.getTag();
                            answer = groupMemberTag;
                            formAnswer.addAnswer(schemaProperty.getFieldName(), groupMemberTag);
                        }
                    }
                    break;
                case "item_quantity":
                    LinearLayout itemQtyLL = fieldView.findViewById(R.id.linearLayoutSelectedOption);
                    LinkedHashMap<String, Object> quantities = null;
                    // Only rows with a quantity entered are kept, keyed by the item tag. If the
                    // list has rows but none are filled, the answer is an empty map rather than
                    // null.
                    for (int qtyInc = 0; qtyInc < itemQtyLL.getChildCount(); qtyInc++) {
                        View v = itemQtyLL.getChildAt(qtyInc);
                        TextView itemTxt = v.findViewById(R.id.textViewItem);
                        EditText itemQtyEditTxt = v.findViewById(R.id.editTextQuantity);
                        if (quantities == null) {
                            quantities = new LinkedHashMap<>();
                        }
                        if (!itemQtyEditTxt.getText().toString().isEmpty()) {
                            Map<String, Object> hash = new HashMap<String, Object>();
                            hash.put("quantity", Double.parseDouble(itemQtyEditTxt.getText().toString()));
                            hash.put("title", itemTxt.getText().toString());
                            quantities.put((String) itemTxt.getTag(), hash);
                        }
                    }
                    answer = quantities;

            }
            /**
             * Validate Given Field by regex if that exists
             */
            if (!clearQueued) {

                if (answer instanceof String) {
                    // The regex must match the whole answer, because Pattern.matches is anchored.
                    // Blank strings are never checked against it.
                    if (!ChatTextFormatter.isBlank((String) answer)
                            && schemaProperty.getPattern() != null && !schemaProperty.getPattern().isEmpty()
                            && !Pattern.matches(schemaProperty.getPattern(), answer.toString())) {
                        anyFieldFilled = false;
                        if (schemaProperty.getValidationMessage() != null && !schemaProperty.getValidationMessage().isEmpty())
                            errorMessage = schemaProperty.getValidationMessage();
                        else
                            errorMessage = localisedTitle + ": Field is invalid with given regex";
                    }
                }
                // The mandatory-field check runs after the regex check, so it replaces a regex
                // message on the same field.
                if (answer == null && schemaProperty.isRequiredField()) {
                    errorMessage = localisedTitle + ": Field is mandatory";
                }

                // The first failing field shows a toast, scrolls into view, shows its hint in red
                // when the base layout has one, and ends collection. Fields after it are not
                // written into savedAnswer.
                if (errorMessage != null) {
                    ToastUtils.showToast(errorMessage);
                    scrollToView(scrollView, fieldView);
                    View hintTextView = null;
                    if (fieldView.getId()==R.id.tab_form_base_layout) {
                        hintTextView = fieldView.findViewById(R.id.hintTextView);
                    }
                    if(hintTextView != null) {
                        ((TextView)hintTextView).setText(errorMessage);
                        hintTextView.setVisibility(View.VISIBLE);
                        ((TextView) hintTextView).setTextColor(androidx.core.content.b.d(this, R.color.red));
                    }

                    return false;
                }
            }

            // The answer is written even when the field is empty, so that putAnswer can clear a
            // stale value. anyFieldFilled is set only on a real submit.
            putAnswer((Map) savedAnswer, schemaProperty, answer);
            if(!clearQueued && answer != null)
                anyFieldFilled = true;
        }
        return true;
    }

    /**
     * Section fields are skipped because their rows already wrote into nested maps. A null answer
     * removes the key. The first non-null answer written also becomes the form's first field, and
     * that is never overwritten later.
     */
    public void putAnswer(Map formAnswer, ModelSchemaProperty schemaProperty, Object answer) {
        if (schemaProperty.getDescription().equals("section"))
            return;

        if (answer != null) {
            formAnswer.put(schemaProperty.getFieldName(), answer);
            if (this.formAnswer.getFirstField() == null) {
                this.formAnswer.setFirstFieldType(schemaProperty.getDescription());
                this.formAnswer.setFirstField(schemaProperty.getFieldCompositeKey());
            }
        } else {
            formAnswer.remove(schemaProperty.getFieldName());
        }
    }

    @Override
    protected void onStart() {

        // Registers with the event bus while the activity is visible, and unregisters in onStop.
        // The two calls must stay paired.
        super.onStart();
        de.greenrobot.event.c.b().n(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        de.greenrobot.event.c.b().q(this);
    }

    @Override
    public void o1(g_2 locationSettingsResult) {
        final com.google.android.gms.common.api.Status status = locationSettingsResult.B();
        // Status code 6: location settings are not satisfied, but this can be fixed
        // by showing the user a dialog.
        if (status.O() == 6) {
            try {
                // Show the dialog.
                status.T(ActivitySubmitForm.this, mediaRequestCode);
            } catch (IntentSender.SendIntentException e) {
                // Ignore the error.
            }
        }
    }
    private static int counter = 0;
}
