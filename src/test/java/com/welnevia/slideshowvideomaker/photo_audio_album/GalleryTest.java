/*
 * Robolectric tests of the multi-picture picker, GalleryActivity, over fake storage whose pictures
 * have set modification times, so album and picture order is known. The first test fills the pick
 * strip to its cap of 10, removes picks from its front, and checks that Next passes the remaining
 * paths in strip order to the arrange screen. The second checks that two folders both named
 * Holidays stay separate albums and that only the back key closes the screen; the third scrolls a
 * long album list and checks each row shows its own cover once loading ends.
 */
package com.welnevia.slideshowvideomaker.photo_audio_album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welnevia.slideshowvideomaker.photo_audio_album.custom_galry_multiple.GalleryActivity;
import com.welnevia.slideshowvideomaker.photo_audio_album.host.DeviceHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    private final ArrayList<String> holidays = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        DeviceHost.setUp();
        // Newest first: Pets (1 picture), Holidays (3), Camera (5); Holidays is preselected.
        long time = 1_700_000_000_000L;
        for (int i = 0; i < 5; i++) {
            // Camera pictures get the oldest times, 1000 ms apart; COLORS[i % 4] reuses the first
            // four colours.
            DeviceHost.addPicture("Camera", "cam" + i + ".jpg", DeviceHost.COLORS[i % 4]).setLastModified(time + i * 1000);
        }
        for (int i = 0; i < 3; i++) {
            File picture = DeviceHost.addPicture("Holidays", "trip" + i + ".jpg", DeviceHost.COLORS[i]);
            picture.setLastModified(time + 10_000 + i * 1000);
            // Inserting at index 0 keeps holidays newest first, [trip2, trip1, trip0], the order
            // the grid shows them.
            holidays.add(0, picture.getAbsolutePath());
        }
        DeviceHost.addPicture("Pets", "cat.jpg", DeviceHost.COLORS[3]).setLastModified(time + 20_000);
        // Set before any activity is built in the tests.
        Constants.frameActivity = 1;
    }

    @Test
    public void picksPicturesIntoTheStripAndGoesOnToArrangeThem() {
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        ListView albums = gallery.findViewById(R.id.listViewImage);
        GridView grid = gallery.findViewById(R.id.gridGallery);
        TextView next = gallery.findViewById(R.id.textview_photo_counter);
        // getChildAt(0) is the LinearLayout row HListView adds in its constructor, which holds one
        // view per pick.
        ViewGroup strip = (ViewGroup) ((ViewGroup) gallery.findViewById(R.id.hListView1)).getChildAt(0);
        assertEquals(3, albums.getAdapter().getCount());
        // Holidays, the preselected album, fills the grid with its 3 pictures.
        assertEquals(3, grid.getAdapter().getCount());

        next.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("select atLeast one image", ShadowToast.getTextOfLatestToast());

        for (int i = 0; i < 11; i++) {
            // Taps positions 0,1,2,0,1,2,0,1,2,0,1; a picture can be picked more than once, and
            // the eleventh tap is refused at the cap of 10.
            grid.performItemClick(null, i % 3, i % 3);
        }
        assertEquals("Maximum 10 photos can be selected.", ShadowToast.getTextOfLatestToast());
        assertEquals("Next(10)", next.getText().toString());
        assertEquals(10, strip.getChildCount());
        for (int i = 0; i < 8; i++) {
            // Each tap on the strip's first view removes it, so 8 taps drop the first 8 picks and
            // keep those of grid positions 2 and 0.
            strip.getChildAt(0).performClick();
        }
        assertEquals("Next(2)", next.getText().toString());
        assertEquals(2, strip.getChildCount());

        next.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent arrange = shadowOf(gallery).getNextStartedActivity();
        assertEquals(new ComponentName(gallery, GridBitmaps_Activity.class), arrange.getComponent());
        // Grid positions 2 and 0 are holidays.get(2) and holidays.get(0), passed in strip order.
        assertEquals(Arrays.asList(holidays.get(2), holidays.get(0)), arrange.getStringArrayListExtra("values"));
    }

    @Test
    public void tappingAnAlbumShowsItsPictures() throws Exception {
        // An older folder whose last name is also Holidays must add a fourth album rather than
        // merge with the first.
        DeviceHost.addPicture("Old/Holidays", "trip.jpg", DeviceHost.COLORS[0]).setLastModified(1_600_000_000_000L);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        ListView albums = gallery.findViewById(R.id.listViewImage);
        assertEquals(4, albums.getAdapter().getCount());
        // Albums run by newest picture: 0 Pets, 1 Holidays, 2 Camera with 5 pictures, 3
        // Old/Holidays with 1.
        albums.performItemClick(null, 2, 2);
        assertEquals(5, ((GridView) gallery.findViewById(R.id.gridGallery)).getAdapter().getCount());
        albums.performItemClick(null, 3, 3);
        assertEquals(1, ((GridView) gallery.findViewById(R.id.gridGallery)).getAdapter().getCount());

        // A key other than back must not close the picker.
        gallery.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(gallery.isFinishing());
        gallery.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void albumRowsShowTheirOwnCoverAfterAnAlbumTapAndAScroll() throws Exception {
        for (int i = 0; i < 12; i++) {
            // Album i gets red level i*20, from 0 to 220, and older times for higher i, so all
            // twelve sort after the three albums from setUp.
            DeviceHost.addPicture("Album" + i, "cover.jpg", Color.rgb(i * 20, 0, 0)).setLastModified(1_600_000_000_000L - i * 1000);
        }
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        ListView albums = gallery.findViewById(R.id.listViewImage);
        // The album tap and the scroll to the end make the list reuse row views for other
        // positions, the case the cover check covers.
        albums.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        albums.setSelection(albums.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // Album rows 3 to 14 hold Album0 to Album11; each cover's red level tells its album.
        for (int i = 0; i < albums.getChildCount(); i++) {
            // Visible row i shows list position first + i; minus 3 skips Pets, Holidays and
            // Camera, e.g. position 5 is Album2 with red 40.
            int album = albums.getFirstVisiblePosition() + i - 3;
            ImageView cover = albums.getChildAt(i).findViewById(R.id.imageView1);
            int red = -1;
            // Polls up to 100 rounds of 50 ms until the pixel at (8, 8) is within 8 of the
            // expected red; -1 stands for no bitmap yet.
            for (int wait = 0; wait < 100 && Math.abs(red - album * 20) > 8; wait++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                red = cover.getDrawable() instanceof BitmapDrawable ? Color.red(((BitmapDrawable) cover.getDrawable()).getBitmap().getPixel(8, 8)) : -1;
            }
            // The tolerance of 8 allows for JPEG shifting colours slightly.
            assertEquals("Album" + album, album * 20, red, 8);
        }
    }
}
