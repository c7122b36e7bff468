/*
 * Formats numeric values as display text and checks email syntax with Android's Patterns.
 */
package com.callevik.android.helpers;

import android.util.Patterns;

public class StringHelper {
    /**
     * Null gives an empty string, and integers and whole doubles print without decimals: 3.0 gives
     * 3, while 2.5 with %.2f gives 2.50. Short, Byte and BigInteger also pass %d. Float and
     * non-numbers fail the conversion or the Number cast and fall back to toString.
     */
    public static String formatValue(Object value, String decimalFormat) {
        if (value == null) {
            return "";
        }
        if (value instanceof Integer) {
            return String.format("%d", (Integer) value);
        }
        if (value instanceof Long) {
            return String.format("%d", (Long) value);
        }
        if (value instanceof Double) {
            Double dVal = (Double) value;
            if (dVal.doubleValue() == dVal.longValue()) {
                return String.format("%d", dVal.longValue());
            } else {
                return String.format(decimalFormat, (Double) value);
            }
        }
        try {
            return String.format("%d", (Number) value);
        } catch (Exception e) {
            return value.toString();
        }
    }

    public boolean isValidEmail(CharSequence email) {
        // Matches the whole text against the platform email pattern; a null argument throws.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

}
