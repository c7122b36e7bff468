/*
 * Shows the child form answers that belong to one parent answer as a chat-style list. It reuses
 * ChatListFragment's screen and replaces its presenter with a
 * RelatedLinkFormSubmissionListPresenter. newInstance stores the parent answer, its schema
 * property, the child form identifier and the parent answer id in two places: plain fields and
 * Bundle strings. onCreate restores those fields from the Bundle when they are empty, copies the
 * base presenter's state into presenter3, builds the search filter and installs presenter3. The
 * floating button opens SubmitFormActivity to create a new child answer, prefilled from the parent
 * by column key, and the host activity must implement FormSubmissionListener.
 */
package com.callevik.android.ui.caseManagement.formSubmissionList;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.callevik.android.ApplicationFile;
import com.callevik.android.FilterObject;
import com.callevik.android.Order;
import com.callevik.android.ResourceReference;
import com.callevik.android.SearchObject;
import com.callevik.android.SearchQuery;
import com.callevik.android.di.component3.FragmentComponent;
import com.callevik.android.models.FormSchemaIdentifier;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.ui.chat.ChatListFragment;
import com.callevik.android.ui.chat.ChatListener;
import com.callevik.android.ui.form.SubmitFormActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.UUID;

public class FormSubmissionListFragment extends ChatListFragment {

    /**
     * Filled by RelatedLinkFormSubmissionListFragmentInjector.injectPresenter; onCreate writes
     * into it and then makes it the active presenter, so injection must already have happened when
     * onCreate runs.
     */
    RelatedLinkFormSubmissionListPresenter presenter3;
    private FormSchemaIdentifier formSchemaIdentifier;
    private FormSubmissionListener listener;
    private UUID parentAnswerId;
    private ModelSchemaProperty schemaProperty;
    private ModelFormAnswer parentAnswer;
    /**
     * The view built on the first onCreateView call; later calls return this same object, so the
     * base layout is inflated at most once per fragment instance.
     */
    View cachedView;
    private FilterObject filterObject;

    /**
     * Builds one SearchObject whose FormAnswer query ANDs three EQUALS conditions: groupId matches
     * the parent answer's group, formId matches the child form schema id, and
     * parentAnswerIdentifier.formAnswerId matches parentAnswerId. Results are ordered by updatedOn
     * ascending. The method reads parentAnswer, formSchemaIdentifier and the parentAnswerId field,
     * so all three must be non-null or it throws a NullPointerException.
     */
    private FilterObject buildFilter() {
        FilterObject filterObject = new FilterObject();

        ArrayList<Order> orders = new ArrayList<>();
        ArrayList<SearchObject> searchObjects = new ArrayList<>();

        Order order = new Order();
        order.setKey("updatedOn");
        order.setDirection("ASC");
        orders.add(order);

        // form filter
        SearchQuery searchQuery = new SearchQuery();
        // The outer query carries no key or value; it only groups the nested conditions under AND.
        searchQuery.setFrom(null);
        searchQuery.setType("FormAnswer");
        searchQuery.setOperator("AND");

        ArrayList<SearchQuery> formQueries = new ArrayList<>();
        searchQuery.setSearchQueries(formQueries);

        SearchQuery groupIdQuery = new SearchQuery();
        groupIdQuery.setOperator("EQUALS");
        groupIdQuery.setKey("groupId");
        groupIdQuery.setType("FormAnswer");
        groupIdQuery.setValue(parentAnswer.getGroupId().toString());
        formQueries.add(groupIdQuery);


        SearchQuery formSchemaId = new SearchQuery();
        formSchemaId.setOperator("EQUALS");
        formSchemaId.setKey("formId");
        formSchemaId.setType("FormAnswer");
        formSchemaId.setValue(formSchemaIdentifier.getFormSchemaId().toString());
        formQueries.add(formSchemaId);

        // This local shadows the parentAnswerId field, which is why the value below is read
        // through this.parentAnswerId.
        SearchQuery parentAnswerId = new SearchQuery();
        parentAnswerId.setOperator("EQUALS");
        parentAnswerId.setKey("parentAnswerIdentifier.formAnswerId");
        parentAnswerId.setType("FormAnswer");
        parentAnswerId.setValue(this.parentAnswerId.toString());
        formQueries.add(parentAnswerId);

        // The resource reference points at the parent answer's group and form, not at the child
        // form being filtered.
        ResourceReference resourceReference = new ResourceReference();
        resourceReference.setGroupId(parentAnswer.getGroupId());
        resourceReference.setFormId(parentAnswer.getFormId());

        SearchObject searchObject = new SearchObject();
        searchObject.setSearchQuery(searchQuery);
        searchObject.setResourceReference(resourceReference);
        searchObjects.add(searchObject);


        filterObject.setOrder(orders);
        filterObject.setSearchQueries(searchObjects);

        return filterObject;
    }

