/*
 * Binds one RelatedLink row: a gradient bubble with up to two initials, the link name, and a count
 * badge tinted in the same color. The color is picked from the case_management string array by a
 * character-sum hash of the name, so equal names get equal colors.
 */
package com.callevik.android.ui.caseManagement.relatedLinks;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.png.android.R;
import com.callevik.android.models.RelatedLink;
import com.callevik.android.utils.validation.ValidationUtils;
import com.callevik.android.widgets.RoundedOutlineProvider2;
import com.callevik.android.widgets.adapterdelegate.BaseViewHolder;

public class RelatedLinkViewHolder extends BaseViewHolder<RelatedLink> {

    @BindView(R.id.relatedLinkName)
    TextView relatedLinkName;
    @BindView(R.id.relatedLinkCount)
    TextView relatedLinkCount;
    @BindView(R.id.view_layout)
    LinearLayout viewLayout;
    @BindView(R.id.textView)
    TextView textView;

    /**
     * Every entry must be a color string that Color.parseColor accepts, and the array must not be
     * empty, because an empty array makes the modulo divide by zero.
     */
    @BindArray(R.array.case_management)
    String[] bubbleCodes;


    public RelatedLinkViewHolder(View itemView, Context context, View.OnClickListener onClickListener) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        itemView.setOnClickListener(onClickListener);
    }

    /**
     * Takes the first two characters, or one for a single-character name, and upper-cases them;
     * "anna" gives "AN". When ValidationUtils.isNotEmpty rejects the name, the result is an empty
     * string.
     */
    private String getDisplayInitials(RelatedLink relatedLink) {
        String name = "";
        if (ValidationUtils.isNotEmpty(relatedLink.getName())) {
            name = (relatedLink.getName().length() > 1) ?
                    relatedLink.getName().substring(0, 2) : relatedLink.getName().substring(0, 1);
        }
        return name.toUpperCase();
    }

    /**
     * Adds up the character codes and indexes the array by the sum modulo its length. For "AB" the
     * sum is 65+66=131, so with five codes the index is 131 % 5 = 1. A null name sums to 0 and
     * gets the first entry.
     */
    private String getColorCodeForString(String s) {
        int length = (s == null) ? 0 : s.length();
        int sum = 0;
        for (int i = 0; i < length; i++) {
            sum += (Character.valueOf(s.charAt(i)));
        }
        return bubbleCodes[sum % bubbleCodes.length];
    }

    @Override
    public void bindView(RelatedLink relatedLink, int position) {

        String colorString = getColorCodeForString(relatedLink.getName());
        int color = Color.parseColor(colorString);
        // Alpha 200 of 255 gives the slightly transparent top end of the bottom-to-top gradient.
        int lighteredColor = ColorUtils.setAlphaComponent(color, 200);

        int[] colors = {color, lighteredColor};
        GradientDrawable gradientDraw = new GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP, colors);
        gradientDraw.setCornerRadius(0f);

        textView.setBackground(gradientDraw);
        textView.setText(getDisplayInitials(relatedLink));

        int apiVersion = Build.VERSION.SDK_INT;
        // Outline clipping and background tint lists need API 21, so both are applied only there.
        if(apiVersion >= 21) {
            viewLayout.setOutlineProvider(new RoundedOutlineProvider2());
            viewLayout.setClipToOutline(true);
        }

        relatedLinkName.setText(relatedLink.getName());
        relatedLinkCount.setText(String.valueOf(relatedLink.getCount()));
        relatedLinkCount.setTextColor(color);
        if(apiVersion >= 21) {
            relatedLinkCount.setBackgroundTintList(ColorStateList.valueOf(color));
        }
        // Background alpha 30 of 255 leaves a faint tint behind the count text, which is drawn in
        // the full color.
        relatedLinkCount.getBackground().setAlpha(30);
    }

    @Override
    public void clearView() {
        relatedLinkName.setText("");
        relatedLinkCount.setText("");
    }

}
