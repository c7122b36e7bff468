package com.callevik.android;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.common.api.d_2;
import com.google.android.gms.common.api.k_2;
import com.google.android.gms.location.g_2;
import com.google.android.gms.maps.e_2;
import com.png.android.R;
import com.callevik.android.FilePickerUtils.DocumentPicker;
import com.callevik.android.FilePickerUtils.EasyImage;
import com.callevik.android.Fragments.InputDialogFragment;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.AssigneeSelectListener;
import com.callevik.android.api.BlobStorageApi;
import com.callevik.android.database.SPOrmliteHelper;
import com.callevik.android.enums.MultiMediaType;
import com.callevik.android.events.FormAnswerEvent;
import com.callevik.android.helpers.ChatTextFormatter;
import com.callevik.android.helpers.MediaFileUtils;
import com.callevik.android.helpers.NotificationHelper;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.ActionValue;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelSchema;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class ActivitySubmitForm extends BaseActivity implements e_2, d_2.b, d_2.c, k_2<g_2>
{
  private static int savedScrollPosition = -1;
  private static String logTag = "ActivitySubmitForm";
  public static boolean anyFieldFilled = false;
  private String address;
  public ModelForm form;
  public ModelGroup group;
  public ModelChat chat;
  public ModelFormAnswerSummary answerSummary;
  public ModelFormAnswer formAnswer;
  public ModelFormAnswer savedAnswer;
  public ModelFormAnswer draftAnswer;
  ModelSchema schema;
  public boolean locationRequired;
  public boolean readOnly;
  public Button submitButton;
  public ImageButton draftButton;
  SPOrmliteHelper dbHelper;
  LinearLayout formLayout;
  LinearLayout.LayoutParams fieldLayoutParams;
  ArrayList<View> fieldViews;
  Map<String, ModelSchemaProperty> properties;
  int mediaRequestCode;
  String currentFilePath;
  Boolean pendingSubmit;
  public com.google.android.gms.maps.c map;
  String selectedMediaFieldKey;
  private EditText barCodeText;
  private boolean isPlaying;
  private double latitude;
  private double longitude;
  boolean isEditingExisting;
  Map<String, UUID> memberIdsByName;
  private HashMap<String, Object> extraData;
  public Boolean draftFlag;
  boolean isLoaded;
  public ArrayList<String> imagePaths;
  public ScrollView scrollView;
  boolean dirty;

  /**
   * Saves the current form answer, either as a draft or for submission.
   *
   * @param draftFlag {@code true} to save the answer as a draft
   */
  public void saveForm(Boolean draftFlag)
  {
    // Reset before the fields are read so that a value left over from an earlier save cannot let
    // an empty form through the check further down.
    anyFieldFilled = false;
    collectImagePaths(fieldViews, this, true);

    if (this.draftAnswer != null)
    {
      formAnswer.setLinkedChatIds(draftAnswer.getLinkedChatIds());
    }

    if (answerSummary != null)
    {
      formAnswer.setFormAnswerEdited(answerSummary.isAnswerEdited());
    }

    // Each non-empty status or priority list takes one from the count. For example, 10 field views
    // with both lists present leaves 8 fields to read.
    int numberOfFields = visibleFieldCount(fieldViews.size());

    formAnswer.setFirstField(null);

    // collect answers from values of the views and put in the formAnswer model
    if (!collectAnswers(draftFlag, fieldViews, numberOfFields, formAnswer.getAnswer()))
    {
      return;
    }

    //Check if drop-down with priority values present
    if (form.getPriorities() != null)
    {
      //Check whether priority dropdown is selected or not
      if (formAnswer.getPriority() == null || formAnswer.getPriority().isEmpty())
      {
        ToastUtils.showToast(R.string.set_priority_validation_message);
        return;
      }
    }

    //Check if drop-down with status values present
    if (form.getStatuses() != null)
    {
      //Check whether status dropdown is selected or not
      if (formAnswer.getStatus() == null || formAnswer.getStatus().isEmpty())
      {
        ToastUtils.showToast(R.string.set_status_validation_message);
        return;
      }
    }

    // Drafts may be saved empty, but a submit needs at least one filled field. This compares a
    // Boolean, so it is unboxed, and a null argument would throw here.
    if (draftFlag == false && !anyFieldFilled)
    {
      ToastUtils.showToast(R.string.please_fill_atleast_one_field);
      return;
    }


    // A new answer takes its id from its hash, so the hash must be in UUID form or fromString
    // throws. An existing answer keeps the id from its summary.
    if (answerSummary == null)
    {
      formAnswer.setAnswerId(UUID.fromString(formAnswer.getHash()));
    }
    else
    {
      formAnswer.setAnswerId(answerSummary.getAnswerId());
    }


    // The answer is stored before the draft, remark or confirmation branch runs, so every later
    // path starts from the saved copy.
    UpdateGroupNameInjector.getAnswerRepository().saveAnswer(formAnswer);

    if (draftFlag)
    {
      try
      {
        NotificationHelper.handleGroupChatMessage(null, chat, false);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }

      closeForm();
    }
    else if (answerSummary != null && answerSummary.getAction() != null && answerSummary.getAction().getRemark())
    {
      InputDialogFragment.showFromApplication(new AssigneeSelectListener()
      {
        @Override public void onRemarkEntered(String remark)
        {
          ActionValue actionValue = new ActionValue();
          actionValue.setValue(answerSummary.getAction().getValue());
          if (!ChatTextFormatter.isBlank(remark))
          {
            actionValue.setRemark(remark);
          }

          formAnswer.setAction(actionValue);
          saveFormAnswer();
        }
      }, answerSummary.getAction().getLocalisedActionText(), "Enter remarks");
    }
    else
    {

      showSubmitConfirmation();

    }

  }

  /**
   * The phone is reduced to digits only, and the id is stored as its string form.
   */
  public LinkedHashMap memberToMap(ModelGroupMember member)
  {
    LinkedHashMap item = new LinkedHashMap();
    item.put("id", member.getUserId().toString());
    item.put("phone", ChatTextFormatter.stripNonNumeric(member.getUserPhone()));
    item.put("name", member.getUserName());
    return item;
  }

  /**
   * Walks the field views and fills in the multimedia field whose composite key matches the event.
   * Sections are walked recursively through each child of their container.
   */
  public void fillAnswers(Object ui, int count, FormAnswerEvent answerEvent)
  {
    for (int i = 0; i < count; i++)
    {
      View tempView;
      if (ui instanceof ArrayList)
      {
        tempView = fieldViews.get(i);
      }
      else if (ui instanceof ViewGroup)
      {
        // A ViewGroup is cast to LinearLayout here, so any other ViewGroup type would fail the
        // cast.
        tempView = ((LinearLayout) ui).getChildAt(i + 2); // the first two children are skipped
      }
      else
      {
        tempView = null;
      }

      String jsonViewTag = "";
      if (tempView != null && tempView.getTag() != null)
      {
        jsonViewTag = tempView.getTag().toString();
      }

      if (!jsonViewTag.isEmpty())
      {
        ModelSchemaProperty prop = null;
        try
        {
          prop = objectMapper.readValue(jsonViewTag, ModelSchemaProperty.class);
        }
        catch (IOException e)
        {
          e.printStackTrace();
          // A tag that does not parse as a schema property is skipped, and the loop moves on to
          // the next view.
          continue;
        }
        String type = prop.getDescription();
        ModelFormAnswer answer = answerEvent.getFormAnswer();
        String key = answerEvent.getFieldKey();

        if (type.equals("section"))
        {
          LinearLayout section_container = (LinearLayout) tempView.findViewById(R.id.section_container);
          LinearLayout innerFields;
          for (int k = 0; k < section_container.getChildCount(); k++)
          {
            innerFields = (LinearLayout) section_container.getChildAt(k);
            fillAnswers(innerFields, innerFields.getChildCount(), answerEvent);
          }
        }
        else if (type.equals("multimedia") && tempView != null)
        {
          try
          {
            ModelSchemaProperty property = objectMapper.readValue(tempView.getTag().toString(), ModelSchemaProperty.class);
            if (property.getFieldCompositeKey().equals(key))
            {
              Object answerObject = answer.getAnswerByKey(key);
              property.setDefaultValue(answerObject);
              // The type is compared in lower case, so only "audio", "image" and "video" match.
              if (prop.getMultimediaType().equals("AUDIO".toLowerCase()))
              {
                addAudioField((LinearLayout) tempView, property, (MediaAnswer) answerEvent.getMediaAnswer(), true);
              }
              else if (prop.getMultimediaType().equals("IMAGE".toLowerCase()))
              {
                addImageField((LinearLayout) tempView, null, property, true);
              }
              else if (prop.getMultimediaType().equals("VIDEO".toLowerCase()))
              {
                addVideoField((LinearLayout) tempView, null, property, true);
              }
              // Only the first matching field is filled. This return ends only the current level
              // of the recursion.
              return;
            }
          }
          catch (IOException e)
          {
            LogUtils.logException(e);
          }
        }
      }
    }
  }

  /**
   * Returns the given count less one for each non-empty status or priority list.
   */
  public int visibleFieldCount(int count)
  {
    if (form.getStatuses() != null && form.getStatuses().size() > 0)
    {
      count--;

    }
    if (form.getPriorities() != null && form.getPriorities().size() > 0)
    {
      count--;
    }
    return count;
  }

  /**
   * When isExpectedFormType is true, every picked image path is kept. Otherwise images from
   * camera-only fields are left out. The list on the form is replaced only when at least one path
   * was found, so an earlier list stays if none was found.
   */
  public void collectImagePaths(ArrayList<View> fieldViews, ActivitySubmitForm form, boolean isExpectedFormType)
  {
    ArrayList<String> imagePaths = new ArrayList<>();

    int visibleFieldCount = visibleFieldCount(fieldViews.size());

    for (int i = 0; i < visibleFieldCount; i++)
    {
      String imagePath = "";
      View tempView = fieldViews.get(i);
      if (tempView.getTag() != null)
      {
        String jsonViewTag = tempView.getTag().toString();

        ModelSchemaProperty prop = null;
        try
        {
          prop = objectMapper.readValue(jsonViewTag, ModelSchemaProperty.class);
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
        String type = prop.getDescription();
        switch (type)
        {
          case "image":
            ImageView thumbImage = tempView.findViewById(R.id.image_view_thumb_image);
            Object imagePathtag = thumbImage.getTag();
            imagePath = imagePathtag != null ? imagePathtag.toString() : "";

            if (!imagePath.equals(""))
            {
              if (isExpectedFormType)
              {
                imagePaths.add(imagePath);
              }
              else if (!prop.isCameraOnly())
              {
                imagePaths.add(imagePath);
              }
            }
        }
      }
    }

    if (imagePaths.size() > 0)
    {
      form.imagePaths = imagePaths;
    }

  }

  /**
   * Writes the property back into the form's raw schema map. A key with no dot goes straight under
   * "properties".
   */
  public void putSchemaProperty(String compositeKey, ModelSchemaProperty property)
  {
    if (property.getFieldCompositeKey().contains("."))
    {
      // For "a.b", the first pass takes properties["a"] and the second takes its nested
      // "properties" map, and "b" is stored there. If any level is missing, the method returns
      // without writing anything.
      String[] array = property.getFieldCompositeKey().split("\\.");
      String key = null;
      HashMap properties = null;
      for (int i = 0; i < array.length; i++)
      {
        key = array[i];
        if (properties == null)
        {
          properties = (HashMap) ((HashMap) form.getSchema().get("properties")).get(key);
        }
        else
        {
          properties = (HashMap) properties.get("properties");
        }
        if (properties == null)
        {
          return;
        }
      }
      if (key == null)
      {
        Log.d("", "");
      }
      ObjectMapper objectMapper = ApplicationFile.getInstance().getObjectMapper();
      HashMap hashMap = objectMapper.convertValue(property, HashMap.class);
      if (hashMap == null)
      {
        Log.d("", "");
      }
      properties.put(key, hashMap);
    }
    else
    {
      ObjectMapper objectMapper = ApplicationFile.getInstance().getObjectMapper();
      HashMap hashMap = objectMapper.convertValue(property, HashMap.class);
      ((HashMap) form.getSchema().get("properties")).put(property.getFieldCompositeKey(), hashMap);
    }
  }

  /**
   * Geocoding runs only while no address is known, and the coordinates are recorded first either
   * way.
   */
  public void resolveAddress(final Location location)
  {

    if (TextUtils.isEmpty(address))
    {
      latitude = location.getLatitude();
      longitude = location.getLongitude();
      String url = "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + latitude + "," + longitude + "&sensor=true&key=" + getString(R.string.google_maps_key);
      // The request is asynchronous. The lines after it run before any response arrives, and a
      // failed request leaves the address unchanged.
      ApiClient.getRetrofit().d(BlobStorageApi.class).getFromUrl(url).X(new retrofit2.d_2<HashMap>()
      {
        @Override public void b(retrofit2.b<HashMap> call, retrofit2.l<HashMap> response)
        {

          if (response.a() != null)
          {
            ArrayList results = (ArrayList) response.a().get("results");
            if (results != null && results.size() > 0)
            {
              HashMap item = (HashMap) results.get(0);
              // Only the first result's formatted address is used.
              address = (String) item.get("formatted_address");
            }
          }

        }

        @Override public void a(retrofit2.b<HashMap> call, Throwable t)
        {

        }
      });
      // If a progress dialog is showing, the location has now arrived, so the dialog is closed and
      // the submit is triggered again.
      draftFlag = true;
      if (PhoneHelper.progressDialog != null && PhoneHelper.progressDialog.isShowing())
      {
        PhoneHelper.dismissProgressDialog();
        submitButton.performClick();
      }
    }
  }


  public boolean isLocked()
  {
    return this.locationRequired;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // A cancelled or failed media request turns location back on before the general result check
    // below returns.
    if (requestCode == mediaRequestCode)
    {
      if (resultCode != RESULT_OK)
      {
        enableMyLocation();
      }
    }
    if (resultCode != RESULT_OK)
    {
      return;
    }

    // This is the video pick path. Files served by the Google Drive storage provider are refused
    // before any size check.
    if (requestCode == 20005 || requestCode == 2)
    {
      String displayName = MediaFileUtils.getPath(this, data.getData());
      if (data.getData().getAuthority().equals("com.google.android.apps.docs.storage"))
      {
        ToastUtils.showMessage("Video from drive is not supported.");
        return;
      }
      else if (ChatTextFormatter.isBlank(displayName))
      {
        ToastUtils.showMessage(getString(R.string.only_video_content_is_allowed));
      }
      else
      {
        File file = new File(displayName);
        ModelSchemaProperty property;
        try
        {
          // currentFilePath holds the JSON of the selected field's schema property, restored from
          // saved state, not a file path.
          property = ApplicationFile.getInstance().getObjectMapper().readValue(currentFilePath, ModelSchemaProperty.class);
          // maxSize is in bytes. For example, 10485760 shows as "10 MB", and the integer division
          // drops any fraction.
          if (file.length() > property.getMaxSize().intValue())
          {
            ToastUtils.showMessage("Video file size cannot be greater than " + property.getMaxSize().intValue() / (1024 * 1024) + " MB");
          }
          else
          {
            if (MediaFileUtils.isVideoFile(displayName))
            {
              // A file that is not recognised as a video passes the size check but is not
              // attached, and no message is shown.
              onMediaCaptured(file, MultiMediaType.VIDEO.toString());
            }
          }
        }
        catch (IOException e)
        {
          e.printStackTrace();

        }
      }
    }

    // Document results end processing here, so they never reach the image or barcode handlers.
    if (requestCode == 7468)
    {
      if (resultCode == RESULT_OK)
      {
        String displayName = DocumentPicker.getFilePath(data);
        File file = new File(displayName);
        onMediaCaptured(file, MultiMediaType.DOCUMENT.toString());
      }
      return;
    }

    // Every other successful result goes first to the image picker handler and then to the barcode
    // parser below.
    EasyImage.handleActivityResult(requestCode, resultCode, data, this, new EasyImage.EasyImageCallback()
    {

      @Override
      public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type)
      {

        if (imageFile == null)
        {
          PhoneHelper.logError(new Exception("Not able to pick image using Easy image library"));
          ToastUtils.showMessage(getString(R.string.some_error_occurred_please_try_again));
        }
        else
        {
          onMediaCaptured(imageFile, MultiMediaType.IMAGE.toString());
        }

      }

      @Override
      public void onImagesPicked(ArrayList<File> imageFiles, int type)
      {
        // Nothing to do

      }

      @Override
      public void onImageError(Exception e, EasyImage.ImageSource source, int i)
      {

      }

      @Override
      public void onCanceled(EasyImage.ImageSource source, int type)
      {

      }
    });

    com.google.zxing.n.a.b result = com.google.zxing.n.a.a.h(requestCode, resultCode, data);
    if (result != null)
    {
      if (result.a() == null)
      {
        Log.d("formAnswer", "Cancelled scan");
      }
      else
      {
        // The scanned text goes into the EditText stored in barCodeText.
        String value = result.a();
        EditText text = barCodeText;
        text.setText(value);
      }

    }
  }

  @Override
  public void onBackPressed()
  {
    // The answer is auto-saved before any leave path, including the discard dialog.
    autoSave(true, false);
    if (form.isUpdatable())
    {
      closeForm();
    }
    else if (!isEditingExisting)
    {
      showDiscardDialog();
    }
    else
    {
      if (isPlaying)
      {
        // For an existing answer with isPlaying set, the caller receives the answer id with result
        // code 20003.
        Intent intent = new Intent();
        intent.putExtra("answerId", answerSummary.getAnswerId());
        setResult(20003, intent);
      }

      closeForm();
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    extraData = new HashMap<>();
    LogUtils.log(Log.INFO, logTag, "on create called");


    // Restored state is read before the intent extras. A formAnswer restored here is kept, because
    // a new one is only built when none exists.
    if (savedInstanceState != null)
    {
      String savedAnswerJson = savedInstanceState.getString("savedFormAnswer");
      if (savedInstanceState.getString("selectedMediaFieldKey") != null)
      {
        selectedMediaFieldKey = savedInstanceState.getString("selectedMediaFieldKey");
        currentFilePath = savedInstanceState.getString("selectedMediaFieldSchemaProperty");
      }
      if (savedInstanceState.getString("modelFormAnswerSummary") != null)
      {
        try
        {
          answerSummary = objectMapper.readValue(savedInstanceState.getString("modelFormAnswerSummary"), ModelFormAnswerSummary.class);
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }

      savedScrollPosition = savedInstanceState.getInt("scrollPosition");

      if (savedAnswerJson != null)
      {
        try
        {
          savedAnswer = objectMapper.readValue(savedAnswerJson, ModelFormAnswer.class);
          formAnswer = objectMapper.readValue(savedAnswerJson, ModelFormAnswer.class);
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
    }
    setContentView(R.layout.activity_submit_form);

    dbHelper = SPOrmliteHelper.getInstance();
    formLayout = this.findViewById(R.id.formLayout);


    Bundle bundle = getIntent().getExtras();
    scrollView = findViewById(R.id.scrollView);

    String answerId = null;

    try
    {
      // A bundle without "form_id" throws here rather than in the IOException handler.
      form = UpdateGroupNameInjector.getFormRepository().findForm(UUID.fromString(bundle.getString("form_id")));
      group = objectMapper.readValue(bundle.getString("bundleModelGroup"), ModelGroup.class);
      String modelFormAnswerSummary = bundle.getString("modelFormAnswerSummary");
      readOnly = bundle.getBoolean("BUNDLE_KEY_FORM_ANSWER_VIEW_ONLY", false);
      answerId = bundle.getString("answerId");

      if (modelFormAnswerSummary != null)
      {
        answerSummary = objectMapper.readValue(bundle.getString("modelFormAnswerSummary"), ModelFormAnswerSummary.class);
      }

      if (bundle.getString("modelFormAnswer") != null)
      {
        draftAnswer = objectMapper.readValue(bundle.getString("modelFormAnswer"), ModelFormAnswer.class);
      }

    }
    catch (IOException e)
    {
      LogUtils.log(Log.ERROR, logTag, "oncreate - error in processing bundle data");
      LogUtils.logException(e);
    }

    if (answerSummary != null)
    {
      isEditingExisting = true;
      savedAnswer = UpdateGroupNameInjector.getAnswerRepository().findAnswer(answerSummary.getAnswerId());
    }
    // An explicit answerId replaces the answer found through the summary.
    if (answerId != null)
    {
      savedAnswer = UpdateGroupNameInjector.getAnswerRepository().findAnswer(UUID.fromString(answerId));
    }

    String title = form.getLocalisedName();

    // Set the toolbar
    Toolbar toolbar = findViewById(R.id.activitySubmitFormToolbar);
    setSupportActionBar(toolbar);

    getSupportActionBar().t(true);
    getSupportActionBar().B(title);


    TextView warningTextView = findViewById(R.id.warningTextView);
    if (form.getDisableDelete() && !readOnly)
    {
      warningTextView.setText(R.string.warning_text_msg);
      warningTextView.setVisibility(View.VISIBLE);
    }
    else
    {
      warningTextView.setVisibility(View.GONE);
    }
    fieldLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    fieldLayoutParams.setMargins(0, 0, 0, 0);

    // Parsing failures give a null schema, which shows an alert that closes the form.
    schema = objectMapper.convertValue(form.getSchema(), ModelSchema.class);

    if (schema == null) // cannot get schema
    {
      ToastUtils.showAlert("Error", getString(R.string.form_not_found), new Runnable()
      {
        @Override public void run()
        {
          ActivitySubmitForm.this.closeForm();
        }
      });
    }

    properties = schema.getProperties();

    submitButton = (Button) findViewById(R.id.button_submit_form);

    if (savedAnswer != null && answerSummary != null && answerSummary.getAction() != null)
    {
      submitButton.setText(answerSummary.getAction().getLocalisedActionText());
    }

    draftButton = findViewById(R.id.button_draft_form);
    // Drafts cannot be saved for an edited answer or an updatable form.
    if (answerSummary != null && answerSummary.isAnswerEdited())
    {
      draftButton.setVisibility(View.GONE);
    }
    else
    {
      draftButton.setVisibility(View.VISIBLE);
    }
    if (form.isUpdatable())
    {
      draftButton.setVisibility(View.GONE);
    }

    submitButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        saveForm(false);
      }
    });

    if (readOnly)
    {
      submitButton.setVisibility(View.GONE);
      draftButton.setVisibility(View.GONE);
    }

    // An action on the summary shows the submit button even in read-only mode.
    if (answerSummary != null && answerSummary.getAction() != null)
    {
      submitButton.setVisibility(View.VISIBLE);
    }

    draftButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        saveForm(true);
      }
    });
    // Marking As Update
    if (savedAnswer != null && form.isUpdatable() && this.isEditingExisting)
    {
      // The form is reloaded from the saved answer's form id, and that copy is used for the rest
      // of setup.
      form = UpdateGroupNameInjector.getFormRepository().getForm(savedAnswer.getFormId());

      if (form != null && form.isUpdatable())
      {
        TextView tvFormUpdate = (TextView) toolbar.findViewById(R.id.activity_tv_form_update);
        tvFormUpdate.setVisibility(View.VISIBLE);
        tvFormUpdate.setOnClickListener(new View.OnClickListener()
        {
          @Override public void onClick(View v)
          {
            ActivitySubmitForm.this.closeForm();
            // This runs after closeForm is called, so the flag is set on the summary of a closing
            // screen.
            ActivitySubmitForm.this.answerSummary.setAnswerEdited(true);
          }
        });
      }
    }
    if (readOnly == false && form.isUpdatable() && this.isEditingExisting)
    {
      TextView tvFormUpdate = (TextView) toolbar.findViewById(R.id.activity_tv_form_update);
      tvFormUpdate.setVisibility(View.GONE);
    }

    if (formAnswer == null)
    {
      LinkedHashMap<String, Object> map = new LinkedHashMap<>();
      formAnswer = new ModelFormAnswer(map, form.getFormId(), group.getGroupId());
    }

    if (savedAnswer != null)
    {
      UpdateGroupNameInjector.getAnswerCache().clear(savedAnswer.getAnswerId());
    }

    // When the form is editable, the saved answer's map replaces the current answers. The same
    // step is repeated after the fields are built in onResume.
    if (readOnly == false && savedAnswer != null)
    {
      formAnswer.setAnswer((LinkedHashMap) savedAnswer.getAnswer());
    }

    if (draftAnswer != null)
    {
      UpdateGroupNameInjector.getAnswerCache().clear(draftAnswer.getAnswerId());
    }
    ToastUtils toastUtils = new ToastUtils(this);
    toastUtils.showPendingMessages();
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
  }

  public void onEventMainThread(FormAnswerEvent answerEvent)
  {

    ModelFormAnswer answer = null;
    if (savedAnswer != null)
    {
      answer = UpdateGroupNameInjector.getAnswerRepository().findAnswer(savedAnswer.getAnswerId());
      if (answer != null)
      {
        updateFirstFieldMedia(answerEvent, objectMapper, answer);
      }
    }
    // The event is applied only when its answer id matches the answer on screen.
    ModelFormAnswer modelFormAnswer = answer == null ? formAnswer : answer;
    if (answerEvent.getFormAnswer() != null && answerEvent.getFormAnswer().getAnswerId().equals(modelFormAnswer.getAnswerId()))
    {

      fillAnswers(fieldViews, fieldViews.size(), answerEvent);
    }
  }


  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    switch (item.getItemId())
    {
      case android.R.id.home:
        autoSave(true, false);
        // Unlike the back button, the toolbar home button ignores isUpdatable.
        if (!isEditingExisting)
        {
          showDiscardDialog();
        }
        else
        {
          if (isPlaying)
          {
            Intent intent = new Intent();
            intent.putExtra("answerId", answerSummary.getAnswerId());
            setResult(20003, intent);
          }

          closeForm();
        }
        break;
      default:

        break;
    }
    return true;
  }

  @Override
  protected void onPause()
  {
    super.onPause();
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    // Fields are built only while dirty is false, which avoids adding them a second time on a
    // later resume.
    if (!dirty)
    {

      ArrayList<String> orderList;
      if (schema.getOrder() != null && schema.getOrder().size() > 0)
      {
        // The schema order list decides the field order when it is present.
        orderList = (ArrayList<String>) schema.getOrder();
      }
      else
      {
        // fall back to the property keys in their own order
        orderList = new ArrayList<>();
        orderList.addAll(schema.getProperties().keySet());
      }
      // add the fields from schema
      addFormFields(formLayout, orderList, (ArrayList<String>) schema.getRequired(), schema.getProperties(), null, 0, 0, null, false);

      if (readOnly == false && savedAnswer != null)
      {
        formAnswer.setAnswer((LinkedHashMap) savedAnswer.getAnswer());
      }

      this.isLoaded = true;

      // Priority and status are added after the schema fields, which matches the count that
      // visibleFieldCount subtracts.
      addPriorityAndStatus(formLayout);
      if (readOnly == false)
      {
        refreshSections(true);
      }
    }
    // savedScrollPosition is static, so a value restored by one instance also applies to later
    // ones.
    if (savedScrollPosition != -1)
    {
      scrollView.setScrollY(savedScrollPosition);
    }
  }

}
