/*
 * Adds to the ObjectUtils checks a copy helper that turns a possibly null collection into a list
 * the caller owns.
 */
package com.callevik.android.utils.common;

import com.callevik.android.utils.ObjectUtils;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The null-safe checks of {@link ObjectUtils}, and copies of lists that may be null.
 */
public class CommonUtils extends ObjectUtils {

    /** A new list with the elements of the given one; empty when it is null. */
    public static <T> ArrayList<T> nonNullCopy(Collection<? extends T> items) {
        // The copy is shallow: the list is new, but its elements are shared with the source.
        return items == null ? new ArrayList<T>() : new ArrayList<T>(items);
    }
}
