/*
 * Shows a submitted form answer read-only and lets a group member settle any payment field in it.
 * onCreate parses the answer summary from the intent and looks up the stored answer, group and
 * membership, then renders at once or downloads the answer first. renderForm downloads the form if
 * it is not stored, then walks the schema keys and adds one titled row per key to formContainer.
 * Each successful cash, ledger or online payment sets the entry's paid flag, saves the answer,
 * clears the container and renders again. The field builders read formAnswer, form, group and
 * groupMember, so these must be set before renderForm runs.
 */
package com.callevik.android;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.png.android.R;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.Fragments.SelectionFragment;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.Jobs.LuceneJob;
import com.callevik.android.adapters.QuantityListAdapter;
import com.callevik.android.adapters.StringListAdapter;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.FormApi;
import com.callevik.android.api.LedgerApi;
import com.callevik.android.api.PaymentRequest;
import com.callevik.android.api.ResponseCallback;
import com.callevik.android.api.ResponseCallback2;
import com.callevik.android.database.SPOrmliteHelper;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.helpers.ImageLoader;
import com.callevik.android.helpers.ListHelper;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.helpers.ChatTextFormatter;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.GroupMembersIdentifierPojo;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelSchema;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.PaymentEntry;
import com.callevik.android.onClicks.ImageClickListener;
import com.callevik.android.types.ScreenNavigator;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.utils.linkable.LinkableForms;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.UUID;

import retrofit2.Call;

@Deprecated
public class ActivityShowAnswer extends BaseActivity {



  /**
   * Root that renderForm appends rows to; it is cleared with removeAllViews before every re-render
   * so rows are not duplicated.
   */
  LinearLayout formContainer;
  /**
   * Parsed from the "modelFormAnswerSummary" extra; stays null if parsing throws, and then
   * onCreate stops after setting up the toolbar.
   */
  ModelFormAnswerSummary answerSummary;
  /**
   * The answer map in here is keyed by schema property keys; every add*Field method reads its
   * value by key, and the payment paths write the paid flag back into it.
   */
  ModelFormAnswer formAnswer;
  /**
   * Rebuilt at the start of each full render pass and shared by every field view added in that
   * pass.
   */
  LinearLayout.LayoutParams itemLayoutParams;
  SPOrmliteHelper ormliteHelper;
  ModelForm form;
  /**
   * The three terms fields are written by TermsDialogClickListener and replaced each time the
   * pay-online button is tapped.
   */
  View termsView;
  AlertDialog.Builder termsDialogBuilder;
  AlertDialog termsDialog;
  /**
   * Read by buildPaymentParams, the terms dialog and handlePaymentEntry, so it must be found
   * before any payment starts.
   */
  ModelGroup group;
  /**
   * Decides in addPaymentField whether the ledger button or the cash and online buttons are
   * offered.
   */
  ModelGroupMember groupMember;
  /**
   * Raw chat id string from the intent; when it is null the link button does nothing and payment
   * requests carry a null chatId.
   */
  String receivedChatId;
  /**
   * Set only when the link button is tapped; onSpinnerItemSelected passes it on when opening a
   * linked form.
   */
  UUID chatId;


  @Override
  protected void injectComponent(ActivityComponent component) {
    component.injectShowAnswer(this);
  }

  /**
   * Runs when an entry is picked in the selection dialog opened by the link button; only ModelForm
   * entries are acted on, opening that form with this chat, this answer's id and the answer's
   * group.
   */
  @Override
  public void onSpinnerItemSelected(AdapterView<?> parent, View view, int position, long id, SelectionFragment selectionFragment) {

    ModelGroup modelGroup = repositoryHolder.getModelGroupRepository().findById(formAnswer.getGroupId());
    ListView listView = (ListView) parent;
    if (listView.getAdapter().getItem(position) instanceof ModelForm) {
      ActivityChatScreen.openFormAnswer((ModelForm) listView.getAdapter().getItem(position), chatId, formAnswer.getAnswerId(), modelGroup, objectMapper, userSession);

    }

  }

