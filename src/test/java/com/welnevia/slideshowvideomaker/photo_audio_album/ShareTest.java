/*
 * Checks the share screen for a saved video, a temporary video and a GIF. A saved video plays in
 * the view, and the small and big play buttons toggle it. From there it opens a full-screen player
 * that closes on completion. It can be shared to an installed app, or by mail through a content
 * URI, and the delete button returns to the home screen. A file under video_editor/temp is removed
 * when the screen is destroyed. A GIF built with ffmpeg is shown in a GifDrawable instead of the
 * player, and its second frame must keep the first frame's pixels where it is transparent.
 */
package com.welnevia.slideshowvideomaker.photo_audio_album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.welnevia.slideshowvideomaker.photo_audio_album.host.DeviceHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

import pl.droidsonroids.gif.GifDrawable;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    @Before
    public void setUp() {
        DeviceHost.setUp();
    }

    private static ShareActivity open(File file, boolean delete) {
        // Builds the screen from the two extras it reads: the file path in share_path and the
        // delete flag.
        return Robolectric.buildActivity(ShareActivity.class,
                new Intent().putExtra("share_path", file.getPath()).putExtra("delete", delete)).setup().get();
    }

    private static Intent tap(ShareActivity share, int id) {
        share.findViewById(id).performClick();
        // One second lets any posted start run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shadowOf(share).getNextStartedActivity();
    }

    @Test
    public void playsTheVideoAndSharesItToInstalledApps() throws Exception {
        File video = new File(Environment.getExternalStorageDirectory(), "video_editor/my_video/MyVideo_7.mp4");
        video.getParentFile().mkdirs();
        // An empty file is enough here, because Robolectric's video view only records the path it
        // is given.
        video.createNewFile();
        ShareActivity share = open(video, false);
        VideoView player = share.findViewById(R.id.vedioplay);
        ShadowVideoView playerShadow = shadowOf(player);
        assertEquals(video.getPath(), playerShadow.getVideoPath());
        assertTrue(player.isPlaying());
        // smallplay pauses playback and shows the big play button; playbutton resumes it.
        share.findViewById(R.id.smallplay).performClick();
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, share.findViewById(R.id.playbutton).getVisibility());
        share.findViewById(R.id.playbutton).performClick();
        assertTrue(player.isPlaying());

        Intent full = tap(share, R.id.fullview);
        assertEquals(new ComponentName(share, VideoActivity.class), full.getComponent());
        VideoActivity fullView = Robolectric.buildActivity(VideoActivity.class, full).setup().get();
        // Calling the completion listener by hand ends playback, and the full-screen player must
        // then finish.
        shadowOf((VideoView) fullView.findViewById(R.id.fullvideo)).getOnCompletionListener().onCompletion(null);
        assertTrue(fullView.isFinishing());

        // With that package not installed, nothing starts and a toast says so.
        assertEquals(null, tap(share, R.id.facebook));
        assertEquals("Facebook is not currently installed on your phone", ShadowToast.getTextOfLatestToast());
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Installing the package in Robolectric's package manager is what lets this share start,
        // aimed at that package.
        shadowOf(share.getPackageManager()).installPackage(whatsapp);
        Intent sent = tap(share, R.id.whatsapp);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("video/*", sent.getType());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The video goes out as a content URI, not a file path.
        assertEquals("content", stream.getScheme());
        Intent mail = tap(share, R.id.mail);
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
        // Mail goes through a chooser whose inner send intent carries the same stream URI.
        assertEquals(stream, ((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));

        Intent home = tap(share, R.id.delete);
        assertEquals(new ComponentName(share, MainActivity.class), home.getComponent());
        // CLEAR_TOP brings back the existing home screen and clears the screens above it.
        assertNotEquals(0, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void aTempFileGoesWhenTheScreenCloses() throws Exception {
        File temp = new File(Environment.getExternalStorageDirectory(), "video_editor/temp/MyVideo_2.mp4");
        temp.getParentFile().mkdirs();
        temp.createNewFile();
        // No delete extra is given, yet a file in temp must be gone once the screen is destroyed.
        Robolectric.buildActivity(ShareActivity.class, new Intent().putExtra("share_path", temp.getPath())).setup().destroy();
        assertFalse(temp.exists());
    }

    @Test
    public void showsAGifWithoutTheSeekRowEachFrameWhole() throws Exception {
        File gif = new File(Environment.getExternalStorageDirectory(), "video_editor/creations/MyGif_1.gif");
        gif.getParentFile().mkdirs();
        // Two pictures with one blue sticker: ffmpeg leaves the sticker's pixels transparent in frame 2.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i",
                "color=c=red:s=32x32:r=2:d=0.5[a];color=c=green:s=32x32:r=2:d=0.5[b];[a][b]concat,drawbox=x=8:y=8:w=16:h=16:color=blue:t=fill[out0]",
                gif.getPath()).inheritIO().start();
        // Exit code 0 means ffmpeg wrote the GIF. The test needs an ffmpeg binary on the path.
        assertEquals(0, ffmpeg.waitFor());
        ShareActivity share = open(gif, false);
        ImageView gifView = share.findViewById(R.id.gif);
        assertEquals(View.VISIBLE, gifView.getVisibility());
        assertTrue(gifView.getDrawable() instanceof GifDrawable);
        // 32 matches the 32x32 size passed to ffmpeg.
        assertEquals(32, gifView.getDrawable().getIntrinsicWidth());
        // A GIF hides the seek row and leaves the video player invisible.
        assertEquals(View.GONE, share.findViewById(R.id.seeklayout).getVisibility());
        assertEquals(View.INVISIBLE, share.findViewById(R.id.vedioplay).getVisibility());
        GifDrawable drawable = (GifDrawable) gifView.getDrawable();
        // Reads the drawable's private frame bitmap for frame 1, sampling the sticker at (16,16)
        // and the background at (2,2).
        Bitmap first = ReflectionHelpers.getField(drawable, "frame");
        int sticker = first.getPixel(16, 16);
        int background = first.getPixel(2, 2);
        // Drawing once starts the animation. At 2 frames a second each frame lasts 500 ms, so 600
        // ms reaches frame 2.
        drawable.draw(new Canvas());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Bitmap second = ReflectionHelpers.getField(drawable, "frame");
        assertNotEquals(background, second.getPixel(2, 2));
        // The background changed colour, yet the sticker pixel still matches frame 1, so
        // transparent pixels keep what the earlier frame drew.
        assertEquals(sticker, second.getPixel(16, 16));
    }
}
