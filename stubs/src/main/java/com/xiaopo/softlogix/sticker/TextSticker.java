// Replacement for the sticker library's TextSticker (not served): one line of styled text.
package com.xiaopo.softlogix.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.TypedValue;

public class TextSticker extends Sticker {
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private int width;
    private int height;

    public TextSticker(Context context) {
        paint.setColor(Color.BLACK);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 32,
                context.getResources().getDisplayMetrics()));
        resizeText();
    }

    public TextSticker setText(String text) {
        this.text = text == null ? "" : text;
        return this;
    }

    public TextSticker setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        return this;
    }

    public TextSticker setLinearShader(Shader shader) {
        paint.setShader(shader);
        return this;
    }

    public TextSticker setShadowLayer(float radius, float dx, float dy, int color) {
        paint.setShadowLayer(radius, dx, dy, color);
        return this;
    }

    /** Sizes the sticker to its text as it is now styled. */
    public TextSticker resizeText() {
        // The library's resizeText shrinks the text to fit the sticker's bounds. This one keeps
        // the text size and makes the bounds follow the text, and setText and setTypeface do not
        // resize by themselves.
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        width = Math.max(1, (int) Math.ceil(paint.measureText(text)));
        height = Math.max(1, metrics.descent - metrics.ascent);
        return this;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        canvas.drawText(text, 0, -paint.getFontMetricsInt().ascent, paint);
    }
}
