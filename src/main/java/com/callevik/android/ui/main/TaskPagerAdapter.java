/*
 * Supplies the five tabs of the task-creation screen: template, assignees, scheduling, basic
 * details and advanced settings. getItem creates each tab's fragment the first time its position
 * is asked for and caches it in a public field, so the activity can reach the fragments later.
 * getPageTitle asks the activity, and the cached details fragment, whether each step holds data,
 * and getTabView puts a check-mark image in front of the titles of filled steps. The basic-details
 * tab is driven by a schema built in code and stored in the ApplicationFile schema store. The
 * static toFormSchema rewrites a template schema into a form holding a single array section.
 */
package com.callevik.android.ui.main;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.png.android.R;
import com.callevik.android.AccessMatrix;
import com.callevik.android.ApplicationFile;
import com.callevik.android.CreateTaskActivity;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.form.fields.parentfield.TaskDetailsFieldFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskPagerAdapter extends FragmentPagerAdapter {
  /**
   * These public fields stay null until getItem first builds that tab, so callers must null-check
   * them; getPageTitle reads basicDetailsFragment and reports tab 3 as unfilled until it exists.
   */
  public TaskAssigneeFragment assigneeFragment;
  public TaskTemplateParentFragment templateFragment;
  public TaskAdvanceSettingFragment advanceSettingFragment;
  public TaskScheduleFragment scheduleFragment;
  public TaskDetailsFieldFragment basicDetailsFragment;


  private final CreateTaskActivity activity;

  public TaskPagerAdapter(CreateTaskActivity activity, FragmentManager fm) {
    super(fm);
    this.activity = activity;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    Drawable drawable = activity.getResources().getDrawable(R.drawable.ic_comment_sent_tick);

    // Each tab has its own filled rule: tab 0 needs a form id, tab 1 needs a role or an assignee,
    // tab 2 needs both a start and an end time, tab 3 needs both the detail and name answers, and
    // tab 4 always counts as filled.
    if (position==0){
      if(activity.getFormId()!=null){
        return getTabView(position,true);
      } else return getTabView(position,false);
    }else if (position==1){
      if(activity.getRole()!=null || activity.getAssigneeId()!=null ){
        return getTabView(position,true);
      } else return getTabView(position,false);
    }else if (position==2){
      if(activity.getStartTime()!=null && activity.getEndTime()!=null){
        return getTabView(position,true);
      } else return getTabView(position,false);
    }else if (position==3){
      if(basicDetailsFragment!=null && basicDetailsFragment.getDetailAnswer()!=null && basicDetailsFragment.getNameAnswer()!=null){
        return getTabView(position,true);
      } else return getTabView(position,false);
    }else if(position==4){
      return getTabView(position,true);
    } else {
      // Positions outside 0–4 get an empty title.
      return "";
    }
  }

  @Override
  public Fragment getItem(int position) {
    if (position == 0) {
      // Lazy creation means repeated getItem calls for one position return the same cached
      // instance rather than a new fragment.
      if(templateFragment==null){
        templateFragment= new TaskTemplateParentFragment();
      }

      return templateFragment;
    }else if (position == 1) {

      if(assigneeFragment==null){

        // getGroupId() must be non-null when tabs 1, 2 or 4 are first created, since its
        // toString() becomes the argument.
        assigneeFragment=TaskAssigneeFragment.newInstance(activity.getGroupId().toString());
      }
      return assigneeFragment;
    }else if (position == 2) {

      if(scheduleFragment==null){

        scheduleFragment=TaskScheduleFragment.newInstance(activity.getGroupId().toString());
      }
      return scheduleFragment;
    }else if (position == 3) {

      // The fragment's Bundle carries only the schema's composite key string, while the schema
      // object itself is put into the ApplicationFile store under
      // SubmitFormActivity.getFieldKey(schema). Both happen here, before the fragment is returned.
      if (basicDetailsFragment == null) {
        basicDetailsFragment = TaskDetailsFieldFragment.newInstance();
        Bundle args = new Bundle();
        ModelSchemaProperty schema = createBasicDetailsSchema();
        basicDetailsFragment.setRenderMode("read_only");
        args.putString("modelSchemaPropertyFieldCompositeKey", schema.getFieldCompositeKey());
        ApplicationFile.getInstance().putSchemaProperty(SubmitFormActivity.getFieldKey(schema), schema);

        args.putString("renderMode", "editable");

        basicDetailsFragment.setArguments(args);
      }
      return basicDetailsFragment;
    }else if(position==4){

      if(advanceSettingFragment==null){

        advanceSettingFragment=TaskAdvanceSettingFragment.newInstance(activity.getGroupId().toString());
      }
      return advanceSettingFragment;
    }else {
      // Positions outside 0–4 yield a fresh, uncached schedule fragment.
      return new TaskScheduleFragment();
    }
  }

  @Override
  public int getCount() {
    // Five tabs, matching positions 0–4 handled in getItem and getPageTitle.
    return 5;
  }

  /**
   * For a filled step the title gets two leading spaces, and an ImageSpan over index 0 to 1 draws
   * the icon in place of the first space, leaving the second space as a gap before the text. For
   * an unfilled step the title is returned plain.
   */
  public CharSequence getTabView(int position, boolean isFilled){
   // ImageSpan sizes itself from the drawable's bounds, so each setBounds(0,0,32,32) call below
   // gives the icon its 32-pixel square size.
   Drawable drawable= activity.getResources().getDrawable(R.drawable.ic_checkmark_circle);

    if(position==0){


      Spannable sb=null;
       if(isFilled){
         sb = new SpannableString("  "+activity.getString(R.string.choose_template));
         drawable.setBounds( 0,0,32,32 );
         ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
         sb.setSpan( span,0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE );
       }else {
         sb = new SpannableString(activity.getString(R.string.choose_template));
       }

      return sb;
    }else if(position==1){

      if(isFilled){
        Spannable sb = new SpannableString("  "+activity.getString(R.string.assignees));
        drawable.setBounds( 0,0,32,32 );
        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        sb.setSpan( span,0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE );
        return sb;
      }else {
        Spannable sb = new SpannableString(activity.getString(R.string.assignees));
        return sb;
      }

    }else if(position==2){

      if(isFilled){
        Spannable sb = new SpannableString("  "+activity.getString(R.string.scheduling_details));
        drawable.setBounds( 0,0,32,32 );
        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        sb.setSpan( span,0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE );

        return sb;
      }else {
        Spannable sb = new SpannableString(activity.getString(R.string.scheduling_details));

        return sb;
      }

    }else if(position==3){

      if(isFilled){
        Spannable sb = new SpannableString("  "+activity.getString(R.string.basic_details));
        drawable.setBounds( 0,0,32,32 );
        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        sb.setSpan( span,0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE );
        return sb;
      }else {
        Spannable sb = new SpannableString(activity.getString(R.string.basic_details));
        return sb;
      }
    }else if(position==4){

      // Advanced settings ignore isFilled and always carry the check mark.
      Spannable sb = new SpannableString("  "+activity.getString(R.string.advance_setting));
      drawable.setBounds( 0,0,32,32 );
      ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
      sb.setSpan( span,0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE );
      return sb;

    }
    else {
      return "";
    }


  }



  /**
   * Wraps the given properties and order into an object schema marked as a section;
   * createArraySchema uses it as the item template of an array.
   */
  private static ModelSchemaProperty createSectionSchema(String title, Map<String, ModelSchemaProperty> properties, List<String> order) {
    ModelSchemaProperty schema = new ModelSchemaProperty();
    schema.setTitle(title);
    schema.setType("object");
    schema.setProperties(properties);
    schema.setOrder(order);
    schema.setDescription("section");
    return schema;
  }

  /**
   * Builds the basic-details form with four properties keyed "0" to "3", shown in the order of the
   * matching order list. Created-by is read-only and pre-answered with the logged-in user's UUID,
   * name and description are plain text fields, and creation time is read-only.
   */
  private ModelSchemaProperty createBasicDetailsSchema() {
    ModelSchemaProperty schema = new ModelSchemaProperty();
    schema.setDescription("form");
    schema.setTitle("Basic Details");
    schema.setType("object");
    schema.setFieldCompositeKey("getTaskDetailsSchema");
    // Each key in this order list must match a key in the properties map below for that field to
    // be laid out.
    List<String> order = new ArrayList<>();
    order.add("0");
    order.add("1");
    order.add("2");
    order.add("3");
    Map<String, ModelSchemaProperty> properties = new HashMap<>();
    ModelSchemaProperty createdBy = createTextFieldSchema(activity.getString(R.string.created_by));
    AccessMatrix createdByAccessMatrix = new AccessMatrix();
    createdByAccessMatrix.setReadOnly(true);
    createdByAccessMatrix.setAnswer(ApplicationFile.getInstance().sessionManager.getLoggedInUserUuid());
    createdBy.setAccessMatrix(createdByAccessMatrix);
    properties.put("0", createdBy);
    properties.put("1", createTextFieldSchema(activity.getString(R.string.task_name)));
    properties.put("2", createTextFieldSchema(activity.getString(R.string.task_description)));
    ModelSchemaProperty createdAt = createTimestampSchema(activity.getString(R.string.task_creation_time));
    AccessMatrix creadtedAtAccessMatrix = new AccessMatrix();
    creadtedAtAccessMatrix.setReadOnly(true);
    // The creation time is captured when this schema is built, which is when tab 3 is first
    // created.
    creadtedAtAccessMatrix.setAnswer(System.currentTimeMillis());
    createdAt.setAccessMatrix(creadtedAtAccessMatrix);
    properties.put("3", createdAt);
    schema.setOrder(order);
    schema.setProperties(properties);
    return schema;
  }

  /**
   * Text input schema: type "string", description "textfield".
   */
  private ModelSchemaProperty createTextFieldSchema(String title) {
    ModelSchemaProperty firstNameSchema = new ModelSchemaProperty();
    firstNameSchema.setTitle(title);
    firstNameSchema.setType("string");
    firstNameSchema.setDescription("textfield");
    return firstNameSchema;
  }
  /**
   * Timestamp schema: type "number", time unit "MINUTE", description "timestamp".
   */
  private ModelSchemaProperty createTimestampSchema(String title) {
    ModelSchemaProperty firstNameSchema = new ModelSchemaProperty();
    firstNameSchema.setTitle(title);
    firstNameSchema.setType("number");
    firstNameSchema.setTimeUnit("MINUTE");
    firstNameSchema.setDescription("timestamp");
    return firstNameSchema;
  }

  // Strips the plan/name keys and wraps the remaining fields into a single array section.
  public static ModelSchemaProperty toFormSchema(ModelSchemaProperty schema) {

    // Removal works on the schema's own order list, so the caller's schema changes too, and each
    // key loses only its first occurrence. Example: ["$tname","a","$plan_start","b"] becomes
    // ["a","b"].
    if (schema.getOrder().contains("$plan_start")) {
      int tetPrinterIdIndex = schema.getOrder().indexOf("$plan_start");
      schema.getOrder().remove(tetPrinterIdIndex);
    }
    if (schema.getOrder().contains("$plan_end")) {
      int tetPrinterIdIndex = schema.getOrder().indexOf("$plan_end");
      schema.getOrder().remove(tetPrinterIdIndex);
    }
    if (schema.getOrder().contains("$tname")) {
      int tetPrinterTypeIndex = schema.getOrder().indexOf("$tname");
      schema.getOrder().remove(tetPrinterTypeIndex);
    }


    // The remaining properties and order move into the array's item section, and the master-data
    // metadata is copied onto the array schema.
    ModelSchemaProperty arraySchema = createArraySchema(schema.getLocalisedTitle(), schema.getProperties(), schema.getOrder());
    arraySchema.setMasterId(schema.getMasterId());
    arraySchema.setLastMasterDataSyncTimeStamp(schema.getLastMasterDataSyncTimeStamp());
    arraySchema.setPreviousMasterApiCompleteDataReceived(schema.isPreviousMasterApiCompleteDataReceived());
    arraySchema.setSearchableKeys(schema.getSearchableKeys());
    AccessMatrix arraySchemaAccessMatrix = new AccessMatrix();
    // The array starts with one empty answer map, which is one blank row.
    List<Map<String, Object>> answer = new ArrayList<>();
    Map<String, Object> ans = new HashMap<>();
    answer.add(ans);
    arraySchemaAccessMatrix.setAnswer(answer);
    arraySchema.setAccessMatrix(arraySchemaAccessMatrix);

    Map<String, ModelSchemaProperty> properties = new HashMap<>();
    properties.put("0", arraySchema);
    List<String> order = new ArrayList<>();
    order.add("0");
    // The input schema is reused as the returned form: its properties are replaced by the single
    // array under key "0". Its masterId is cleared only after being copied to the array schema
    // above.
    schema.setProperties(properties);
    schema.setDescription("form");
    schema.setOrder(order);
    schema.setMasterId(null);
    return schema;
  }

  /**
   * Produces an array schema whose items are a section carrying the same title, properties and
   * order.
   */
  private static ModelSchemaProperty createArraySchema(String title, Map<String, ModelSchemaProperty> properties, List<String> order) {
    ModelSchemaProperty arraySchema = new ModelSchemaProperty();
    arraySchema.setTitle(title);
    arraySchema.setType("array");
    arraySchema.setDescription("section");
    arraySchema.setItems(createSectionSchema(title, properties, order));
    return arraySchema;
  }



}
