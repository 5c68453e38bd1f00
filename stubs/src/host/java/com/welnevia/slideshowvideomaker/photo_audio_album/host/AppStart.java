// The start (not built into the app, not one of the tests): Robolectric launches MainActivity as
// the launcher does, on a device whose user has granted storage and microphone and whose Pictures
// folder holds a few pictures, then prints what the home screen holds and the folders it made.
// Run it with: mvn -B -ntp test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
package com.welnevia.slideshowvideomaker.photo_audio_album.host;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welnevia.slideshowvideomaker.photo_audio_album.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        DeviceHost.setUp();
        DeviceHost.addPicture("Holidays", "beach.jpg", DeviceHost.COLORS[0]);
        DeviceHost.addPicture("Holidays", "hills.jpg", DeviceHost.COLORS[1]);
        DeviceHost.addPicture("Camera", "IMG_0001.jpg", DeviceHost.COLORS[2]);
        MainActivity home = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        StringBuilder screen = new StringBuilder("Home screen of ").append(home.getTitle()).append(":\n");
        printTexts(home.getWindow().getDecorView(), screen);
        File root = new File(Environment.getExternalStorageDirectory(), "video_editor");
        for (int i = 0; i < 250 && !new File(root, ".crop_images").isDirectory(); i++) {
            Thread.sleep(20);
        }
        String[] folders = root.list();
        Arrays.sort(folders);
        screen.append("Folders made in ").append(root).append(": ").append(String.join(", ", folders));
        System.out.println(screen);
    }

    private static void printTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  [").append(((TextView) view).getText()).append("]\n");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
