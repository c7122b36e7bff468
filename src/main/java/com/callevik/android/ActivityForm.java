/*
 * Shows a form screen. onCreate sets the layout and toolbar, titles the bar with the form's
 * localised name, and then builds one entry per schema property. buildFormFields walks the
 * property keys, using the schema's own order list when there is one. It numbers each property
 * from 1, stamps it with its key and the form id, serialises it to JSON as a view tag, and
 * dispatches on its description. form and schema are both read without a null check, so both must
 * be set before onCreate reaches the title step.
 */
package com.callevik.android;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.png.android.R;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.models.ModelSchema;
import com.callevik.android.models.ModelSchemaProperty;

import java.util.ArrayList;

public class ActivityForm extends BaseActivity {

    public ModelForm form;
    public ModelFormAnswerSummary formAnswerSummary;
    ModelSchema schema;

    private void buildFormFields(){
        ArrayList<String> order;
        // The order list is cast to ArrayList, so getOrder must return that type or the cast
        // throws ClassCastException.
        if(schema.getOrder() != null){
            order = (ArrayList<String>) schema.getOrder();
        } else {
            // Without an order list, fields follow the iteration order of the properties map's
            // keys.
            order = new ArrayList<>();
            order.addAll(schema.getProperties().keySet());
        }

        // position is incremented before it is used, so the first field gets 1, the second 2, and
        // so on.
        int position = 0;
        for(String field : order) {
            position++;
            ModelSchemaProperty property = schema.getProperties().get(field);
            String fieldName;
            // The localised title wins; the raw property key is used when that title is null.
            if(property.getLocalisedTitle() != null) {
                fieldName = property.getLocalisedTitle();
            } else {
                fieldName = field;
            }

            // These setters run before serialisation, so the JSON tag carries the position, key
            // and form id.
            property.setPosition(position);
            property.setFieldName(field);
            property.setFormId(form.getFormId());

            View fieldViewBase = View.inflate(this, R.layout.tab_form_base_layout, null);
            try{
                fieldViewBase.setTag(objectMapper.writeValueAsString(property));
            } catch (JsonProcessingException e){
                e.printStackTrace();
            }

            if(fieldName != null){
                // A switch on a null String throws NullPointerException. A description outside the
                // four listed cases adds nothing.
                switch (property.getDescription()){
                    case "textfield":
                        addField(property, fieldName);
                        break;
                    case "number":
                        addField(property, fieldName);
                        break;
                    case "email":
                        addField(property, fieldName);
                        break;
                    case "integer":
                        addField(property, fieldName);
                        break;
                }
            }
        }
    }

    private void addField(ModelSchemaProperty property, String fieldName) {

    }

    @Override
    protected void injectComponent(ActivityComponent activityComponent) {
        activityComponent.injectForm(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getIntent().getExtras();

        // The answer lookup runs only when a summary has been set.
        if(formAnswerSummary != null){
            LocalStore.answerRepository().findById(formAnswerSummary.getAnswerId());
        }

        String title = form.getLocalisedName();
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setSupportActionBar(toolbar);
        // The toolbar was just installed as the support action bar, so getSupportActionBar returns
        // it here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);
        buildFormFields();
    }
}
