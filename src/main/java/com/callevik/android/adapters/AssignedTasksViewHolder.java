/*
 * Fills one task-status row from a StatusModel. Two fixed English titles are swapped for localized
 * strings. The resulting title picks a colour from the case_management array, and that colour
 * paints the initials bubble as a gradient and tints the count badge. ButterKnife.bind in the
 * constructor fills the annotated view and array fields before any bind call.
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
import com.callevik.android.models.StatusModel;
import com.callevik.android.utils.validation.ValidationUtils;
import com.callevik.android.widgets.RoundedOutlineProvider2;
import com.callevik.android.widgets.viewholder.BaseViewHolder;

public class AssignedTasksViewHolder extends BaseViewHolder<StatusModel> {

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

    @BindView(R.id.parent_layout)
    RelativeLayout parentLayout;
    @BindArray(R.array.case_management)
    String[] bubbleCodes;
    /**
     * Used in bindView to resolve the localized replacement titles.
     */
    private final Context context;
    private View.OnClickListener clickListener;

    public AssignedTasksViewHolder(View itemView, Context context) {
        super(itemView);
        clickListener = clickListener;
        ButterKnife.bind(this, itemView);
        this.context = context;
    }

    private void attachClickListener() {
        parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Returns the first character in upper case, or "" for an empty string; for example "pending"
     * gives "P".
     */
    private String initialsOf(String str) {
        String result = "";
        if (ValidationUtils.isNotEmpty(str))
            result = str.length() > 1 ? str.substring(0, 1) : str.substring(0, 1);
        return result.toUpperCase();
    }

    // Picks a bubble colour from the sum of the string's characters.
    private String getColorCodeForString(final String str) {
        // Equal strings always get the same colour. For example, "Ab" sums to 65+98=163, and with
        // 5 codes it takes index 163%5=3. An empty string takes index 0.
        int value = 0;
        for (int i = 0; i < str.length(); i++) {
            value += Character.valueOf(str.charAt(i));
        }
        return bubbleCodes[value % bubbleCodes.length];
    }

    @Override
    public void bindView(StatusModel item, int viewType) {
        parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("", "");
            }
        });
        String titleString = "";
        // The raw title is compared, not the localized one, so getTitle must be non-null. Any
        // other title falls back to getLocalisedTitle.
        if (item.getTitle().equals("In Progress/Pending"))
            titleString = context.getString(R.string.pending_in_progress);
        else if (item.getTitle().equals("Aborted"))
            titleString = context.getString(R.string.declined);
        else
            titleString = item.getLocalisedTitle();

        // Each bubble code must be a string that Color.parseColor accepts, such as "#RRGGBB";
        // otherwise this throws IllegalArgumentException.
        int colorStart = Color.parseColor(getColorCodeForString(titleString));
        // The same colour at alpha 200 of 255 makes the gradient fade slightly from bottom to top.
        int colorEnd = androidx.core.graphics.ColorUtils.setAlphaComponent(colorStart, 200);
        final GradientDrawable gradientDrawableLeft = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{colorStart, colorEnd});
        gradientDrawableLeft.setCornerRadius(0f);
        intialsText.setBackground(gradientDrawableLeft);
        lastUpdated.setText(item.getSubText());
        // Outline clipping needs API 21, so older devices show square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            viewLayout.setOutlineProvider(new RoundedOutlineProvider2());
            viewLayout.setClipToOutline(true);
        }
        intialsText.setText(initialsOf(titleString));
        title.setText(titleString);
        count.setText(String.valueOf(item.getCount()));
        count.setTextColor(colorStart);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            count.setBackgroundTintList(ColorStateList.valueOf(colorStart));
        // Alpha 30 of 255 leaves only a faint tint of the colour behind the count.
        count.getBackground().setAlpha(30);
        attachClickListener();

    }

    @Override
    public void clearView() {
        title.setText("");
    }

}
