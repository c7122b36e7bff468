/*
 * Lets the user pick one group member when the schema type is "object", or several when it is
 * "array", and shows the stored choice in edit or read-only mode. Each initializer runs
 * commonInitializer to inflate the layout and wire the click handlers, then
 * renderWithRespectToMode. In edit mode that step loads the form group's members and, for arrays,
 * builds an adapter whose callback writes the selection back through setValue. The update methods
 * read the current value, which may be member objects or maps, and set the name text, cancel icon,
 * member list and prompt to match. The members list, selectedItems and the prompt views are shared
 * by the dialog callbacks, the adapter callback and the update methods.
 */
package com.callevik.android.ui.form.fields;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Fragments.SelectionFragment;
import com.callevik.android.MultiSelectAdapter;
import com.callevik.android.ValidationObject;
import com.callevik.android.api.ItemSelectListener;
import com.callevik.android.listeners.FieldSelectionListener;
import com.callevik.android.models.GroupMembersIdentifierPojo;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.ui.form.fields.parentfield.ParentFieldFragment;
import com.callevik.android.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class GroupMemberField extends FormField {

    LayoutInflater layoutInflater;
    LinearLayout.LayoutParams layoutParams;
    /**
     * Current array selection. It is passed to the selection dialog as the preselected items and
     * replaced by a copy on every change; it stays null until a selection or an edit-mode update
     * sets it.
     */
    ArrayList selectedItems;
    /**
     * Candidate members for the dialogs. commonInitializer creates it empty, and only edit-mode
     * rendering fills it, so in read-only mode it stays empty.
     */
    ArrayList members;
    /**
     * Always created in read-only mode, but in edit mode only when the group has members and the
     * type is "array"; otherwise it is null, which the update methods check before using it.
     */
    MultiSelectAdapter adapter;
    /**
     * Set by the three prompt-state methods: true while the prompt shows a selected state, false
     * while it asks the user to tap.
     */
    public boolean hasSelection;

    View rootView;
    TextView syncText;
    TextView arrowView;
    RelativeLayout textViewLayout;
    ImageView cancelImage;
    RecyclerView groupMemberRecycleView;
    RelativeLayout selectRelativeLayout;

    public GroupMemberField(ModelSchemaProperty modelSchemaProperty, Object value, String valueKey, ParentFieldFragment parentFieldFragment, Context context) {
        super(modelSchemaProperty, value, valueKey, parentFieldFragment, context);
    }

    /**
     * Data counts as empty only when it is null or its toString is empty. Required comes from
     * isRequiredField, but a non-null access-matrix mandatory flag overrides it either way, e.g.
     * isRequiredField true with isMandatory false gives a valid result. Non-empty data is always
     * valid.
     */
    public static ValidationObject getValidationStatus(Object data, ModelSchemaProperty modelSchemaProperty) {
        ValidationObject validationObject = new ValidationObject();
        if (data == null || data.toString().isEmpty()) {
            boolean isRequired = false;

            if (modelSchemaProperty.isRequiredField() != null && modelSchemaProperty.isRequiredField()) {
                isRequired = modelSchemaProperty.isRequiredField();
            }

            if (modelSchemaProperty.getAccessMatrix() != null &&
                    modelSchemaProperty.getAccessMatrix().isMandatory() != null) {
                isRequired = modelSchemaProperty.getAccessMatrix().isMandatory();
            }

            if (isRequired) {
                validationObject.setValid(false);
                validationObject.setValidationStatus(ApplicationFile.getInstance().getAppContext().getString(R.string.this_field_mandatory));
            } else {
                validationObject.setValid(true);
            }
        } else {
            validationObject.setValid(true);
        }

        return validationObject;
    }

    /**
     * The prompt formats options_selected with the selected count and the member count, e.g. 2
     * chosen out of 5 members passes 2 and 5; an empty list resets to the tap-to-select prompt.
     * data must not be null.
     */
    private void updateSelectionState(ArrayList data) {
        if (data.size() > 0) {
            hasSelection = true;
            int totalSize = members.size();
            String optionSelectedText = getResources().getString(R.string.options_selected, data.size(), totalSize);

            arrowView.setText(optionSelectedText);
            textViewLayout.setBackground(ContextCompat.getDrawable(ApplicationFile.getInstance(),
                    R.drawable.multi_selected_state_background));
            arrowView.setTextColor(getResources().getColor(R.color.Cyan600));
            arrowView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_multi_select_edit_field, 0);
        } else {
            hasSelection = false;
            arrowView.setText(getResources().getText(R.string.tap_to_select_group_members));
            textViewLayout.setBackground(ContextCompat.getDrawable(ApplicationFile.getInstance(),
                    R.drawable.non_section_form_field_background));
            arrowView.setTextColor(getResources().getColor(R.color.Ice500));
            arrowView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vector_add_check_gray, 0);
        }
    }

    /**
     * Single-choice counterpart of the non-empty branch above: same styling, but fixed text
     * because there is no count to show.
     */
    private void showSelectedMemberState() {
        hasSelection = true;
        arrowView.setText(getResources().getText(R.string.member_selected));
        textViewLayout.setBackground(ContextCompat.getDrawable(ApplicationFile.getInstance(),
                R.drawable.multi_selected_state_background));
        arrowView.setTextColor(getResources().getColor(R.color.Cyan600));
        arrowView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_multi_select_edit_field, 0);
    }

    private void showEmptySelectionState() {
        hasSelection = false;
        arrowView.setText(getResources().getText(R.string.tap_to_select_group_members));
        textViewLayout.setBackground(ContextCompat.getDrawable(ApplicationFile.getInstance(),
                R.drawable.non_section_form_field_background));
        arrowView.setTextColor(getResources().getColor(R.color.Ice500));
        arrowView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vector_add_check_gray, 0);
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

    /**
     * Must run before renderWithRespectToMode and the update methods, since it creates the views
     * and the members list they use. The list, cancel icon and name text start hidden, and the
     * update methods reveal them once a value exists.
     */
    public void commonInitializer() {
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 0);

        layoutInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = layoutInflater.inflate(R.layout.tab_form_group_member_field, this);
        syncText =  rootView.findViewById(R.id.syncTextView);
        arrowView =  rootView.findViewById(R.id.arrowView);
        textViewLayout = rootView.findViewById(R.id.text_view_layout);
        selectRelativeLayout = rootView.findViewById(R.id.selectRelativeLayout);
        cancelImage = rootView.findViewById(R.id.cancelImage);
        groupMemberRecycleView = rootView.findViewById(R.id.groupMemberRecycleView);
        groupMemberRecycleView.setVisibility(GONE);
        cancelImage.setVisibility(GONE);
        syncText.setVisibility(GONE);

        members = new ArrayList();

        // Which dialog opens depends on the schema type; any other type makes the tap do nothing.
        arrowView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (modelSchemaProperty.getType().equals("object")) {
                    groupMemberRecycleView.setVisibility(GONE);
                    selectRelativeLayout.setVisibility(View.VISIBLE);
                    // The chosen position indexes members directly, so the dialog must list
                    // members in that same order.
                    SelectionFragment.showSimpleDialogWithOptions(members, "No tag", null, true, new ItemSelectListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapter, View view, int position, long id,
                                      SelectionFragment selectionFragment, Object errors) {
                            setValue(members.get(position));
                            showSelectedMemberState();
                        }
                    }, true);
                }

                if (modelSchemaProperty.getType().equals("array")) {
                    selectRelativeLayout.setVisibility(GONE);
                    SelectionFragment.showSelectionDialog(members, selectedItems,
                            null, "No tag", true,
                            new FieldSelectionListener() {
                                @Override
                                public void onItemsLoaded(ArrayList selectedItems) {
                                    // The dialog's list is cloned, and setValue gets a second
                                    // clone, so the stored value and selectedItems are separate
                                    // lists. An empty selection is stored as null, because an
                                    // empty list's toString "[]" would count as filled in
                                    // getValidationStatus.
                                    GroupMemberField.this.selectedItems = (ArrayList) selectedItems.clone();


                                    if (selectedItems.size() > 0) {
                                        setValue(GroupMemberField.this.selectedItems.clone());
                                    } else {
                                        setValue(null);
                                    }

                                    updateSelectionState(GroupMemberField.this.selectedItems);
                                }
                            });
                }
            }
        });


        // Clears the value and the shown name, then resets the prompt; the cancel icon hides
        // itself again.
        cancelImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                GroupMemberField.this.setValue(null);
                syncText.setVisibility(GONE);
                syncText.setText("");
                cancelImage.setVisibility(GONE);
                showEmptySelectionState();
            }
        });
    }

    /**
     * Member objects are compared with equals and lists with AppUtils; any other pairing,
     * including two nulls or a map against a member object, counts as different.
     */
    @Override
    public boolean isSameValue(Object first, Object second) {
        if (first instanceof GroupMembersIdentifierPojo && second instanceof GroupMembersIdentifierPojo) {
            return ((GroupMembersIdentifierPojo) first).equals((GroupMembersIdentifierPojo) second);
        }

        if (first instanceof ArrayList && second instanceof ArrayList) {
            return AppUtils.ObjectUtils.isEqual((ArrayList) first, (ArrayList) second);
        }

        return false;
    }

    @Override
    public void renderWithRespectToMode(boolean isReadOnly) {
        if (isReadOnly) {
            arrowView.setVisibility(GONE);

            // Read-only mode hides the prompt so nothing can be picked, and starts with an empty
            // adapter that the read-only update fills.
            adapter = new MultiSelectAdapter(this.getContext(), new ArrayList(), true);
        } else {
            ArrayList<ModelGroupMember> list = new ArrayList();

            // Members load only when the delegate has a form; without one the list stays empty, so
            // no array adapter is made and the dialogs offer nothing.
            if (this.parentFieldFragment.getFieldDelegate().getForm() != null) {
                list = (ArrayList<ModelGroupMember>) RepositoryHolder.Companion.getInstance().getModelGroupMemberRepository().getMembersByGroup(this.parentFieldFragment.getFieldDelegate().getForm().getGroupId());
            }

            if (AppUtils.ObjectUtils.isNotEmpty(list)) {
                for (int i = 0; i < list.size(); i++) {
                    ModelGroupMember modelGroupMember = list.get(i);

                    // The user id is turned into a string so these identifiers match the ones
                    // built for the logged-in user below.
                    GroupMembersIdentifierPojo member = new GroupMembersIdentifierPojo(modelGroupMember.getUserId().toString(), modelGroupMember.getUserName(), modelGroupMember.getUserPhone());

                    members.add(member);
                }

                if (this.modelSchemaProperty.getType().equals("array")) {
                    // The adapter callback follows the same copy, null-on-empty and prompt-update
                    // steps as the dialog callback.
                    adapter = new MultiSelectAdapter(this.getContext(), new ArrayList(), false, new MembersChangeListener() {
                        @Override
                        public void onMembersChanged(ArrayList<Object> members) {
                            selectedItems = (ArrayList) members.clone();
                            if (selectedItems.size() > 0) {
                                setValue(selectedItems.clone());
                            } else {
                                setValue(null);
                            }

                            updateSelectionState(selectedItems);
                        }
                    });
                }
            }

            // A self field is preset to the logged-in user from the session manager, replacing any
            // value passed in, whether or not any group members were found.
            if (this.modelSchemaProperty.isSelf()) {
                GroupMembersIdentifierPojo groupMembersIdentifierPojo = new GroupMembersIdentifierPojo(
                        ApplicationFile.getInstance().getSessionManager()
                                .getLoggedInUserUuid().toString(),
                        ApplicationFile.getInstance().getSessionManager()
                                .getLoggedInUserName(),
                        ApplicationFile.getInstance().getSessionManager()
                                .getLoggedInUserPhone());

                setValue(groupMembersIdentifierPojo);
            }
        }

        // In edit mode the adapter can still be null here, when the group had no members or the
        // type is "object".
        groupMemberRecycleView.setAdapter(this.adapter);
        groupMemberRecycleView.setLayoutManager(new LinearLayoutManager(this.getContext()));
    }

    @Override
    public void updateFormFieldInEditMode() {
        // Returns early until commonInitializer has inflated the views.
        if (rootView == null) {
            return;
        }

        if (getValue() != null) {
            // A self field hides the prompt and the cancel icon, so the preset user can be neither
            // changed nor cleared.
            if (this.modelSchemaProperty.isSelf()) {
                arrowView.setVisibility(GONE);
                cancelImage.setVisibility(GONE);
                syncText.setVisibility(View.VISIBLE);
            } else {
                cancelImage.setVisibility(View.VISIBLE);
                arrowView.setVisibility(View.VISIBLE);
                syncText.setVisibility(View.VISIBLE);
            }

            if (this.modelSchemaProperty.getType().equals("object")) {
                selectRelativeLayout.setVisibility(View.VISIBLE);
                groupMemberRecycleView.setVisibility(GONE);

                GroupMembersIdentifierPojo object;

                if (getValue() instanceof GroupMembersIdentifierPojo) {
                    object = (GroupMembersIdentifierPojo) getValue();

                    syncText.setText(object.getName());
                } else {
                    // Any value that is not a member object is cast to a map, which must hold a
                    // "name" entry.
                    HashMap objectMap = (HashMap) getValue();

                    syncText.setText(objectMap.get("name").toString());
                }

                showSelectedMemberState();
            } else if (this.modelSchemaProperty.getType().equals("array")) {
                selectRelativeLayout.setVisibility(GONE);

                ArrayList<Object> list = new ArrayList<>();

                // For "array" the value must be an ArrayList.
                list.addAll((ArrayList) getValue());

                // Stored values may come back as maps; convert them to member objects.
                if (list.size() > 0 && list.get(0) instanceof HashMap) {
                    // Only the first element is checked, so a list is taken to hold either all
                    // maps or all member objects; each map is converted with the app's object
                    // mapper.
                    ArrayList<GroupMembersIdentifierPojo> groupMembersList = new ArrayList<>();

                    for (int i = 0; i < list.size(); i++) {
                        HashMap<String, Object> map = (HashMap<String, Object>) list.get(i);
                        GroupMembersIdentifierPojo pojo = ApplicationFile.getInstance().getObjectMapper()
                                .convertValue(map, GroupMembersIdentifierPojo.class);
                        groupMembersList.add(pojo);
                    }

                    list.clear();
                    list.addAll(groupMembersList);
                }

                if (list.size() > 0) {
                    groupMemberRecycleView.setVisibility(View.VISIBLE);
                } else {
                    groupMemberRecycleView.setVisibility(GONE);
                }

                // Copying the shown list into selectedItems makes the next dialog open with the
                // stored choice preselected.
                selectedItems = new ArrayList(list);

                // There is no adapter when the group had no members, so then only the prompt is
                // updated.
                if (this.adapter != null) {
                    this.adapter.setItems(list);
                    this.adapter.refreshItems();
                }
                updateSelectionState(list);
            }
        } else if (cancelImage != null && syncText != null && this.modelSchemaProperty.getType().equals("object")) {
            syncText.setText("");
            syncText.setVisibility(GONE);
            this.cancelImage.setVisibility(GONE);
            showEmptySelectionState();
        } else if (this.adapter != null && this.modelSchemaProperty.getType().equals("array")) {
            ArrayList<Object> list = new ArrayList();
            selectedItems = new ArrayList();

            groupMemberRecycleView.setVisibility(GONE);

            this.adapter.setItems(list);
            this.adapter.refreshItems();
            updateSelectionState(list);
        }
    }

    @Override
    public void updateFormFieldInReadOnlyMode() {
        // Runs only after inflation and when a value exists; the null-value case is handled
        // further down.
        if (rootView != null && getValue() != null) {
            if (this.modelSchemaProperty.getType().equals("object")) {
                if (getValue() != null) {
                    // The object mapper turns the stored value into a member object whether it
                    // came in as a map or as a member.
                    GroupMembersIdentifierPojo member = ApplicationFile.getInstance().getObjectMapper()
                            .convertValue(getValue(), GroupMembersIdentifierPojo.class);

                    arrowView.setVisibility(GONE);
                    syncText.setVisibility(View.VISIBLE);

                    syncText.setText(member.getName());
                }
            } else if (this.modelSchemaProperty.getType().equals("array")) {
                arrowView.setVisibility(GONE);
                selectRelativeLayout.setVisibility(GONE);

                // Elements that are neither maps nor member objects leave groupMembersList empty,
                // which hides the list.
                ArrayList<Object> list = (ArrayList<Object>) ((ArrayList) getValue()).clone();

                ArrayList<GroupMembersIdentifierPojo> groupMembersList = new ArrayList<>();

                if (list != null && list.size() > 0) {
                    if (list.get(0) instanceof HashMap) {
                        for (int i = 0; i < list.size(); i++) {
                            GroupMembersIdentifierPojo pojo = ApplicationFile.getInstance().getObjectMapper()
                                    .convertValue(list.get(i), GroupMembersIdentifierPojo.class);
                            groupMembersList.add(pojo);
                        }

                    } else if (list.get(0) instanceof GroupMembersIdentifierPojo) {
                        groupMembersList.addAll((ArrayList) list);
                    }

                    if (groupMembersList.size() > 0) {
                        groupMemberRecycleView.setVisibility(View.VISIBLE);
                    } else {
                        groupMemberRecycleView.setVisibility(GONE);
                    }

                    this.adapter.setItems(groupMembersList);
                    this.adapter.refreshItems();
                }
            }
        }

        if (rootView != null && getValue() == null) {
            // While the parent is loading, the prompt is shown but has no click handler, so
            // tapping it opens no dialog.
            if (this.parentFieldFragment.isLoading()) {
                arrowView.setVisibility(View.VISIBLE);
                arrowView.setOnClickListener(null);
            }

            // The object case blanks the name and resets the prompt; the array case empties the
            // adapter and hides the list.
            if (syncText != null && this.modelSchemaProperty.getType().equals("object")) {
                syncText.setText("");
                showEmptySelectionState();
            } else if (this.adapter != null && this.modelSchemaProperty.getType().equals("array")) {
                ArrayList<Object> list = new ArrayList();

                groupMemberRecycleView.setVisibility(GONE);

                this.adapter.setItems(list);
                this.adapter.refreshItems();
            }
        }
    }
}
