package com.nostra13.universalimageloader.core.imageaware;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ViewScaleType;

import java.lang.reflect.Field;

public class ImageViewAware extends ViewAware {

    public ImageViewAware(ImageView imageView) {
        super(imageView);
    }

    public ImageViewAware(ImageView imageView, boolean checkActualViewSize) {
        super(imageView, checkActualViewSize);
    }

    @Override
    public int getHeight() {
        // A non-positive height from the view falls back to the ImageView's max height. If the
        // view has been collected, the non-positive value is returned unchanged.
        int height = super.getHeight();
        if (height <= 0) {
            ImageView view = (ImageView) viewRef.get();
            if (view != null) {
                height = getImageViewFieldValue(view, "mMaxHeight"); // Get 'mMaxHeight' field value
            }
        }
        return height;
    }

    @Override
    public int getWidth() {
        // Same fallback as getHeight, using the ImageView's max width.
        int width = super.getWidth();
        if (width <= 0) {
            ImageView view = (ImageView) viewRef.get();
            if (view != null) {
                width = getImageViewFieldValue(view, "mMaxWidth"); // Get 'mMaxWidth' field value
            }
        }
        return width;
    }

    @Override
    public ViewScaleType getScaleType() {
        ImageView view = (ImageView) viewRef.get();
        // Scale type is read from the live ImageView. Once the view is collected, the parent's
        // value is used instead.
        if (view != null) return ViewScaleType.fromImageView(view);
        return super.getScaleType();
    }

    @Override
    public ImageView getWrappedView() {
        return (ImageView) super.getWrappedView();
    }

    /**
     * @param imageView {@link ImageView} object to get field value from
     * @param fieldName Name of the field which value will be returned
     * @return Value of specified field, or 0 if it is not a positive value below {@link Integer#MAX_VALUE}
     */
    private static int getImageViewFieldValue(Object imageView, String fieldName) {
        int value = 0;
        try {
            // A missing field, a blocked access or a non-Integer value all land in the catch
            // below, leaving 0.
            Field field = ImageView.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            int fieldValue = (Integer) field.get(imageView);
            // Zero, negatives and Integer.MAX_VALUE are all treated as unset, so the caller gets 0
            // for them.
            if (fieldValue > 0 && fieldValue < Integer.MAX_VALUE) {
                value = fieldValue;
            }
        } catch (Exception e) {
            com.nostra13.universalimageloader.utils.L.e(e);
        }
        return value;
    }

    @Override
    protected void setImageDrawableInto(Drawable drawable, View view) {
        ((ImageView) view).setImageDrawable(drawable);
        // An AnimationDrawable stays on its first frame until started, so it is started right
        // after being set.
        if(drawable instanceof AnimationDrawable){
            AnimationDrawable drawables = (AnimationDrawable) drawable;
            drawables.start();
        }
    }

    @Override
    protected void setImageBitmapInto(Bitmap bitmap, View view) {
        ((ImageView)view).setImageBitmap(bitmap);
    }
}
