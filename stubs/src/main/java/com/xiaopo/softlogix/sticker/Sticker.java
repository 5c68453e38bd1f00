// Replacement for the sticker library's Sticker (not served): something drawn over a StickerView
// through its own matrix, so it can be moved.
package com.xiaopo.softlogix.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;

public abstract class Sticker {
    final Matrix matrix = new Matrix();

    public abstract int getWidth();

    public abstract int getHeight();

    protected abstract void drawContent(Canvas canvas);

    void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        drawContent(canvas);
        canvas.restore();
    }

    /** The sticker's bounds in the view's coordinates. */
    float[] bounds() {
        float[] corners = {0, 0, getWidth(), getHeight()};
        matrix.mapPoints(corners);
        return corners;
    }

    boolean contains(float x, float y) {
        float[] b = bounds();
        return x >= b[0] && x <= b[2] && y >= b[1] && y <= b[3];
    }
}
