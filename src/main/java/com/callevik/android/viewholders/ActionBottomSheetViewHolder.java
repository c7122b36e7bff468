/*
 * Shows one form as a row in a RecyclerView bottom sheet: its localised name, an icon tinted with
 * a colour picked from a resource array by that name, and a faint background of the same colour.
 * Tapping the row opens the form through SubmitFormActivity and then tells the listener the action
 * is complete. The views and the colour array are filled by ButterKnife in the constructor, so
 * bind must run only after construction.
 */
package com.callevik.android.viewholders;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.png.android.R;
import com.callevik.android.models.ModelForm;
import com.callevik.android.ui.chat.ChatActionsBottomSheet;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.widgets.RoundedOutlineProvider2;

import java.util.UUID;

public class ActionBottomSheetViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.formName)
    TextView formName;
    @BindView(R.id.formNameLinearLayout)
    RelativeLayout formNameLinearLayout;
    @BindView(R.id.formImage)
    ImageView formImage;
    @BindView(R.id.formImageBackground)
    LinearLayout formImageBackGround;
    /**
     * Colour strings that Color.parseColor must accept; an empty array would make the modulo in
     * getColorCodeForString throw ArithmeticException.
     */
    @BindArray(R.array.name_colors_array)
    String[] bubbleCodes;
    private Context context;

    public ActionBottomSheetViewHolder(View itemView, Context context) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.context = context;
    }

    // picks a stable colour from the sum of the string's characters
    private String getColorCodeForString(String string) {
        // Adding char codes ignores order, so anagrams share a colour; for "AB" the sum is 65 + 66
        // = 131, and with 5 colours the index is 131 % 5 = 1.
        int sum = 0;
        for (int i = 0, len = string.length(); i < len; i++) {
            sum += string.charAt(i);
        }

        return bubbleCodes[sum % bubbleCodes.length];
    }

    /**
     * Only the name is cleared; tint, background and click listener stay until the next bind
     * replaces them.
     */
    public void clearView() {
        formName.setText("");
    }

    public void bind(ModelForm form, UUID memberId, ChatActionsBottomSheet.ActionCompleteListener listener) {

        int formTypeColor = Color.parseColor(getColorCodeForString(form.getLocalisedName()));
        // Alpha 40 of 255 keeps the same hue at about 16% opacity for the background behind the
        // icon.
        int formTypeColorLighter = androidx.core.graphics.ColorUtils.setAlphaComponent(formTypeColor, 40);

        formName.setText(form.getLocalisedName());
        formImage.setColorFilter(formTypeColor);
        formImageBackGround.setBackgroundColor(formTypeColorLighter);

        // Outline clipping exists only from Lollipop on, so older devices show square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            formImageBackGround.setOutlineProvider(new RoundedOutlineProvider2());
            formImageBackGround.setClipToOutline(true);
        }

        // The form, context and listener are captured per bind, so a recycled row always acts on
        // the form it last showed.
        formNameLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SubmitFormActivity.openFormOrPrecursor(
                        form,
                        context
                );
                listener.onCompleted();
            }
        });
    }
}
