/*
 * Defines the fixed keys under which event properties are stored, and a builder that fills a
 * HashMap with them for an AnalyticsEvent. Each builder method maps to one constant. putIfValid
 * stores the value under that constant's string only when the value is non-null. Calls chain, and
 * the map handed out is the builder's own, so later calls on the same builder change a map already
 * given to an event.
 */
package com.callevik.android.analytics.events;

import com.callevik.android.utils.AppUtils.ValidationUtils;

import java.util.HashMap;

public enum EventProperty {
    ACTION_STRING       ("ActionString"),
    ANSWER              ("Answer"),
    ANSWER_ID           ("AnswerId"),
    COMPANY_ID          ("CompanyId"),
    CURRENT             ("Current"),
    EMAIL               ("Email"),
    ERROR               ("Error"),
    FORM_ID             ("FormId"),
    FROM_USER_ID        ("FromUserId"),
    FROM_USER_NAME      ("FromUserName"),
    HASH_ID             ("Hash"),
    ID                  ("ID"),
    MODE                ("Mode"),
    NAME                ("Name"),
    PHONE               ("Phone"),
    RETRY               ("Retry"),
    SOURCE              ("Source"),
    SUCCESS             ("Success"),
    TO_GROUP_ID         ("ToGroupId"),
    TO_GROUP_NAME       ("ToGroupName"),
    TO_USER_ID          ("ToUserId"),
    TO_USER_NAME        ("ToUserName"),
    TYPE                ("Type"),
    VALUE               ("Value"),
    VERSION             ("Version"),
    ;

    private final String string;
    EventProperty(String string) {
        // Runs once per constant when the enum class initializes; if any string is rejected, class
        // initialization fails and no EventProperty can be used.
        if (ValidationUtils.isNullOrEmpty(string)) {
            throw new IllegalStateException("EventProperty name not initialized!");
        }
        this.string = string;
    }

    /**
     * The returned string, not the constant name, is the map key, so HASH_ID is stored as "Hash".
     */
    public String getString() {
        return string;
    }

    public static class EventPropertyBuilder {
        /**
         * Created empty for each builder; keys are EventProperty strings and values are whatever
         * the builder methods were given.
         */
        private HashMap<String, Object> properties;
        public EventPropertyBuilder() {
            properties = new HashMap<>();
        }

        private static <T> boolean isValid(EventProperty eventProperty, T value) {
            // Both property and value must be non-null for anything to be stored.
            return eventProperty != null && value != null;
        }

        private <T> boolean putIfValid(EventProperty eventProperty, T value) {
            if (isValid(eventProperty, value)) {
                properties.put(eventProperty.getString(), value);
            }
            // Reports only whether value was non-null, and none of the shown callers read it. A
            // null value leaves any earlier entry under the key in place, while a non-null one
            // replaces it.
            return value != null;
        }

        public EventPropertyBuilder withActionString(String string) {
            // Each with-method returns this, so new
            // EventPropertyBuilder().withMode("a").withId("b").build() yields a map holding Mode=a
            // and ID=b.
            putIfValid(EventProperty.ACTION_STRING, string);
            return this;
        }

        public EventPropertyBuilder withAnswer(String string) {
            putIfValid(EventProperty.ANSWER, string);
            return this;
        }

        public EventPropertyBuilder withAnswerId(String string) {
            putIfValid(EventProperty.ANSWER_ID, string);
            return this;
        }

        public HashMap<String, Object> getProperties() {
            // Returns the live map, not a copy, so later calls also change any event already
            // holding it.
            return properties;
        }

        /**
         * The collected properties, ready to hand to an AnalyticsEvent; the builder's own map, as
         * with getProperties.
         */
        // ---- The names the callers use: each sets the property its name points to.

        public EventPropertyBuilder setUserId(java.util.UUID id) {
            // Writes the UUID's string under "ID", the same key as withId, so whichever of the two
            // runs last wins; a null id stores nothing.
            return withId(id != null ? id.toString() : null);
        }

        public EventPropertyBuilder setCompanyId(String string) {
            // Stored under "CompanyId"; like the with-methods, it skips null.
            putIfValid(EventProperty.COMPANY_ID, string);
            return this;
        }

        public HashMap<String, Object> build() {
            // Same map as getProperties; calling build does not end the builder.
            return properties;
        }

        public EventPropertyBuilder withEmail(String string) {
            putIfValid(EventProperty.EMAIL, string);
            return this;
        }

        public EventPropertyBuilder withError(String string) {
            putIfValid(EventProperty.ERROR, string);
            return this;
        }

        public EventPropertyBuilder withFormId(String string) {
            putIfValid(EventProperty.FORM_ID, string);
            return this;
        }

        public EventPropertyBuilder withFromUserId(String string) {
            putIfValid(EventProperty.FROM_USER_ID, string);
            return this;
        }

        public EventPropertyBuilder withFromUserName(String string) {
            putIfValid(EventProperty.FROM_USER_NAME, string);
            return this;
        }

        public EventPropertyBuilder withHashId(String string) {
            putIfValid(EventProperty.HASH_ID, string);
            return this;
        }

        public EventPropertyBuilder withId(String string) {
            putIfValid(EventProperty.ID, string);
            return this;
        }

        public EventPropertyBuilder withMode(String string) {
            putIfValid(EventProperty.MODE, string);
            return this;
        }

        public EventPropertyBuilder withName(String string) {
            putIfValid(EventProperty.NAME, string);
            return this;
        }

        public EventPropertyBuilder withPhone(String string) {
            putIfValid(EventProperty.PHONE, string);
            return this;
        }

        /**
         * Success is stored as whatever string is passed, not as a boolean.
         */
        public EventPropertyBuilder withSuccess(String string) {
            putIfValid(EventProperty.SUCCESS, string);
            return this;
        }

        public EventPropertyBuilder withToGroupId(String string) {
            putIfValid(EventProperty.TO_GROUP_ID, string);
            return this;
        }

        public EventPropertyBuilder withToGroupName(String string) {
            putIfValid(EventProperty.TO_GROUP_NAME, string);
            return this;
        }

        public EventPropertyBuilder withToUserId(String string) {
            putIfValid(EventProperty.TO_USER_ID, string);
            return this;
        }

        public EventPropertyBuilder withToUserName(String string) {
            putIfValid(EventProperty.TO_USER_NAME, string);
            return this;
        }

        public EventPropertyBuilder withType(String string) {
            putIfValid(EventProperty.TYPE, string);
            return this;
        }

        public EventPropertyBuilder withVersion(String string) {
            putIfValid(EventProperty.VERSION, string);
            return this;
        }
    }
}
