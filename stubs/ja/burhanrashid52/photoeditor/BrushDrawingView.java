// A plain stand-in for PhotoEditor's drawing layer (ja.burhanrashid52:photoeditor, which no registry here
// serves): while enabled, finger strokes are drawn as paths (or erase earlier ones); strokes can be undone and
// redone.
package ja.burhanrashid52.photoeditor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayDeque;
import java.util.Deque;

class BrushDrawingView extends View {
    private static final class Stroke {
        final Path path;
        final Paint paint;

        Stroke(Path path, Paint paint) {
            this.path = path;
            this.paint = paint;
        }
    }

    private final Deque<Stroke> mDrawn = new ArrayDeque<>();
    private final Deque<Stroke> mRedo = new ArrayDeque<>();
    private Stroke mCurrent;
    private boolean mEnabled;
    private boolean mErasing;
    private int mColor = Color.BLACK;
    private float mBrushSize = 25f;
    private float mEraserSize = 50f;
    private int mOpacity = 255;

    BrushDrawingView(Context context) {
        super(context);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    void setBrushDrawingMode(boolean enabled) {
        mEnabled = enabled;
        mErasing = false;
    }

    void brushEraser() {
        mEnabled = true;
        mErasing = true;
    }

    void setBrushColor(int color) {
        mColor = color;
        // Ends erasing but leaves drawing off if it was off, unlike the library, where setting the
        // color or the size also turns brush drawing on.
        mErasing = false;
    }

    void setBrushSize(float size) {
        mBrushSize = size;
        mErasing = false;
    }

    void setOpacity(int opacity) {
        mOpacity = opacity;
        setBrushDrawingMode(true);
    }

    void setBrushEraserSize(float size) {
        mEraserSize = size;
    }

    boolean undo() {
        if (mDrawn.isEmpty()) {
            return false;
        }
        mRedo.push(mDrawn.pop());
        invalidate();
        return true;
    }

    boolean redo() {
        if (mRedo.isEmpty()) {
            return false;
        }
        mDrawn.push(mRedo.pop());
        invalidate();
        return true;
    }

    void clearAll() {
        mDrawn.clear();
        mRedo.clear();
        invalidate();
    }

    boolean isEmpty() {
        return mDrawn.isEmpty();
    }

    private Paint newPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        if (mErasing) {
            paint.setStrokeWidth(mEraserSize);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            paint.setStrokeWidth(mBrushSize);
            paint.setColor(mColor);
            paint.setAlpha(mOpacity);
        }
        return paint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (java.util.Iterator<Stroke> it = mDrawn.descendingIterator(); it.hasNext(); ) {
            Stroke stroke = it.next();
            canvas.drawPath(stroke.path, stroke.paint);
        }
        if (mCurrent != null) {
            canvas.drawPath(mCurrent.path, mCurrent.paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnabled) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mCurrent = new Stroke(new Path(), newPaint());
                mCurrent.path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mCurrent != null) {
                    mCurrent.path.lineTo(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mCurrent != null) {
                    mCurrent.path.lineTo(x, y);
                    mDrawn.push(mCurrent);
                    mRedo.clear();
                    mCurrent = null;
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }
}
