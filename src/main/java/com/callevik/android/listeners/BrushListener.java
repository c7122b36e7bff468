package com.callevik.android.listeners;

/**
 * Callbacks of the brush settings sheet: colour, opacity and size changes, as the sheet reports them.
 */
public interface BrushListener {
    void onColorChanged(int colorCode);
    void onOpacityChanged(int opacity);
    void onBrushSizeChanged(float brushSize);
    void onEraserSizeChanged(int eraserSize);
}
