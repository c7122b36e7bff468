/*
 * Draws a list of Graphic objects over a camera preview, mapping image coordinates to view
 * coordinates with a center-crop scale and offset, optionally mirrored horizontally. Producers
 * call setImageInfo and add or clear graphics from any thread, and each of these calls posts an
 * invalidate. Under one lock, onDraw recomputes the mapping when it is dirty and then draws every
 * graphic. Graphics read the overlay's scale, offsets and mirrored flag through translateX,
 * translateY and scaleValue.
 */
package com.callevik.android.ui.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import com.google.firebase.components.Preconditions;

import java.util.ArrayList;
import java.util.List;

public class GraphicOverlay extends View {
  /**
   * Guards the graphics list and the image size and mirror fields between caller threads and
   * onDraw.
   */
  private final Object lock = new Object();
  private final List<Graphic> graphics = new ArrayList<>();

  // The image width and height.
  private int imageWidth;
  private int imageHeight;
  private boolean mirrored;
  private final Matrix transformMatrix = new Matrix();
  private float scale = 1f;
  private float offsetX;
  private float offsetY;
  /**
   * Starts true and is set again by layout changes and setImageInfo, so the next draw recomputes
   * scale and offsets for the new view or image size.
   */
  private boolean dirty = true;

  public GraphicOverlay(Context context, AttributeSet attrs) {
    super(context, attrs);
    addOnLayoutChangeListener(
            (view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> this.markDirty(view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));
  }

  private void markDirty(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
    this.dirty = true;
  }

  private void updateTransform() {
    // Until positive image sizes are set, scale stays 1 and the offsets stay 0, so graphics draw
    // in raw image coordinates.
    if (dirty && imageWidth > 0 && imageHeight > 0) {
      float viewAspect = (float) getWidth() / getHeight();
      float imageAspect = (float) imageWidth / imageHeight;

      // Center the image
      offsetX = 0f;
      offsetY = 0f;

      // Scales by the image's tighter dimension so the image fills the view, then centers the
      // overflow. Example: view 1080x1920 and image 480x640 give 0.5625 < 0.75, so scale =
      // 1920/640 = 3, the scaled width is 1440 and offsetX = (1440 - 1080)/2 = 180.
      if (viewAspect > imageAspect) {
        // View is wider than image
        scale = (float) getWidth() / imageWidth;
        offsetY = (getWidth() / imageAspect - getHeight()) / 2f;
      } else {
        // View is taller than image
        scale = (float) getHeight() / imageHeight;
        offsetX = (getHeight() * imageAspect - getWidth()) / 2f;
      }

      transformMatrix.reset();
      transformMatrix.setScale(scale, scale);
      transformMatrix.postTranslate(-offsetX, -offsetY);

      if (mirrored) {
        transformMatrix.postScale(-1f, 1f, getWidth() / 2f, getHeight() / 2f);
      }
      dirty = false;
    }
  }

  public abstract static class Graphic {
    private GraphicOverlay overlay;

    public Graphic(GraphicOverlay overlay) {
      this.overlay = overlay;
    }

    public float scaleValue(float value) {
      return value * overlay.scale;
    }

    public float translateX(float x) {
      float scaledX = scaleValue(x) - overlay.offsetX;
      // Mirroring flips around the view width. With scale 3, offsetX 180 and a 1080-wide view, x =
      // 100 maps to 120, or to 960 when mirrored.
      return overlay.mirrored ? overlay.getWidth() - scaledX : scaledX;
    }

    public float translateY(float y) {
      return scaleValue(y) - overlay.offsetY;
    }

    public abstract void draw(Canvas canvas);
  }

  /**
   * Adds a graphic to the overlay.
   */
  public void addGraphic(Graphic graphic) {
    synchronized (lock) {
      graphics.add(graphic);
    }
    postInvalidate();
  }

  /**
   * Removes all graphics from the overlay.
   */
  public void clearGraphics() {
    synchronized (lock) {
      graphics.clear();
    }
    postInvalidate();
  }

  /**
   * Returns the height of the image.
   */
  public int getImageHeight() {
    return imageHeight;
  }

  /**
   * Returns the width of the image.
   */
  public int getImageWidth() {
    return imageWidth;
  }

  /**
   * Sets the image size and marks the transformation for recalculation.
   */
  public void setImageInfo(int width, int height, boolean mirrored) {
    Preconditions.checkArgument(width > 0, "image width must be positive");
    Preconditions.checkArgument(height > 0, "image height must be positive");
    synchronized (lock) {
      imageWidth = width;
      imageHeight = height;
      this.mirrored = mirrored;
      dirty = true;
    }
    postInvalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    synchronized (lock) {
      updateTransform();
      for (Graphic graphic : graphics) {
        graphic.draw(canvas);
      }
    }
  }
}
