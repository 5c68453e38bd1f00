/*
 * onCreate decodes the file and hands it, with the aspect extras, to CropView, which keeps the
 * crop rectangle in bitmap pixels. Drawing and dragging convert between bitmap and view
 * coordinates through one fit-inside scale. Save cuts that rectangle out of the in-memory bitmap
 * and writes it over the original file as JPEG at quality 100.
 */
package com.welnevia.slideshowvideomaker.photo_audio_album.cropp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.welnevia.slideshowvideomaker.photo_audio_album.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Crops the picture at "image-path" to the "aspectX":"aspectY" shape. The crop area is as large as
 * the picture allows and the user drags it into place. Save writes the crop back to "image-path"
 * and returns it; Delete returns "delete" so the caller drops the picture; back returns nothing.
 */
public class CropImage extends Activity {
    private String imagePath;
    private CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        imagePath = getIntent().getStringExtra("image-path");
        // Decoded at full resolution, so the crop keeps every source pixel.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        // An unreadable or missing file closes the screen without setting a result.
        if (bitmap == null) {
            Toast.makeText(this, "Picture can't be opened", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        cropView = findViewById(R.id.crop_view);
        // Both aspect parts default to 1, so a caller that gives none gets a square crop.
        cropView.setBitmap(bitmap, getIntent().getIntExtra("aspectX", 1), getIntent().getIntExtra("aspectY", 1));

        Button saveButton = findViewById(R.id.save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCrop();
            }
        });
        Button deleteButton = findViewById(R.id.delete);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller receives RESULT_OK with only the delete flag; the file on disk is not
                // touched here.
                setResult(RESULT_OK, new Intent().putExtra("delete", true));
                finish();
            }
        });
    }

    private void saveCrop() {
        // Opening the stream empties the source file first. The crop is taken from the bitmap
        // already in memory, so it does not depend on the file's old contents.
        try (OutputStream out = new FileOutputStream(imagePath)) {
            // Only an IOException from the stream shows the toast and keeps the screen open.
            cropView.getCroppedBitmap().compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Toast.makeText(this, "Crop can't be saved", Toast.LENGTH_SHORT).show();
            return;
        }
        // Returns the same path the caller passed in, now holding the cropped picture.
        setResult(RESULT_OK, new Intent().putExtra("image-path", imagePath));
        finish();
    }

    /**
     * Shows the picture fitted to the view with the crop area outlined; a drag moves the area.
     */
    public static class CropView extends View {
        private final Paint shadePaint = new Paint();
        private final Paint borderPaint = new Paint();
        private Bitmap bitmap;
        /** The crop area in the picture's own pixels. */
        private final Rect crop = new Rect();
        /**
         * The last touch position in view pixels. Every event updates it, so each move is measured
         * from the previous event.
         */
        private float lastX;
        private float lastY;

        public CropView(Context context, android.util.AttributeSet attrs) {
            super(context, attrs);
            shadePaint.setColor(0x99000000);
            borderPaint.setColor(Color.WHITE);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(4);
        }

        /**
         * Picks the largest centred rectangle of the asked shape. It tries the full width first
         * and, if the matching height is too tall, uses the full height instead. Example: a
         * 4000×3000 picture at 1:1 gives height 4000, which is more than 3000, so the crop is
         * 3000×3000 at left 500, top 0.
         */
        void setBitmap(Bitmap bitmap, int aspectX, int aspectY) {
            this.bitmap = bitmap;
            int width = bitmap.getWidth();
            int height = width * aspectY / aspectX;
            if (height > bitmap.getHeight()) {
                height = bitmap.getHeight();
                width = height * aspectX / aspectY;
            }
            int left = (bitmap.getWidth() - width) / 2;
            int top = (bitmap.getHeight() - height) / 2;
            crop.set(left, top, left + width, top + height);
            invalidate();
        }

        Bitmap getCroppedBitmap() {
            // setBitmap places the crop inside the bitmap and dragging clamps it to the edges, so
            // the region passed here lies within the bitmap.
            return Bitmap.createBitmap(bitmap, crop.left, crop.top, crop.width(), crop.height());
        }

        /**
         * The fit-inside scale: a 2000×1000 bitmap in a 1000×1000 view gives min(0.5, 1) = 0.5.
         */
        private float scale() {
            return Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Before layout the width is 0, which would make the scale 0, so nothing is drawn
            // until then.
            if (bitmap == null || getWidth() == 0) {
                return;
            }
            float scale = scale();
            // The offsets centre the fitted picture. With the example scale, the picture is drawn
            // 1000×500 with its top at 250.
            float left = (getWidth() - bitmap.getWidth() * scale) / 2;
            float top = (getHeight() - bitmap.getHeight() * scale) / 2;
            RectF picture = new RectF(left, top, left + bitmap.getWidth() * scale, top + bitmap.getHeight() * scale);
            canvas.drawBitmap(bitmap, null, picture, null);
            RectF area = new RectF(left + crop.left * scale, top + crop.top * scale, left + crop.right * scale, top + crop.bottom * scale);
            // Four bands shade the picture outside the crop area: above it, below it, and left and
            // right of it within its height.
            canvas.drawRect(picture.left, picture.top, picture.right, area.top, shadePaint);
            canvas.drawRect(picture.left, area.bottom, picture.right, picture.bottom, shadePaint);
            canvas.drawRect(picture.left, area.top, area.left, area.bottom, shadePaint);
            canvas.drawRect(area.right, area.top, picture.right, area.bottom, shadePaint);
            canvas.drawRect(area, borderPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (bitmap == null) {
                return false;
            }
            // Only moves shift the area. DOWN just records the starting point below.
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                float scale = scale();
                // The finger's movement in view pixels is divided by the scale to get bitmap
                // pixels: 10 px at scale 0.5 moves the crop 20 px.
                int dx = Math.round((event.getX() - lastX) / scale);
                int dy = Math.round((event.getY() - lastY) / scale);
                // Clamping keeps the crop inside the bitmap. dx can be no less than minus the
                // crop's left edge and no more than the room to the right of the crop.
                dx = Math.max(-crop.left, Math.min(dx, bitmap.getWidth() - crop.right));
                dy = Math.max(-crop.top, Math.min(dy, bitmap.getHeight() - crop.bottom));
                crop.offset(dx, dy);
                invalidate();
            }
            lastX = event.getX();
            lastY = event.getY();
            // Returning true keeps the rest of the gesture coming to this view.
            return true;
        }
    }
}
