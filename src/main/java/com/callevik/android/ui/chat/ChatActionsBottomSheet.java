/*
 * Shows a bottom sheet listing the forms the current member can open in a group, with buttons to
 * create a form or open form settings. onCreateView reads the group UUID from the arguments,
 * registers with EventBus and starts loadForms. loadForms fetches the accessible forms, filters
 * and orders them by the group's stored form menu setting, drops hidden ones and gives the result
 * to the adapter. A ChatEvent for the same group updates that stored setting through
 * updateFormSetting and closes the sheet. The stored settings map is keyed by the group UUID
 * written as JSON with the app's ObjectMapper, and each lookup here builds its key that way.
 */
package com.callevik.android.ui.chat;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.png.android.R;
import com.callevik.android.ActivityCreateForm;
import com.callevik.android.ApplicationFile;
import com.callevik.android.adapters.FormBottomSheetAdapter;
import com.callevik.android.events.ChatEvent;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.ui.form.setting.FormSettingActivity;
import com.callevik.android.ui.form.setting.ModelFormSetting;
import com.callevik.android.utils.scheduler.rx.AsyncTaskRunner;
import com.callevik.android.utils.validation.ValidationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * groupDataSource is held only in a field and never goes into the argument bundle; a sheet that the
 * system makes again takes the app's one repository holder. Only the group UUID travels in the
 * bundle, under "KEY_GROUP_ID".
 */
@SuppressLint("ValidFragment")
public class ChatActionsBottomSheet extends BottomSheetDialogFragment {

	RepositoryHolder groupDataSource;
	private RecyclerView actionsRecyclerView;
	/**
	 * Result of the last loadForms; it is null until the load delivers, and its ids go to the
	 * settings screen.
	 */
	private ArrayList<ModelForm> forms;
	private FormBottomSheetAdapter adapter;
	private UUID groupUuid;
	private ImageView formSettingsButton;

	public interface ActionCompleteListener {
		void onCompleted();
	}

	/**
	 * No-argument constructor used when the system makes the sheet again; it takes the app's
	 * shared repository holder.
	 */
	public ChatActionsBottomSheet() {
		this.groupDataSource = RepositoryHolder.Companion.getInstance();
	}

	public ChatActionsBottomSheet(RepositoryHolder groupDataSource) {
		this.groupDataSource = groupDataSource;
	}

