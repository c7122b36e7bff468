/*
 * Renders a list of color swatches and tracks one selected swatch through the static index
 * BrushSettings.codeExtra. Binding a row compares its position to that index, both to show the
 * selection mark and to report the selected color to the ColorSelectionListener. A tap stores the
 * tapped position in the index, reports the color and rebinds every row, so the mark moves.
 * Because the index is a static field, every adapter instance reads and writes the same selection.
 */
package com.callevik.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.png.android.R;
import com.callevik.android.types.BrushSettings;
import com.callevik.android.utils.validation.ValidationUtils;
import com.callevik.android.widgets.OnItemClickListener;

import java.util.List;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {

    private List<Integer> colors ;
    private Context context;
    private ColorAdapter.ColorSelectionListener colorListener;

    public ColorAdapter(Context context, List<Integer> colors, ColorAdapter.ColorSelectionListener colorListener){
        this.context = context;
        this.colors = colors;
        this.colorListener = colorListener;

    }

    @Override
    public int getItemCount() {
        // A null color list is shown as zero rows instead of throwing.
        return ValidationUtils.isNotNull(colors)?colors.size():0;
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {

        // The listener fires on every bind of the selected row, not only on taps, so it also hears
        // the current color when the list first appears or the row scrolls back into view.
        if(BrushSettings.codeExtra == position) {

            holder.selectedIndicator.setVisibility(View.VISIBLE);
            colorListener.onColorSelected(colors.get(position));
        }else {

            holder.selectedIndicator.setVisibility(View.GONE);
        }

        holder.colorSection.setBackgroundColor(colors.get(position));
        // A fresh listener is attached on each bind. Its own position parameter is the holder's
        // adapter position at tap time and shadows the bind-time position.
        holder.setClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                BrushSettings.codeExtra  = position;
                colorListener.onColorSelected(colors.get(position));
                // Rebinding every row is what hides the old mark and shows the new one. The newly
                // selected row then reports its color to the listener a second time during its
                // bind.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public ColorAdapter.ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.color_item, parent, false);
        return new ColorViewHolder(itemView);
    }

    /**
     * The whole item view is the click target, and taps are forwarded to whichever
     * OnItemClickListener the adapter set during the latest bind.
     */
    public class ColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private ImageView colorSection;
        private ImageView selectedIndicator;
        private OnItemClickListener clickListener;

        private ColorViewHolder(View view) {
            super(view);
            this.colorSection = (ImageView) view.findViewById(R.id.color_section);
            this.selectedIndicator = view.findViewById(R.id.selected_color);
            view.setOnClickListener(this);
        }

        private void setClickListener(OnItemClickListener clickListener){
            this.clickListener = clickListener;
        }

        @Override
        public void onClick(View v) {
            clickListener.onItemClick(v, getAdapterPosition());
        }
    }

    public interface ColorSelectionListener{
        public void onColorSelected(int code);
    }
}
