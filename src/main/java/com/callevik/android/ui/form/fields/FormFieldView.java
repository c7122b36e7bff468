/*
 * Wraps one concrete form field, picked from the schema description, in a shared frame: title,
 * hint, mandatory marker, validation message, an option menu and array controls.
 * initializeFormFieldInEditMode inflates the layout and binds the views. It builds the popup menu,
 * creates the inner field with addInnerField, attaches it, and then sets backgrounds and icon
 * visibility; updateFormFieldInEditMode then fills in the title, hint and mandatory marker. Values
 * pass through setValue to the inner field, with a short highlight in review mode, and getValue
 * reads them back from that inner field. Access matrices, error states and read-only switches
 * change the same views, so initialization must run before any of those calls.
 */
package com.callevik.android.ui.form.fields;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import com.fueled.snippety.core.Snippety;
import com.png.android.R;
import com.callevik.android.AccessMatrix;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.Fragments.InputDialogFragment;
import com.callevik.android.RichTextFormField;
import com.callevik.android.api.AssigneeSelectListener;
import com.callevik.android.enums.FieldLayoutType;
import com.callevik.android.helpers.ChatTextFormatter;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.listeners.ConfirmBoxListener;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.Predicate;
import com.callevik.android.models.TitleDisplayConfiguration;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.form.fields.parentfield.ParentFieldFragment;
import com.callevik.android.utils.AppUtils.ObjectUtils;
import com.callevik.android.utils.forms.FormFieldViews;
import com.callevik.android.widgets.spans.CustomTypefaceSpan;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import org.liquidplayer.javascript.JSValue;

/**
 * Adds no view of its own beyond the inflated frame. Value, mode and comparison calls are
 * forwarded to innerField, and innerField is null whenever addInnerField found no matching type.
 */
public class FormFieldView extends FormField {

  /**
   * Only stored and returned here. It starts as an empty string, not null.
   */
  private String key = "";
  public TextView titleView;
  public ImageView optionIcon;
  public TextView arrayOptionView;
  public ImageView deleteIcon;
  public TextView hintView;
  public TextView mandatoryIcon;
  public TextView validationMessageView;
  public ConstraintLayout containerLayout;
  /**
   * Set only by addInnerField. It stays null for descriptions without a case and for "section",
   * which is why every use in this class checks it first.
   */
  public FormField innerField;
  /**
   * Zero means "not set": getFontColor then falls back to colorTextPrimary. A parsed color whose
   * int value is 0 is therefore treated as unset.
   */
  private int fontColor = 0;
  /**
   * Receives collapse and collapseAll requests for array rows. It may be null, and each call site
   * checks it.
   */
  private AccordionController listener;
  /**
   * Stored by setArrayChildCount and returned by getArrayChildCount; nothing else in this class
   * reads it.
   */
  private int arrayChildCount;
  /**
   * Created lazily by ensurePopupMenu. The MenuItem fields below are looked up from it, so they
   * stay null until ensurePopupMenu has run.
   */
  private PopupMenu popupMenu;
  private LinearLayout fieldContainer;
  private MenuItem copyItem;
  private MenuItem clearItem;
  private MenuItem editItem;
  private MenuItem evalItem;
  private MenuItem copyDataItem;
  private MenuItem deleteItem;

  /**
   * Only the listener is stored here. The views are not bound until initializeFormFieldInEditMode,
   * so view-touching setters must not be called before then.
   */
  public FormFieldView(
    ModelSchemaProperty modelSchemaProperty,
    Object value,
    String renderMode,
    final ParentFieldFragment parentFieldFragment,
    Context context,
    final AccordionController listener
  ) {
    super(
      modelSchemaProperty,
      value,
      renderMode,
      parentFieldFragment,
      context
    );

    this.listener = listener;
  }

  /**
   * Starts from the defaults Medium weight and Small size, and replaces each one with a non-empty
   * value from the title display configuration. For example, a configuration with only a font
   * color keeps Medium/Small and colors the title. The title is wrapped in a typeface span and a
   * color snippet. titleView must already be bound, because the text size is set on it directly.
   */
  private CharSequence buildTitle(String title) {
    String fontWeight = "Medium";
    String fontSize = "Small";

    if (ObjectUtils.isNotNull(modelSchemaProperty.getTitleDisplayConfiguration())) {
      TitleDisplayConfiguration titleDisplayConfiguration = modelSchemaProperty.getTitleDisplayConfiguration();

      if (ObjectUtils.isNotEmpty(titleDisplayConfiguration.getFontSize())) {
        fontSize = titleDisplayConfiguration.getFontSize();
      }
      if (ObjectUtils.isNotEmpty(titleDisplayConfiguration.getFontWeight())) {
        fontWeight = titleDisplayConfiguration.getFontWeight();
      }
      if (ObjectUtils.isNotEmpty(titleDisplayConfiguration.getFontColor())) {
        // Color.parseColor throws IllegalArgumentException for an unparseable string, and that
        // exception reaches the setTitle caller. The parsed color is kept in the field, so later
        // titles reuse it even if a later configuration has no color.
        setFontColor(Color.parseColor(titleDisplayConfiguration.getFontColor()));
      }
    }

    com.fueled.snippety.core.Truss builder = new com.fueled.snippety.core.Truss();
    String titleFontWeight = ChatTextFormatter.getFontFamily(fontWeight);

    int titleFontSize = ChatTextFormatter.getFontSize(fontSize);

    // The size applies to the whole TextView rather than as a span, so titles passed through
    // setTitle(CharSequence) also get it.
    titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleFontSize);
    CustomTypefaceSpan fontWeightSpan = new CustomTypefaceSpan(
      Typeface.create(titleFontWeight, Typeface.NORMAL)
    );

    // The span pushed here is closed by popSpan after the append, so the weight covers exactly the
    // title text.
    builder.pushSpan(
      fontWeightSpan
    );

