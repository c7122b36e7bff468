// A plain stand-in for PhotoEditor (ja.burhanrashid52:photoeditor, which no registry here serves): brush
// strokes on a PhotoEditorView with undo and redo, and saving what the view shows as a JPEG file.
package ja.burhanrashid52.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoEditor {
    private final PhotoEditorView mParentView;
    private final BrushDrawingView mBrushDrawingView;
    private final boolean mIsTextPinchZoomable;

    private PhotoEditor(Builder builder) {
        mParentView = builder.parentView;
        mBrushDrawingView = builder.parentView.getBrushDrawingView();
        mIsTextPinchZoomable = builder.isTextPinchZoomable;
    }

    public void setBrushDrawingMode(boolean brushDrawingMode) {
        mBrushDrawingView.setBrushDrawingMode(brushDrawingMode);
    }

    public void setBrushSize(float size) {
        mBrushDrawingView.setBrushSize(size);
    }

    public void setBrushColor(int color) {
        mBrushDrawingView.setBrushColor(color);
    }

    /** Opacity of the next strokes, 0 (clear) to 100 (solid); turns brush drawing on. */
    public void setOpacity(int opacity) {
        mBrushDrawingView.setOpacity((int) ((opacity / 100.0) * 255.0));
    }

    public void setBrushEraserSize(float brushEraserSize) {
        mBrushDrawingView.setBrushEraserSize(brushEraserSize);
    }

    public void brushEraser() {
        mBrushDrawingView.brushEraser();
    }

    public boolean undo() {
        return mBrushDrawingView.undo();
    }

    public boolean redo() {
        return mBrushDrawingView.redo();
    }

    /** True when nothing has been drawn on the picture. */
    public boolean isCacheEmpty() {
        return mBrushDrawingView.isEmpty();
    }

    /** Writes what the editor view shows to the file as a JPEG and tells the listener on the main thread. */
    public void saveAsFile(final String imagePath, final SaveSettings saveSettings, final OnSaveListener onSaveListener) {
        final Handler main = new Handler(Looper.getMainLooper());
        try {
            int width = Math.max(1, mParentView.getWidth());
            int height = Math.max(1, mParentView.getHeight());
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            if (!saveSettings.isTransparencyEnabled) {
                canvas.drawColor(Color.WHITE);
            }
            mParentView.draw(canvas);
            try (FileOutputStream out = new FileOutputStream(imagePath, false)) {
                // Always JPEG at quality 100, so transparency is lost even when
                // isTransparencyEnabled is set. All of the drawing and writing runs on the calling
                // thread, while the library does them in a background task.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            if (saveSettings.isClearViewsEnabled) {
                mBrushDrawingView.clearAll();
            }
            main.post(new Runnable() {
                @Override
                public void run() {
                    onSaveListener.onSuccess(imagePath);
                }
            });
        } catch (final IOException e) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    onSaveListener.onFailure(e);
                }
            });
        }
    }

    public interface OnSaveListener {
        void onSuccess(String imagePath);

        void onFailure(Exception exception);
    }

    public static class Builder {
        private final Context context;
        private final PhotoEditorView parentView;
        private boolean isTextPinchZoomable = true;

        public Builder(Context context, PhotoEditorView photoEditorView) {
            this.context = context;
            this.parentView = photoEditorView;
        }

        public Builder setPinchTextScalable(boolean textPinchZoomable) {
            isTextPinchZoomable = textPinchZoomable;
            return this;
        }

        public PhotoEditor build() {
            return new PhotoEditor(this);
        }
    }
}
