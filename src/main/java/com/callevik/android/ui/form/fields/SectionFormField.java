/*
 * Renders one schema section, either a plain object or a single row of an array, as a form field
 * view. The view has a styled header, an optional hint, a mandatory marker and a container into
 * which ParentFieldFragment renders the child fields. commonInitializer inflates and binds the
 * views, fills review-mode default answers, builds the option menu and styles the header.
 * renderWithRespectToMode then reads the layout string to decide whether children render inline,
 * stay collapsed behind a header toggle, or sit behind a button that opens a nested
 * ParentFieldFragment page. Expand and collapse state lives in isCollapsed and is mirrored into
 * the AccordionController's selected index. fontColor, set while styling the title, is reused to
 * tint the arrow, the option icon and the row badge.
 */
package com.callevik.android.ui.form.fields;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.fueled.snippety.core.Snippety;
import com.png.android.R;
import com.callevik.android.AccessMatrix;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.Fragments.InputDialogFragment;
import com.callevik.android.Jobs.master.UrgentFetchFormMasterDataFromServerJob;
import com.callevik.android.ValidationObject;
import com.callevik.android.api.AssigneeSelectListener;
import com.callevik.android.listeners.OnConfirmListener;
import com.callevik.android.helpers.ChatTextFormatter;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.Predicate;
import com.callevik.android.models.RowHeaderDisplayConfiguration;
import com.callevik.android.models.TitleDisplayConfiguration;
import com.callevik.android.ui.form.FormFieldHost;
import com.callevik.android.ui.form.SubmitFormPresenter;
import com.callevik.android.ui.form.fields.parentfield.ParentFieldFragment;
import com.callevik.android.utils.AppUtils.ObjectUtils;
import com.callevik.android.utils.Logs.Logger;
import com.callevik.android.utils.forms.FormFieldViews;
import com.callevik.android.v2.validation.AnswerListener;
import com.callevik.android.widgets.RoundedCorners.RoundedOutlineProvider;
import com.callevik.android.widgets.spans.CustomTypefaceSpan;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.liquidplayer.javascript.JSValue;

/**
 * A form field whose value is a map of child answers, or a row of such maps, and whose children
 * are drawn by the owning ParentFieldFragment rather than by this view.
 */
public class SectionFormField extends FormField {

    /**
     * All wiring goes to FormField; views are only looked up later in commonInitializer, so no
     * view field may be touched before that runs.
     */
    public SectionFormField(ModelSchemaProperty modelSchemaProperty, Object value,
                            String renderMode, ParentFieldFragment parentFieldFragment, Context context, AccordionController arrayFormFieldInterface) {
        super(modelSchemaProperty, value, renderMode, parentFieldFragment, context, arrayFormFieldInterface);
    }
    /**
     * Counts every '.' in the string, so "form.items#2.details" gives 2 and a key with no dots
     * gives 0.
     */
    private static int countDepth(String input) {
        int depthCount = 0;

        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);

