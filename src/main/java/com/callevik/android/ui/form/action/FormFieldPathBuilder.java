/*
 * buildPath walks the schema from rootField one part at a time, appending names joined by dots and
 * array indexes after a hash, and stops at the first part the schema cannot follow.
 */
package com.callevik.android.ui.form.action;

import com.callevik.android.models.ModelSchemaProperty;

import java.util.Map;

/**
 * Turns the parts of an answer path from a JSON patch (for example "", "sec", "rows", "2", "qty")
 * into the composite key of the form field it falls in ("sec.rows#2.qty"). Parts below a field,
 * such as the index inside a location value, are not part of the key: the walk stops at the
 * deepest part the schema knows.
 */
public class FormFieldPathBuilder {

    public String buildPath(ModelSchemaProperty rootField, String[] parts) {
        StringBuilder key = new StringBuilder();
        ModelSchemaProperty current = rootField;
        for (String part : parts) {
            // Empty parts, such as the one before a leading slash, add nothing.
            if (part == null || part.isEmpty()) {
                continue;
            }
            if (isIndex(part)) {
                // An index counts only after a name and inside an array; otherwise the walk ends.
                // For loc then 0, where loc is not an array, the key is loc.
                if (current == null || !"array".equals(current.getType()) || key.length() == 0) {
                    break;
                }
                key.append('#').append(part);
                current = current.getItems();
                continue;
            }
            ModelSchemaProperty child = findChild(current, part);
            // The first name is taken even if the schema lacks it; an unknown later name ends the
            // walk.
            if (child == null && key.length() > 0) {
                break;
            }
            if (key.length() > 0) {
                key.append('.');
            }
            key.append(part);
            current = child;
        }
        // Null when no part was taken, for example when every part is empty.
        return key.length() == 0 ? null : key.toString();
    }

    private static boolean isIndex(String part) {
        for (int i = 0; i < part.length(); i++) {
            if (!Character.isDigit(part.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    private static ModelSchemaProperty findChild(ModelSchemaProperty property, String name) {
        if (property == null) {
            return null;
        }
        Map<String, ModelSchemaProperty> children = property.getProperties();
        // An array with no properties of its own lends its items' properties, so a name can follow
        // it without an index.
        if (children == null && property.getItems() != null) {
            children = property.getItems().getProperties();
        }
        return children == null ? null : children.get(name);
    }
}
