/*
 * Shows a bottom-sheet panel of brush controls and passes every change on to a BrushListener. The
 * panel has a horizontal row of colour swatches and two seek bars, one for opacity and one for
 * brush size. Opacity and size are read from, and written back to, the static fields of
 * BrushSettings, so the next panel opens with the last values chosen. Colour picks are not stored
 * there and are only forwarded. setBrushListener must be called before the view is created,
 * because onCreateView calls the listener directly.
 */
package com.callevik.android.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.png.android.R;
import com.callevik.android.adapters.ColorAdapter;
import com.callevik.android.listeners.BrushListener;
import com.callevik.android.types.BrushSettings;

import java.util.ArrayList;
import java.util.List;

public class BrushSettingsFragment extends BottomSheetDialogFragment implements ColorAdapter.ColorSelectionListener {

      private RecyclerView colorRecyclerView;
      private SeekBar brushSizeSeekBar;
      private SeekBar opacitySeekBar;

    private BrushListener brushListener;
    private ColorAdapter colorAdapter;

    /**
     * Builds the swatch list in display order: black, nine named picker colours, white, then
     * yellow-green, twelve entries in all, resolved from colour resources on each call.
     */
    private List<Integer> createColorPalette() {
        List<Integer> colorList = new ArrayList<>();
        colorList.add(getResources().getColor(R.color.Black));
        colorList.add(getResources().getColor(R.color.blue_color_picker));
        colorList.add(getResources().getColor(R.color.brown_color_picker));
        colorList.add(getResources().getColor(R.color.green_color_picker));
        colorList.add(getResources().getColor(R.color.orange_color_picker));
        colorList.add(getResources().getColor(R.color.red_color_picker));
        colorList.add(getResources().getColor(R.color.red_orange_color_picker));
        colorList.add(getResources().getColor(R.color.sky_blue_color_picker));
        colorList.add(getResources().getColor(R.color.violet_color_picker));
        colorList.add(getResources().getColor(R.color.white));
        colorList.add(getResources().getColor(R.color.yellow_color_picker));
        colorList.add(getResources().getColor(R.color.yellow_green_color_picker));
        return colorList;
    }

    /**
     * Must run before onCreateView. The listener is used without a null check both when the view
     * is built and in every seek-bar callback.
     */
    public void setBrushListener(BrushListener brushListener) {
        this.brushListener = brushListener;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_brush, container, false);

        brushSizeSeekBar = (SeekBar)view.findViewById(R.id.seekbar_brush_size);
        opacitySeekBar = (SeekBar)view.findViewById(R.id.seekbar_opacity);
        colorRecyclerView = (RecyclerView)view.findViewById(R.id.recycler_color);

        // Brush colors rv init
        colorRecyclerView.setHasFixedSize(true);
        // Horizontal and not reversed, so the swatches scroll left to right in palette order; this
        // fragment receives colour taps as the ColorSelectionListener.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        colorRecyclerView.setLayoutManager(layoutManager);
        colorAdapter = new ColorAdapter(getContext(), createColorPalette(), this);
        colorRecyclerView.setAdapter(colorAdapter);

        // The progress is set before the change listeners are attached, so these setProgress calls
        // do not reach them. The explicit listener calls that follow push the stored values to the
        // drawing side as soon as the panel opens.
        opacitySeekBar.setProgress(BrushSettings.opacity);
        brushListener.onOpacityChanged(BrushSettings.opacity);

        brushSizeSeekBar.setProgress(BrushSettings.brushSize);
        brushListener.onBrushSizeChanged(BrushSettings.brushSize);


        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is ignored, so programmatic progress changes are also saved to
                // BrushSettings and forwarded.
                BrushSettings.opacity = progress;
                brushListener.onOpacityChanged(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        brushSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                BrushSettings.brushSize = progress;
                brushListener.onBrushSizeChanged(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        return view;
    }

    @Override
    public void onColorSelected(int color) {
        // The colour is only forwarded; unlike opacity and size, it is not kept in BrushSettings.
        brushListener.onColorChanged(color);
    }

}
