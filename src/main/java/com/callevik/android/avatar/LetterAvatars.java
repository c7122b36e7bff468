/*
 * Draws a letter avatar: a ShapeDrawable filled with one color, optionally outlined in a darker
 * shade of that color, with either centered text or a centered bitmap on top. A Builder, reached
 * through newBuilder and typed as ShapeSelector, collects the options. Its buildRect or buildRound
 * fixes the shape and hands the builder to the private constructor, which copies every setting
 * into final fields and prepares the text and border paints. A width, height or font size of -1 is
 * resolved from the drawable's bounds each time draw runs.
 */
package com.callevik.android.avatar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;

@SuppressWarnings("deprecation")
public class LetterAvatars extends ShapeDrawable
{

	/**
	 * Kept alongside the superclass shape so drawBorder can pick the matching outline by its type.
	 */
	private final RectShape shape;
	private final Paint textPaint;
	private final Paint borderPaint;
	private final String text;
	private final int color;
	private final int height;
	private final int width;
	private final int fontSize;
	private final float cornerRadius;
	private final int borderWidth;
	/**
	 * Non-null only when the builder had a drawable; draw then paints it instead of the text.
	 */
	private Bitmap bitmap;

	private LetterAvatars(Builder builder)
	{
		super(builder.shape);
		shape = builder.shape;
		height = builder.height;
		width = builder.width;
		cornerRadius = builder.cornerRadius;
		// Upper-casing happens once here, so draw always paints the stored text as is.
		text = builder.toUpperCase ? builder.text.toUpperCase() : builder.text;
		color = builder.color;
		fontSize = builder.fontSize;

		textPaint = new Paint();
		textPaint.setColor(builder.textColor);
		textPaint.setAntiAlias(true);
		textPaint.setFakeBoldText(builder.bold);
		textPaint.setStyle(Style.FILL);
		textPaint.setTypeface(builder.typeface);
		textPaint.setTextAlign(Align.CENTER);
		textPaint.setStrokeWidth(builder.borderWidth);

		borderWidth = builder.borderWidth;
		borderPaint = new Paint();
		// The border color is not configured but derived from the fill color through darkenColor.
		borderPaint.setColor(darkenColor(color));
		borderPaint.setStyle(Style.STROKE);
		borderPaint.setStrokeWidth(borderWidth);

		// define shape properties
		getPaint().setColor(color);
		// The builder's drawable must be a BitmapDrawable, since it is cast before its bitmap is
		// taken.
		if (builder.drawable != null)
			bitmap = ((BitmapDrawable) builder.drawable).getBitmap();
	}

	/**
	 * Create a builder for {@link LetterAvatars} instances.
	 *
	 * @return A fresh builder
	 */
	public static ShapeSelector newBuilder()
	{
		return new Builder();
	}

	private void drawBorder(Canvas canvas)
	{
		RectF rect = new RectF(getBounds());
		// The stroke is centered on the path, so insetting by half its width keeps it inside the
		// bounds; integer division means a width of 3 insets by 1.
		rect.inset(borderWidth / 2, borderWidth / 2);

		// The outline follows the builder's shape: oval, rounded rectangle with cornerRadius for
		// both radii, or plain rectangle for anything else.
		if (shape instanceof OvalShape)
		{
			canvas.drawOval(rect, borderPaint);
		} else if (shape instanceof RoundRectShape)
		{
			canvas.drawRoundRect(rect, cornerRadius, cornerRadius, borderPaint);
		} else
		{
			canvas.drawRect(rect, borderPaint);
		}
	}

	private int darkenColor(int color)
	{
		// Scales each RGB channel by 0.9 and truncates, so Color.GRAY's channel value of 136
		// becomes 122; Color.rgb makes the result fully opaque, dropping the input's alpha.
		return Color.rgb((int) (Color.red(color) * 0.9f), (int) (Color.green(color) * 0.9f),
				(int) (Color.blue(color) * 0.9f));
	}