    /**
     * groupId, the member as JSON, the open_group_chat flag and the parent fields go into the
     * Bundle. The parent fields are also set as plain fields, read later by onCreate and the button
     * handler.
     */
    public static FormSubmissionListFragment newInstance(UUID groupId, ModelGroupMember groupMember, ModelGroup group, UUID parentAnswerId, ModelSchemaProperty schemaProperty, ModelFormAnswer parentAnswer, FormSchemaIdentifier formSchemaIdentifier) {
        FormSubmissionListFragment fragment = new FormSubmissionListFragment();
        try {
            Bundle args = new Bundle();

            args.putSerializable("groupId", groupId);
            String groupMemberJson = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(groupMember);
            args.putString("bundleModelGroupMember", groupMemberJson);
            args.putBoolean("open_group_chat", true);
            // args is the same Bundle object handed to setArguments, so the keys added after this
            // call are still visible through getArguments.
            fragment.setArguments(args);
            fragment.parentAnswerId = parentAnswerId;
            fragment.schemaProperty = schemaProperty;
            fragment.parentAnswer = parentAnswer;
            fragment.formSchemaIdentifier = formSchemaIdentifier;
            args.putSerializable("parentAnswerId", parentAnswerId);
            args.putString("schemaProperty", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(schemaProperty));
            args.putString("formSchemaIdentifier", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(formSchemaIdentifier));
            args.putString("parentAnswer", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(parentAnswer));
        } catch (JsonProcessingException e) {
            // A serialization failure is only printed and the fragment is still returned. If
            // writing the member fails, neither arguments nor parent fields are set. If a later
            // string fails, the fields are set but the remaining keys are missing, and onCreate
            // restores from the Bundle only when the parentAnswer key is present.
            e.printStackTrace();
        }
        return fragment;
    }

