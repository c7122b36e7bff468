package com.callevik.android.ui.form.fields;

/**
 * This Interface defines the methods contained by all the classes
 * the implement it i.e, The fields rendered dynamically as per the
 * render mode
 */
public interface FormFieldRenderer {

    /**
     * Initializes the rendering of the field in editable mode
     */
    void initializeFormFieldInEditMode();

    /**
     * Initializes the rendering of the field in read only mode
     */
    void initializeFormFieldInReadOnlyMode();

    /**
     * Updates a FormField rendered in editable mode.
     */
    void updateFormFieldInEditMode();

    /**
     * Updates a FormField rendered in  Read Only mode.
     */
    void updateFormFieldInReadOnlyMode();

    /**
     * Re-renders a FormField based upon the change in the Mode
     *
     * @param isReadOnlyMode The boolean to check render mode
     */
    void renderWithRespectToMode(boolean isReadOnlyMode);

    /**
     * Compares the old value of the field with a new value.
     *
     * @param oldValue The Old value already present
     * @param newValue The New Value to set in the field
     * @return true if both values are the same
     */
    boolean isSameValue(Object oldValue, Object newValue);
}
