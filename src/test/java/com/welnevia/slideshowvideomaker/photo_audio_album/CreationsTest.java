/*
 * Robolectric tests of the saved-creations screens over fake storage holding two slide videos in
 * video_editor/my_video and one photo video in video_editor/photo_video, all empty files. The
 * first test walks the gallery's tabs, opens a video in the share screen, deletes it there after
 * one refusal, and checks the list shrinks once the result comes back. The second checks that
 * Creations tiles open the gallery with their tab number and that the photo tab lists photo_video;
 * the third only checks that CheckActivity puts a layout on screen.
 */
package com.welnevia.slideshowvideomaker.photo_audio_album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnevia.slideshowvideomaker.photo_audio_album.appgallery.AppGallery;
import com.welnevia.slideshowvideomaker.photo_audio_album.appgallery.Creations;
import com.welnevia.slideshowvideomaker.photo_audio_album.host.DeviceHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CreationsTest {
    private File videos;

    @Before
    public void setUp() throws IOException {
        DeviceHost.setUp();
        File root = new File(Environment.getExternalStorageDirectory(), "video_editor");
        videos = new File(root, "my_video");
        videos.mkdirs();
        // Empty files are enough, as the tests count list entries and never play them.
        new File(videos, "MyVideo_1.mp4").createNewFile();
        new File(videos, "MyVideo_2.mp4").createNewFile();
        new File(root, "photo_video").mkdirs();
        // One file here against two in my_video lets the counts show which folder a tab lists.
        new File(root, "photo_video/MyPhotoVideo_1.mp4").createNewFile();
    }

    /** Lets the folder scan end and the list show it. */
    private static RecyclerView awaitList(AppGallery gallery) throws InterruptedException {
        // Runs main-looper tasks due within a second first, then polls while the progress view is
        // visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // At most 250 rounds of 20 ms, about 5 s, with a real sleep between idles; after that the
        // list is returned as it is and the assertions report a scan that did not end.
        for (int i = 0; i < 250 && gallery.findViewById(R.id.progress).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return gallery.findViewById(R.id.recyclerView);
    }

    private static String title(AppGallery gallery) {
        return ((TextView) gallery.findViewById(R.id.toolbarText1)).getText().toString();
    }

    @Test
    public void tabsListTheirFoldersAndADeleteRefreshesTheList() throws Exception {
        AppGallery gallery = Robolectric.buildActivity(AppGallery.class).setup().get();
        RecyclerView list = awaitList(gallery);
        assertEquals("Slide Videos", title(gallery));
        // The default tab lists my_video and its two files.
        assertEquals(2, list.getAdapter().getItemCount());

        gallery.findViewById(R.id.gif_maker).performClick();
        awaitList(gallery);
        assertEquals("Gifs", title(gallery));
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.no_images).getVisibility());
        // The empty tab both shows the no_images view and raises a toast.
        assertEquals("No Saved Videos", ShadowToast.getTextOfLatestToast());

        gallery.findViewById(R.id.video).performClick();
        awaitList(gallery);
        assertEquals(View.GONE, gallery.findViewById(R.id.no_images).getVisibility());
        UserActions.tapItem(list, 0);
        Intent open = shadowOf(gallery).getNextStartedActivityForResult().intent;
        // Exactly one activity was started for the tap.
        assertEquals(null, shadowOf(gallery).getNextStartedActivityForResult());
        assertEquals(new ComponentName(gallery, ShareActivity.class), open.getComponent());
        // Opened from the gallery, the share screen gets delete set to true, whereas AddAudio
        // passes false.
        assertTrue(open.getBooleanExtra("delete", false));
        File shown = new File(open.getStringExtra("share_path"));

        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, open).setup().get();
        share.findViewById(R.id.delete).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // Declining keeps both the file and the share screen.
        ask.findViewById(R.id.btn_no).performClick();
        assertTrue(shown.exists());
        assertFalse(share.isFinishing());
        share.findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertFalse(shown.exists());
        assertTrue(share.isFinishing());
        // 101 is the result code the share screen sets after a delete.
        assertEquals(101, shadowOf(share).getResultCode());

        // Feeding that result back to the gallery makes it list the folder again: two files minus
        // the deleted one leaves 1.
        shadowOf(gallery).receiveResult(open, 101, shadowOf(share).getResultIntent());
        awaitList(gallery);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void creationsTilesOpenTheGalleryAtTheirTab() throws Exception {
        Creations creations = Robolectric.buildActivity(Creations.class).setup().get();
        creations.findViewById(R.id.photo).performClick();
        // Main-looper tasks due within a second run first, so a delayed start of the gallery is
        // seen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent open = shadowOf(creations).getNextStartedActivity();
        assertEquals(new ComponentName(creations, AppGallery.class), open.getComponent());
        // Tab 3 lists photo_video's single file under the "Photo Videos" title, as the lines below
        // check.
        assertEquals(3, open.getIntExtra("gallerytype", 0));
        AppGallery gallery = Robolectric.buildActivity(AppGallery.class, open).setup().get();
        assertEquals(1, awaitList(gallery).getAdapter().getItemCount());
        assertEquals("Photo Videos", title(gallery));

        creations.findViewById(R.id.gif_maker).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The gif tile asks for tab 2.
        assertEquals(2, shadowOf(creations).getNextStartedActivity().getIntExtra("gallerytype", 0));
    }

    @Test
    public void checkActivityShowsItsLayout() {
        CheckActivity check = Robolectric.buildActivity(CheckActivity.class).setup().get();
        // The content frame having any child shows the layout was set.
        assertTrue(((android.view.ViewGroup) check.findViewById(android.R.id.content)).getChildCount() > 0);
    }
}