    Snippety snippety = new Snippety();
    snippety.textColor(getFontColor());
    builder.append(title, snippety);
    builder.popSpan();
    return builder.build();
  }

  private void tintOptionIcon() {
    // mutate() gives this view its own drawable state, so the gray filter does not tint other
    // views that share the same resource drawable.
    Drawable optionIconDrawable = optionIcon.getDrawable();

    if (optionIconDrawable != null) {
      optionIconDrawable = optionIconDrawable.mutate();
      optionIconDrawable.setColorFilter(
        getResources().getColor(R.color.GreyAlpha80),
        PorterDuff.Mode.SRC_ATOP
      );
    }
  }

  /**
   * The blocks run in order, and later ones override earlier ones. For example, an editable array
   * that is neither string_list nor group_member ends with copy and clear hidden and edit shown.
   * Delete and eval are always hidden here. Type and description must be non-null, because equals
   * is called on them directly.
   */
  private void updateMenuVisibility() {
    deleteItem.setVisible(false);

    if (getRenderMode().equals("editable")) {
      copyItem.setVisible(true);
      clearItem.setVisible(true);
      editItem.setVisible(false);
    } else {
      copyItem.setVisible(true);
      clearItem.setVisible(false);
      editItem.setVisible(false);
    }

    evalItem.setVisible(false);

    if (
      modelSchemaProperty
        .getType()
        .equals("array") &&
      !modelSchemaProperty
        .getDescription()
        .equals("string_list") &&
      !modelSchemaProperty
        .getDescription()
        .equals("group_member") &&
      getRenderMode().equals("editable")
    ) {
      copyItem.setVisible(false);
      clearItem.setVisible(false);
      editItem.setVisible(true);
    }

    // A location field lets the user clear only a manually picked location; when pick-manually is
    // false the clear item is hidden.
    if (
      modelSchemaProperty.getDescription().equals("location")
    ) {
      if (
        ObjectUtils.isFalse(modelSchemaProperty.isPickManually())
      ) clearItem.setVisible(false);
    }

    if (
      modelSchemaProperty.getType().equals("object") &&
      modelSchemaProperty
        .getDescription()
        .equals("group_member") &&
      getRenderMode().equals("editable")
    ) {
      clearItem.setVisible(false);
    }

    // System-set timestamps can't be cleared while editable, but copy stays available.
    if (
      modelSchemaProperty.getType().equals("number") &&
      modelSchemaProperty
        .getDescription()
        .equals("timestamp") &&
      modelSchemaProperty.isSystemTime() &&
      getRenderMode().equals("editable")
    ) {
      clearItem.setVisible(false);
    }

    if (
      modelSchemaProperty.getDescription().equals("multimedia")
    ) {
      copyItem.setVisible(false);
    }

    // Copy-data is the one item whose visibility is decided by an if/else, so it is shown for
    // sections and hidden for every other description.
    if (
      modelSchemaProperty.getDescription().equals("section")
    ) {
      copyDataItem.setVisible(true);
    } else {
      copyDataItem.setVisible(false);
    }

    // Makes the popup menu show the icons of its items
    try {
      // The icon switch is a non-public method looked up by reflection on the menu's runtime
      // class. If the lookup or call throws, the stack trace is printed and the menu still works,
      // only without icons.
      Method method = popupMenu
        .getMenu()
        .getClass()
        .getDeclaredMethod("setOptionalIconsVisible", boolean.class);
      method.setAccessible(true);
      method.invoke(popupMenu.getMenu(), true);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    onInflated();
  }

  public void onInflated() {}

  /**
   * Section, repeating-array, recurrence, colorpicker and phone fields keep whatever background
   * they already have. Every other field gets the editable or read-only field background,
   * depending on the render mode.
   */
  private void setFormFieldContainerBackground(
    ModelSchemaProperty modelSchemaProperty
  ) {
    if (
      ObjectUtils.isEqual(
        modelSchemaProperty.getDescription(),
        "section"
      ) ||
      (
        ObjectUtils.isEqual(modelSchemaProperty.getType(), "array") &&
        ObjectUtils.isNotEqual(
          modelSchemaProperty.getDescription(),
          "group_member"
        ) &&
        ObjectUtils.isNotEqual(
          modelSchemaProperty.getDescription(),
          "string_list"
        )
      ) ||
      ObjectUtils.isEqual(
        modelSchemaProperty.getDescription(),
        "recurrence"
      ) ||
      ObjectUtils.isEqual(
        modelSchemaProperty.getDescription(),
        "colorpicker"
      ) ||
      ObjectUtils.isEqual(
        modelSchemaProperty.getDescription(),
        "phone"
      )
    ) {} else {
      if (getRenderMode().equals("editable")) {
        fieldContainer.setBackgroundResource(
          R.drawable.non_section_form_field_background
        );
      } else {
        fieldContainer.setBackgroundResource(
          R.drawable.non_section_form_field_read_only_background
        );
      }
    }
  }

  /**
   * Runs before innerField.setValue. It compares innerField's current value with newValue, so a
   * changed value is highlighted.
   */
  private void highlightOnChange(Object newValue) {
    // Highlighting happens only in review mode and never for sections.
    if (
      parentFieldFragment.isReviewMode() &&
      (
        ObjectUtils.isFalse(
          "section".equalsIgnoreCase(
            this.getModelSchemaProperty().getDescription()
          )
        )
      )
    ) {
      boolean condition;

      // Repeating arrays (other than string_list and group_member) return before any comparison,
      // so they are never highlighted.
      if (
        modelSchemaProperty.getType().equals("array") &&
        !modelSchemaProperty.getDescription().equals("string_list") &&
        !modelSchemaProperty.getDescription().equals("group_member")
      ) {
        return;
      } else {
        condition =
          !innerField.isSameValue(innerField.getValue(), newValue);
      }

      // The container turns purple and is raised by 4dp; 1500 ms later the background is reset and
      // 4dp is taken off again. For example, elevation 2dp becomes 6dp and then returns to 2dp.
      // Two changes within the window raise it twice and lower it twice, so the net change is
      // zero.
      if (condition) {
        this.fieldContainer.setBackground(
            ContextCompat.getDrawable(
              ApplicationFile.getInstance(),
              R.drawable.non_section_fields_purple_highlight
            )
          );

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          this.fieldContainer.setElevation(
              this.fieldContainer.getElevation() +
              ToastUtils.dpToPx(4, getContext())
            );
        }

        // Posted to the main looper, so the reset runs on the UI thread even if setValue was
        // called elsewhere. The runnable holds this view until it runs.
        new Handler(Looper.getMainLooper())
          .postDelayed(
            new Runnable() {
              @Override
              public void run() {
                if (
                  ObjectUtils.isFalse(
                    modelSchemaProperty
                      .getDescription()
                      .equalsIgnoreCase("section")
                  )
                ) {
                  setFormFieldContainerBackground(modelSchemaProperty);
                }

                if (
                  Build.VERSION.SDK_INT >=
                  Build.VERSION_CODES.LOLLIPOP
                ) {
                  fieldContainer.setElevation(
                      fieldContainer.getElevation() -
                      ToastUtils.dpToPx(4, getContext())
                    );
                }
              }
            },
            1500
          );
      }
    }
  }

  /**
   * True only for a schema whose type is "array" and whose description is "section".
   * ObjectUtils.isEqual is used for the comparison instead of calling equals on the values.
   */
  private boolean isSectionArray(ModelSchemaProperty modelSchemaProperty) {
    return (
      ObjectUtils.isEqual(modelSchemaProperty.getType(), "array") &&
      ObjectUtils.isEqual(
        modelSchemaProperty.getDescription(),
        "section"
      )
    );
  }

  /**
   * Builds the menu once, anchored to optionIcon, so optionIcon must be bound first. Item
   * visibility is computed only at creation; after that, only renderWithRespectToMode changes an
   * item, by hiding delete.
   */
  private void ensurePopupMenu() {
    if (popupMenu == null) {
      popupMenu = new PopupMenu(getContext(), optionIcon);

      popupMenu.getMenuInflater().inflate(R.menu.menu_form_field, popupMenu.getMenu());

      copyItem = popupMenu.getMenu().findItem(R.id.copy);
      clearItem = popupMenu.getMenu().findItem(R.id.clear);
      editItem = popupMenu.getMenu().findItem(R.id.edit);
      evalItem = popupMenu.getMenu().findItem(R.id.eval);
      copyDataItem = popupMenu.getMenu().findItem(R.id.copyData);
      deleteItem = popupMenu.getMenu().findItem(R.id.delete);

      Drawable editIcon = editItem.getIcon();
      if (editIcon != null) {
        // The edit icon is mutated before the black tint so that other uses of the same resource
        // keep their color.
        editIcon = editIcon.mutate();
        editIcon.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
      }

      updateMenuVisibility();
    }
  }

  /**
   * Called on each option-icon click: it installs a fresh click listener and shows the menu.
   * onMenuItemClick returns true for every item, including unknown ids, so every click counts as
   * handled.
   */
  private void setUpPopupListener() {
    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
          switch (item.getItemId()) {
            case R.id.copy:
              // Fields without an inner field, such as sections, have nothing to copy.
              if (innerField == null) {
                break;
              }
              // The raw value is turned into display text by FormFieldViews.renderFieldValue, and
              // the clipboard is written only when the inner field holds a non-null value.
              Object valueToCopy = innerField.getValue();

              Object strValue = FormFieldViews.renderFieldValue(
                  innerField.modelSchemaProperty,
                  getContext(),
                  valueToCopy,
                  null,
                  null,
                  null,
                  null
                );

              if (innerField != null && innerField.getValue() != null) {
                ChatTextFormatter.copyToClipboard(
                  getContext(),
                  strValue.toString()
                );
              }
              break;

            case R.id.clear:
              // This clears the inner field directly, skipping this wrapper's setValue, so there
              // is no review highlight and the wrapper's stored value is left as it was.
              if (innerField != null) {
                innerField.setValue(null);
              }
              break;

            case R.id.edit:
              if (listener != null) {
                setUpEditButton(listener);
              }
              break;
            // The expression starts as "this." plus the composite key, for example "this.name". If
            // the first predicate is a CALC it is replaced by the formula; otherwise it is
            // replaced by the predicate's condition, if there is one. A failed cast or lookup is
            // printed and the default is kept.
            case R.id.eval:
              {
                // Default expression is the field itself, or its first predicate's formula/condition
                String expression = "this." + modelSchemaProperty.getFieldCompositeKey();
                try {
                  if (ObjectUtils.hasItems(modelSchemaProperty.getPredicates())) {
                    Predicate predicate = modelSchemaProperty.getPredicates().get(0);
                    if (predicate.getAction().equals("CALC")) {
                      expression = (String) predicate.getActionConfig().get("formula");
                    } else if (predicate.getCondition() != null) {
                      expression = predicate.getCondition();
                    }
                  }
                } catch (Exception e) {
                  e.printStackTrace();
                }

                InputDialogFragment.showWithInitialText(
                  new AssigneeSelectListener() {
                    @Override
                    public void onResult(final String textEntered) {
                      // The entered text runs in the presenter's JavaScript engine, and the
                      // result's string form is shown in a confirm box whose confirm action does
                      // nothing. On any exception the full stack trace becomes the message
                      // instead.
                      try {
                        JSValue jsVM = parentFieldFragment.presenter.getJavaScriptEngine()
                          .evaluateScript(textEntered);

                        ConfirmBoxDialogFragment.Builder builder =
                          ConfirmBoxDialogFragment.Builder.newBuilder();
                        builder.setMessage(jsVM.toString());
                        builder.setActionListener(new com.callevik.android.listeners.OnConfirmListener() {
                            @Override
                            public void onConfirm() {}
                          });
                        builder.setIconResId(R.drawable.exclamation_icon);
                        builder.setActionText("ok");
                        builder.setCancelText("cancel");
                        builder
                          .build()
                          .show(
                            getParentFieldFragment().getChildFragmentManager(),
                            ""
                          );
                      } catch (Exception e) {
                        StringWriter sw = new StringWriter();
                        e.printStackTrace(new PrintWriter(sw));
                        String exceptionAsString = sw.toString();
                        ConfirmBoxDialogFragment.Builder builder =
                          ConfirmBoxDialogFragment.Builder.newBuilder();
                        builder.setMessage(exceptionAsString);
                        builder.setActionListener(new com.callevik.android.listeners.OnConfirmListener() {
                            @Override
                            public void onConfirm() {}
                          });
                        builder.setIconResId(R.drawable.exclamation_icon);
                        builder.setActionText("ok");
                        builder.setCancelText("cancel");
                        builder
                          .build()
                          .show(
                            getParentFieldFragment().getChildFragmentManager(),
                            ""
                          );
                      }
                    }
                  },
                  "Eval",
                  "Enter expression for key : " +
                  modelSchemaProperty.getFieldCompositeKey(),
                  expression
                );
                break;
              }
            case R.id.delete:
              // The row index comes from the text after the last '#' in the composite key. A parse
              // failure, or any failure in collapse, is printed and the menu stays open to further
              // clicks.
              try {
                if (listener != null) {
                  listener.collapse(
                    extractIndex(
                      modelSchemaProperty.getFieldCompositeKey()
                    )
                  );
                }
              } catch (Exception e) {
                e.printStackTrace();
              }
              break;

            default:
              break;
          }
          return true;
        }
      });

    popupMenu.show();
  }

  @Override
  public void applyAccessMatrix(AccessMatrix accessMatrix) {
    if (
      ObjectUtils.isNotNull(accessMatrix) &&
      isAccessible(accessMatrix)
    ) {
      if (ObjectUtils.isNotEmpty(accessMatrix.getVisibility())) {
        applyVisibility(accessMatrix.getVisibility());
      }

      if (
        getValue() == null &&
        ObjectUtils.isNotNull(accessMatrix.getAnswer())
      ) {
        setValueAndNotifyParent(accessMatrix.getAnswer());
      }

      if (
        ObjectUtils.isNotNull(accessMatrix.isMandatory())
      ) {
        setMandatory(accessMatrix.isMandatory());
      }
      if (
        ObjectUtils.isNotNull(accessMatrix.isReadOnly())
      ) {
        setReadOnly(accessMatrix.isReadOnly());
      }
    }
  }

  public int getArrayChildCount() {
    return arrayChildCount;
  }

  public int getFontColor() {
    // Falls back to the theme's primary text color until a nonzero color is set.
    return ObjectUtils.isZero(fontColor)
      ? getContext().getResources().getColor(R.color.colorTextPrimary)
      : fontColor;
  }

  public String getKey() {
    return key;
  }

  @Override
  public ModelSchemaProperty getModelSchemaProperty() {
    return modelSchemaProperty;
  }

  public ParentFieldFragment getParentFieldFragment() {
    return parentFieldFragment;
  }

  public PopupMenu getPopup() {
    return popupMenu;
  }

  @Override
  public Object getValue() {
    // Reads from the inner field, not from this.value, so a value stored while innerField is null
    // reads back as null.
    if (innerField == null) {
      return null;
    }

    return innerField.getValue();
  }

  public void setValueAndNotifyParent(Object newValue) {
    // A null value is ignored completely: it is neither set nor sent to the parent fragment.
    // Non-null values are set locally and then stored under the composite key.
    if (ObjectUtils.isNotNull(newValue)) {
      setValue(newValue);
      getParentFieldFragment()
        .setFieldAnswer(
          modelSchemaProperty.getFieldCompositeKey(),
          newValue,
          false
        );
    }
  }

  @Override
  public void initializeFormFieldInEditMode() {
    // Everything below depends on this inflation: the view lookups, the popup anchor and
    // fieldContainer for the inner field. A horizontal-view schema picks the alternate layout,
    // which must provide the same view ids.
    LayoutInflater layoutInflater = (LayoutInflater) getContext()
      .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    if (modelSchemaProperty != null && modelSchemaProperty.isHorizontalView()) {
      layoutInflater.inflate(R.layout.common_layout_horizontal, this);
    } else {
      layoutInflater.inflate(R.layout.common_layout, this);
    }

    titleView = findViewById(R.id.titleAsperField);
    hintView = findViewById(R.id.HintAsperField);
    optionIcon = findViewById(R.id.option_icon);
    arrayOptionView = findViewById(R.id.array_option);
    deleteIcon = findViewById(R.id.delete_icon);
    fieldContainer = findViewById(R.id.containerForField);
    mandatoryIcon = findViewById(R.id.mandatory_icon);
    validationMessageView = findViewById(R.id.validationMessage);

    RelativeLayout relativeLayoutSyncTextView = findViewById(
      R.id.relative_layout_sync_text_view_container
    );
    TextView textViewSync = findViewById(R.id.text_view_sync);
    TextView textViewSubText = findViewById(R.id.sub_text);
    TextView textViewRetry = findViewById(R.id.retry_text_view);

    containerLayout = findViewById(R.id.constraint_layout_field_container);

    // Labels, reports, forms, sections and any array type start with the option icon hidden. A
    // null description skips this check entirely.
    if (
      this.modelSchemaProperty.getDescription() != null &&
      (
        "label".equalsIgnoreCase(
          this.modelSchemaProperty.getDescription()
        ) ||
        "report".equalsIgnoreCase(
          this.modelSchemaProperty.getDescription()
        ) ||
        "form".equalsIgnoreCase(
          this.modelSchemaProperty.getDescription()
        ) ||
        "section".equalsIgnoreCase(
          this.modelSchemaProperty.getDescription()
        ) ||
        (
          ObjectUtils.isNotNull(this.modelSchemaProperty.getType()) &&
          ObjectUtils.isEqual(
            "array",
            this.modelSchemaProperty.getType()
          )
        )
      )
    ) {
      optionIcon.setVisibility(GONE);
    }

    // Tinting must come before the popup is built, and both need optionIcon already bound from the
    // layout above.
    tintOptionIcon();
    ensurePopupMenu();

    optionIcon.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          setUpPopupListener();
        }
      });

    // The array toggle collapses every row through the accordion listener.
    arrayOptionView.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          if (listener != null) {
            listener.collapseAll();
          }
        }
      });

    // The delete icon collapses the row whose index is parsed from the composite key. A key
    // without a numeric suffix throws NumberFormatException inside the click.
    deleteIcon.setOnClickListener(
      new OnClickListener() {
        @Override
        public void onClick(View v) {
          if (listener != null) {
            listener.collapse(
              extractIndex(
                modelSchemaProperty.getFieldCompositeKey()
              )
            );
          }
        }
      }
    );

    // The inner field is created first and then added to fieldContainer; attachInnerField does
    // nothing while innerField is null.
    addInnerField(
      this.modelSchemaProperty.getDescription(),
      this.modelSchemaProperty,
      renderMode,
      value
    );
    attachInnerField();

    // Repeating section arrays drop the whole title, hint, mandatory and validation frame and lose
    // their padding.
    if (isSectionArray(this.modelSchemaProperty)) {
      hideForSection();
    }

    setFormFieldContainerBackground(getModelSchemaProperty());

    // For labels, the constraints are rewired: the field container sits 5dp under the title and
    // the hint moves below the container.
    if (
      ObjectUtils.isNotNull(this.modelSchemaProperty.getDescription()) &&
      ObjectUtils.isEqual(
        "label",
        this.modelSchemaProperty.getDescription()
      )
    ) {
      ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) fieldContainer.getLayoutParams();
      params.topMargin = ToastUtils.dpToPx(5, getContext());

      ConstraintSet constraintSet = new ConstraintSet();
      constraintSet.clone(containerLayout);

      constraintSet.connect(
        hintView.getId(),
        ConstraintSet.TOP,
        fieldContainer.getId(),
        ConstraintSet.BOTTOM,
        0
      );
      constraintSet.connect(
        fieldContainer.getId(),
        ConstraintSet.TOP,
        titleView.getId(),
        ConstraintSet.BOTTOM,
        ToastUtils.dpToPx(5, getContext())
      );

      constraintSet.applyTo(containerLayout);

      // Labels with no layout, or a layout of h1, h2 or h3, get 10dp top and right margins,
      // written into the same layout params object.
      if (
        ObjectUtils.isNull(this.modelSchemaProperty.getLayout()) ||
        ObjectUtils.isEqual(this.modelSchemaProperty.getLayout(), "h1") ||
        ObjectUtils.isEqual(this.modelSchemaProperty.getLayout(), "h2") ||
        ObjectUtils.isEqual(this.modelSchemaProperty.getLayout(), "h3")
      ) {
        ConstraintLayout.LayoutParams params1 = (ConstraintLayout.LayoutParams) fieldContainer.getLayoutParams();
        params1.rightMargin = ToastUtils.dpToPx(10, getContext());
        params1.topMargin = ToastUtils.dpToPx(10, getContext());
      }
    }

    // The option icon is only offered inside SubmitFormActivity; in any other host it is hidden
    // before the array and label rules below.
    if (!(parentFieldFragment.getActivity() instanceof SubmitFormActivity)) {
      optionIcon.setVisibility(GONE);
    }

    // Arrays show the array toggle only while editable. Other fields keep the option icon as
    // decided above; labels never show it.
    if (optionIcon != null && arrayOptionView != null) {
      if (modelSchemaProperty.isFieldTypeArray()) {
        if (
          ObjectUtils.isEqual(renderMode, "editable")
        ) {
          optionIcon.setVisibility(GONE);
          arrayOptionView.setVisibility(VISIBLE);
        } else {
          optionIcon.setVisibility(GONE);
          arrayOptionView.setVisibility(GONE);
        }
      } else {
        if (
          ObjectUtils.isNotNull(this.modelSchemaProperty.getDescription()) &&
          ObjectUtils.isEqual(
            "label",
            this.modelSchemaProperty.getDescription()
          )
        ) {
          optionIcon.setVisibility(GONE);
        }
        arrayOptionView.setVisibility(GONE);
      }
    }
  }

  @Override
  public void initializeFormFieldInReadOnlyMode() {
    // Read-only setup is the same inflation; the difference comes from renderMode, which the menu,
    // background and inner-field choices read.
    initializeFormFieldInEditMode();
  }

  @Override
  public boolean isSameValue(Object previousValue, Object newValue) {
    // Delegates to the shared null-safe comparison; highlightOnChange compares through the inner
    // field's own isSameValue instead.
    return FormFieldViews.areEqualNullSafe(
      previousValue,
      newValue
    );
  }

  @Override
  public void onFormFieldValueChanged(
    ModelSchemaProperty modelSchemaProperty,
    Object newValue,
    boolean valueFromRegistry
  ) {}

  public void attachInnerField() {
    // The template container and its children are inflated but never attached; only innerField is
    // added to fieldContainer.
    RelativeLayout tempContainer = (RelativeLayout) ((LayoutInflater) getContext()
      .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
      .inflate(R.layout.temp_container, null);
    LinearLayout containerWithCross = tempContainer.findViewById(R.id.container_with_cross);
    ImageView searchIcon = tempContainer.findViewById(R.id.search_icon);

    if (innerField == null) {
      return;
    }

    fieldContainer.addView(innerField);
  }

  /**
   * Parses the text after the last '#'. For example, "items#3" gives 3 and "a#b#12" gives 12.
   * Without a '#', lastIndexOf returns -1, so the whole key is parsed, and "name" throws
   * NumberFormatException.
   */
  public int extractIndex(String key) {
    StringBuilder stringBuilder = new StringBuilder(key);
    String temp = stringBuilder.substring(
      stringBuilder.lastIndexOf("#") + 1,
      stringBuilder.length()
    );
    return Integer.parseInt(temp);
  }

  @Override
  public void renderWithRespectToMode(boolean readOnly) {
    if (innerField != null) {
      // The inner field renders first. Then, for non-array fields, the option icon is made visible
      // regardless of the hiding rules applied during initialization.
      innerField.renderWithRespectToMode(readOnly);

      if (optionIcon != null && arrayOptionView != null) {
        if (innerField.getModelSchemaProperty().isFieldTypeArray()) {
          if (ObjectUtils.isFalse(readOnly)) {
            optionIcon.setVisibility(GONE);
            arrayOptionView.setVisibility(VISIBLE);
          } else {
            optionIcon.setVisibility(GONE);
            arrayOptionView.setVisibility(GONE);
          }
        } else {
          // deleteItem is null until ensurePopupMenu has run, so this must be called after
          // initialization.
          deleteItem.setVisible(false);
          optionIcon.setVisibility(View.VISIBLE);
          arrayOptionView.setVisibility(GONE);
        }
      }
    }
  }

  public void hideForSection() {
    // Runs for every description except plain sections, and also for section arrays. Because
    // labels are not sections, the label case in addInnerField hides a label's title, hint and
    // option icon through this method.
    if (
      ObjectUtils.isNotEqual(
        modelSchemaProperty.getDescription(),
        "section"
      ) ||
      isSectionArray(modelSchemaProperty)
    ) {
      mandatoryIcon.setVisibility(GONE);
      titleView.setVisibility(GONE);
      hintView.setVisibility(GONE);
      optionIcon.setVisibility(GONE);
      validationMessageView.setVisibility(GONE);

      containerLayout.setPadding(0, 0, 0, 0);

      // The container margins are zeroed along with the padding, and setLayoutParams is called so
      // the new margins take effect.
      final ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) fieldContainer.getLayoutParams();
      layoutParams.topMargin = 0;
      layoutParams.bottomMargin = 0;
      fieldContainer.setLayoutParams(layoutParams);
    }
  }

  public void setArrayChildCount(final int count) {
    this.arrayChildCount = count;
  }

  public void setContainerBackground(Drawable background) {
    fieldContainer.setBackground(background);
  }

  public void setFontColor(int fontColor) {
    this.fontColor = fontColor;
  }

  public void setHintTextVisibilityAndText(String hint) {
    // Html.fromHtml is concatenated into a plain string, so the shown text keeps the characters
    // but not the markup. For example, "Use <b>kg</b>" shows "(Use kg)". An empty or null hint
    // hides the view.
    if (ObjectUtils.isNotEmpty(hint)) {
      hintView.setText(
        "(" + Html.fromHtml(hint) + ")"
      );
      hintView.setVisibility(VISIBLE);
    } else {
      hintView.setVisibility(GONE);
    }

    hintView.setClickable(true);
    hintView.setMovementMethod(LinkMovementMethod.getInstance());
  }

  public void setKey(String key) {
    this.key = key;
  }

  /**
   * Keeps the schema's required list in step with the flag, keyed by field name. Setting it twice
   * adds the name only once, and clearing removes one occurrence. With a null schema only the icon
   * changes. A null required list is replaced by an empty one before it is used.
   */
  public void setMandatory(boolean mandatory) {
    if (mandatory) {
      setMandatoryIconVisibility(true);

      if (ObjectUtils.isNull(getParentFieldFragment().getSchema())) {
        return;
      }

      if (ObjectUtils.isNull(getParentFieldFragment().getSchema().getRequired())) {
        getParentFieldFragment().getSchema().setRequired(new ArrayList<String>());
      }

      if (
        ObjectUtils.isFalse(
          getParentFieldFragment()
            .getSchema()
            .getRequired()
            .contains(
              modelSchemaProperty.getFieldName()
            )
        )
      ) {
        getParentFieldFragment()
          .getSchema()
          .getRequired()
          .add(
            modelSchemaProperty.getFieldName()
          );
      }
    } else {
      setMandatoryIconVisibility(false);

      if (ObjectUtils.isNull(getParentFieldFragment().getSchema())) {
        return;
      }

      // When the list is empty or null it is simply reset, because there is nothing to remove.
      if (ObjectUtils.isEmpty(getParentFieldFragment().getSchema().getRequired())) {
        getParentFieldFragment().getSchema().setRequired(new ArrayList<String>());
      } else if (
        ObjectUtils.isTrue(
          getParentFieldFragment()
            .getSchema()
            .getRequired()
            .contains(
              modelSchemaProperty.getFieldName()
            )
        )
      ) {
        getParentFieldFragment()
          .getSchema()
          .getRequired()
          .remove(
            modelSchemaProperty.getFieldName()
          );
      }
    }
  }

  public void setReadOnly(boolean readOnly) {
    // Read-only is expressed only through rendering; no schema or menu state changes here.
    renderWithRespectToMode(readOnly);
  }

  public void setMandatoryIconVisibility(boolean visible) {
    mandatoryIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  @Override
  public void setModelSchemaProperty(ModelSchemaProperty modelSchemaProperty) {
    this.modelSchemaProperty = modelSchemaProperty;
  }

  public void setParentFieldFragment(
    ParentFieldFragment parentFieldFragment
  ) {
    this.parentFieldFragment = parentFieldFragment;
  }

  public void setPopup(PopupMenu popup) {
    this.popupMenu = popup;
  }

  /**
   * Routes a String through buildTitle for size, weight and color. The CharSequence overload below
   * shows pre-styled text unchanged, and a String argument always resolves to this overload.
   */
  public void setTitle(String title) {
    CharSequence titleText = buildTitle(title);

    titleView.setText(titleText);
  }

  public void setTitle(CharSequence titleText) {
    titleView.setText(titleText);
  }

  /**
   * The current title decides the toggle: if it matches the localized "edit" string it becomes
   * "done", and otherwise it goes back to "edit". Both branches call collapse(1) on the listener.
   */
  public void setUpEditButton(AccordionController listener) {
    if (editItem.getTitle().toString().equals(getContext().getString(R.string.edit))) {
      if (listener != null) {
        listener.collapse(1);
      }
      editItem.setTitle(R.string.done);
    } else {
      if (listener != null) {
        listener.collapse(1);
      }
      editItem.setTitle(R.string.edit);
    }
  }

  /**
   * The value is stored on this wrapper even when innerField is null. Highlighting runs before
   * the inner field takes the value.
   */
  @Override
  public void setValue(Object value) {
    // Kept on the wrapper even when there is no inner field, although getValue will not return it
    // in that case.
    this.value = value;

    if (innerField != null) {
      // The highlight must run before the inner field takes the value, because it compares that
      // field's current value with the new one.
      highlightOnChange(value);
      innerField.setValue(value);
    }
  }

  @Override
  public void updateFormFieldInEditMode() {
    // A missing localized title becomes an empty string, so setTitle always gets a non-null
    // String.
    String title = ObjectUtils.isNotEmpty(modelSchemaProperty.getLocalisedTitle())
      ? modelSchemaProperty.getLocalisedTitle()
      : "";
    if (ObjectUtils.isNotNull(modelSchemaProperty)) {
      // A null required flag is stored as false so the boolean parameter of
      // setMandatoryIconVisibility can be unboxed below without a NullPointerException.
      if (modelSchemaProperty.isRequiredField() == null) {
        modelSchemaProperty.setRequiredField(false);
      }

      if (modelSchemaProperty.isFieldTypeArray()) {
        // Only the first row of a repeated field shows the header. For "items#0", the title, hint,
        // mandatory marker and (when editable) the array toggle appear with 16dp top padding. For
        // "items#2", the header is hidden and the padding drops to 6dp.
        int arrayIndex = extractIndex(
          modelSchemaProperty.getFieldCompositeKey()
        );
        if (arrayIndex == 0) {
          setTitle(title);

          if (ObjectUtils.isEqual(renderMode, "editable")) {
            arrayOptionView.setVisibility(VISIBLE);
          } else {
            arrayOptionView.setVisibility(GONE);
          }

          titleView.setVisibility(VISIBLE);

          setMandatoryIconVisibility(modelSchemaProperty.isRequiredField());
          setHintTextVisibilityAndText(modelSchemaProperty.getLocalisedHint());

          containerLayout.setPadding(
            0,
            ToastUtils.dpToPx(
              16,
              getContext()
            ),
            0,
            0
          );
        } else {
          containerLayout.setPadding(
            0,
            ToastUtils.dpToPx(
              6,
              getContext()
            ),
            0,
            0
          );
          titleView.setVisibility(GONE);
          arrayOptionView.setVisibility(GONE);
          mandatoryIcon.setVisibility(GONE);
          hintView.setVisibility(GONE);
        }
      } else {
        setTitle(title);

        setMandatoryIconVisibility(modelSchemaProperty.isRequiredField());
        setHintTextVisibilityAndText(modelSchemaProperty.getLocalisedHint());
      }
    }
  }

  @Override
  public void updateFormFieldInReadOnlyMode() {
    updateFormFieldInEditMode();
  }

  public void setErrorState(String errorMessage, boolean isError) {
    // The message text is set even when the error is being cleared; only visibility follows
    // isError. Any exception, such as a null description, is printed and swallowed.
    try {
      validationMessageView.setText(errorMessage);
      validationMessageView.setVisibility(isError ? VISIBLE : GONE);

      if (isError) {
        // Phone, multi-select and group-member fields show the error on their own inner layouts.
        // Every other field turns the whole container red.
        if (
          innerField instanceof PhoneFormField &&
          ObjectUtils.isEqual(
            modelSchemaProperty.getDescription(),
            "phone"
          )
        ) {
          ((PhoneFormField) innerField).spinnerLayout
            .setBackgroundResource(
              R.drawable.non_section_fields_error_background
            );
          ((PhoneFormField) innerField).mPhoneEditText
            .getEditText()
            .setBackgroundResource(
              R.drawable.non_section_fields_error_background
            );
        } else if (
          innerField instanceof MultiSelectFormField &&
          ObjectUtils.isEqual(
            modelSchemaProperty.getDescription(),
            "string_list"
          )
        ) {
          ((MultiSelectFormField) innerField).mTextViewLayout
            .setBackgroundResource(
              R.drawable.non_section_fields_error_background
            );
        } else if (
          innerField instanceof GroupMemberField &&
          ObjectUtils.isEqual(
            modelSchemaProperty.getDescription(),
            "group_member"
          )
        ) {
          ((GroupMemberField) innerField).textViewLayout
            .setBackgroundResource(
              R.drawable.non_section_fields_error_background
            );
        } else {
          this.fieldContainer.setBackground(
              ContextCompat.getDrawable(
                ApplicationFile.getInstance(),
                R.drawable.non_section_fields_error_background
              )
            );
        }

        if (innerField instanceof SectionFormField) {
          ((SectionFormField) innerField).setErrorPresent(true);
        }

        // Sections that open a new page also lose their container padding when showing an error.
        if (
          ObjectUtils.isEqual(
            modelSchemaProperty.getDescription(),
            "section"
          ) &&
          ObjectUtils.isEqual(
            modelSchemaProperty.getLayout(),
            "newPage"
          )
        ) {
          fieldContainer.setPadding(0, 0, 0, 0);
        }
      } else {
        // Sections are skipped when clearing, so their container background is not restored here.
        if (
          ObjectUtils.isFalse(
            modelSchemaProperty.getDescription().equalsIgnoreCase(
              "section"
            )
          )
        ) {
          if (
            innerField instanceof PhoneFormField &&
            ObjectUtils.isEqual(
              modelSchemaProperty.getDescription(),
              "phone"
            )
          ) {
            ((PhoneFormField) innerField).spinnerLayout
              .setBackgroundResource(
                R.drawable.non_section_form_field_background
              );
            ((PhoneFormField) innerField).mPhoneEditText
              .getEditText()
              .setBackgroundResource(
                R.drawable.non_section_form_field_background
              );
          } else if (
            innerField instanceof MultiSelectFormField &&
            ObjectUtils.isEqual(
              modelSchemaProperty.getDescription(),
              "string_list"
            )
          ) {
            // Inner fields flagged hasSelection keep their own background when the error clears.
            if (!((MultiSelectFormField) innerField).hasSelection) {
              ((MultiSelectFormField) innerField).mTextViewLayout
                .setBackgroundResource(
                  R.drawable.non_section_form_field_background
                );
            }
          } else if (
            innerField instanceof GroupMemberField &&
            ObjectUtils.isEqual(
              modelSchemaProperty.getDescription(),
              "group_member"
            )
          ) {
            // As with multi-select, a group member that has a selection keeps its current
            // background when the error clears.
            if (!((GroupMemberField) innerField).hasSelection) {
              ((GroupMemberField) innerField).textViewLayout
                .setBackgroundResource(
                  R.drawable.non_section_form_field_background
                );
            }
          } else {
            setFormFieldContainerBackground(modelSchemaProperty);
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void addInnerField(
    String description,
    ModelSchemaProperty modelSchemaProperty,
    String renderMode,
    Object formValues
  ) {
    // A null render mode keeps the current one, so the mode passed to each inner field is the
    // current one either way.
    if (renderMode != null) {
      setRenderMode(renderMode);
    }

    // Cleared first, so a description with no case leaves no stale field from an earlier call.
    innerField = null;

    // Repeating arrays take this branch, except those backed by string_list, group_member or
    // pickroles, which are routed to their own field types in the switch.
    if (
      modelSchemaProperty.getType()
        .equals("array") &&
      !modelSchemaProperty.getDescription()
        .equals("string_list") &&
      !modelSchemaProperty.getDescription()
        .equals("group_member") &&
      !modelSchemaProperty.getDescription()
        .equals("pickroles")
    ) {
      Object items = ApplicationFile.getInstance()
        .getObjectMapper()
        .convertValue(modelSchemaProperty.getItems(), Object.class);
      ModelSchemaProperty derieved = ApplicationFile.getInstance()
        .getObjectMapper()
        .convertValue(items, ModelSchemaProperty.class);
      ModelSchemaProperty derievedItem = ModelSchemaProperty.getDerievedModelSchemaProperty(
        derieved,
        modelSchemaProperty
      );
    } else {
      // A switch on a null String throws NullPointerException, so the description must be non-null
      // for non-array types.
      switch (description) {
        case "number":
        case "textfield":
        case "barcode":
        case "qrcode":
        case "email":
          innerField =
            new TextFormField(
              modelSchemaProperty,
              formValues,
              getRenderMode(),
              parentFieldFragment,
              getContext()
            );
          break;
        case "string_list":
          // A radio layout, compared in upper case, wins over the type check and clears the
          // container background. Otherwise an array becomes a multi-select and a string becomes a
          // single select; any other type gets no inner field.
          if (
            modelSchemaProperty.getLayout() !=
            null &&
            modelSchemaProperty.getLayout().toUpperCase().equals(
              FieldLayoutType.RADIO.toString()
            )
          ) {
            innerField = new ChoiceFormField(
              modelSchemaProperty,
              formValues,
              getRenderMode(),
              parentFieldFragment,
              getContext()
            );

            setContainerBackground(null);
          } else if (
            modelSchemaProperty.getType().equals("array")
          ) {
            innerField = new MultiSelectFormField(
              modelSchemaProperty,
              formValues,
              getRenderMode(),
              parentFieldFragment,
              getContext()
            );
          } else if (
            modelSchemaProperty.getType().equals("string")
          ) {
            innerField = new SelectFormField(
              modelSchemaProperty,
              formValues,
              getRenderMode(),
              parentFieldFragment,
              getContext()
            );
          }
          break;

        case "pickroles":
          innerField =
            new RoleMultiSelectFormField(
              modelSchemaProperty,
              formValues,
              getRenderMode(),
              parentFieldFragment,
              getContext()
            );

          break;
        case "network":
          innerField =
            new NetworkFormField(
              modelSchemaProperty,
              formValues,
              getRenderMode(),
              parentFieldFragment,
              getContext()
            );
          break;

        case "duration":
          innerField =
            new DurationFormField(
              modelSchemaProperty,
              formValues,
              getRenderMode(),
              parentFieldFragment,
              getContext()
            );
          break;
        case "rating":
          innerField =
            new RatingFormField(
              modelSchemaProperty,
              formValues,
              getRenderMode(),
              parentFieldFragment,
              getContext()
            );
          break;

        case "progress":
          innerField =
            new ProgressFormField(
              modelSchemaProperty,
              formValues,
              getRenderMode(),
              parentFieldFragment,
              getContext()
            );
          break;

        case "date":
          innerField =
            new DateFormField(
              modelSchemaProperty,
              formValues,
              getRenderMode(),
              parentFieldFragment,
              getContext()
            );
          break;
        case "group_member":
          innerField =
            new GroupMemberField(
              modelSchemaProperty,
              formValues,
              getRenderMode(),
              parentFieldFragment,
              getContext()
            );

          break;
        case "richtext":
          innerField =
            new RichTextFormField(
              modelSchemaProperty,
              formValues,
              getRenderMode(),
              parentFieldFragment,
              getContext()
            );

          break;

        case "time":
          innerField =
            new TimeFormField(
              modelSchemaProperty,
              formValues,
              getRenderMode(),
              parentFieldFragment,
              getContext()
            );

          break;
        case "timestamp":
          innerField =
            new TimeStampFormField(
              modelSchemaProperty,
              formValues,
              getRenderMode(),
              parentFieldFragment,
              getContext()
            );
          break;
        case "phone":
          innerField =
            new PhoneFormField(
              modelSchemaProperty,
              formValues,
              getRenderMode(),
              parentFieldFragment,
              getContext()
            );

          break;

        case "recurrence":
          innerField =
            new RecurrenceFormField(
              modelSchemaProperty,
              formValues,
              getRenderMode(),
              parentFieldFragment,
              getContext()
            );
          break;
        case "section":
          if (formValues == null) {
            new HashMap<String, Object>();
          }
          break;

        case "label":
          innerField =
            new LabelFormField(
              modelSchemaProperty,
              formValues,
              getRenderMode(),
              parentFieldFragment,
              getContext()
            );

          // Labels also drop the surrounding title, hint and icons; see hideForSection for which
          // descriptions it applies to.
          hideForSection();
          break;

        case "location":
          innerField =
            new LocationFormField(
              modelSchemaProperty,
              formValues,
              getRenderMode(),
              parentFieldFragment,
              getContext()
            );

          break;

        case "report":
          innerField =
            new ReportFormField(
              modelSchemaProperty,
              formValues,
              getRenderMode(),
              parentFieldFragment,
              getContext()
            );

          break;

        case "colorpicker":
          innerField =
            new ColorPickerFormField(
              modelSchemaProperty,
              formValues,
              getRenderMode(),
              parentFieldFragment,
              getContext()
            );

          break;

        case "multimedia":
          // Stored answers that arrive as a HashMap are converted to MediaAnswer first, so every
          // media field gets the same answer shape.
          Object objectIn = formValues;
          if (formValues != null && formValues instanceof HashMap) {
            objectIn =
              ApplicationFile.getInstance().getObjectMapper().convertValue(
                formValues,
                MediaAnswer.class
              );
          }

          // The multimedia type is matched in lower case, for example "audio". Anything that
          // matches none of the four known types, including unexpected ones, becomes a
          // DocumentFormField. A null type throws here.
          if (
            modelSchemaProperty
              .getMultimediaType()
              .equals("AUDIO".toLowerCase())
          ) {
            innerField =
              new AudioFormField(
                modelSchemaProperty,
                objectIn,
                getRenderMode(),
                parentFieldFragment,
                getContext()
              );

            break;
          } else if (
            modelSchemaProperty
              .getMultimediaType()
              .equals("IMAGE".toLowerCase())
          ) {
            innerField =
              new ImageFormField(
                modelSchemaProperty,
                objectIn,
                getRenderMode(),
                parentFieldFragment,
                getContext()
              );
            break;
          } else if (
            modelSchemaProperty
              .getMultimediaType()
              .equals("VIDEO".toLowerCase())
          ) {
            innerField =
              new VideoFormField(
                modelSchemaProperty,
                objectIn,
                getRenderMode(),
                parentFieldFragment,
                getContext()
              );

            break;
          } else if (
            modelSchemaProperty.getMultimediaType().equals("CANVAS".toLowerCase())
          ) {
            innerField =
              new CanvasFormField(
                modelSchemaProperty,
                objectIn,
                getRenderMode(),
                parentFieldFragment,
                getContext()
              );

            break;
          } else {
            innerField =
              new DocumentFormField(
                modelSchemaProperty,
                objectIn,
                getRenderMode(),
                parentFieldFragment,
                getContext()
              );

            break;
          }
        default:
          break;
      }
    }
  }

  /**
   * "INVISIBLE" is mapped to GONE but keeps the value, while "GONE" also clears the value through
   * setValue. Any other string, or null, changes nothing.
   */
  public void applyVisibility(String visibility) {
    if (ObjectUtils.isEqual(visibility, "VISIBLE")) {
      this.setVisibility(View.VISIBLE);
    } else if (ObjectUtils.isEqual(visibility, "INVISIBLE")) {
      this.setVisibility(View.GONE);
    } else if (ObjectUtils.isEqual(visibility, "GONE")) {
      this.setValue(null);
      this.setVisibility(View.GONE);
    }
  }

  /**
   * Returns true for every matrix, so applyAccessMatrix is gated only by its null check.
   */
  private boolean isAccessible(final AccessMatrix accessMatrix) {
    return true;
  }
}