	/**
	 * Adds the sheet with commitAllowingStateLoss, so the add commits even after the activity has
	 * saved its state, but may be lost if that state is restored.
	 */
	public static void show(RepositoryHolder groupDataSource,
							BaseActivity activity, UUID groupUuid) {
		ChatActionsBottomSheet bottomSheetFragment = new ChatActionsBottomSheet(
				groupDataSource);
		Bundle b = new Bundle();
		b.putSerializable("KEY_GROUP_ID", groupUuid);
		bottomSheetFragment.setArguments(b);
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		ft.add(bottomSheetFragment, "BottomSheetFragment");
		ft.commitAllowingStateLoss();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Style 0 is DialogFragment's normal style; the theme sets the sheet's look.
		setStyle(0, R.style.BottomSheetDialogTheme);
		// Without arguments groupUuid stays null, and onEventMainThread then ignores every event.
		if (getArguments() != null) {
			groupUuid = (UUID) getArguments().getSerializable("KEY_GROUP_ID");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.bottom_sheet_dialog_actions_chats, container,
				false);
		actionsRecyclerView = (RecyclerView) view
				.findViewById(R.id.recycler_view_action_chats);
		formSettingsButton = (ImageView) view.findViewById(R.id.form_settings);
		// JSON form of the group UUID; it stays null if serialization throws, and is passed as the
		// settings screen's groupId extra.
		String groupId = null;
		try {
			groupId = ApplicationFile
					.getInstance()
					.getObjectMapper()
					.writeValueAsString(groupUuid);
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
		final String finalGroupId = groupId;
		formSettingsButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(),
						FormSettingActivity.class);
				intent.putExtra("formsUUIDList", getFormIds(forms));
				intent.putExtra("groupId", finalGroupId);
				intent.putExtra("groupUuid", groupUuid);
				// Started from the activity, so the result for request code 1111 goes to the
				// activity rather than to this sheet, which dismisses right away.
				requireActivity().startActivityForResult(intent,
						1111);
				dismiss();

			}
		});
		// a new form for this group is built on ActivityCreateForm, which reads the group id as a string
		view.findViewById(R.id.create_form).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getContext(), ActivityCreateForm.class)
						.putExtra("bundleModelGroup", groupUuid.toString()));
				dismiss();
			}
		});
		// Registered here and unregistered in dismiss; events for this group arrive through
		// onEventMainThread.
		de.greenrobot.event.EventBus.getDefault().register(this);
		loadForms(groupUuid);
		// The adapter starts with an empty list that loadForms's onResult replaces, so adapter
		// must be assigned before that result arrives. The adapter's completion callback closes
		// the sheet.
		adapter = new FormBottomSheetAdapter(getContext(),
				new ArrayList<ModelForm>(), groupUuid,
				new ActionCompleteListener() {

					@Override
					public void onCompleted() {
						dismiss();
					}
				});
		actionsRecyclerView.setAdapter(adapter);
		actionsRecyclerView.setLayoutManager(new LinearLayoutManager(
				getContext()));
		return view;
	}

	/**
	 * EventBus delivers events to methods named onEventMainThread on the main thread. Events for
	 * another group, or with a null group, are ignored.
	 */
	public void onEventMainThread(ChatEvent event) {
		if (groupUuid != null && event.groupUuid != null
				&& groupUuid.equals(event.groupUuid)) {
			updateFormSetting(groupUuid, event.isChecked, event.keepForm,
					event.form);
			dismiss();
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Unregisters after the dismissal so that later ChatEvents no longer reach this sheet.
		de.greenrobot.event.EventBus.getDefault().unregister(this);
	}

	/**
	 * transform builds the list from the repository and session manager; onResult stores it in
	 * forms and pushes it to the adapter; errors are only printed.
	 */
	private void loadForms(final UUID groupUuid) {

		new AsyncTaskRunner<UUID, ArrayList<ModelForm>>()
				.runUseCase(new AsyncTaskRunner.AsyncTask2<UUID, ArrayList<ModelForm>>(
						groupUuid) {

					@Override
					public ArrayList<ModelForm> transform(UUID groupUuid) {
						ArrayList<ModelForm> temp = (ArrayList<ModelForm>) groupDataSource
								.getModelFormRepository().findAccessibleByGroup(getGroupMember(),
										groupUuid);
						String groupId = null;
						try {
							groupId = ApplicationFile
									.getInstance()
									.getObjectMapper()
									.writeValueAsString(groupUuid);
						} catch (JsonProcessingException e) {
							e.printStackTrace();
						}
						HashMap<String, ModelFormSetting> filterMap = ApplicationFile
								.getInstance().getSessionManager()
								.getFormMenuInfo();
						// If the group's stored setting has a forms list, only forms named in it
						// are kept, in the stored order. For example, stored [B, A] with
						// accessible [A, B, C] gives [B, A]. With no setting or no list, every
						// accessible form stays.
						ModelFormSetting filterObject = filterMap.get(groupId);
						if (filterObject != null
								&& filterObject.getFormsList() != null) {
							temp = filterFormsByIds(
									filterObject.getFormsList(), temp);
						}
						// Hidden forms are dropped last, so a hidden form named in the stored list
						// is still left out: [B, A] with A hidden gives [B].
						ArrayList<ModelForm> tempList = new ArrayList<>();
						for (int i = 0; i < temp.size(); i++) {
							ModelForm l = temp.get(i);
							if (ValidationUtils.not(l.isHidden())) {
								tempList.add(l);
							}
						}
						return tempList;
					}

					@Override
					public void onResult(ArrayList<ModelForm> results) {
						super.onResult(results);
						forms = results;
						adapter.setForms(forms);
					}

					@Override
					public void onError(Throwable e) {
						e.printStackTrace();
					}

				});
	}

	/**
	 * Finds the logged-in user's member record in this sheet's group; findAccessibleByGroup
	 * receives it together with the group UUID.
	 */
	private ModelGroupMember getGroupMember() {

		return groupDataSource
				.getModelGroupMemberRepository()
				.findMember(groupUuid,
						ApplicationFile.getInstance()
								.getSessionManager()
								.getLoggedInUserUuid());
	}

	/**
	 * The output follows the order of formsUuid, not existingForms. Ids with no matching form are
	 * skipped, and an id listed twice adds its form twice.
	 */
	private ArrayList<ModelForm> filterFormsByIds(ArrayList<UUID> formsUuid,
												  ArrayList<ModelForm> existingForms) {
		ArrayList<ModelForm> filterArrayList = new ArrayList<>();
		for (UUID formUuid : formsUuid) {
			for (ModelForm temp : existingForms) {
				if (ValidationUtils.uuidsEqual(temp.getFormId(), formUuid)) {
					filterArrayList.add(temp);
				}
			}

		}
		return filterArrayList;

	}

	/**
	 * Collects each form's id in list order; when the ValidationUtils check on forms fails, the
	 * result is an empty list.
	 */
	private ArrayList<UUID> getFormIds(ArrayList<ModelForm> forms) {
		ArrayList<UUID> formIds = new ArrayList<>();
		if (ValidationUtils.isNotEmptyList(forms)) {
			for (int i = 0; i < forms.size(); i++) {
				formIds.add(forms.get(i).getFormId());
			}
		}
		return formIds;
	}

	// Adds or removes the form in the group's stored form menu settings.
	private void updateFormSetting(UUID groupId, boolean isCheckedForm,
								   boolean keepForm, ModelForm modelForm) {
		String groupIdJSon = "";
		try {
			groupIdJSon = ApplicationFile.getInstance().getObjectMapper()
					.writeValueAsString(groupId);
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
		HashMap<String, ModelFormSetting> filterMap = ApplicationFile
				.getInstance().getSessionManager().getFormMenuInfo();
		// If the group has no stored setting or forms list, nothing is changed or saved.
		ModelFormSetting filterObject = filterMap.get(groupIdJSon);
		if (ValidationUtils.isNotNull(filterObject)
				&& filterObject.getFormsList() != null) {
			// A checked form's id is appended, even if it is already in the list.
			if (ValidationUtils.isTrue(isCheckedForm)) {
				filterObject.getFormsList().add(modelForm.getFormId());
			} else if (ValidationUtils.not(isCheckedForm)) {
				// For an unchecked form, only the first matching stored id is removed; stored ids
				// are compared with equals, so none may be null.
				UUID uuidToRemove = null;
				for (int i = 0; i < filterObject.getFormsList().size(); i++) {
					UUID formId = filterObject.getFormsList().get(i);
					if (formId.equals(modelForm.getFormId())) {
						uuidToRemove = formId;
						break;
					}
				}
				if (ValidationUtils.isNotNull(uuidToRemove)) {
					filterObject.getFormsList().remove(uuidToRemove);
				}
				// When ValidationUtils.not(keepForm) holds, the id is appended again, which moves
				// the form to the end. For example, [A, B, C] minus A gives [B, C], then [B, C,
				// A]. Otherwise the form stays removed.
				if (ValidationUtils.not(keepForm)) {
					filterObject.getFormsList().add(modelForm.getFormId());
				}
			}
			// The setting was changed in place; the whole map is then handed back to the session
			// manager through setFormMenuInfo.
			filterMap.put(groupIdJSon, filterObject);
			ApplicationFile.getInstance().getSessionManager()
					.setFormMenuInfo(filterMap);
		}

	}

}
