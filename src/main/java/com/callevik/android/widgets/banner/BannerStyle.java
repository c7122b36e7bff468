/*
 * Immutable colour set for Banner, made only through its Builder. The background and text colours
 * are ARGB values, while the accent is a colour resource id that Banner resolves with the activity
 * at show time.
 */
package com.callevik.android.widgets.banner;

import com.png.android.R;
import com.callevik.android.widgets.banner.text.TextStyleBuilder;

/**
 * Colours of a banner: its background, the accent strip on its side (a colour resource) and its
 * text.
 */
public class BannerStyle {

    /** Green banner with white text, for "back online". */
    public static final BannerStyle ONLINE = new Builder()
            .setBackgroundColor(0xFF4CAF50)
            .setAccentColorRes(R.color.Green500)
            .setTextStyle(new TextStyleBuilder().setTextColor(0xFFFFFFFF).build())
            .build();

    private final int backgroundColor;
    /**
     * 0 means unset, and Banner then draws no accent strip.
     */
    private final int accentColorRes;
    private final TextStyleBuilder.TextStyle textStyle;

    private BannerStyle(Builder builder) {
        this.backgroundColor = builder.backgroundColor;
        this.accentColorRes = builder.accentColorRes;
        this.textStyle = builder.textStyle;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getAccentColorRes() {
        return accentColorRes;
    }

    public TextStyleBuilder.TextStyle getTextStyle() {
        return textStyle;
    }

    public static class Builder {
        /**
         * If left unset it stays 0, a fully transparent background.
         */
        private int backgroundColor;
        /**
         * If left at 0, a style built without setAccentColorRes has no strip.
         */
        private int accentColorRes;
        /**
         * Defaults to the text style a fresh TextStyleBuilder builds.
         */
        private TextStyleBuilder.TextStyle textStyle = new TextStyleBuilder().build();

        public Builder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setAccentColorRes(int accentColorRes) {
            this.accentColorRes = accentColorRes;
            return this;
        }

        public Builder setTextStyle(TextStyleBuilder.TextStyle textStyle) {
            this.textStyle = textStyle;
            return this;
        }

        public BannerStyle build() {
            // The style copies the builder's values, so later setter calls on the builder don't
            // change it.
            return new BannerStyle(this);
        }
    }
}
