package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * ModelSchema is the model class for serialization and deserialisation of a schema from/to Json
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelSchema implements Serializable {
    /**
     * Maps each property name to its definition. Entries in required and order are expected to be
     * keys of this map, but nothing here checks that, and any of the three lists may be null.
     */
    private Map<String, ModelSchemaProperty> properties;
    private List<String> required;
    private List<String> order;

    public ModelSchema() {

    }


    public List<String> getOrder() {
        return order;
    }

    public Map<String, ModelSchemaProperty> getProperties() {
        return properties;
    }

    public List<String> getRequired() {
        return required;
    }
}
