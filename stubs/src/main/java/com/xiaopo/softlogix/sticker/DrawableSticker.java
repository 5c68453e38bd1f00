// Replacement for the sticker library's DrawableSticker (not served): a picture sticker.
package com.xiaopo.softlogix.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class DrawableSticker extends Sticker {
    private final Bitmap bitmap;

    public DrawableSticker(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public int getWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return bitmap.getHeight();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, null);
    }
}
