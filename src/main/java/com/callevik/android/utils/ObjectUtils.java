/*
 * Null-safe static checks that turn nullable values into plain booleans, so callers can test
 * without guarding against null first. Most come in pairs of a check and its negation. Subclasses
 * such as CommonUtils and AppUtils.ObjectUtils expose the same statics under their own names.
 */
package com.callevik.android.utils;

import android.app.Activity;

import com.callevik.android.utils.validation.ValidationUtils;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Null-safe checks on values, texts, lists and maps. The checks of ValidationUtils are inherited.
 */
public class ObjectUtils extends ValidationUtils {

    // ---- null and empty

    /**
     * Null, a text of no characters, and a list, map or array without elements count as empty.
     */
    public static boolean isEmpty(Object value) {
        // Null is tested first. A value matching none of the types, such as 0, false or an int[]
        // (which is not an Object[]), is not empty.
        if (value == null) {
            return true;
        }
        if (value instanceof CharSequence) {
            return ((CharSequence) value).length() == 0;
        }
        if (value instanceof Collection) {
            return ((Collection<?>) value).isEmpty();
        }
        if (value instanceof Map) {
            return ((Map<?, ?>) value).isEmpty();
        }
        if (value instanceof Object[]) {
            return ((Object[]) value).length == 0;
        }
        return false;
    }

    public static boolean isNotEmpty(Object value) {
        return !isEmpty(value);
    }

    // ---- texts

    public static boolean isBlank(CharSequence text) {
        // trim() drops every character up to the space, so a text of only spaces, tabs or newlines
        // is blank, though isEmpty and isNonEmptyString treat it as having content.
        return text == null || text.toString().trim().isEmpty();
    }

    public static boolean isNotBlank(CharSequence text) {
        return !isBlank(text);
    }

    public static boolean isNonEmptyString(CharSequence text) {
        return text != null && text.length() > 0;
    }

    public static boolean isStringEmpty(CharSequence text) {
        return !isNonEmptyString(text);
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        // Two nulls count as equal; one null does not.
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static boolean containsIgnoreCase(String text, String part) {
        // An empty part is found in any non-null text, so containsIgnoreCase("abc", "") is true.
        return text != null && part != null && text.toLowerCase().contains(part.toLowerCase());
    }

    // ---- equality

    public static boolean isEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean isNotEqual(Object a, Object b) {
        return !Objects.equals(a, b);
    }

    /**
     * True when every entry of entries is in map with an equal value.
     */
    public static boolean containsAllEntries(Map map, Map entries) {
        if (map == null || entries == null) {
            return false;
        }
        for (Object o : entries.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            // containsKey keeps an absent key apart from one mapped to null: entries {k=null}
            // match {k=null} but not {}. An empty entries map always gives true.
            if (!map.containsKey(entry.getKey()) || !Objects.equals(map.get(entry.getKey()), entry.getValue())) {
                return false;
            }
        }
        return true;
    }

    // ---- booleans

    public static boolean isTrue(Boolean value) {
        return value != null && value;
    }

    public static boolean isFalse(Boolean value) {
        return value != null && !value;
    }

    public static boolean isTrueOrNull(Boolean value) {
        return value == null || value;
    }

    public static boolean isFalseOrNull(Boolean value) {
        return value == null || !value;
    }

    // ---- numbers

    public static boolean isPositive(Number value) {
        // Compared as doubles, so Integer 3 and Double 0.5 are both positive, and NaN is not.
        return value != null && value.doubleValue() > 0;
    }

    public static boolean isNullOrZero(Number value) {
        return value == null || value.doubleValue() == 0;
    }

    public static boolean isGreaterThan(Number value, Number limit) {
        return value != null && limit != null && value.doubleValue() > limit.doubleValue();
    }

    public static boolean isAtLeast(int value, int minimum) {
        return value >= minimum;
    }

    /**
     * True when from lies below to, so that the range holds more than one position.
     */
    public static boolean isValidRange(int from, int to) {
        // Equal bounds give false: (2, 2) fails, (2, 3) passes.
        return from < to;
    }

    // ---- lists and maps

    public static boolean hasItems(Collection items) {
        return items != null && !items.isEmpty();
    }

    public static boolean isListEmpty(Collection items) {
        return !hasItems(items);
    }

    public static boolean hasEntries(Map map) {
        return map != null && !map.isEmpty();
    }

    public static <T> T getFirst(List<T> list) {
        // These index directly: getFirst and getLast throw IndexOutOfBoundsException on an empty
        // list, and getSecondLast needs at least two elements.
        return list.get(0);
    }

    public static <T> T getLast(List<T> list) {
        return list.get(list.size() - 1);
    }

    public static <T> T getSecondLast(List<T> list) {
        return list.get(list.size() - 2);
    }

    // ---- screens

    public static boolean isActivityValid(Activity activity) {
        // A finishing or destroyed activity fails, so callers can skip work on a screen that is
        // going away.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
