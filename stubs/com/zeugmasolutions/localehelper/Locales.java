// A small working replacement for com.zeugmasolutions.localehelper (locale-helper-android, which no registry
// here serves): the languages written right to left.
package com.zeugmasolutions.localehelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class Locales {
    private static final Set<String> RTL = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            "ar", "dv", "fa", "ha", "he", "iw", "ji", "ps", "sd", "ug", "ur", "yi")));

    private Locales() {
    }

    /** ISO 639 codes of the right-to-left languages. */
    public static Set<String> getRTL() {
        return RTL;
    }
}
