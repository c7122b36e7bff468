/*
 * Declares what a parent-field view exposes to its collaborators: its schema, field id, child
 * fields and host delegate, and flags for loading, validity and review mode. Its field operations
 * (add, show, remove, update, validate and replace with answers) each take a LiquidPlayer
 * JSContext, a field key, a Predicate and the child's schema property, and some also take a
 * HashMap of values. postToBackground and showSchemaChooser cover background work and choosing a
 * schema.
 */
package com.callevik.android.ui.form.fields.parentfield;

import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.Predicate;
import com.callevik.android.ui.base.BaseView;
import com.callevik.android.ui.form.FormFieldHost;

import org.liquidplayer.javascript.JSContext;

import java.util.ArrayList;
import java.util.HashMap;

public interface ParentFieldView extends BaseView {
    ModelSchemaProperty getSchema();
    void setFormList(ArrayList schemaList);
    void addField(JSContext engine, String key, Predicate predicate, ModelSchemaProperty property);
    void validateField(JSContext engine, String key, Predicate predicate, ModelSchemaProperty property, HashMap map);
    void replaceFieldWithAnswersInternal(JSContext engine, String key, Predicate predicate, ModelSchemaProperty property, HashMap map);
    void postToBackground(Runnable runnable);
    void showSchemaChooser();
    boolean isValid();
    void removeField(JSContext engine, String key, Predicate predicate, ModelSchemaProperty property);
    boolean isLoading();
    String getFieldId();
    void showField(JSContext engine, String key, Predicate predicate, ModelSchemaProperty property, HashMap hashMap);
    void replaceFieldWithAnswers(JSContext engine, String key, Predicate predicate, ModelSchemaProperty property, HashMap hashMap);
    ArrayList getChildFields();
    void updateField(JSContext engine, String key, Predicate predicate, ModelSchemaProperty property);
    FormFieldHost getFieldDelegate();
    boolean isReviewMode();
}
