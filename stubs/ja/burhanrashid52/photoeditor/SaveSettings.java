// A plain stand-in for PhotoEditor's save options (ja.burhanrashid52:photoeditor, which no registry here
// serves).
package ja.burhanrashid52.photoeditor;

public class SaveSettings {
    final boolean isTransparencyEnabled;
    final boolean isClearViewsEnabled;

    private SaveSettings(Builder builder) {
        this.isClearViewsEnabled = builder.isClearViewsEnabled;
        this.isTransparencyEnabled = builder.isTransparencyEnabled;
    }

    public static class Builder {
        private boolean isTransparencyEnabled = true;
        private boolean isClearViewsEnabled = true;

        /** Whether the strokes are cleared once the picture is saved. */
        public Builder setClearViewsEnabled(boolean clearViewsEnabled) {
            isClearViewsEnabled = clearViewsEnabled;
            return this;
        }

        /** Whether transparent parts stay transparent (else they are saved white). */
        public Builder setTransparencyEnabled(boolean transparencyEnabled) {
            isTransparencyEnabled = transparencyEnabled;
            return this;
        }

        public SaveSettings build() {
            return new SaveSettings(this);
        }
    }
}
