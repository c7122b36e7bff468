/*
 * Shows a chat search filter as an alert dialog whose body holds a form-field fragment, and passes
 * the filled answer map to the host context when Apply is pressed. A caller adds the fragment
 * through a static factory or attachFragment. It passes either a prebuilt schema and answer, or a
 * ChatSearchFilterModel that onCreate turns into the answer map. onCreateDialog inflates the
 * layout, loads the form schema from a raw resource when none was passed, and wires the buttons.
 * onCreateView then asks the presenter, which posts showFilterForm back here to place a
 * ParentFieldFragment in the dialog's container. The formAnswer field is the shared answer object,
 * returned by getFormAnswer and handed on by Apply.
 */
package com.callevik.android.ui.chat.searchfilter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.png.android.R;
import com.callevik.android.AccessMatrix;
import com.callevik.android.ApplicationFile;
import com.callevik.android.v2.validation.AnswerListener;
import com.callevik.android.di.component3.FragmentComponent;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.VersionIdAndAnswerModel;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.base.BaseFragment;
import com.callevik.android.ui.chat.searchfilter.model.ChatSearchFilterModel;
import com.callevik.android.ui.form.FormFieldHost;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.form.fields.FormFieldView;
import com.callevik.android.ui.form.fields.parentfield.ParentFieldFragment;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.utils.ObjectUtils;
import com.callevik.android.widgets.breadCrumb.BreadCrumbView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.UUID;

public class SearchFilterFragment extends BaseFragment implements SearchFilterView, FormFieldHost {

    private View rootView;

    /**
     * Set in onAttach from the host context; the Apply button calls it.
     */
    private SearchFilterFragment.SearchFilterListener filterListener;
    @BindView(R.id.progressbar)
    public ProgressBar progressbar;
    /**
     * Package-private so SearchFilterFragmentInjector can assign it; loadForm and
     * loadFormFromRawResource are called on it.
     */
    SearchFilterPresenter<SearchFilterView> presenter;
    private AlertDialog filterDialog;
    private ModelForm form = null;
    private String groupId = null;
    /**
     * Schema of the form shown; comes from KEY_SCHEMA or, when that is absent, from the
     * raw-resource form loaded in onCreateDialog.
     */
    private ModelSchemaProperty formSchema;
    /**
     * Starts as a fresh fragment; showSchemaProperty replaces it with the fragment it places, and
     * the Clear all handler searches that fragment's fields.
     */
    private ParentFieldFragment formFragment = ParentFieldFragment.newInstance();
    /**
     * Starts empty; onCreate may replace it from the arguments.
     */
    private ModelFormAnswer formAnswer = new ModelFormAnswer();

    /**
     * Stores the schema in the ApplicationFile singleton under its field key and puts only its
     * form ID in the bundle, so the schema itself is not serialized into the arguments.
     */
    private Bundle createFormArguments(ModelSchemaProperty schemaProperty) {
        Bundle bundle = new Bundle();
        ApplicationFile.getInstance().putSchemaProperty(SubmitFormActivity.getFieldKey(schemaProperty), schemaProperty);
        bundle.putString("formId", schemaProperty.getFormId().toString());
        return bundle;
    }

    /**
     * Writes the model's four values into an insertion-ordered map under the keys t, s, f and to,
     * sets that map as the answer of the existing formAnswer and returns that same object. For
     * example, t holds getTypeList() and to holds getToTimeStamp(), iterated in that order. A null
     * model returns formAnswer untouched.
     */
    private ModelFormAnswer buildFormAnswer(ChatSearchFilterModel chatSearchFilterModel) {

        if (chatSearchFilterModel != null) {
            LinkedHashMap<String, Object> answerMap = new LinkedHashMap<>();
            answerMap.put("t", chatSearchFilterModel.getTypeList());
            answerMap.put("s", chatSearchFilterModel.getGroupMemberList());
            answerMap.put("f", chatSearchFilterModel.getFormTimeStamp());
            answerMap.put("to", chatSearchFilterModel.getToTimeStamp());

            formAnswer.setAnswer(answerMap);
        }
        return formAnswer;
    }

    public SearchFilterFragment() {
    }

    private void loadFilterForm() {
        presenter.loadForm();
    }

    /**
     * Puts the schema and answer in the arguments and adds the fragment to the activity with no
     * container, tagged SearchFilterFragment. commitAllowingStateLoss lets the commit go ahead
     * even after the activity saved its state, but the transaction is then lost on restore.
     */
    public static SearchFilterFragment newInstanceWithSchema(BaseActivity baseActivity, ModelSchemaProperty modelSchemaProperty, ModelFormAnswer formAnswer) {
        SearchFilterFragment fragment = new SearchFilterFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_SCHEMA", modelSchemaProperty);
        bundle.putSerializable("KEY_ANSWER", formAnswer);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = baseActivity.getSupportFragmentManager().beginTransaction();
        transaction.add(fragment, "SearchFilterFragment");
        transaction.commitAllowingStateLoss();
        return fragment;

    }

