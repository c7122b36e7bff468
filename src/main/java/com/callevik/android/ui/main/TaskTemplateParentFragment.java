/*
 * Hosts the template step of task creation in a CreateTaskActivity. The user picks one of the
 * activity's forms, and its schema is shown as field fragments in a child container, with
 * breadcrumbs for sections. Picking a form resets the activity's answers, form id and schema,
 * clears the breadcrumbs and calls loadTemplate; onCreateView also calls loadTemplate when the
 * activity already holds a schema. Schema properties are put in the ApplicationFile store under
 * their field key, and child fragments receive only that key. As FormFieldHost it supplies the
 * saved task answers, the current form and the breadcrumb view, while most other host methods are
 * empty or return null or false.
 */
package com.callevik.android.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.png.android.R;
import com.callevik.android.AccessMatrix;
import com.callevik.android.ApplicationFile;
import com.callevik.android.CreateTaskActivity;
import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.Fragments.SelectionFragment;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.di.component3.FragmentComponent;
import com.callevik.android.listeners.OnConfirmListener;
import com.callevik.android.api.ItemSelectListener;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.VersionIdAndAnswerModel;
import com.callevik.android.base.BaseFragment;
import com.callevik.android.ui.form.FormFieldHost;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.form.fields.parentfield.ChooseFormFieldFragment;
import com.callevik.android.ui.form.fields.parentfield.ParentFieldFragment;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.utils.validation.ValidationUtils;
import com.callevik.android.v2.validation.AnswerListener;
import com.callevik.android.widgets.breadCrumb.BreadCrumbClickListener;
import com.callevik.android.widgets.breadCrumb.BreadCrumbItem;
import com.callevik.android.widgets.breadCrumb.BreadCrumbView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class TaskTemplateParentFragment extends BaseFragment
    implements FormFieldHost {

  /**
   * Set in onCreateView. The cast there throws if getActivity() returns anything other than a
   * CreateTaskActivity.
   */
  CreateTaskActivity createTaskActivity;
  /**
   * Root field fragment, replaced by a new instance on every loadTemplate run.
   */
  public ChooseFormFieldFragment templateFragment;
  /**
   * Holds the uncopied property last passed to loadTemplate, not the copy that is rendered.
   */
  ModelSchemaProperty selectedProperty;
  /**
   * Built lazily by getFormAnswer and then reused. chooseTemplateOnClick sets it to null, so the
   * next call builds a fresh one.
   */
  ModelFormAnswer formAnswer;
  /**
   * These views are null until ButterKnife.bind runs in onCreateView, so none may be used before
   * then.
   */
  @BindView(R.id.chooseFormBackgroundContainer)
  RelativeLayout chooseFormBackgroundContainer;
  @BindView(R.id.chooseTemplateContainer)
  LinearLayout chooseTemplateContainer;
  @BindView(R.id.templateContainer)
  LinearLayout templateContainer;
  @BindView(R.id.formNameTextView)
  TextView formNameTextView;
  @BindView(R.id.chooseTemplateButton)
  Button chooseTemplateButton;
  @BindView(R.id.breadCrumbView)
  BreadCrumbView breadCrumbView;

  /**
   * The property itself is not put in the bundle. It is stored in ApplicationFile under
   * SubmitFormActivity.getFieldKey(property), and the bundle carries that same key plus the index.
   * A fragment built from these arguments therefore relies on the store still holding that entry.
   */
  private Bundle createTemplateArguments(ModelSchemaProperty property, int currentItem) {

    Bundle args = new Bundle();
    ApplicationFile.getInstance().putSchemaProperty(SubmitFormActivity.getFieldKey(property), property);

    args.putInt("index", currentItem);
    args.putString("modelSchemaPropertyFieldCompositeKey",
        SubmitFormActivity.getFieldKey(property));

    return args;
  }

  /**
   * Each call appends one crumb, then reapplies the colors and replaces the click listener, so
   * repeated calls leave a single listener. Section properties are titled with their localised
   * title. Any other property, such as the root template, gets the generic template label.
   */
  private void setupBreadCrumb(ModelSchemaProperty property, ParentFieldFragment f, Integer index) {


    // The comparison calls equals on the description, so the description must be non-null here.
    if(property.getDescription().equals("section")) {
      breadCrumbView
          .addItem(new BreadCrumbItem<>(property, property.getLocalisedTitle()));
    } else {
      breadCrumbView.addItem(new BreadCrumbItem<>(property, getString(R.string.template)));
    }

    // The color setters receive resource ids, not resolved color values.
    breadCrumbView.setCrumbsBackgroundColor(R.color.white);
    breadCrumbView.setSelectedTabArrowTint(R.color.holo_purple_dark);
    breadCrumbView.setSelectedTabTextTint(R.color.holo_purple_dark);
    breadCrumbView.setTabBarHidden(true);
    breadCrumbView.setAllTextColor(R.color.Gray);
    breadCrumbView.setAllArrowColor(R.color.Gray);
    breadCrumbView
        .setOnBreadCrumbListner(new BreadCrumbClickListener<ModelSchemaProperty>() {

          @Override
          public void onCrumbClick(BreadCrumbItem<ModelSchemaProperty> title, int index2) {

            // The selection hook runs before any back stack change; its body is empty in this
            // class.
            onSectionKeySelected(title.getData().getFieldCompositeKey().toString());

            // Crumb 0 is the root, so it targets the first back stack entry with
            // POP_BACK_STACK_INCLUSIVE. Other crumbs use their field composite key, the same key
            // showSchemaProperty passes with each section transaction. Both branches do nothing when the
            // back stack is empty.
            if(index2==0) {
              if(getChildFragmentManager().getBackStackEntryCount()>0) {

                FragmentManager.BackStackEntry entry = getChildFragmentManager().getBackStackEntryAt(0);
                // Example: with entries [A, B] on the back stack, crumb 0 pops both. The fragment
                // that was committed without a back stack entry is then on screen.
                getChildFragmentManager().popBackStack(entry.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
              }
            } else {

              if(getChildFragmentManager().getBackStackEntryCount()>0) {
                // Flag 0 pops only the entries above the named one, so the clicked section stays
                // on top. Example: with [A, B, C] and crumb B clicked, C is popped and B is shown,
                // and this completes before the listener returns.
                getChildFragmentManager().popBackStackImmediate(title.getData().getFieldCompositeKey(), 0);
              }
            }


          }
        });
  }

  /**
   * Once created, the answer object is returned as is until formAnswer is reset. When the activity
   * holds an existing task, its stored answers are wrapped under key "0", so answers M become the
   * map {"0": M}. Without a task, an empty ModelFormAnswer is created.
   */
  @Override
  public ModelFormAnswer getFormAnswer() {

    if(formAnswer!=null) {
      return formAnswer;
    }

    if(createTaskActivity.getTask()!=null) {
      formAnswer = new ModelFormAnswer();
      LinkedHashMap<String, Object> answer = new LinkedHashMap<>();
      answer.put("0", createTaskActivity.getTask().getAnswers());
      formAnswer.setAnswer(answer);
    } else {
      formAnswer = new ModelFormAnswer();
    }

    return formAnswer;
  }

  /**
   * This host keeps no per-key versions, so null is returned for every key.
   */
  @Override
  public VersionIdAndAnswerModel getVersionIdAndAnswer(String key) {
    return null;
  }

  @Override
  public AnswerListener getAttachmentHolder() {

    return null;
  }

  @Override
  protected void injectComponent(FragmentComponent fragmentComponent) {

    fragmentComponent.inject(this);
  }

  @Override
  public void setSearchQuery(String message) {

  }

  /**
   * Looks the form up by the activity's current form id, so after a new template is picked it
   * finds the newly chosen form.
   */
  @Override
  public ModelForm getForm() {

    return dataManager.getModelFormRepository()
        .findFormById(createTaskActivity.getFormId());
  }

  @Override
  public void onLoadEnd(boolean isShowing) {

  }

  /**
   * The search view belongs to the activity, and this host only forwards to it.
   */
  @Override
  public void hideSearchView() {

    createTaskActivity.materialSearchView.closeSearch();
  }

  /**
   * The work is posted 300 ms later on a Handler tied to the calling thread's looper. The keyboard
   * is hidden first, then the search is shown and focus cleared.
   */
  @Override
  public void showSearchView() {

    new Handler().postDelayed(new Runnable() {

      @Override
      public void run() {

        createTaskActivity.materialSearchView
            .hideKeyboard(createTaskActivity.materialSearchView);
        createTaskActivity.materialSearchView.showSearch();
        createTaskActivity.materialSearchView.clearFocus();
      }
    }, 300);
  }

  @Override
  public void hideSubmitButton() {

  }

  @Override
  public void setCurrentFieldKey(String key) {


  }

  @Override
  public void navigateTo(NavigationNode node) {

  }

  @Override
  public void showSubmitButton() {

  }

  @Override
  public String getSearchText() {

    return null;
  }

  @Override
  public AccessMatrix getAccessMatrix() {
    return null;
  }

  @Override
  public ModelFormAnswer getLinkedAnswer() {

    return null;
  }

  @Override
  public boolean hasParentAnswerKey(String fieldCompositeKey) {

    return false;
  }

  /**
   * The position argument becomes the request code on the activity's call. Nothing happens while
   * createTaskActivity is null, which is the case before onCreateView.
   */
  @Override
  public void startActivityForResultWith(Intent intent, int position) {
    if (ValidationUtils.isNotNull(createTaskActivity)) {
      createTaskActivity.startActivityForResult(intent, position);
    }
  }

  @Override
  public boolean isSubmitting() {
    return false;
  }

  /**
   * Returns the same dataManager that getForm queries.
   */
  @Override
  public RepositoryHolder getLocalAppCache() {

    return dataManager;
  }

  @Override
  public LinkedHashMap<String, BaseMediaInterface> getMediaInterfaces() {

    return null;
  }

  @Override
  public ModelFormAnswer getAnswer() {

    return null;
  }

  @Override
  public boolean isSubmitEnabled() {
    return false;
  }

  @Override
  public ArrayList<BaseMediaInterface> getMediaList() {
    return null;
  }

  @Override
  public void setAttachmentHolder(AnswerListener validator) {

  }

  @Override
  public View getFormView() {

    return null;
  }

  /**
   * The only view this host exposes to its children; getFormView and getScrollView return null.
   */
  @Override
  public BreadCrumbView getBreadCrumbView() {

    return this.breadCrumbView;
  }

  @Override
  public NestedScrollView getScrollView() {

    return null;
  }

  /**
   * Only links the child to this host. Adding it to the screen happens in showSchemaProperty.
   */
  @Override
  public void setFormFragment(ParentFieldFragment f) {

    f.setFormHost(this);
  }

  public void onSectionKeySelected(String title) {

  }

  /**
   * Sections get a breadcrumb and a back stack entry named by their field composite key, the key
   * the crumb listener pops back to. Other properties replace the container with no back stack
   * entry, so back navigation does not return to what they replaced. Example: from an empty stack,
   * showing section S and then plain field F leaves only S on the stack.
   */
  @Override
  public void showSchemaProperty(ModelSchemaProperty property, ParentFieldFragment parentFieldFragment,
                          int currentItem) {

    if(property.getDescription().equals("section")) {
      setupBreadCrumb(property, parentFieldFragment, currentItem);
    }

    // Arguments are attached before the transaction commits, while the fragment is not yet added
    // by these transactions.
    parentFieldFragment.setArguments(createTemplateArguments(property, currentItem));

    setFormFragment(parentFieldFragment);

    // Matching here ignores case.
    if("section".equalsIgnoreCase(property.getDescription())) {

      FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

      // Only enter and pop-exit animations are set; the exit and pop-enter slots are 0, meaning no
      // animation.
      transaction.setCustomAnimations(R.anim.enter_from_right, 0, R.anim.exit_to_right, 0);

      transaction.replace(R.id.frame_layout_fragment_container,
          parentFieldFragment, property.getFieldCompositeKey());

      transaction.addToBackStack(property.getFieldCompositeKey());
      // Allowing state loss lets the commit go through even after the activity has saved its
      // state. The cost is that the change is dropped if that saved state is later restored.
      transaction.commitAllowingStateLoss();

    } else {

      // Begin the transaction

      FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

      transaction
          .replace(R.id.frame_layout_fragment_container, parentFieldFragment);
      transaction.commitAllowingStateLoss();
    }
    // The commits above are scheduled rather than run at once. So isAdded here reports whether
    // this fragment instance was attached before this call.
    if(parentFieldFragment.isAdded()) {
      getChildFragmentManager().saveFragmentInstanceState(parentFieldFragment);
    }
  }

  @Override
  public String getBreadCrumbKey() {

    return null;
  }

  @Override
  public ModelFormAnswer getPreviousAnswer() {

    return null;
  }

  @Override
  public String getCurrentFieldKey() {

    return null;
  }

  @Override
  public void setSearchHint(String str) {

  }

  @Override
  public void clearDraft() {

  }

  @Override
  public void setSubmitEnabled(boolean isAnswersNotSaved) {

  }

  @Override
  public String getVersionIdString() {

    return null;
  }

  /**
   * Binding must come before the visibility calls below, which use bound fields.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.task_template_fragment, container, false);

    ButterKnife.bind(this, rootView);

    createTaskActivity = (CreateTaskActivity) getActivity();

    // The chooser starts visible and the template hidden; loadTemplate swaps these two.
    chooseTemplateContainer.setVisibility(View.VISIBLE);
    templateContainer.setVisibility(View.GONE);

    // When the activity already carries a chosen schema, the template is shown again without the
    // user choosing.
    if(createTaskActivity.getSchemaProperty()!=null) {
      loadTemplate(createTaskActivity.getSchemaProperty());
    }

    return rootView;

  }

  /**
   * A progress dialog appears at once, and the view work runs 10 ms later on a Handler of the
   * calling thread. The dialog is dismissed 1000 ms after the child commit, whether or not the
   * child has finished loading.
   */
  public void loadTemplate(ModelSchemaProperty selectedProperty) {

    PhoneHelper.showProgressDialog("  ");

    new Handler().postDelayed(new Runnable() {

      @Override
      public void run() {

        chooseTemplateContainer.setVisibility(View.GONE);
        templateContainer.setVisibility(View.VISIBLE);

        templateFragment = ChooseFormFieldFragment.newInstance();
        Bundle args = new Bundle();

        // The form id is set on the original before the copy is taken. The conversion and
        // registration below act only on the copy.
        selectedProperty.setFormId(createTaskActivity.getFormId());

        ModelSchemaProperty selectedPropertyCopy =
            selectedProperty.getModelSchemaPropertyCopy();

        TaskPagerAdapter.toFormSchema(selectedPropertyCopy);

        // Registered under the copy's field key, the same key scheme createTemplateArguments uses.
        ApplicationFile.getInstance().putSchemaProperty(SubmitFormActivity.getFieldKey(selectedPropertyCopy), selectedPropertyCopy);

        // getGroupId() and getFormId() must be non-null here, or toString() throws.
        args.putString("group_id", createTaskActivity.getGroupId().toString());
        args.putString("formId", createTaskActivity.getFormId().toString());
        args.putString("renderMode", "editable");

        templateFragment.setArguments(args);

        formNameTextView.setText(selectedPropertyCopy.getLocalisedTitle());

        // Qualified with the outer this because the parameter of the same name shadows the field.
        TaskTemplateParentFragment.this.selectedProperty = selectedProperty;

        // When chooseTemplateOnClick has just cleared the trail, this becomes crumb 0, which the
        // crumb listener treats as the root.
        TaskTemplateParentFragment.this.setupBreadCrumb(selectedPropertyCopy, templateFragment, 0);

        // Begin the transaction
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        transaction
            .replace(R.id.frame_layout_fragment_container, templateFragment);
        // This uses commit(), which throws IllegalStateException if the host has already saved its
        // state when the runnable runs.
        transaction.commit();

        new Handler().postDelayed(new Runnable() {

          @Override
          public void run() {

            PhoneHelper.dismissProgressDialog();
          }
        }, 1000);

      }
    }, 10);
  }

  /**
   * Asks for confirmation before resetting. Only the confirm action calls chooseTemplateOnClick,
   * so cancelling keeps the current template.
   */
  @OnClick
  public void chooseNewTemplate() {

    ConfirmBoxDialogFragment.Builder builder = ConfirmBoxDialogFragment.Builder.newBuilder();
    builder.setCancelText(getString(R.string.reset));
    builder.setMessage(getString(R.string.replace_template));
    builder.setActionText(getString(R.string.reset));
    builder.setCancelText(getString(R.string.cancel));
    builder.setIconResId(R.drawable.exclamation_icon);
    builder.setActionListener(new OnConfirmListener() {
      @Override
      public void onConfirm() {
        chooseTemplateOnClick();
      }
    });
    ConfirmBoxDialogFragment dialog = builder.build();
    // Shown through the activity's fragment manager with an empty tag.
    dialog.show(createTaskActivity.getSupportFragmentManager(), "");
  }

  /**
   * While the activity has a task loaded, the change is refused with a toast. That is the same
   * case in which getFormAnswer seeds answers from the task.
   */
  @OnClick
  public void chooseTemplateOnClick() {

    if (createTaskActivity.getTask() != null) {
      ToastUtils.showLongToast(getString(R.string.cant_change_template_in_edit_mode));
      return;
    }
    // The activity's forms list is passed through a raw ArrayList cast. The selected item arrives
    // as object and is cast to ModelForm.
    SelectionFragment.showSimpleDialogWithListener((ArrayList) createTaskActivity.forms, "", "", true, new ItemSelectListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id, SelectionFragment selectionFragment, Object object) {

        // The cached answer and the activity's answer are cleared first, so no answers from the
        // previous template carry over to the new one.
        formAnswer = null;
        createTaskActivity.onFormAnswer(new ModelFormAnswer());
        // The form's schema object is converted into a ModelSchemaProperty through the shared
        // ObjectMapper.
        ModelSchemaProperty selectedProperty = ApplicationFile.getInstance().getObjectMapper().convertValue(
            ((ModelForm) object).getSchema(),
            ModelSchemaProperty.class);
        createTaskActivity.setFormId(((ModelForm) object).getFormId());
        createTaskActivity.setSchemaProperty(selectedProperty);

        // Tab 0's label is rebuilt through the pager adapter's getTabView, with the flag set to
        // true.
        createTaskActivity.getTabLayout().getTabAt(0).setText(createTaskActivity.getPagerAdapter().getTabView(0, true));
        // Clearing first makes the crumb that loadTemplate adds the first one, at index 0.
        breadCrumbView.clearItems();
        TaskTemplateParentFragment.this.loadTemplate(selectedProperty);
      }
    });
  }

}
