/*
 * Token field of plain string chips inflated from token_view, with duplicates refused and the
 * Delete click style. Collapsing is turned off so every chip stays expanded when the field loses
 * focus.
 */
package com.callevik.android.filters;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.png.android.R;
import com.tokenautocomplete.TokenCompleteTextView;

public class TokenAutoCompleteTypeTextView extends TokenCompleteTextView<String> {

    public TokenAutoCompleteTypeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        allowDuplicates(false);
        // Without this the base class may shrink the chips to a count when focus leaves the field.
        allowCollapse(false);
        setTokenClickStyle(TokenClickStyle.Delete);
    }

    @Override
    protected View getViewForObject(String object) {
        LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout view = (LinearLayout) l.inflate(R.layout.token_view, (ViewGroup) getParent(), false);
        ((TextView) view.findViewById(R.id.name)).setText(object);
        return view;
    }

    /**
     * No token is made from free text; the null means there is none.
     */
    @Override
    protected String defaultObject(String completionText) {
        return null;
    }

    /**
     * Does nothing with the given button.
     */
    public void setSelectionButton(ImageButton selectionButton) {
    }
}
