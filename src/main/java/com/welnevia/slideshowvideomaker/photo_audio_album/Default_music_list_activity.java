/*
 * Reads the asset folder's file names once, in onCreate, into two parallel lists. songFiles keeps
 * the exact asset names and titles holds the names shown in the rows, so a tapped row's position
 * indexes both. The copy goes through GridBitmaps_Activity.copyStream, and the caller receives an
 * absolute path on external storage.
 */
package com.welnevia.slideshowvideomaker.photo_audio_album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the songs that ship with the app (assets/songs). A tap copies the song to
 * video_editor/Sounds and returns that file's path as "audiopath".
 */
public class Default_music_list_activity extends Activity {
    private static final String SONGS_FOLDER = "songs";
    /**
     * Kept in the same order as the adapter's titles, so the clicked position picks the matching
     * asset name.
     */
    private final List<String> songFiles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_list);
        List<String> titles = new ArrayList<>();
        try {
            for (String name : getAssets().list(SONGS_FOLDER)) {
                songFiles.add(name);
                // The title is the name without its last extension, with underscores shown as
                // spaces: "summer_beat.mp3" becomes "summer beat".
                titles.add(name.substring(0, name.lastIndexOf('.')).replace('_', ' '));
            }
        } catch (IOException e) {
            // If the folder can't be listed, the screen still opens, with an empty list.
            e.printStackTrace();
        }
        ListView listView = findViewById(R.id.music_list);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    String path = copySong(songFiles.get(position));
                    setResult(RESULT_OK, new Intent().putExtra("audiopath", path));
                    finish();
                } catch (IOException e) {
                    Toast.makeText(Default_music_list_activity.this, "Song can't be copied", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private String copySong(String fileName) throws IOException {
        File soundsDir = new File(Environment.getExternalStorageDirectory(), "video_editor/Sounds");
        // mkdirs leaves an existing folder alone. Its result is not checked, so a folder that
        // can't be made shows up as the IOException from opening the target.
        soundsDir.mkdirs();
        // A file of the same name is truncated and rewritten, so picking the same song again
        // reuses one copy.
        File target = new File(soundsDir, fileName);
        // try-with-resources closes both streams even when the copy fails. The IOException still
        // reaches the click handler, which shows a toast and keeps the screen open.
        try (InputStream in = getAssets().open(SONGS_FOLDER + "/" + fileName);
             OutputStream out = new FileOutputStream(target)) {
            GridBitmaps_Activity.copyStream(in, out);
        }
        return target.getAbsolutePath();
    }
}
