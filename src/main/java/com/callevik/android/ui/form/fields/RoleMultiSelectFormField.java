/*
 * Shows a field whose value is a list of role ids, drawn as rows in a RecyclerView, in either an
 * editable or a read-only form. Each initialize method must inflate and bind the layout before
 * renderWithRespectToMode runs, because the bound views are null until then. Rendering builds the
 * adapter and click handlers. The update methods then copy the stored value into the adapter.
 * Choices made in the adapter or the selection dialog come back through selectedRoles and are
 * stored with setValue. In edit mode it also shows a retry button and requests the group's roles
 * whenever a network connection is present.
 */
package com.callevik.android.ui.form.fields;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.png.android.R;
import com.callevik.android.Fragments.SelectionFragment;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.MultiSelectAdapter;
import com.callevik.android.api.ApiCallback;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.CompanyApi;
import com.callevik.android.listeners.FieldSelectionListener;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.ui.form.fields.parentfield.ParentFieldFragment;
import com.callevik.android.utils.AppUtils;

import java.util.ArrayList;
import java.util.UUID;

public class RoleMultiSelectFormField extends FormField {

    @BindView(R.id.linear_layout_multi_select)
    LinearLayout mLinearLayoutMultiSelect;

    @BindView(R.id.recycler_view_multi_select)
    RecyclerView mMultiSelectRecyclerView;

    @BindView(R.id.text_view_arrow_view)
    TextView mTextViewArrowView;

    @BindView(R.id.image_view_retry_button)
    ImageView mImageViewRetryButton;

    private LayoutInflater li;
    View rootView;
    /**
     * Holds the current selection as ids; the selection dialog receives it as the starting choice,
     * and it is replaced by a fresh copy on every change.
     */
    private ArrayList selectedRoles;
    private MultiSelectAdapter adapter;
    private Unbinder unbinder;
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public RoleMultiSelectFormField(ModelSchemaProperty modelSchemaProperty, Object data, String fieldCompositeKey, ParentFieldFragment parentFieldFragment, Context context) {
        super(modelSchemaProperty, data, fieldCompositeKey, parentFieldFragment, context);
    }

    @Override
    public void initializeFormFieldInEditMode() {
        commonInitializer();
        renderWithRespectToMode(false);
        // Sets the prompt after rendering, so edit mode shows the choose-roles text on the arrow
        // view.
        if (mTextViewArrowView != null){
            mTextViewArrowView.setText(R.string.choose_roles);
        }
    }

    @Override
    public void initializeFormFieldInReadOnlyMode() {
        commonInitializer();
        renderWithRespectToMode(true);
    }

    public void commonInitializer(){
        li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated layout to this field view, and
        // ButterKnife.bind must follow so the annotated view fields are filled from it.
        rootView = li.inflate(R.layout.tab_form_multi_select, this);
        unbinder = ButterKnife.bind(this, rootView);
    }

