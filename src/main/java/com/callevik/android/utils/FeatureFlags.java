/*
 * Answers build-time switches by comparing the fixed FLAVOR with flavour names. The branding,
 * sign-in and feature checks mostly reuse the flavour checks, so every answer follows from the
 * single constant. With FLAVOR set to main, every named-flavour check is false. White-label,
 * restricted and feed behaviour are therefore off, forwarding and tasks are on, and every access
 * check is true.
 */
package com.callevik.android.utils;

/**
 * What the build flavour switches on or off. The flavour is fixed when the app is built; the plain
 * build ("main") has every flavour-specific branding and restriction off.
 */
public class FeatureFlags {

    /** The build flavour of this build. */
    public static final String FLAVOR = "main";

    /**
     * Exact, case-sensitive match; a null flavor gives false.
     */
    private static boolean isFlavor(String flavor) {
        return FLAVOR.equals(flavor);
    }

    // ---- build flavours

    public static boolean isWhiteLabelBuild() {
        // Any flavour other than main counts, including ones such as restricted or feed that have
        // no branding of their own.
        return !isFlavor("main");
    }

    public static boolean isEnterpriseStoreBuild() {
        return isFlavor("enterprise");
    }

    public static boolean isDirectLoginBuild() {
        return isFlavor("direct");
    }

    public static boolean isMdpBuild() {
        return isFlavor("mdp");
    }

    public static boolean isTrackBuild() {
        return isFlavor("track");
    }

    public static boolean isPmuBuild() {
        return isFlavor("pmu");
    }

    public static boolean isStonebridgeBuild() {
        return isFlavor("stonebridge");
    }

    public static boolean isOakfieldBuild() {
        return isFlavor("oakfieldacademy");
    }

    public static boolean isHarborBuild() {
        return isFlavor("harborgroup");
    }

    public static boolean isExpenseBuild() {
        return isFlavor("expense");
    }

    public static boolean isTrainhubBuild() {
        return isFlavor("trainhub");
    }

    public static boolean isDevicecareBuild() {
        return isFlavor("devicecare");
    }

    public static boolean isBrightideaBuild() {
        return isFlavor("brightidea");
    }

    public static boolean isAppsBuild() {
        return isFlavor("apps");
    }

    public static boolean isByvBuild() {
        return isFlavor("byv");
    }

    public static boolean isPartnerBuild() {
        return isFlavor("partner");
    }

    public static boolean isPoliceManBuild() {
        return isFlavor("policeman");
    }

    // ---- branding

    public static boolean isAbmEnabled() {
        return isFlavor("abm");
    }

    /**
     * Custom sounds and the chat icon both follow the white-label test, so they switch on together
     * for every non-main flavour.
     */
    public static boolean isCustomSoundEnabled() {
        return isWhiteLabelBuild();
    }

    public static boolean isEnterChatIconEnabled() {
        return isWhiteLabelBuild();
    }

    // ---- sign-in and login screen

    public static boolean isGoogleSignInEnabled() {
        return isFlavor("google");
    }

    public static boolean isAdfsSignInEnabled() {
        return isFlavor("adfs");
    }

    /**
     * The disclaimer, feedback and FAQ, and the alternate forgot-password flow all hang on the abm
     * flavour, so they appear or vanish together.
     */
    public static boolean isDisclaimerEnabled() {
        return isAbmEnabled();
    }

    public static boolean isFeedbackAndFaqEnabled() {
        return isAbmEnabled();
    }

    public static boolean isAlternateForgotPasswordEnabled() {
        return isAbmEnabled();
    }

    // ---- features

    /** Restricted builds hide forwarding and the chat actions that copy content out. */
    public static Boolean isRestricted() {
        // Returns a boxed Boolean that is never null, since it wraps a primitive result;
        // isForwardingEnabled unboxes it.
        return isFlavor("restricted");
    }

    public static boolean isForwardingEnabled() {
        return !isRestricted();
    }

    /**
     * This and isFeedOnlyMode test the same flavour, so they always agree; with main both are
     * false.
     */
    public static boolean isTasksDisabled() {
        return isFlavor("feed");
    }

    public static boolean isFeedOnlyMode() {
        return isFlavor("feed");
    }

    public static boolean isHiddenColumnsEnabled() {
        // Same test as isWhiteLabelBuild, written out separately.
        return !isFlavor("main");
    }

    // ---- areas the build gives access to (every area in all current flavours)

    public static boolean hasFormsAccess() {
        return true;
    }

    public static boolean hasReportsAccess() {
        return true;
    }

    public static boolean hasTasksAccess() {
        // The only access check that can be false: tasks are hidden under the feed flavour and
        // shown otherwise.
        return !isTasksDisabled();
    }

    public static boolean hasUsersAccess() {
        return true;
    }

    public static boolean hasGroupsAccess() {
        return true;
    }

    public static boolean hasDashboardAccess() {
        return true;
    }

    public static boolean hasAnalyticsAccess() {
        return true;
    }

    public static boolean hasSettingsAccess() {
        return true;
    }

    public static boolean hasExportAccess() {
        return true;
    }

    public static boolean hasApprovalsAccess() {
        return true;
    }

    public static boolean hasAuditAccess() {
        return true;
    }
}
