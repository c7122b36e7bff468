/*
 * Null-tolerant checks for strings, collections, numbers and equality, plus positional list
 * access. Most equality helpers treat two nulls as equal and one null as different, but
 * isEqualInteger returns false when either value is null.
 */
package com.callevik.android.utils.validation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ValidationUtils {
    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isEmpty(List dataSet) {
        // A null list counts as empty.
        return !isNotEmptyList(dataSet);
    }

    public static boolean isNotEmpty(String value) {
        return value != null && !value.isEmpty();
    }

    public static boolean isNotEmptyList(List data) {
        return data != null && !data.isEmpty();
    }

    public static boolean isNotEmptyMap(Map data) {
        return data != null && data.keySet().size() > 0;
    }

    public static Object last(List dataSet) {
        // Throws on an empty list; callers must check the size first.
        return (dataSet.get(dataSet.size() - 1));
    }

    public static Object secondToLast(ArrayList dataSet) {
        // Needs at least two elements.
        return dataSet.get(dataSet.size() - 2);
    }

    public static Object lastOrNull(ArrayList dataSet) {
        // Returns null for a null or empty list; a stored null last element also comes back as
        // null.
        if (isEmpty(dataSet)) {
            return null;
        }
        return dataSet.get(dataSet.size() - 1);
    }

    public static boolean isDifferentDouble(Double a, Double b) {
        if (isNull(a) && isNotNull(b)) {
            return true;
        }
        if (isNotNull(a) && isNull(b)) {
            return true;
        }
        if (isNull(a) && isNull(b)) {
            return false;
        }
        // Double.equals compares bit patterns, so NaN equals NaN while 0.0 and -0.0 differ.
        return !a.equals(b);
    }

    public static boolean isNotEqualIgnoreCase(String a, String b) {
        return not(equalIgnoreCaseOrBothNull(a, b));
    }

    public static boolean equalIgnoreCaseOrBothNull(String a, String b) {
        if (isNull(a) && isNull(b)) {
            return true;
        }
        if (isNull(a) || isNull(b)) {
            return false;
        }
        return a.equalsIgnoreCase(b);
    }

    public static boolean mapsEqual(HashMap a, HashMap b) {
        if (isNull(a) && isNull(b)) {
            return true;
        }
        if (isNull(a) || isNull(b)) {
            return false;
        }
        return a.equals(b);
    }

    public static boolean listsEqual(ArrayList a, ArrayList b) {
        // Null and empty lists count as equal, so null against an empty list returns true.
        if (isEmpty(a) && isEmpty(b)) {
            return true;
        }
        if (isEmpty(a) || isEmpty(b)) {
            return false;
        }
        // Otherwise compares elements pairwise, in order.
        return a.equals(b);
    }

    public static boolean uuidsEqual(UUID a, UUID b) {
        if (ValidationUtils.isNull(a) && ValidationUtils.isNull(b)) {
            return true;
        }
        if (ValidationUtils.isNull(a) || ValidationUtils.isNull(b)) {
            return false;
        }
        return a.equals(b);
    }

    public static boolean not(boolean value) {
        return !value;
    }

    public static boolean isNotNull(Object value) {
        return value != null;
    }

    public static boolean isNotEqualInt(int a, int b) {
        return a != b;
    }

    public static boolean isNotEqualLong(long a, long b) {
        return a != b;
    }

    public static boolean isNonZeroFloat(float zeroFloat) {
        return zeroFloat != 0;
    }

    public static boolean isNonZeroInt(int zeroInt) {
        return zeroInt != 0;
    }

    public static boolean isNull(Object value) {
        return value == null;
    }

    public static boolean isEqualInt(int a, int b) {
        return a == b;
    }

    public static boolean isEqualLong(long a, long b) {
        return a == b;
    }

    public static boolean isEqualInteger(Integer a, Integer b) {
        return (isNotNull(a)
                && isNotNull(b)
                && a.equals(b));
    }

    public static boolean isTrue(boolean item) {
        if (item == true) {
            return true;
        }
        return false;
    }

    public static boolean isZero(int zeroInt) {
        return zeroInt == 0;
    }


    /**
     * True when every key of searchMap is present in map with an equal value; map may hold extra
     * keys. Example: map {a=1, b=2} with searchMap {a=1} gives true, while {a=2} gives false.
     */
    public static boolean mapContainsAll(Map<String, String> map, Map<String, String> searchMap) {
        try {
            for (String key : searchMap.keySet()) {
                if (!map.containsKey(key) || !map.get(key).equals(searchMap.get(key))) {
                    return false;
                }

            }
            return true;
        } catch (NullPointerException ex) {
            return false;
        }
    }

}