	@Override
	public void draw(Canvas canvas)
	{
		// The filled shape goes down first so the border and the content paint over it.
		super.draw(canvas);
		Rect bounds = getBounds();

		if (borderWidth > 0)
		{
			drawBorder(canvas);
		}

		// Restoring to this saved count at the end undoes the translate below, so later drawing on
		// the same canvas is not shifted.
		int count = canvas.save();
		if (bitmap == null)
			canvas.translate(bounds.left, bounds.top);

		// draw text or bitmap
		int width = this.width < 0 ? bounds.width() : this.width;
		int height = this.height < 0 ? bounds.height() : this.height;
		// With no fixed font size, the text is half the smaller side: bounds of 96 by 64 give 32.
		int fontSize = this.fontSize < 0 ? (Math.min(width, height) / 2) : this.fontSize;

		if (bitmap == null)
		{
			textPaint.setTextSize(fontSize);
			// Ascent is negative, so subtracting the mean of descent and ascent lowers the
			// baseline to center the glyphs; with ascent -30 and descent 8 the baseline sits 11
			// below the middle.
			canvas.drawText(text, width / 2, height / 2 - ((textPaint.descent() + textPaint.ascent()) / 2), textPaint);
		} else
			canvas.drawBitmap(bitmap, (width - bitmap.getWidth()) / 2, (height - bitmap.getHeight()) / 2, null);
		canvas.restoreToCount(count);
	}

	@Override
	public int getIntrinsicHeight()
	{
		// Stays -1 unless a height was set, which Android reads as no intrinsic size; the width
		// below works the same way.
		return height;
	}

	@Override
	public int getIntrinsicWidth()
	{
		return width;
	}

	/**
	 * Alpha and color filter reach only the text paint; the shape and border paints keep theirs.
	 */
	@Override
	public void setAlpha(int alpha)
	{
		textPaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf)
	{
		textPaint.setColorFilter(cf);
	}

	@Override
	public int getOpacity()
	{
		return PixelFormat.TRANSLUCENT;
	}

	public interface ShapeSelector
	{

		/**
		 * Builds a rectangular avatar.
		 *
		 * @param text  the text
		 * @param color the color
		 * @return the avatar drawable
		 */
		LetterAvatars buildRect(String text, int color);

		/**
		 * Builds an oval avatar.
		 *
		 * @param text  the text
		 * @param color the color
		 * @return the avatar drawable
		 */
		LetterAvatars buildRound(String text, int color);
	}

	/**
	 * Declares no methods; it only types what rectShape and ovalShape return.
	 */
	public interface ShapeOptions
	{
	}

	/**
	 * Defaults are a gray fill, white light sans-serif text, no border, a rectangle shape, and -1
	 * for size and font size so they come from the bounds.
	 */
	public static class Builder implements ShapeSelector, ShapeOptions
	{
		public Drawable drawable;
		public float cornerRadius;
		public int textColor = Color.WHITE;
		private String text = "";
		private int color = Color.GRAY;
		private int borderWidth = 0;
		private RectShape shape = new RectShape();
		private Typeface typeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
		private int height = -1;
		private int width = -1;
		private int fontSize = -1;
		private boolean bold = false;
		private boolean toUpperCase = false;

		/**
		 * Private, so newBuilder is the only way to get one.
		 */
		private Builder()
		{
		}

		@Override
		public LetterAvatars buildRound(String text, int color)
		{
			ovalShape();
			return build(text, color);
		}

		@Override
		public LetterAvatars buildRect(String text, int color)
		{
			rectShape();
			return build(text, color);
		}

		/**
		 * Uses whichever shape was set last, a rectangle by default.
		 */
		public LetterAvatars build(String text, int color)
		{
			this.color = color;
			this.text = text;
			return new LetterAvatars(this);
		}

		public ShapeOptions rectShape()
		{
			shape = new RectShape();
			return this;
		}

		public ShapeOptions ovalShape()
		{
			shape = new OvalShape();
			return this;
		}
	}

}
