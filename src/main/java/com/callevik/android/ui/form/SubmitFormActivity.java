/*
 * Runs the screen where a user fills in, reviews or acts on a form answer. It loads the group,
 * form, chat and answer from local repositories, using a deep link's query parameters, the saved
 * state or the launch extras. It picks an editable or read-only mode and shows the form schema
 * through ParentFieldFragment, with a bread-crumb bar for nested sections. Every edit is pushed
 * into a debounced stream that saves the draft chat and answer, and it records version entries
 * once the chat exists on the server. The submit button waits on the processing flag, has the
 * presenter validate the answer, asks for confirmation, and then either opens the assignee screen
 * or sends the chat and finishes. Results from media, location and barcode pickers come back
 * through onActivityResult and go to the field named by currentFieldKey. The draft and last
 * answers are static, so every instance shares them.
 */
package com.callevik.android.ui.form;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fueled.snippety.core.Snippety;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.png.android.R;
import com.callevik.android.AccessMatrix;
import com.callevik.android.ActivityAssignee;
import com.callevik.android.ApplicationFile;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.FilePickerUtils.DocumentPicker;
import com.callevik.android.FilePickerUtils.EasyImage;
import com.callevik.android.FilePickerUtils.ImageCallbackAdapter;
import com.callevik.android.ImageAnnotationActivity;
import com.callevik.android.MasterDataAdapter;
import com.callevik.android.MasterDataFragment;
import com.callevik.android.ValidationObject;
import com.callevik.android.analytics.events.AnalyticsEvent;
import com.callevik.android.analytics.events.Event;
import com.callevik.android.analytics.events.EventProperty;
import com.callevik.android.v2.validation.AnswerListener;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.AssigneeSelectListener;
import com.callevik.android.api.ItemSelectListener;
import com.callevik.android.Fragments.InputDialogFragment;
import com.callevik.android.Fragments.SelectionFragment;
import com.callevik.android.Jobs.master.MasterDataSync;
import com.callevik.android.events.FormClosedEvent;
import com.callevik.android.events.FormSubmittedEvent;
import com.callevik.android.models.Action;
import com.callevik.android.models.ActionValue;
import com.callevik.android.models.ConsequentHtmlConfiguration;
import com.callevik.android.models.MasterDataPojo;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.PrecursorHtmlConfiguration;
import com.callevik.android.models.SubmitButtonConfiguration;
import com.callevik.android.models.VersionIdAndAnswerModel;
import com.callevik.android.helpers.ChatSender;
import com.callevik.android.helpers.ChatTextFormatter;
import com.callevik.android.helpers.MediaFileUtils;
import com.callevik.android.helpers.NotificationHelper;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.helpers.StringHelper;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.types.ScreenNavigator;
import com.callevik.android.ui.form.action.ActionButtons;
import com.callevik.android.ui.form.action.PublicFormLinks;
import com.callevik.android.ui.form.fields.FormField;
import com.callevik.android.ui.form.fields.FormFieldView;
import com.callevik.android.ui.form.fields.LocationFormField;
import com.callevik.android.ui.form.fields.SectionFormField;
import com.callevik.android.ui.form.fields.parentfield.ParentFieldFragment;
import com.callevik.android.ui.htmlView.HTMLViewActivity;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.ui.reports.fragment.ReportDataDialog;
import com.callevik.android.utils.AppUtils.ErrorMessages;
import com.callevik.android.utils.AppUtils.ObjectUtils;
import com.callevik.android.utils.AppUtils.ShareHelper;
import com.callevik.android.utils.AppUtils.ShareHelper.ShareBuilder;
import com.callevik.android.utils.FileUtils2;
import com.callevik.android.utils.Logs;
import com.callevik.android.utils.intent.IntentLauncher;
import com.callevik.android.utils.scheduler.rx.AsyncTaskRunner;
import com.callevik.android.widgets.breadCrumb.BreadCrumbChangeListener;
import com.callevik.android.widgets.breadCrumb.BreadCrumbClickListener;
import com.callevik.android.widgets.breadCrumb.BreadCrumbItem;
import com.callevik.android.widgets.breadCrumb.BreadCrumbView;
import com.callevik.android.widgets.spans.CustomTypefaceSpan;

import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import tourguide.tourguide.Overlay;
import tourguide.tourguide.TourGuide;
import tourguide.tourguide.ToolTip;

/**
 * Acts as the view for SubmitFormPresenter, as the host that form field views call back through
 * FormFieldHost, as the search view's listener and as the report dialog's listener. Many of the
 * interface methods just expose or set one field.
 */
