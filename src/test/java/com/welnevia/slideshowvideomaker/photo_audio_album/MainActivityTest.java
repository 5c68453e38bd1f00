package com.welnevia.slideshowvideomaker.photo_audio_album;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import com.welnevia.slideshowvideomaker.photo_audio_album.host.DeviceHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() {
        DeviceHost.setUp();
    }

    @Test
    public void startWithPermissionsCreatesTheVideoFolders() throws Exception {
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        File root = new File(Environment.getExternalStorageDirectory(), "video_editor");
        for (String folder : new String[]{"my_video", "creations", "photo_video", "Sounds", ".image_input", ".crop_images"}) {
            File dir = new File(root, folder);
            for (int i = 0; i < 100 && !dir.isDirectory(); i++) {
                Thread.sleep(20);
            }
            assertTrue(folder, dir.isDirectory());
        }
    }
}
