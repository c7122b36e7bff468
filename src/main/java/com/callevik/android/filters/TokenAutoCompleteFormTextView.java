/*
 * Token field of ModelForm chips, each inflated from token_view and labelled with the form's
 * localised name. Duplicates are refused and chips use the Delete click style.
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
import com.callevik.android.models.ModelForm;
import com.tokenautocomplete.TokenCompleteTextView;

public class TokenAutoCompleteFormTextView extends TokenCompleteTextView<ModelForm> {

    public TokenAutoCompleteFormTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        allowDuplicates(false);
        setTokenClickStyle(TokenClickStyle.Delete);
    }

    @Override
    protected View getViewForObject(ModelForm object) {
        LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The parent is passed only for layout parameters; with attachToRoot false the base class
        // places the chip.
        LinearLayout view = (LinearLayout) l.inflate(R.layout.token_view, (ViewGroup) getParent(), false);
        ((TextView) view.findViewById(R.id.name)).setText(object.getLocalisedName());
        return view;
    }

    /**
     * Returns null, so typed text that matches no form yields no object.
     */
    @Override
    protected ModelForm defaultObject(String completionText) {
        return null;
    }

    /**
     * The argument is ignored; calling this has no effect on the field.
     */
    public void setSelectionButton(ImageButton selectionButton) {
    }
}
