/*
 * Token field whose chips are ColumnData items, each inflated from token_view and labelled with
 * the item's localised title. Duplicates are refused and the Delete click style lets a chip be
 * removed by clicking it.
 */
package com.callevik.android.filters;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.png.android.R;
import com.callevik.android.models.ColumnData;
import com.tokenautocomplete.TokenCompleteTextView;

public class TokenAutoCompleteColumnTextView extends TokenCompleteTextView<ColumnData> {


    public TokenAutoCompleteColumnTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        allowDuplicates(false);
        setTokenClickStyle(TokenClickStyle.Delete);
    }


    @Override
    protected View getViewForObject(ColumnData object) {
        LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false so the base class adds the chip itself; the parent only supplies
        // layout parameters.
        LinearLayout view = (LinearLayout) l.inflate(R.layout.token_view, (ViewGroup) getParent(), false);
        ((TextView) view.findViewById(R.id.name)).setText(object.getLocalisedTitle());
        return view;
    }

    /**
     * Free text is never turned into a token here; null signals that no object is built from it.
     */
    @Override
    protected ColumnData defaultObject(String completionText) {
        return null;
    }
}
