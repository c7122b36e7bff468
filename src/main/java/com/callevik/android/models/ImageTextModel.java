/*
 * Bundles a text label, a bitmap and an arbitrary payload object, with a setter to replace each;
 * unlike the neighbouring models it does not implement Serializable.
 */
package com.callevik.android.models;

import android.graphics.Bitmap;

public class ImageTextModel {

    private Bitmap drawableImageResource;
    private String text;
    /**
     * Untyped, so callers must cast it back to whatever type they stored.
     */
    private Object associatedObject;

    /**
     * Takes its arguments in the order text, bitmap, payload, unlike the field order; none of them
     * is checked for null.
     */
    public ImageTextModel(String text, Bitmap drawableImageResource, Object associatedObject) {
        this.text = text;
        this.drawableImageResource = drawableImageResource;
        this.associatedObject = associatedObject;
    }

    public Object getAssociatedObject() {
        return associatedObject;
    }

    public Bitmap getDrawableImageResource() {
        return drawableImageResource;
    }

    public String getText() {
        return text;
    }

    public void setAssociatedObject(Object associatedObject) {
        this.associatedObject = associatedObject;
    }

    public void setDrawableImageResource(Bitmap drawableImageResource) {
        this.drawableImageResource = drawableImageResource;
    }

    public void setText(String text) {
        this.text = text;
    }
}