  /**
   * Handles request code 11 from handlePaymentEntry; result 11 is success, 12 error, and 13 or
   * RESULT_CANCELED a cancellation, and other codes are ignored.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == 11) {
      if (resultCode == 11) {
        //handle successful payment
        Double amountPaid = Double.parseDouble(data.getExtras().get("AMOUNT_PAID").toString());
        // The field key travels out and back through PaymentActivity, so the right payment entry
        // can be marked after the round trip.
        String formAnswerKey = data.getExtras().get("FORM_ANSWER_KEY").toString();

        // The amount is written into a freshly inflated EditText only because markPaymentPaid
        // reads the amount as that view's text; for example AMOUNT_PAID "250" becomes 250.0 and is
        // stored as "250.0".
        View fieldView = View.inflate(this, R.layout.tab_form_payment_show, null);
        EditText editTxt = (EditText) fieldView.findViewById(R.id.billAmtEditTxt);
        editTxt.setText(amountPaid.toString());

        TextView mTextViewBillAmt = (TextView) fieldView.findViewById(R.id.billAmtTxt);
        mTextViewBillAmt.setText(ChatTextFormatter.getCurrencySymbol());

        markPaymentPaid(editTxt, formAnswerKey);


      } else if (resultCode == 12) {
        //Payment error
        ToastUtils.showLongToast("Something went wrong. Please try again later");
      } else if (resultCode == 13) {
        //Payment cancelled
        ToastUtils.showLongToast("You cancelled the payment!");
      } else if (resultCode == RESULT_CANCELED) {
        ToastUtils.showLongToast("You cancelled the payment!");
      }
    }

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The submit-form layout is reused; its submit button is hidden below.
    setContentView(R.layout.activity_submit_form);

    formContainer = findViewById(R.id.formLayout);
    ImageButton imageButton = findViewById(R.id.linkFormImageButton);

    ormliteHelper = SPOrmliteHelper.getInstance(this);
    Bundle bundle = getIntent().getExtras();
    try {
      // readValue throws IOException on malformed JSON, which is caught below and leaves
      // answerSummary null.
      answerSummary = objectMapper.readValue(bundle.getString("modelFormAnswerSummary"), ModelFormAnswerSummary.class);
      receivedChatId = bundle.getString("receivedModelChat");

      // Check if there are linkable forms.
      if (ListHelper.isNotEmpty(answerSummary.getLinkableFormDetails())) {
        if (imageButton != null) {
          imageButton.setVisibility(View.VISIBLE);
          imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // The chat id is parsed only on tap, and its group id is used to collect the
              // linkable forms for the selection dialog.
              if (receivedChatId != null) {
                chatId = UUID.fromString(receivedChatId);
                ModelChat modelChat = repositoryHolder.getModelChatRepository().findById(chatId);

                ArrayList<Object> formList = new ArrayList<>();
                // collectLinkableForms receives the chat's group id and this summary and fills
                // formList, which then backs the selection dialog.
                LinkableForms.collectLinkableForms(modelChat.getGroupId(), answerSummary, formList);

                SelectionFragment.showSimpleDialog(formList, "Option list", null, true);
              }
            }
          });
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    // Covers both the failed parse and the case without linkable forms, since the branch that
    // shows the button was skipped in both.
    if (imageButton != null && (answerSummary == null || !ListHelper.isNotEmpty(answerSummary.getLinkableFormDetails()))) {
      imageButton.setVisibility(View.GONE);
    }

    String title = answerSummary != null ? answerSummary.getName() : null;
    Toolbar toolbar = findViewById(R.id.activitySubmitFormToolbar);
    if (toolbar != null) {
      Button sendImageButton = toolbar.findViewById(R.id.button_submit_form);
      // This screen has no submit action, so the toolbar's submit button is hidden.
      sendImageButton.setVisibility(View.GONE);

    }
    setSupportActionBar(toolbar);

    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setTitle(title);
    }

    // Without a summary there is nothing to look up or render, so the screen keeps just its
    // toolbar.
    if (answerSummary == null) {
      return;
    }

    Log.d("formAnswer", "Details of model form answer summary: " + answerSummary.toString());

    // The stored copy is tried first; it is used only if its answer map has at least one entry,
    // otherwise the answer is downloaded.
    formAnswer = repositoryHolder.getModelFormAnswerRepository().findBySummary(answerSummary);
    group = repositoryHolder.getModelGroupRepository().findById(answerSummary.getGroupId());
    groupMember = repositoryHolder.getModelGroupMemberRepository().findMember(answerSummary.getGroupId(), userSession.getLoggedInUserUuid());
    if (formAnswer != null && formAnswer.getAnswer().size() > 0) {
      try {
        renderForm();
      } catch (IOException e) {
        e.printStackTrace();
      }
    } else {
      FormApi formApi = ApiClient.getRetrofit().create(FormApi.class);

      Log.d("formAnswer", "Details of for chat: " +
              "GroupId" + answerSummary.getGroupId() + " " +
              "Form id:" + answerSummary.getFormId() + " " +
              "AnswerId:" + answerSummary.getAnswerId());

      // enqueueWithLoader shows a loader with the downloading message; on error the loader is
      // dismissed, a not-found toast shown and the screen closed.
      ApiClient.enqueueWithLoader(formApi.getFormAnswer(answerSummary.getGroupId(), answerSummary.getFormId(), answerSummary.getAnswerId()), R.string.downloading_form_details, new ResponseCallback2() {
        @Override
        public void onError(SPResult result) {
          PhoneHelper.dismissProgressDialog();
          Context context = ApplicationFile.getInstance().getAppContext();
          ToastUtils.showLongToast(context.getString(R.string.formanswer_not_found));
          finish();
        }

        @Override
        public void onSuccess(SPResult result) {
          // The downloaded answer is saved before rendering, so the next opening finds it locally.
          formAnswer = objectMapper.convertValue(result.getResponse(), ModelFormAnswer.class);
          repositoryHolder.getModelFormAnswerRepository().save(formAnswer);
          try {
            // The loader is dismissed here only when the form is stored; otherwise renderForm
            // starts its own form download, whose callback dismisses it.
            if (repositoryHolder.getModelFormRepository().findFormById(formAnswer.getFormId()) != null) {
              PhoneHelper.dismissProgressDialog();
            }
            renderForm();
            // Indexing starts only after renderForm returns without an IOException.
            LuceneJob.startIndexingFormAnswer(formAnswer);
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      });
    }

    // This runs right after the branch above, so for a downloaded answer formAnswer is still null
    // here and the update label is set up only for answers already stored.
    if (formAnswer != null) {
      form = repositoryHolder.getModelFormRepository().findFormById(formAnswer.getFormId());

      if (form != null && form.isUpdatable()) {
        // Tapping the update label just closes this screen.
        TextView textView = toolbar.findViewById(R.id.activity_tv_form_update);
        textView.setVisibility(View.VISIBLE);
        textView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            finish();
          }
        });
      }
    }


  }


  /**
   * Requires formAnswer to be set. When the form is missing locally it is downloaded, saved, and
   * this method calls itself again, finding it in the repository the second time. Otherwise it
   * adds one titled row per schema key, chooses the value widget from the property's description,
   * then appends priority and status rows.
   */
  public void renderForm() throws IOException {
    form = repositoryHolder.getModelFormRepository().findFormById(formAnswer.getFormId());

    if (form == null) {
      FormApi formApi = ApiClient.getRetrofit().create(FormApi.class);
      // The form is fetched by the summary's group and form ids, not the answer's.
      Call<SPResult> call = formApi.getForm(answerSummary.getGroupId(), answerSummary.getFormId());
      if (form == null) {
        ApiClient.enqueueWithLoader(call, R.string.downloading_form_details, new ResponseCallback2() {
          @Override
          public void onError(SPResult result) {
            Context context = ApplicationFile.getInstance().getAppContext();
            ToastUtils.showLongToast(context.getString(R.string.formanswer_not_found));
            PhoneHelper.dismissProgressDialog();
            finish();
          }

          @Override
          public void onSuccess(SPResult result) {
            PhoneHelper.dismissProgressDialog();
            form = objectMapper.convertValue(result.getResponse(), ModelForm.class);
            // the downloaded form is kept, and the answer is rendered with it
            repositoryHolder.getModelFormRepository().save(form);
            try {
              renderForm();
            } catch (IOException e) {
              e.printStackTrace();
            }
          }
        });

      }
      // Rendering waits for the download callback, which re-enters this method.
      return;
    }


    //compute height in pixels based on density
    ToastUtils toastUtils = new ToastUtils(this);


    itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    // Only a top margin is set: 5 converted to pixels, with zero on the other sides.
    itemLayoutParams.setMargins(toastUtils.toPixels(0), toastUtils.toPixels(5), toastUtils.toPixels(0), toastUtils.toPixels(0));

    //Loading data
    ModelSchema modelSchema = objectMapper.convertValue(form.getSchema(), ModelSchema.class);
    // A null schema renders nothing, not even the status and priority rows.
    if (modelSchema == null) {
      return;
    }

    // The schema's own order is used when present; otherwise the key order of the properties map,
    // e.g. properties {name, phone} give rows name then phone.
    ArrayList<String> orderedKeys = new ArrayList<>();
    if (modelSchema.getOrder() != null) {
      orderedKeys = (ArrayList<String>) modelSchema.getOrder();
    } else {
      orderedKeys.addAll(modelSchema.getProperties().keySet());
    }

    for (String key : orderedKeys) {
      ModelSchemaProperty modelSchemaProperty = modelSchema.getProperties().get(key);

      // The title falls back to the raw key when there is no localised title, so every row has a
      // caption.
      String schemaTitle = null;
      if (modelSchemaProperty.getLocalisedTitle() != null) {
        schemaTitle = modelSchemaProperty.getLocalisedTitle();
      } else {
        schemaTitle = key;
      }

      modelSchemaProperty.setFormId(form.getFormId());

      View baseView = View.inflate(this, R.layout.tab_form_show_base, null);
      LinearLayout parentLayout = (LinearLayout) baseView.findViewById(R.id.fieldShowLayout);
      TextView fieldTxtView = (TextView) baseView.findViewById(R.id.fieldNameTxt);
      fieldTxtView.setText(schemaTitle);


      // The titled row is attached before its value view is added, so a description matching no
      // case below leaves a row with only its title.
      formContainer.addView(baseView);
      if (schemaTitle != null) {
        String formatDescription = modelSchemaProperty.getDescription();

        //There is switch case for each form element type

        switch (formatDescription) {
          // Most types show their answer as text through addTextField; the type string only adds
          // helper buttons for phone and email and raw map text for network.
          case "textfield":
            addTextField(parentLayout, key, "textfield");
            break;
          case "barcode":
            addTextField(parentLayout, key, "barcode");
            break;
          case "number":
            addTextField(parentLayout, key, "number");
            break;
          case "date":
            addTextField(parentLayout, key, "date");
            break;
          case "email":
            addTextField(parentLayout, key, "email");
            break;
          case "phone":
            addTextField(parentLayout, key, "phone");
            break;
          case "network":
            addTextField(parentLayout, key, "network");
            break;
          case "integer":
            addTextField(parentLayout, key, "integer");
            break;
          case "qrcode":
            addTextField(parentLayout, key, "qrcode");
            break;
          case "progress":
            addTextField(parentLayout, key, "progress");
            break;
          case "radio":
            addTextField(parentLayout, key, "radio");
            break;
          case "string_list":
            addMultiSelectField(parentLayout, key, modelSchemaProperty);
            break;
          case "location":
            addLocationField(parentLayout, key, modelSchemaProperty);
            break;
          case "group_member":
            addGroupMemberField(parentLayout, key, modelSchemaProperty);
            break;
          case "image":
            addImageField(parentLayout, key);
            break;
          case "item_quantity":
            addItemQuantityField(parentLayout, key);
            break;
          case "rating":
            addRatingField(parentLayout, key, modelSchemaProperty);
            break;
          case "debit":
            addPaymentField(parentLayout, key, modelSchemaProperty);
            break;
          case "label":
            addLabelField(parentLayout, key, modelSchemaProperty);
            break;

        }


      }
    }
    //add status field and priority field
    String status = null;
    String priority = null;
    if (formAnswer != null) {
      status = formAnswer.getStatus();
      priority = formAnswer.getPriority();
    }

    // Priority is added before status; each row appears only when the form defines a non-empty
    // list for it, showing the answer's own value.
    if (form.getPriorities() != null && form.getPriorities().size() > 0) {
      addStatusField(priority, getString(R.string.priority_caps));
    }
    if (form.getStatuses() != null && form.getStatuses().size() > 0) {
      addStatusField(status, getString(R.string.status_caps));
    }


  }

