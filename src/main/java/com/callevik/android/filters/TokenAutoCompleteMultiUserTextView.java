/*
 * Token field of ModelGroupMember chips inflated from token_multicast_user. Duplicates are refused
 * and chips use the Delete click style. onCreateInputConnection adds keyboard flags after the base
 * class has filled in the editor attributes.
 */
package com.callevik.android.filters;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.png.android.R;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.types.BrushSettings;
import com.tokenautocomplete.TokenCompleteTextView;

/**
 * Chip field of ModelGroupMember tokens split on BrushSettings.separatorChars and shown by user name.
 */
public class TokenAutoCompleteMultiUserTextView extends TokenCompleteTextView<ModelGroupMember> {

    public TokenAutoCompleteMultiUserTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Typing one of these characters completes the current text into a token.
        setSplitChar(BrushSettings.separatorChars);
        allowDuplicates(false);
        setTokenClickStyle(TokenClickStyle.Delete);
    }

    @Override
    protected View getViewForObject(ModelGroupMember object) {
        LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The parent only supplies layout parameters; the base class attaches the chip itself.
        LinearLayout view = (LinearLayout) l.inflate(R.layout.token_multicast_user, (ViewGroup) getParent(), false);
        ((TextView) view.findViewById(R.id.name)).setText(object.getUserName());
        return view;
    }

    /**
     * Returns null, so text that matches no member produces no token.
     */
    @Override
    protected ModelGroupMember defaultObject(String completionText) {
        return null;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection conn = super.onCreateInputConnection(outAttrs);
        // The flags are OR-ed in after super so they add to whatever the base class wrote; the
        // Enter key gets no editor action.
        outAttrs.imeOptions |= EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        // Stops the keyboard from opening its full-screen extracted text editor.
        outAttrs.imeOptions |= EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        return conn;
    }

    /**
     * The button is ignored.
     */
    public void setSelectionButton(ImageButton selectionButton) {
    }
}
