/*
 * Small view that inflates the tag token layout into itself and shows one name with an "@" prefix,
 * so "team" becomes "@team". The text size can be changed after creation.
 */
package com.callevik.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.png.android.R;

public class MemberTagTokenView extends LinearLayout {

    View rootView;
    TextView tagTextView;
    Context context;

    public MemberTagTokenView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the layout, so the returned view is this token itself.
        rootView = inflater.inflate(R.layout.tag_member_token, this);
        tagTextView = (TextView) rootView.findViewById(R.id.tagTextView);
    }

    public void setTextView(String textViewString) {
        tagTextView.setText("@" + textViewString);
    }

    /**
     * TextView.setTextSize(float) treats the value as scaled pixels.
     */
    public void setTextViewSize(float size) {
        tagTextView.setTextSize(size);
    }
}
