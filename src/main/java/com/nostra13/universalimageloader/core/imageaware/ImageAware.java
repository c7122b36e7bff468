package com.nostra13.universalimageloader.core.imageaware;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.ViewScaleType;

/**
 * Target that receives a loaded image and reports its size, id, scale type and wrapped view.
 */
public interface ImageAware {

    int getWidth();

    int getHeight();

    int getId();

    boolean isCollected();

    boolean setImageDrawable(Drawable drawable);

    boolean setImageBitmap(Bitmap bitmap);

    ViewScaleType getScaleType();

    View getWrappedView();
}
