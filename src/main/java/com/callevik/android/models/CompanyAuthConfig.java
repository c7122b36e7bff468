/*
 * Carries a company's sign-in settings as Jackson reads them, ignoring unknown keys. These are the
 * ordered sign-in factors, the secret type, the password and biometric settings, the
 * single-sign-on providers and a branding flag. It holds data only, with no logic; the nested
 * BiometricAuthConfig carries the single biometric setting.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * How the users of a company sign in: "signInOrder" lists the sign-in factors in the order
 * they are offered (e.g. "PHONE", "EMAIL", "SSO"), "secretType" the kind of secret
 * (password or OTP), "ssoConfigs" the single-sign-on providers.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CompanyAuthConfig implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The order matters and is kept exactly as the JSON gave it; null means the key was absent,
     * not an empty choice of factors.
     */
    private List<String> signInOrder;
    private String secretType;
    private PasswordConfig passwordConfig;
    private BiometricAuthConfig biometricAuthConfig;
    private List<SSOConfigs> ssoConfigs;
    /**
     * A Boolean so that an absent key stays null rather than false; a caller that unboxes it must
     * check for null first, or it throws NullPointerException.
     */
    private Boolean hideOneResourceBranding;

    public CompanyAuthConfig() {
    }

    public List<String> getSignInOrder() {
        return this.signInOrder;
    }

    public void setSignInOrder(List<String> signInOrder) {
        this.signInOrder = signInOrder;
    }

    public String getSecretType() {
        return this.secretType;
    }

    public void setSecretType(String secretType) {
        this.secretType = secretType;
    }

    public PasswordConfig getPasswordConfig() {
        return this.passwordConfig;
    }

    public void setPasswordConfig(PasswordConfig passwordConfig) {
        this.passwordConfig = passwordConfig;
    }

    public BiometricAuthConfig getBiometricAuthConfig() {
        return this.biometricAuthConfig;
    }

    public void setBiometricAuthConfig(BiometricAuthConfig biometricAuthConfig) {
        this.biometricAuthConfig = biometricAuthConfig;
    }

    public List<SSOConfigs> getSsoConfigs() {
        return this.ssoConfigs;
    }

    public void setSsoConfigs(List<SSOConfigs> ssoConfigs) {
        this.ssoConfigs = ssoConfigs;
    }

    /**
     * The explicit name is needed because Jackson takes is-prefixed methods as getters only when
     * they return primitive boolean; without it this Boolean would not be written to JSON.
     */
    @JsonProperty("hideOneResourceBranding")
    public Boolean isHideOneResourceBranding() {
        return this.hideOneResourceBranding;
    }

    public void setHideOneResourceBranding(Boolean hideOneResourceBranding) {
        this.hideOneResourceBranding = hideOneResourceBranding;
    }

    /**
     * Fingerprint sign-in: "defaultState" is "ENABLED" when it is on unless the user turns it off.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class BiometricAuthConfig implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * A String rather than an enum, so an unexpected value from the server still deserialises
         * instead of failing the whole company config; null when the key is absent.
         */
        private String defaultState;

        public String getDefaultState() {
            return this.defaultState;
        }

        public void setDefaultState(String defaultState) {
            this.defaultState = defaultState;
        }
    }
}
