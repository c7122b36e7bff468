/*
 * Null-tolerant list helpers. isEmpty and isNotEmpty treat a null list as empty, orEmpty lets a
 * for-each loop run over null, and removeNulls deletes every null element in place.
 */
package com.callevik.android.helpers;

import java.util.Collections;
import java.util.List;

public class ListHelper {

    public static <T> Iterable<T> orEmpty(Iterable<T> iterable) {
        return (iterable == null) ? Collections.<T>emptyList() : iterable;
    }

    public static boolean isEmpty(List<?> list) {
        return !isNotEmpty(list);
    }

    public static boolean isNotEmpty(List<?> list) {
        return list != null && list.size() > 0;
    }


    public static void removeNulls(List<?> list) {
        list.removeAll(Collections.singleton(null));
    }
}
