/*
 * Fills one row from a ModelTask. The task name gives the title, the initial and a colour from the
 * case_management array. The detail text goes beneath the title, and a revoked label appears when
 * the task is explicitly inactive. The count badge is hidden but still styled with the same
 * colour. ButterKnife.bind in the constructor fills the annotated fields.
 */
package com.callevik.android.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.png.android.R;
import com.callevik.android.dto.ModelTask;
import com.callevik.android.utils.validation.ValidationUtils;
import com.callevik.android.widgets.RoundedOutlineProvider2;
import com.callevik.android.widgets.viewholder.BaseViewHolder;

public class MyCreatedTaskViewHolder extends BaseViewHolder<ModelTask> {

    @BindView(R.id.task_title)
    TextView title;

    @BindView(R.id.task_count)
    TextView count;

    @BindView(R.id.intials_text)
    TextView intialsText;

    @BindView(R.id.view_layout)
    LinearLayout viewLayout;

    @BindView(R.id.task_last_updated)
    TextView lastUpdated;

    @BindView(R.id.revokedStatusTextView)
    TextView revokedStatusTextView;

    @BindView(R.id.parent_layout)
    RelativeLayout parentLayout;
    @BindArray(R.array.case_management)
    String[] bubbleCodes;

    public MyCreatedTaskViewHolder(View itemView, Context context) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    private void attachClickListener() {
        parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Upper-cased first letter of the name, or "" when the name is empty; for example "tom" gives
     * "T".
     */
    private String initialsOf(ModelTask currentItem) {
        String result = "";
        if (ValidationUtils.isNotEmpty(currentItem.getName()))
            result = currentItem.getName().length() > 1 ? currentItem.getName().substring(0, 1) : currentItem.getName().substring(0, 1);
        return result.toUpperCase();
    }

    // Picks a bubble colour from the sum of the string's characters.
    private String getColorCodeForString(final String str) {
        // A null name throws here. For example, "Tom" sums to 84+111+109=304, and with 8 codes it
        // takes index 304%8=0.
        int value = 0;
        for (int i = 0; i < str.length(); i++) {
            value += Character.valueOf(str.charAt(i));
        }
        return bubbleCodes[value % bubbleCodes.length];
    }

    @Override
    public void bindView(ModelTask item, int viewType) {
        parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("", "");
            }
        });
        // The colour follows the name, so tasks with equal names share a colour.
        int colorStart = Color.parseColor(getColorCodeForString(item.getName()));
        int colorEnd = androidx.core.graphics.ColorUtils.setAlphaComponent(colorStart, 200);
        final GradientDrawable gradientDrawableLeft = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{colorStart, colorEnd});
        gradientDrawableLeft.setCornerRadius(0f);
        intialsText.setBackground(gradientDrawableLeft);
        lastUpdated.setText(item.getDetail());
        intialsText.setText(initialsOf(item));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            viewLayout.setOutlineProvider(new RoundedOutlineProvider2());
            viewLayout.setClipToOutline(true);
        }
        // isActive is a nullable Boolean, so a null value hides the label and only an explicit
        // false shows it. Both branches set visibility because a recycled row may still show the
        // label from an earlier task.
        if (item.isActive()!=null && !item.isActive())
            revokedStatusTextView.setVisibility(View.VISIBLE);
        else
            revokedStatusTextView.setVisibility(View.GONE);
        title.setText(item.getName());
        // The badge stays hidden, yet the colouring below still runs on it.
        count.setVisibility(View.GONE);
        count.setTextColor(colorStart);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            count.setBackgroundTintList(ColorStateList.valueOf(colorStart));
        count.getBackground().setAlpha(30);
        attachClickListener();

    }

    @Override
    public void clearView() {
        title.setText("");
    }

}