    /**
     * Same as newInstanceWithSchema but passes a ChatSearchFilterModel and a group ID. onCreate
     * builds the answer from the model, and since no schema is set, onCreateDialog loads the
     * default form.
     */
    public static SearchFilterFragment newInstanceWithModel(BaseActivity baseActivity, ChatSearchFilterModel chatSearchFilterModel, String groupId) {
        SearchFilterFragment fragment = new SearchFilterFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("chatSearchFilterModel", chatSearchFilterModel);
        bundle.putString("groupId", groupId);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = baseActivity.getSupportFragmentManager().beginTransaction();
        transaction.add(fragment, "SearchFilterFragment");
        transaction.commitAllowingStateLoss();
        return fragment;
    }

    @Override
    public ModelFormAnswer getFormAnswer() {
        return formAnswer;
    }

    @Override
    protected void injectComponent(FragmentComponent fragmentComponent) {
        fragmentComponent.inject(this);
    }

    /**
     * Applies the group ID from the arguments each time the form is read. UUID.fromString throws
     * IllegalArgumentException for a string that is not a UUID. form is only set when
     * onCreateDialog loads the raw-resource form.
     */
    @Override
    public ModelForm getForm() {
        if (groupId != null) form.setGroupId(UUID.fromString(groupId));
        return form;
    }

    @Override
    public void setFormFragment(ParentFieldFragment formFragment) {
        this.formFragment = formFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement SearchFilterListener, so a wrong host fails at attach
        // time rather than on Apply.
        if (!(context instanceof SearchFilterFragment.SearchFilterListener)) {
            throw new RuntimeException(context.toString() + " must implement SearchFilterListener");
        }
        filterListener = (SearchFilterFragment.SearchFilterListener) context;
    }

    /**
     * The FormFieldHost members from here on that return null or false, or have empty bodies, give
     * hosted fields no drafts, attachments, media, scroll view, access matrix, bread crumbs or
     * submit state.
     */
    @Override
    public void clearDraft() {

    }

    @Override
    public AnswerListener getAttachmentHolder() {
        return null;
    }

    @Override
    public void setAttachmentHolder(AnswerListener listener) {

    }

    @Override
    public VersionIdAndAnswerModel getVersionIdAndAnswer(String fieldKey) {
        return null;
    }

    @Override
    public NestedScrollView getScrollView() {
        return null;
    }

    @Override
    public ModelFormAnswer getAnswer() {
        return null;
    }

    @Override
    public boolean isSubmitting() {
        return false;
    }

    @Override
    public String getVersionIdString() {
        return null;
    }

    @Override
    public ModelFormAnswer getPreviousAnswer() {
        return null;
    }

    @Override
    public ModelFormAnswer getLinkedAnswer() {
        return null;
    }

    @Override
    public void setSearchQuery(String subject) {

    }

    @Override
    public AccessMatrix getAccessMatrix() {
        return null;
    }

    @Override
    public void navigateTo(NavigationNode navigationModel) {

    }

    @Override
    public void setSubmitEnabled(boolean isEnabled) {

    }

    @Override
    public View getFormView() {
        return null;
    }

    @Override
    public void setCurrentFieldKey(String fieldKey) {

    }

    @Override
    public String getCurrentFieldKey() {
        return null;
    }

    @Override
    public boolean hasParentAnswerKey(String answerKey) {
        return false;
    }

    @Override
    public void onLoadEnd(boolean isLoading) {

    }

    @Override
    public ArrayList<BaseMediaInterface> getMediaList() {
        return null;
    }

    @Override
    public LinkedHashMap<String, BaseMediaInterface> getMediaInterfaces() {
        return null;
    }

    @Override
    public RepositoryHolder getLocalAppCache() {
        // dataManager is inherited from BaseFragment.
        return this.dataManager;
    }

    @Override
    public BreadCrumbView getBreadCrumbView() {
        return null;
    }