  /**
   * Only logs, so a rating field shows just its title.
   */
  private void addRatingField(LinearLayout parentLayout, String key, ModelSchemaProperty property) {
    Log.d("formBuilder", "rating field added");
  }

  private void addItemQuantityField(LinearLayout parentLayout, String key) {
    // The answer is taken as an ordered map of item names to quantities and drives the
    // QuantityListAdapter.
    LinkedHashMap<String, Double> itemQuantity = (LinkedHashMap<String, Double>) formAnswer.getAnswer().get(key);

    View view = View.inflate(this, R.layout.tab_form_item_show, null);

    if (itemQuantity != null) {
      ListView itemQuantityList = (ListView) view.findViewById(R.id.listViewItemQuantity);
      itemQuantityList.setAdapter(new QuantityListAdapter(itemQuantity, this));
      // Sizes the list to its rows so every item is visible inside the surrounding layout.
      ToastUtils.setListViewHeightToChildren(itemQuantityList, true);
    } else {
      TextView emptyListPlaceHolder = (TextView) view.findViewById(R.id.emptyListPlaceHolder);
      // A missing answer shows the same dash placeholder the other fields use.
      emptyListPlaceHolder.setText("---------");
      emptyListPlaceHolder.setVisibility(View.VISIBLE);
    }
    parentLayout.addView(view);

  }