            if (c == '.') {
                depthCount++;
            }
        }

        return depthCount;
    }

    public void expandSection() {
        isCollapsed = false;
        toggleSection();
    }

    /**
     * Static check used without a view instance: it looks up this section's answer in the host's
     * answer map by composite key, then either delegates to the AnswerListener's custom validation
     * or reports the mandatory-field error.
     */
    public static ValidationObject validateField(ModelSchemaProperty modelSchemaProperty,
                                                 AnswerListener answerListener, FormFieldHost formFieldHost) {
        ValidationObject result;

        //  Custom Field Validation
        Object answer = ParentFieldFragment.getAnswerValue(
                modelSchemaProperty.getFieldCompositeKey(),
                (HashMap<String, Object>) formFieldHost.getFormAnswer().getAnswer());
        // True when the answer is null, an empty map, or anything other than an ArrayList; for a
        // list it is true when the list has no items. Only a false result sends a present answer
        // straight to the custom validator.
        boolean customRenderedValidation = !ObjectUtils.isNotNull(answer) ||
                (answer instanceof HashMap ? SubmitFormPresenter.isMapEmpty((HashMap<String, Object>) answer)
                        : !(answer instanceof ArrayList) || !ObjectUtils.hasItems((List) answer));
        // A non-empty map or non-empty list goes straight to the custom validator, and its result
        // is returned unchanged.
        if (answer != null && !customRenderedValidation) {
            result = answerListener.validateForm(modelSchemaProperty, formFieldHost).getValidationResult();
            return result;
        }
        // From here on the answer is absent or empty; the result starts valid and is only turned
        // invalid when the field is required.
        result = new ValidationObject(true, null);

        //  Required Field Validation
        boolean isRequiredField = (modelSchemaProperty.isRequiredField() != null) && modelSchemaProperty.isRequiredField();
        // A non-null mandatory flag on the access matrix overrides the schema's required flag in
        // both directions, so isMandatory false makes a schema-required section optional.
        if (modelSchemaProperty.getAccessMatrix() != null && modelSchemaProperty.getAccessMatrix().isMandatory() != null) {
            isRequiredField = modelSchemaProperty.getAccessMatrix().isMandatory();
        }
        // Example: an empty map with required true yields invalid plus the mandatory message; the
        // same empty map with required false is still handed to the custom validator and its
        // result is returned.
        if (isRequiredField) {
            result.setValid(false);
            result.setValidationStatus(ApplicationFile.getInstance().getAppContext().getString(R.string.this_field_mandatory));
        } else {
            return answerListener.validateForm(modelSchemaProperty, formFieldHost).getValidationResult();
        }
        return result;
    }

    /**
     * Returns whatever hasDotPath reports for the composite key, treating null as false; every
     * caller uses it to choose the outer (yellow) or inner (green) colour set.
     */
    private boolean isRootField(ModelSchemaProperty modelSchemaProperty) {
        return ObjectUtils.isTrue(ParentFieldFragment.hasDotPath(modelSchemaProperty.getFieldCompositeKey()));
    }

    /**
     * Set to true by showError and read by openNestedForm to start the nested page in its
     * refreshing state.
     */
    private boolean errorPresent = false;

    private ImageView expandCollapseImageView;
    private TextView hintView;
    private TextView mandatoryIcon;
    private TextView retryTextView;
    private ImageView optionIcon;
    private ConstraintLayout fieldContainer;
    private int depth = 0;
    /**
     * True while the child container is empty and hidden; toggleSection flips it and decides which
     * branch to run from its current value.
     */
    private boolean isCollapsed;
    /**
     * Measured height of the child container captured just before collapsing, used to shift the
     * scroll position by the same amount.
     */
    private int expandedHeight;
    private ParentFieldFragment nestedFieldFragment;
    public LinearLayout sectionContainer;
    private RelativeLayout tapToSeeSectionLayout;
    public RelativeLayout syncTextContainer;
    private RelativeLayout errorView;
    private ProgressBar progressBar;
    private TextView tapToSeeSection;
    private ImageView checkIcon;
    private ImageView enterSignIcon;
    private TextView rowWiseTitle;
    private TextView rowWiseCount;
    private ConstraintLayout titleHeadingLayout;
    /**
     * Current header text colour; applyTitleStyle sets it to a default and may override it from
     * the display configuration before the icons are tinted with it.
     */
    private int fontColor;


    /**
     * Built once in setUpOptionMenu; the menu item fields below point into this menu and are null
     * until it exists.
     */
    private PopupMenu optionMenu;
    private MenuItem copyMenuItem;
    private MenuItem clearMenuItem;
    private MenuItem editMenuItem;
    private MenuItem evalMenuItem;
    private MenuItem copyDataMenuItem;
    private MenuItem deleteMenuItem;

    /**
     * Opens the section as a separate page: a fresh ParentFieldFragment inherits this field's
     * render mode and is shown one index deeper than the current fragment.
     */
    private void openNestedForm() {
        nestedFieldFragment = ParentFieldFragment.newInstance();
        nestedFieldFragment.setRenderMode(getRenderMode());
        // A section that has shown a required-field error opens its nested page in refreshing
        // state.
        nestedFieldFragment.setRefreshing(hasErrorPresent());
        // The current field key is set before showSchemaProperty so the delegate knows which
        // section the new page belongs to.
        parentFieldFragment.getFieldDelegate().setCurrentFieldKey(modelSchemaProperty.getFieldCompositeKey());
        parentFieldFragment.getFieldDelegate().showSchemaProperty(modelSchemaProperty, nestedFieldFragment, parentFieldFragment.getIndex() + 1);
    }

    /**
     * Children are not built here; the parent fragment renders the section's properties into the
     * given container and reports completion through the listener.
     */
    private void loadChildFields(ModelSchemaProperty modelSchemaProperty, LinearLayout containerLayout, ParentFieldFragment.ProgressListener progressListener) {
        parentFieldFragment.renderFields(modelSchemaProperty, containerLayout, renderMode, progressListener);
    }

    /**
     * Leaves only the header visible and drops every child view, so expanding again must rebuild
     * the children from scratch.
     */
    private void collapseContent() {

        isCollapsed = true;
        tapToSeeSectionLayout.setVisibility(GONE);
        sectionContainer.removeAllViews();
        sectionContainer.setVisibility(GONE);

        // Only sections backed by master data and shown in editable mode get the sync controls:
        // the sync layout is hidden, the retry action is wired, and the master sync state is
        // configured and refreshed.
        if (!(modelSchemaProperty.getMasterId() == null) && getRenderMode().equals("editable")) {
            if(!(parentFieldFragment.getFieldDelegate() == null) && !(parentFieldFragment.syncLayout == null))
                parentFieldFragment.syncLayout.setVisibility(GONE);
            setUpSyncClickListener(parentFieldFragment.getForm());
            parentFieldFragment.configureMasterSync(modelSchemaProperty);
            parentFieldFragment.updateSyncStatus();
        }
    }


    /**
     * Used when the section should start open; the new-page button is always hidden and children
     * are built unless the section is marked collapsed.
     */
    private void renderExpandedView() {
        Logger.log("ZXZXZX" + " SectionForm Field " + modelSchemaProperty.getFieldCompositeKey(), "setDefaultExpandedView");
        tapToSeeSectionLayout.setVisibility(GONE);
        // When collapsed, the container is cleared instead of filled, so this call also resets
        // stale children.
        if (isCollapsed) {
            sectionContainer.removeAllViews();
            sectionContainer.setVisibility(GONE);
        } else {
            loadChildFields(modelSchemaProperty, sectionContainer, new ParentFieldFragment.ProgressListener() {
                @Override
                public void setProgress(int i) {

                }

                // The container stays hidden until rendering finishes, so partly built children
                // are never shown.
                @Override
                public void onComplete() {
                    sectionContainer.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Swaps the arrow to the right-pointing icon and tints it with the current header colour;
     * mutate keeps the tint from spreading to other users of the same drawable.
     */
    private void showCollapsedIcon() {
        expandCollapseImageView.setImageResource(R.drawable.ic_arrow_right_white_24dp);
        Drawable rightArrow = expandCollapseImageView.getDrawable();
        if(rightArrow != null) {
            rightArrow.mutate();
            rightArrow.setColorFilter(getFontColor(), PorterDuff.Mode.SRC_ATOP);
        }else{
            rightArrow.mutate();
            rightArrow.setColorFilter(getResources().getColor(R.color.Yellow700), PorterDuff.Mode.SRC_ATOP);
        }

    }

    /**
     * Same as showCollapsedIcon but with the downward arrow used for the expanded state.
     */
    private void showExpandIcon() {
        expandCollapseImageView.setImageResource(R.drawable.ic_expand_more_white);
        Drawable downArrow = expandCollapseImageView.getDrawable();
        if(downArrow != null) {
            downArrow.mutate();
            downArrow.setColorFilter(getFontColor(), PorterDuff.Mode.SRC_ATOP);
        }else{
            downArrow.mutate();
            downArrow.setColorFilter(getResources().getColor(R.color.Yellow700), PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Used for the newPage layout: children never render inline, and a tappable row opens them on
     * a separate page.
     */
    @SuppressLint("SetTextI18n")
    private void showDetailsButton() {
        expandCollapseImageView.setVisibility(GONE);
        sectionContainer.setVisibility(GONE);
        sectionContainer.setPadding(0, 0, 0, 0);
        tapToSeeSectionLayout.setVisibility(VISIBLE);
        // The header click is removed so tapping the title cannot toggle an inline container that
        // this layout keeps hidden.
        titleHeadingLayout.setOnClickListener(null);
        tapToSeeSectionLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap row is disabled only while openNestedForm runs synchronously inside this
                // click.
                tapToSeeSectionLayout.setEnabled(false);
                openNestedForm();
                tapToSeeSectionLayout.setEnabled(true);
            }
        });
        // Only a map value changes the prompt: an empty map shows the add-details text with the
        // enter icon, a filled map shows view-details with the check icon, and a null or non-map
        // value keeps the layout's own text.
        if (getValue() != null && getValue() instanceof HashMap) {
            if (((HashMap) getValue()).size() == 0) {
                tapToSeeSection.setText(R.string.add_details);
                checkIcon.setVisibility(GONE);
                enterSignIcon.setVisibility(VISIBLE);
                tapToSeeSection.setTextColor(getResources().getColor(R.color.Blue600));
            } else {
                tapToSeeSection.setText(R.string.view_details);
                checkIcon.setVisibility(VISIBLE);
                enterSignIcon.setVisibility(GONE);
                tapToSeeSection.setTextColor(getResources().getColor(R.color.Blue600));
            }
        }
    }

    /**
     * Styles the header title and, for array rows, the row-number badge. It starts from Small and
     * Regular and the root or inner default colour, then lets non-empty values from the row-header
     * configuration (array or unknown type) or the title configuration (plain section) override
     * size, weight, colour and background.
     */
    private void applyTitleStyle(String title, int count) {
        String fontSize = "Small";
        String fontWeight = "Regular";
        String backgroundColor = "";
        setDefaultTitleColor(isRootField(modelSchemaProperty));
        // isTrueOrNull sends a section with no array flag down the row-header branch as well.
        if (ObjectUtils.isTrueOrNull(modelSchemaProperty.isFieldTypeArray())) {
            if (ObjectUtils.isNotNull(modelSchemaProperty.getRowHeaderDisplayConfiguration())) {
                RowHeaderDisplayConfiguration rowHeaderDisplayConfiguration = modelSchemaProperty.getRowHeaderDisplayConfiguration();
                if (ObjectUtils.isNonEmptyString(rowHeaderDisplayConfiguration.getFontSize())) {
                    fontSize = rowHeaderDisplayConfiguration.getFontSize();
                }

                if (ObjectUtils.isNonEmptyString(rowHeaderDisplayConfiguration.getFontWeight())) {
                    fontWeight = rowHeaderDisplayConfiguration.getFontWeight();
                }

                if (ObjectUtils.isNonEmptyString(rowHeaderDisplayConfiguration.getFontColor())) {
                    // Color.parseColor accepts forms such as "#RRGGBB" and throws
                    // IllegalArgumentException for strings it cannot parse.
                    setFontColor(Color.parseColor(rowHeaderDisplayConfiguration.getFontColor()));
                }

                if (ObjectUtils.isNonEmptyString(rowHeaderDisplayConfiguration.getBackgroundColor())) {
                    backgroundColor = rowHeaderDisplayConfiguration.getBackgroundColor();
                }
            }
        } else {
            if (ObjectUtils.isNotNull(modelSchemaProperty.getTitleDisplayConfiguration())) {
                TitleDisplayConfiguration titleDisplayConfiguration = modelSchemaProperty.getTitleDisplayConfiguration();

                if (ObjectUtils.isNonEmptyString(titleDisplayConfiguration.getFontSize())) {
                    fontSize = titleDisplayConfiguration.getFontSize();
                }

                if (ObjectUtils.isNonEmptyString(titleDisplayConfiguration.getFontWeight())) {
                    fontWeight = titleDisplayConfiguration.getFontWeight();
                }

                if (ObjectUtils.isNonEmptyString(titleDisplayConfiguration.getFontColor())) {
                    setFontColor(Color.parseColor(titleDisplayConfiguration.getFontColor()));
                }

                if (ObjectUtils.isNonEmptyString(titleDisplayConfiguration.getBackgroundColor())) {
                    backgroundColor = titleDisplayConfiguration.getBackgroundColor();
                }
            }
        }
        // Truss builds a spanned string; pushSpan and popSpan bracket the title so the typeface
        // span covers exactly the appended text.
        com.fueled.snippety.core.Truss rowAccount = new com.fueled.snippety.core.Truss();
        com.fueled.snippety.core.Truss rowCount = new com.fueled.snippety.core.Truss();
        // The weight and size words are mapped to a font family and a size in sp by
        // ChatTextFormatter, so "Small" and "Regular" become concrete values there.
        String fontFamily = ChatTextFormatter.getFontFamily(fontWeight);
        int fontSizeInt = ChatTextFormatter.getFontSize(fontSize);

        rowAccount.pushSpan(new CustomTypefaceSpan(Typeface.create(fontFamily, Typeface.NORMAL)));
        Snippety bt = new Snippety()
                .textColor(getFontColor());

        rowAccount.append(title, bt);
        rowAccount.popSpan();
        rowWiseTitle.setText(rowAccount.build());
        rowWiseTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSizeInt);
        // The arrow is retinted after the colour is final so it always matches the title.
        setExpandCollapseImageViewForSection(getFontColor());
        if (modelSchemaProperty.isFieldTypeArray()) {
            // Badges are one-based: a row at index 0 shows "1".
            String rowCountString = String.valueOf(count + 1);
            Snippety st = new Snippety()
                    .textColor(getFontColor());

            rowCount.append(rowCountString, st);
            rowWiseCount.setText(rowCount.build());
            setUpOptionMenuIconColor(getFontColor());
            if (ObjectUtils.isNonEmptyString(backgroundColor)) {
                GradientDrawable shape = new GradientDrawable();
                shape.setCornerRadius(ToastUtils.dpToPx(20, getContext()));
                // Alpha 30 out of 255 gives a faint pill of the title colour with 20dp rounded
                // corners behind the row number.
                int alpha = 30;
                shape.setColor(ColorUtils.setAlphaComponent(getFontColor(), alpha));
                rowWiseCount.setBackground(shape);
            } else {
                setRowWiseCountBackground(isRootField(modelSchemaProperty));
            }
        }

        // A configured background replaces the drawable backgrounds: the header gets a filled
        // shape with a thin border in the title colour.
        if (ObjectUtils.isNonEmptyString(backgroundColor)) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setCornerRadius(0);

            // Eight radii go in pairs per corner in the order top-left, top-right, bottom-right,
            // bottom-left, giving rounded top corners of 4px and effectively square bottom
            // corners.
            float topLeftRadius = 4;
            float topRightRadius = 4;
            float squareBottomRightRadius = 0.1f;
            float squareBottomLeftRadius = 0.1f;

            ((GradientDrawable) shape.mutate()).setCornerRadii(new float[]
                    {topLeftRadius, topLeftRadius,
                            topRightRadius, topRightRadius,
                            squareBottomRightRadius, squareBottomRightRadius,
                            squareBottomLeftRadius, squareBottomLeftRadius});

            shape.setColor(Color.parseColor(backgroundColor));
            // 0.5dp is converted to pixels, then cast to int for setStroke.
            float borderWidth = ToastUtils.dpToPx(.5f, getContext());

            shape.setStroke((int) borderWidth, getFontColor());

            titleHeadingLayout.setBackground(shape);


            // Alpha 50 of 255 makes the body and the new-page row a light tint of the header
            // colour.
            int newColor = ColorUtils.setAlphaComponent(Color.parseColor(backgroundColor), 50);

            sectionContainer.setBackgroundColor(newColor);
            tapToSeeSectionLayout.setBackgroundColor(newColor);

        } else {
            // Without a configured background, the outer or inner drawables and colours are chosen
            // from the same isRootField test used for the default title colour.
            setSectionHeaderBackgroundColor(isRootField(modelSchemaProperty));
            setSectionContainerBackgroundColor(isRootField(modelSchemaProperty));
            setNewPageLayoutContainerBackgroundColor(isRootField(modelSchemaProperty));
        }

    }

    /**
     * The four helpers below each pick between an outer and an inner resource using the flag
     * passed in.
     */
    private void setSectionContainerBackgroundColor(boolean isOuter) {
        sectionContainer.setBackground(ContextCompat.getDrawable(ApplicationFile.getInstance(), isOuter ? R.drawable.section_background : R.drawable.green_section_background));
    }

    private void setSectionHeaderBackgroundColor(boolean isOuter) {
        titleHeadingLayout.setBackground(ContextCompat.getDrawable(getContext(), isOuter ? R.drawable.outer_section_header : R.drawable.inner_section_header));
    }

    private void setNewPageLayoutContainerBackgroundColor(boolean isOuter) {
        tapToSeeSectionLayout.setBackgroundColor(ContextCompat.getColor(ApplicationFile.getInstance(), isOuter ? R.color.SectionYellowBackground : R.color.SectionGreenBackground));
    }

    private void setRowWiseCountBackground(boolean isOuter) {
        rowWiseCount.setBackground(ContextCompat.getDrawable(ApplicationFile.getInstance(), isOuter ? R.drawable.rounded_outer_section_row_count_background : R.drawable.rounded_inner_section_row_count_background));
    }

    /**
     * Tapping the header alternates between expanding and collapsing; showDetailsButton later
     * clears this listener for the newPage layout.
     */
    private void setUpHeaderClickListener() {
        titleHeadingLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSection();
            }
        });
    }

    /**
     * Outline clipping needs API 21; on older devices the container keeps square corners.
     */
    private void setUpOutline() {
        if (Build.VERSION.SDK_INT >= 21) {
            fieldContainer.setOutlineProvider(new RoundedOutlineProvider(0, 4, 2));
            fieldContainer.setClipToOutline(true);
        }
    }


    /**
     * Guarded by the null check, so the menu and its item references are created once per view and
     * reused on every later tap.
     */
    private void setUpOptionMenu() {
        if (optionMenu == null) {
            optionMenu = new PopupMenu(getContext(), optionIcon);
            optionMenu.getMenuInflater().inflate(R.menu.menu_form_field, optionMenu.getMenu());
            copyMenuItem = optionMenu.getMenu().findItem(R.id.copy);
            clearMenuItem = optionMenu.getMenu().findItem(R.id.clear);
            editMenuItem = optionMenu.getMenu().findItem(R.id.edit);
            evalMenuItem = optionMenu.getMenu().findItem(R.id.eval);
            copyDataMenuItem = optionMenu.getMenu().findItem(R.id.copyData);
            deleteMenuItem = optionMenu.getMenu().findItem(R.id.delete);
            // Only the edit item's icon is tinted black here.
            Drawable drawable = editMenuItem.getIcon();
            if (drawable != null) {
                // If we don't mutate the drawable, then all drawable's with this id will have a color
                // filter applied to it.
                drawable.mutate();
                drawable.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
            }
            // Visibility depends on render mode and schema description, which are fixed for this
            // view, so it is set once at creation.
            setOptionMenuItemsVisibility();
        }
    }

    /**
     * Tints the option icon with the header colour; skipped when the ImageView has no drawable.
     */
    private void setUpOptionMenuIconColor(int color) {
        Drawable downArrow = optionIcon.getDrawable();
        if(downArrow != null) {
            downArrow.mutate();
            downArrow.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Runs on each tap of the option icon: it reattaches the same listener and then opens the
     * popup.
     */
    private void setUpOptionMenuClicks() {
        optionMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {

                    // Copies the value's toString form, for a map its key=value text, to the
                    // clipboard; with a null value nothing is copied.
                    case R.id.copy:
                        if (getValue() != null) {
                            ChatTextFormatter.copyToClipboard(getContext(),
                                    getValue().toString());
                        }
                        break;

                    case R.id.clear:
                        setValue(null);
                        break;

                    // Asks the accordion controller to expand the row whose index follows the last
                    // '#' in the composite key; a key without a numeric suffix throws, and the
                    // exception is caught and printed.
                    case R.id.copyData:
                        try {
                            if (arrayFormFieldInterface != null) {
                                arrayFormFieldInterface.expand(getRowIndex(modelSchemaProperty.getFieldCompositeKey()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    // The expression dialog is prefilled with "this.<compositeKey>" unless the
                    // first predicate supplies text: a CALC predicate gives its formula, any other
                    // predicate with a condition gives the condition.
                    case R.id.eval:
                        String defaultText = "this." + modelSchemaProperty.getFieldCompositeKey();
                        try {
                            if (ObjectUtils.isNotEmpty(modelSchemaProperty.getPredicates())) {
                                Predicate predicate = modelSchemaProperty.getPredicates().get(0);
                                if (predicate.getAction().equals("CALC")) {
                                    defaultText = (String) predicate.getActionConfig().get("formula");
                                } else {
                                    if (predicate.getCondition() != null) {
                                        defaultText = predicate.getCondition();

                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        InputDialogFragment.showWithInitialText(new AssigneeSelectListener() {
                            @Override
                            public void onResult(String assignData) {
                                try {
                                    // The entered text runs in the presenter's JavaScript engine,
                                    // and the resulting value's string form is shown in a confirm
                                    // dialog.
                                    JSValue result = parentFieldFragment.presenter.getJavaScriptEngine().evaluateScript(assignData);
                                    ConfirmBoxDialogFragment.Builder
                                            .newBuilder().
                                            setMessage(result.toString())
                                            .setActionListener(new OnConfirmListener() {
                                                @Override
                                                public void onConfirm() {

                                                }
                                            })
                                            .setIconResId(R.drawable.exclamation_icon)
                                            .setActionText("ok")
                                            .setCancelText("cancel").build()
                                            .show(parentFieldFragment.getChildFragmentManager(), "");

                                } catch (Exception e) {
                                    // A failing script shows its full stack trace in the same
                                    // dialog instead of a result.
                                    StringWriter sw = new StringWriter();
                                    PrintWriter pw = new PrintWriter(sw);
                                    e.printStackTrace(pw);
                                    String sStackTrace = sw.toString(); // stack trace as a string

                                    ConfirmBoxDialogFragment.Builder
                                            .newBuilder().
                                            setMessage(sStackTrace)
                                            .setActionListener(new OnConfirmListener() {
                                                @Override
                                                public void onConfirm() {

                                                }
                                            })
                                            .setIconResId(R.drawable.exclamation_icon)
                                            .setActionText("ok")
                                            .setCancelText("cancel").build()
                                            .show(parentFieldFragment.getChildFragmentManager(), "");

                                }
                            }
                        }, "Eval", "Enter expression for key : " + modelSchemaProperty.getFieldCompositeKey(), defaultText);

                        break;

                    // Asks the accordion controller to collapse the row index taken from the
                    // composite key; exceptions are caught and printed.
                    case R.id.delete:
                        try {
                            if (arrayFormFieldInterface != null) {
                                arrayFormFieldInterface.collapse(getRowIndex(modelSchemaProperty.getFieldCompositeKey()));
                            }
                            Log.d("asd", "asd");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
                // Every click is reported as handled, including ids not matched above.
                return true;
            }
        });
        optionMenu.show();
    }

    /**
     * Applies the layout rules that depend on the schema: section arrays get clipped rounded
     * corners, every section gets 10dp bottom padding, and the inner variant turns the hint green.
     */
    private void updateIconVisibility() {
        if (ObjectUtils.isTrue(isSectionArray(modelSchemaProperty))) {
            setUpOutline();
        }
        if (isRootField(modelSchemaProperty)) {
            sectionContainer.setPadding(0, 0, 0, ToastUtils.dpToPx(10, getContext()));
        } else {
            sectionContainer.setPadding(0, 0, 0, ToastUtils.dpToPx(10, getContext()));
            hintView.setTextColor(getResources().getColor(R.color.Green700));
        }

        // The option icon and its delete entry appear only for an array row in editable mode;
        // deleteMenuItem must already exist, so setUpOptionMenu has to run first.
        if (isRowField(modelSchemaProperty) && ObjectUtils.isEqual(getRenderMode(), "editable")) {
            optionIcon.setVisibility(VISIBLE);
            deleteMenuItem.setVisible(true);
        } else {
            optionIcon.setVisibility(GONE);
            deleteMenuItem.setVisible(false);
        }

    }

    /**
     * Drops the last dotted segment, so "a.b.c" becomes "a.b"; with no dot, substring(0, -1)
     * throws.
     */
    private String getParentKey(String originalString) {
        return originalString.substring(0, originalString.lastIndexOf("."));
    }

    /**
     * Reads the number after the last '#', so "items#3" gives 3; with no '#' it returns -1, and
     * non-numeric text after the '#' throws NumberFormatException.
     */
    private int getAccordionIndex(String originalString) {
        int index = originalString.lastIndexOf("#");
        if (index != -1) {
            return Integer.parseInt(originalString.substring(index + 1));
        } else {
            return -1;
        }
    }

    /**
     * Starts the container at zero height and visible; the animation frame then restores
     * wrap-content height and requests layout.
     */
    private void animateExpand(final View v) {
        v.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                v.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                v.requestLayout();
                // The progress bar shown by toggleSection is hidden once the children are laid
                // out.
                progressBar.setVisibility(View.GONE);

            }

            @Override
            public boolean willChangeBounds() {
                return false;
            }
        };

        v.startAnimation(a);
    }


    /**
     * Hides and empties the container, then clears the controller's selected index only if the
     * index it holds is this row's own index.
     */
    public void collapseGroup(ViewGroup groupView) {
        int groupViewHeight = groupView.getMeasuredHeight();


        groupView.setVisibility(View.GONE);
        groupView.removeAllViews();

        if (arrayFormFieldInterface != null) {
            // Example: with the controller holding 2, collapsing "items#2" clears it, while
            // collapsing "items#0" leaves 2 selected.
            if (arrayFormFieldInterface != null && arrayFormFieldInterface.getAccordianExpandedIndex() != null && arrayFormFieldInterface.getAccordianExpandedIndex().equals(getAccordionIndex(modelSchemaProperty.getFieldCompositeKey()))) {
                arrayFormFieldInterface.setSelectedAccordionIndex(null);
            }
        }

    }

    /**
     * Flips between states. Expanding records this row as the controller's selected index and
     * builds the children. Collapsing drops the children and may adjust scrolling.
     */
    public void toggleSection() {
        if (isCollapsed) {
            isCollapsed = false;
            showExpandIcon();
            if (arrayFormFieldInterface != null) {
                arrayFormFieldInterface.setSelectedAccordionIndex(getAccordionIndex(getModelSchemaProperty().getFieldCompositeKey()));
            }
            // The spinner stays up until animateExpand runs after the children finish rendering.
            progressBar.setVisibility(View.VISIBLE);
            // Posting defers child rendering to a later pass of the UI thread, so the arrow and
            // spinner changes can be drawn first.
            sectionContainer.post(new Runnable() {
                @Override
                public void run() {


                    loadChildFields(modelSchemaProperty, sectionContainer, new ParentFieldFragment.ProgressListener() {
                        @Override
                        public void setProgress(int i) {
                        }

                        @Override
                        public void onComplete() {
                            animateExpand(sectionContainer);
                        }
                    });
                }
            });
        } else {
            isCollapsed = true;
            // The height is read before collapseGroup removes the children, while it still
            // reflects the expanded content.
            expandedHeight = sectionContainer.getMeasuredHeight();
            int accordionselectedIndex = getAccordionIndex(getModelSchemaProperty().getFieldCompositeKey());
            collapseGroup(sectionContainer);
            // The controller index is read after collapseGroup, so it is non-null only when a
            // different row is selected. When that row lies below this one, the view scrolls up by
            // the removed height: collapsing row 1 with 400px of content while row 3 is selected
            // moves scrollY back by 400.
            if (arrayFormFieldInterface != null && arrayFormFieldInterface.getAccordianExpandedIndex() != null && accordionselectedIndex < arrayFormFieldInterface.getAccordianExpandedIndex()) {
                parentFieldFragment.scrollView.scrollTo(0, parentFieldFragment.scrollView.getScrollY() - expandedHeight);
            }
            showCollapsedIcon();

        }
    }

    /**
     * Only in review mode: for each ordered child key, it fills in the child's name and dotted
     * composite key and copies the access matrix's preset answer into the form answers when the
     * child has none.
     */
    private void prepareNestedProperties(ModelSchemaProperty modelSchemaProperty) {
        if (ObjectUtils.isTrue(parentFieldFragment.isReviewMode())) {

            for (String orderKey : modelSchemaProperty.getOrder()) {
                if (ObjectUtils.isNonEmptyString(orderKey) && modelSchemaProperty.getProperties() != null && modelSchemaProperty.getProperties().containsKey(orderKey)) {
                    if (modelSchemaProperty.getProperties().get(orderKey) != null) {
                        try {
                            ModelSchemaProperty childProperty =
                                    modelSchemaProperty.getProperties().get(orderKey);
                            // The child's composite key becomes parentKey + "." + childName, for
                            // example "form.address" plus "city" gives "form.address.city".
                            childProperty.setFieldName(orderKey);
                            childProperty.setFieldCompositeKey(
                                    modelSchemaProperty.getFieldCompositeKey() + "." +
                                            childProperty.getFieldName());
                            Object answer = ParentFieldFragment.getAnswerValue(
                                    childProperty.getFieldCompositeKey(),
                                    (HashMap<String, Object>) parentFieldFragment.getFieldDelegate().getFormAnswer().getAnswer());
                            AccessMatrix accessMatrix = childProperty.getAccessMatrix();
                            // An existing answer is never overwritten; the preset is written only
                            // when the lookup returned null and a field delegate is present.
                            if (accessMatrix != null && accessMatrix.getAnswer() != null &&
                                    ObjectUtils.isNotNull(parentFieldFragment.getFieldDelegate()) &&
                                    answer == null) {

                                answer = accessMatrix.getAnswer();
                                ParentFieldFragment.setAnswerValue(childProperty.getFieldCompositeKey(),
                                        answer,
                                        (HashMap) parentFieldFragment.getFieldDelegate().getFormAnswer().getAnswer(),
                                        false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

    }

    public int getFontColor() {
        return fontColor;
    }

    /**
     * Only direct children that are FormField views are updated, each with the answer currently
     * stored at its own composite key.
     */
    private void refreshChildValues() {
        if (sectionContainer != null) {
            for (int i = 0; i < sectionContainer.getChildCount(); i++) {
                if (sectionContainer.getChildAt(i) instanceof FormField) {
                    FormField forms = (FormField) sectionContainer.getChildAt(i);
                    Object newAnswer = parentFieldFragment.getAnswerByPath(forms.getModelSchemaProperty().getFieldCompositeKey());
                    forms.setValue(newAnswer);
                }
            }
        }
    }

    /**
     * Returns a fresh ModelSchemaProperty converted by the app's object mapper from the raw
     * property whose order key equals the given key, or null when no order entry matches.
     */
    private ModelSchemaProperty findChildProperty(ModelSchemaProperty modelSchemaProperty, String key) {
        ModelSchemaProperty childProperty = null;
        for (String orderKey : modelSchemaProperty.getOrder()) {
            if (ObjectUtils.isEqual(orderKey, key)) {
                childProperty = ApplicationFile.getInstance().getObjectMapper().
                        convertValue(
                                modelSchemaProperty.getProperties().get(orderKey),
                                ModelSchemaProperty.class);
            }
        }
        return childProperty;
    }

    /**
     * Parses everything after the last '#', so "items#4" gives 4; with no '#' the whole key is
     * parsed, which throws for any non-numeric key.
     */
    private int getRowIndex(String str) {
        StringBuilder sb = new StringBuilder(str);
        return Integer.parseInt(sb.substring(sb.lastIndexOf("#") + 1, sb.length()));

    }

    /**
     * The root variant uses Yellow700 and the inner variant Green700; applyTitleStyle calls this
     * first so configured colours can override it.
     */
    private void setDefaultTitleColor(boolean isRoot) {
        setFontColor(isRoot ? getResources().getColor(R.color.Yellow700) : getResources().getColor(R.color.Green700));
    }

    /**
     * Builds an array row's title from its answers. Only header keys with a non-null answer count,
     * and each value is rendered through FormFieldViews using the child's schema. If no such value
     * exists, the title is the row label plus the one-based row number.
     */
    private void setRowTitleAccordingToFieldValue(int rowIndex) {


        final StringBuilder stringBuilder = new StringBuilder();
        List<String> keys = new ArrayList<>();
        if (ObjectUtils.isNotEmpty(modelSchemaProperty.getKeysForRowHeader())) {

            for (int i = 0; i < modelSchemaProperty.getKeysForRowHeader().size(); i++) {
                if (ObjectUtils.isNotNull(parentFieldFragment.getAnswerByPath(modelSchemaProperty.getFieldCompositeKey() + "." + modelSchemaProperty.getKeysForRowHeader().get(i)))) {
                    keys.add(modelSchemaProperty.getKeysForRowHeader().get(i));
                }
            }

            if (ObjectUtils.isNotEmpty(keys)) {
                for (int i = 0; i < keys.size(); i++) {
                    Object value = parentFieldFragment.getAnswerByPath(modelSchemaProperty.getFieldCompositeKey() + "." + keys.get(i));
                    Object renderedValue = FormFieldViews.renderFieldValue(findChildProperty(modelSchemaProperty, keys.get(i)), getContext(), value, null, null, null, null);
                    // Parts are joined with " - " and the last one is followed by a space: answers
                    // "Ann" and "Pune" give "Ann - Pune ".
                    if (i == keys.size() - 1) {
                        stringBuilder.append(renderedValue.toString());
                        stringBuilder.append(" ");
                    } else {
                        stringBuilder.append(renderedValue.toString());
                        stringBuilder.append(" - ");
                    }
                }
            } else {
                applyTitleStyle(getContext().getString(R.string.row) + String.valueOf(rowIndex + 1), rowIndex);

            }

        } else {
            applyTitleStyle(getContext().getString(R.string.row) + String.valueOf(rowIndex + 1), rowIndex);

        }
        // This final call sets the visible title and overrides any earlier fallback styling.
        if (ObjectUtils.isNonEmptyString(stringBuilder.toString())) {
            applyTitleStyle(stringBuilder.toString(), rowIndex);
        } else {
            applyTitleStyle(getContext().getString(R.string.row) + String.valueOf(rowIndex + 1), rowIndex);
        }

    }

    /**
     * Tints whatever drawable the arrow currently holds.
     */
    private void setExpandCollapseImageViewForSection(int color) {
        Drawable drawable = expandCollapseImageView.getDrawable();
        if (drawable != null) {
            drawable.mutate();
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }


    private void setParentFormField(String viewTag) {
        FormFieldView ffv = (FormFieldView) parentFieldFragment.fieldsContainer.findViewWithTag(viewTag);
    }

    /**
     * Shows the error strip and pushes the header down 12dp for a required error; otherwise hides
     * it and resets the padding. errorPresent is only ever set to true here; the else branch
     * leaves it as it was.
     */
    public void showError(String error, boolean isRequired) {
        try {

            if (isRequired) {
                errorView.setVisibility(VISIBLE);
                ToastUtils.setPadding(titleHeadingLayout, 0, ToastUtils.dpToPx(12, getContext()), 0, 0);
                setErrorPresent(true);

            } else {
                errorView.setVisibility(GONE);
                ToastUtils.setPadding(titleHeadingLayout, 0, 0, 0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The retry text enqueues an urgent job that fetches this property's master data for the
     * fragment's current form.
     */
    private void setUpSyncClickListener(ModelForm modelForm) {
        retryTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UrgentFetchFormMasterDataFromServerJob.enqueue(ApplicationFile.getInstance(), parentFieldFragment.getForm(),
                        modelSchemaProperty, false);
            }
        });
    }


    /**
     * Both null counts as the same; exactly one null counts as different. Two maps or two lists
     * are compared with ObjectUtils.isEqual, and any other pair, such as two equal strings,
     * returns false.
     */
    @Override
    public boolean isSameValue(Object o1, Object o2) {
        if (ObjectUtils.isNull(o1) && ObjectUtils.isNull(o2)) return true;
        if (ObjectUtils.isNull(o1) || ObjectUtils.isNull(o2)) return false;
        if (o1 instanceof HashMap && o2 instanceof HashMap) {
            return ObjectUtils.isEqual((HashMap<String, Object>) o1, (HashMap<String, Object>) o2);
        } else if (o1 instanceof ArrayList && o2 instanceof ArrayList) {
            return ObjectUtils.isEqual((ArrayList<HashMap<String, Object>>) o1,
                    (ArrayList<HashMap<String, Object>>) o2);
        }
        return false;
    }

    /**
     * A child's change is stored in the parent fragment's answers with a false third argument,
     * whatever triggerDependencyRules says.
     */
    @Override
    public void onFormFieldValueChanged(ModelSchemaProperty changedProp,
                                        Object changedValue,
                                        boolean triggerDependencyRules) {
        parentFieldFragment.updateAnswerValue(changedProp, changedValue, false);
    }

    public void setErrorPresent(boolean errorPresent) {
        this.errorPresent = errorPresent;
    }

    private boolean hasErrorPresent() {
        return errorPresent;
    }

    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
    }

    /**
     * True only when the type is "array" and the description is "section".
     */
    private boolean isSectionArray(ModelSchemaProperty modelSchemaProperty) {
        return ObjectUtils.isEqual(modelSchemaProperty.getType(), "array")
                && ObjectUtils.isEqual(modelSchemaProperty.getDescription(), "section");
    }

    /**
     * Examines only the last dotted segment: "form.items#2" is a row, but "form.items#2.name" is
     * not, because "name" has no '#'.
     */
    private boolean isRowField(ModelSchemaProperty modelSchemaProperty) {
        String key = modelSchemaProperty.getFieldCompositeKey();
        int lastPeriodIndex = key.lastIndexOf(".");
        if (lastPeriodIndex != -1) {
            // If a period (.) is found, retrieve the part after it
            String part = key.substring(lastPeriodIndex + 1);
            // Check if the part contains a # symbol
            return part.contains("#");
        } else {
            // If there is no period (.) in the string, check the entire string
            return key.contains("#");
        }
    }


    /**
     * Fills the header from the schema. Array rows get row-specific padding and a value-based
     * title; plain sections get the localized title, the hint and no row badge. Every section then
     * gets the mandatory marker and the icon rules.
     */
    public void bindLayout() {
        {
            String title = ObjectUtils.isNonEmptyString(modelSchemaProperty.getLocalisedTitle()) ? modelSchemaProperty.getLocalisedTitle() : "";

            if (ObjectUtils.isNotNull(modelSchemaProperty)) {
                if (modelSchemaProperty.isFieldTypeArray()) {
                    int rowIndex = getRowIndex(modelSchemaProperty.getFieldCompositeKey());
                    // The first row gets 8dp top padding and later rows 5dp, so stacked rows do
                    // not double their gaps.
                    if (rowIndex == 0) {
                        ToastUtils.setPadding(fieldContainer, ToastUtils.dpToPx(10, getContext()), ToastUtils.dpToPx(8, getContext()), ToastUtils.dpToPx(10, getContext()), ToastUtils.dpToPx(5, getContext()));
                    } else {
                        ToastUtils.setPadding(fieldContainer, ToastUtils.dpToPx(10, getContext()), ToastUtils.dpToPx(5, getContext()), ToastUtils.dpToPx(10, getContext()), ToastUtils.dpToPx(5, getContext()));
                    }
                    // Only read_only mode hides the hint for rows; any other non-editable mode
                    // keeps it.
                    if (!getRenderMode().equals("editable")) {
                        if (getRenderMode().equals("read_only")) {
                            hintView.setVisibility(GONE);

                        }
                    }
                    setRowTitleAccordingToFieldValue(rowIndex);
                } else {
                    applyTitleStyle(title, 0);
                    rowWiseCount.setVisibility(GONE);
                    if (ObjectUtils.isNonEmptyString(modelSchemaProperty.getLocalisedHint())) {
                        // The hint is parsed as HTML and wrapped in parentheses, and
                        // LinkMovementMethod makes any links in it tappable.
                        hintView.setText("(" + Html.fromHtml(modelSchemaProperty.getLocalisedHint()) + ")");
                        hintView.setTextColor(getResources().getColor(R.color.Yellow700));

                        hintView.setVisibility(View.VISIBLE);

                        hintView.setClickable(true);
                        hintView.setMovementMethod(LinkMovementMethod.getInstance());
                    } else {
                        hintView.setVisibility(View.GONE);
                    }
                    ToastUtils.setPadding(fieldContainer, ToastUtils.dpToPx(10, getContext()), ToastUtils.dpToPx(8, getContext()), ToastUtils.dpToPx(10, getContext()), ToastUtils.dpToPx(5, getContext()));

                }
            }
            optionIcon.setVisibility(GONE);
            // A null required flag is stored as false so the unboxing on the next line cannot
            // fail.
            if (modelSchemaProperty.isRequiredField() == null)
                modelSchemaProperty.setRequiredField(false);
            if (modelSchemaProperty.isRequiredField()) {
                mandatoryIcon.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the marker's space, so titles line up whether
                // or not a section is required.
                mandatoryIcon.setVisibility(View.INVISIBLE);
            }
            // Runs last because it depends on the menu items created in setUpOptionMenu.
            updateIconVisibility();

        }
    }

    /**
     * Setup shared by both modes; the order matters: views are bound first, review defaults are
     * written before titles read the answers, and the menu exists before bindLayout touches its
     * items.
     */
    public void commonInitializer() {
        Logger.log("ZXZXZX" + " SectionForm Field " + modelSchemaProperty.getFieldCompositeKey(), "commonInitializer");

        LayoutInflater formFieldLayoutInflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The "horizontalScroll" layout inflates the node variant; every other or missing value
        // uses the standard section layout, and both must provide the view ids looked up below.
        if (ObjectUtils.isNotNull(modelSchemaProperty.getLayout()) && modelSchemaProperty.getLayout().equals("horizontalScroll")) {
            formFieldLayoutInflater.inflate(R.layout.layout_section_node, this);

        } else {
            formFieldLayoutInflater.inflate(R.layout.layout_section, this);

        }
        tapToSeeSection = findViewById(R.id.tapToSeeSection);
        checkIcon = findViewById(R.id.check);
        enterSignIcon = findViewById(R.id.enter_sign);
        progressBar = findViewById(R.id.progress_bar);
        View verticalLine = findViewById(R.id.verticalLine);
        TextView syncTextView = (TextView) findViewById(R.id.text_view_sync);
        syncTextContainer = findViewById(R.id.relative_layout_sync_text_view_container);

        TextView subTextView = (TextView) findViewById(R.id.sub_text);
        rowWiseTitle = (TextView) findViewById(R.id.rowWiseTitle);
        rowWiseCount = (TextView) findViewById(R.id.rowWiseCount);
        titleHeadingLayout = (ConstraintLayout) findViewById(R.id.title_heading_layout);
        hintView = (TextView) findViewById(R.id.HintAsperField);
        optionIcon = findViewById(R.id.option_icon);
        expandCollapseImageView = (ImageView) findViewById(R.id.exapand_collapse_image_view);
        mandatoryIcon = findViewById(R.id.mandatory_icon);
        TextView validationMessageView = (TextView) findViewById(R.id.validationMessage);
        retryTextView = (TextView) findViewById(R.id.retry_text_view);
        ImageView removeArrayImageView = (ImageView) findViewById(R.id.remove_array_image_view);
        fieldContainer = (ConstraintLayout) findViewById(R.id.constraint_layout_field_container);
        tapToSeeSectionLayout = (RelativeLayout) findViewById(R.id.tapToSeeSectionLayout);
        sectionContainer = (LinearLayout) findViewById(R.id.section_container);
        errorView = (RelativeLayout) findViewById(R.id.error_view);
        // Preset answers must be in place before bindLayout builds row titles from answers.
        prepareNestedProperties(modelSchemaProperty);
        setUpHeaderClickListener();
        setUpOptionMenu();
        bindLayout();

    }

    /**
     * Builds the view, then applies the layout rules with initialize set to true.
     */
    @Override
    public void initializeFormFieldInReadOnlyMode() {
        Logger.log("ZXZXZX" + " SectionForm Field " + modelSchemaProperty.getFieldCompositeKey(), "initializeFormFieldInReadOnlyMode");
        commonInitializer();

        renderWithRespectToMode(true);

    }

    /**
     * Same setup as read-only mode, with initialize set to false.
     */
    @Override
    public void initializeFormFieldInEditMode() {
        Logger.log("ZXZXZX" + " SectionForm Field " + modelSchemaProperty.getFieldCompositeKey(), "initializeFormFieldInEditMode");
        commonInitializer();
        renderWithRespectToMode(false);
    }

    /**
     * The views stay in place; only the children's values are re-read from the current answers.
     */
    @Override
    public void updateFormFieldInEditMode() {
        refreshChildValues();
        Logger.log("ZXZXZX" + " SectionForm Field " + modelSchemaProperty.getFieldCompositeKey(), "updateFormFieldInEditMode");
    }

    /**
     * In read-only mode children are refreshed only while the parent fragment reports it is
     * loading.
     */
    @Override
    public void updateFormFieldInReadOnlyMode() {
        if (parentFieldFragment.isLoading()) {
            refreshChildValues();
        }
    }

    /**
     * Make option menu item visibility settings here
     */
    private void setOptionMenuItemsVisibility() {
        // Both branches hide copy, clear and edit, so render mode alone never shows them.
        if (getRenderMode().equals("editable")) {
            copyMenuItem.setVisible(false);
            clearMenuItem.setVisible(false);
            editMenuItem.setVisible(false);
        } else {
            copyMenuItem.setVisible(false);
            clearMenuItem.setVisible(false);
            editMenuItem.setVisible(false);
        }

        // Eval is always hidden; the checks after it can turn on edit and copy-data but never
        // eval.
        evalMenuItem.setVisible(false);
        // An editable array whose description is neither string_list nor group_member shows edit;
        // getType and getDescription must be non-null here or equals throws.
        if (modelSchemaProperty.getType().equals("array") &&
                (!modelSchemaProperty.getDescription().equals("string_list") &&
                        !modelSchemaProperty.getDescription().equals("group_member"))
                && getRenderMode().equals("editable")) {
            copyMenuItem.setVisible(false);
            clearMenuItem.setVisible(false);
            editMenuItem.setVisible(true);
        }

        if (modelSchemaProperty.getDescription().equals("location") &&
                ObjectUtils.isTrue(modelSchemaProperty.isPickManually())) {
            clearMenuItem.setVisible(false);
        }

        if (modelSchemaProperty.getDescription().equals("multimedia")) {
            copyMenuItem.setVisible(false);
        }
        // Copy-data appears only for a "section" that is also an array row, such as
        // "form.items#1".
        if (modelSchemaProperty.getDescription().equals("section") && isRowField(modelSchemaProperty)) {
            copyDataMenuItem.setVisible(true);
        } else {
            copyDataMenuItem.setVisible(false);
        }


        // Reflection reaches the menu implementation's non-public setOptionalIconsVisible so item
        // icons are drawn in the popup; if the method cannot be found or called, the error is
        // printed and the icons stay hidden.
        try {
            Method m =
                    optionMenu.getMenu()
                            .getClass()
                            .getDeclaredMethod("setOptionalIconsVisible", boolean.class);
            m.setAccessible(true);
            m.invoke(optionMenu.getMenu(), true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Decides, from review mode and the layout string, whether children are drawn now, kept
     * collapsed, or moved behind a new-page button.
     */
    @Override
    public void renderWithRespectToMode(boolean initialize) {

        expandCollapseImageView.setVisibility(VISIBLE);
        // Review mode never shows the new-page button; a newPage layout there renders its children
        // inline instead.
        if (parentFieldFragment.isReviewMode()) {
            tapToSeeSectionLayout.setVisibility(GONE);
            if (modelSchemaProperty.getLayout() != null) {
                // The switch needs the non-null check above, since switching on a null String
                // throws NullPointerException.
                switch (modelSchemaProperty.getLayout()) {
                    case "newPage":
                        renderExpandedView();
                        break;
                    case "accordian":
                        if (!parentFieldFragment.isReviewMode() && (arrayFormFieldInterface == null || !arrayFormFieldInterface.isExpanded(getAccordionIndex(modelSchemaProperty.getFieldCompositeKey())))) {
                            showCollapsedIcon();
                            collapseContent();
                        } else {
                            showExpandIcon();
                            renderExpandedView();
                        }
                        break;
                    case "expandable":
                    case "book":
                    case "collapsible":
                    case "inline":
                        break;
                    case "collapsed":
                        showCollapsedIcon();

                        collapseContent();
                        break;
                    // Default sits next to "expanded", so an unknown layout name renders expanded
                    // like an explicit one.
                    default:
                    case "expanded":

                        renderExpandedView();
                        break;
                }
            } else {

                renderExpandedView();

            }
        } else {

            // Outside review mode the option icon opens the popup menu, and the mandatory marker
            // set in bindLayout is hidden again.
            optionIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setUpOptionMenuClicks();
                }
            });
            mandatoryIcon.setVisibility(View.INVISIBLE);

            depth = countDepth(modelSchemaProperty.getFieldCompositeKey());
            if (ObjectUtils.isEqualInt(depth, 0)) {
                if (modelSchemaProperty.getLayout() == null && modelSchemaProperty.getFieldCompositeKey().contains(".")) {
                    modelSchemaProperty.setLayout("newPage");
                }
            }


            if (modelSchemaProperty.getLayout() != null) {
                switch (modelSchemaProperty.getLayout()) {

                    // A collapsed section with a value starts collapsed, while one with a null
                    // value starts expanded so its fields can be filled in.
                    case "collapsed":


                        if (getValue() != null) {
                            showCollapsedIcon();

                            collapseContent();
                        } else {
                            showExpandIcon();

                            renderExpandedView();
                        }
                        break;
                    // Inline children are skipped entirely; the section opens through the
                    // tap-to-see row instead.
                    case "newPage":
                        showDetailsButton();
                        break;
                    // A row starts expanded only when the controller reports its index as
                    // expanded; with no controller it starts collapsed.
                    case "accordian":
                        if (arrayFormFieldInterface != null && arrayFormFieldInterface.isExpanded(getAccordionIndex(modelSchemaProperty.getFieldCompositeKey()))) {
                            showExpandIcon();
                            renderExpandedView();
                        } else {
                            showCollapsedIcon();

                            collapseContent();
                        }
                        break;
                    case "expandable":
                    case "book":
                    case "collapsible":
                    case "inline":
                        break;
                    // Any unlisted layout falls through to "expanded" and renders its children
                    // inline; the layouts listed just above leave the view untouched.
                    default:
                    case "expanded":
                        renderExpandedView();
                        break;
                }
            } else {

                renderExpandedView();
            }

        }
    }
}
