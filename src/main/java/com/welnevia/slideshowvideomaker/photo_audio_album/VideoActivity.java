/*
 * Plays the video whose path arrives in the "videopath" extra as soon as the screen opens, and
 * closes the screen when playback completes.
 */
package com.welnevia.slideshowvideomaker.photo_audio_album;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public class VideoActivity extends AppCompatActivity {
    private VideoView fullvideo;
    String videoPath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video);

        fullvideo = findViewById(R.id.fullvideo);
        videoPath = getIntent().getStringExtra("videopath");

        fullvideo.setVideoPath(videoPath);
        fullvideo.start();

        // Finishing on completion returns the user to the previous screen without any tap.
        fullvideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });
    }
}
