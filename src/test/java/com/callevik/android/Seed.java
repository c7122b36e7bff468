/*
 * Holds two fixed UUIDs that tests use for the seeded group and form, and collects the text of
 * every TextView under a view tree, depth-first in child order.
 */
package com.callevik.android;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Test helper: ids of the backend stand-in's seed data, and the texts a screen shows. */
public class Seed {

    static final UUID GROUP = UUID.fromString("9d0e1f20-1111-4222-8333-444455556666");
    static final UUID FORM = UUID.fromString("f0f0f0f0-2222-4333-8444-555566667777");

    /**
     * Adapter-backed lists only create their row views during layout, so a list root is measured
     * and laid out first at a fixed 720 by 20000 pixel size; without this its rows would not be
     * children yet and their texts would be missed.
     */
    static List<String> texts(View root) {
        if (root instanceof RecyclerView || root instanceof android.widget.AbsListView) {
            // a phone's width, tall enough for every row to be laid out
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 20000);
        }
        List<String> out = new ArrayList<>();
        // Subclasses of TextView such as buttons and edit fields count as well, and their own text
        // ends the walk there; views that are neither a TextView nor a ViewGroup add nothing.
        if (root instanceof TextView) {
            out.add(((TextView) root).getText().toString());
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // Recursion means nested lists inside other groups are laid out too when they are
                // reached.
                out.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }
}
