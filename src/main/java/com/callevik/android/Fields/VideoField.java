/*
 * Inflates the video field layout and marks the given schema property as a video with a minimum
 * size of 100 and a maximum size of 1000000.
 */
package com.callevik.android.Fields;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.png.android.R;
import com.callevik.android.models.ModelSchemaProperty;

/**
 * This class is responsible for communicating with the Video View.
 */

public class VideoField extends LinearLayout {

    ModelSchemaProperty schemaProperty;

    public VideoField(Context context, ModelSchemaProperty schemaProperty) {
        super(context);
        this.schemaProperty = schemaProperty;
        setupVideo();
    }

    /**
     * The property must be non-null, because it is written to right after inflation.
     */
    public void setupVideo() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.videofield, this);
        schemaProperty.setMultimediaType("video");
        schemaProperty.setMinSize(100);
        schemaProperty.setMaxSize(1000000);

    }
}
