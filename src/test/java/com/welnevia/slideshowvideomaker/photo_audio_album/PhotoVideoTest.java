/*
 * Follows the photo tile through to a finished video. The home screen's picker returns a picture's
 * content URI, and the picture screen shows that picture. It refuses to save without music, then
 * takes a sticker and a default song. Create must produce an MP4 in photo_video with a video track
 * and a sound track, lasting about 150 s. pick looks up the picture's media store id, because the
 * picker answer is a content URI built from that id rather than a file path.
 */
package com.welnevia.slideshowvideomaker.photo_audio_album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.TrackBox;
import com.welnevia.slideshowvideomaker.photo_audio_album.host.DeviceHost;
import com.welnevia.slideshowvideomaker.photo_audio_album.singleImage.AddAudio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotoVideoTest {
    @Test
    public void photoTileToAVideoOfThePhotoWithMusic() throws Exception {
        DeviceHost.setUp();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The intent from the first pick is discarded. Only the second picture's screen is opened,
        // so the blue pixel check below shows the latest pick is the one displayed.
        pick(home, DeviceHost.addPicture("Camera", "IMG_0000.jpg", DeviceHost.COLORS[0]));
        Intent open = pick(home, DeviceHost.addPicture("Camera", "IMG_0001.jpg", DeviceHost.COLORS[2]));
        assertEquals(new ComponentName(home, AddAudio.class), open.getComponent());
        AddAudio addAudio = Robolectric.buildActivity(AddAudio.class, open).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) addAudio.findViewById(R.id.photo_image)).getDrawable()).getBitmap();
        // The picture is shown at 64 by 48 pixels. Its centre pixel at (32, 24) must have a blue
        // channel of 255, within 8.
        assertEquals(List.of(64, 48), List.of(shown.getWidth(), shown.getHeight()));
        assertEquals(255, Color.blue(shown.getPixel(32, 24)), 8);

        addAudio.findViewById(R.id.create_video).performClick();
        // Create without music only shows a toast and keeps the screen open.
        assertEquals("Please select music first", ShadowToast.getTextOfLatestToast());
        assertFalse(addAudio.isFinishing());

        addAudio.findViewById(R.id.add_sticker).performClick();
        Intent stickers = shadowOf(addAudio).getNextStartedActivityForResult().intent;
        // The photo screen asks the sticker picker with 3.
        assertEquals(3, stickers.getIntExtra("activity", 0));
        shadowOf(addAudio).receiveResult(stickers, Activity.RESULT_OK, new Intent().putExtra("position", 0));
        assertEquals(1, ((List<?>) ReflectionHelpers.getField(addAudio.findViewById(R.id.photo_sticker_view), "stickers")).size());

        addAudio.findViewById(R.id.default_music).performClick();
        Intent request = shadowOf(addAudio).getNextStartedActivityForResult().intent;
        Default_music_list_activity songs = Robolectric.buildActivity(Default_music_list_activity.class, request).setup().get();
        ((ListView) songs.findViewById(R.id.music_list)).performItemClick(null, 0, 0);
        shadowOf(addAudio).receiveResult(request, shadowOf(songs).getResultCode(), shadowOf(songs).getResultIntent());
        // Drops the queued song-list request, so the next read is the share screen.
        shadowOf(addAudio).clearNextStartedActivities();

        addAudio.findViewById(R.id.create_video).performClick();
        UserActions.awaitNextScreen(addAudio);
        Intent share = shadowOf(addAudio).getNextStartedActivity();
        assertEquals(new ComponentName(addAudio, ShareActivity.class), share.getComponent());
        assertFalse(share.getBooleanExtra("delete", true));
        File video = new File(share.getStringExtra("share_path"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "video_editor/photo_video"), video.getParentFile());
        List<String> handlers = new ArrayList<>();
        double seconds;
        try (IsoFile mp4 = new IsoFile(video.getPath())) {
            for (TrackBox track : mp4.getMovieBox().getBoxes(TrackBox.class)) {
                handlers.add(track.getMediaBox().getHandlerBox().getHandlerType());
            }
            // The movie header stores duration in timescale units, so dividing gives seconds; for
            // example, 90000 over 600 is 150 s.
            seconds = (double) mp4.getMovieBox().getMovieHeaderBox().getDuration() / mp4.getMovieBox().getMovieHeaderBox().getTimescale();
        }
        // Handler types come in track order: the picture's video track first, then the song's
        // sound track.
        assertEquals(List.of("vide", "soun"), handlers);
        assertEquals(150, seconds, 0.5);
        assertTrue(addAudio.isFinishing());
    }

    /** Taps the photo tile, picks the photo in the system picker and returns the screen the home screen opens. */
    private static Intent pick(MainActivity home, File photo) {
        home.findViewById(R.id.photo_video).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long id;
        // Finds the media store row whose DATA column holds the file's path. The row must exist,
        // which DeviceHost.addPicture ensures by registering the picture.
        try (Cursor row = home.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?", new String[]{photo.getPath()}, null)) {
            row.moveToFirst();
            id = row.getLong(0);
        }
        // answerPicker delivers the content URI as the result of the picker request that the tap
        // started.
        DeviceHost.answerPicker(home, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id));
        return shadowOf(home).getNextStartedActivity();
    }
}
