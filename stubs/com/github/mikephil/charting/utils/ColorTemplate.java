// A plain stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, which no registry here serves):
// ready-made colour lists for data sets.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class ColorTemplate {
    /** Five strong, well separated colours. */
    public static final int[] COLORFUL_COLORS = {
            Color.rgb(230, 57, 70), Color.rgb(244, 162, 97), Color.rgb(233, 196, 106),
            Color.rgb(42, 157, 143), Color.rgb(38, 70, 83)
    };

    public static List<Integer> createColors(int[] colors) {
        List<Integer> result = new ArrayList<>();
        for (int color : colors) {
            result.add(color);
        }
        return result;
    }
}
