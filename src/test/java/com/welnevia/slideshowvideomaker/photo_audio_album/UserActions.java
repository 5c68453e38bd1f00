package com.welnevia.slideshowvideomaker.photo_audio_album;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** What the tests' user does: taps as a finger would, and waits for the app's work to end. */
final class UserActions {
    private UserActions() {
    }

    /** Scrolls the row's item into view and taps its middle. */
    static void tapItem(RecyclerView row, int position) {
        row.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        View item = row.getLayoutManager().findViewByPosition(position);
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits, up to half a minute, for work off the main thread (FFmpeg) to make the activity open a screen. */
    static void awaitNextScreen(Activity activity) throws InterruptedException {
        for (int i = 0; i < 600 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
