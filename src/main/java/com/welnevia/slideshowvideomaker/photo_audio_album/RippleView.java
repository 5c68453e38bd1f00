/*
 * A tap goes through three steps. onTouchEvent records where the finger went down, and
 * performClick starts an animator whose updates set rippleFraction and redraw. dispatchDraw then
 * paints the circle after the children, so it sits on top of them. The end callback clears that
 * state before it notifies the listener, so the listener runs after the animation and not at the
 * tap.
 */
package com.welnevia.slideshowvideomaker.photo_audio_album;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * A layout that answers a tap with a short ripple from the touch point and, once the ripple has
 * spread over the whole view, calls its OnRippleCompleteListener.
 */
public class RippleView extends RelativeLayout {
    private static final int RIPPLE_DURATION = 200;
    private final Paint ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRippleCompleteListener onRippleCompleteListener;
    /**
     * How far the running ripple has spread, 0 to 1, or -1 when none runs.
     */
    private float rippleFraction = -1;
    /**
     * The touch point of the last ACTION_DOWN, in view pixels. -1 means none, and dispatchDraw
     * then centres the ripple in the view, as for a click made from code.
     */
    private float centerX = -1;
    private float centerY = -1;

    public interface OnRippleCompleteListener {
        void onComplete(RippleView rippleView);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        // Makes the layout take taps itself, so a release reaches performClick even with no
        // OnClickListener set.
        setClickable(true);
        ripplePaint.setColor(0x55FFFFFF);
    }

    public void setOnRippleCompleteListener(OnRippleCompleteListener listener) {
        onRippleCompleteListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            centerX = event.getX();
            centerY = event.getY();
        }
        // The superclass handles press state and calls performClick on release, which starts the
        // ripple.
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        // Runs any OnClickListener at once; only the ripple listener waits for the animation to
        // end.
        super.performClick();
        // Each click gets its own animator, and overlapping animators all write the same fraction
        // and centre fields.
        ValueAnimator ripple = ValueAnimator.ofFloat(0f, 1f).setDuration(RIPPLE_DURATION);
        ripple.addUpdateListener(animator -> {
            rippleFraction = (float) animator.getAnimatedValue();
            invalidate();
        });
        ripple.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // -1 stops dispatchDraw from painting and forgets the touch point, all before the
                // listener runs.
                rippleFraction = -1;
                centerX = -1;
                centerY = -1;
                invalidate();
                if (onRippleCompleteListener != null) {
                    onRippleCompleteListener.onComplete(RippleView.this);
                }
            }
        });
        ripple.start();
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (rippleFraction >= 0) {
            float x = centerX < 0 ? getWidth() / 2f : centerX;
            float y = centerY < 0 ? getHeight() / 2f : centerY;
            // The radius grows to the longer side of the view times the fraction: at 0.5 in a 300
            // by 120 view it is 150 px.
            canvas.drawCircle(x, y, Math.max(getWidth(), getHeight()) * rippleFraction, ripplePaint);
        }
    }
}