    @Override
    public String getBreadCrumbKey() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A ChatSearchFilterModel argument takes precedence. Otherwise the KEY_ANSWER value
        // replaces the default answer, which leaves formAnswer null if that key is also absent.
        // With no arguments at all, the empty default answer stays.
        if (getArguments() != null) {
            ChatSearchFilterModel chatSearchFilterModel = (ChatSearchFilterModel) getArguments().getSerializable("chatSearchFilterModel");
            if (chatSearchFilterModel != null) {
                formAnswer = buildFormAnswer(chatSearchFilterModel);
            } else {
                formAnswer = (ModelFormAnswer) getArguments().getSerializable("KEY_ANSWER");
            }
            groupId = getArguments().getString("groupId");
            // Null for the model-based factories, which makes onCreateDialog load the schema
            // itself.
            formSchema = (ModelSchemaProperty) getArguments().getSerializable("KEY_SCHEMA");
        }
    }

    @Override
    public void setSearchHint(String hint) {

    }

    @Override
    public String getSearchText() {
        return null;
    }

    @Override
    public void showProgress() {
        // progressbar is bound only once onCreateDialog runs ButterKnife.bind, so earlier calls
        // are skipped.
        if (progressbar != null) {
            progressbar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideProgress() {
        if (progressbar != null) {
            progressbar.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter shows progress and posts showFilterForm, so the form fragment is placed
        // after this returns. rootView is the layout inflated in onCreateDialog.
        loadFilterForm();
        return rootView;

    }

    @Override
    public void showFilterForm() {
        // Places formFragment for the current schema at position 0.
        showSchemaProperty(formSchema, formFragment, 0);
    }

    @Override
    public void showSubmitButton() {

    }

    @Override
    public void hideSubmitButton() {

    }

    @Override
    public boolean isSubmitEnabled() {
        return false;
    }

    @Override
    public void showSearchView() {

    }

    @Override
    public void hideSearchView() {

    }

    @Override
    public void startActivityForResultWith(Intent intent, int i) {
        // Starts from the activity, not this fragment, so the result goes to the activity. The
        // call is skipped when isActivityValid reports the activity unusable.
        if (ObjectUtils.isActivityValid(getBaseActivity()))
            getBaseActivity().startActivityForResult(intent, i);
    }

    @Override
    public void onStart() {
        // Must run first because DialogFragment.onStart shows the dialog, and AlertDialog buttons
        // exist only once it has been shown.
        super.onStart();
        ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
                .setTextColor(ContextCompat.getColor(getContext(), R.color.Green700));
        ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE)
                .setTextColor(Color.RED);
        // Let the dialog take focus so the soft keyboard can show for its fields
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Requests the soft keyboard to be visible when the dialog window takes focus.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * Like newInstanceWithModel but for an existing instance. Any exception from setting arguments
     * or committing is printed and swallowed.
     */
    public void attachFragment(BaseActivity baseActivity, SearchFilterFragment searchFilterFragment, ChatSearchFilterModel chatSearchFilterModel, String groupId) {
        try {
            Bundle bundle = new Bundle();
            bundle.putSerializable("chatSearchFilterModel", chatSearchFilterModel);
            bundle.putString("groupId", groupId);
            searchFilterFragment.setArguments(bundle);
            FragmentTransaction transaction = baseActivity.getSupportFragmentManager().beginTransaction();
            transaction.add(searchFilterFragment, "SearchFilterFragment");
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void showSchemaProperty(ModelSchemaProperty schemaProperty, ParentFieldFragment viewFragment, int position) {

        Bundle bundle = createFormArguments(schemaProperty);

        viewFragment.setArguments(bundle);
        setFormFragment(viewFragment);
        // replace swaps out any form fragment already in the container; the commit runs
        // asynchronously.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_layout_fragment_container, viewFragment);
        transaction.commit();
        // saveFragmentInstanceState throws unless the fragment is currently added, so it runs only
        // for a fragment that was already attached before this call.
        if (viewFragment.isAdded()) {
            getChildFragmentManager().saveFragmentInstanceState(viewFragment);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getBaseActivity());
        // Get the layout inflater
        LayoutInflater inflater = getBaseActivity().getLayoutInflater();
        // Inflated with no parent because the AlertDialog supplies the window; the view is kept in
        // rootView for onCreateView.
        View rootView = inflater.inflate(R.layout.fragment_chat_search_filter, null);
        this.rootView = rootView;
        // Without a KEY_SCHEMA argument, the form is read from the bundled JSON resource and its
        // schema converted to a ModelSchemaProperty; this is the only place form is set.
        if (formSchema == null) {
            form = presenter.loadFormFromRawResource(getContext());
            formSchema = ApplicationFile.getInstance().getObjectMapper().convertValue(form.getSchema(), ModelSchemaProperty.class);
        }
        // An empty listener still closes the dialog, because AlertDialog dismisses after any
        // button click it handles itself.
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setPositiveButton(getString(R.string.text_apply), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The cast to HashMap holds for the LinkedHashMap built by buildFormAnswer, since
                // LinkedHashMap extends HashMap.
                filterListener.onFilterApplied((HashMap) formAnswer.getAnswer());
            }
        });
        // The null listener only makes the builder create the button; onShow installs the real
        // handler.
        builder.setNeutralButton(getString(R.string.clear_all), null);
        builder.setView(rootView);
        filterDialog = builder.create();
        // Binds progressbar from the inflated layout, after which showProgress and hideProgress
        // take effect.
        ButterKnife.bind(this, rootView);
        // Touching outside cancels the dialog without calling the listener.
        filterDialog.setCanceledOnTouchOutside(true);
        // The buttons exist only after the dialog is shown, so the neutral handler is set here.
        // Setting a listener directly on the button view replaces AlertDialog's own handler, which
        // would dismiss the dialog.
        filterDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The neutral button clears every field of the filter form without closing the dialog
                ((AlertDialog) SearchFilterFragment.this.getDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each key in schema order is the tag of a field view inside the form
                        // fragment's container, and that field's value is set to null.
                        for (String key : formSchema.getOrder()) {
                            FormFieldView fieldView = formFragment.fieldsContainer.findViewWithTag(key);
                            fieldView.setValue(null);
                        }
                    }
                });
            }
        });
        return filterDialog;
    }

    /**
     * Implemented by the host context; receives the answer map when Apply is pressed.
     */
    public interface SearchFilterListener {
        void onFilterApplied(HashMap map);
    }
}
