/*
 * Token field of MultiValue chips that listens to itself: a click on the field opens the
 * suggestion list, and each added token runs onTokenAdded. When singleSelect is on, adding a token
 * removes the oldest one so at most one stays. Chips show a primary line and, when present, a
 * secondary line.
 */
package com.callevik.android.filters;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.png.android.R;
import com.callevik.android.models.MultiValue;
import com.tokenautocomplete.TokenCompleteTextView;

public class TokenAutoCompleteMultiValue extends TokenCompleteTextView<MultiValue>
        implements TokenCompleteTextView.TokenListener, View.OnClickListener {

    boolean singleSelect;

    public TokenAutoCompleteMultiValue(Context context, AttributeSet attrs) {
        super(context, attrs);
        allowDuplicates(false);
        setTokenClickStyle(TokenClickStyle.Delete);

        // The view registers itself for both clicks and token events, so these hooks need no
        // outside wiring.
        setOnClickListener(this);
        setTokenListener(this);
    }

    @Override
    protected View getViewForObject(MultiValue object) {
        LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout view = (LinearLayout) l.inflate(R.layout.token_view_multivalue, (ViewGroup) getParent(), false);

        TextView primaryText = (TextView) view.findViewById(R.id.primaryTextView);
        TextView secondaryText = (TextView) view.findViewById(R.id.secondaryTextView);

        primaryText.setText(object.getPrimary());
        // A null secondary value hides that line; otherwise it is prefixed with "~  ".
        if (object.getSecondary() != null) {
            secondaryText.setText("~  " + object.getSecondary());
        } else {
            secondaryText.setVisibility(View.GONE);
        }

        return view;
    }

    public boolean isSingleSelect() {
        return singleSelect;
    }

    @Override
    protected MultiValue defaultObject(String completionText) {
        return null;
    }

    @Override
    public void onClick(View view) {
        showDropDown();
    }

    /**
     * In single-select, with A present, adding B gives [A, B]; the size 2 exceeds 1, so index 0,
     * A, is removed and [B] stays.
     */
    @Override
    public void onTokenAdded(Object token) {
        if (isSingleSelect() && getObjects().size() > 1) {
            removeObject(getObjects().get(0));
            // Posted so the dropdown closes after the current add and removal have finished on the
            // UI thread.
            post(new Runnable() {
                @Override
                public void run() {
                    dismissDropDown();
                }
            });
        }

        Log.d("onTokenAdded", "onTokenAdded");
    }

    @Override
    public void onTokenRemoved(Object token) {
    }


    /**
     * Only later additions are trimmed; tokens already present are left as they are when the flag
     * turns on.
     */
    public void setSingleSelect(boolean singleSelect) {
        this.singleSelect = singleSelect;
    }
}
