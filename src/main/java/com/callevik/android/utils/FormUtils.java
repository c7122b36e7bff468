/*
 * Groups form helpers: an inherited field-view class, a schema lookup that hands its work to
 * FormFieldViews.findPropertyByKey, and MapCleaner. MapCleaner removes empty answers from a map
 * without touching the caller's map.
 */
package com.callevik.android.utils;

import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelSchemaProperty;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Helpers for forms, reached as FormUtils.FormFieldViews, FormUtils.SchemaUtils and
 * FormUtils.MapCleaner.
 */
public class FormUtils {

    /** The field views of {@link com.callevik.android.utils.forms.FormFieldViews}. */
    public static class FormFieldViews extends com.callevik.android.utils.forms.FormFieldViews {
    }

    public static class SchemaUtils {

        /**
         * The property of the schema whose composite key is the given one, or null.
         */
        public static ModelSchemaProperty findSchemaProperty(String compositeKey, ModelSchemaProperty schema, ModelFormAnswer formAnswer) {
            return com.callevik.android.utils.forms.FormFieldViews.findPropertyByKey(compositeKey, schema, formAnswer);
        }
    }

    public static class MapCleaner {

        /**
         * A copy of the map without the entries whose value is null or empty.
         */
        public static HashMap cleanMap(Map map) {
            // Copying first leaves the passed map unchanged. A null map is not allowed, because
            // the HashMap constructor needs a map to copy.
            HashMap cleaned = new HashMap(map);
            Iterator iterator = cleaned.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                if (ObjectUtils.isEmpty(entry.getValue())) {
                    // Removing through the iterator avoids a ConcurrentModificationException. For
                    // {a="", b="x", c=null} only b stays; " " or 0 would stay too, as they do not
                    // count as empty.
                    iterator.remove();
                }
            }
            return cleaned;
        }
    }
}
