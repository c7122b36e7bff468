/*
 * Shows a dialog where the user picks items and enters a quantity for each, then writes the result
 * into the form's answer. Options come from the schema's own properties, or from a network request
 * when the schema has a URI. onStart copies rows already in the form's layout into the dialog so
 * earlier choices can be edited. The Done button reads every row back into a map keyed by item
 * name, hands it to the selection callback, stores it in the form answer and closes the dialog.
 */
package com.callevik.android;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.png.android.R;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.BlobStorageApi;
import com.callevik.android.listeners.SelectionCallback;
import com.callevik.android.custom.components.CustomAutoCompleteView;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.listeners2.TokenSelectListener;
import com.callevik.android.touch.AutoCompleteTouchListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ItemQuantityDialogFragment  extends DialogFragment
{
    ModelSchemaProperty schema;
    CustomAutoCompleteView itemAutoComplete;
    LinearLayout selectedOptionsLayout, formLayout;
    TextView errorText;
    ImageButton reloadButton;
    ProgressBar progressBar;
    Button doneButton;
    ActivitySubmitForm submitForm;
    SelectionCallback listener;
    /**
     * Holds the item titles copied from the form's existing rows in onStart. When options load
     * over the network, these titles are added to the listener's selection once the listener
     * exists.
     */
    ArrayList<String> selectedItemNames;

    /**
     * Fetches the option map from the given URI asynchronously. On success the keys become item
     * names and each value's localised title becomes the displayed title. Both go into two
     * parallel lists, so position i in the dropdown maps to names[i]. A failure or a non-200 reply
     * leaves the reload button visible for a retry.
     */
    private void loadItems(String uri, String field_name, AutoCompleteTextView autoCompleteView, ProgressBar progressBar,
                           ImageButton refreshButton, TextView errorTextView, LinearLayout itemAddedLayout) {
        Retrofit retrofit = ApiClient.getRetrofit();
        BlobStorageApi blobStorageApi = retrofit.create(BlobStorageApi.class);
        Call<HashMap> call = blobStorageApi.getFromUrl(uri);
        call.enqueue(new Callback<HashMap>() {
            @Override
            public void onResponse(Call<HashMap> call, Response<HashMap> response) {
                if (response.body() != null && response.code()==200) {
                    HashMap responseMap = response.body();
                    Set<?> keys = responseMap.keySet();
                    ArrayList<String> titles = new ArrayList<>();
                    ArrayList<String> names = new ArrayList<>();
                    for (Object arrayKey : keys) {
                        // Each value must be a map that Jackson can convert into a schema
                        // property, otherwise this cast or the conversion throws.
                        HashMap valueMap = (HashMap) responseMap.get(arrayKey);
                        ModelSchemaProperty modelSchemaProperty = ApplicationFile.getInstance().getJsonMapper().convertValue(valueMap, ModelSchemaProperty.class);
                        titles.add(modelSchemaProperty.getLocalisedTitle());
                        names.add((String) arrayKey);
                    }
                    // The reply can arrive after the fragment has been detached. Without an
                    // activity the adapter cannot be built, so the results are dropped.
                    if (getActivity() == null) {
                        return;
                    }
                    ArrayAdapter<String> autoCompleteAdapter = new ArrayAdapter<>(getActivity(),
                            android.R.layout.simple_list_item_1, titles);
                    itemAutoComplete.setAdapter(autoCompleteAdapter);
                    itemAutoComplete.setOnItemClickListener(new TokenSelectListener(getActivity(),
                            itemAutoComplete, selectedOptionsLayout, titles, names));
                    progressBar.setVisibility(View.GONE);
                    errorTextView.setVisibility(View.GONE);
                    refreshButton.setVisibility(View.INVISIBLE);
                    // In the URI case the listener is only created in this callback. Rows copied
                    // from the form in onStart are therefore marked selected here, using the
                    // titles gathered in selectedItemNames.
                    if (formLayout.getChildCount() > 0) {
                        ((TokenSelectListener) itemAutoComplete.getOnItemClickListener()).getSelectedItems().addAll(selectedItemNames);
                    }
                }
                else{
                    // A null body or any status other than 200 lands here, showing a toast and the
                    // reload button.
                    ToastUtils.showLongToast(ApplicationFile.getInstance().getAppContext().getString(R.string.some_error_occured));
                    progressBar.setVisibility(View.GONE);
                    errorTextView.setVisibility(View.VISIBLE);
                    refreshButton.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onFailure(Call<HashMap> call, Throwable t) {
                errorTextView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                refreshButton.setVisibility(View.VISIBLE);
                ApiClient.showErrorToastWithContext(t, ApplicationFile.getInstance().getAppContext());
            }
        });
    }

    /**
     * Sets the fields directly on a new dialog and shows it at once on the activity's fragment
     * manager; nothing is returned. layout is the form's container of existing item rows, used to
     * pre-fill the dialog.
     */
    public static void newInstance(ModelSchemaProperty schemaProperty,
                                   ActivitySubmitForm submitForm, LinearLayout layout, SelectionCallback listener) {
        FragmentManager fm = submitForm.getFragmentManager();
        ItemQuantityDialogFragment selectDialogFragment = new ItemQuantityDialogFragment();
        selectDialogFragment.schema = schemaProperty;
        selectDialogFragment.submitForm = submitForm;
        selectDialogFragment.listener = listener;
        selectDialogFragment.formLayout = layout;
        selectDialogFragment.show(fm, "ItemQuantity");
    }

    /**
     * Reads each row into a map from the row's tag (the item name) to its title and parsed
     * quantity, then reports and stores it. Example: a row tagged bolt with title Bolts and
     * quantity 4, plus a row tagged nut with an empty quantity, give {bolt={title=Bolts,
     * quantity=4.0}}.
     */
    public void submitQuantities(){
        int optionCount = selectedOptionsLayout.getChildCount();
        LinkedHashMap<String, HashMap> responseMap = null;
        for (int i = 0; i < optionCount; i++) {
            View selectedItemView = selectedOptionsLayout.getChildAt(i);
            TextView selectedName = selectedItemView.findViewById(R.id.textViewItem);
            EditText selectedItemQuantity = selectedItemView.findViewById(R.id.editTextQuantity);
            // The map is created on the first row, so it stays null only when the dialog has no
            // rows. Rows whose quantities are all empty yield an empty map instead.
            if (responseMap == null) {
                responseMap = new LinkedHashMap<>();
            }
            if (!selectedItemQuantity.getText().toString().isEmpty()) {
                HashMap valuesMap = new HashMap();
                valuesMap.put("title", selectedName.getText().toString());
                // Text that is not a number makes parseDouble throw NumberFormatException.
                valuesMap.put("quantity", Double.parseDouble(selectedItemQuantity.getText().toString()));
                responseMap.put((String) selectedName.getTag(), valuesMap);
            }
        }
        // The callback is always invoked, and it receives null when there are no rows.
        listener.bindFields(responseMap, selectedOptionsLayout);
        if (responseMap!=null) {
            // An answer is recorded under the schema's field name only when the map exists. It
            // goes into savedAnswer when isEditingExisting is set, and into formAnswer otherwise.
            if (submitForm.isEditingExisting) {
                submitForm.savedAnswer.addAnswer(schema.getFieldName(), responseMap);
            } else {
                submitForm.formAnswer.addAnswer(schema.getFieldName(), responseMap);
            }
        }
        dismiss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_form_quantity, container, false);
        getDialog().getWindow().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        itemAutoComplete = (CustomAutoCompleteView) view.findViewById(R.id.customAutoCompleteViewSelectItem);
        selectedOptionsLayout = (LinearLayout) view.findViewById(R.id.linearLayoutSelectedOption);
        errorText = (TextView) view.findViewById(R.id.errorTxtView);
        reloadButton = (ImageButton) view.findViewById(R.id.reloadMultiSelectImage);
        progressBar = (ProgressBar) view.findViewById(R.id.multiSelectProgressBar);
        doneButton = view.findViewById(R.id.doneButtonItemQuantity);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitQuantities();
            }
        });
        errorText.setVisibility(View.GONE);
        reloadButton.setVisibility(View.GONE);
        return view;
    }

    /**
     * Runs each time the dialog starts, so the row list and selectedItemNames are reset first.
     * Without that, rows copied from the form would be added again on every restart.
     */
    @Override
    public void onStart() {
        super.onStart();
        selectedItemNames = new ArrayList<>();
        selectedOptionsLayout.removeAllViews();
        Set<String> keys = schema.getProperties().keySet();
        ArrayList<String> names = new ArrayList<>();
        // With no URI the options are the schema's own properties, available at once. The listener
        // is therefore set up here and the progress bar hidden.
        if (schema.getUri() == null) {
            progressBar.setVisibility(View.GONE);
            ArrayList<String> titles = new ArrayList<>();
            for (String arrayKey : keys) {
                ModelSchemaProperty topic = this.schema.getProperties().get(arrayKey);
                titles.add(topic.getLocalisedTitle());
                names.add(arrayKey);
            }
            ArrayAdapter<String> autoCompleteAdapter = new ArrayAdapter<>(getActivity(),
                    android.R.layout.simple_list_item_1, titles);
            itemAutoComplete.setAdapter(autoCompleteAdapter);
            itemAutoComplete.setOnItemClickListener(new TokenSelectListener(getActivity(), itemAutoComplete, selectedOptionsLayout, titles, names));
        } else {
            // With a URI the adapter starts empty and loadItems replaces it when the reply
            // arrives. The reload button repeats the same request.
            ArrayList<String> autoCompleteDefaultList = new ArrayList<>();
            ArrayAdapter<String> autoCompleteAdapter = new ArrayAdapter<>(getActivity(),
                    android.R.layout.simple_list_item_1, autoCompleteDefaultList);
            itemAutoComplete.setAdapter(autoCompleteAdapter);
            reloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    progressBar.setVisibility(View.VISIBLE);
                    reloadButton.setVisibility(View.INVISIBLE);
                    loadItems(schema.getUri(), schema.getFieldName(), itemAutoComplete, progressBar, reloadButton,
                            errorText, selectedOptionsLayout);
                }
            });
            loadItems(schema.getUri(), schema.getFieldName(), itemAutoComplete, progressBar, reloadButton,
                    errorText, selectedOptionsLayout);
        }
        itemAutoComplete.setOnTouchListener(new AutoCompleteTouchListener(itemAutoComplete));
        // Each existing form row must be a LinearLayout holding a textViewItem and an
        // editTextQuantity. It is copied into a fresh row, carrying over the quantity text, the
        // title and the tag that submitQuantities uses as the item key.
        if (formLayout.getChildCount() > 0) {
            for (int i = 0; i <= formLayout.getChildCount()-1; i++) {
                LinearLayout layout = (LinearLayout) formLayout.getChildAt(i);
                EditText editText = (EditText) layout.findViewById(R.id.editTextQuantity);
                TextView topic_name = (TextView) layout.findViewById(R.id.textViewItem);
                View v2 = View.inflate(getActivity(), R.layout.tab_form_item_quantity, null);
                TextView itemName = (TextView) v2.findViewById(R.id.textViewItem);
                EditText itemQuantity = (EditText) v2.findViewById(R.id.editTextQuantity);
                itemQuantity.setText(editText.getText().toString());
                itemName.setText(topic_name.getText().toString());
                itemName.setTag(topic_name.getTag());
                // Only in the no-URI case does the listener already exist. Otherwise the title
                // waits in selectedItemNames until loadItems succeeds.
                if (schema.getUri() == null) {
                    ((TokenSelectListener) itemAutoComplete.getOnItemClickListener()).getSelectedItems().add(topic_name.getText().toString());
                }
                selectedItemNames.add(topic_name.getText().toString());
                ImageButton buttonClear = (ImageButton) v2.findViewById(R.id.buttonClear);
                // Clear removes just this row from the dialog, so it is left out of the next
                // submitQuantities map.
                buttonClear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectedOptionsLayout.removeView(v2);
                    }
                });
                selectedOptionsLayout.addView(v2);
            }
        } else {
            // With no existing rows, the dropdown opens on its own after 100 ms so the option list
            // is already showing.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    itemAutoComplete.showDropDown();
                }
            }, 100);
        }
    }
}
