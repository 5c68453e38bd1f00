/*
 * onCreate sizes the sticker view to a square as wide as the screen and wires four buttons, and
 * music and sticker choices come back through onActivityResult, told apart by request code.
 * playMusic loops the chosen song and records its path, which createVideo requires before it does
 * anything. createVideo captures the sticker view to a JPEG, runs one FFmpeg command
 * asynchronously, and on success opens the share screen and finishes; the frame file is deleted
 * once the command ends. The MediaPlayer lives as long as the activity and is released in
 * onDestroy.
 */
package com.welnevia.slideshowvideomaker.photo_audio_album.singleImage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.welnevia.slideshowvideomaker.photo_audio_album.Constants;
import com.welnevia.slideshowvideomaker.photo_audio_album.Default_music_list_activity;
import com.welnevia.slideshowvideomaker.photo_audio_album.MainActivity;
import com.welnevia.slideshowvideomaker.photo_audio_album.PathUtil;
import com.welnevia.slideshowvideomaker.photo_audio_album.PreviewActivity;
import com.welnevia.slideshowvideomaker.photo_audio_album.R;
import com.welnevia.slideshowvideomaker.photo_audio_album.ShareActivity;
import com.welnevia.slideshowvideomaker.photo_audio_album.StickerActivity2;
import com.xiaopo.softlogix.sticker.DrawableSticker;
import com.xiaopo.softlogix.sticker.StickerView;

import java.io.File;
import java.io.IOException;

/**
 * Shows the photo picked on the home screen (MainActivity.selectBitmap) in a square, takes music
 * and stickers, and makes video_editor/photo_video/<name>.mp4 of the photo for the length of the
 * music, which then opens in the share screen.
 */
public class AddAudio extends Activity {
    /**
     * The three request codes must differ so onActivityResult can tell which picker answered.
     */
    private static final int DEFAULT_MUSIC_REQUEST = 11;
    private static final int SONG_REQUEST = 12;
    private static final int STICKERS_REQUEST = 3;
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private StickerView stickerView;
    private String musicPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_audio);
        stickerView = findViewById(R.id.photo_sticker_view);
        int width = getResources().getDisplayMetrics().widthPixels;
        // width by width makes the photo area, and so the captured frame, square.
        stickerView.setLayoutParams(new LinearLayout.LayoutParams(width, width));
        ((ImageView) findViewById(R.id.photo_image)).setImageBitmap(MainActivity.selectBitmap);

        findViewById(R.id.default_music).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(AddAudio.this, Default_music_list_activity.class), DEFAULT_MUSIC_REQUEST);
            }
        });
        findViewById(R.id.device_music).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pickAudioIntent = new Intent(Intent.ACTION_GET_CONTENT);
                pickAudioIntent.setType("audio/*");
                startActivityForResult(pickAudioIntent, SONG_REQUEST);
            }
        });
        findViewById(R.id.add_sticker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddAudio.this, StickerActivity2.class);
                intent.putExtra("activity", 3);
                startActivityForResult(intent, STICKERS_REQUEST);
            }
        });
        findViewById(R.id.create_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createVideo();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a result without data changes nothing, so the last chosen song and
        // stickers stay.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == DEFAULT_MUSIC_REQUEST) {
            playMusic(data.getStringExtra("audiopath"));
        } else if (requestCode == SONG_REQUEST && data.getData() != null) {
            // The picker returns a Uri; the path PathUtil.getPath gives for it is what both the
            // player and the FFmpeg command are given.
            playMusic(PathUtil.getPath(this, data.getData()));
        } else if (requestCode == STICKERS_REQUEST) {
            // A missing position extra falls back to 0, the first entry of Constants.stickers.
            Bitmap sticker = BitmapFactory.decodeResource(getResources(), Constants.stickers[data.getIntExtra("position", 0)]);
            stickerView.addSticker(new DrawableSticker(sticker));
        }
    }

    private void playMusic(String path) {
        try {
            // reset puts the player back in its idle state, so a new source can be set while an
            // earlier song is playing.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
            // Set only after start succeeds, so a song that fails to load never becomes the
            // video's audio; an earlier choice stays in place.
            musicPath = path;
        } catch (IOException | RuntimeException e) {
            Toast.makeText(this, "This song can't be played", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Saves the square, stickers included, as image0.jpg in the slideshow's frame folder and has
     * FFmpeg loop it for as long as the music lasts.
     */
    private void createVideo() {
        if (musicPath == null) {
            Toast.makeText(this, "Please select music first", Toast.LENGTH_SHORT).show();
            return;
        }
        stickerView.disable();
        // This path has to be where the capture below writes frame 0, because the command reads it
        // and onFinish deletes it.
        final File frame = new File(Environment.getExternalStorageDirectory(), "video_editor/.image_input/image0.jpg");
        try {
            PreviewActivity.FrameCapture.save(PreviewActivity.FrameCapture.getBitmapFromView(stickerView), 0);
        } catch (IOException e) {
            Toast.makeText(this, "Photo can't be saved", Toast.LENGTH_SHORT).show();
            return;
        }
        File videoDir = new File(Environment.getExternalStorageDirectory(), "video_editor/photo_video");
        videoDir.mkdirs();
        // The millisecond timestamp gives each video its own name, e.g.
        // MyPhotoVideo_1234567890123.mp4.
        final String videoPath = new File(videoDir, "MyPhotoVideo_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        // -loop 1 repeats the single image without end, so -shortest stops the output when the
        // music ends; the scale filter rounds both sides down to even numbers, e.g. 1081x1081
        // becomes 1080x1080, as yuv420p with libx264 needs, and -y overwrites any file already at
        // videoPath.
        String[] command = {"-y", "-loop", "1", "-i", frame.getPath(), "-i", musicPath, "-vf", "scale=trunc(iw/2)*2:trunc(ih/2)*2",
                "-c:v", "libx264", "-preset", "ultrafast", "-tune", "stillimage", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest", videoPath};
        Toast.makeText(this, "Please wait while we create a video for you", Toast.LENGTH_SHORT).show();
        try {
            // execute returns at once; the handler's methods run later, while the toast above is
            // on screen.
            FFmpeg.getInstance(this).execute(command, new ExecuteBinaryResponseHandler() {
                @Override
                public void onSuccess(String message) {
                    Intent intent = new Intent(AddAudio.this, ShareActivity.class);
                    intent.putExtra("share_path", videoPath);
                    intent.putExtra("delete", false);
                    startActivity(intent);
                    // finish removes this screen, so back from the share screen does not return
                    // here.
                    finish();
                }

                @Override
                public void onFailure(String message) {
                    Toast.makeText(AddAudio.this, "Video can't be created", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFinish() {
                    // Deleted once the command ends, success or failure, since the frame is input
                    // for this one run only.
                    frame.delete();
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            // A second tap while a command is still running lands here instead of starting
            // another.
            Toast.makeText(this, "Another video is being made", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // After release the player cannot be used again, which is why this happens only as the
        // activity is destroyed.
        mediaPlayer.release();
        super.onDestroy();
    }
}
