/*
 * Shows the activity_check layout and does nothing else.
 */
package com.welnevia.slideshowvideomaker.photo_audio_album;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class CheckActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_check);

    }
}
