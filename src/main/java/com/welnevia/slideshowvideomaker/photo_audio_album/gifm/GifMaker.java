/*
 * A Handler loop started in onCreate changes the picture once a second, and stickers picked in
 * StickerActivity2 are added to the StickerView. createGif stops the loop and renders each picture
 * under the stickers into a numbered frame. It then gives FFmpeg that image sequence as input at
 * one frame a second. Success opens ShareActivity, and the frames are deleted in onFinish.
 */
package com.welnevia.slideshowvideomaker.photo_audio_album.gifm;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.welnevia.slideshowvideomaker.photo_audio_album.Constants;
import com.welnevia.slideshowvideomaker.photo_audio_album.PreviewActivity;
import com.welnevia.slideshowvideomaker.photo_audio_album.R;
import com.welnevia.slideshowvideomaker.photo_audio_album.ShareActivity;
import com.welnevia.slideshowvideomaker.photo_audio_album.StickerActivity2;
import com.xiaopo.softlogix.sticker.DrawableSticker;
import com.xiaopo.softlogix.sticker.StickerView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Shows the pictures picked in the gallery ("values") one after another in a square, takes
 * stickers from StickerActivity2 and joins the pictures, stickers included, into
 * video_editor/creations/<name>.gif, which then opens in the share screen.
 */
public class GifMaker extends Activity {
    private static final int STICKERS_REQUEST = 2;
    /**
     * This sets the preview interval only; the GIF's rate is set separately by the -framerate
     * value in createGif.
     */
    private static final int PICTURE_DELAY_MS = 1000;
    private final Handler handler = new Handler();
    private ArrayList<String> paths;
    private ImageView imageView;
    private StickerView stickerView;
    /**
     * The index into paths of the picture on screen. nextPicture advances it modulo the list size,
     * so the preview loops back to the first picture.
     */
    private int shownPicture;
    private final Runnable nextPicture = new Runnable() {
        @Override
        public void run() {
            showPicture((shownPicture + 1) % paths.size());
            // Re-posts itself, which keeps the loop going until removeCallbacks runs in createGif
            // or onDestroy.
            handler.postDelayed(this, PICTURE_DELAY_MS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_maker);
        paths = getIntent().getStringArrayListExtra("values");
        imageView = findViewById(R.id.gif_image);
        stickerView = findViewById(R.id.gif_sticker_view);
        int width = getResources().getDisplayMetrics().widthPixels;
        // A square as wide as the screen; showPicture uses this width to pick a sample size.
        stickerView.setLayoutParams(new LinearLayout.LayoutParams(width, width));

        findViewById(R.id.gif_sticker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GifMaker.this, StickerActivity2.class);
                intent.putExtra("activity", 2);
                startActivityForResult(intent, STICKERS_REQUEST);
            }
        });
        findViewById(R.id.gif_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createGif();
            }
        });
        // The first picture is shown at once; the loop changes it only a second later.
        showPicture(0);
        handler.postDelayed(nextPicture, PICTURE_DELAY_MS);
    }

    private void showPicture(int index) {
        shownPicture = index;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size, with no pixels, to compute the sample size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(paths.get(index), options);
        // The sample size is the longer side divided by the square's width, at least 1. A 4000 px
        // picture on a 1080 px square requests 3 (integer division).
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / Math.max(1, stickerView.getLayoutParams().width));
        options.inJustDecodeBounds = false;
        imageView.setImageBitmap(BitmapFactory.decodeFile(paths.get(index), options));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == STICKERS_REQUEST && resultCode == RESULT_OK && data != null) {
            // The returned position indexes Constants.stickers; without it the first sticker is
            // used.
            Bitmap sticker = BitmapFactory.decodeResource(getResources(), Constants.stickers[data.getIntExtra("position", 0)]);
            stickerView.addSticker(new DrawableSticker(sticker));
        }
    }

    /**
     * Captures each picture with the stickers as image0.jpg, image1.jpg... in the frame folder
     * the slideshow uses, then has FFmpeg join them at one picture a second.
     */
    private void createGif() {
        // Stops the preview so it can't change the picture while the frames are captured.
        handler.removeCallbacks(nextPicture);
        stickerView.disable();
        try {
            for (int i = 0; i < paths.size(); i++) {
                showPicture(i);
                // Frame i comes from picture i, so the numbers FFmpeg reads run from 0 with no
                // gaps.
                PreviewActivity.FrameCapture.save(PreviewActivity.FrameCapture.getBitmapFromView(stickerView), i);
            }
        } catch (IOException e) {
            Toast.makeText(this, "Frames can't be saved", Toast.LENGTH_SHORT).show();
            return;
        }
        final File frameDir = new File(Environment.getExternalStorageDirectory(), "video_editor/.image_input");
        File gifDir = new File(Environment.getExternalStorageDirectory(), "video_editor/creations");
        gifDir.mkdirs();
        // The timestamp in the name keeps each GIF from replacing the previous one.
        final String gifPath = new File(gifDir, "MyGif_" + System.currentTimeMillis() + ".gif").getAbsolutePath();
        // -y overwrites without asking, and -framerate 1 before -i makes each input image last one
        // second. The output format follows the .gif extension.
        String[] command = {"-y", "-framerate", "1", "-i", frameDir.getPath() + File.separator + "image%d.jpg", gifPath};
        Toast.makeText(this, "Please wait while we create a GIF for you", Toast.LENGTH_SHORT).show();
        try {
            FFmpeg.getInstance(this).execute(command, new ExecuteBinaryResponseHandler() {
                @Override
                public void onSuccess(String message) {
                    Intent intent = new Intent(GifMaker.this, ShareActivity.class);
                    intent.putExtra("share_path", gifPath);
                    intent.putExtra("delete", false);
                    startActivity(intent);
                    // Finishing removes the maker from the back stack, so going back from the
                    // share screen does not return here.
                    finish();
                }

                @Override
                public void onFailure(String message) {
                    Toast.makeText(GifMaker.this, "GIF can't be created", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFinish() {
                    // Deletes image0.jpg up to the last index written, whatever the outcome, so
                    // the frames don't stay in the folder.
                    for (int i = 0; i < paths.size(); i++) {
                        new File(frameDir, "image" + i + ".jpg").delete();
                    }
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            // execute refuses while another command runs, and then no handler callback follows.
            Toast.makeText(this, "Another video is being made", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the loop so nothing is posted to a destroyed activity.
        handler.removeCallbacks(nextPicture);
        super.onDestroy();
    }
}