  private void addImageField(LinearLayout parentLayout, String key) {
    View imageFieldLayout = View.inflate(this, R.layout.tab_form_image_show, null);

    ImageView thumbImageView = (ImageView) imageFieldLayout.findViewById(R.id.image_view_thumb_image);
    ProgressBar progressBar = (ProgressBar) imageFieldLayout.findViewById(R.id.progress_bar);
    // The answer text is the image URL; with no answer it is the dash placeholder string.
    String publicUrl = getAnswerText(key);
    loadImage(publicUrl, thumbImageView, progressBar);
    // Both loaders target the same ImageView and progress bar.
    ImageLoader.display(publicUrl, thumbImageView, progressBar, this, true);
    imageFieldLayout.setLayoutParams(itemLayoutParams);
    parentLayout.addView(imageFieldLayout);


  }

  /**
   * An "array" property holds a list whose entries are either GroupMembersIdentifierPojo objects
   * or plain maps with a "name" entry; any other type holds one such map. Example: [{name: "A"},
   * {name: "B"}] lists A then B.
   */
  private void addGroupMemberField(LinearLayout parentLayout, String key, ModelSchemaProperty modelSchemaProperty) {
    View fieldView = View.inflate(this, R.layout.tab_form_multiselect, null);

    if (formAnswer.getAnswer().get(key) != null) {
      ArrayList<String> usernames = new ArrayList<>();
      if (modelSchemaProperty.getType().equals("array")) {

        ArrayList<Object> groupMembersIdentifierPojos = (ArrayList<Object>) formAnswer.getAnswer().get(key);
        if (groupMembersIdentifierPojos != null && groupMembersIdentifierPojos.size() > 0) {
          for (int i = 0; i < groupMembersIdentifierPojos.size(); i++) {

            // Entries of any other class are skipped, so the list can be shorter than the answer.
            if (groupMembersIdentifierPojos.get(i) instanceof GroupMembersIdentifierPojo) {
              usernames.add(((GroupMembersIdentifierPojo) groupMembersIdentifierPojos.get(i)).getName());
            } else if (groupMembersIdentifierPojos.get(i) instanceof HashMap) {
              usernames.add(((HashMap) groupMembersIdentifierPojos.get(i)).get("name").toString());
            }
          }
        }
      } else {
        HashMap hashMap = (HashMap) formAnswer.getAnswer().get(key);
        String name = (String) hashMap.get("name");
        usernames.add(name);
      }
      fieldView.setLayoutParams(itemLayoutParams);
      ListView listView = (ListView) fieldView.findViewById(R.id.multiSelectListView);

      listView.setAdapter(new StringListAdapter(usernames, this, listView));
      // Sizes the list to its rows so every member name is shown.
      ToastUtils.setListViewHeightToChildren(listView, true);
    } else {
      TextView placeHolder = (TextView) fieldView.findViewById(R.id.emptyListPlaceHolder);
      placeHolder.setText("---------");
      placeHolder.setVisibility(View.VISIBLE);

    }

    parentLayout.addView(fieldView);
  }