    /**
     * Reads back the values newInstance wrote, parsing the JSON strings with the shared
     * ObjectMapper in this order: schemaProperty, formSchemaIdentifier, parentAnswer. A parse
     * failure is printed, keeps the values already read and leaves the later ones unchanged.
     */
    private void restoreParentFields(Bundle args) {
        parentAnswerId = (UUID) args.getSerializable("parentAnswerId");
        try {
            schemaProperty = ApplicationFile.getInstance().getObjectMapper().readValue(args.getString("schemaProperty"), ModelSchemaProperty.class);
            formSchemaIdentifier = ApplicationFile.getInstance().getObjectMapper().readValue(args.getString("formSchemaIdentifier"), FormSchemaIdentifier.class);
            parentAnswer = ApplicationFile.getInstance().getObjectMapper().readValue(args.getString("parentAnswer"), ModelFormAnswer.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reloadChats() {
        Log.d("", "");
    }

    @Override
    public void updateDownFabVisibility() {
        // The scroll-down button is hidden in every state on this screen.
        downFabFrameLayout.setVisibility(View.GONE);
    }

    @Override
    protected void injectComponent(FragmentComponent component) {
        component.inject(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement FormSubmissionListener fails at attach time with a
        // RuntimeException rather than later on first use.
        if (context instanceof FormSubmissionListener) {
            listener = (FormSubmissionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement RelatedLinkFormSubmissionListInterface");
        }
    }

    @Override
    public void onCreate(Bundle args) {
        super.onCreate(args);
        // The fields are empty only when this instance was not made by newInstance, for example
        // when Android recreates the fragment and restores just its arguments; they are then read
        // back from the Bundle.
        if (parentAnswer == null && getArguments() != null && getArguments().containsKey("parentAnswer")) {
            restoreParentFields(getArguments());
        }
        // presenter3 takes over the base presenter's forms, unread count, group mode, group and
        // member before it replaces that presenter, so it starts with the same state.
        this.presenter3.parentAnswerId = this.parentAnswerId;
        presenter3.formSchemaIdentifier = this.formSchemaIdentifier;
        presenter3.forms = getPresenter().forms;
        presenter3.unreadCount = getPresenter().unreadCount;
        presenter3.forms = getPresenter().forms;
        presenter3.isGroupMode = getPresenter().isGroupMode;
        presenter3.group3 = getPresenter().group;
        presenter3.groupMember = getPresenter().groupMember;
        // The filter is built once, here, after the parent fields it reads are filled.
        filterObject = buildFilter();
        presenter3.filter = filterObject;
        // From here on the inherited presenter field points at presenter3.
        presenter = presenter3;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The bottom view is hidden only once, right after the first inflation, since later calls
        // skip this block.
        if (cachedView == null) {
            cachedView = super.onCreateView(inflater, container, savedInstanceState);
            mBottomViewLinearLayout.setVisibility(View.GONE);
        }
        return cachedView;
    }

    @Override
    public RepositoryHolder getDataManager() {
        return dataManager;
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void setupExtraViews() {
        floatingActionButton.setVisibility(View.VISIBLE);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The child form is looked up by the identifier's schema id, and its schema is
                // converted to a ModelSchemaProperty so its properties can be walked in declared
                // order.
                ModelForm form = dataManager.getModelFormRepository().findFormById(formSchemaIdentifier.getFormSchemaId());
                ModelSchemaProperty formProperty = objectMapper.convertValue(form.getSchema(), ModelSchemaProperty.class);
                LinkedHashMap<String, Object> parentAnswerMap = new LinkedHashMap<>();
                // Each child property that has a columnKey present in the parent schema's order is
                // mapped to the parent answer's value for that column. For example, a child
                // property "caseRef" with columnKey "ref", and a parent whose order contains "ref"
                // with value "A-1", gives {caseRef: "A-1"}. Other properties are left out, and the
                // LinkedHashMap keeps the child's order.
                for (String key : formProperty.getOrder()) {
                    ModelSchemaProperty property = formProperty.getProperties().get(key);
                    //look for link field that points to the parent Answer
                    if (property.getColumnKey() != null) {
                        for (String columnKey : schemaProperty.getOrder()) {
                            if (property.getColumnKey().equals(columnKey)) {
                                parentAnswerMap.put(key, parentAnswer.getAnswer().get(columnKey));
                            }
                        }
                    }
                }
                // Opens the child form in CREATING_ANSWER mode for its own group and schema id,
                // with the prefill map attached.
                SubmitFormActivity.SubmitFormBuilder builder = new SubmitFormActivity.SubmitFormBuilder(SubmitFormActivity.FormOpenMode.CREATING_ANSWER, getActivity(), formSchemaIdentifier.getGroupId(), formSchemaIdentifier.getFormSchemaId());
                builder.setParentAnswerMap(parentAnswerMap);
                SubmitFormActivity.openForm(builder);
            }
        });
    }

    @Override
    public void onRemoveMember(UUID groupId, UUID fromGroupId, UUID targetUserId) {
        super.onRemoveMember(groupId, fromGroupId, targetUserId);
        // The base handling runs first, then the three ids go to the host in the same order
        // through onSubmissionSelected.
        if (listener != null) {
            listener.onSubmissionSelected(groupId, fromGroupId, targetUserId);
        }
    }

    @Override
    public boolean isFilterAllowed() {
        return true;
    }

    @Override
    public ChatListener getChatListener() {
        return null;
    }

    /**
     * Implemented by the host activity; onAttach rejects any context that does not implement it.
     */
    public interface FormSubmissionListener {
        void onSubmissionSelected(UUID idGroup, UUID idAnswer, UUID parentAnswerId);
    }


    @Override
    public void showEmptyState(int filter, int sort, int search) {

    }
}
