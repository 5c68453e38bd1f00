/*
 * Drives the GIF screen from start to finish under Robolectric. Three generated pictures go in
 * through the "values" extra, and a sticker comes back through the sticker picker's result. Create
 * must then open the share screen with a real GIF in the creations folder. DeviceHost.setUp
 * prepares the simulated storage before any picture is added. UserActions.awaitNextScreen lets the
 * encoding finish before the started activity is read.
 */
package com.welnevia.slideshowvideomaker.photo_audio_album;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;

import com.welnevia.slideshowvideomaker.photo_audio_album.gifm.GifMaker;
import com.welnevia.slideshowvideomaker.photo_audio_album.host.DeviceHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GifMakerTest {
    @Test
    public void makesAGifOfThePicturesWithTheStickerAndSharesIt() throws Exception {
        DeviceHost.setUp();
        ArrayList<String> pictures = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            pictures.add(DeviceHost.addPicture("Holidays", "trip" + i + ".jpg", DeviceHost.COLORS[i]).getAbsolutePath());
        }
        // setup() takes the activity through create, start and resume, so its views exist before
        // the clicks below.
        GifMaker maker = Robolectric.buildActivity(GifMaker.class, new Intent().putStringArrayListExtra("values", pictures)).setup().get();

        maker.findViewById(R.id.gif_sticker).performClick();
        Intent stickers = shadowOf(maker).getNextStartedActivityForResult().intent;
        assertEquals(new ComponentName(maker, StickerActivity2.class), stickers.getComponent());
        // The GIF screen asks with 2. In the other tests the editor asks with 1 and the photo
        // screen with 3.
        assertEquals(2, stickers.getIntExtra("activity", 0));
        shadowOf(maker).receiveResult(stickers, Activity.RESULT_OK, new Intent().putExtra("position", 1));
        // Reads the sticker view's private list to prove that the result with position 1 added
        // exactly one sticker.
        List<?> added = ReflectionHelpers.getField(maker.findViewById(R.id.gif_sticker_view), "stickers");
        assertEquals(1, added.size());
        // Clears the queue of started activities, so the next read sees the share screen and not
        // the sticker request.
        shadowOf(maker).clearNextStartedActivities();

        maker.findViewById(R.id.gif_create).performClick();
        UserActions.awaitNextScreen(maker);
        Intent share = shadowOf(maker).getNextStartedActivity();
        assertEquals(new ComponentName(maker, ShareActivity.class), share.getComponent());
        assertFalse(share.getBooleanExtra("delete", true));
        // The share screen gets the GIF's path in share_path. Its parent must be the creations
        // folder under external storage.
        File gif = new File(share.getStringExtra("share_path"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "video_editor/creations"), gif.getParentFile());
        // A GIF file starts with the ASCII bytes "GIF8", so this shows the encoder really wrote
        // one.
        assertArrayEquals("GIF8".getBytes(), Arrays.copyOf(Files.readAllBytes(gif.toPath()), 4));
        // The frames written for encoding must all be gone from .image_input once the GIF is
        // saved.
        assertEquals(0, new File(Environment.getExternalStorageDirectory(), "video_editor/.image_input").list().length);
        assertTrue(maker.isFinishing());
    }
}
