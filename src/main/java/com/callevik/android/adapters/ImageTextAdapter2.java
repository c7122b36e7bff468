/*
 * Shows each item as an icon above a text label, reusing the parent's null removal, sorting,
 * filtering and visible-item list. The items must be ImageTextModel instances, because getView
 * casts each visible item to that type. Initial badges are switched off, and the row layout is its
 * own.
 */
package com.callevik.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.png.android.R;
import com.callevik.android.models.ImageTextModel;

import java.util.ArrayList;

public class ImageTextAdapter2 extends FilterableListAdapter {

    public ImageTextAdapter2(ArrayList<ImageTextModel> items, Context context, boolean sort) {
        super(items, context, sort);
        setShowInitials(false);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.image_text_layout_vertical, null);

        }
        TextView v = (TextView) convertView.findViewById(R.id.optionDescriptionTextView);
        ImageView alph = convertView.findViewById(R.id.iconImageView);
        // Position indexes the filtered visibleItems, so after a filter the rows show only the
        // matching models.
        final ImageTextModel o = (ImageTextModel) visibleItems.get(position);
        alph.setImageBitmap(o.getDrawableImageResource());
        v.setText(o.getText());
        return convertView;
    }
}
