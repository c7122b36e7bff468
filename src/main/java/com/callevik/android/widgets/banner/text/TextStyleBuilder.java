/*
 * Small builder for a banner's text colour; each build makes a new immutable TextStyle.
 */
package com.callevik.android.widgets.banner.text;

/**
 * Builds the text style of a banner.
 */
public class TextStyleBuilder {

    /**
     * Defaults to opaque black.
     */
    private int textColor = 0xFF000000;

    public TextStyleBuilder setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public TextStyle build() {
        return new TextStyle(textColor);
    }

    /**
     * How a banner's message is drawn.
     */
    public static class TextStyle {
        private final int textColor;

        /**
         * Package-private, so outside this package a TextStyle can only come from the builder.
         */
        TextStyle(int textColor) {
            this.textColor = textColor;
        }

        public int getTextColor() {
            return textColor;
        }
    }
}
