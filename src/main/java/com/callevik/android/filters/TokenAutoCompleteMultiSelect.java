/*
 * Token field of plain strings whose chip look depends on the singleSelect flag, read each time a
 * chip view is built. In single-select mode chips lose their background; otherwise the Delete
 * click style is switched on. Gaining focus opens the suggestion list.
 */
package com.callevik.android.filters;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.png.android.R;
import com.tokenautocomplete.TokenCompleteTextView;

public class TokenAutoCompleteMultiSelect extends TokenCompleteTextView<String> {

    /**
     * Holds only the TextView of the most recently built chip, replaced on every call to
     * getViewForObject.
     */
    TextView nameView;

    boolean singleSelect;

    public TokenAutoCompleteMultiSelect(Context context, AttributeSet attrs) {
        super(context, attrs);
        allowDuplicates(false);
    }

    @Override
    protected View getViewForObject(String object) {

        LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout view = (LinearLayout) l.inflate(R.layout.token_view, (ViewGroup) getParent(), false);

        nameView = (TextView) view.findViewById(R.id.name);
        nameView.setText(object);
        nameView.setHintTextColor(getContext().getResources().getColor(R.color.colorAccent));

        // The flag is checked per chip, so chips built before setSingleSelect keep their earlier
        // look; once the Delete style is set by a multi-select chip it stays for the widget.
        if (isSingleSelect()) {
            view.findViewById(R.id.tokenViewBackground).setBackground(null);
        } else {
            setTokenClickStyle(TokenClickStyle.Delete);
        }

        return view;
    }

    public boolean isSingleSelect() {
        return singleSelect;
    }

    @Override
    protected String defaultObject(String completionText) {
        return null;
    }

    @Override
    public void onFocusChanged(boolean hasFocus, int direction, Rect previous) {
        // Open the suggestions when focused; the parent is always told it has focus
        if (hasFocus) {
            // The list opens before the base class handles the focus change.
            showDropDown();
        }
        super.onFocusChanged(true, direction, previous);
    }


    /**
     * Affects only chips built after this call.
     */
    public void setSingleSelect(boolean singleSelect) {
        this.singleSelect = singleSelect;
    }
}
