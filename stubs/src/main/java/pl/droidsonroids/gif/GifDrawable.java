// Replacement for android-gif-drawable's GifDrawable (the served AAR needs its Android-only native
// library): the file is decoded with the pure-Java GIF decoder that Glide ships, and the drawable
// draws its pictures in turn, each for its own delay, each laid over what the frames before it left.
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import com.bumptech.glide.gifdecoder.GifDecoder;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GifDrawable extends Drawable {
    private final GifDecoder decoder = new GifDecoder(new GifDecoder.BitmapProvider() {
        @Override
        public Bitmap obtain(int width, int height, Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void release(Bitmap bitmap) {
        }
    });
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Runnable nextFrame = this::showNextFrame;
    private Bitmap frame;
    /** 0 repeats without end. */
    private int loopCount;
    private int loopsDone;
    private boolean scheduled;

    public GifDrawable(String filePath) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(filePath)) {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, length);
            }
        }
        if (decoder.read(bytes.toByteArray()) != GifDecoder.STATUS_OK || decoder.getFrameCount() == 0) {
            throw new IOException("Not a GIF file: " + filePath);
        }
        // read() leaves the decoder at frame 0. The decoder lays each frame over the picture that
        // the frames before it left, as their disposal says, so frames are decoded in order from 0.
        frame = decoder.getNextFrame();
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    private void showNextFrame() {
        scheduled = false;
        decoder.advance();
        if (decoder.getCurrentFrameIndex() == 0) {
            loopsDone++;
        }
        frame = decoder.getNextFrame();
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (frame != null) {
            canvas.drawBitmap(frame, null, getBounds(), paint);
        }
        boolean more = decoder.getFrameCount() > 1 && (loopCount == 0 || loopsDone < loopCount);
        if (more && !scheduled) {
            scheduled = true;
            scheduleSelf(nextFrame, SystemClock.uptimeMillis() + decoder.getNextDelay());
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return decoder.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return decoder.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
