/*
 * Exercises the slideshow editor on two generated pictures. It covers the menus for theme,
 * background, frame, duration, sticker and text, and music from the default list, a voice
 * recording and a device song. It also covers saving, which captures frames into .image_input
 * while the slideshow plays and encodes them into my_video. setUp resets the static Global music
 * state and records every MediaPlayer created, so assertPlays can prove exactly one is playing.
 * runSave pauses the choreographer and steps the clock 50 ms at a time, counting frames as they
 * appear. saveVideo and tracks then check the file handed to the share screen and the length of
 * each of its MP4 tracks.
 */
package com.welnevia.slideshowvideomaker.photo_audio_album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.MediaHeaderBox;
import com.coremedia.iso.boxes.TrackBox;
import com.welnevia.slideshowvideomaker.photo_audio_album.copied.Global;
import com.welnevia.slideshowvideomaker.photo_audio_album.copied.Image;
import com.welnevia.slideshowvideomaker.photo_audio_album.host.DeviceHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PreviewTest {
    private PreviewActivity preview;
    /** Frames captured by the last saveVideo, counted in .image_input before the save empties it. */
    private int capturedFrames;
    /** Uptimes at which the last saveVideo found its first and its last frame. */
    private long firstFrameAt, lastFrameAt;
    /**
     * Every MediaPlayer the editor creates, filled by the create listener registered in setUp.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        DeviceHost.setUp();
        ArrayList<Image> pictures = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            pictures.add(new Image(i, "", DeviceHost.addPicture("Holidays", "trip" + i + ".jpg", DeviceHost.COLORS[i]).getAbsolutePath(), false));
        }
        // Global is static and outlives a test, so music left by an earlier test is cleared before
        // the editor starts.
        Global.musicPath = "";
        Global.isAddAudio = false;
        // Registered before the editor is built, so players it creates while starting are recorded
        // too.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        preview = Robolectric.buildActivity(PreviewActivity.class, new Intent().putParcelableArrayListExtra("values", pictures)).setup().get();
    }

    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Opens the editor menu and taps the row's item. */
    private void tapRow(int menuId, int rowId, int position) {
        preview.findViewById(menuId).performClick();
        // Half a second lets the menu finish showing before its row is tapped.
        idle(500);
        UserActions.tapItem(preview.findViewById(rowId), position);
    }

    @Test
    public void menusChangeThemeBackgroundFrameStickerTextAndDuration() {
        // Theme names in the order of the row's items. After each tap, animationstr must equal the
        // name at the tapped position.
        List<String> themes = List.of("Random", "Bounce", "Fade", "Slide", "Zoom", "Rotate", "Flip", "Rolling");
        for (int i = 0; i < themes.size(); i++) {
            tapRow(R.id.addMenuIDanims, R.id.rvPreviewThemes1, i);
            assertEquals(themes.get(i), ReflectionHelpers.getField(preview, "animationstr"));
            // Eight seconds of simulated time let the two-picture slideshow finish. count then
            // reaches 2 and the replay button shows, for every theme.
            idle(8000);
            assertEquals(themes.get(i), 2, (int) ReflectionHelpers.getField(preview, "count"));
            assertEquals(View.VISIBLE, preview.findViewById(R.id.ivVideoReplay).getVisibility());
        }

        tapRow(R.id.addMenuIDbgs, R.id.bgs_scroll, 2);
        ImageView background = preview.findViewById(R.id.background_image);
        // Background and frame are identified by the resource they were created from: index 2 of
        // Constants.backgrounds and index 1 of Constants.frames.
        assertEquals(Constants.backgrounds[2], shadowOf(background.getBackground()).getCreatedFromResId());
        tapRow(R.id.addMenuIDframes, R.id.frames_scroll, 1);
        ImageView frame = preview.findViewById(R.id.frame_image);
        assertEquals(Constants.frames[1], shadowOf(((BitmapDrawable) frame.getDrawable()).getBitmap()).getCreatedFromResId());

        preview.findViewById(R.id.addMenuIDduration).performClick();
        idle(500);
        SeekBar duration = preview.findViewById(R.id.seekbarDuration);
        assertEquals(View.VISIBLE, preview.findViewById(R.id.title_layout).getVisibility());
        // Setting progress alone is not checked. The test calls onStopTrackingTouch itself, and
        // progress 2 must then give a slide duration of 3000 ms.
        duration.setProgress(2);
        shadowOf(duration).getOnSeekBarChangeListener().onStopTrackingTouch(duration);
        assertEquals(3000, (int) ReflectionHelpers.getField(preview, "slideDuration"));

        preview.findViewById(R.id.addMenuIDstickers).performClick();
        Intent stickers = shadowOf(preview).getNextStartedActivityForResult().intent;
        assertEquals(new ComponentName(preview, StickerActivity2.class), stickers.getComponent());
        // The editor asks the sticker picker with 1.
        assertEquals(1, stickers.getIntExtra("activity", 0));
        shadowOf(preview).receiveResult(stickers, Activity.RESULT_OK, new Intent().putExtra("position", 3));
        List<?> added = ReflectionHelpers.getField(preview.findViewById(R.id.sticker_viewPreview), "stickers");
        assertEquals(1, added.size());
        // The added sticker's bitmap must come from Constants.stickers[3], matching the position
        // sent back.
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
        // Registers the song file with the media store before the editor receives the result.
        DeviceHost.registerSound(new File(result.getStringExtra("audiopath")));
        shadowOf(preview).receiveResult(request, shadowOf(songs).getResultCode(), result);
        shadowOf(preview).clearNextStartedActivities();
        return result.getStringExtra("audiopath");
    }

    /**
     * Global.maxLength is the music length in whole seconds: 2 for the two-second voice clip, 150
     * for the default or device song.
     */
    private void assertPlays(String path, int seconds) {
        assertTrue(Global.isAddAudio);
        assertEquals(path, Global.musicPath);
        assertEquals(seconds, Global.maxLength);
        assertEquals(DataSource.toDataSource(path), shadowOf(preview.mediaPlayer).getDataSource());
        assertTrue(preview.mediaPlayer.isPlaying());
        // Counting STARTED players across all created ones catches an older player left running
        // beside the new one.
        assertEquals(1, players.stream().filter(player -> shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED).count());
    }

    @Test
    public void musicFromTheDefaultList() {
        String path = chooseDefaultSong();
        assertTrue(path, path.endsWith("/video_editor/Sounds/Soft_Tone.m4a"));
        assertPlays(path, 150);
    }

    @Test
    public void musicFromAVoiceRecordingIsSavedWithTheVideo() throws Exception {
        preview.findViewById(R.id.addMenuIDmusic).performClick();
        preview.findViewById(R.id.voice_music).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView record = dialog.findViewById(R.id.start_button);
        record.performClick();
        assertEquals(preview.getString(R.string.stop), record.getText().toString());
        // 2050 ms of simulated time moves the recording timer past two seconds, so its text starts
        // with 0:02:.
        idle(2050);
        assertTrue(((TextView) dialog.findViewById(R.id.timer)).getText().toString().startsWith("0:02:"));
        // A second tap on the same button stops recording and closes the dialog.
        record.performClick();
        assertTrue(!dialog.isShowing());
        File voice = new File(Environment.getExternalStorageDirectory(), "video_editor/Sounds/voice.mp3");
        assertPlays(voice.getAbsolutePath(), 2);
        assertEquals(2000, preview.mediaPlayer.getDuration(), 100);
        // The recorded voice ends up as a sound track after the video track.
        assertEquals(List.of("vide", "soun"), new ArrayList<>(tracks(saveVideo()).keySet()));
    }

    @Test
    public void musicFromASongOnTheDevice() throws Exception {
        File song = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "Bright_Tone.m4a");
        song.getParentFile().mkdirs();
        // Copies the bundled asset into the public Music folder and registers it there. The picker
        // answer then refers to a file the media store knows.
        Files.copy(preview.getAssets().open("songs/Bright_Tone.m4a"), song.toPath());
        DeviceHost.registerSound(song);
        preview.findViewById(R.id.songs).performClick();
        // The picker answers with a file URI. The editor must turn it into the absolute path
        // asserted next.
        DeviceHost.answerPicker(preview, Uri.fromFile(song));
        assertPlays(song.getAbsolutePath(), 150);
    }

    /** Taps Create video and runs the capture and the encoding until a screen opens or the save fails. */
    private void runSave() throws Exception {
        // Animations then move only with the clock, so each step is 50 ms of the slideshow.
        ShadowChoreographer.setPaused(true);
        preview.findViewById(R.id.toolbarCreateVideo).performClick();
        // The loading dialog must be showing as soon as Create is tapped.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        File frames = new File(Environment.getExternalStorageDirectory(), "video_editor/.image_input");
        // A device takes some 50 ms per captured frame: the clock moves that much per step.
        for (int i = 0; i < 3000 && shadowOf(preview).peekNextStartedActivity() == null
                && !"Video could not be created".equals(ShadowToast.getTextOfLatestToast()); i++) {
            // The loop ends when a screen starts, when the failure toast appears, or after 3000
            // steps, which is 150 s of simulated time.
            ShadowSystemClock.advanceBy(Duration.ofMillis(50));
            shadowOf(Looper.getMainLooper()).idle();
            // The folder may not exist in the first steps; it then counts as zero frames.
            int count = frames.isDirectory() ? frames.list().length : 0;
            if (count > capturedFrames) {
                // firstFrameAt is set only on the step that sees the first frames. Later steps
                // move only lastFrameAt.
                firstFrameAt = capturedFrames == 0 ? SystemClock.uptimeMillis() : firstFrameAt;
                lastFrameAt = SystemClock.uptimeMillis();
                capturedFrames = count;
            }
            // The real sleep gives background work wall-clock time between steps, since the
            // simulated clock does not drive it.
            Thread.sleep(10);
        }
    }

    /** Runs a save; returns the video that the share screen opens. */
    private File saveVideo() throws Exception {
        runSave();
        File frames = new File(Environment.getExternalStorageDirectory(), "video_editor/.image_input");
        Intent share = shadowOf(preview).getNextStartedActivity();
        assertEquals(new ComponentName(preview, ShareActivity.class), share.getComponent());
        // With delete set to false, the share screen keeps the saved file.
        assertEquals(false, share.getBooleanExtra("delete", true));
        File video = new File(share.getStringExtra("share_path"));
        // The name must be MyVideo_, then digits, then .mp4, and the file must sit in the my_video
        // folder.
        assertTrue(video.getPath(), video.getName().matches("MyVideo_\\d+\\.mp4") && video.getParentFile().getName().equals("my_video"));
        // The captured frames are removed once encoding is done.
        assertEquals(0, frames.list().length);
        assertTrue(preview.isFinishing());
        return video;
    }

    /** The video's tracks, by handler type ("vide", "soun"), with their length in seconds. */
    private static Map<String, Double> tracks(File video) throws Exception {
        Map<String, Double> tracks = new LinkedHashMap<>();
        try (IsoFile mp4 = new IsoFile(video.getPath())) {
            for (TrackBox track : mp4.getMovieBox().getBoxes(TrackBox.class)) {
                // Each track's media header has its own timescale, so its length is duration over
                // timescale; for example, 1350 over 90 gives 15 s.
                MediaHeaderBox header = track.getMediaBox().getMediaHeaderBox();
                tracks.put(track.getMediaBox().getHandlerBox().getHandlerType(), (double) header.getDuration() / header.getTimescale());
            }
        }
        return tracks;
    }

    @Test
    public void createVideoSavesEveryCapturedFrameWithTheDefaultSong() throws Exception {
        chooseDefaultSong();
        Map<String, Double> tracks = tracks(saveVideo());
        assertEquals(List.of("vide", "soun"), new ArrayList<>(tracks.keySet()));
        // More than 45 frames means at least five seconds of slideshow at 9 frames a second.
        assertTrue("captured " + capturedFrames, capturedFrames > 9 * 5);
        // The video track must last frames divided by 9, within 0.2 s; for example, 90 captured
        // frames give 10 s.
        assertEquals(capturedFrames / 9.0, tracks.get("vide"), 0.2);
        // Frames are taken at the 9 a second that the video plays them at.
        assertEquals(9.0 * (lastFrameAt - firstFrameAt) / 1000, capturedFrames - 1, 2);
    }

    @Test
    public void aFailedEncodingBringsTheEditorBack() throws Exception {
        // Deleting the chosen song's file before saving makes the encoding fail.
        new File(chooseDefaultSong()).delete();
        runSave();
        assertEquals("Video could not be created", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(preview).peekNextStartedActivity());
        // After the failure the loading layer is hidden and .image_input is emptied, leaving the
        // editor in use again.
        assertEquals(View.GONE, preview.findViewById(R.id.loadinglayout).getVisibility());
        assertEquals(0, new File(Environment.getExternalStorageDirectory(), "video_editor/.image_input").list().length);
    }

    @Test
    public void createVideoWithoutMusicSavesTheFramesAlone() throws Exception {
        // Without music the video has a video track and no sound track.
        assertEquals(List.of("vide"), new ArrayList<>(tracks(saveVideo()).keySet()));
    }
}
