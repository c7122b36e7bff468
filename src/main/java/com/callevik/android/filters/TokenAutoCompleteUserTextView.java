/*
 * Token field of ModelGroupMember chips inflated from token_view and labelled with the user name.
 * Duplicates are refused and the Delete click style applies; unlike the multi-user field it sets
 * no split characters or keyboard flags.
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
import com.callevik.android.models.ModelGroupMember;
import com.tokenautocomplete.TokenCompleteTextView;

public class TokenAutoCompleteUserTextView extends TokenCompleteTextView<ModelGroupMember> {

    public TokenAutoCompleteUserTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        allowDuplicates(false);
        setTokenClickStyle(TokenClickStyle.Delete);
    }

    @Override
    protected View getViewForObject(ModelGroupMember object) {
        LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The parent is used only for layout parameters, as attachToRoot is false.
        LinearLayout view = (LinearLayout) l.inflate(R.layout.token_view, (ViewGroup) getParent(), false);
        ((TextView) view.findViewById(R.id.name)).setText(object.getUserName());
        return view;
    }

    /**
     * Returns null, so typed text that matches no member adds nothing.
     */
    @Override
    protected ModelGroupMember defaultObject(String completionText) {
        return null;
    }

    /**
     * The button argument is ignored.
     */
    public void setSelectionButton(ImageButton selectionButton) {
    }
}
