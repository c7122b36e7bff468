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

    public static boolean isNonNull(Object value) {
        return value != null;
    }

    public static boolean isValid(Object value) {
        return value != null;
    }

    /**
     * Null, a text of no characters, and a list, map or array without elements count as empty.
     */
    public static boolean isEmpty(Object value) {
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

    public static boolean isNullOrEmpty(Object value) {
        return isEmpty(value);
    }

    public static boolean isNotNullOrEmpty(Object value) {
        return !isEmpty(value);
    }

    public static boolean hasValue(Object value) {
        return !isEmpty(value);
    }

    public static boolean isPresent(Object value) {
        return !isEmpty(value);
    }

    // ---- texts

    public static boolean hasText(CharSequence text) {
        return isNotBlank(text);
    }

    public static boolean hasContent(CharSequence text) {
        return isNotBlank(text);
    }

    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().isEmpty();
    }

    public static boolean isNotBlank(CharSequence text) {
        return !isBlank(text);
    }

    public static boolean isNonEmptyString(CharSequence text) {
        return text != null && text.length() > 0;
    }

    public static boolean isNotEmptyString(CharSequence text) {
        return isNonEmptyString(text);
    }

    public static boolean isStringNotEmpty(CharSequence text) {
        return isNonEmptyString(text);
    }

    public static boolean isTextNotEmpty(CharSequence text) {
        return isNonEmptyString(text);
    }

    public static boolean isTextEmpty(CharSequence text) {
        return !isNonEmptyString(text);
    }

    public static boolean isEmptyText(CharSequence text) {
        return !isNonEmptyString(text);
    }

    public static boolean isStringEmpty(CharSequence text) {
        return !isNonEmptyString(text);
    }

    public static boolean textEquals(String a, String b) {
        return Objects.equals(a, b);
    }

    public static boolean isSameText(String a, String b) {
        return Objects.equals(a, b);
    }

    public static boolean isNotSameText(String a, String b) {
        return !Objects.equals(a, b);
    }

    public static boolean isSameString(String a, String b) {
        return Objects.equals(a, b);
    }

    public static boolean equalsString(String a, String b) {
        return Objects.equals(a, b);
    }

    public static boolean isEqualString(String a, String b) {
        return Objects.equals(a, b);
    }

    public static boolean areStringsEqual(String a, String b) {
        return Objects.equals(a, b);
    }

    public static boolean textMatches(String a, String b) {
        return Objects.equals(a, b);
    }

    public static boolean valueMatches(String a, String b) {
        return Objects.equals(a, b);
    }

    public static boolean equalsValue(String a, String b) {
        return Objects.equals(a, b);
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static boolean isEqualIgnoreCase(String a, String b) {
        return equalsIgnoreCase(a, b);
    }

    public static boolean containsIgnoreCase(String text, String part) {
        return text != null && part != null && text.toLowerCase().contains(part.toLowerCase());
    }

    // ---- equality

    public static boolean isEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean isNotEqual(Object a, Object b) {
        return !Objects.equals(a, b);
    }

    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean equals(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean notEquals(Object a, Object b) {
        return !Objects.equals(a, b);
    }

    public static boolean notEqual(Object a, Object b) {
        return !Objects.equals(a, b);
    }

    public static boolean isDifferent(Object a, Object b) {
        return !Objects.equals(a, b);
    }

    public static boolean isSame(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean isSameId(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean idEquals(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean isSameLong(Long a, Long b) {
        return Objects.equals(a, b);
    }

    public static boolean isSameDouble(Double a, Double b) {
        return Objects.equals(a, b);
    }

    public static boolean areEqualInts(int a, int b) {
        return a == b;
    }

    public static boolean areDifferentInts(int a, int b) {
        return a != b;
    }

    public static boolean isSameList(List a, List b) {
        return Objects.equals(a, b);
    }

    public static boolean isListSame(List a, List b) {
        return Objects.equals(a, b);
    }

    public static boolean areListsEqual(List a, List b) {
        return Objects.equals(a, b);
    }

    public static boolean isMapSame(Map a, Map b) {
        return Objects.equals(a, b);
    }

    public static boolean areMapsEqual(Map a, Map b) {
        return Objects.equals(a, b);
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

    public static boolean isTrueValue(Boolean value) {
        return isTrue(value);
    }

    public static boolean toBoolean(Boolean value) {
        return isTrue(value);
    }

    public static boolean isEnabled(Boolean value) {
        return isTrue(value);
    }

    public static boolean isTrueOrNull(Boolean value) {
        return value == null || value;
    }

    public static boolean isFalseOrNull(Boolean value) {
        return value == null || !value;
    }

    // ---- numbers

    public static boolean isPositive(Number value) {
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
        return from < to;
    }

    // ---- lists and maps

    public static boolean hasItems(Collection items) {
        return items != null && !items.isEmpty();
    }

    public static boolean hasElements(Collection items) {
        return hasItems(items);
    }

    public static boolean isListNotEmpty(Collection items) {
        return hasItems(items);
    }

    public static boolean isValidList(Collection items) {
        return hasItems(items);
    }

    public static boolean isListNotNullOrEmpty(Collection items) {
        return hasItems(items);
    }

    public static boolean isListEmpty(Collection items) {
        return !hasItems(items);
    }

    public static boolean isEmptyList(Collection items) {
        return !hasItems(items);
    }

    public static boolean isBlankList(Collection items) {
        return !hasItems(items);
    }

    public static boolean hasEntries(Map map) {
        return map != null && !map.isEmpty();
    }

    public static boolean hasValues(Map map) {
        return hasEntries(map);
    }

    public static <T> T getFirst(List<T> list) {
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
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
