/*
 * Immutable duration setting of a SnackToast Style, built through its Builder.
 */
package com.callevik.android.widgets.snacktoast;

/**
 * How long a SnackToast stays: a duration in milliseconds, or -1 to stay until it is cancelled.
 */
public class Configuration {

    /**
     * SnackToast posts no removal for this value, so the toast stays until cancelAllCroutons runs
     * or it leaves its parent.
     */
    public static final int DURATION_INFINITE = -1;
    public static final int DURATION_SHORT = 3000;

    private final int duration;

    private Configuration(Builder builder) {
        this.duration = builder.duration;
    }

    public int getDuration() {
        return duration;
    }

    public static class Builder {
        /**
         * Defaults to DURATION_SHORT, 3000 ms; no range is checked.
         */
        private int duration = DURATION_SHORT;

        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
