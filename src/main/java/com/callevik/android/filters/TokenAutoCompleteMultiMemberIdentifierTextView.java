/*
 * Token field of GroupMembersIdentifierPojo chips, each inflated from token_multicast_user and
 * labelled with the item's name. Duplicates are refused and the Delete click style applies.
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
import com.callevik.android.models.GroupMembersIdentifierPojo;
import com.tokenautocomplete.TokenCompleteTextView;

public class TokenAutoCompleteMultiMemberIdentifierTextView extends TokenCompleteTextView<GroupMembersIdentifierPojo> {

    public TokenAutoCompleteMultiMemberIdentifierTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        allowDuplicates(false);
        setTokenClickStyle(TokenClickStyle.Delete);
    }

    @Override
    protected View getViewForObject(GroupMembersIdentifierPojo object) {
        LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Uses the multicast user chip layout rather than token_view, which expects a TextView
        // with id name.
        LinearLayout view = (LinearLayout) l.inflate(R.layout.token_multicast_user, (ViewGroup) getParent(), false);
        ((TextView) view.findViewById(R.id.name)).setText(object.getName());
        return view;
    }

    /**
     * No identifier is built from free text; the null means there is nothing to add.
     */
    @Override
    protected GroupMembersIdentifierPojo defaultObject(String completionText) {
        return null;
    }

    /**
     * Accepts a button but does nothing with it.
     */
    public void setSelectionButton(ImageButton selectionButton) {
    }
}
