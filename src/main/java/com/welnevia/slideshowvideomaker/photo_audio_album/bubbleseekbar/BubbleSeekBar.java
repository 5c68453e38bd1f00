/*
 * The constructor installs the bar's own OnSeekBarChangeListener and forwards its events to an
 * optional OnProgressChangedListener. The dragging flag is set when a touch starts and cleared
 * when it stops, and onDraw checks it to decide whether the bubble is drawn. Every float argument
 * passed to the listener equals the int progress, because the bar keeps only SeekBar's integer
 * progress.
 */
package com.welnevia.slideshowvideomaker.photo_audio_album.bubbleseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A seek bar that shows its value in a bubble above the thumb while it is dragged, and tells its
 * listener of each change and of the value the user let go at.
 */
public class BubbleSeekBar extends SeekBar {
    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * May be null; each forwarding call checks it first.
     */
    private OnProgressChangedListener onProgressChangedListener;
    private boolean dragging;

    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        bubblePaint.setColor(Color.rgb(0x21, 0x96, 0xF3));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        // The listener is set through super in the constructor. A later setOnSeekBarChangeListener
        // call from outside would replace it, and the bubble and the forwarding would stop.
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (onProgressChangedListener != null) {
                    // The progress is passed twice, as the int and widened to float, so both
                    // arguments are always equal.
                    onProgressChangedListener.onProgressChanged(BubbleSeekBar.this, progress, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                dragging = true;
                // Redraws so the bubble appears as soon as the touch starts, before any progress
                // change.
                invalidate();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                dragging = false;
                invalidate();
                if (onProgressChangedListener != null) {
                    int progress = getProgress();
                    // Both release callbacks get the same value, and the final one always reports
                    // fromUser as true.
                    onProgressChangedListener.getProgressOnActionUp(BubbleSeekBar.this, progress, progress);
                    onProgressChangedListener.getProgressOnFinally(BubbleSeekBar.this, progress, progress, true);
                }
            }
        });
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        onProgressChangedListener = listener;
    }

    /**
     * Rounds to the nearest whole step: 2.4 gives 2 and 2.5 gives 3.
     */
    public void setProgress(float progress) {
        setProgress(Math.round(progress));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dragging && getThumb() != null) {
            // The thumb's bounds do not include the left padding, so the padding is added to get
            // the thumb centre in view x.
            float x = getPaddingLeft() + getThumb().getBounds().centerX();
            // The bubble's radius equals the text size, and its centre sits at y = radius, so the
            // circle touches the top of the view.
            float radius = textPaint.getTextSize();
            canvas.drawCircle(x, radius, radius, bubblePaint);
            // Shifting the baseline by half of ascent plus descent centres the digits vertically
            // on the circle.
            canvas.drawText(String.valueOf(getProgress()), x, radius - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
    }
}
