/*
 * Builder.show() puts the text in a TextView with 8 dp padding and hangs it from a PopupWindow
 * just below the anchor, with no arrow or rounded corners, which the library draws.
 */
package com.tooltip;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Small working replacement of the Tooltip library (com.tooltip, served by no registry): a text in a popup
 * window shown under its anchor view, dismissed on an outside touch when cancelable.
 */
public class Tooltip {

    private final PopupWindow popupWindow;

    private Tooltip(Builder builder) {
        TextView textView = new TextView(builder.anchor.getContext());
        textView.setText(builder.text);
        textView.setTextColor(builder.textColor);
        int padding = (int) (8 * builder.anchor.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        popupWindow = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(builder.backgroundColor));
        popupWindow.setOutsideTouchable(builder.cancelable);
        popupWindow.setFocusable(builder.cancelable);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public static class Builder {
        private final View anchor;
        private CharSequence text = "";
        private int backgroundColor = 0xFF000000;
        private int textColor = 0xFFFFFFFF;
        private boolean cancelable;

        public Builder(View anchor) {
            this.anchor = anchor;
        }

        public Builder setBackgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder setTextColor(int color) {
            this.textColor = color;
            return this;
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Tooltip show() {
            Tooltip tooltip = new Tooltip(this);
            tooltip.popupWindow.showAsDropDown(anchor);
            return tooltip;
        }
    }
}
