package com.callevik.android.ui.form.action;

import java.util.UUID;

/**
 * Helpers for building public form URLs.
 */
public class PublicFormLinks {
    /**
     * Build a public-facing URL for a specific form within a group.
     *
     * @param groupId The group UUID.
     * @param formId  The form UUID.
     * @return A fully-qualified public URL for sharing.
     */
    public static String buildPublicFormUrl(UUID groupId, UUID formId) {
        // The ids are joined into the fragment query unescaped; both must be non-null or toString
        // throws.
        return "https://forms.example/publicForm#/?gid=" + groupId.toString() + "&fid=" + formId.toString();
    }
}
