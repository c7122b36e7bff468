/*
 * Draws a filled background disc and, once started, an arc that either spins while its sweep grows
 * and shrinks (indeterminate) or steps toward a sweep proportional to the progress value. onDraw
 * draws the arc and then calls updateAnimation, which advances rotation and sweep by the elapsed
 * frame time and invalidates again, so frames keep coming while progressStarted is true.
 * setProgress clamps the value into 0 to 1, sets the target sweep to 360 times it, and turns
 * indeterminate mode back on when the value is 0. onMeasure shrinks size to the smaller resolved
 * side and derives the stroke width from it.
 */
package com.callevik.android.ui.CircularProgress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.core.content.ContextCompat;

import com.png.android.R;

public class CircularprogressView extends View {
  private Paint strokePaint;
  private Paint backgroundPaint;
  /**
   * Milliseconds per full turn of the arc's start angle.
   */
  private int rotationPeriod = 2000;
  /**
   * Milliseconds per grow or shrink phase in indeterminate mode.
   */
  private float sweepDuration = 500;
  /**
   * Degrees the sweep moves per frame in determinate mode.
   */
  private int progressStep = 3;

  private RectF arcBounds = new RectF();

  private DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
  private AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();

  /**
   * Field initialisers run after the View constructor, so getContext() is already set here.
   */
  private int padding = getContext().getResources().getDimensionPixelSize(R.dimen.radial_progress_padding);
  private int size = getContext().getResources().getDimensionPixelSize(R.dimen.radial_progress_size);

  private boolean indeterminate = true;

  Float progress = 0f;
  private Float rotation = 0f;
  private Float sweepAngle = 0f;
  private Boolean growing = false;
  private Float elapsedTime = 0f;
  private Float targetSweep = 0f;
  Boolean progressStarted = false;
  private Long lastFrameTime = 0L;

  public CircularprogressView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initPaints();
  }

  private void updateAnimation() {
    long currentFrameTime = System.currentTimeMillis();
    long delta = currentFrameTime - lastFrameTime;
    // Caps a frame's step at 17 ms, so the first frame (lastFrameTime still 0) or a long pause
    // does not make the arc jump.
    if (delta > 17) {
      delta = 17;
    }
    lastFrameTime = currentFrameTime;

    //calculate rotation
    rotation += delta * 360 / rotationPeriod;
    // Wraps rotation back into 0 to 360; for example 361.5 has one full turn and becomes 1.5.
    int numFullRotations = (int)(rotation / 360f);
    rotation = rotation - numFullRotations * 360;

    if (indeterminate) {
      //calculate arcs
      elapsedTime += delta;
      // Clamps the time so the interpolator input never exceeds 1 and the equality test below
      // fires at the end of each phase.
      if (elapsedTime >= sweepDuration) {
        elapsedTime = sweepDuration;
      }
      if (growing) {
        // Grows the sweep from 4 degrees at the start of the phase to 270 at its end.
        sweepAngle = 4f + 266f * accelerateInterpolator.getInterpolation(elapsedTime / sweepDuration);
      } else {
        // Shrinks a negative sweep from -266 at the start of the phase to 4 at its end.
        sweepAngle = 4f - 270f * (1 - decelerateInterpolator.getInterpolation(elapsedTime / sweepDuration));
      }

      if (elapsedTime.floatValue() == sweepDuration) {
        // Moving the start by 270 and drawing backwards by 266 covers about the same arc as a 270
        // sweep from the old start, so the switch to shrinking shows no jump.
        if (growing) {
          rotation += 270;
          sweepAngle = -266f;
        }
        //toggle
        growing = !growing;
        elapsedTime = 0f;
      }
    } else {
      // Moves 3 degrees per frame until within 6 degrees of the target; from 0 to a 180 target
      // that takes 60 frames.
      if (Math.abs(sweepAngle - targetSweep) > progressStep * 2) {
        sweepAngle += sweepAngle < targetSweep ? progressStep : progressStep * -1;
      }
    }

    //draw again as soon as possible
    invalidate();
  }

  void initPaints() {
    strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint.setStrokeCap(Paint.Cap.ROUND);
    strokePaint.setStrokeWidth(getContext().getResources().getDimensionPixelSize(R.dimen.default_radial_progress_stroke_size));
    strokePaint.setColor(Color.WHITE);

    backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    backgroundPaint.setColor(ContextCompat.getColor(getContext(),R.color.progress_background));
    backgroundPaint.setStrokeCap(Paint.Cap.ROUND);
  }


  public Float getProgress() {
    return progress;
  }

  @Override protected void onDraw(Canvas canvas) {
    // The disc is centred at half of size, measured from the view's top-left corner.
    canvas.drawCircle((float)size /2, (float)size /2, (float)size /2, backgroundPaint);

    if (progressStarted) {
      // Offsets that centre the size square inside the measured area.
      int left = (getMeasuredWidth() - size) / 2;
      int top = (getMeasuredHeight() - size) / 2;
      float stroke = strokePaint.getStrokeWidth();
      // Insets the arc by stroke width plus padding on each side so the round stroke stays inside
      // the square.
      arcBounds.set(left + stroke + padding, top + stroke + padding, left + size - stroke - padding, top + size - stroke - padding);
      canvas.drawArc(arcBounds, rotation, sweepAngle, false, strokePaint);
      // Runs after drawing; its invalidate makes the next frame, so the animation stops only when
      // progressStarted is false.
      updateAnimation();
    }
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int width = resolveSize(size, widthMeasureSpec);
    int height = resolveSize(size, heightMeasureSpec);
    // size is replaced by the smaller side, and the new value becomes the desired size at the next
    // measure.
    size = Math.min(width, height);

    setMeasuredDimension(size, size);

    // Replaces the stroke width from initPaints; for a 170 px size the stroke becomes 10 px.
    strokePaint.setStrokeWidth(size / 17f);
  }

  /**
   * progress must not be null, because it is unboxed in the comparisons.
   */
  public void setProgress(Float progress) {
    if (progress > 1f) {
      this.progress = 1f;
    } else if (progress <= 0f) {
      this.progress = 0f;
    } else {
      this.progress = progress;
    }
    this.targetSweep = 360 * this.progress;
    // A zero value brings back the spinning mode; any value above 0 switches to stepping toward
    // targetSweep.
    this.indeterminate = this.progress == 0f;

    invalidate();
  }

  void setProgressColor(int progressColor) {
    strokePaint.setColor(progressColor);
    invalidate();
  }

  public void setProgressStarted(Boolean started) {
    progressStarted = started;
    invalidate();
  }
}
