/*
 * Builds one status page of the form dashboard. onCreateView looks the form up in the shared
 * repository to learn whether answers may be edited. It keeps only the answers whose "status"
 * entry equals this page's status and hands those rows, with the field names, order, keys and
 * schema properties, to a FormsListAdapter in a vertical list. All inputs come through the long
 * constructor; with the empty one the ids stay null and the lists empty, so the page shows an
 * empty, non-editable list.
 */
package com.callevik.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.repository.RepositoryHolder;
import com.png.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * One page of the form dashboard: the answers of the form that have the page's status, with the
 * selected fields of each.
 */
public class FilteredFormsFragment extends Fragment {

    private String formId;
    private String groupId;
    /**
     * Each answer is a raw map; this class reads only its "status" key, and the whole map is
     * passed to the adapter.
     */
    private ArrayList<HashMap> answers = new ArrayList<>();
    private ArrayList<String> fieldNames = new ArrayList<>();
    private ArrayList<String> fieldOrder = new ArrayList<>();
    private String status;
    private ArrayList<String> statuses = new ArrayList<>();
    private ArrayList<String> fieldKeys = new ArrayList<>();
    private ArrayList<ModelSchemaProperty> fieldProperties = new ArrayList<>();

    public FilteredFormsFragment() {
    }

    public FilteredFormsFragment(String formId, String groupId, ArrayList<HashMap> answers,
                                 ArrayList<String> fieldNames, ArrayList<String> fieldOrder, String status,
                                 ArrayList<String> statuses, ArrayList<String> fieldKeys,
                                 ArrayList<ModelSchemaProperty> fieldProperties) {
        this.formId = formId;
        this.groupId = groupId;
        this.answers = answers;
        this.fieldNames = fieldNames;
        this.fieldOrder = fieldOrder;
        this.status = status;
        this.statuses = statuses;
        this.fieldKeys = fieldKeys;
        this.fieldProperties = fieldProperties;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filtered_forms, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.filteredFormsRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Answers may be edited only when the form allows updates.
        boolean updatable = false;
        // UUID.fromString throws IllegalArgumentException for a string not in UUID form, and
        // nothing here catches it.
        if (formId != null && groupId != null) {
            ModelForm form = RepositoryHolder.Companion.getInstance().getModelFormRepository()
                    .getForm(UUID.fromString(formId), UUID.fromString(groupId));
            // A form the repository does not return counts as not updatable.
            updatable = form != null && form.isUpdatable();
        }
        // the page lists only the answers that have its status
        ArrayList<HashMap> shown = new ArrayList<>();
        for (HashMap answer : answers) {
            // Example: on a page with status "closed", an answer whose "status" is "open" is left
            // out. A null page status keeps every answer. Calling equals on the page status means
            // an answer with no "status" entry is dropped rather than causing an exception.
            if (status == null || status.equals(answer.get("status"))) shown.add(answer);
        }
        recyclerView.setAdapter(new FormsListAdapter(getContext(), shown, fieldNames, fieldOrder, status,
                fieldKeys, fieldProperties, updatable));
        return view;
    }
}
