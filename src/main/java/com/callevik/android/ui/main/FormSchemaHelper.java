/*
 * Walks one schema tree in place and writes composite keys into it. The root falls back to its
 * form id as text. Children get dotted paths, and the walk only recurses through section nodes.
 */
package com.callevik.android.ui.main;

import com.callevik.android.models.ModelSchemaProperty;

import java.util.Map;

/**
 * Readies a copy of a form schema to be shown by a field fragment on its own: the fragment is
 * given the schema's composite key and looks the schema up under it, so the root must have one,
 * and each field below it gets its key the way forms key them (a top-level field by its name, a
 * field inside a section by "section.field").
 */
public final class FormSchemaHelper {

    private FormSchemaHelper() {
    }

    public static void prepareSchema(ModelSchemaProperty schema) {
        if (schema == null) {
            return;
        }
        // An existing non-blank root key is kept. A blank key with no form id stays blank.
        if (isBlank(schema.getFieldCompositeKey()) && schema.getFormId() != null) {
            schema.setFieldCompositeKey(schema.getFormId().toString());
        }
        assignChildKeys(schema, null);
    }

    private static void assignChildKeys(ModelSchemaProperty parent, String parentKey) {
        Map<String, ModelSchemaProperty> properties = parent.getProperties();
        if (properties == null) {
            return;
        }
        for (Map.Entry<String, ModelSchemaProperty> entry : properties.entrySet()) {
            ModelSchemaProperty child = entry.getValue();
            if (child == null) {
                continue;
            }
            // Example: field "city" inside section "address" gets "address.city", and a section
            // nested inside that section adds another level, as in "a.b.c".
            String key = parentKey == null ? entry.getKey() : parentKey + "." + entry.getKey();
            // Child keys are always overwritten, unlike the root's key.
            child.setFieldCompositeKey(key);
            // Only children described as "section" (in any case) are descended into. The
            // properties of any other child are left unkeyed.
            if ("section".equalsIgnoreCase(child.getDescription())) {
                assignChildKeys(child, key);
            }
        }
    }

    private static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
