/*
 * Assigns the object mapper and presenter straight into a ParentFieldFragment's fields, as static
 * setters used from outside the fragment.
 */
package com.callevik.android.ui.form.fields.parentfield;

import com.fasterxml.jackson.databind.ObjectMapper;

public final class ParentFieldInjector {

    public static void injectMapper(ParentFieldFragment fragment, ObjectMapper mapper) {
        fragment.objectMapper = mapper;
    }
    public static void injectPresenter(ParentFieldFragment fragment, ParentFieldPresenter<ParentFieldView> parentFieldView) {
        fragment.presenter = parentFieldView;
    }
}