    @Override
    public void renderWithRespectToMode(boolean readOnly) {

    // With saving turned off, the framework does not restore old state into these views, so what
    // they show comes only from the field's value.
    mLinearLayoutMultiSelect.setSaveEnabled(false);
        mTextViewArrowView.setSaveEnabled(false);

        // Load data.
        if (!readOnly) {
            setRetryClickListener();
            mImageViewRetryButton.setVisibility(VISIBLE);

            // The network check happens only at render time; without a connection a toast is shown
            // and loading waits for the retry button.
            if (isNetworkAvailable()) {
                loadGroupRoles();
            } else {
                Toast.makeText(getContext(), R.string.internet_is_not_available, Toast.LENGTH_SHORT).show();
            }
        }

        // The read-only adapter gets no change listener and the arrow view is hidden, so the value
        // here can only change through updateFormFieldInReadOnlyMode.
        if (readOnly) {
            adapter = new MultiSelectAdapter(getContext(), new ArrayList(), true);
            mTextViewArrowView.setVisibility(GONE);
        } else {
            mTextViewArrowView.setVisibility(VISIBLE);

            adapter = new MultiSelectAdapter(getContext(), new ArrayList(), false, new MembersChangeListener() {
                @Override
                public void onMembersChanged(ArrayList<Object> ids) {
                    // Each change is copied twice: once to keep the current selection and once for
                    // the stored value, so later edits to selectedRoles do not change the stored
                    // list. For example, ids [a, b] store a copy of [a, b], while an empty list
                    // stores null, so clearing every role means the field has no value.
                    selectedRoles = (ArrayList) ids.clone();
                    if (selectedRoles.size() > 0) {
                        setValue(selectedRoles.clone());
                    } else {
                        setValue(null);
                    }
                }
            });
        }
        mMultiSelectRecyclerView.setAdapter(adapter);
        mMultiSelectRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mTextViewArrowView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keys listed as searchable open the parent fragment's master-data picker; all
                // other keys show the localised enum list with the current selection.
                if (parentFieldFragment.searchableKeys.contains(modelSchemaProperty.getFieldCompositeKey())) {
                    parentFieldFragment.openMasterDataSelection(getContext(), parentFieldFragment, modelSchemaProperty, null, false);
                } else {
                    SelectionFragment.showSelectionDialog((ArrayList) modelSchemaProperty.getLocalisedEnumList(), selectedRoles,
                            modelSchemaProperty.getLocalisedTitle(), "No tag", true, new FieldSelectionListener() {
                                @Override
                                public void onItemsLoaded(ArrayList items) {
                                    // Unlike the adapter listener, an empty result here is stored
                                    // as an empty list, not null.
                                    selectedRoles = (ArrayList) items.clone();
                                    setValue(selectedRoles.clone());
                                }
                            });
                }
            }
        });
    }

    @Override
    public void updateFormFieldInReadOnlyMode() {
        // Does nothing before initialization or when the value is null, so in that case the list
        // keeps whatever it showed before.
        if (rootView != null && getValue() != null) {
            ArrayList members = (ArrayList) ((ArrayList) getValue()).clone();
            mMultiSelectRecyclerView.setVisibility(VISIBLE);
            adapter.setItems(members);
            adapter.refreshItems();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (disposables != null) {
            disposables.dispose();
        }
    }

    @Override
    public void updateFormFieldInEditMode() {
        if (rootView != null) {
            // The value is expected to be an ArrayList; a copy is handed to the adapter and also
            // kept as the current selection.
            if (getValue() != null) {
                selectedRoles = (ArrayList) ((ArrayList) getValue()).clone();
                mMultiSelectRecyclerView.setVisibility(VISIBLE);
                adapter.setItems(selectedRoles);
                adapter.refreshItems();
            } else {
                // With no value, the list is hidden and the selection is reset to an empty list,
                // so the next dialog opens with nothing chosen.
                mMultiSelectRecyclerView.setVisibility(GONE);
                selectedRoles = new ArrayList();
                adapter.setItems(selectedRoles);
                adapter.refreshItems();
            }
        }
    }

    @Override
    public boolean isSameValue(Object value1, Object value2) {
        // Both values are cast to ArrayList, so a value of any other type throws
        // ClassCastException here.
        return AppUtils.ObjectUtils.isEqual((ArrayList) value1, (ArrayList) value2);
    }

    private void loadGroupRoles() {
        CompanyApi companyApi = ApiClient.getRetrofit().create(CompanyApi.class);
        if (AppUtils.ObjectUtils.isNotNull(modelSchemaProperty.getGroupId())) {
            // UUID.fromString throws IllegalArgumentException when the group id's text is not a
            // valid UUID; the group is looked up in the local repository, not over the network.
            ModelGroup modelGroup = RepositoryHolder.Companion.getInstance().getModelGroupRepository().findById(UUID.fromString(modelSchemaProperty.getGroupId().toString()));
            if (AppUtils.ObjectUtils.isNotNull(modelGroup) && AppUtils.ObjectUtils.isNotNull(modelGroup.getCompanyId())) {
                // The response is not used here.
                ApiClient.enqueueWithConnectivityCheck(companyApi.getGroupRoles(modelGroup.getGroupId().toString()), "", new ApiCallback() {
                    @Override
                    public void onFailure(Throwable throwable) {

                    }

                    @Override
                    public void onSuccess(SPResult spResult) {

                    }

                    @Override
                    public void onError(SPResult spResult) {

                    }
                });
            }
        }
    }

    private void setRetryClickListener() {
        mImageViewRetryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNetworkAvailable()) {
                    loadGroupRoles();
                } else {
                    Toast.makeText(getContext(), R.string.internet_is_not_available, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Returns false both when there is no active network and when the active one is not yet
     * connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
