package com.welnevia.slideshowvideomaker.photo_audio_album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.TrackBox;
import com.welnevia.slideshowvideomaker.photo_audio_album.copied.Global;
import com.welnevia.slideshowvideomaker.photo_audio_album.copied.Image;
import com.welnevia.slideshowvideomaker.photo_audio_album.host.DeviceHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PreviewTest {
    private PreviewActivity preview;

    @Before
    public void setUp() throws Exception {
        DeviceHost.setUp();
        ArrayList<Image> pictures = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            pictures.add(new Image(i, "", DeviceHost.addPicture("Holidays", "trip" + i + ".jpg", DeviceHost.COLORS[i]).getAbsolutePath(), false));
        }
        Global.musicPath = "";
        Global.isAddAudio = false;
        preview = Robolectric.buildActivity(PreviewActivity.class, new Intent().putParcelableArrayListExtra("values", pictures)).setup().get();
    }

    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Opens the editor menu and taps the row's item. */
    private void tapRow(int menuId, int rowId, int position) {
        preview.findViewById(menuId).performClick();
        idle(500);
        UserActions.tapItem(preview.findViewById(rowId), position);
    }

    @Test
    public void menusChangeThemeBackgroundFrameStickerTextAndDuration() {
        List<String> themes = List.of("Random", "Bounce", "Fade", "Slide", "Zoom", "Rotate", "Flip", "Rolling");
        for (int i = 0; i < themes.size(); i++) {
            tapRow(R.id.addMenuIDanims, R.id.rvPreviewThemes1, i);
            assertEquals(themes.get(i), ReflectionHelpers.getField(preview, "animationstr"));
            idle(8000);
            assertEquals(themes.get(i), 2, (int) ReflectionHelpers.getField(preview, "count"));
            assertEquals(View.VISIBLE, preview.findViewById(R.id.ivVideoReplay).getVisibility());
        }

        tapRow(R.id.addMenuIDbgs, R.id.bgs_scroll, 2);
        ImageView background = preview.findViewById(R.id.background_image);
        assertEquals(Constants.backgrounds[2], shadowOf(background.getBackground()).getCreatedFromResId());
        tapRow(R.id.addMenuIDframes, R.id.frames_scroll, 1);
        ImageView frame = preview.findViewById(R.id.frame_image);
        assertEquals(Constants.frames[1], shadowOf(((BitmapDrawable) frame.getDrawable()).getBitmap()).getCreatedFromResId());

        preview.findViewById(R.id.addMenuIDduration).performClick();
        idle(500);
        SeekBar duration = preview.findViewById(R.id.seekbarDuration);
        assertEquals(View.VISIBLE, preview.findViewById(R.id.title_layout).getVisibility());
        duration.setProgress(2);
        shadowOf(duration).getOnSeekBarChangeListener().onStopTrackingTouch(duration);
        assertEquals(3000, (int) ReflectionHelpers.getField(preview, "slideDuration"));

        preview.findViewById(R.id.addMenuIDstickers).performClick();
        Intent stickers = shadowOf(preview).getNextStartedActivityForResult().intent;
        assertEquals(new ComponentName(preview, StickerActivity2.class), stickers.getComponent());
        assertEquals(1, stickers.getIntExtra("activity", 0));
        shadowOf(preview).receiveResult(stickers, Activity.RESULT_OK, new Intent().putExtra("position", 3));
        List<?> added = ReflectionHelpers.getField(preview.findViewById(R.id.sticker_viewPreview), "stickers");
        assertEquals(1, added.size());
        assertEquals(Constants.stickers[3], shadowOf((android.graphics.Bitmap) ReflectionHelpers.getField(added.get(0), "bitmap")).getCreatedFromResId());

        preview.findViewById(R.id.addMenuIDtext).performClick();
        assertEquals(new ComponentName(preview, AddText.class), shadowOf(preview).getNextStartedActivityForResult().intent.getComponent());
    }

    /** Picks a song in the default list and hands it back to the editor; returns its path. */
    private String chooseDefaultSong() {
        preview.findViewById(R.id.gallery_music).performClick();
        Intent request = shadowOf(preview).getNextStartedActivityForResult().intent;
        Default_music_list_activity songs = Robolectric.buildActivity(Default_music_list_activity.class, request).setup().get();
        ((ListView) songs.findViewById(R.id.music_list)).performItemClick(null, 1, 1);
        Intent result = shadowOf(songs).getResultIntent();
        DeviceHost.registerSound(new File(result.getStringExtra("audiopath")));
        shadowOf(preview).receiveResult(request, shadowOf(songs).getResultCode(), result);
        shadowOf(preview).clearNextStartedActivities();
        return result.getStringExtra("audiopath");
    }

    private void assertPlays(String path, int seconds) {
        assertTrue(Global.isAddAudio);
        assertEquals(path, Global.musicPath);
        assertEquals(seconds, Global.maxLength);
        assertEquals(DataSource.toDataSource(path), shadowOf(preview.mediaPlayer).getDataSource());
        assertTrue(preview.mediaPlayer.isPlaying());
    }

    @Test
    public void musicFromTheDefaultList() {
        String path = chooseDefaultSong();
        assertTrue(path, path.endsWith("/video_editor/Sounds/Soft_Tone.m4a"));
        assertPlays(path, 4);
    }

    @Test
    public void musicFromAVoiceRecording() {
        preview.findViewById(R.id.addMenuIDmusic).performClick();
        preview.findViewById(R.id.voice_music).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView record = dialog.findViewById(R.id.start_button);
        record.performClick();
        assertEquals(preview.getString(R.string.stop), record.getText().toString());
        idle(1500);
        assertTrue(((TextView) dialog.findViewById(R.id.timer)).getText().toString().startsWith("0:01:"));
        record.performClick();
        assertTrue(!dialog.isShowing());
        assertPlays(new File(Environment.getExternalStorageDirectory(), "video_editor/Sounds/voice.mp3").getAbsolutePath(), 0);
    }

    @Test
    public void musicFromASongOnTheDevice() throws Exception {
        File song = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "Bright_Tone.m4a");
        song.getParentFile().mkdirs();
        Files.copy(preview.getAssets().open("songs/Bright_Tone.m4a"), song.toPath());
        DeviceHost.registerSound(song);
        preview.findViewById(R.id.songs).performClick();
        DeviceHost.answerPicker(preview, Uri.fromFile(song));
        assertPlays(song.getAbsolutePath(), 4);
    }

    @Test
    public void createVideoCapturesTheShowAndSavesTheMp4WithTheMusic() throws Exception {
        chooseDefaultSong();
        preview.findViewById(R.id.toolbarCreateVideo).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A device takes some 50 ms per captured frame: the clock moves that much per step.
        for (int i = 0; i < 3000 && shadowOf(preview).peekNextStartedActivity() == null; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(50));
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Intent share = shadowOf(preview).getNextStartedActivity();
        assertEquals(new ComponentName(preview, ShareActivity.class), share.getComponent());
        assertEquals(false, share.getBooleanExtra("delete", true));
        File video = new File(share.getStringExtra("share_path"));
        assertTrue(video.getPath(), video.getName().matches("MyVideo_\\d+\\.mp4") && video.getParentFile().getName().equals("my_video"));
        List<String> handlers = new ArrayList<>();
        try (IsoFile mp4 = new IsoFile(video.getPath())) {
            for (TrackBox track : mp4.getMovieBox().getBoxes(TrackBox.class)) {
                handlers.add(track.getMediaBox().getHandlerBox().getHandlerType());
            }
        }
        assertEquals(List.of("vide", "soun"), handlers);
        assertEquals(0, new File(Environment.getExternalStorageDirectory(), "video_editor/.image_input").list().length);
        assertTrue(preview.isFinishing());
    }
}
