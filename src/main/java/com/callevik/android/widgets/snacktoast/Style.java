/*
 * Immutable look of a SnackToast, built by its Builder: an ARGB background value, a text colour
 * resource id and a Configuration that sets how long it stays.
 */
package com.callevik.android.widgets.snacktoast;

import com.png.android.R;

/**
 * Look of a SnackToast: its background colour (a colour value), its text colour (a colour
 * resource) and how long it stays.
 */
public class Style {

    /** Green with white text, for a confirmation. */
    public static final Style CONFIRM = new Builder()
            .setBackgroundColorValue(0xFF4CAF50)
            .setTextColor(R.color.white)
            .build();

    private final int backgroundColorValue;
    /**
     * A resource id, not a colour; SnackToast resolves it with the activity.
     */
    private final int textColorRes;
    private final Configuration configuration;

    private Style(Builder builder) {
        this.backgroundColorValue = builder.backgroundColorValue;
        this.textColorRes = builder.textColorRes;
        this.configuration = builder.configuration;
    }

    public int getBackgroundColorValue() {
        return backgroundColorValue;
    }

    public int getTextColorRes() {
        return textColorRes;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public static class Builder {
        /**
         * If left unset it stays 0, a fully transparent background.
         */
        private int backgroundColorValue;
        private int textColorRes = R.color.white;
        /**
         * A default configuration, so a style such as CONFIRM lasts DURATION_SHORT, 3000 ms.
         */
        private Configuration configuration = new Configuration.Builder().build();

        public Builder setBackgroundColorValue(int backgroundColorValue) {
            this.backgroundColorValue = backgroundColorValue;
            return this;
        }

        /**
         * Takes a colour resource id, despite the name.
         */
        public Builder setTextColor(int textColorRes) {
            this.textColorRes = textColorRes;
            return this;
        }

        public Builder setConfiguration(Configuration configuration) {
            this.configuration = configuration;
            return this;
        }

        public Style build() {
            return new Style(this);
        }
    }
}
