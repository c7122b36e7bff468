/*
 * Holds the JSON model of a shared contact: Contact and its field types are plain Jackson beans,
 * read and written through their getters and setters. Every class ignores unknown JSON properties,
 * so extra keys in a message do not make parsing fail. The lists start empty rather than null, so
 * a contact with no phones, e-mails or addresses can be iterated without a null check, unless the
 * JSON sets a list to null explicitly.
 */
package com.callevik.android;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * A phone contact shared in a chat. The chat text carries a JSON list of {@link Contact}.
 */
public class ContactShare {

    /**
     * A name split into first and last parts, plus any number of phone numbers, e-mail addresses
     * and postal addresses.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Contact {
        private String firstName;
        private String lastName;
        /**
         * Starts empty; a setter call with null, as from an explicit JSON null, replaces it with
         * null.
         */
        private List<ContactField> phones = new ArrayList<>();
        private List<ContactField> emails = new ArrayList<>();
        private List<ContactAddress> addresses = new ArrayList<>();

        public String getFirstName() {
            return firstName;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public List<ContactField> getPhones() {
            return phones;
        }

        /**
         * Stores the passed list itself, so later changes to that list show through in this
         * contact.
         */
        public void setPhones(List<ContactField> phones) {
            this.phones = phones;
        }

        public List<ContactField> getEmails() {
            return emails;
        }

        public void setEmails(List<ContactField> emails) {
            this.emails = emails;
        }

        public List<ContactAddress> getAddresses() {
            return addresses;
        }

        public void setAddresses(List<ContactAddress> addresses) {
            this.addresses = addresses;
        }
    }

    /**
     * A phone number or e-mail address with its ContactsContract type.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ContactField {
        /**
         * type and value are independent strings; either is null when the JSON omits it.
         */
        private String type;
        private String value;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * A postal address with its ContactsContract type.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ContactAddress {
        /**
         * Each part is a separate string and is null when the JSON leaves it out.
         */
        private String type;
        private String street;
        private String city;
        private String region;
        private String country;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getStreet() {
            return street;
        }

        public void setStreet(String street) {
            this.street = street;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }
    }
}
