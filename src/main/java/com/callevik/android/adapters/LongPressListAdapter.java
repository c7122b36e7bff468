/*
 * An ArrayAdapter for a long-press option list. Each row shows the item's toString text, and a
 * link icon appears only for ModelForm items. Rows are recycled through convertView, but their
 * child views are looked up again on every call.
 */
package com.callevik.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.png.android.R;
import com.callevik.android.models.ModelForm;

import java.util.ArrayList;

public class LongPressListAdapter extends ArrayAdapter {

    Context context;
    /**
     * getView reads this list directly by position rather than through getItem.
     */
    ArrayList items;

    public LongPressListAdapter(Context context, int textViewResourceId,
                                ArrayList<Object> objects) {
        super(context, textViewResourceId, objects);

        this.context = context;
        this.items = objects;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;

        if (row == null) {
            row = View.inflate(context, R.layout.tab_longpress_chatlist, null);
        }
        // Both views are found on each call because no holder is cached in the row.
        ImageView linkImageView = (ImageView) row.findViewById(R.id.linkWithPlaceHolderImageView);
        TextView chatText = (TextView) row.findViewById(R.id.longPressChatTextView);
        String text = items.get(position).toString();

        chatText.setText(text);

        // Visibility is set in both branches, so a recycled row never keeps the icon from an
        // earlier ModelForm row.
        if (items.get(position) instanceof ModelForm) {
            linkImageView.setVisibility(View.VISIBLE);
        } else {
            linkImageView.setVisibility(View.GONE);
        }
        return row;

    }

}
