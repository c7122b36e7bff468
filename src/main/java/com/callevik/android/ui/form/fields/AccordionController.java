/*
 * Declares index-based expanding and collapsing of accordion sections and access to the expanded
 * index.
 */
package com.callevik.android.ui.form.fields;

public interface AccordionController {
    boolean isExpanded(int index);

    void expand(int index);

    void collapseAll();

    void collapse(int index);

    Integer getAccordianExpandedIndex();

    void setSelectedAccordionIndex(Integer accordionExpandedIndex);
}