  /**
   * The label text is set and then hidden, so the row shows only its title from the base view.
   */
  private void addLabelField(LinearLayout parentLayout, String key, ModelSchemaProperty property) {
    View fieldView = View.inflate(this, R.layout.tab_form_label, null);
    TextView labelTxtView = (TextView) fieldView.findViewById(R.id.labelTxt);
    labelTxtView.setText(property.getLocalisedTitle());
    labelTxtView.setVisibility(View.GONE);

    fieldView.setLayoutParams(itemLayoutParams);

    parentLayout.addView(fieldView);
  }

  /**
   * The answer must be a map with "amount", "userId" and "paid" entries; any other value leaves an
   * empty, unwired payment view. Paid entries show the amount disabled with no buttons; unpaid
   * ones offer a ledger button to super admins and cash and online buttons to others.
   */
  private void addPaymentField(LinearLayout parentLayout, String key, ModelSchemaProperty modelSchemaProperty) {
    View fieldView = View.inflate(this, R.layout.tab_form_payment_show, null);
    final EditText editTxt = (EditText) fieldView.findViewById(R.id.billAmtEditTxt);
    // A one-element array lets the text watcher, the click listeners and TermsDialogClickListener
    // share the latest typed amount.
    final String[] amountHolder = new String[1];
    // The watcher is added before setText below, so the holder already has the stored amount when
    // the user types nothing.
    editTxt.addTextChangedListener(new TextWatcher() {
      public void afterTextChanged(final Editable s) {
        amountHolder[0] = s.toString();
      }

      public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
      }

      public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
      }
    });

    TextView mTextViewBillAmt = (TextView) fieldView.findViewById(R.id.billAmtTxt);
    mTextViewBillAmt.setText(ChatTextFormatter.getCurrencySymbol());

    final Button payCashButton = (Button) fieldView.findViewById(R.id.form_payment_btn_pay_cash);
    final LinearLayout payButtonsLayout = (LinearLayout) fieldView.findViewById(R.id.tab_form_payment_layout_pay_buttons);
    final Button payOnlineButton = (Button) fieldView.findViewById(R.id.form_payment_btn_pay_online);


    if (formAnswer.getAnswer().get(key) != null && formAnswer.getAnswer().get(key) instanceof LinkedHashMap) {
      LinkedHashMap<String, Object> paymentInfo = (LinkedHashMap<String, Object>) formAnswer.getAnswer().get(key);
      // Concatenation turns a missing amount into "null" and 100.0 into "100.0".
      String ansStr = "" + paymentInfo.get("amount");
      final String userId = (String) paymentInfo.get("userId");

      editTxt.setText(ansStr);
      if ((Boolean) paymentInfo.get("paid")) {
        editTxt.setEnabled(false);
        payButtonsLayout.setVisibility(View.GONE);
      } else {
        LinearLayout.LayoutParams fullWidthParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // With the online button hidden, the cash button takes this weight to fill the row.
        fullWidthParams.weight = 2;
        if (groupMember.isSuperAdmin()) {
          payCashButton.setText(R.string.add_to_ledger);
          payCashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              submitLedgerPayment(amountHolder[0], editTxt, payCashButton, key, userId);
            }
          });
          payCashButton.setLayoutParams(fullWidthParams);
          payOnlineButton.setVisibility(View.GONE);

        } else {
          payCashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              startCashPayment(amountHolder[0], editTxt, key);
            }
          });

          // The online button opens the terms dialog first; payment starts only from its pay
          // button.
          payOnlineButton.setOnClickListener(new TermsDialogClickListener(this, amountHolder, key));
        }
        editTxt.setEnabled(true);
        editTxt.setHint("");

      }

    }

    parentLayout.addView(fieldView);
  }

  /**
   * The amount comes from the field's current text, together with the payee's userId from the
   * answer. On success the field is disabled, the button hidden, the entry marked paid and saved,
   * and the form re-rendered from the stored answer.
   */
  private void submitLedgerPayment(String amountPayable, final EditText editTxt, final Button payCashButton, final String key, final String userId) {
    LedgerApi ledgerApi = ApiClient.getRetrofit().create(LedgerApi.class);
    HashMap<String, Object> ledgerRequest = buildPaymentParams(editTxt.getText().toString());
    ledgerRequest.put("userId", userId);
    Call<SPResult> call = ledgerApi.createLedgerEntry(ledgerRequest);

    ApiClient.enqueueWithProgress(call, getString(R.string.processing), new ResponseCallback() {
      @Override
      public void execute(final SPResult spResult) {
        ToastUtils.showLongToast(getString(R.string.entry_submitted_successfully));

        editTxt.setEnabled(false);
        payCashButton.setVisibility(View.GONE);

        // The map is changed in place and put back, so the saved answer carries paid = true.
        LinkedHashMap<String, Object> paymentInfo = (LinkedHashMap<String, Object>) formAnswer.getAnswer().get(key);
        paymentInfo.put("paid", true);
        formAnswer.addAnswer(key, paymentInfo);
        try {
          repositoryHolder.getModelFormAnswerRepository().getDao().update(formAnswer);
          formContainer.removeAllViews();
          renderForm();
        } catch (SQLException e) {
          e.printStackTrace();
        } catch (IOException e) {
          e.printStackTrace();
        }

      }
    });

  }

  /**
   * Builds a titled row like renderForm's, with the value in a label view whose line is hidden; a
   * null value shows as empty text.
   */
  private void addStatusField(String status, String name) {
    View baseView = View.inflate(this, R.layout.tab_form_show_base, null);

    LinearLayout parentLayout = (LinearLayout) baseView.findViewById(R.id.fieldShowLayout);
    View fieldView = View.inflate(this, R.layout.tab_form_label, null);
    TextView labelTxtView = (TextView) fieldView.findViewById(R.id.labelTxt);
    View lineView = fieldView.findViewById(R.id.lineView);
    lineView.setVisibility(View.GONE);
    labelTxtView.setText(status);
    fieldView.setLayoutParams(itemLayoutParams);

    TextView fieldTxtView = (TextView) baseView.findViewById(R.id.fieldNameTxt);
    fieldTxtView.setText(name);
    parentLayout.addView(fieldView);
    formContainer.addView(baseView);
  }

  /** The typed amount, or null, after a toast, when it is no number. */
  private static Double typedAmount(String txnAmount) {
    try {
      // parseDouble trims surrounding whitespace, so " 12.5 " gives 12.5, while "" or "abc" fall
      // to the catch.
      return Double.parseDouble(txnAmount);
    } catch (NumberFormatException e) {
      ToastUtils.showLongToast("Please enter a valid amount");
      return null;
    }
  }

  /**
   * Nothing is sent when the amount does not parse; on a successful response the entry is marked
   * paid through markPaymentPaid.
   */
  private void startCashPayment(final String txnAmount, final EditText editTxt, final String key) {

    final PaymentEntry paymentEntry = new PaymentEntry();
    paymentEntry.setGroupId(form.getGroupId());
    Double amount = typedAmount(txnAmount);
    if (amount == null) {
      return;
    }
    paymentEntry.setAmount(amount);
    paymentEntry.setMode("CASH");
    paymentEntry.setCurrency(ChatTextFormatter.getCurrencySymbol());
    paymentEntry.setCurrency(ChatTextFormatter.getCurrencySymbol());
    // cash is paid at once: no gateway completes it, and the statement lists no INITIALIZED payment
    paymentEntry.setStatus("SUCCESS");
    PaymentRequest paymentRequest = ApiClient.getRetrofit().create(PaymentRequest.class);
    Call<SPResult> payReq = paymentRequest.createPayment(paymentEntry);

    ApiClient.enqueueWithProgress(payReq, "Processing", new ResponseCallback() {
      @Override
      public void execute(final SPResult spResult) {
        markPaymentPaid(editTxt, key);
      }
    });

  }

  /**
   * Shared by the cash path and onActivityResult. The amount is stored as the EditText's text,
   * e.g. "250.0", and the answer is saved and re-rendered so the disabled field and hidden buttons
   * come from the paid flag.
   */
  private void markPaymentPaid(final EditText editTxt, final String key) {

    View fieldView = View.inflate(this, R.layout.tab_form_payment_show, null);
    LinearLayout payButtonLayout = (LinearLayout) fieldView.findViewById(R.id.tab_form_payment_layout_pay_buttons);
    payButtonLayout.setVisibility(View.GONE);
    editTxt.setEnabled(false);

    // The answer for the key must already be a map, which addPaymentField ensures before wiring
    // any button.
    LinkedHashMap<String, Object> paymentInfo = (LinkedHashMap<String, Object>) formAnswer.getAnswer().get(key);
    paymentInfo.put("paid", true);
    paymentInfo.put("amount", editTxt.getText().toString());
    formAnswer.addAnswer(key, paymentInfo);
    try {
      repositoryHolder.getModelFormAnswerRepository().getDao().update(formAnswer);
      // Clearing first matters because renderForm only appends, and would otherwise add a second
      // copy of every row.
      formContainer.removeAllViews();
      renderForm();
      // The success toast shows only after saving and re-rendering both succeeded.
      ToastUtils.showLongToast("Payment done successfully");
    } catch (SQLException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }

  }

  /**
   * A list answer on an "array" property is shown as it is; a single string, for either type,
   * becomes a one-item list, e.g. "red" gives [red].
   */
  private void addMultiSelectField(LinearLayout parentLayout, String key, ModelSchemaProperty modelSchemaProperty) {
    View fieldView = View.inflate(this, R.layout.tab_form_multiselect, null);

    if (formAnswer.getAnswer().get(key) != null) {
      ArrayList<String> multiSelectAnswers = new ArrayList<>();

      if (modelSchemaProperty.getType().equals("array")) {
        if (formAnswer.getAnswer().get(key) instanceof ArrayList) {
          multiSelectAnswers = (ArrayList<String>) formAnswer.getAnswer().get(key);
        } else {
          String Answer = (String) formAnswer.getAnswer().get(key);
          multiSelectAnswers.add(Answer);
        }
      } else {
        String Answer = (String) formAnswer.getAnswer().get(key);
        multiSelectAnswers.add(Answer);
      }
      fieldView.setLayoutParams(itemLayoutParams);
      ListView listView = (ListView) fieldView.findViewById(R.id.multiSelectListView);
      listView.setAdapter(new StringListAdapter(multiSelectAnswers, this, listView));
      // Sizes the list to its rows so every choice is visible.
      ToastUtils.setListViewHeightToChildren(listView, true);
    } else {
      TextView placeHolder = (TextView) fieldView.findViewById(R.id.emptyListPlaceHolder);
      placeHolder.setText("---------");
      placeHolder.setVisibility(View.VISIBLE);
    }
    parentLayout.addView(fieldView);

  }

  /**
   * The dash placeholder from getAnswerText means no answer, and then no helper button or special
   * format is set up.
   */
  public void addTextField(LinearLayout parentLayout, String key, String field) {
    View fieldView = View.inflate(this, R.layout.field_answer_show, null);

    TextView answerTxtView = (TextView) fieldView.findViewById(R.id.answerText);
    fieldView.invalidate();
    String answerText = getAnswerText(key);

    if (!answerText.equals("---------")) {
      if (field.equals("phone")) {
        ImageButton imageButton = (ImageButton) fieldView.findViewById(R.id.helperImageButton);
        imageButton.setImageResource(R.drawable.ic_phone_black_24dp);
        imageButton.setVisibility(View.VISIBLE);
        imageButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The number is read again at tap time from the answer map.
            ScreenNavigator.callPhone(ActivityShowAnswer.this, getAnswerText(key));
          }
        });
      }

      if (field.equals("email")) {
        ImageButton imageButton = (ImageButton) fieldView.findViewById(R.id.helperImageButton);
        imageButton.setVisibility(View.VISIBLE);
        imageButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");

            // EXTRA_EMAIL takes an array of addresses, here the single answer, and the chooser
            // lets the user pick the mail app.
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getAnswerText(key)});
            startActivity(Intent.createChooser(intent, "Send editTextEmail..."));
          }
        });
      }

      if (field.equals("network")) {
        // Uses the raw map text rather than getAnswerText, which would give "name : phone"; e.g. a
        // map printing as {ssid=x, band=y} shows "ssid=x, band=y".
        String data = formAnswer.getAnswer().get(key).toString().replace("}", "").replace("{", "");
        answerTxtView.setText(data);
        fieldView.setLayoutParams(itemLayoutParams);
        parentLayout.addView(fieldView);
        return;
      }

    }

    answerTxtView.setText(getAnswerText(key));
    fieldView.setLayoutParams(itemLayoutParams);
    parentLayout.addView(fieldView);
  }


  /**
   * A map answer shows as "name : phone", e.g. Ann and 123 give "Ann : 123", and a missing entry
   * prints as "null". Other values use toString, and a missing or empty answer gives the dash
   * placeholder.
   */
  public String getAnswerText(String key) {
    String answerText = null;

    if (formAnswer.getAnswer().get(key) != null) {
      if (formAnswer.getAnswer().get(key) instanceof LinkedHashMap) {
        LinkedHashMap<String, String> answerHashMap = (LinkedHashMap<String, String>) formAnswer.getAnswer().get(key);
        answerText = answerHashMap.get("name") + " : " + answerHashMap.get("phone");
      } else {
        if (!formAnswer.getAnswer().get(key).toString().equals(""))
          answerText = formAnswer.getAnswer().get(key).toString();
        else
          answerText = "---------";
      }
    }

    return answerText != null ? answerText : "---------";
  }

  public void addLocationField(LinearLayout parentLayout, String key, ModelSchemaProperty modelSchemaProperty) {
    View fieldView = View.inflate(this, R.layout.tab_location_field, null);

    TextView answerTxtView = (TextView) fieldView.findViewById(R.id.formAnswerTextView);
    // The key is shown first and stays if there is no maps app to switch to the address.
    answerTxtView.setText(key);

    ImageView formAnswerImageView = (ImageView) fieldView.findViewById(R.id.formAnswerImageView);
    ProgressBar progressBar = (ProgressBar) fieldView.findViewById(R.id.formAnswerImageViewProgressBar);

    fieldView.setLayoutParams(itemLayoutParams);
    LinkedHashMap<String, Object> locationHash = (LinkedHashMap<String, Object>) formAnswer.getAnswer().get(key);
    if (locationHash != null) {
      Double lon, lat;
      // The pair is stored longitude first, either as a list or a double array; e.g. [77.5, 12.9]
      // gives lon 77.5 and lat 12.9.
      if (locationHash.get("lonlat") instanceof ArrayList) {
        lon = (Double) ((ArrayList) locationHash.get("lonlat")).get(0);
        lat = (Double) ((ArrayList) locationHash.get("lonlat")).get(1);
      } else {
        lon = ((double[]) locationHash.get("lonlat"))[0];
        lat = ((double[]) locationHash.get("lonlat"))[1];
      }

      // The static map is centred on and marked at latitude then longitude, at zoom 16 and
      // 300x200.
      String staticMapUrl = "https://maps.googleapis.com/maps/api/staticmap?center="
              + lat
              + "," + lon
              + "&zoom=16&size=300x200&markers="
              + "size:mid%7Ccolor:red%7Clabel:S%7C"
              + lat +
              "," + lon +

              "&key=" +
              getString(R.string.google_maps_key);


      ImageLoader.display(staticMapUrl, formAnswerImageView, progressBar, this, false);
      String addressStr = ((String) locationHash.get("address"));

      if (addressStr == null) {
        // Without a stored address the coordinates are shown, e.g. "12.9 , 77.5".
        addressStr = lat + " " + ", " + lon;
      }


      // The address is shown in brackets as a label for the point.
      String locationUri = "http://maps.google.com/maps?q=loc:" + lat + "," + lon + " (" + addressStr + ")";

      // The address text and the tap that opens the maps app are set only when that app is found.
      if (isMapsInstalled()) {
        answerTxtView.setText(addressStr);
        fieldView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse(locationUri));
            intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
            startActivity(intent);
          }
        });
      }


    } else {
      answerTxtView.setText("---------");
    }


    parentLayout.addView(fieldView);

  }

  public boolean isMapsInstalled() {
    try {
      // getApplicationInfo throws NameNotFoundException when the package is absent, which gives
      // false.
      getPackageManager().getApplicationInfo("com.google.android.apps.maps", 0);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

    /**
     * Payment request body: the amount as typed text, the group and chat ids, and a fresh random
     * UUID as "hash" on every call. group must already be loaded.
     */
    HashMap<String, Object> buildPaymentParams(String amount) {

        HashMap<String, Object> paymentRequest = new HashMap<>();

        paymentRequest.put("groupId", group.getGroupId().toString());
        paymentRequest.put("amount", amount);
        paymentRequest.put("chatId", receivedChatId);
        paymentRequest.put("hash", UUID.randomUUID().toString());

        return paymentRequest;
    }

    /**
     * Started from PayConfirmListener. Nothing is sent when the amount does not parse; otherwise
     * an ONLINE, INITIALIZED entry is created and the server's reply goes to handlePaymentEntry.
     */
    final void startOnlinePayment(final String txnAmount, final String key) {

        final PaymentEntry paymentEntry = new PaymentEntry();
        paymentEntry.setGroupId(form.getGroupId());
        Double amount = typedAmount(txnAmount);
        if (amount == null) {
            return;
        }
        paymentEntry.setAmount(amount);
        paymentEntry.setMode("ONLINE");
        paymentEntry.setStatus("INITIALIZED");
        paymentEntry.setPgName("PAYU");
        // The key is parked in this activity's own intent because the response callback does not
        // get it; handlePaymentEntry reads it back from there.
        getIntent().putExtra("FORM_ANSWER_KEY", key);
        paymentEntry.setCurrency(ChatTextFormatter.getCurrencySymbol());
        PaymentRequest paymentRequest = ApiClient.getRetrofit().create(PaymentRequest.class);
        Call<SPResult> payReq = paymentRequest.createPayment(paymentEntry);

        ApiClient.enqueueWithProgress(payReq, "Processing", new ResponseCallback() {
            @Override
            public void execute(final SPResult spResult) {
                PaymentEntry paymentEntry = objectMapper.convertValue(spResult.getResponse(), PaymentEntry.class);
                handlePaymentEntry(paymentEntry);
            }
        });

    }

    /**
     * Serialises the form and the returned entry as JSON extras; if either fails, no payment
     * screen is opened.
     */
    private void handlePaymentEntry(PaymentEntry paymentEntry) {
        // the started payment goes to the gateway screen, which answers request 11 (onActivityResult)
        Intent intent = new Intent(this, PaymentActivity.class);
        try {
            intent.putExtra("modelForm", objectMapper.writeValueAsString(form));
            intent.putExtra("paymentEntry", objectMapper.writeValueAsString(paymentEntry));
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        intent.putExtra("FORM_ANSWER_KEY", getIntent().getStringExtra("FORM_ANSWER_KEY"));
        // Only the first portal's merchantId and name are passed; with no portals these extras are
        // left out.
        if (group.getPaymentPortals() != null && group.getPaymentPortals().length > 0) {
            intent.putExtra("bundlePaymentPortalMerchantId", group.getPaymentPortals()[0].get("merchantId"));
            intent.putExtra("bundlePaymentPortalName", group.getPaymentPortals()[0].get("name"));
        }
        // Request code 11 is the one onActivityResult checks.
        startActivityForResult(intent, 11);
    }

    /**
     * Loads the URL with Universal Image Loader: the progress bar shows while loading, a loaded
     * bitmap replaces it, and a failure shows the no-image drawable; cancellation changes nothing.
     */
    public void loadImage(String publicUrl, final ImageView imageView, final ProgressBar progressBar) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(publicUrl, imageView, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                progressBar.setVisibility(View.VISIBLE);

            }

            @Override
            public void onLoadingComplete(final String imageUri, View view, Bitmap loadedImage) {
                progressBar.setVisibility(View.GONE);
                imageView.setImageBitmap(loadedImage);

                // The full-view click is attached here, after a successful load.
                imageView.setOnClickListener(new ImageClickListener(imageUri, ActivityShowAnswer.this));
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                imageView.setImageResource(R.drawable.no_image);
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

}
