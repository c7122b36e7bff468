package com.callevik.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.google.android.gms.common.api.d_2;
import com.google.android.gms.common.api.k_2;
import com.google.android.gms.location.g_2;
import com.google.android.gms.maps.e_2;
import com.png.android.R;
import com.callevik.android.Fragments.SelectionFragment;
import com.callevik.android.TrackerManager.TrackerService;
import com.callevik.android.di.component.activity.ActivityComponent;
import com.callevik.android.filters.TokenAutoCompleteMultiSelect;
import com.callevik.android.helpers.ChatTextFormatter;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelSchemaProperty;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class ActivitySubmitForm extends BaseActivity implements e_2, d_2.b, d_2.c, k_2<g_2> {
    Boolean saveRequested;
    boolean autoSaveEnabled;
    public boolean readOnly;
    public ModelForm form;
    private HashMap<UUID, Object> answersById;
    public ModelFormAnswer formAnswer;
    public ModelChat chat;
    public Boolean draftFlag;
    public ModelFormAnswerSummary answerSummary;
    public ModelGroup group;

    boolean isFinishing;

    private AsyncTask<Void, Void, Void> loadTask;

    LinearLayout.LayoutParams fieldLayoutParams;
    ArrayList<View> fieldViews;
    String currentDescription;
    String currentType;
    boolean isLoaded;

    public View addMultiSelectField(final LinearLayout parentLayout, final String fieldName, final ModelSchemaProperty model,
                                    boolean shouldReuseParent) {
        View fieldView;

        if (shouldReuseParent)
            fieldView = parentLayout;
        else {
            fieldView = View.inflate(this, R.layout.tab_form_large_multiselect, null);
            fieldView.setLayoutParams(this.fieldLayoutParams);
        }

        final TextView errorTxtView = fieldView.findViewById(R.id.errorTxtView);

        final TokenAutoCompleteMultiSelect select = fieldView.findViewById(R.id.tokenAutoCompleteMultiSelect);
        errorTxtView.setVisibility(View.GONE);
        select.setVisibility(View.VISIBLE);
        select.setHintTextColor(getResources().getColor(R.color.colorAccent));
        select.allowCollapse(false);

        if (!model.isMulti())
            select.setSingleSelect(true);

        final String url = model.getUri();

        if (model.getDefaultValue() != null) {
            Object defaultValue = model.getDefaultValue();

            ArrayList<String> defaultList = null;

            // A default value may be a single String or an ArrayList of strings. Any other type is
            // ignored and leaves the selection untouched.
            if (defaultValue instanceof String) {
                defaultList = new ArrayList<>();
                defaultList.add((String) defaultValue);
            }

            if (defaultValue instanceof ArrayList)
                defaultList = (ArrayList<String>) defaultValue;

            if (defaultList != null) {
                // The selection is cleared before defaults are added, so reusing a parent view
                // does not leave earlier tokens behind.
                select.clear();

                for (String item : defaultList)
                    select.addObject(item);
            }
        }


        // Without a master id, options come from the localised enum list. With one, options are
        // loaded through showProgress, and the reload button triggers that same load again.
        if (model.getMasterId() == null) {
            ArrayList<String> locals = (ArrayList<String>) model.getLocalisedEnumList();
            bindSelectListener(select, model, locals, null);
        } else {
            final ProgressBar progressBar = fieldView.findViewById(R.id.multiSelectProgressBar);
            progressBar.setVisibility(View.VISIBLE);

            final ImageButton reloadBtn = fieldView.findViewById(R.id.reloadMultiSelectImage);
            // Read-only fields never load master options and hide the progress, error and reload
            // controls. The progress bar made visible just above is hidden again here.
            if (readOnly || (model.isReadOnly() != null && model.isReadOnly())) {
                errorTxtView.setVisibility(View.GONE);
                reloadBtn.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            } else {
                reloadBtn.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        showProgress(url, fieldName, select, progressBar,
                                reloadBtn, errorTxtView, null, model);
                        // Returning true consumes the touch event. Every touch event on the
                        // button, including down, move and up, triggers showProgress.
                        return true;
                    }
                });
                showProgress(url, fieldName, select, progressBar, reloadBtn, errorTxtView, null, model);
            }
        }

        if (readOnly || (model.isReadOnly() != null && model.isReadOnly()))
            errorTxtView.setVisibility(View.GONE);

        // A reused parent is already in the layout, so it is only added when a new view was
        // inflated.
        if (!shouldReuseParent)
            parentLayout.addView(fieldView);
        return fieldView;
    }

    @Override
    protected void injectDependencies(ActivityComponent activityComponent) {
        activityComponent.inject(this);
    }

    View addTextField(final LinearLayout parentLayout, final ModelSchemaProperty model,
                      final String type,
                      String valueStr,
                      boolean shouldReuseParent) {
        View fieldView;

        if (shouldReuseParent)
            fieldView = parentLayout;
        else {
            fieldView = View.inflate(this, R.layout.tab_form_text_field, null);
            fieldView.setLayoutParams(fieldLayoutParams);
        }

        AutoCompleteTextView textField = fieldView.findViewById(R.id.edit_text_edit_mode);

        textField.setHint(valueStr);

        // The input type follows currentDescription, which is the description of the field being
        // built, not model.getDescription().
        if (this.currentDescription.equals("integer")) {
            textField.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (this.currentDescription.equals("number")) {
            textField.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if (this.currentDescription.equals("phone")) {
            textField.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if (this.currentDescription.equals("email")) {
            textField.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else if (currentDescription.equals("network")) {
            // A network field is pre-filled from the tracker's network type. The default-value
            // setText below then overwrites that text, with an empty string when no default is
            // set.
            textField.setText(ChatTextFormatter.formatNetworkName(TrackerService.getNetworkType().toString()));
        } else if (this.currentDescription.equals("textfield")) {
            textField.setInputType(InputType.TYPE_CLASS_TEXT |
                    InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            textField.setSingleLine(false);
        }

        String defaultValueStr = (model.getDefaultValue() != null) ? model.getDefaultValue().toString() : "";

        textField.setText(defaultValueStr);

        // Double defaults on "number" fields are shown with two decimals, e.g. 3.5 becomes "3.50"
        // and 1234.567 becomes "1234.57".
        if (model.getDefaultValue() != null && model.getDefaultValue() instanceof Double) {
            if (model.getDescription().equals("number")) {
                Double a = (Double) model.getDefaultValue();
                DecimalFormat decimalFormat = new DecimalFormat("#0.00");
                String fmtPrice = decimalFormat.format(a);
                textField.setText(fmtPrice);
            }
        }

        // The copy and email buttons appear only for read-only fields that have a non-empty value.
        // The right margin is set to 85 to leave room for the button.
        if ((readOnly || (model.isReadOnly() != null && model.isReadOnly())) && !defaultValueStr.isEmpty()) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) textField.getLayoutParams();
            ToastUtils.setMargins(textField, marginLayoutParams.leftMargin,
                    marginLayoutParams.topMargin, 85, marginLayoutParams.bottomMargin);

            final ImageButton emailBtn = fieldView.findViewById(R.id.form_btn_email);
            if (currentDescription.equals("email")) {
                emailBtn.setVisibility(View.VISIBLE);
                // The email address or copied text is fixed when the view is built from the
                // default value, not read from the field later.
                final String value = defaultValueStr;
                emailBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String[] to = new String[1];
                        to[0] = value;
                        ChatTextFormatter.sendEmail(ActivitySubmitForm.this, to, "");
                    }
                });
            } else {
                ImageView copyImageView = fieldView.findViewById(R.id.image_view_copy_to_clipboard);
                copyImageView.setVisibility(View.VISIBLE);
                final String value = defaultValueStr;

                copyImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ChatTextFormatter.copyToClipboard(ActivitySubmitForm.this, value);
                    }
                });
            }
        }

        // Every change event from this field leads to an autosave that is not a master save, so it
        // goes through the loadTask guard in autoSave and is skipped while an earlier save is
        // still running.
        f.k.a.b.a.a(textField)
                .c(1L, TimeUnit.SECONDS)
                .g(1)
                .k(new rx.h.b<f.k.a.b.b>() {
                    @Override
                    public void call(f.k.a.b.b change) {
                        // When c() and b() differ by exactly one, autosave runs with its message
                        // shown; any other difference still saves, but without the message.
                        if (Math.abs(change.c() - change.b()) == 1) {
                            Log.d("textChangeRx", "textChangeRx");
                            autoSave(false, true);
                        } else {
                            autoSave(false, false);
                        }
                    }
                }, new rx.h.b<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });

        if (!shouldReuseParent)
            parentLayout.addView(fieldView);

        return fieldView;
    }

    public void bindSection(final ModelSchemaProperty property, View sectionRowFieldView, final boolean shouldReuseParent) {
        final int currentRow = property.getPosition();
        final String sectionKey = property.getDescription().equals("section") ? property.getFieldCompositeKey() : property.getFieldName();
        final LinearLayout layout = (LinearLayout) sectionRowFieldView.findViewById(R.id.section_container);
        final LinearLayout syncContainer = sectionRowFieldView.findViewById(R.id.syncBackgroundContainer);
        final TextView syncText = (TextView) sectionRowFieldView.findViewById(R.id.syncTextView);

        String hint = property.getLocalisedHint();

        if (!ChatTextFormatter.isNullOrEmpty(hint)) {
            TextView sectionHintTextView = sectionRowFieldView.findViewById(R.id.sectionHintTextView);
            sectionHintTextView.setEnabled(false);
            sectionHintTextView.setText(property.getLocalisedHint());
            sectionHintTextView.setVisibility(View.VISIBLE);
        }

        ImageView refreshBtn = (ImageView) sectionRowFieldView.findViewById(R.id.iv_refresh_master_data);

        final HashMap<String, ModelSchemaProperty> subFields;
        final UUID masterId;
        final List<String> searchableKeys;
        final List<String> rowFieldsRequired;

        // Array sections read their schema, master id, searchable keys and required list from
        // items; object sections read them from the property itself.
        if (currentType.equals("array")) {
            subFields = (HashMap<String, ModelSchemaProperty>) property.getItems().getProperties();
            masterId = property.getItems().getMasterId();
            searchableKeys = property.getItems().getSearchableKeys();
            rowFieldsRequired = property.getItems().getRequired();
        } else {
            subFields = (HashMap<String, ModelSchemaProperty>) property.getProperties();
            masterId = property.getMasterId();
            searchableKeys = property.getSearchableKeys();
            rowFieldsRequired = property.getRequired();
        }

        if (!readOnly) {
            // Master-data syncing starts only for editable forms that have a master id. Tapping
            // the sync text starts it again.
            if (masterId != null) {
                // The master id is copied onto the property so that array sections, whose id lives
                // on items, expose it the same way as object sections.
                property.setMasterId(masterId);
                startSyncing(syncText, syncContainer, form, property, null);
                refreshBtn.setVisibility(View.GONE);

                syncText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startSyncing(syncText, syncContainer, form, property, null);
                    }
                });

            } else {
                syncContainer.setVisibility(View.GONE);
            }
        } else {
            refreshBtn.setVisibility(View.GONE);
            syncContainer.setVisibility(View.GONE);
        }

        if (subFields != null && !subFields.isEmpty()) {
            Set<String> fieldNames = subFields.keySet();

            // Every sub-field inherits the section's searchable keys. The row's required list is
            // appended to a non-empty existing list, or set as the list when there is none, so the
            // same list object can end up shared between sub-fields.
            for (String name : fieldNames) {
                subFields.get(name).setSearchableKeys(searchableKeys);

                if (subFields.get(name).getRequired() != null && subFields.get(name).getRequired().size() != 0) {
                    subFields.get(name).getRequired().addAll(rowFieldsRequired);
                } else {
                    subFields.get(name).setRequired(rowFieldsRequired);
                }
            }
        }

        if (currentType.equals("array")) {
            final List<String> xPos = property.getItems().getOrder();
            final HashMap<String, ModelSchemaProperty> yPos = (HashMap<String, ModelSchemaProperty>) property.getItems().getProperties();

            TextView addRowButton = (TextView) sectionRowFieldView.findViewById(R.id.iv_add_section_row);

            if (property.getDefaultValue() != null) {
                ArrayList<Object> arr = (ArrayList<Object>) property.getDefaultValue();

                for (int i = 0; i < arr.size(); i++) {
                    if (!shouldReuseParent)
                        getLayoutInflater().inflate(R.layout.form_section_row, layout);

                    // Each row is taken as the last child of the section container, which relies
                    // on the inflate just above appending the row at the end. When the parent is
                    // reused nothing is inflated, so the existing last child is filled again.
                    final View rowView = layout.getChildAt(layout.getChildCount() - 1);
                    final LinearLayout sectionRowContainer = (LinearLayout) rowView.findViewById(R.id.section_row);
                    Object answer = arr.get(i);

                    ImageView removeRowButton = (ImageView) layout.getChildAt(layout.getChildCount() - 1).findViewById(R.id.iv_remove_section_row);

                    // The first row (i == 0) never gets a remove button, so an array section built
                    // from defaults keeps at least that row.
                    if (!readOnly && i != 0) {
                        removeRowButton.setVisibility(View.VISIBLE);
                        removeRowButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The autosave is posted 100 ms later so that it runs after the
                                // removal. Because it is a master save, it collects answers from
                                // the views that remain.
                                layout.removeView(sectionRowContainer);
                                (new Handler()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        autoSave(true, true);
                                    }
                                }, 100);
                            }
                        });
                    } else {
                        removeRowButton.setVisibility(View.GONE);
                    }

                    // The row index is passed twice. For rows built from defaults, the position
                    // and the answer index both equal i, e.g. 0, 1 and 2 for three stored rows.
                    addFormFields(sectionRowContainer, (ArrayList<String>) xPos, (ArrayList<String>) rowFieldsRequired, yPos, sectionKey,
                            i, i, answer, shouldReuseParent);
                }
            } else {
                if (!shouldReuseParent)
                    getLayoutInflater().inflate(R.layout.form_section_row, layout);

                // With no stored rows, a single empty row is built at the property's own position
                // with answer index 0.
                addFormFields((LinearLayout) layout.getChildAt(layout.getChildCount() - 1).findViewById(R.id.section_row),
                        (ArrayList<String>) xPos, (ArrayList<String>) rowFieldsRequired, yPos, sectionKey, currentRow, 0, null, shouldReuseParent);
            }

            addRowButton.setVisibility(View.VISIBLE);

            addRowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Before a new row is added, the current last row (index childCount - 1) is
                    // checked. A new row is refused while that check returns true.
                    if (isLayoutValid(layout, layout.getChildCount() - 1)) {
                        ToastUtils.showToast(getString(R.string.blank_sections_are_not_allowed_before_adding_new_row));
                        return;
                    }

                    getLayoutInflater().inflate(R.layout.form_section_row, layout);

                    final View newRow = layout.getChildAt(layout.getChildCount() - 1);
                    final LinearLayout sectionRowContainer = (LinearLayout) newRow.findViewById(R.id.section_row);
                    // For example, with two rows already present the new row is child 2, and it is
                    // passed newIndex - 1 = 1 as its answer index.
                    int newIndex = (layout.getChildCount() - 1);

                    final ImageView removeRowButton = (ImageView) layout.getChildAt(newIndex).findViewById(R.id.iv_remove_section_row);
                    removeRowButton.setVisibility(View.VISIBLE);

                    Set<String> keys = yPos.keySet();

                    // Sub-field defaults are cleared so that the new row starts blank instead of
                    // copying the values of an earlier row. The shared yPos map keeps these nulls
                    // afterwards.
                    for (String key : keys) {
                        yPos.get(key).setDefaultValue(null);
                    }

                    // marks that a new section row has just been added
                    ActivitySubmitForm.sectionRowAdded = true;

                    addFormFields(sectionRowContainer, (ArrayList<String>) xPos, (ArrayList<String>) rowFieldsRequired, yPos, sectionKey,
                            currentRow, newIndex - 1, null, shouldReuseParent);

                    removeRowButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            layout.removeView(sectionRowContainer);
                            layout.removeView(sectionRowContainer);
                            (new Handler()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    autoSave(true, true);
                                }
                            }, 100);
                        }
                    });

                    // This save is a master save, so the newly added blank row is collected
                    // immediately.
                    autoSave(true, false);
                }
            });

            if (readOnly)
                addRowButton.setVisibility(View.GONE);
            else
                addRowButton.setVisibility(View.VISIBLE);

        } else {
            final List<String> xPos = property.getOrder();
            final HashMap<String, ModelSchemaProperty> yPos = (HashMap<String, ModelSchemaProperty>) property.getProperties();

            if (property.getDefaultValue() != null) {
                Object defaultValue = property.getDefaultValue();

                if (defaultValue != null) {
                    if (!shouldReuseParent)
                        getLayoutInflater().inflate(R.layout.form_section_row, layout);

                    // Object-type sections pass -1 as the row index, which marks them as a single
                    // non-repeating row.
                    addFormFields((LinearLayout) layout.getChildAt(layout.getChildCount() - 1).findViewById(R.id.section_row),
                            (ArrayList<String>) xPos, (ArrayList<String>) rowFieldsRequired, yPos,
                            sectionKey, currentRow, -1, defaultValue, shouldReuseParent);
                }
            } else {
                if (!shouldReuseParent)
                    getLayoutInflater().inflate(R.layout.form_section_row, layout);

                addFormFields((LinearLayout) layout.getChildAt(layout.getChildCount() - 1).findViewById(R.id.section_row),
                        (ArrayList<String>) xPos, (ArrayList<String>) rowFieldsRequired, yPos, sectionKey, currentRow, -1, null, shouldReuseParent);
            }
        }
    }

    @Override
    public void onSpinnerValueSelected(String s, ArrayAdapter adapter) {
        // Matching is a case-insensitive substring match on the user name, not a prefix match.
        ArrayList<ModelGroupMember> lst = (ArrayList<ModelGroupMember>) this.appCache.getMemberCache().getMembersOfGroup(this.group.getGroupId());
        ArrayList<ModelGroupMember> nameStartsWithArr = new ArrayList<>();
        for (ModelGroupMember member : lst) {
            if (member.getUserName().toLowerCase().contains(s.toLowerCase())) {
                nameStartsWithArr.add(member);
            }
        }

        // When nothing matches, the full member list of the group is shown instead of an empty
        // list.
        if (nameStartsWithArr.size() > 0) {
            adapter.clear();
            adapter.addAll(nameStartsWithArr);
            adapter.notifyDataSetChanged();
        } else {
            onSpinnerAdapterReady(adapter);
        }
    }

    public void saveFormAsync(final ModelSchemaProperty previousModel, View fieldView) {
        if (this.isFinishing)
            return;

        if(!this.isLoaded)
            return;

        if (!this.readOnly) {
            // Only one save task runs at a time. A request that arrives while loadTask is pending
            // or running is dropped, not queued, so the answers saved are whatever collectAnswers
            // reads when the task starts.
            if (this.loadTask == null || this.loadTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
                this.loadTask = new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        // This runs on a background thread and reads fieldViews, so a change made
                        // to the views while it runs may or may not be captured.
                        collectAnswers(true, fieldViews, visibleFieldCount(fieldViews.size()), formAnswer.getAnswer());

                        ApplicationFile.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (autoSaveEnabled) {

                                }
                            }
                        });

                        clearSaveState();

                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        super.onPostExecute(result);
                    }
                };

                loadTask.execute();
            }
        }
    }

    public void showDiscardDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.please_select);
        builder.setMessage(R.string.do_you_want_to_discard_this_form_or_save_for_later);

        builder.setPositiveButton(R.string.save_as_draft, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                saveForm(Boolean.TRUE);
            }
        });

        builder.setNegativeButton(R.string.discard, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Discarding deletes the stored chat, if there is one, before closing. A database
                // error is only logged, and the form still closes.
                if (chat != null) {
                    try {
                        appCache.getDatabaseHelper().getChatDao().delete(chat);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }

                closeForm();
            }
        });

        builder.show();
    }

    public void autoSave(boolean isMasterSave, boolean showMsg) {
        // Saves are ignored once closeForm has started finishing and until the form has loaded, so
        // partial or torn-down field views are never collected.
        if (this.isFinishing)
            return;

        if(!this.isLoaded)
            return;

        // A read-only form never writes answers, whichever save path was requested.
        if (!this.readOnly) {
            if (isMasterSave) {
                // A master save collects answers synchronously on the calling thread and does not
                // check loadTask, so it can run while a SaveFormTask is still in flight.
                collectAnswers(true, fieldViews, visibleFieldCount(fieldViews.size()), formAnswer.getAnswer());
                clearSaveState();
            } else if (this.loadTask == null || this.loadTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
                this.loadTask = new SaveFormTask(showMsg);
                loadTask.execute();
            }
        }
    }

    public void showSubmitConfirmation() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.are_you_sure_you_want_to_submit_this_form)
                .setPositiveButton(R.string.yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Choosing yes submits at once. Choosing no only dismisses the
                                // dialog and keeps the form open.
                                saveFormAnswer();
                            }
                        })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    void closeForm() {
        // The flag is set before finish() so that saves posted afterwards, such as the 100 ms
        // delayed ones, return early.
        this.isFinishing = true;
        finish();
    }

    public void bindFieldLabels(View fieldView, String label, final String currentPattern, final ModelSchemaProperty model) {
        final TextView fieldNameTextView = (TextView) fieldView.findViewById(R.id.fieldNameTxt);
        if (label != null) {
            fieldNameTextView.setText(label);

            // Label fields keep the text but hide the name view.
            if (model.getDescription().equals("label")) {
                fieldNameTextView.setText(label);
                fieldNameTextView.setVisibility(View.GONE);
            }
        }

        TextView mandatoryTextView = fieldView.findViewById(R.id.mandatoryTextView);
        if (model.isRequiredField()) {
            mandatoryTextView.setVisibility(View.VISIBLE);
        } else {
            mandatoryTextView.setVisibility(View.GONE);
        }

        // A null or empty hint hides the hint view. Layouts without a hint view are skipped.
        if (model.getLocalisedHint() != null && !model.getLocalisedHint().isEmpty()) {
            TextView hintTxtView = fieldView.findViewById(R.id.hintTextView);
            if (hintTxtView != null) {
                hintTxtView.setVisibility(View.VISIBLE);
                hintTxtView.setText(model.getLocalisedHint());
            }
        } else {
            TextView hintTxtView = fieldView.findViewById(R.id.hintTextView);
            if (hintTxtView != null) hintTxtView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Tapping outside the focused EditText clears its focus and hides the keyboard. The event
        // is still passed on, so the tap also reaches its target.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onSpinnerItemSelected(AdapterView<?> parent, View view, int position, long id, SelectionFragment selectionFragment) {
        ListView listView = (ListView) parent;
        // Only group-member items are handled. Other item types leave the fragment open and do not
        // trigger a save.
        if (listView.getAdapter().getItem(position) instanceof ModelGroupMember) {
            selectionFragment.dismiss();
            ModelGroupMember selectedMember = (ModelGroupMember) listView.getAdapter().getItem(position);
            LinkedHashMap formatted = memberToMap(selectedMember);
            selectionFragment.titleTextView.setText(selectedMember.getUserName());
            // The member map is stored as the title view's tag, and the save is posted 100 ms
            // later so that it runs after the tag is set.
            selectionFragment.titleTextView.setTag(formatted);


            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    saveFormAsync(null, null);
                }
            }, 100);
        }
    }

    /**
     * An index past the end returns the last enum entry, e.g. index 5 on a three-item list returns
     * item 2. An empty enum list throws. The type argument is not used.
     */
    String getEnumValueAt(final ModelSchemaProperty model, final String type, final int index) {
        if (index < model.getLocalisedEnumList().size()) {
            return model.getLocalisedEnumList().get(index);
        } else {
            return model.getLocalisedEnumList().get(model.getLocalisedEnumList().size() - 1);
        }
    }

    @Override
    public void onSpinnerAdapterReady(ArrayAdapter adapter) {
        ArrayList<ModelGroupMember> lst = (ArrayList<ModelGroupMember>) this.appCache.getMemberCache().getMembersOfGroup(this.group.getGroupId());
        adapter.clear();
        adapter.addAll(lst);
        adapter.notifyDataSetChanged();
    }
}
