/*
 * Builds or edits a form schema on screen and posts it to the form API. A drawer lists 22 field
 * types, and tapping one adds a field view under currentFields. The Create button validates the
 * schema tree in formProperty and sends it as a map, with the group id and name. validateForm
 * walks the schema recursively and finds each field's view in the root CommonFields view by using
 * the field's key as its tag. It temporarily repoints rootFields at each section's view and shares
 * the formValid flag across recursive calls, so each run must start with formValid reset to true.
 * When a form arrives in the intent, its schema is copied into formProperty, and its views are
 * rebuilt by addFieldsFromSchema when the screen is created.
 */
package com.callevik.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.png.android.R;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.Fields.CommonFields;
import com.callevik.android.Fields.RecyclerItemTouchListener;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.adapters.SchemaPropertyAdapter;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.FormApi;
import com.callevik.android.api.ResponseCallback;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.types.ScreenNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class ActivityCreateForm extends BaseActivity {

    /**
     * Request body for createForm, filled only on a valid Create click with the keys groupId, name
     * and schema.
     */
    public HashMap<String, Object> formData;
    RecyclerView recyclerView;
    RelativeLayout fieldHeading;
    /**
     * View for the form's top level, but validateForm reassigns it to a section's view while it
     * checks that section and then restores it, so it only means the root between validation
     * calls.
     */
    CommonFields rootFields;
    public ModelForm form;
    Button createButton;
    public  DrawerLayout drawerLayout ;
    /**
     * Static, so every instance of this activity shares it; onCreate reassigns it to the newest
     * layout's scroll view.
     */
    public static ScrollView scrollView;
    ImageButton navigationButton;
    /**
     * Root of the schema tree that is validated and sent, with nested properties for each field
     * and section.
     */
    public ModelSchemaProperty formProperty ;
    /**
     * Entries here and in fieldIcons are matched by index: the adapter shows them side by side,
     * and a drawer click at a given position adds fieldTypes.get(position). Adding a type means
     * adding its icon at the same index.
     */
    private ArrayList<ModelSchemaProperty> fieldTypes = new ArrayList<>();
    private ArrayList<Integer> fieldIcons = new ArrayList<>();
    /**
     * Target that the next drawer tap adds a field to; it is reset to rootFields after each add.
     */
    public CommonFields currentFields;
    TextView warningMessage = null;
    /**
     * True closes the drawer after a field is added and false reopens it; onCheckBoxClicked sets
     * it to the opposite of the checkbox state.
     */
    boolean multiselect = true;
    /**
     * Sticky failure flag: validateForm only ever sets it to false, so a section failing deep in
     * the recursion stays visible to the callers above it.
     */
    boolean formValid = true;

    @Override
    protected void injectComponent(ActivityComponent injector) {
            injector.injectCreateForm(this);
    }

    /**
     * Fills the two parallel lists with 22 entries each. Several field types share a first
     * argument and differ only in the others: string_list appears as both Select and Multiselect,
     * and multimedia appears four times.
     */
    private void initFieldTypes(){

        fieldTypes.add(new ModelSchemaProperty("textfield", "string","Textbox"));
        fieldTypes.add(new ModelSchemaProperty("richtext", "string","RichTextBox"));
        fieldTypes.add(new ModelSchemaProperty("email", "string","Email"));
        fieldTypes.add(new ModelSchemaProperty("date", "string","Date"));
        fieldTypes.add(new ModelSchemaProperty("rating", "number","Rating"));
        fieldTypes.add(new ModelSchemaProperty("phone", "string","phone"));
        fieldTypes.add(new ModelSchemaProperty("qrcode", "string","QR code"));
        fieldTypes.add(new ModelSchemaProperty("barcode", "string","bar code"));
        fieldTypes.add(new ModelSchemaProperty("number", "string","Number"));
        fieldTypes.add(new ModelSchemaProperty("progress", "string","Progress"));
        fieldTypes.add(new ModelSchemaProperty("location", "string","Location"));
        fieldTypes.add(new ModelSchemaProperty("network", "string","Network"));
        fieldTypes.add(new ModelSchemaProperty("string_list", "string","Select"));
        fieldTypes.add(new ModelSchemaProperty("radio", "string","Radio"));
        fieldTypes.add(new ModelSchemaProperty("string_list", "array","Multiselect"));
        fieldTypes.add(new ModelSchemaProperty("label", "string","Label"));
        fieldTypes.add(new ModelSchemaProperty("group_member", "string","Group Member"));
        fieldTypes.add(new ModelSchemaProperty("section", "object","section"));
        fieldTypes.add(new ModelSchemaProperty("multimedia", "string","Audio"));
        fieldTypes.add(new ModelSchemaProperty("multimedia", "string","Video"));
        fieldTypes.add(new ModelSchemaProperty("multimedia", "string","Document"));
        fieldTypes.add(new ModelSchemaProperty("multimedia", "string","Image"));
        
        fieldIcons.add(R.drawable.textfield_icon);
        fieldIcons.add(R.drawable.textfield_icon);
        fieldIcons.add(R.drawable.email_icon);
        fieldIcons.add(R.drawable.date_icon);
        fieldIcons.add(R.drawable.rate_icon);
        fieldIcons.add(R.drawable.phone_icon1);
        fieldIcons.add(R.drawable.qr_icon);
        fieldIcons.add(R.drawable.barcode_icon);
        fieldIcons.add(R.drawable.number_icon);
        fieldIcons.add(R.drawable.progress_icon);
        fieldIcons.add(R.drawable.location_icon);
        fieldIcons.add(R.drawable.network_icon);
        fieldIcons.add(R.drawable.multi_icon);
        fieldIcons.add(R.drawable.radio_icon);
        fieldIcons.add(R.drawable.multiselect_icon);
        fieldIcons.add(R.drawable.label_icon);
        fieldIcons.add(R.drawable.groupmember_icon);
        fieldIcons.add(R.drawable.section_icon);
        fieldIcons.add(R.drawable.audio_icon);
        fieldIcons.add(R.drawable.video_icon);
        fieldIcons.add(R.drawable.document_icon);
        fieldIcons.add(R.drawable.image_icon);
    }

    /**
     * Not cancelable, so back presses and outside taps cannot dismiss it. Yes finishes the
     * activity and discards the unsaved schema, while No only closes the dialog.
     */
    private void showExitDialog(){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ActivityCreateForm.this);
        alertDialog.setCancelable(false);
        alertDialog.setMessage(R.string.do_you_want_to_exit_all_data_will_be_lost);
        alertDialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        alertDialog.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.create().show();
    }

    /**
     * Rebuilds the view tree for an existing schema, walking the keys in formProperty's order and
     * adding one CommonFields view per key to the parent's drag container. A section gets its own
     * CommonFields, and the method recurses into it so that its fields nest inside it. Each view
     * is tagged with its key, which is how validateForm later finds it.
     */
    public void addFieldsFromSchema(ModelSchemaProperty formProperty , CommonFields commonFields){

        for(String s : formProperty.getOrder()){
            // Assumes every key in the order list also exists in the properties map; a missing key
            // gives a null here.
            ModelSchemaProperty schemaProperty = formProperty.getProperties().get(s);

            if(!schemaProperty.getDescription().equals("section")) {
                // These flags go onto the shared property object itself, so formProperty, which
                // holds the same objects after putAll in onCreate, sees them too. Setting
                // validation to true lets an unedited existing field pass the isValidation check.
                schemaProperty.setFieldName(s);
                schemaProperty.setReadOnly(true);
                schemaProperty.setValidation(true);
                CommonFields  fields = new CommonFields(this,schemaProperty,commonFields);
                fields.setTag(schemaProperty.getFieldName());
                commonFields.fieldsContainer.addDragView(fields,fields.dragHandle);

                // set required if field is required
                if(formProperty.getRequired().contains(s))
                {
                    fields.requiredSwitch.setChecked(true);
                }
            }
            else
            {
                CommonFields  fields = new CommonFields(this,schemaProperty,commonFields);
                fields.setTag(s);
                commonFields.fieldsContainer.addDragView(fields,fields.dragHandle);
                ModelSchemaProperty child;
                // An object section holds its own order and properties; any other section keeps
                // them under items. For example, an array-typed section recurses into getItems().
                if(formProperty.getProperties().get(s).getType().equals("object")) {
                     child = formProperty.getProperties().get(s);
                } else {
                    child = formProperty.getProperties().get(s).getItems();
                }
                addFieldsFromSchema(child,fields);
            }
        }
    }

    /**
     * Returns true only when every level has at least one field, the root title is filled in and
     * each field passes its type checks. It first replaces a null order or required list with an
     * empty one, so later size checks and recursive calls do not meet null. On the first failure
     * it shows a warning on that field's view, scrolls to it and returns false at once.
     */
    public boolean validateForm(ModelSchemaProperty formProperty){
        if(formProperty.getOrder() == null){
            formProperty.setOrder(new ArrayList<>());
        }
        if(formProperty.getRequired() == null){
            formProperty.setRequired(new ArrayList<>());
        }

        // Only the root is checked for a title, since its description is form and sections carry
        // the description section.
        if(formProperty.getDescription() != null && formProperty.getDescription().equals("form") && rootFields.titleEditText.getText().toString().trim().length() == 0)
        {
            warningMessage = (TextView) rootFields.findViewById(R.id.warningmessage);
            warningMessage.setText(R.string.please_provide_field_title);
            warningMessage.setVisibility(View.VISIBLE);
            View view = rootFields.findViewById(R.id.warningmessage);
            scrollView.scrollTo(view.getScrollX(),view.getTop());
            formValid = false;
            return false;
        }
        if(formProperty.getOrder().size() > 0) {
            // Captured before the loop so that rootFields can be put back after each section's
            // recursive check.
            CommonFields parentFields = rootFields;
            for (String s : formProperty.getOrder()) {
                if(formProperty.getProperties().get(s).getDescription().equals("section"))
                {
                    // On reaching a section, rootFields is switched to that section's view so the
                    // tag lookups for that section's fields search inside it.
                    rootFields  = (CommonFields) rootFields.fieldsContainer.findViewWithTag(s);
                }

                if(!formProperty.getProperties().get(s).getDescription().equals("section")) {
                    // Falls back to the first warning view in the activity layout when the section
                    // view was not found by its tag.
                    if(rootFields != null)
                    warningMessage = (TextView) rootFields.fieldsContainer.findViewWithTag(s).findViewById(R.id.warningmessage);
                    else
                        warningMessage = (TextView) findViewById(R.id.warningmessage);
                    // A field whose validation flag is false counts as unfinished and is reported
                    // with the title prompt.
                    if(!formProperty.getProperties().get(s).isValidation()) {

                        warningMessage.setText(R.string.please_provide_field_title);
                        warningMessage.setVisibility(View.VISIBLE);
                        View fieldView = rootFields.fieldsContainer.findViewWithTag(s);
                        scrollView.scrollTo(fieldView.getScrollX(), fieldView.getTop());
                        formValid = false;
                        return false;

                    } else {

                        // Rating needs a maximum of at most 10; for example, a maximum of 12 is
                        // rejected and a maximum of 10 passes. These checks return without
                        // touching formValid.
                        if(formProperty.getProperties().get(s).getDescription().equals("rating")){
                            if(formProperty.getProperties().get(s).getMaximum() == null){
                                warningMessage.setText(R.string.please_provide_max_rating_for_rating_field);
                                warningMessage.setVisibility(View.VISIBLE);
                                View fieldView = rootFields.fieldsContainer.findViewWithTag(s);
                                scrollView.scrollTo(fieldView.getScrollX(), fieldView.getTop());
                                return false;
                            }
                            if(formProperty.getProperties().get(s).getMaximum().intValue() > 10){
                                warningMessage.setText(R.string.maximum_cannot_be_greater_than_ten);
                                warningMessage.setVisibility(View.VISIBLE);
                                View fieldView = rootFields.fieldsContainer.findViewWithTag(s);
                                scrollView.scrollTo(fieldView.getScrollX(), fieldView.getTop());
                                return false;
                            }
                        }
                        // Progress needs both bounds, with the maximum at least the minimum: a
                        // minimum of 5 with a maximum of 3 fails, and equal bounds pass.
                        if(formProperty.getProperties().get(s).getDescription().equals("progress")){
                            if(formProperty.getProperties().get(s).getMaximum() == null){
                                warningMessage.setText(R.string.please_provide_max_rating_for_rating_field);
                                warningMessage.setVisibility(View.VISIBLE);
                                View fieldView = rootFields.fieldsContainer.findViewWithTag(s);
                                scrollView.scrollTo(fieldView.getScrollX(), fieldView.getTop());
                                return false;
                            }
                            if(formProperty.getProperties().get(s).getMinimum() == null){
                                warningMessage.setText(R.string.please_provide_min_rating_for_progress_field);
                                warningMessage.setVisibility(View.VISIBLE);
                                View fieldView = rootFields.fieldsContainer.findViewWithTag(s);
                                scrollView.scrollTo(fieldView.getScrollX(), fieldView.getTop());
                                return false;
                            }
                            if(formProperty.getProperties().get(s).getMaximum().intValue() < formProperty.getProperties().get(s).getMinimum().intValue()){
                                warningMessage.setText(R.string.maximum_cannot_be_less_than_minimum);
                                warningMessage.setVisibility(View.VISIBLE);
                                View fieldView = rootFields.fieldsContainer.findViewWithTag(s);
                                scrollView.scrollTo(fieldView.getScrollX(), fieldView.getTop());
                                return false;
                            }
                        }
                        // Any string_list, Select or Multiselect alike, needs at least one
                        // localised option; the scroll here lands 500 pixels below the field's
                        // top.
                        if(formProperty.getProperties().get(s).getDescription().equals("string_list") && (formProperty.getProperties().get(s).getLocalisedEnumList() == null || formProperty.getProperties().get(s).getLocalisedEnumList().size() == 0)){
                            warningMessage.setText(R.string.please_provide_detail_for_this_field);
                            warningMessage.setVisibility(View.VISIBLE);
                            View fieldView = rootFields.fieldsContainer.findViewWithTag(s);
                            scrollView.scrollTo(fieldView.getScrollX(), fieldView.getTop()+500);
                            return false;
                        }
                        // Hides a warning left from an earlier failed attempt once the field
                        // passes.
                        warningMessage.setVisibility(View.GONE);
                    }
                }
                else
                {
                    ModelSchemaProperty child;
                    // For a non-object section the items become the checked child, with their type
                    // forced to object. The section's own order and properties are cleared, so the
                    // schema sent afterwards keeps its fields only under items.
                    if(formProperty.getProperties().get(s).getType().equals("object")) {
                        child = formProperty.getProperties().get(s);
                    } else {
                        formProperty.getProperties().get(s).getItems().setType("object");
                        child = formProperty.getProperties().get(s).getItems();
                        formProperty.getProperties().get(s).setOrder(null);
                        formProperty.getProperties().get(s).setProperties(null);
                    }
                    boolean childValid = validateForm(child);
                    // Restored whatever the outcome, so later keys at this level are looked up in
                    // this level's view again.
                    rootFields = parentFields;
                    if(!childValid) {
                        formValid = false;
                        return false;
                    }
                }
            }
        }else{
            // Also reached for a section with no fields, since the recursive call applies the same
            // rule to it.
            Toast.makeText(getApplicationContext(),R.string.no_filed_is_added,Toast.LENGTH_LONG).show();
            formValid =false;
            return false;
        }
        // Reaching here means no check in this call returned early; formValid is false if a
        // section checked in this pass failed.
        return formValid;
    }

    /**
     * Skipped while a section is the add target, so that adding into a section does not jump the
     * view to the bottom.
     */
    public void scrollToCreateButton(){
        if(!currentFields.getModelSchemaProperty().getDescription().equals("section")) {
            scrollView.smoothScrollTo(0,createButton.getBottom());
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default finish with the confirmation dialog.
        showExitDialog();
    }

    public void onCheckBoxClicked(View view) {
        // Checked ends with multiselect false, which keeps the drawer open after each add so that
        // several fields can be picked in a row.
        multiselect = ((CheckBox) view).isChecked();
        if(multiselect)
            multiselect = false;
        else
            multiselect  = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_form);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        // enable the back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.create_form);
        // The root property starts empty; in edit mode it is filled from the stored schema further
        // down.
        formProperty = new ModelSchemaProperty("form","object","form");
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerlayout);
        CheckBox checkBox = (CheckBox) findViewById(R.id.multiselect);
        navigationButton=(ImageButton)findViewById(R.id.navigationbutton);
        createButton = (Button) findViewById(R.id.createbutton);
        fieldHeading = (RelativeLayout)findViewById(R.id.fieldheading);
        // Null when creating a new form, which is how the screen tells creation from editing.
        form = (ModelForm) getIntent().getSerializableExtra("FORM");
        formData =new HashMap<>();
        // The form-level view is the root CommonFields, with its bottom controls hidden.
        rootFields = (CommonFields) findViewById(R.id.commonFieldForm);
        rootFields.findViewById(R.id.bottomLinearLayout).setVisibility(View.GONE);
        currentFields = rootFields;
        fieldHeading.setVisibility(View.GONE);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view1);
        initFieldTypes();
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        SchemaPropertyAdapter adapter = new SchemaPropertyAdapter(fieldTypes,fieldIcons, this);
        // Links the root view to formProperty before any field is added through it.
        rootFields.setModelSchemaProperty(formProperty);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(
                new RecyclerItemTouchListener(
                        getApplicationContext(),
                        recyclerView,
                        new RecyclerItemTouchListener.ItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // The position indexes fieldTypes directly, relying on the adapter
                                // showing that list in the same order.
                                currentFields.addField(position, fieldTypes.get(position) );
                                // Posted so that the scroll and the drawer change run on a later
                                // turn of the UI thread, after the add has been handled.
                                scrollView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        scrollToCreateButton();

                                        if(multiselect)
                                            drawerLayout.closeDrawer(Gravity.RIGHT);
                                        else
                                            drawerLayout.openDrawer(Gravity.RIGHT);
                                        // Resets the target, so the next tap adds to the form's
                                        // top level.
                                        currentFields = rootFields;
                                    }
                                });
                            }
                            @Override
                            public void onItemLongClick(View view, int position) {
                            }
                        }
                )
        );

        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Must be reset here, since validateForm only clears the flag and would otherwise
                // keep a failure from an earlier click.
                formValid = true;
                boolean result = validateForm(formProperty);
                if(result) {
                    // The group id must be a UUID string; UUID.fromString throws on any other
                    // format, before anything is sent.
                    String bundleModelGrp=ActivityCreateForm.this.getIntent().getExtras().getString("bundleModelGroup");
                    repositoryHolder.getPreferences().setGroupId(UUID.fromString(bundleModelGrp));
                    formProperty.setTitle(rootFields.titleEditText.getText().toString());
                    formData.put("groupId", bundleModelGrp);
                    // Type and description are set again on the root so the sent schema always
                    // marks itself as an object form.
                    formProperty.setType("object");
                    formProperty.setDescription("form");
                    formData.put("name", formProperty.getLocalisedTitle());
                    // Jackson turns the whole property tree into nested maps, so the request
                    // carries the schema as JSON objects and not as a string.
                    HashMap<String, Object> schemaMap = ApplicationFile.getInstance().getObjectMapper().convertValue(formProperty, HashMap.class);
                    formData.put("schema", schemaMap);
                    ApiClient.enqueueWithProgress(ApiClient.getRetrofit().create(FormApi.class)
                            .createForm(formData), "Form Created", new ResponseCallback() {
                        @Override
                        public void execute(SPResult data) {
                            // the creator gets no notice of the new form: it is stored here, as a downloaded form is
                            repositoryHolder.getModelFormRepository().save(ApplicationFile.getInstance().getObjectMapper().convertValue(data.getResponse(), ModelForm.class));
                            Toast.makeText(getApplicationContext(), R.string.done, Toast.LENGTH_LONG).show();
                            // Opens the associated list as a new task and finishes this screen, so
                            // back does not return to the editor.
                            new ScreenNavigator().openAssociatedListNewTaskAndFinish(getApplicationContext());
                        }
                    });

                }

            }
        });

        navigationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // hide the keyboard before opening the drawer
                View viewForKeyBoard = getCurrentFocus();
                // Hiding the keyboard needs a focused view's window token, so it is skipped when
                // nothing has focus.
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (viewForKeyBoard != null)
                    inputManager.hideSoftInputFromWindow(viewForKeyBoard.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                drawerLayout.openDrawer(Gravity.RIGHT);
            }

        });


        // In edit mode the title and button text change, and the stored schema is converted and
        // merged into formProperty. The root lists are then non-null before addAll and putAll run.
        if(form != null){
            getSupportActionBar().setTitle(R.string.edit_form);
            createButton.setText(R.string.update_caps);
            if(formProperty.getOrder() == null)
                formProperty.setOrder(new ArrayList<>());
            if(formProperty.getProperties() == null)
                formProperty.setProperties(new HashMap<>());
            if(formProperty.getRequired() == null)
                formProperty.setRequired(new ArrayList<>());
            ModelSchemaProperty schemaProperty = ApplicationFile
                    .getInstance()
                    .getObjectMapper()
                    .convertValue(form.getSchema(), ModelSchemaProperty.class);
            rootFields.titleEditText.setText(schemaProperty.getLocalisedTitle());
            formProperty.getRequired().addAll(schemaProperty.getRequired());
            formProperty.getOrder().addAll(schemaProperty.getOrder());
            // putAll copies references, so the property objects in formProperty are the same ones
            // addFieldsFromSchema marks read-only and valid.
            formProperty.getProperties().putAll(schemaProperty.getProperties());
            addFieldsFromSchema(schemaProperty, rootFields);

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow asks for confirmation, like the back button.
        switch (item.getItemId()) {
            case android.R.id.home:
                showExitDialog();
                break;
        }
        // Returns true for every item, so no menu selection reaches the default handling.
        return true;
    }
}
