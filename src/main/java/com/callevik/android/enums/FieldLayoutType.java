/*
 * Holds only RADIO; no other layout has a constant here.
 */
package com.callevik.android.enums;

/**
 * How a choice field is laid out ("layout" of the schema property, compared in upper case).
 */
public enum FieldLayoutType {
    RADIO
}
