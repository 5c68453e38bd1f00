/*
 * Checks the home screen in four areas: creating its folders at start, the tiles that open the
 * video, GIF, creations and photo flows, the new permission request when one is missing, and the
 * store, web, privacy and share links. Every test starts from a freshly set-up home screen with
 * its launch-time starts cleared. Tiles start their screen only after a tap animation, so tap
 * idles the main looper for a second before reading what was started.
 */
package com.welnevia.slideshowvideomaker.photo_audio_album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.welnevia.slideshowvideomaker.photo_audio_album.appgallery.AppGallery;
import com.welnevia.slideshowvideomaker.photo_audio_album.custom_galry_multiple.GalleryActivity;
import com.welnevia.slideshowvideomaker.photo_audio_album.host.DeviceHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity home;

    @Before
    public void setUp() {
        DeviceHost.setUp();
        home = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Drops whatever the launch itself started, so each test sees only the activities its own
        // taps start.
        shadowOf(home).clearNextStartedActivities();
    }

    /** Taps the view and lets its tap animation end; returns what the home screen started. */
    private Intent tap(int id) {
        home.findViewById(id).performClick();
        // One second of simulated time covers the tap animation, after which the posted start
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void startWithPermissionsCreatesTheVideoFolders() throws Exception {
        File root = new File(Environment.getExternalStorageDirectory(), "video_editor");
        for (String folder : new String[]{"my_video", "creations", "photo_video", "Sounds", ".image_input", ".crop_images"}) {
            File dir = new File(root, folder);
            // The folders do not exist yet when the test starts, so this polls each one up to 250
            // times at 20 ms, about 5 s, before asserting.
            for (int i = 0; i < 250 && !dir.isDirectory(); i++) {
                Thread.sleep(20);
            }
            assertTrue(folder, dir.isDirectory());
        }
    }

    @Test
    public void tilesOpenTheirScreensOnceTheTapAnimationEnds() {
        home.findViewById(R.id.videoMaker).performClick();
        // Nothing starts on the click itself. The screen opens only once the clock has moved past
        // the animation.
        assertNull(shadowOf(home).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(new ComponentName(home, GalleryActivity.class), shadowOf(home).getNextStartedActivity().getComponent());
        // Constants.frameActivity records which flow the gallery serves: 1 after the video tile, 2
        // after the GIF tile.
        assertEquals(1, Constants.frameActivity);

        assertEquals(new ComponentName(home, GalleryActivity.class), tap(R.id.gif_maker).getComponent());
        assertEquals(2, Constants.frameActivity);
        assertEquals(new ComponentName(home, AppGallery.class), tap(R.id.creations).getComponent());

        // The photo tile opens the system image picker on the external images collection, not a
        // screen of the app.
        Intent picker = tap(R.id.photo_video);
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picker.getData());
    }

    @Test
    public void tilesWithoutPermissionAskAgainAndOpenNothing() {
        // Denying only RECORD_AUDIO is enough for the tile to ask again for both permissions and
        // open nothing.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.RECORD_AUDIO);
        assertNull(tap(R.id.videoMaker));
        assertEquals(Arrays.asList(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.RECORD_AUDIO),
                Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions));
    }

    @Test
    public void linksOpenTheStoreTheWebShareAndPrivacyPolicy() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // With checkActivities on, a start that no activity can handle fails. The rate tile then
        // shows a network-error toast, until a market handler is registered below.
        app.checkActivities(true);
        tap(R.id.rate);
        assertEquals("Network Error, try again later!!", ShadowToast.getTextOfLatestToast());

        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("https");
        web.addCategory(Intent.CATEGORY_DEFAULT);
        // Registers a browser activity for https views, so web links resolve while activities are
        // checked.
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(new ComponentName("browser", "Browser"));
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(new ComponentName("browser", "Browser"), web);
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.example.slideshowmaker"), tap(R.id.layoutHomeVideoUpdate).getData());
        assertTrue(tap(R.id.more).getData().toString().startsWith("https://play.google.com/store/apps/developer"));
        // The test reads the privacy link's start right after the click, without idling the
        // looper.
        home.findViewById(R.id.PrivacyPolicy).performClick();
        assertEquals(Uri.parse(home.getString(R.string.privacy_policy_link)), shadowOf(home).getNextStartedActivity().getData());

        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addDataScheme("market");
        market.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(new ComponentName("store", "Store"));
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(new ComponentName("store", "Store"), market);
        // Once a market handler exists, rate opens a market URI instead of showing the toast.
        assertEquals("market", tap(R.id.rate).getData().getScheme());

        // Turning the checks off lets the chooser start, since no activity is registered for it.
        app.checkActivities(false);
        Intent chooser = tap(R.id.layoutHomeVideoShare);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent in EXTRA_INTENT, and its text is the prefix
        // string followed by the content string.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(home.getString(R.string.share_text_prefix) + home.getString(R.string.share_text_content), share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
