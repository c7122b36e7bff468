/*
 * Backs a searchable single-selection list of arbitrary objects, using each item's toString for
 * display, sorting and matching. The constructor keeps a null-free, optionally sorted copy as
 * allItems and starts with every item in visibleItems. filter and resetFilter rebuild visibleItems
 * from allItems and then notify the view. getCount, getItem and getView read only visibleItems.
 * Each row can show a coloured initial badge whose colour comes from a fixed palette indexed by a
 * character sum.
 */
package com.callevik.android.adapters;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.png.android.R;
import com.callevik.android.helpers.ListHelper;
import com.callevik.android.models.ReportData;
import com.callevik.android.utils.validation.ValidationUtils;
import com.callevik.android.widgets.RoundedOutlineProvider2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FilterableListAdapter extends ArrayAdapter {

    public ArrayList allItems;
    public ArrayList visibleItems;
    public Context context;
    boolean showInitials = false;
    int colors[];

    /**
     * No items are passed to super. The count, item and view overrides below read visibleItems, so
     * ArrayAdapter's own storage stays empty.
     */
    public FilterableListAdapter(final ArrayList items, Context context, boolean sort) {
        super(context, R.layout.single_selection_tab, R.id.textViewItem);
        //Sort the items alphabetically
        final ArrayList itemsNew = new ArrayList(items);

        if (ValidationUtils.isNotEmptyList(itemsNew))
            ListHelper.removeNulls(itemsNew);

        if (ValidationUtils.isNotEmptyList(itemsNew) && sort) {
            // The comparison is case-insensitive on toString, so "apple" sorts before "Banana".
            Collections.sort(itemsNew, new Comparator() {
                public int compare(Object obj1, Object obj2) {
                    String a = obj1.toString().toLowerCase();
                    String b = obj2.toString().toLowerCase();
                    return a.compareTo(b);
                }
            });
        }
        this.allItems = itemsNew;
        this.visibleItems = new ArrayList();

        if (ValidationUtils.isNotEmptyList(itemsNew))
            ListHelper.removeNulls(itemsNew);

        if (ValidationUtils.isNotEmptyList(itemsNew))
            visibleItems.addAll(itemsNew);

        this.context = context;
        // The palette holds 11 colour resource ids; colorFor indexes it by a remainder of 11.
        colors = new int[11];
        colors[0] = R.color.Red500;
        colors[1] = R.color.Yellow500;
        colors[2] = R.color.Purple500;
        colors[3] = R.color.colorTertiary;
        colors[4] = R.color.colorTertiaryDark;
        colors[5] = R.color.Cyan600;
        colors[6] = R.color.Orange600;
        colors[7] = R.color.Green500;
        colors[8] = R.color.Blue600;
        colors[9] = R.color.Wine500;
        colors[10] = R.color.RB500;

    }

    /**
     * Outline clipping is only available from API 21, so older devices show square corners.
     */
    public void applyOutlineClip(RelativeLayout rl) {
        if (Build.VERSION.SDK_INT >= 21) {
            RoundedOutlineProvider2 provider = new RoundedOutlineProvider2();
            rl.setOutlineProvider(provider);
            rl.setClipToOutline(true);
        }
    }

    /**
     * Matching is a case-insensitive substring test on toString, applied to the full list every
     * time. Filters therefore do not narrow each other: "ab" after "a" still searches allItems. An
     * empty string matches every item.
     */
    public void filter(String charText) {
        visibleItems.clear();
        visibleItems.addAll(allItems);
        ArrayList<Object> tmpList = new ArrayList<Object>();
        for (Object o : visibleItems) {
            if (o.toString().toLowerCase().contains(charText.toLowerCase())) {
                tmpList.add(o);
            }
        }
        visibleItems.clear();
        visibleItems.addAll(tmpList);
        notifyDataSetChanged();
    }

    // Picks a color resource from the palette by the sum of the name's characters
    public int colorFor(String name) {
        int totalSum = 0;
        int sz = name.length();
        for (int i = 0; i < sz; i++) {
            Character c = Character.valueOf(name.charAt(i));
            totalSum += c.charValue();
        }


        // Example: "ab" sums to 97 + 98 = 195, and 195 % 11 = 8 gives Blue600. The same name
        // always gets the same colour.
        int mod = totalSum % colors.length;
        return colors[mod];

    }

    public ArrayList<Object> getVisibleItems() {
        return visibleItems;
    }


    public ArrayList<Object> getAllItems() {

        return allItems;
    }


    /**
     * Restores every item from allItems and redraws the list.
     */
    public void resetFilter() {
        visibleItems.clear();
        visibleItems.addAll(allItems);
        notifyDataSetChanged();
    }

    /**
     * This replaces the list reference and runs it through ListHelper.removeNulls. It does not
     * notify, so callers must call notifyDataSetChanged for the list to redraw.
     */
    public void setVisibleItems(ArrayList<Object> visibleItems) {
        this.visibleItems = visibleItems;
        ListHelper.removeNulls(this.visibleItems);
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    @Override
    public int getCount() {
        return visibleItems.size();
    }

    @Override
    public Object getItem(int position) {
        return visibleItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused. For that reason every view's text, colour and visibility is
        // set again below instead of relying on its inflated state.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.single_selection_tab, null);
        }
        TextView v = (TextView) convertView.findViewById(R.id.textViewItem);
        TextView tv = (TextView) convertView.findViewById(R.id.initials);
        RelativeLayout alph = convertView.findViewById(R.id.cover);
        Object o = visibleItems.get(position);
        if (o instanceof ReportData) {
            Log.d("", "");
        } else {
            Log.d("", "");
        }

        // The badge background uses the item's palette colour at alpha 51 of 255, about 20%
        // opacity. The initial letter uses the same colour at full opacity.
        alph.setBackgroundColor(ContextCompat.getColor(context, colorFor(o.toString())));
        alph.getBackground().setAlpha(51);

        tv.setTextColor(ContextCompat.getColor(context, colorFor(o.toString())));
        tv.setText(o.toString().toUpperCase().substring(0, 1));
        v.setText(o.toString());

        // The badge and the initial are only shown when setShowInitials(true) was called. The
        // adapter itself starts with them hidden.
        tv.setVisibility(showInitials ? View.VISIBLE : View.GONE);
        applyOutlineClip(alph);
        alph.setVisibility(showInitials ? View.VISIBLE : View.GONE);
        return convertView;
    }

    public void setShowInitials(boolean showInitials) {
        this.showInitials = showInitials;
    }

}