public class SubmitFormActivity extends BaseActivity implements SubmitFormView,
		MaterialSearchView.OnQueryTextListener,
		MaterialSearchView.SearchViewListener,
		View.OnClickListener,
		FormFieldHost,
		ReportDataDialog.ReportDataFragmentListener {
	/**
	 * Static, so it outlives a single instance and is shared by all of them. openForm and
	 * clearDraft replace it with a blank answer, showAnswer and loadFormData replace it with a
	 * loaded one, and getFormAnswer hands out this same object.
	 */
	private static ModelFormAnswer draftFormAnswer = ModelFormAnswer
			.getDefaultModelFormAnswerWithAnswerId();
	/**
	 * loadFormData replaces it with the repository's latest answer by this user for the loaded
	 * form. getPreviousAnswer returns it.
	 */
	private static ModelFormAnswer lastFormAnswer = ModelFormAnswer
			.getDefaultModelFormAnswerWithAnswerId(); //the last form answer of the current user for this form
	/**
	 * initFormState sets it to a deep copy, so edits made to draftFormAnswer afterwards don't
	 * reach it. isAnswerChanged compares the draft against it.
	 */
	public static ModelFormAnswer originalFormAnswer; //the answer originally passed. Irrespective of draft changes
	public ModelFormAnswer linkedFormAnswer;
	/**
	 * Holds values that applyParentAnswer writes into both the draft and the loaded answer. It
	 * comes from the bundle key parent_answer_map, and hasParentAnswerKey answers lookups against
	 * it.
	 */
	public HashMap<String, Object> parentAnswerMap;
	public ParentFieldFragment formFragment;
	public ModelForm form;
	public ModelSchemaProperty schemaProperty;
	/**
	 * Names one entry in the chat's version list. It is read from the bundle and saved in
	 * onSaveInstanceState, and updateVersionHistory fills in a random UUID when it is null.
	 */
	public String versionIdString;
	public ModelFormAnswer answer = null;
	/**
	 * submitForm sets this to true just before the presenter starts validating; isSubmitting
	 * exposes it.
	 */
	public boolean submitting;
	public ArrayList<MasterDataPojo> masterDataList = new ArrayList<>();
	private ModelChat draftChat;
	private ModelChat existingChat;
	private String breadCrumbKey;
	private AnswerListener answerListener;
	/**
	 * Holds "editable" or "read_only", as set by applyOpenMode, or by loadFormData for an
	 * edit-full-form action. buildFieldBundle passes it to each field fragment, and
	 * showActionButtonsForList checks it.
	 */
	private String renderMode = "";
	/**
	 * Tag of the field that started a picker or scanner. Each onActivityResult handler finds its
	 * target field view by this tag, and the key survives recreation under selectedKey.
	 */
	private String currentFieldKey = null;
	private String searchText = null;
	/**
	 * createDraft emits into it, and setupDraftStream subscribes with a 750 ms debounce.
	 */
	private PublishSubject<String> draftSubject = PublishSubject.create(); //all the draft events are written into this subject
	private ArrayList<BaseMediaInterface> mediaList;
	private FormOpenMode formOpenMode = FormOpenMode.CREATING_ANSWER;
	private boolean submitEnabled = true;
	/**
	 * Supplies the scheduler that setupDraftStream passes to subscribeOn.
	 */
	private Executor executor = Executors.newSingleThreadExecutor();
	/**
	 * Monitor held by the confirm-dialog handler in showValidationResult while it logs and
	 * submits.
	 */
	private final Object submitLock = new Object();
	/**
	 * The submit click's IO task sleeps in 500 ms steps while this is true, and goes on to
	 * validate once it is false.
	 */
	private boolean processing = false;
	/**
	 * onCreate sets this to false and onDestroy sets it to true; while it is true the submit
	 * polling loop stops waiting.
	 */
	private boolean destroyed = false;
	private Action action;
	private String actionString;
	private ActionValue actionValue;
	/**
	 * Created lazily by getMediaInterfaces; a LinkedHashMap keeps its keys in insertion order.
	 */
	private LinkedHashMap<String, BaseMediaInterface> mediaInterfaces;
	private String formIdString;
	@BindView(R.id.button_submit_form)
	Button buttonSubmit;
	@BindView(R.id.linear_layout_submit_form)
	public ConstraintLayout linearLayoutSubmitForm;
	@BindView(R.id.action_buttons_horizontal_view)
	HorizontalScrollView actionButtonHorizontalView;
	@BindView(R.id.action_buttons_1)
	TextView actionButton1;
	@BindView(R.id.action_buttons_2)
	TextView actionButton2;
	@BindView(R.id.action_buttons_3)
	TextView actionButton3;
	@BindView(R.id.action_buttons_4)
	TextView actionButton4;
	@BindView(R.id.action_buttons_5)
	TextView actionButton5;
	@BindView(R.id.action_buttons_6)
	TextView actionButton6;
	@BindView(R.id.action_buttons_7)
	TextView actionButton7;
	@BindView(R.id.progressbar)
	public ProgressBar progressbar;
	@BindView(R.id.predicates_progress_bar)
	ProgressBar predicatesProgressBar;
	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.searchMasterdata)
	public MaterialSearchView materialSearchView;
	@BindView(R.id.shimmer_frame_layout_container_main)
	ShimmerFrameLayout shimmerFrameLayoutContainerMain;
	@BindView(R.id.linear_layout_shimmer_effect)
	LinearLayout linearLayoutShimmerEffect;
	@BindView(R.id.action_bar_shimmer_frame_layout)
	ShimmerFrameLayout shimmerFrameLayoutActionBar;
	@BindView(R.id.bread_crumb_view)
	BreadCrumbView breadCrumbView;
	@BindView(R.id.on_field_search_button)
	ImageButton onFieldSelectButton;
	@BindView(R.id.info_image_button)
	ImageButton infoImageButton;
	SubmitFormPresenter<SubmitFormView> presenter;
	private ModelGroup group;
	private ModelGroupMember groupMember;
	/**
	 * The ActionHost callbacks in showActionButtons set this; only an empty action list sets it to
	 * true.
	 */
	private boolean actionButtonsHidden;

	/**
	 * Shows the information tour over the info button.
	 */
	private void showInfoTourGuide() {
		// The tour only appears when the info button is visible, and onCreate makes it visible
		// only when the form has a precursor HTML configuration.
		if (infoImageButton.getVisibility() == View.VISIBLE) {
			TourGuide tourGuide = TourGuide.init(this);
			ToolTip instruction = new ToolTip();
			instruction.setTitle("");
			instruction.setDescription(getString(R.string.get_information_about_this_form));
			instruction.setGravity(Gravity.START | Gravity.BOTTOM);
			TourGuide guide = tourGuide
					.setToolTip(instruction);
			Overlay overlay = new Overlay();
			overlay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A click on the overlay records in the session that the tour was shown, and
					// then removes the tour.
					userSession.setInfoTourShown(true);
					tourGuide.cleanUp();
				}
			});
			// Passing false keeps clicks enabled both on the overlay and through the hole around
			// the highlighted button.
			overlay.disableClick(false);
			overlay.disableClickThroughHole(false);
			guide.setOverlay(overlay).playOn(infoImageButton);
		}
	}

	private void syncAnswerIdFromChat() {
		// Gives the draft the answer id from the existing chat's form answer summary, so that a
		// draft on an existing chat saves under that chat's answer. If the draft, the chat or the
		// summary is missing, the id stays as it was.
		if (draftFormAnswer != null && existingChat != null && existingChat.getFormAnswerSummaryObject() != null) {
			draftFormAnswer.setAnswerId(existingChat.getFormAnswerSummaryObject().getAnswerId());
		}
	}

	private void saveDraftChat() {
		try {
			// Repository exceptions are printed and swallowed, so a failed save never stops the
			// caller's next steps.
			if(draftChat != null){
				repositoryHolder.getModelChatRepository().saveChat(draftChat);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies the group and form ids from the form, and the hash from the given chat. When chat is
	 * null, existingChat's hash is used instead, and when both are null the hash is left
	 * unchanged.
	 */
	private void fillAnswerIdentifiers(ModelForm form, ModelChat chat) {
		if (ObjectUtils.isNotNull(draftFormAnswer)) {
			if (ObjectUtils.isNotNull(form)) {
				draftFormAnswer.setGroupId(form.getGroupId());
				draftFormAnswer.setFormId(form.getFormId());
			}
			if (ObjectUtils.isNotNull(chat)) {
				draftFormAnswer.setHash(chat.getHash());
			} else if (ObjectUtils.isNotNull(existingChat)) {
				draftFormAnswer.setHash(existingChat.getHash());
			}
		}
	}

	private void saveDraftAnswer() {
		if (this.draftFormAnswer != null) {
			repositoryHolder.getModelFormAnswerRepository().save(this.draftFormAnswer);
		}
	}

	@Override
	public void showErrorDialog(Throwable ae) {
		showErrorMessage("2131822124 " + ErrorMessages.getMessage(ae));
	}

	public void initToolbarAndForm() {
		// Without a form there is only a message: the toolbar, the submit listener and the
		// recipient lookup are all skipped.
		if (form == null) {
			showMessage(R.string.cannot_load_forms_due_to_some_error_occurred);
			return;
		}
		setSupportActionBar(toolbar);
		androidx.appcompat.app.ActionBar supportActionBar = getSupportActionBar();
		if (supportActionBar != null) {
			supportActionBar.setDisplayHomeAsUpEnabled(true);
			// schemaProperty is only assigned inside this branch. Its localised title becomes both
			// the field name and the toolbar title, and its hint becomes the subtitle.
			schemaProperty = objectMapper.convertValue(form.getSchema(), ModelSchemaProperty.class);
			schemaProperty.setFieldName(schemaProperty.getLocalisedTitle());
			supportActionBar.setTitle(schemaProperty.getLocalisedTitle());
			supportActionBar.setSubtitle(schemaProperty.getLocalisedHint());
		}
		// Submit clicks go to onClick, which waits and then calls validateAndSubmit.
		buttonSubmit.setOnClickListener(this);
		// existingChat may still be null here, as it is for a new answer.
		presenter.showRecipients(existingChat);
	}

	public ModelSchemaProperty getSchemaProperty() {
		return schemaProperty;
	}

	public void validateAndSubmit() {
		// There are two emptiness checks: the presenter's own check comes first, then an answer
		// map that exists but has no entries. Either one shows the same toast and stops.
		if (presenter.isAnswerEmpty(draftFormAnswer)) {
			ToastUtils.showLongToast(getString(R.string.form_answer_is_empty));
			return;
		}
		if (draftFormAnswer.getAnswer() != null && draftFormAnswer.getAnswer().isEmpty()) {
			ToastUtils.showLongToast(getString(R.string.form_answer_is_empty));
			return;
		}
		ModelSchemaProperty modelSchemaProperty = ApplicationFile.getInstance().getObjectMapper().convertValue(form.getSchema(), ModelSchemaProperty.class);
		// The identifiers are filled in and the draft chat and answer saved before any remark
		// dialog appears. The draft is therefore stored even if the user never finishes the
		// dialog.
		fillAnswerIdentifiers(form, draftChat);
		saveDraftChat();
		saveDraftAnswer();
		// An action that needs a remark gets one through the input dialog first, and the dialog
		// callback stores the remark and then submits. A remark that is already set skips the
		// dialog. loadFormData creates actionValue together with the action.
		if (action != null && action.getRemark() && actionValue.getRemark() == null) {
			InputDialogFragment.showFromApplication(new AssigneeSelectListener() {
				@Override
				public void onResult(String remark) {
					actionValue.setRemark(remark);
					submitForm();
				}
			}, getString(R.string.ok), getString(R.string.please_enter_remarks));
			return;
		}
		submitForm();
	}

	public void onReviewAction() {
		// Only a review action loads the versioned answer. The presenter gets the chat, the
		// schema, the action and the current version id.
		if (action != null && action.isReviewActionButton()) {
			presenter.loadVersionedAnswer(existingChat, getSchemaProperty(), action, versionIdString);
		}
	}

	@Override
	public ModelFormAnswer getFormAnswer() {
		return draftFormAnswer;
	}

	@Override
	public ModelFormAnswer getPreviousAnswer() {
		return lastFormAnswer;
	}

	@Override
	public void setSubmitEnabled(boolean submitEnabled) {
		this.submitEnabled = submitEnabled;
	}

	@Override
	public void setAttachmentHolder(AnswerListener answerListener) {
		this.answerListener = answerListener;
	}

	private void submitForm() {
		this.submitting = true;
		// The presenter runs the validation, and its result comes back through
		// showValidationResult.
		presenter.validateField(answerListener, schemaProperty, this);
	}

	public void createDraft() {
		Logs.Logger.debug("patch Update Value: 1 createDraft called");
		// The empty string only triggers the stream; the stream reads the activity's current state
		// rather than the value it receives.
		if (canCreateDraft()) {
			Logs.Logger.debug("patch Update Value: 2 createDraft called");
			draftSubject.onNext("");
		}
	}

	@Override
	public boolean navigateToAnswer(UUID groupId, UUID formId, UUID answerId) {
		// Returns false when data has to be downloaded first. That happens when the form isn't
		// stored locally, or when the screen is not creating an answer and the answer isn't stored
		// locally. The presenter is then asked to fetch the missing data, and the toolbar is set
		// up only once both are present.
		if (ObjectUtils.isNotNull(formId) && ObjectUtils.isFalse(presenter.formExistsLocally(formId))) {
			ApiClient.showMessage(R.string.downloading_form_details);
			presenter.openForm(groupId, formId, answerId);
			return false;
		}
		// Know if form open mode is reading answer
		if (ObjectUtils.isFalse(formOpenMode.isCreatingAnswer()) && ObjectUtils.isNotNull(answerId)
				  && ObjectUtils.isFalse(presenter.hasLocalAnswer(answerId))) {
			ApiClient.showMessage(R.string.downloading_form_details);
			presenter.openFormAnswer(groupId, formId, answerId);
			return false;
		}
		initToolbarAndForm();
		return true;
	}

	@Override
	public LinkedHashMap<String, BaseMediaInterface> getMediaInterfaces() {
		// Created on first use, so callers never get null.
		if (mediaInterfaces == null) {
			mediaInterfaces = new LinkedHashMap<>();
		}
		return mediaInterfaces;
	}

	@Override
	public boolean isSubmitEnabled() {
		return submitEnabled;
	}

	@Override
	public void showValidationProgress() {
		PhoneHelper.showProgressDialog(getString(R.string.text_validating));
	}

	@Override
	public ModelForm getForm() {
		return form;
	}

	@Override
	public VersionIdAndAnswerModel getVersionIdAndAnswer(String versionId) {
		// Returns null when there is no existing chat, as for a new answer.
		if (ObjectUtils.isNotNull(existingChat)) {
			return existingChat.fetchVersionIdAndAnswerModelForVersionId(versionId);
		}
		return null;
	}

	@Override
	public void hideSubmitButton() {
		buttonSubmit.setVisibility(View.GONE);
	}

	@Override
	public ModelFormAnswer getAnswer() {
		return answer;
	}

	@Override
	public void setFormFragment(ParentFieldFragment formFragment) {
		this.formFragment = formFragment;
	}

	@Override
	public NestedScrollView getScrollView() {
		// Needs formFragment to have inflated its view, since scrollView belongs to that view.
		return getFormFragment().scrollView;
	}

	@Override
	public void showSubmitButton() {
		buttonSubmit.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onQueryTextChange(String query) {
		try {
			// Only acts when a MasterDataFragment occupies frame_layout. A blank query shows the
			// field-select button, and any typed text hides it.
			Fragment masterFragment = getSupportFragmentManager().findFragmentById(R.id.frame_layout);
			if (ObjectUtils.isNotNull(masterFragment) && masterFragment instanceof MasterDataFragment) {
				if (ObjectUtils.isBlank(query)) {
					onFieldSelectButton.setVisibility(View.VISIBLE);
				} else {
					onFieldSelectButton.setVisibility(View.GONE);
				}
				MasterDataAdapter masterDataAdapter = (MasterDataAdapter) ((MasterDataFragment) masterFragment).emptyRecyclerView.getAdapter();
				if (ObjectUtils.isNull(masterDataAdapter)) {
					return false;
				}
				// The search runs over the fragment's selected items, not over everything in the
				// adapter. An item is kept when its value under the adapter's search column
				// contains the query, ignoring case.
				ArrayList<MasterDataPojo> selectedList = ((MasterDataFragment) masterFragment).getSelectedItems();
				if (ObjectUtils.isNull(masterDataList)) {
					masterDataList = new ArrayList<>();
				} else {
					masterDataList.clear();
				}
				if (ObjectUtils.isNotEmptyList(selectedList)) {
					for (int i = 0; i < selectedList.size(); i++) {
						// Items with no value under the search column are skipped. Values that
						// aren't strings are formatted by StringHelper with the pattern %.3f
						// before they are compared.
						Object searchValue = selectedList.get(i).getData().get(masterDataAdapter.getSearchColumnKey());
						if (ObjectUtils.isNotNull(searchValue)) {
							String searchValueConverted;
							if (searchValue instanceof String) {
								searchValueConverted = ((String) searchValue);
							} else {
								searchValueConverted = StringHelper.formatValue(searchValue, "%.3f");
							}
							if (searchValueConverted != null && searchValueConverted.toLowerCase().contains(query.toLowerCase())) {
								masterDataList.add(selectedList.get(i));
							}
						}
					}
					// The adapter only receives the filtered list when the selection is non-empty;
					// an empty selection leaves the adapter's data as it was.
					masterDataAdapter.setData(masterDataList);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns true even when an exception was caught and printed.
		return true;
	}

	@Override
	public void showAnswer(ModelFormAnswer formAnswer) {
		// Replaces the shared draft with the loaded answer, then copies the answer's action
		// buttons onto existingChat. When there is no chat yet, buildDraftChat creates one. The
		// chat is then saved with sync.
		draftFormAnswer = formAnswer;
		Log.d("answer", "" + draftFormAnswer);
		if (ObjectUtils.isNull(existingChat)) {
			existingChat = buildDraftChat();
			existingChat.setActions(formAnswer.getActionButtons());
		} else {
			existingChat.setActions(formAnswer.getActionButtons());
		}
		Log.d("chat", "" + existingChat);
		repositoryHolder.getModelChatRepository().saveChatWithSync(existingChat, true);
	}

	@Override
	public void navigateTo(NavigationNode navigationNode) {
		// The report dialog receives the draft's raw answer map together with the node to show.
		ReportDataDialog.newInstance(this, navigationNode, (HashMap) draftFormAnswer.getAnswer());
	}

	@Override
	public void showSearchView() {
		// Runs after a 300 ms delay. The keyboard is hidden and focus cleared, so the search bar
		// opens without the keyboard popping up, and the field-select button becomes visible.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				materialSearchView.hideKeyboard(materialSearchView);
				materialSearchView.showSearch();
				materialSearchView.clearFocus();
				onFieldSelectButton.setVisibility(View.VISIBLE);
			}
		}, 300);
	}

	@Override
	public String getCurrentFieldKey() {
		return currentFieldKey;
	}

	@Override
	public AccessMatrix getAccessMatrix() {
		// Every call returns a new matrix that is both mandatory and read-only.
		AccessMatrix matrix = new AccessMatrix();
		matrix.setMandatory(true);
		matrix.setReadOnly(true);
		return matrix;
	}

	@Override
	public ModelFormAnswer getLinkedAnswer() {
		return linkedFormAnswer;
	}

	public void refreshSchemaProperty() {
		// When formIdString is set, its UUID is stamped on the schema, and the schema is then
		// shown in formFragment at index 0.
		if (ObjectUtils.isNotNull(formIdString)) {
			schemaProperty.setFormId(UUID.fromString(formIdString));
		}
		showSchemaProperty(schemaProperty, formFragment, 0);
	}

	@Override
	public boolean isSubmitting() {
		return submitting;
	}

	public void showActionButtonsForList(ArrayList<String> priorityActionTypeList) {
		// Action buttons appear only in read-only mode, and only when the current action is absent
		// or is not a review action. All buttons are requested.
		if (action == null || (!action.isReviewActionButton())) {
			if (ObjectUtils.equalsIgnoreCase(renderMode, "read_only")) {
				showActionButtons(existingChat, priorityActionTypeList, true);
			}
		}
	}

	@Override
	public boolean hasParentAnswerKey(String key) {
		if (parentAnswerMap != null && key != null && parentAnswerMap.containsKey(key)) {
			return true;
		}
		return false;
	}

	private void showActionButtons(ModelChat intentExistingChat, ArrayList<String> priorityActionTypeList, boolean showAllActionButtons) {
		// Rendering is handed to ActionButtons, together with the seven bound text views and the
		// summary parsed from the chat's text. The host callbacks below show or hide the
		// horizontal strip of buttons.
		ActionButtons.showActionButtons(intentExistingChat, this, group, groupMember, parseAnswerSummary(intentExistingChat), false, priorityActionTypeList, new ActionButtons.ActionHost() {
			@Override
			public RepositoryHolder getAppContainer() {
				return repositoryHolder;
			}

			@Override
			public void hideLoading() {
				actionButtonHorizontalView.setVisibility(View.GONE);
				actionButtonsHidden = false;
			}

			@Override
			public void onActionsLoaded(List<Action> actionList) {
				if (ObjectUtils.isListEmpty(actionList)) {
					// An empty action list hides the strip and marks the buttons hidden; a
					// non-empty list shows the strip.
					actionButtonHorizontalView.setVisibility(View.GONE);
					actionButtonsHidden = true;
				} else {
					actionButtonHorizontalView.setVisibility(View.VISIBLE);
					actionButtonsHidden = false;
				}
			}

			@Override
			public io.reactivex.disposables.CompositeDisposable getDisposables() {
				return presenter.getDisposables();
			}


		}, getActionButtons(), showAllActionButtons);
	}

	/**
	 * Apply all the needed values of parent answer to the new form answer
	 *
	 * @param formAnswer
	 */
	private void applyParentAnswer(ModelFormAnswer formAnswer) {
		// Each parent entry is written into the answer map through
		// ParentFieldFragment.setAnswerValue, with false as the last argument. Nothing happens
		// when either the map or the answer is null.
		if (parentAnswerMap != null && formAnswer != null) {
			for (Map.Entry<String, Object> parentAnswer : parentAnswerMap.entrySet()) {
				ParentFieldFragment.setAnswerValue(parentAnswer.getKey(), parentAnswer.getValue(), (HashMap) formAnswer.getAnswer(), false);
			}
		}
	}

	private boolean isAnswerChanged() {
		try {
			// Compares the draft with the copy taken in initFormState. Any exception, for example
			// when originalFormAnswer is null, counts as a change, so a draft still gets saved.
			return ObjectUtils.isFalse(originalFormAnswer.equals(draftFormAnswer));
		} catch (Exception e) {
			e.printStackTrace();
			return true;
		}
	}

	private void handleAudioResult(Intent data) {
		// The content URI is turned into a file path before the provider is checked.
		String path = MediaFileUtils.getPath(SubmitFormActivity.this, data.getData());
		// Audio coming through the document provider with this authority is refused with a toast.
		if (data.getData() != null && "com.google.android.apps.docs.storage".equalsIgnoreCase(data.getData().getAuthority())) {
			ToastUtils.showLongToast(getString(R.string.audio_is_not_supprted_from_drive));
			return;
		}
		File file = new File(path);
		MediaAnswer audioAnswer = new MediaAnswer(path);
		// Integer division truncates the size to whole mebibytes, so a file of 100 MiB plus a
		// fraction still passes. Only sizes of 101 MiB and above are refused.
		if (file.length() / (1024 * 1024) > 100) {
			ToastUtils.showLongToast(getString(R.string.audio_size_cannot_be_greater_than_25_MB));
		} else if (MediaFileUtils.isAudioFile(path)) {
			// When the field tagged currentFieldKey is rendered in the container, its view takes
			// the value. Otherwise the value is stored through setFieldAnswer. The camera,
			// document, location, video and image handlers all follow this pattern.
			FormField formFieldView = (FormField) getFormFragment().fieldsContainer.findViewWithTag(getCurrentFieldKey());
			if (formFieldView != null) {
				formFieldView.setValue(audioAnswer);
			} else {
				getFormFragment().setFieldAnswer(getCurrentFieldKey(), audioAnswer, false);
			}
		}
	}

	private void handleCameraResult(Intent data) {
		// The captured image's path arrives in the canvass extra; size is checked the same way as
		// for audio.
		String canvass = data.getStringExtra("canvass");
		File file = new File(canvass);
		if (file.length() / (1024 * 1024) > 100) {
			ToastUtils.showLongToast(getString(R.string.image_size_too_large));
		} else {
			FormField formFieldView = (FormField) getFormFragment().fieldsContainer.findViewWithTag(getCurrentFieldKey());
			MediaAnswer imageAnswer = new MediaAnswer(file.getPath());
			if (formFieldView != null) {
				formFieldView.setValue(imageAnswer);
			} else {
				getFormFragment().setFieldAnswer(getCurrentFieldKey(), imageAnswer, false);
			}
		}
		Log.d("", "");
	}

	private void handleDocumentResult(Intent data) {
		// The path comes from DocumentPicker. Documents are refused above the truncated 100 MiB
		// limit but are not checked for type.
		String path = DocumentPicker.getPath(data);
		File file = new File(path);
		if (file.length() / (1024 * 1024) > 100) {
			ToastUtils.showLongToast(getString(R.string.document_size_is_too_large));
			return;
		}

		MediaAnswer mediaAnswer = new MediaAnswer(path);
		FormField formFieldView = (FormField) getFormFragment().fieldsContainer.findViewWithTag(getCurrentFieldKey());
		if (formFieldView != null) {
			formFieldView.setValue(mediaAnswer);
		} else {
			getFormFragment().setFieldAnswer(getCurrentFieldKey(), mediaAnswer, false);
		}
	}

	private void handleLocationResult(Intent data) {
		// Missing lat or lng extras read as 0. buildLocationValue takes the longitude first and
		// then the latitude.
		Double lat = data.getDoubleExtra("lat", 0);
		Double lng = data.getDoubleExtra("lng", 0);
		String address = data.getStringExtra("address");
		LinkedHashMap<String, Object> answerValue = LocationFormField.buildLocationValue(lng, lat, address);
		FormField formFieldView = (FormField) getFormFragment().fieldsContainer.findViewWithTag(getCurrentFieldKey());
		if (formFieldView != null) {
			formFieldView.setValue(answerValue);
		} else {
			getFormFragment().setFieldAnswer(getCurrentFieldKey(), answerValue, false);
		}
	}

	private void handleVideoResult(Intent data) {
		String path = MediaFileUtils.getPath(SubmitFormActivity.this, data.getData());
		// Video from this provider authority is refused before the path is used.
		if (data.getData() != null && "com.google.android.apps.docs.storage".equalsIgnoreCase(data.getData().getAuthority())) {
			ToastUtils.showLongToast(getString(R.string.video_from_drive_is_not_supported));
			return;
		}

		// A path that can't be resolved gets the "only video" toast. A resolved file over the
		// limit, or one that isn't recognised as video, is not stored.
		if (ChatTextFormatter.isBlank(path)) {
			ToastUtils.showLongToast(getString(R.string.only_video_content_is_allowed));
		} else {
			File file = new File(path);
			MediaAnswer videoAnswer = new MediaAnswer(path);
			if (file.length() / (1024 * 1024) > 100) {
				ToastUtils.showLongToast(getString(R.string.video_size_too_large));
			} else if (MediaFileUtils.isVideoFile(path)) {
				FormField formFieldView = (FormField) getFormFragment().fieldsContainer.findViewWithTag(getCurrentFieldKey());
				if (formFieldView != null) {
					formFieldView.setValue(videoAnswer);
				} else {
					getFormFragment().setFieldAnswer(getCurrentFieldKey(), videoAnswer, false);
				}
			}
		}
	}

	/**
	 * Keeps the draft chat's list of version entries in step with the draft answer. It is
	 * synchronized on the activity, so concurrent calls can't interleave while the list is
	 * rebuilt.
	 */
	private synchronized void updateVersionHistory() {
		if (versionIdString == null) {
			// A random id is generated the first time, and later calls in this instance reuse it.
			versionIdString = UUID.randomUUID().toString();
		}
		// Looks up the entry for this version id and action. When there is none, a new entry is
		// built whose title names the action, or says that the last saved form is being continued
		// when there is no action.
		VersionIdAndAnswerModel tempVersionIdAndAnswerModel = draftChat.fetchVersionIdAndAnswerModelForVersionId(versionIdString, action);
		if (tempVersionIdAndAnswerModel == null) {
			if (action == null) {
				tempVersionIdAndAnswerModel = new VersionIdAndAnswerModel(versionIdString, "Continue filling last saved form", (HashMap) draftFormAnswer.getAnswer());
			} else {
				tempVersionIdAndAnswerModel = new VersionIdAndAnswerModel(versionIdString, "Continue action - " + action.getLocalisedActionText(), (HashMap) draftFormAnswer.getAnswer());
				tempVersionIdAndAnswerModel.setActionText(action.getLocalisedActionText());
			}
			// With no earlier entries, the list becomes just the new entry.
			if (ObjectUtils.isListEmpty(draftChat.getVersionIdAndTitleModelList())) {
				// For real-time audit and review actions, a missing synced answer is set from the
				// entry's answer, converted to a HashMap through the object mapper.
				if (action != null && action.isRealTimeAudit() && ObjectUtils.isNull(tempVersionIdAndAnswerModel.getSyncedAnswer())) {
					tempVersionIdAndAnswerModel.setSyncedAnswer(ApplicationFile.getInstance().getObjectMapper().convertValue(tempVersionIdAndAnswerModel.getAnswer(), HashMap.class));
				}
				if (action != null && action.isReviewActionButton() && ObjectUtils.isNull(tempVersionIdAndAnswerModel.getSyncedAnswer())) {
					tempVersionIdAndAnswerModel.setSyncedAnswer(ApplicationFile.getInstance().getObjectMapper().convertValue(tempVersionIdAndAnswerModel.getAnswer(), HashMap.class));
				}
				draftChat.setVersionIdAndTitleModelList(new ArrayList<VersionIdAndAnswerModel>());
				draftChat.getVersionIdAndTitleModelList().add(tempVersionIdAndAnswerModel);
			} else {
				// When earlier entries exist, the list is rebuilt. With no action, only entries
				// that have an action text are kept. With an action, entries are kept if they have
				// no action text, or if their action text contains this action's localised text,
				// ignoring case. For example, with no action, entries titled with "Approve"
				// survive and continuation entries are dropped.
				ArrayList<VersionIdAndAnswerModel> dummyList = new ArrayList<>();
				if (action == null) {
					for (VersionIdAndAnswerModel versionItem : draftChat.getVersionIdAndTitleModelList()) {
						if (ObjectUtils.isNotBlank(versionItem.getActionText())) {
							dummyList.add(versionItem);
						}
					}
				} else {
					for (VersionIdAndAnswerModel versionItem : draftChat.getVersionIdAndTitleModelList()) {
						if (ObjectUtils.isBlank(versionItem.getActionText()) || (ObjectUtils.isNotBlank(versionItem.getActionText()) && ObjectUtils.containsIgnoreCase(versionItem.getActionText(), action.getLocalisedActionText()))) {
							dummyList.add(versionItem);
						}
					}
				}
				if (action != null && action.isRealTimeAudit() && ObjectUtils.isNull(tempVersionIdAndAnswerModel.getSyncedAnswer())) {
					tempVersionIdAndAnswerModel.setSyncedAnswer(ApplicationFile.getInstance().getObjectMapper().convertValue(tempVersionIdAndAnswerModel.getAnswer(), HashMap.class));
				}
				if (action != null && action.isReviewActionButton() && ObjectUtils.isNull(tempVersionIdAndAnswerModel.getSyncedAnswer())) {
					tempVersionIdAndAnswerModel.setSyncedAnswer(ApplicationFile.getInstance().getObjectMapper().convertValue(tempVersionIdAndAnswerModel.getAnswer(), HashMap.class));
				}
				// The new entry always goes last, and the filtered list replaces the chat's list.
				dummyList.add(tempVersionIdAndAnswerModel);
				draftChat.setVersionIdAndTitleModelList(new ArrayList<>(dummyList));
			}
		} else {
			// An existing entry just takes the current answer map. In this branch only real-time
			// audit fills in a missing synced answer.
			tempVersionIdAndAnswerModel.setAnswer((HashMap) draftFormAnswer.getAnswer());
			if (action != null && action.isRealTimeAudit() && ObjectUtils.isNull(tempVersionIdAndAnswerModel.getSyncedAnswer())) {
				tempVersionIdAndAnswerModel.setSyncedAnswer(ApplicationFile.getInstance().getObjectMapper().convertValue(tempVersionIdAndAnswerModel.getAnswer(), HashMap.class));
			}
		}
		saveDraftChat(); //draft saves
	}

	private void handleBarcodeResult(com.google.zxing.integration.android.IntentResult result) {
		// Null contents means the scan was cancelled, and nothing changes.
		if (result.getContents() == null) {
			Log.d("formAnswer", "Cancelled scan");
		} else {
			ViewGroup viewGroup = null;
			ModelSchemaProperty property = null;
			String content = result.getContents();
			// The parent is the field tagged with the current key up to its last dot; for example,
			// the key "a.b.c" looks up "a.b". A section parent supplies its own schema and
			// container, and any other parent, or none, supplies the whole form's.
			FormField fieldView = getParentFieldView();
			{
				if (ObjectUtils.isNotNull(fieldView)) {
					if (fieldView instanceof SectionFormField) {
						property = fieldView.getModelSchemaProperty();
						viewGroup = ((SectionFormField) fieldView).sectionContainer;
					} else if (fieldView instanceof FormFieldView) {
						property = getFormFragment().getSchema();
						viewGroup = getFormFragment().fieldsContainer;
					}
				} else {
					property = getFormFragment().getSchema();
					viewGroup = getFormFragment().fieldsContainer;
				}
				// fieldView is reassigned here to the scanned field itself. The master lookup
				// below uses this field's schema and column key, and the parent's schema for the
				// master id.
				fieldView = (FormField) getFormFragment().fieldsContainer.findViewWithTag(getCurrentFieldKey());
				if (fieldView != null) {
					fieldView.setValue(content);
				} else {
					getFormFragment().setFieldAnswer(getCurrentFieldKey(), content, false);
				}
				// The master lookup runs only when the parent schema names a master and the
				// scanned field has a column key.
				if (ObjectUtils.isNotNull(property) && property.getMasterId() != null && fieldView != null && fieldView.getModelSchemaProperty() != null && fieldView.getModelSchemaProperty().getColumnKey() != null) {
					// This single-element array lets the anonymous callback store the loaded list.
					ArrayList<MasterDataPojo> masterData[] = new ArrayList[1];
					ViewGroup finalViewGroup = viewGroup;
					FormField finalFieldView = fieldView;
					ModelSchemaProperty finalProperty = property;
					// For online-searchable masters, the form fragment's presenter queries with
					// the scanned content. All other masters are read from the local repository on
					// an IO thread.
					if (ObjectUtils.isNotNull(property.isEnableOnlineSearchableMaster()) && ObjectUtils.isTrue(property.isEnableOnlineSearchableMaster())) {
						PhoneHelper.showProgressDialog(ApplicationFile.getInstance().getAppContext().getString(R.string.processing_please_wait));
						formFragment.presenter.requestMasterData(property.getMasterId(), form.getGroupId(), form.getFormId(), content, finalFieldView.getModelSchemaProperty(), finalViewGroup, finalFieldView);
					} else {
						PhoneHelper.showProgressDialog(ApplicationFile.getInstance().getAppResources().getString(R.string.processing_please_wait));
						try {
							presenter.getDisposables().add(new AsyncTaskRunner<>()
									.runOnIo(new AsyncTaskRunner.AsyncTaskCallback() {
										@Override
										public void onComplete() {
											// The local lookup finds the record matching the
											// scanned content by the field's schema, then fills
											// the fields in the chosen container from it.
											masterData[0] = (ArrayList<MasterDataPojo>) repositoryHolder.getMasterDataPojoRepository().getMasterData(finalProperty.getMasterId());
											MasterDataPojo pojo = formFragment.presenter.findPojoByValue(masterData[0], content, finalFieldView.getModelSchemaProperty());
											formFragment.presenter.fillFieldsFromPojo(pojo, finalViewGroup);
										}

										@Override
										public void onSuccess() {
											super.onSuccess();
											PhoneHelper.dismissProgressDialog();
										}

										@Override
										public void onError(Throwable error) {
											// On failure a toast appears and the progress dialog
											// is dismissed. onSuccess dismisses the dialog as
											// well.
											ToastUtils.showLongToast(ApplicationFile.getInstance().getAppContext().getString(R.string.some_error_occurred_please_try_again));
											PhoneHelper.dismissProgressDialog();
										}


									}));
						} catch (Exception e) {
							e.printStackTrace();
							PhoneHelper.dismissProgressDialog();
						}

					}
				}
			}
		}


	}

	private void restoreFormState(Bundle savedInstanceState) {
		String answerString;
		String groupString;
		String formString;
		Uri uri;

		// A deep link takes priority over the bundle. Without a deep link, a null bundle does
		// nothing at all.
		boolean isDeeplinked = getIntent() != null && getIntent().getData() != null;
		if (isDeeplinked) {
			uri = getIntent().getData();
			// The ids come from the query parameters fId, gId and aId. A deep link always opens in
			// reading mode and passes the current actionString field as the action.
			formString = uri.getQueryParameter("fId");
			groupString = uri.getQueryParameter("gId");
			answerString = uri.getQueryParameter("aId");
			// The link only opens when the group exists locally; otherwise a toast appears and the
			// associated list opens while this screen finishes.
			if (groupString != null && hasGroupAccess(groupString)) {
				initFormState(FormOpenMode.READING_ANSWER.getValue(), formString, groupString, answerString, actionString);
				stampClientTimestamp();
				// The group and form ids from the link go straight into UUID.fromString, so they
				// must be present and well formed; only the answer id may be missing.
				navigateToAnswer(UUID.fromString(groupString), UUID.fromString(formString), ObjectUtils.isNotNull(answerString) ? UUID.fromString(answerString) : null);
			} else {
				Toast.makeText(this, getResources().getString(R.string.sorry_no_access_to_this_group), Toast.LENGTH_SHORT).show();
				ScreenNavigator screenNavigator = new ScreenNavigator();
				screenNavigator.openAssociatedListAndFinish(this);
			}
		} else {
			if (savedInstanceState != null) {
				// A nonzero notificationId cancels that notification through NotificationHelper,
				// and then cancels every notification of the app through
				// NotificationManager.cancelAll.
				if (savedInstanceState.getInt("notificationId") != 0) {
					NotificationHelper.cancelNotification(savedInstanceState.getInt("notificationId"));
					NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
					mNotificationManager.cancelAll();
				}
				// Missing keys read as 0 or null. Mode 0 maps to READING_ANSWER, because only 1
				// maps to creating.
				int mode = savedInstanceState.getInt("FORM_OPEN_MODE_VALUE");
				groupString = savedInstanceState.getString("group_id");
				formString = savedInstanceState.getString("form_id");
				answerString = savedInstanceState.getString("answer_id");
				actionString = savedInstanceState.getString("action_string");
				versionIdString = savedInstanceState.getString("version_id_string");
				// Read back as the Serializable that openForm stored.
				parentAnswerMap = (HashMap<String, Object>) savedInstanceState.getSerializable("parent_answer_map");
				initFormState(mode, formString, groupString, answerString, actionString);
				stampClientTimestamp();
				navigateToAnswer(ObjectUtils.isNotNull(groupString) ? UUID.fromString(groupString) : null, ObjectUtils.isNotNull(formString) ? UUID.fromString(formString) : null, ObjectUtils.isNotNull(answerString) ? UUID.fromString(answerString) : null);
			}
		}
	}

	/**
	 * Returns the bound buttons in order 1 to 7, ready for ActionButtons.
	 */
	private List<TextView> getActionButtons() {
		List<TextView> actionButtonList = new ArrayList<>();
		for (int count = 1; count <= 7; count++) {
			switch (count) {
				case 1:
					actionButtonList.add(actionButton1);
					break;
				case 2:
					actionButtonList.add(actionButton2);
					break;
				case 3:
					actionButtonList.add(actionButton3);
					break;
				case 4:
					actionButtonList.add(actionButton4);
					break;
				case 5:
					actionButtonList.add(actionButton5);
					break;
				case 6:
					actionButtonList.add(actionButton6);
					break;
				case 7:
					actionButtonList.add(actionButton7);
					break;
			}
		}
		return actionButtonList;
	}

	/**
	 * The chat text holds a JSON ModelFormAnswerSummary, as buildDraftChat writes it. A null chat,
	 * a null text or a parse failure all give null.
	 */
	private ModelFormAnswerSummary parseAnswerSummary(ModelChat intentExistingChat) {
		ModelFormAnswerSummary modelFormAnswerSummary = null;
		try {
			if (intentExistingChat.getText() != null) {
				modelFormAnswerSummary = ApplicationFile.getInstance().getObjectMapper().readValue(intentExistingChat.getText(), ModelFormAnswerSummary.class);
			}
		} catch (Exception e) {
		}
		return modelFormAnswerSummary;
	}

	public static String getFieldKey(ModelSchemaProperty modelSchemaProperty) {
		// Prefers the composite key. When it is blank, the key is the schema's form id as a
		// string.
		return ObjectUtils.isNotBlank(modelSchemaProperty.getFieldCompositeKey()) ? modelSchemaProperty.getFieldCompositeKey() : modelSchemaProperty.getFormId().toString();
	}

	/**
	 * The schema itself doesn't go into the bundle. It is stored in the application-wide registry
	 * under the field key, and only the key travels in the bundle.
	 */
	private Bundle buildFieldBundle(ModelSchemaProperty schema, int index) {
		Bundle bundle = new Bundle();
		ApplicationFile.getInstance().putSchemaProperty(getFieldKey(schema), schema);
		bundle.putInt("index", index);
		bundle.putString("modelSchemaPropertyFieldCompositeKey", getFieldKey(schema));
		bundle.putString("renderMode", renderMode);
		// The field is in review mode only when the current action is a review action.
		bundle.putBoolean("reviewMode", this.action != null && this.action.isReviewActionButton());
		bundle.putString("formId", formIdString);
		try {
			// The group member and the action travel as JSON strings; when serialization fails,
			// that key is simply left out.
			bundle.putString("modelGroupMemberLoggedInUser", objectMapper.writeValueAsString(groupMember));
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
		try {
			bundle.putString("action", objectMapper.writeValueAsString(action));
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	private FormField getParentFieldView() {
		String key;
		// Needs currentFieldKey to be set. A key without a dot looks up the field itself.
		int index = getCurrentFieldKey().lastIndexOf(".");
		if (index != -1) {
			key = getCurrentFieldKey().substring(0, index);
		} else {
			key = getCurrentFieldKey();
		}
		return (FormField) getFormFragment().fieldsContainer.findViewWithTag(key);
	}

	private CharSequence buildSubmitButtonText() {
		// The default text is update_details once the chat exists on the server, and submit_form
		// before that. The form's submit button configuration can override the text, font size,
		// weight, text colour and background.
		String submitButtonText = getString((ModelChat.isChatExistOnServer(existingChat) ? R.string.update_details : R.string.submit_form));
		String fontSize;
		String fontWeight = "Medium";
		int backgroundColor = getResources().getColor(R.color.Purple500);
		int textColor = getResources().getColor(R.color.white);
		if (ObjectUtils.isNotNull(form) && ObjectUtils.isNotNull(form.getFormSetting()) && ObjectUtils.isNotNull(form.getFormSetting().getSubmitButtonConfiguration())) {
			SubmitButtonConfiguration submitButtonConfiguration = form.getFormSetting().getSubmitButtonConfiguration();
			if (ObjectUtils.isNotBlank(submitButtonConfiguration.getLocalisedAltText())) {
				submitButtonText = submitButtonConfiguration.getLocalisedAltText();
			}
			// The default font size is Medium, with or without a configuration.
			fontSize = ObjectUtils.isNotBlank(submitButtonConfiguration.getFontSize()) ? submitButtonConfiguration.getFontSize() : "Medium";
			if (ObjectUtils.isNotBlank(submitButtonConfiguration.getFontWeight())) {
				fontWeight = submitButtonConfiguration.getFontWeight();
			}
			if (ObjectUtils.isNotBlank(submitButtonConfiguration.getFontColor())) {
				// Color.parseColor throws IllegalArgumentException on a string it can't parse.
				textColor = Color.parseColor(submitButtonConfiguration.getFontColor());
			}
			if (ObjectUtils.isNotBlank(submitButtonConfiguration.getBackgroundColor())) {
				backgroundColor = Color.parseColor(submitButtonConfiguration.getBackgroundColor());
			}
		} else {
			fontSize = "Medium";
		}
		// The typeface span wraps the coloured text. The background colour and text size are set
		// directly on the button, so calling this also changes the button.
		com.fueled.snippety.core.Truss span = new com.fueled.snippety.core.Truss();
		String fontFamily = ChatTextFormatter.getFontFamily(fontWeight);
		int textSize = ChatTextFormatter.getFontSize(fontSize);
		span.pushSpan(new CustomTypefaceSpan(Typeface.create(fontFamily, Typeface.NORMAL)));
		Snippety snippety = new Snippety();
		snippety.textColor(textColor);
		span.append(submitButtonText, snippety);
		span.popSpan();
		buttonSubmit.setBackgroundColor(backgroundColor);
		buttonSubmit.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		return span.build();
	}

	private ModelChat buildDraftChat() {
		// Reuses existingChat when there is one, and only builds a new chat when it is absent.
		// Either way, the status, the summary text and the current version entry are refreshed
		// below.
		ModelChat draftChat = existingChat;
		if (draftChat == null) {
			UUID fromUser = userSession.getLoggedInUserUuid();
			if (ObjectUtils.isNotNull(existingChat) && ObjectUtils.isFalse(existingChat.fromSelf())) {
				fromUser = existingChat.getFromUserId();
			}
			draftChat = ModelChat.getNewFormModelChat(draftFormAnswer.getAnswerId(), fromUser, form.getGroupId(), "FORM", form, draftFormAnswer, draftChat, ModelChat.isChatExistOnServer(draftChat) ? "SENT" : "DRAFT");
			if (ObjectUtils.isNotNull(existingChat) && ObjectUtils.isFalse(existingChat.fromSelf())) {
				draftChat.setSenderName(existingChat.getSenderName());
				draftChat.setSenderPhone(existingChat.getSenderPhone());
			}
			if (ObjectUtils.isNotNull(existingChat) && ObjectUtils.isNotNull(existingChat.getRecipients())) {
				draftChat.setRecipients(existingChat.getRecipients());
			}
		}
		// The status is SENT once the chat exists on the server, and DRAFT before that.
		draftChat.setStatus(ModelChat.isChatExistOnServer(draftChat) ? "SENT" : "DRAFT");
		try {
			// The chat text becomes the JSON summary of the draft answer and the form, which
			// parseAnswerSummary reads back.
			draftChat.setText(ApplicationFile.getInstance().getObjectMapper().writeValueAsString(new ModelFormAnswerSummary(draftFormAnswer, form)));
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
		// When a version is active and the chat has its entry, that entry takes the current answer
		// map.
		if (versionIdString != null) {
			VersionIdAndAnswerModel versionIdAndAnswerModel = draftChat.fetchVersionIdAndAnswerModelForVersionId(versionIdString);
			if (versionIdAndAnswerModel != null) {
				versionIdAndAnswerModel.setAnswer((HashMap) draftFormAnswer.getAnswer());
			}
		}
		return draftChat;
	}

	private void handleImagePickerResult(int requestCode, int resultCode, Intent data) {
		// Errors, cancellations and multiple picks are ignored. A single picked image is checked
		// for null and for size before it is stored.
		EasyImage.handleActivityResult(requestCode, resultCode, data, this, new ImageCallbackAdapter() {
			@Override
			public void onImageError(Exception e, EasyImage.ImageSource imageSource, int type) {
			}

			@Override
			public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
				if (imageFile == null) {
					PhoneHelper.logError(new Exception("Not able to pick image using Easy image library"));
					ToastUtils.showLongToast(getString(R.string.some_error_occurred_please_try_again));
				} else if (imageFile.length() / (1024 * 1024) > 100) {
					ToastUtils.showLongToast(getString(R.string.image_size_too_large));
				} else {
					FormField formFieldView = (FormField) getFormFragment().fieldsContainer.findViewWithTag(getCurrentFieldKey());
					MediaAnswer imageAnswer = new MediaAnswer(imageFile.getPath());
					if (formFieldView != null) {
						formFieldView.setValue(imageAnswer);
					} else {
						getFormFragment().setFieldAnswer(getCurrentFieldKey(), imageAnswer, false);
					}
				}
			}

			@Override
			public void onCanceled(EasyImage.ImageSource source, int type) {
			}

			@Override
			public void onMultipleImagesPicked(ArrayList<String> arrayList, int i) {

			}
		});
	}

	private void loadFormData(String formString, String groupString, String answerString, String actionJSONString) {
		// Loads the group, the form, the user's latest answer, the existing chat and answer, the
		// parent values, the group member and the action, in that order.
		formIdString = formString;
		if (groupString != null) {
			group = repositoryHolder.getModelGroupRepository().findById(UUID.fromString(groupString));
			// A group id that isn't stored locally shows a toast and finishes the activity, but
			// this call still goes on loading.
			if (group == null) {
				ToastUtils.showToastFromResource(R.string.no_group_details_found);
				finish();
			}
		}
		if (formString != null) {
			form = repositoryHolder.getModelFormRepository().findFormById(UUID.fromString(formIdString));
			if (group == null && form != null) {
				group = repositoryHolder.getModelGroupRepository().findById(UUID.fromString(groupString));
			}
			UUID formId = null;
			if (form != null && form.getFormId() != null) {
				formId = form.getFormId();
				// The previous answer is only refreshed when the form and its id are found.
				lastFormAnswer = repositoryHolder.getModelFormAnswerRepository().findLatestByFormAndUser(formId, userSession.getLoggedInUserUuid());
			}
		}
		if (answerString != null) {
			existingChat = repositoryHolder.getModelChatRepository().findById(UUID.fromString(answerString));
			// The draft and the answer are each looked up by the same id, and each falls back to a
			// fresh default answer when it isn't found.
			draftFormAnswer = repositoryHolder.getModelFormAnswerRepository().findById(UUID.fromString(answerString)); //get the form answer for this chat and fill it in
			if (ObjectUtils.isNull(draftFormAnswer)) {
				draftFormAnswer = ModelFormAnswer.getDefaultModelFormAnswerWithAnswerId();
			}
			answer = repositoryHolder.getModelFormAnswerRepository().findById(UUID.fromString(answerString));
			if (ObjectUtils.isNull(answer)) {
				answer = ModelFormAnswer.getDefaultModelFormAnswerWithAnswerId();
			}
			// When the version id names an entry in this chat, the draft gets a new random answer
			// id and a copy of that version's answer map.
			if (versionIdString != null && existingChat != null && existingChat.fetchVersionIdAndAnswerModelForVersionId(versionIdString) != null) {
				draftFormAnswer.setAnswerId(UUID.randomUUID());
				draftFormAnswer.setAnswer(new LinkedHashMap<>(existingChat.fetchVersionIdAndAnswerModelForVersionId(versionIdString).getAnswer()));
			}
		}
		/*
		 * Applying all parent answer keys to the new form answer and the loaded form answer
		 */
		if (parentAnswerMap != null) {
			applyParentAnswer(draftFormAnswer);
			applyParentAnswer(answer);
		}
		if (group != null && group.getGroupId() != null) {
			// The group member is looked up only when a group with an id was found.
			groupMember = repositoryHolder.getModelGroupMemberRepository().findGroupMember(group, userSession.getLoggedInUserUuid());
		}
		if (actionJSONString != null) {
			try {
				// An action that fails to parse is logged, leaving action and actionValue as they
				// were. An edit-full-form action switches the render mode to editable.
				action = objectMapper.readValue(actionJSONString, Action.class);
				this.actionValue = new ActionValue();
				if (action != null && action.isEditFullForm()) {
					renderMode = "editable";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The form-open analytics event carries whatever was found, and absent parts are simply
		// left out.
		logFormOpenEvent(group, form, answerString, actionJSONString);
	}

	private boolean hasGroupAccess(String groupString) {
		try {
			// Access means the group id exists in the local group table; an SQL error is treated
			// as no access.
			return repositoryHolder.getModelGroupRepository().getDao().idExists(UUID.fromString(groupString));
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
	}

	private void onDraftSaved(String draft) {
		Logs.Logger.debug("patch Update Value: setupDraftMechanism called success");
		// Only chats already on the server go on to send a diff, and sendDraftDiffIfAudit sends it
		// only for real-time audit actions.
		if (ModelChat.isChatExistOnServer(existingChat)) {
			Logs.Logger.debug("patch Update Value: setupDraftMechanism sending Diff");
			sendDraftDiffIfAudit();
		}
	}

	public static void openForm(SubmitFormBuilder submitFormBuilder) {
		Bundle bundle = new Bundle();
		// Packs the builder's fields under the same keys that restoreFormState reads, and leaves
		// null fields out.
		bundle.putInt("FORM_OPEN_MODE_VALUE", submitFormBuilder.mode.getValue());
		if (submitFormBuilder.groupId != null) {
			bundle.putString("group_id", submitFormBuilder.groupId.toString());
		}
		if (submitFormBuilder.formId != null) {
			bundle.putString("form_id", submitFormBuilder.formId.toString());
		}
		if (submitFormBuilder.answerId != null) {
			bundle.putString("answer_id", submitFormBuilder.answerId.toString());
		}
		if (submitFormBuilder.actionString != null) {
			bundle.putString("action_string", submitFormBuilder.actionString);
		}
		if (submitFormBuilder.versionIdString != null) {
			bundle.putString("version_id_string", submitFormBuilder.versionIdString);
		}
		if (submitFormBuilder.parentAnswerMap != null) {
			bundle.putSerializable("parent_answer_map", submitFormBuilder.parentAnswerMap);
		}
		// The shared static draft is reset before the activity is created, so a launch starts from
		// a blank answer unless loadFormData loads one.
		draftFormAnswer = ModelFormAnswer.getDefaultModelFormAnswerWithAnswerId();
		// A builder whose setRequestCode was never called holds 0, which still takes the
		// request-code branch; only an explicit -1 starts without one.
		if (submitFormBuilder.requestCode != -1) {
			IntentLauncher.Builder builder = IntentLauncher.createBuilder((BaseActivity) submitFormBuilder.activity, SubmitFormActivity.class);
			builder.withRequestCode(submitFormBuilder.requestCode);
			builder.withExtras(bundle);
			builder.start();
		} else {
			IntentLauncher.Builder builder = IntentLauncher.createBuilder((BaseActivity) submitFormBuilder.activity, SubmitFormActivity.class);
			builder.withExtras(bundle);
			builder.start();
		}
	}

	/**
	 * The result comes back under request code 55, and onActivityResult turns it into
	 * finishWithResult.
	 */
	private void openAssignActivity(Action intentAction, ModelChat chat, ModelGroup group, ModelForm form, ModelFormAnswer answer) {
		Intent i = new Intent(this, ActivityAssignee.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("actionObject", intentAction);
		bundle.putSerializable("modelChat", chat);
		i.putExtra("companyId", group.getCompanyId().toString());
		i.putExtra("groupId", form.getGroupId().toString());
		i.putExtra("formId", form.getFormId().toString());
		i.putExtra("answerId", answer.getAnswerId().toString());
		i.putExtra("chatId", chat.getChatId().toString());
		i.putExtras(bundle);
		startActivityForResult(i, 55);
	}

	public static void openFormOrPrecursor(ModelForm modelForm, Context context) {
		HashMap<UUID, Boolean> precursorMap = ApplicationFile.getInstance().getPreferences().getShowEveryTimeMap();
		// A missing map entry counts as true, so a form with a precursor page shows it on first
		// open. The entry then records whether the page shows on every submission; when it
		// doesn't, later opens go straight to the form.
		Boolean shouldShowPrecursor = precursorMap.get(modelForm.getFormId());
		if (ObjectUtils.isTrue((ObjectUtils.isNull(shouldShowPrecursor) ? Boolean.TRUE : shouldShowPrecursor)) && ObjectUtils.isNotNull(modelForm.getFormSetting()) && ObjectUtils.isNotNull(modelForm.getFormSetting().getHtmlConfiguration()) && ObjectUtils.isNotNull(modelForm.getFormSetting().getHtmlConfiguration().getPrecursorHtmlConfiguration())) {
			PrecursorHtmlConfiguration precursorHtmlConfiguration = modelForm.getFormSetting().getHtmlConfiguration().getPrecursorHtmlConfiguration();
			if (precursorHtmlConfiguration.isShowOnEverySubmission()) {
				precursorMap.put(modelForm.getFormId(), true);
			} else {
				precursorMap.put(modelForm.getFormId(), false);
			}
			// The updated map is written back to preferences before the HTML screen starts.
			ApplicationFile.getInstance().getPreferences().setShowEveryTimeMap(precursorMap);
			Intent intent = new Intent(context, HTMLViewActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("HTML_CONTENT", precursorHtmlConfiguration.getLocalisedPrecursorHtmlContent());
			bundle.putString("HTML_URL", precursorHtmlConfiguration.getPrecursorHtmlLink());
			bundle.putString("title", modelForm.getLocalisedName());
			bundle.putSerializable("precursorHtmlConfiguration", precursorHtmlConfiguration);
			bundle.putBoolean("htmlButtonVisibility", true);
			bundle.putString("modelForm", modelForm.getFormId().toString());
			bundle.putString("bundleModelGroup", modelForm.getGroupId().toString());
			intent.putExtras(bundle);
			context.startActivity(intent);
		} else {
			// Without a precursor page, the form opens for a new answer with request code 2004.
			// The context must be an Activity because of the cast.
			SubmitFormBuilder submitFormBuilder = new SubmitFormBuilder(FormOpenMode.CREATING_ANSWER, (Activity) context, modelForm.getGroupId(), modelForm.getFormId()).setRequestCode(2004);
			SubmitFormActivity.openForm(submitFormBuilder);
		}
	}

	private void openImageAnnotation(String imagePath) {
		MediaAnswer mediaAnswer = new MediaAnswer(imagePath);
		// Only content types containing "image" are annotated, and the annotated result returns
		// under 1199.
		if (mediaAnswer.getContentType().contains("image")) {
			Intent intent = new Intent(this, ImageAnnotationActivity.class);
			intent.putExtra("IMAGE_TO_BE_ANNOTATED", mediaAnswer.getLocalUri());
			startActivityForResult(intent, 1199);
		} else {
			Toast.makeText(this, "Annotations are available for images only", Toast.LENGTH_SHORT).show();
		}
	}

	private void finishWithSubmission() {
		ModelChat chat = existingChat;
		// The existing chat is sent with the draft, the action and its value through ChatSender.
		// The caller then receives IS_SUBMITTED, and FormSubmittedEvent is posted.
		ChatSender.sendFormChat(chat, draftFormAnswer, form, draftFormAnswer.getAnswerId(), actionValue, action, userSession.getLoggedInUserUuid());
		finishWithResult();
		de.greenrobot.event.EventBus.getDefault().post(new FormSubmittedEvent());
	}

	private void sendDraftDiffIfAudit() {
		// The presenter performs the action on the draft chat only for real-time audit actions,
		// and only once a draft chat has been built.
		if (action != null && draftChat != null && action.isRealTimeAudit()) {
			Logs.Logger.debug("patch Update Value: sendDraftDuffUpdatesIfAuditAction sending Diff");
			presenter.performAction(draftChat, action);
		}
	}

	private void logDraftEvent() {
		// Any failure, including JSON serialization of the answer, is swallowed, and drafting goes
		// on unaffected.
		try {
			EventProperty.EventPropertyBuilder eventPropertyBuilder = new EventProperty.EventPropertyBuilder();
			eventPropertyBuilder.withId(userSession.getLoggedInUserUuid().toString());
			eventPropertyBuilder.setCompanyId(userSession.getCompanyId());
			eventPropertyBuilder.withPhone(userSession.getLoggedInUserPhone());
			if (ObjectUtils.isNotNull(draftFormAnswer)) {
				eventPropertyBuilder.withFormId(draftFormAnswer.getFormId().toString());
				eventPropertyBuilder.withAnswer(objectMapper.writeValueAsString((HashMap) draftFormAnswer.getAnswer()));
			}
			HashMap<String, Object> map = eventPropertyBuilder.build();
			analyticsTracker.track(new AnalyticsEvent(Event.FORM_DRAFT, map));
		} catch (Exception e) {

		}
	}

	private void logSubmissionEvent() {
		EventProperty.EventPropertyBuilder eventPropertyBuilder = new EventProperty.EventPropertyBuilder();
		// A failure to read the user id only leaves the id out; the event is still tracked.
		try {
			eventPropertyBuilder.withId(userSession.getLoggedInUserUuid().toString());
		} catch (Exception e) {
		}
		eventPropertyBuilder.setCompanyId(userSession.getCompanyId());
		eventPropertyBuilder.withPhone(userSession.getLoggedInUserPhone());
		HashMap<String, Object> map = eventPropertyBuilder.build();
		analyticsTracker.track(new AnalyticsEvent(Event.FORM_SUBMISSION, map));
	}

	private void logFormOpenEvent(ModelGroup group, ModelForm form, String answerId, String action) {
		EventProperty.EventPropertyBuilder eventPropertyBuilder = new EventProperty.EventPropertyBuilder();
		// Exceptions while filling the properties are swallowed, and the screen-open event is
		// tracked with whatever was set.
		try {
			if (group != null) {
				eventPropertyBuilder.withToGroupId(group.getGroupId().toString());
				eventPropertyBuilder.withToGroupName(group.getName());
			}
			if (form != null) {
				eventPropertyBuilder.withFormId(form.getFormId().toString());
			}
			if (answerId != null) {
				eventPropertyBuilder.withAnswerId(answerId);
			}
			if (action != null) {
				eventPropertyBuilder.withActionString(action);
			}
		} catch (Exception e) {
		}
		trackScreenOpen(getScreenName(), null, eventPropertyBuilder.build());
	}

	@Override
	public void onSearchViewShown() {

	}

	@Override
	public void onLoadEnd(boolean state) {

	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		return true;
	}

	@Override
	public void onSearchViewClosed() {

	}

	private void applyOpenMode(FormOpenMode mode) {
		// Creating shows the submit button with its configured text; reading hides it and sets the
		// render mode to read_only.
		switch (mode) {
			case CREATING_ANSWER:
				setRenderMode("editable");
				updateSubmitButton(true, buildSubmitButtonText());
				break;
			case READING_ANSWER:
				setRenderMode("read_only");
				updateSubmitButton(false, "");
				break;
		}
	}

	private void initFormState(int openModeValue, String formString, String groupString, String answerString, String actionJSONString) {
		// The mode is set before loading, so that updateSubmitButton sees it. The original copy is
		// taken after loading and after parent values are applied, so isAnswerChanged only reports
		// later edits. The answer id sync runs last.
		formOpenMode = FormOpenMode.getModeFromValue(openModeValue);
		loadFormData(formString, groupString, answerString, actionJSONString);
		applyOpenMode(formOpenMode);
		originalFormAnswer = FileUtils2.deepCopy(draftFormAnswer, ModelFormAnswer.class);
		// For linkable-only forms, the draft takes the linked chat ids from linkedFormAnswer when
		// both are present.
		if (this.form != null && this.form.isLinkableOnly()) {
			if (this.linkedFormAnswer != null && draftFormAnswer != null) {
				draftFormAnswer.setLinkedChatIds(linkedFormAnswer.getLinkedChatIds());
			}
		}
		syncAnswerIdFromChat(); //this method overwrites the draft form answer's answerId
	}

	private void setupBreadCrumb(ModelSchemaProperty schema, ParentFieldFragment parentFieldFragment, Integer index) {
		// A section schema adds a crumb with its own title and shows the bar; any other schema
		// adds a crumb titled with the form name.
		if (schema.getDescription().equals("section")) {
			breadCrumbView.addItem(new BreadCrumbItem<>(schema, schema.getLocalisedTitle()));
			breadCrumbView.setVisibility(View.VISIBLE);
		} else {
			breadCrumbView.addItem(new BreadCrumbItem<>(schema, form.getLocalisedName()));
		}
		setBreadCrumbKey(schema.getFieldCompositeKey());
		breadCrumbView.setCrumbsBackgroundColor(R.color.white);
		breadCrumbView.setSelectedTabArrowTint(R.color.colorAccent);
		breadCrumbView.setSelectedTabTextTint(R.color.colorAccent);
		breadCrumbView.setSelectedTabBarTint(R.color.white);
		breadCrumbView.setAllTextColor(R.color.Gray);
		breadCrumbView.setAllArrowColor(R.color.Gray);
		breadCrumbView.setBreadCrumbChangeListener(new BreadCrumbChangeListener<ModelSchemaProperty>() {
			@Override
			public void onItemChanged(BreadCrumbItem<ModelSchemaProperty> item) {
				ToastUtils.hideKeyboard(SubmitFormActivity.this, materialSearchView);
				// Outside reading mode, the submit button is visible only while the selected
				// crumb's title equals the form name, which is the root crumb.
				if (ObjectUtils.isFalse(formOpenMode.equals(FormOpenMode.READING_ANSWER))) {
					buttonSubmit.setVisibility(ObjectUtils.equalsIgnoreCase(item.getTitle(), form.getLocalisedName()) ? View.VISIBLE : View.GONE);
				}
			}
		});
		breadCrumbView.setOnBreadCrumbListner(new BreadCrumbClickListener<ModelSchemaProperty>() {
			@Override
			public void onCrumbClick(BreadCrumbItem<ModelSchemaProperty> parent, int position) {
				// A click on any crumb acts as a single back press, whatever its position.
				SubmitFormActivity.this.onBackPressed();
			}
		});
	}

	private void stampClientTimestamp() {
		// Only a new answer that isn't already drafted gets the current time as its client
		// timestamp.
		if (formOpenMode.isCreatingAnswer() && ObjectUtils.isFalse(isInDraftState()) && ObjectUtils.isNotNull(draftFormAnswer)) {
			draftFormAnswer.setClientTimestamp(System.currentTimeMillis());
		}
	}

	private void updateSubmitButton(boolean show, CharSequence charSequence) {
		// Reading mode always hides the button. Otherwise blank text keeps the current label, and
		// show decides visibility.
		if (ObjectUtils.isFalse(formOpenMode.equals(FormOpenMode.READING_ANSWER))) {
			if (ObjectUtils.isNotBlank(charSequence.toString())) {
				buttonSubmit.setText(charSequence);
			}
			if (show) {
				buttonSubmit.setVisibility(View.VISIBLE);
			} else {
				buttonSubmit.setVisibility(View.GONE);
			}
		} else {
			buttonSubmit.setVisibility(View.GONE);
		}
	}

	private void setupDraftStream() {
		// Triggers that come within 750 ms of each other collapse into one. A trigger is skipped
		// when the answer is empty, unless the form fragment runs a real-time audit, and also when
		// the answer is unchanged from the original copy.
		draftSubject.debounce(750, TimeUnit.MILLISECONDS)
				  .switchMap(new io.reactivex.functions.Function<String, io.reactivex.ObservableSource<String>>() {
					  @Override
					  public io.reactivex.ObservableSource<String> apply(final String draft) throws Exception {
						  Logs.Logger.debug("patch Update Value: 1 setupDraftMechanism called");
						  if (presenter.isAnswerEmpty(draftFormAnswer) && formFragment != null && !formFragment.isRealTimeAudit()) {
							  return io.reactivex.Observable.just(draft);
						  }
						  Logs.Logger.debug("patch Update Value: 2 setupDraftMechanism called");
						  if (ObjectUtils.isFalse(isAnswerChanged())) {
							  return io.reactivex.Observable.just(draft);
						  }
						  // The chat text and actions are then overwritten from existingChat, so
						  // for an existing chat the summary that buildDraftChat wrote is
						  // replaced.
						  draftChat = buildDraftChat();
						  fillAnswerIdentifiers(form, draftChat);
						  if (ObjectUtils.isNotNull(existingChat)) {
							  draftChat.setText(existingChat.getText());
							  draftChat.setActions(existingChat.getActions());
						  }
						  // A chat already on the server records a version entry, and that step
						  // saves the chat. A local draft refreshes its summary and saves both the
						  // chat and the answer.
						  if (ModelChat.isChatExistOnServer(existingChat)) {
							  updateVersionHistory();
						  } else {
							  try {
								  ModelFormAnswerSummary modelFormAnswerSummary = new ModelFormAnswerSummary(draftFormAnswer, form);
								  draftChat.setText(objectMapper.writeValueAsString(modelFormAnswerSummary));
							  } catch (JsonProcessingException e) {
								  e.printStackTrace();
							  }
							  saveDraftChat();
							  saveDraftAnswer();
						  }
						  logDraftEvent();
						  return io.reactivex.Observable.just(draft);
					  }
				  })
				  .subscribeOn(io.reactivex.schedulers.Schedulers.from(executor))
				  .subscribe(draft -> onDraftSaved(draft), throwable -> {
					  Logs.Logger.debug("patch Update Value: setupDraftMechanism called error");
					  throwable.printStackTrace();
				  });
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button_submit_form) {
			// The button is disabled until the IO task ends, so repeated taps can't start a second
			// submission.
			findViewById(R.id.button_submit_form).setEnabled(false);
			presenter.getDisposables().add(new AsyncTaskRunner<>()
					  .runOnIo(new AsyncTaskRunner.AsyncTaskCallback() {
						  @Override
						  public void onComplete() {
							  // Polls every 500 ms and stops once processing is false or the
							  // activity is destroyed.
							  while (processing && !destroyed) {
								  try {
									  Thread.sleep(500);
								  } catch (Exception e) {
									  e.printStackTrace();
								  }
							  }
						  }

						  @Override
						  public void onSuccess() {
							  super.onSuccess();
							  predicatesProgressBar.setVisibility(View.GONE);
							  // The error path does the same as the success path: it hides the
							  // predicates bar, validates and submits, and re-enables the button.
							  validateAndSubmit();
							  findViewById(R.id.button_submit_form).setEnabled(true);
						  }

						  @Override
						  public void onError(Throwable e) {
							  e.printStackTrace();
							  predicatesProgressBar.setVisibility(View.GONE);
							  validateAndSubmit();
							  findViewById(R.id.button_submit_form).setEnabled(true);
						  }


					  }));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submit_form2);
		ButterKnife.bind(this);
		destroyed = false;
		// Without a logged-in user, the company-entry screen opens and onCreate stops before any
		// form is loaded.
		if (!userSession.hasLoggedInUser()) {
			ScreenNavigator screenNavigator = new ScreenNavigator();
			screenNavigator.openEnterCompanyAndFinish(this);
			return;
		}

		// A new root fragment is made on every create, and any previous back-stack entries are
		// popped, one for each counted entry.
		formFragment = ParentFieldFragment.newInstance();
		if (savedInstanceState != null && savedInstanceState.getString("selectedKey") != null) {
			setCurrentFieldKey(savedInstanceState.getString("selectedKey"));
		}
		FragmentManager fragmentManager = getSupportFragmentManager();
		for (int count = 0; count < fragmentManager.getBackStackEntryCount(); count++) {
			fragmentManager.popBackStack();
		}
		// A saved state that holds an answer id is restored from. Otherwise the launch extras are
		// used, so a saved state without an answer id reloads the original launch.
		if (savedInstanceState != null && savedInstanceState.getString("answer_id") != null) {
			restoreFormState(savedInstanceState);
		} else {
			restoreFormState(getIntent().getExtras());
		}


		//setting the visibility of info button if form precursor is present
		if (ObjectUtils.isNotNull(form) && ObjectUtils.isNotNull(form.getFormSetting()) && ObjectUtils.isNotNull(form.getFormSetting().getHtmlConfiguration()) && ObjectUtils.isNotNull(form.getFormSetting().getHtmlConfiguration().getPrecursorHtmlConfiguration())) {
			infoImageButton.setVisibility(View.VISIBLE);
		} else {
			infoImageButton.setVisibility(View.GONE);
		}
		//Showing the information tour for a new answer that is not on the server yet
		if (formOpenMode.isCreatingAnswer() && ObjectUtils.isFalse(ModelChat.isChatExistOnServer(existingChat)) && ObjectUtils.isFalse(userSession.isSyncRunning())) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					showInfoTourGuide();
				}
			}, 1000);
		}
		// The draft stream is set up last, after the form state is loaded.
		setupDraftStream();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.search_masterdata, menu);
		MenuItem menuItemOverFlow = menu.findItem(R.id.menu_overflow);
		MenuItem menuItem = menu.findItem(R.id.searchMasterdata);
		MenuItem item = menu.findItem(R.id.check_version_history);
		MenuItem publicLinkItem = menu.findItem(R.id.share_public_link);
		materialSearchView.setMenuItem(menuItem);
		// The public-link item ends up hidden in both branches; the public branch only recolours
		// its title.
		if (ObjectUtils.isNotNull(form) && ObjectUtils.isNotNull(form.isPublic()) && ObjectUtils.isTrue(form.isPublic())) {
			publicLinkItem.setVisible(false);
			SpannableString s = new SpannableString(publicLinkItem.getTitle());
			s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.toolbarTextColor)), 0, s.length(), 0);
			publicLinkItem.setTitle(s);
		} else {
			publicLinkItem.setVisible(false);
		}
		// The version-history and search items are always hidden here, and their titles take the
		// toolbar text colour.
		item.setVisible(false);
		SpannableString s = new SpannableString(item.getTitle());
		s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.toolbarTextColor)), 0, s.length(), 0);
		item.setTitle(s);
		findViewById(R.id.action_up_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		menuItem.setVisible(false);
		Drawable drawable = menuItem.getIcon();
		if (drawable != null) {
			// mutate gives this item its own drawable state, so the colour filter doesn't reach
			// other users of the same drawable.
			drawable.mutate();
			drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
		}
		drawable = menuItemOverFlow.getIcon();
		if (drawable != null) {
			drawable.mutate();
			drawable.setColorFilter(ContextCompat.getColor(this, R.color.toolbarTextColor), PorterDuff.Mode.SRC_ATOP);
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Marks the activity destroyed, so any submit polling loop stops, and clears
		// MasterDataSync.lastEvent.
		destroyed = true;
		de.greenrobot.event.EventBus.getDefault().unregister(this);
		MasterDataSync.lastEvent = null;
	}

	@OnClick(R.id.on_field_search_button)
	public void onFieldSelectButton() {
		// Lists the master adapter's visible properties. Picking one sets the search hint and the
		// adapter's search column and then refreshes it. Without a master fragment the list stays
		// empty.
		ArrayList<FormFieldSchemaPropertyIdentifierPojo> formFieldSchemaPropertyIdentifierPojos = new ArrayList<>();
		MasterDataAdapter masterDataAdapter = null;
		Fragment masterFragment = null;
		try {
			masterFragment = getSupportFragmentManager().findFragmentById(R.id.frame_layout);
			if (ObjectUtils.isNotNull(masterFragment) && masterFragment instanceof MasterDataFragment) {
				masterDataAdapter = (MasterDataAdapter) ((MasterDataFragment) masterFragment).emptyRecyclerView.getAdapter();
				if (ObjectUtils.isNull(masterDataAdapter) || ObjectUtils.isNull(masterDataAdapter.visibleProperties)) {
					return;
				}
				for (ModelSchemaProperty modelSchemaProperty : masterDataAdapter.visibleProperties) {
					formFieldSchemaPropertyIdentifierPojos.add(new FormFieldSchemaPropertyIdentifierPojo(modelSchemaProperty.getLocalisedTitle(), modelSchemaProperty.getColumnKey()));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		final MasterDataAdapter masterDataAdapter1 = masterDataAdapter;
		SelectionFragment.showFilteredDialog(formFieldSchemaPropertyIdentifierPojos, getString(R.string.replace_field_name_to_search), false, new ItemSelectListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id, SelectionFragment fragment, Object item) {
				FormFieldSchemaPropertyIdentifierPojo schemaPropertyIdentifierPojo = formFieldSchemaPropertyIdentifierPojos.get(position);
				setSearchHint(getString(R.string.search_by, schemaPropertyIdentifierPojo.getTitle()));
				masterDataAdapter1.setSearchKey(schemaPropertyIdentifierPojo.getColumnKey());
				masterDataAdapter1.notifyDataSetChanged();
			}
		});
	}

	@OnClick(R.id.info_image_button)
	public void onInfoButtonClick() {
		if (ObjectUtils.isNotNull(form) && ObjectUtils.isNotNull(form.getFormSetting()) && ObjectUtils.isNotNull(group) && ObjectUtils.isNotNull(group.getGroupId()) && ObjectUtils.isNotNull(form.getFormSetting().getHtmlConfiguration()) && ObjectUtils.isNotNull(form.getFormSetting().getHtmlConfiguration().getPrecursorHtmlConfiguration())) {
			PrecursorHtmlConfiguration precursorHtmlConfiguration = form.getFormSetting().getHtmlConfiguration().getPrecursorHtmlConfiguration();
			Intent intent = new Intent(this, HTMLViewActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("HTML_CONTENT", precursorHtmlConfiguration.getLocalisedPrecursorHtmlContent());
			bundle.putString("HTML_URL", precursorHtmlConfiguration.getPrecursorHtmlLink());
			bundle.putString("title", form.getLocalisedName());
			bundle.putBoolean("htmlButtonVisibility", false);
			bundle.putSerializable("precursorHtmlConfiguration", precursorHtmlConfiguration);
			bundle.putString("modelForm", form.getFormId().toString());
			bundle.putString("bundleModelGroup", group.getGroupId().toString());
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The home button goes back. Share-public-link builds the group's public form URL and
		// shares it as plain text. Every item counts as handled.
		if (id != android.R.id.home) {
			if (id == R.id.share_public_link) {
				String url = PublicFormLinks.buildPublicFormUrl(form.getGroupId(), form.getFormId());
				ShareBuilder builder = ShareHelper.create(this);
				builder.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				builder.setType("text/plain");
				builder.setText(url);
				builder.share();
			}
			return true;
		} else {
			onBackPressed();
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume tries to save a draft, subject to canCreateDraft.
		createDraft();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
        /*
        Save the currentField Key;
         */
		outState.putString("selectedKey", getCurrentFieldKey());
		// answer_id is written only when the draft has an answer map, and that key is what makes
		// onCreate restore from this bundle.
		if (ObjectUtils.isNotNull(draftFormAnswer) && ObjectUtils.isNotNull(draftFormAnswer.getAnswer())) {
			outState.putString("answer_id", draftFormAnswer.getAnswerId().toString());
		}
		if (this.form != null) {
			outState.putString("form_id", form.getFormId().toString());
		}
		if (this.group != null) {
			outState.putString("group_id", group.getGroupId().toString());
		}
		// The same keys that restoreFormState reads are written here, so a recreated activity
		// reloads from them.
		outState.putInt("FORM_OPEN_MODE_VALUE", formOpenMode.value);
		outState.putString("action_string", actionString);
		outState.putString("version_id_string", versionIdString);
	}

	@Override
	protected void onStart() {
		super.onStart();
		materialSearchView.setOnSearchViewListener(this);
		materialSearchView.setOnQueryTextListener(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void showForm(ModelForm form) {
		this.form = form;
	}

	@Override
	public View getFormView() {
		return getFormFragment().fieldsContainer;
	}

	public boolean isSearchEnabled() {
		return false;
	}

	@Override
	public void setCurrentFieldKey(String fieldKey) {
		currentFieldKey = fieldKey;
	}

	@Override
	protected void injectComponent(ActivityComponent component) {
		component.injectSubmitForm(this);
	}

	@Override
	public void startActivityForResultWith(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
	}

	public void setRenderMode(String renderMode) {
		this.renderMode = renderMode;
	}

	@Override
	public BreadCrumbView getBreadCrumbView() {
		return breadCrumbView;
	}

	public void setBreadCrumbKey(String breadCrumbKey) {
		this.breadCrumbKey = breadCrumbKey;
	}

	@Override
	public String getBreadCrumbKey() {
		return breadCrumbKey;
	}

	@Override
	public String getVersionIdString() {
		return versionIdString;
	}

	@Override
	public String getScreenName() {
		return "SubmitFormActivity";
	}

	@Override
	public void showSchemaProperty(ModelSchemaProperty schema, ParentFieldFragment parentFieldFragment, int index) {
		// Does nothing once the activity is finishing.
		if (isFinishing()) {
			return;
		}
		setupBreadCrumb(schema, parentFieldFragment, index);
		parentFieldFragment.setArguments(buildFieldBundle(schema, index));
		// A section slides in, is added to the back stack and is tagged with its composite key.
		// The root only replaces the container, so a back press from the root reaches the
		// finishing branch of onBackPressed.
		if ("section".equalsIgnoreCase(schema.getDescription())) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slideout_from_left, R.anim.slide_from_left, R.anim.slideout_from_right);
			transaction.replace(R.id.frame_layout_fragment_container, parentFieldFragment, schema.getFieldCompositeKey());
			transaction.addToBackStack(schema.getFieldCompositeKey());
			// commitAllowingStateLoss also commits after the state has been saved, but that change
			// can be lost if the state is later restored.
			transaction.commitAllowingStateLoss();
		} else {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.frame_layout_fragment_container, parentFieldFragment);
			transaction.commitAllowingStateLoss();
		}
		// Saves the fragment's state only when it is attached.
		if (parentFieldFragment.isAdded()) {
			getSupportFragmentManager().saveFragmentInstanceState(parentFieldFragment);
		}
	}

	public boolean canCreateDraft() {
		// No drafts in reading mode, for linkable-only forms, or once the activity is finishing or
		// destroyed. isDestroyed only exists from API 17.
		if (formOpenMode.equals(FormOpenMode.READING_ANSWER)) {
			return false;
		} else if (this.form != null && this.form.isLinkableOnly()) {
			return false;
		} else if (isFinishing()) {
			return false;
		} else if (Build.VERSION.SDK_INT >= 17 && isDestroyed()) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public AnswerListener getAttachmentHolder() {
		return answerListener;
	}

	@Override
	public RepositoryHolder getLocalAppCache() {
		return repositoryHolder;
	}

	@Override
	public String getSearchText() {
		return searchText;
	}

	/**
	 * Set the search text after refreshing the list
	 *
	 * @param searchText
	 */
	@Override
	public void setSearchQuery(String searchText) {
		this.searchText = searchText;
	}

	public ParentFieldFragment getFormFragment() {
		return formFragment;
	}

	@Override
	public void hideProgress() {
		PhoneHelper.dismissProgressDialog();
	}

	@Override
	public void setSearchHint(String string) {
		materialSearchView.setHint(string);
	}

	public boolean isInDraftState() {
		return ModelChat.isInDraftState(existingChat);
	}

	@Override
	public void hideSearchView() {
		materialSearchView.closeSearch();
		onFieldSelectButton.setVisibility(View.GONE);
	}

	@Override
	public ArrayList<BaseMediaInterface> getMediaList() {
		if (mediaList == null) {
			mediaList = new ArrayList<>();
		}
		return mediaList;
	}

	@Override
	public void showProgress() {
		if (progressbar != null) {
			progressbar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void showValidationResult(ValidationObject validationObject) {
		// A null result is ignored. A valid result asks for confirmation, and an invalid one shows
		// its validation status or a generic mandatory-field message.
		if (validationObject == null) {
			return;
		}
		if (validationObject.getValid() != null && validationObject.getValid()) {
			new AlertDialog.Builder(this)
					  .setMessage(R.string.are_you_sure_you_want_to_submit_this_form)
					  .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
						  @Override
						  public void onClick(DialogInterface dialog, int which) {
							  synchronized (submitLock) {
								  // When the form defines a follow-up HTML page, that page is
								  // opened and the answer is then sent as on any other submit.
								  if (ObjectUtils.isNotNull(form.getFormSetting()) && ObjectUtils.isNotNull(form.getFormSetting().getHtmlConfiguration()) && ObjectUtils.isNotNull(form.getFormSetting().getHtmlConfiguration().getConsequentHtmlConfiguration())) {
									  ConsequentHtmlConfiguration consequentHtmlConfiguration = form.getFormSetting().getHtmlConfiguration().getConsequentHtmlConfiguration();
									  Intent intent = new Intent(getApplicationContext(), HTMLViewActivity.class);
									  Bundle bundle = new Bundle();
									  bundle.putString("HTML_CONTENT", consequentHtmlConfiguration.getConsequentHtmlContent());
									  bundle.putString("HTML_URL", consequentHtmlConfiguration.getConsequentHtmlLink());
									  bundle.putString("title", "Html view");
									  bundle.putSerializable("consequentHtmlConfiguration", consequentHtmlConfiguration);
									  intent.putExtras(bundle);
									  startActivity(intent);
								  }
								  logSubmissionEvent();
								  // An ASSIGN action opens the assignee screen, and the screen
								  // finishes only when that returns with code 55. Any other action
								  // sends the answer and finishes at once.
								  if (action != null && action.getActionType() != null && action.getActionType().equals("ASSIGN")) {
									  openAssignActivity(action, existingChat, group, form, draftFormAnswer);
								  } else {
									  finishWithSubmission();
								  }
							  }
						  }
					  })
					  .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
						  @Override
						  public void onClick(DialogInterface dialog, int which) {
							  dialog.dismiss();
						  }
					  })
					  .create().show();
		} else {
			ToastUtils.showLongToast(ObjectUtils.isNotBlank(validationObject.getValidationStatus()) ? validationObject.getValidationStatus() : getString(R.string.this_field_mandatory));
		}
	}

	public void hideProgressBar() {
		if (progressbar != null) {
			progressbar.setVisibility(View.GONE);
		}
	}

	@Override
	public void updateAnswerDiff(List<String> fieldColumnKeys, HashMap modelFormAnswer) {
		// Each key's value is read now and applied on the UI thread by posting to the form view.
		// Keys with no rendered field view are skipped.
		if (ObjectUtils.isListEmpty(fieldColumnKeys) || modelFormAnswer == null) {
			return;
		}
		for (String fieldColumnKey : fieldColumnKeys) {
			Object answerValue = ParentFieldFragment.getAnswerValue(fieldColumnKey, modelFormAnswer);
			FormField formFieldView = (FormField) getFormView().findViewWithTag(fieldColumnKey);
			getFormView().post(new Runnable() {
				@Override
				public void run() {
					if (formFieldView != null) {
						formFieldView.setValue(answerValue);
					}
				}
			});
		}
	}

	public void finishWithResult() {
		// Tells the caller that the form was submitted, then closes the screen.
		Intent result = new Intent();
		result.putExtra("IS_SUBMITTED", true);
		setResult(Activity.RESULT_OK, result);
		finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled. The barcode parser runs first for every request
		// code, and everything else is routed by request code, with the image picker as the
		// fallback. Any exception shows a generic error.
		if (resultCode == RESULT_OK) {
			try {
				// IntentIntegrator returns null unless the request code is its own, which lets the
				// other request codes fall through.
				com.google.zxing.integration.android.IntentResult result = com.google.zxing.integration.android.IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
				if (result != null) {
					handleBarcodeResult(result);
				} else if (requestCode == 20005) {
					handleVideoResult(data);
				} else if (requestCode == 1) {
					handleAudioResult(data);
				} else if (requestCode == 7468) {
					handleDocumentResult(data);
				} else if (requestCode == 1331) {
					handleLocationResult(data);
				} else if (requestCode == 10203) {
					handleCameraResult(data);
					Log.d("", "");
				} else if (requestCode == 55) {
					finishWithResult();
				} else if (requestCode == 7462) {
					// A photo pick opens annotation on the first returned path, and the annotated
					// image comes back under 1199.
					openImageAnnotation(((ArrayList<String>) data.getSerializableExtra("PHOTOS")).get(0));
				} else if (requestCode == 1199) {
					if (resultCode == Activity.RESULT_OK) {
						if (data != null && data.getStringExtra("final_annotated_image") != null) {
							Uri uri = Uri.parse(data.getStringExtra("final_annotated_image"));
							File imageFile = new File(uri.getPath());
							// Same truncated 100 MiB limit as the other media before the annotated
							// image is stored.
							if (imageFile.length() / (1024 * 1024) > 100) {
								ToastUtils.showLongToast(getString(R.string.image_size_too_large));
							} else {
								FormField formFieldView = (FormField) getFormFragment().fieldsContainer.findViewWithTag(getCurrentFieldKey());
								MediaAnswer imageAnswer = new MediaAnswer(uri.getPath());
								if (formFieldView != null) {
									formFieldView.setValue(imageAnswer);
								} else {
									getFormFragment().setFieldAnswer(getCurrentFieldKey(), imageAnswer, false);
								}
							}
						}
					}
				} else {
					handleImagePickerResult(requestCode, resultCode, data);
					Log.d("", "");
				}
			} catch (Exception e) {
				Log.d("submitFormActivity", "error");
				e.printStackTrace();
				showErrorResource(R.string.some_error_occurred);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// With back-stack entries, an open master-data fragment is popped first and the submit
		// button is restored. Otherwise the section and its crumb are popped, and the bar is
		// hidden once only the root crumb is left. An open search is closed in either case.
		if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
			Fragment masterDataFragment = getSupportFragmentManager().findFragmentById(R.id.frame_layout);
			Fragment formFragment = getSupportFragmentManager().findFragmentById(R.id.frame_layout_fragment_container);
			if (ObjectUtils.isNotNull(masterDataFragment)) {
				getSupportFragmentManager().popBackStack();
				buttonSubmit.setVisibility(View.VISIBLE);
			} else if (ObjectUtils.isNotNull(formFragment)) {
				breadCrumbView.removeLastItem();
				getSupportFragmentManager().popBackStack();
				if (ObjectUtils.isNotNull(breadCrumbView) && ObjectUtils.isNotNull(breadCrumbView.getAllItems()) && breadCrumbView.getAllItems().size() == 1) {
					breadCrumbView.setVisibility(View.GONE);
				}
			}
			if (materialSearchView.isSearchOpen()) {
				materialSearchView.closeSearch();
				onFieldSelectButton.setVisibility(View.GONE);
				if (ObjectUtils.isNotNull(this.formFragment)) {
					this.formFragment.clearDataList();
				}
			}
		} else {
			Intent resultIntent = new Intent();
			// With an empty back stack, the caller learns through IS_DRAFTED whether the answer
			// holds anything, and FormClosedEvent is posted.
			resultIntent.putExtra("IS_DRAFTED", !presenter.isAnswerEmpty(draftFormAnswer));
			setResult(RESULT_OK, resultIntent);
			finish();
			de.greenrobot.event.EventBus.getDefault().post(new FormClosedEvent());
		}
	}

	/**
	 * Mode, activity, group and form are fixed at construction. The other fields stay null unless
	 * set, and requestCode defaults to 0.
	 */
	public static class SubmitFormBuilder {
		private String actionString;
		private UUID answerId;
		private UUID formId;
		private UUID groupId;
		private HashMap<String, Object> parentAnswerMap;
		private String versionIdString;
		private FormOpenMode mode;
		private Activity activity;
		private int requestCode;

		public SubmitFormBuilder(FormOpenMode mode, Activity activity, UUID groupId, UUID formId) {
			this.mode = mode;
			this.activity = activity;
			this.groupId = groupId;
			this.formId = formId;
		}

		public SubmitFormBuilder setActionString(String actionString) {
			this.actionString = actionString;
			return this;
		}

		public SubmitFormBuilder setAnswerId(UUID answerId) {
			this.answerId = answerId;
			return this;
		}

		public SubmitFormBuilder setParentAnswerMap(HashMap<String, Object> parentAnswerMap) {
			this.parentAnswerMap = parentAnswerMap;
			return this;
		}

		public SubmitFormBuilder setRequestCode(int requestCode) {
			this.requestCode = requestCode;
			return this;
		}

		public SubmitFormBuilder setVersionIdString(String versionIdString) {
			this.versionIdString = versionIdString;
			return this;
		}
	}

	/**
	 * Value 1 stands for creating and 2 for reading; these values are stored in bundles under
	 * FORM_OPEN_MODE_VALUE.
	 */
	public enum FormOpenMode {
		CREATING_ANSWER(1), READING_ANSWER(2);

		private int value;

		FormOpenMode(int index) {
			this.value = index;
		}

		public static FormOpenMode getModeFromValue(int value) {
			// Any value other than 1 maps to READING_ANSWER, including 0 from a missing bundle
			// key.
			return value == FormOpenMode.CREATING_ANSWER.getValue() ? FormOpenMode.CREATING_ANSWER : FormOpenMode.READING_ANSWER;
		}

		public int getValue() {
			return this.value;
		}

		public boolean isCreatingAnswer() {
			return this.value == CREATING_ANSWER.getValue();
		}

		public boolean isReadingAnswer() {
			return this.value == READING_ANSWER.getValue();
		}
	}

	@Override
	public void hideValidationProgress() {
		PhoneHelper.dismissProgressDialog();
	}

	/**
	 * The presenter has already told the user and opened the list, so the screen just closes.
	 */
	@Override
	public void showFormNotFound() {
		finish();
	}

	@Override
	public void prepareRecipients() {
		// The names are read from the chat's recipients by the presenter; nothing is set up here.
	}

	@Override
	public void refreshHeader() {
		// Resets only the title; the subtitle is left to showRecipientNames.
		if (getSupportActionBar() != null && schemaProperty != null) {
			getSupportActionBar().setTitle(schemaProperty.getLocalisedTitle());
		}
	}

	@Override
	public void showRecipientNames(ArrayList<String> recipients) {
		// Joins the names with a comma and a space, so ["x", "y"] gives "x, y". An empty or null
		// list keeps the current subtitle.
		if (getSupportActionBar() != null && ObjectUtils.isNotEmpty(recipients)) {
			getSupportActionBar().setSubtitle(TextUtils.join(", ", recipients));
		}
	}

	/**
	 * The presenter's last step once the header is set: the form itself is shown (refreshSchemaProperty).
	 */
	@Override
	public void finishRefresh() {
		refreshSchemaProperty();
	}

	/**
	 * Starts a fresh draft answer, as a new launch does.
	 */
	@Override
	public void clearDraft() {
		draftFormAnswer = ModelFormAnswer.getDefaultModelFormAnswerWithAnswerId();
	}
}
