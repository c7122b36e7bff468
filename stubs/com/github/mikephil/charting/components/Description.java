// A plain stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, which no registry here serves):
// the text shown in a chart's corner.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    private String text = "Description Label";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
