package com.callevik.android;
import android.Manifest;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import androidx.cardview.widget.CardView;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.png.android.R;
import com.callevik.android.TrackerManager.TrackerService;
import com.callevik.android.enums.FieldLayoutType;
import com.callevik.android.filters.TokenAutoCompleteMultiMemberIdentifierTextView;
import com.callevik.android.filters.TokenAutoCompleteMultiSelect;
import com.callevik.android.helpers.ChatTextFormatter;
import com.callevik.android.helpers.ListHelper;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.GroupMembersIdentifierPojo;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelSchemaProperty;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ActivitySubmitForm extends BaseActivity implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        ResultCallback<LocationSettingsResult> {

    private EditText barCodeText;
    public boolean readOnly;
    boolean isEditingExisting;
    Boolean requiredFlag;
    public ModelForm form;
    boolean autoSaveEnabled;
    public ModelGroup group;
    public ModelFormAnswer formAnswer;
    public ModelFormAnswer savedAnswer;
    public ModelFormAnswer draftAnswer;
    public ModelFormAnswerSummary answerSummary;
    LinearLayout.LayoutParams fieldLayoutParams;
    boolean dirty;
    private HashMap<String, Object> fieldValueMap;
    String currentDescription;
    String currentType;
    public ProgressBar progressBar;
    protected GoogleApiClient googleApiClient;
    LatLng latLng;
    protected LocationRequest locationRequest;
    ArrayList<View> fieldViews;
    public GoogleMap map;
    private MediaPlayer mediaPlayer;
    private Handler handler;
    private Runnable progressUpdater;
    private GoogleMap.e_2 locationListener;

    /**
     * Builds one view per schema key in priorities order and attaches it to parentLayout. Nested
     * calls pass indexKeys (the parent's composite key) and, for repeated groups, indexValue. When
     * measureView is true the views are built but not attached.
     */
    private void addFormFields(ViewGroup parentLayout, ArrayList<String> priorities, ArrayList<String> required, Map<String, ModelSchemaProperty> existingProperties, final String indexKeys, int fieldPosition, final int indexValue, Object subAnswer, boolean measureView) {
        View fieldBaseLayout;
        ModelSchemaProperty baseProperty;
        /**
         * Iterate over all the keys in the schema
         */
        for (String propertyKey : priorities) {
            // fieldPosition is a local copy, so numbering restarts from the caller's value on each
            // call. The first key gets caller value + 1.
            fieldPosition = fieldPosition + 1;
            baseProperty = existingProperties.get(propertyKey);
            /**
             * If a field has predicates, set the autoSaveEnabled flag to true
             */
            if (!autoSaveEnabled && ListHelper.isNotEmpty(baseProperty.getPredicates())) {
                autoSaveEnabled = true;
            }
            /**
             * Get the property description
             */
            currentDescription = baseProperty.getDescription();
            currentType = baseProperty.getType();
            String label = baseProperty.getLocalisedTitle() != null ? baseProperty.getLocalisedTitle().toUpperCase() : propertyKey.toUpperCase();

            baseProperty.setPosition(fieldPosition);
            baseProperty.setFormId(form.getFormId());
            // A section nested under a dotted key takes its field name from the last segment of
            // indexKeys. For example, "order.items" gives "items".
            if (indexKeys != null && indexKeys.contains(".") && currentDescription.equals("section")) {
                String indexKeysArray[] = indexKeys.split("\\.");
                int fieldNamePosition = indexKeysArray.length - 1;
                baseProperty.setFieldName(indexKeysArray[fieldNamePosition]);
            } else {
                baseProperty.setFieldName(propertyKey);
            }
            if (currentDescription.equals("section")) {
                fieldBaseLayout = View.inflate(ActivitySubmitForm.this, R.layout.form_section_layout, null);
            } else {
                fieldBaseLayout = View.inflate(ActivitySubmitForm.this, R.layout.tab_form_base_layout, null);
                CardView cardView = fieldBaseLayout.findViewById(R.id.layout_cv_form_base);
                cardView.setVisibility(View.VISIBLE);
            }
            // Required status is reset for every field, so a property object reused from a
            // previous build does not keep a stale flag.
            if (required.contains(propertyKey) == true) {
                baseProperty.setRequiredField(true);
            } else {
                baseProperty.setRequiredField(false);
            }
            LinearLayout fieldContent = fieldBaseLayout.findViewById(R.id.linear_layout_image);
            // Clear the default first so a value from an earlier build cannot leak into this one
            // when no answer supplies it.
            baseProperty.setDefaultValue(null);
            if (indexKeys != null && !indexKeys.isEmpty()) {

                // Nested fields read their default only from the parent's sub-answer map, never
                // from the saved, draft or current answers.
                if (subAnswer != null && subAnswer instanceof Map) {
                    baseProperty.setDefaultValue(((HashMap) subAnswer).get(propertyKey));
                }
                // Builds the composite key. A repeated group gives "items#2.qty"; a negative
                // indexValue gives "items.qty".
                if (indexKeys != null && indexValue >= 0) {
                    propertyKey = indexKeys + "#" + indexValue + "." + propertyKey;
                } else {
                    propertyKey = indexKeys + "." + propertyKey;
                }

            } else {
                // The three checks run in this order, so a later non-null value wins: formAnswer
                // overrides draftAnswer, which overrides savedAnswer.
                if (savedAnswer != null && savedAnswer.getAnswer() != null && savedAnswer.getAnswer().get(propertyKey) != null) {
                    baseProperty.setDefaultValue(savedAnswer.getAnswer().get(propertyKey));
                }
                if (draftAnswer != null && draftAnswer.getAnswer() != null && draftAnswer.getAnswer().get(propertyKey) != null) {
                    baseProperty.setDefaultValue(draftAnswer.getAnswer().get(propertyKey));
                }
                if (formAnswer != null && formAnswer.getAnswer() != null && formAnswer.getAnswer().get(propertyKey) != null) {
                    baseProperty.setDefaultValue(formAnswer.getAnswer().get(propertyKey));
                }
            }
            // The composite key must be set before putSchemaProperty and setViewTag, because both
            // depend on it.
            baseProperty.setFieldCompositeKey(propertyKey);
            putSchemaProperty(propertyKey, baseProperty);
            setViewTag(fieldBaseLayout, baseProperty);
            // The container two levels above parentLayout is retagged with a converted copy of the
            // parent schema property, so later edits to that tag do not touch the stored property.
            if (indexKeys != null) {
                ModelSchemaProperty tempProperty = findSchemaProperty(indexKeys, form);
                ModelSchemaProperty copyOfBaseProperty = ApplicationFile.getInstance().getObjectMapper().convertValue(tempProperty, ModelSchemaProperty.class);
                setViewTag((LinearLayout) parentLayout.getParent().getParent(), copyOfBaseProperty);
            }
            bindFieldLabels(fieldBaseLayout, label, propertyKey, baseProperty);
            // In read-only mode, fields with no default value are not built or shown at all.
            if (readOnly == true) {
                if (baseProperty.getDefaultValue() != null) {
                    addFieldView(baseProperty, fieldBaseLayout, measureView);
                    // Only top-level fields go into fieldViews; nested fields are reached through
                    // their parent.
                    if (indexKeys == null) {
                        fieldViews.add(fieldBaseLayout);
                    }
                    if (!measureView) {
                        parentLayout.addView(fieldBaseLayout);

                    }
                    // Only the first field of this call is made focusable.
                    if (fieldPosition == 1) {
                        fieldBaseLayout.clearFocus();
                        fieldBaseLayout.setFocusable(true);
                        fieldBaseLayout.setFocusableInTouchMode(true);
                    }
                }
            } else {
                addFieldView(baseProperty, fieldBaseLayout, measureView);
                if (indexKeys == null) {
                    fieldViews.add(fieldBaseLayout);
                }
                if (!measureView) {
                    parentLayout.addView(fieldBaseLayout);

                }
                if (fieldPosition == 1) {
                    fieldBaseLayout.clearFocus();
                    fieldBaseLayout.setFocusable(true);
                    fieldBaseLayout.setFocusableInTouchMode(true);
                }
            }
        }
    }

    /**
     * Adds priority and status selectors when the form defines them. Current values come from the
     * stored answer for answerSummary, or stay null.
     */
    private void addPriorityAndStatus(LinearLayout fieldLayout) {
        ModelFormAnswer modelFormAnswer = null;
        String status = null;
        String priority = null;
        if (answerSummary != null) {
            modelFormAnswer = DataManager.formAnswers().findById(answerSummary.getAnswerId());
        }
        if (modelFormAnswer != null) {
            status = modelFormAnswer.getStatus();
            priority = modelFormAnswer.getPriority();
        }
        if (form.getPriorities() != null && form.getPriorities().size() > 0) {
            addSingleSelectField(fieldLayout, form.getPriorities(), priority, getString(R.string.priority_caps));
        }
        if (form.getStatuses() != null && form.getStatuses().size() > 0) {
            addSingleSelectField(fieldLayout, form.getStatuses(), status, getString(R.string.status_caps));
        }
        // Marks the form as changed even when neither selector was added.
        dirty = true;
    }

    private void playAudio(View field, MediaAnswer mediaAnswer) {
        // Removing pending callbacks before scheduling keeps only one progress updater queued.
        handler.removeCallbacks(progressUpdater);
        mediaPlayer.start();
        scheduleProgressUpdate();
    }

    /**
     * Scrolls a scroll view vertically to bring a child view
     * into position.
     *
     * @param scrollView scrollView to scroll.
     * @param childView  View to scroll to (descendant of scrollView).
     */
    private void scrollToView(ScrollView scrollView, View childView) {
        Point childOffset = new Point();
        // The offset is accumulated up the parent chain, so it is relative to scrollView and not
        // to the child's direct parent.
        getDeepChildOffset(scrollView, childView.getParent(), childView, childOffset);
        scrollView.smoothScrollTo(0, childOffset.y);
    }

    private void setEditText(EditText barCode) {
        this.barCodeText = barCode;
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // Asks for the location settings needed by locationRequest. The outcome is delivered to
        // this activity's onResult.
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        builder.c(true);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(this);
    }

    /**
     * Tags the view with the property serialised as JSON. Serialisation errors are printed and
     * leave the previous tag in place.
     */
    public void setViewTag(View baseProperDescription, ModelSchemaProperty baseProperty) {
        try {
            // Only composite keys containing "." are treated as nested. Keys without a dot are
            // tagged directly.
            String splitForMap[] = baseProperty.getFieldCompositeKey().contains(".") ? baseProperty.getFieldCompositeKey().split("\\.") : null;
            if (splitForMap != null) {
                if (splitForMap.length >= 2) {
                    baseProperDescription.setTag(ApplicationFile.getInstance().getObjectMapper().writeValueAsString(baseProperty));
                    ModelSchemaProperty tempProperty = findSchemaProperty(baseProperty.getFieldCompositeKey(), form);
                    try {
                        if (baseProperDescription != null)
                            if (baseProperDescription.getId() == R.id.form_section_layout) {
                                baseProperDescription.setTag(ApplicationFile.getInstance().getObjectMapper().writeValueAsString(tempProperty));
                            }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }

                }
            } else {
                baseProperDescription.setTag(ApplicationFile.getInstance().getObjectMapper().writeValueAsString(baseProperty));
            }
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;
        // With a known position, the map shows a marker there and the progress bar is hidden.
        // Without one, the progress bar stays visible.
        if (latLng != null) {
            MarkerOptions mMarker = new MarkerOptions();
            mMarker.position(latLng);
            googleMap.addMarker(mMarker);
            map.f(CameraUpdateFactory.newLatLng(latLng));
            map.d(CameraUpdateFactory.c(15));
            progressBar.setVisibility(View.GONE);
        }

        // Only an editable form that has no position yet asks for location permission here.
        if (!readOnly && latLng == null) {
            // Returning here skips the rest of this method, including the editing branch below.
            if (Dexter.isRequestOngoing()) {
                return;
            }
            Dexter.checkPermissions(new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
                    if (report.areAllPermissionsGranted()) {
                        map.h(true);
                        map.l(locationListener);
                    } else {
                        ToastUtils.showToast(R.string.location_permission);
                    }
                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                    token.continuePermissionRequest();
                }
            }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        }
        // When editing an existing answer, permission is requested again and the my-location
        // button is wired up. The early return again skips everything after it.
        if (isEditingExisting) {
            if (Dexter.isRequestOngoing()) {
                return;
            }
            Dexter.checkPermissions(new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
                    if (report.areAllPermissionsGranted()) {
                        map.h(true);
                        map.l(locationListener);
                    } else {
                        ToastUtils.showToast(R.string.location_permission);
                    }
                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                    token.continuePermissionRequest();
                }
            }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);

            map.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
                @Override
                public boolean onMyLocationButtonClick() {
                    Dexter.checkPermissions(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            if (report.areAllPermissionsGranted()) {
                                map.l(locationListener);
                            } else {
                                ToastUtils.showToast(R.string.location_permission);
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            token.continuePermissionRequest();
                        }
                    }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);

                    // Returning false lets the map still run its default my-location button
                    // handling after the permission check.
                    return false;
                }
            });
        }
    }

    /**
     * Builds the input view for one property according to its description. Cases that leave
     * textFieldLayout null are skipped by the read-only handling at the end.
     */
    public void addFieldView(final ModelSchemaProperty baseProperType, final View baseProperDescription, boolean measureView) {
        int fieldPosition = baseProperType.getPosition();
        View textFieldLayout = null;
        String label = baseProperType.getFieldName();
        LinearLayout fieldContent = baseProperDescription.findViewById(R.id.linear_layout_image);
        switch (baseProperType.getDescription()) {
            case "textfield":
                textFieldLayout = addTextField(fieldContent, baseProperType, label, getString(R.string.enter_text), measureView);
                break;
            case "label":
                addLabelField(fieldContent, label, baseProperType);
                textFieldLayout = fieldContent;
                break;
            case "rating":
                textFieldLayout = addRatingField(fieldContent, baseProperType, label);
                break;
            case "email":
                textFieldLayout = addTextField(fieldContent, baseProperType, label, getString(R.string.enter_email_id), measureView);
                break;
            case "debit":
                addPaymentField(fieldContent, label, baseProperType);
                break;
            case "image":
                addImageField(fieldContent, label, baseProperType);
                break;
            case "multimedia":
                MediaAnswer savedAudioAnswer = null;
                if (savedAnswer != null) {
                    Object tempSavedMediaAnswer = savedAnswer.getAnswerByFieldCompositeKey(baseProperType.getFieldCompositeKey());
                    if (tempSavedMediaAnswer != null && tempSavedMediaAnswer instanceof MediaAnswer) {
                        savedAudioAnswer = (MediaAnswer) tempSavedMediaAnswer;
                    }
                }
                // The multimedia type is matched against lowercase names. Any other value adds no
                // view.
                if (baseProperType.getMultimediaType().equals("AUDIO".toLowerCase())) {
                    textFieldLayout = bindDefaultValue(fieldContent, label, baseProperType, measureView);
                } else if (baseProperType.getMultimediaType().equals("IMAGE".toLowerCase())) {
                    textFieldLayout = addMediaImageField(fieldContent, null, baseProperType, measureView);
                } else if (baseProperType.getMultimediaType().equals("VIDEO".toLowerCase())) {
                    textFieldLayout = addVideoField(fieldContent, savedAudioAnswer, baseProperType, measureView);
                }
                break;
            case "progress":
                textFieldLayout = addProgressField(fieldContent, label, baseProperType);
                break;
            case "location":
                textFieldLayout = addLocationField(fieldContent, label, baseProperType, measureView);
                break;
            case "string_list":

                if (baseProperType.getLayout() != null && baseProperType.getLayout().toUpperCase().equals(FieldLayoutType.RADIO.toString())) {
                    textFieldLayout = addRadioListField(fieldContent, label, baseProperType, measureView);
                } else {
                    textFieldLayout = addMultiSelectField(fieldContent, label, baseProperType, measureView);
                }
                break;
            case "date":
                textFieldLayout = addDateTimeField(fieldContent, label, baseProperType, measureView);
                break;
            case "radio":
                addRadioSpinnerField(fieldContent, label, baseProperType);
                break;
            case "barcode":
                textFieldLayout = addBarCodeField(fieldContent, label, baseProperType);
                break;
            case "qrcode":
                textFieldLayout = addQrCodeField(fieldContent, label, baseProperType);
                break;
            case "network":
                View networkTypeField = View.inflate(ActivitySubmitForm.this, R.layout.tab_form_text_field
                        , null);
                networkTypeField.setLayoutParams(fieldLayoutParams);
                EditText networkTypeText = networkTypeField.findViewById(R.id.edit_text_edit_mode);
                // The network field always shows the current network info with JSON syntax
                // stripped, and it is always read-only.
                String networkInfo = TrackerService.getNetworkInfo().toString();
                networkInfo = ChatTextFormatter.stripJsonSyntax(networkInfo);
                networkTypeText.setText(networkInfo);
                textFieldLayout = networkTypeField;
                makeReadOnly(baseProperType, textFieldLayout);
                fieldContent.addView(networkTypeField);
                break;
            case "integer":
                addTextField(fieldContent, baseProperType, label, getString(R.string.enter_number), measureView);
                // falls through: the number field is added as well
            case "number":
                textFieldLayout = addTextField(fieldContent, baseProperType, label, getString(R.string.enter_number), measureView);
                break;
            case "group_member":

                // An array member field always uses the selector. An object field uses the
                // selector only when there is no draft.
                if (baseProperType.getType().equals("array")) {
                    addMemberSelector(fieldContent, label, baseProperType);
                } else if (baseProperType.getType().equals("object")) {
                    if (draftAnswer == null) {
                        addMemberSelector(fieldContent, label, baseProperType);
                    } else {
                        addGroupMemberField(fieldContent, label, baseProperType);

                    }
                }
                // A self field is hidden while editing. In read-only mode it is hidden only when
                // the saved member is the current user.
                if (baseProperType.isSelf() != null && baseProperType.isSelf()) {
                    if (readOnly == false) {
                        baseProperDescription.setVisibility(View.GONE);
                    } else if (savedAnswer != null) {
                        GroupMembersIdentifierPojo groupMember = objectMapper.convertValue(baseProperType.getDefaultValue(), GroupMembersIdentifierPojo.class);
                        if (groupMember != null && groupMember.getId().equals(UserSession.getUserId().toString())) {
                            baseProperDescription.setVisibility(View.GONE);
                        }
                    }
                }
                textFieldLayout = baseProperDescription;
                break;
            case "phone":
                textFieldLayout = addPhoneField(fieldContent, label, baseProperType, measureView);
                break;
            case "section":
                bindSection(baseProperType, baseProperDescription, measureView);
                break;
            case "richtext":
                textFieldLayout = addRichTextField(fieldContent, label, baseProperType, measureView);
                break;
            case "item_quantity":
                addItemQuantityField(fieldContent, label, baseProperType);
                break;
        }
        // Read-only precedence: first, read-only mode with a value (multimedia excluded); then,
        // fields listed in the saved answer or flagged read-only; then, linkable-only forms with a
        // value.
        if (textFieldLayout != null) {
            if (baseProperType.getDefaultValue() != null && readOnly) {
                if (!baseProperType.getDescription().equals("multimedia"))
                    makeReadOnly(baseProperType, textFieldLayout);
            } else if ((savedAnswer != null && ListHelper.isNotEmpty(savedAnswer.getReadOnlyfields()) && savedAnswer.getReadOnlyfields().contains(baseProperType.getFieldCompositeKey())) ||
                    (baseProperType.isReadOnly() != null && baseProperType.isReadOnly())) {
                makeReadOnly(baseProperType, textFieldLayout);
            } else if (baseProperType.getDefaultValue() != null && form.isLinkableOnly()) {
                makeReadOnly(baseProperType, textFieldLayout);
            }
        }

    }

    /**
     * Builds the member picker. The default value may be a list of members or maps, one map, or
     * one member. Each is added as a token.
     */
    public void addMemberSelector(LinearLayout fieldContent, String label, ModelSchemaProperty baseProper) {
        // create a multiselect field
        ModelGroupMember groupMember = DataManager.groupMembers().findMember(group.getGroupId(), UserSession.getUserId());
        View multiSelectAssignee = View.inflate(ActivitySubmitForm.this, R.layout.tab_form_large_multiselect, null);
        multiSelectAssignee.setLayoutParams(fieldLayoutParams);
        TokenAutoCompleteMultiMemberIdentifierTextView tokenAutoCompleteMultiMemberIdentifierTextView = multiSelectAssignee.findViewById(R.id.tokenAutoCompleteMultiMemberIdentifier);
        tokenAutoCompleteMultiMemberIdentifierTextView.setVisibility(View.VISIBLE);
        tokenAutoCompleteMultiMemberIdentifierTextView
                .setHintTextColor(ActivitySubmitForm.this.getResources().getColor(R.color.colorAccent));

        TokenAutoCompleteMultiSelect tokenAutoCompleteMultiSelect = multiSelectAssignee.findViewById(R.id.tokenAutoCompleteMultiSelect);
        tokenAutoCompleteMultiSelect.setVisibility(View.GONE);
        if (!readOnly) {
            tokenAutoCompleteMultiMemberIdentifierTextView.setHint(R.string.select_multiple_items);
        }
        tokenAutoCompleteMultiMemberIdentifierTextView.allowCollapse(false);
        ImageButton multiSelect = multiSelectAssignee.findViewById(R.id.tab_form_multiselect_btn_select_multi_users);
        multiSelect.setVisibility(View.VISIBLE);

        ArrayList<GroupMembersIdentifierPojo> list = new ArrayList<>();
        /**
         * Get the default value and add the default value to the token autocomplete multimember member text view
         */
        if (baseProper.getDefaultValue() != null) {
            Object objectDefaultValue = baseProper.getDefaultValue();
            if (objectDefaultValue instanceof ArrayList) {
                ArrayList groupMembersIdentifierPojoArrayList = objectMapper.convertValue(objectDefaultValue, ArrayList.class);
                if (groupMembersIdentifierPojoArrayList != null && groupMembersIdentifierPojoArrayList.size() > 0) {
                    GroupMembersIdentifierPojo groupMembersIdentifierPojo = null;
                    for (int x = 0; x < groupMembersIdentifierPojoArrayList.size(); x++) {
                        if (groupMembersIdentifierPojoArrayList.get(x) instanceof GroupMembersIdentifierPojo) {
                            groupMembersIdentifierPojo = (GroupMembersIdentifierPojo) groupMembersIdentifierPojoArrayList.get(x);
                        } else if (groupMembersIdentifierPojoArrayList.get(x) instanceof HashMap) {
                            // Map entries must contain "id", "name" and "phone". Their toString
                            // values are used.
                            groupMembersIdentifierPojo = new GroupMembersIdentifierPojo(((HashMap) groupMembersIdentifierPojoArrayList.get(x)).get("id").toString(), ((HashMap) groupMembersIdentifierPojoArrayList.get(x)).get("name").toString(), ((HashMap) groupMembersIdentifierPojoArrayList.get(x)).get("phone").toString());
                        }
                        list.add(groupMembersIdentifierPojo);
                        tokenAutoCompleteMultiMemberIdentifierTextView.addObject(groupMembersIdentifierPojo);
                    }
                }
            } else if (objectDefaultValue instanceof LinkedHashMap) {
                GroupMembersIdentifierPojo groupMembersIdentifierPojo = objectMapper.convertValue(objectDefaultValue, GroupMembersIdentifierPojo.class);

                list.add(groupMembersIdentifierPojo);
                tokenAutoCompleteMultiMemberIdentifierTextView.addObject(groupMembersIdentifierPojo);
            } else if (objectDefaultValue instanceof GroupMembersIdentifierPojo) {
                GroupMembersIdentifierPojo groupMembersIdentifierPojo = (GroupMembersIdentifierPojo) objectDefaultValue;
                list.add(groupMembersIdentifierPojo);
                tokenAutoCompleteMultiMemberIdentifierTextView.addObject(groupMembersIdentifierPojo);
            }
        }

        // For a USER member, the picker list holds only the defaults. A new answer is prefilled
        // with the current user, and in a closed group the field is locked.
        if (groupMember != null && groupMember.getRole().equals("USER")) {
            if (group.getType().equals("CLOSED")) {
                tokenAutoCompleteMultiMemberIdentifierTextView.setClickable(false);
                tokenAutoCompleteMultiMemberIdentifierTextView.setFocusableInTouchMode(false);
            }

            if (savedAnswer == null) {
                tokenAutoCompleteMultiMemberIdentifierTextView.addObject(new GroupMembersIdentifierPojo(groupMember.getUserId().toString(), groupMember.getGroupMemberNameFoOther(), groupMember.getUserPhone()));
            }
        } else {
            // For anyone else, the defaults are dropped from the list and replaced by every member
            // of the group.
            list = new ArrayList<GroupMembersIdentifierPojo>();
            List<ModelGroupMember> groupMembers = DataManager.groupMembers().findByGroup(group.getGroupId());
            for (ModelGroupMember groupMember1 : groupMembers) {
                list.add(new GroupMembersIdentifierPojo(groupMember1.getUserId().toString(), groupMember1.getGroupMemberNameFoOther(), groupMember1.getUserPhone()));
            }
        }
        // Duplicates are turned off before the listeners are attached. This does not remove tokens
        // that were already added.
        tokenAutoCompleteMultiMemberIdentifierTextView.allowDuplicates(false);
        multiSelect.setOnClickListener(new AssigneeClickListener(this, list, baseProper, tokenAutoCompleteMultiMemberIdentifierTextView, fieldContent));
        tokenAutoCompleteMultiMemberIdentifierTextView.setOnTouchListener(new AssigneeTouchListener(this, list, baseProper, tokenAutoCompleteMultiMemberIdentifierTextView, fieldContent));
        if (group.getType().equals("CLOSED") && groupMember.getRole().equals("USER")) {
            multiSelect.setClickable(false);
            tokenAutoCompleteMultiMemberIdentifierTextView.setEnabled(false);
        }
        // The hint is cleared in read-only cases so that an empty field shows nothing.
        if (readOnly || (baseProper.isReadOnly() != null && baseProper.isReadOnly())) {
            tokenAutoCompleteMultiMemberIdentifierTextView.setHint("");
        }
        fieldContent.addView(multiSelectAssignee);
    }

}
