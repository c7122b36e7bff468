/*
 * Resolves localized values from a nested map whose outer keys are language names. The names come
 * from the session's selected language code, and any missing language, key, null entry or wrong
 * type falls back to the caller's default.
 */
package com.callevik.android.localization;

import com.callevik.android.ApplicationFile;
import com.callevik.android.types.UserSession;
import com.callevik.android.utils.validation.ValidationUtils;

import java.util.HashMap;

public class LocalisationUtils {

    public static String getAppLanguageName() {
        UserSession userSession = ApplicationFile.getInstance().getSessionManager();
        // English is the answer when there is no session, when the code is empty, or when the code
        // is anything other than the two handled below.
        String languageName = "English";

        if (ValidationUtils.isNotNull(userSession)
                && ValidationUtils.isNotEmpty(userSession.getAppSelectedLanguage())) {
            String code = userSession.getAppSelectedLanguage();
            switch (code) {
                case "es":
                    languageName = "Spanish";
                    break;
                case "hi":
                    languageName = "Hindi";
                    break;
                default:
                    break;
            }
        }

        return languageName;
    }

    /**
     * The language name, not the code, is the outer key. For example, "es" becomes "Spanish", so
     * the map must use "Spanish" as its key.
     */
    private static <T> T getTypedValue(String languageName, HashMap<String, HashMap<String, Object>> localisationMap, String key, Class<T> clazz, T defaultValue) {
        if (localisationMap == null) {
            return clazz.cast(defaultValue);
        }

        // A value of the wrong type also yields the default. For example, with {"Spanish":
        // {"title": 5}}, key "title", String.class and default "Hi", the cast throws and "Hi" is
        // returned.
        try {
            if (localisationMap.containsKey(languageName)) {
                HashMap<String, Object> langMap = localisationMap.get(languageName);
                if (langMap != null && langMap.containsKey(key) && langMap.get(key) != null) {
                    return clazz.cast(langMap.get(key));
                }
            }
            // Fall back to the default value if language or key is missing
            return clazz.cast(defaultValue);
        } catch (ClassCastException e) {
            // Handle the case where the value cannot be cast to T
            return clazz.cast(defaultValue);
        }
    }

    /**
     * The session language is read on every call, so a language change takes effect on the next
     * lookup without any reset.
     */
    public static <T> T getLocalizedValue(HashMap<String, HashMap<String, Object>> localisations, String key, Class<T> clazz, T defaultValue) {
        return getTypedValue(getAppLanguageName(), localisations, key, clazz, defaultValue);
    }
}
