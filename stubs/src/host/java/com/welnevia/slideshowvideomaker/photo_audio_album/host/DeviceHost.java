// Host set-up shared by the start and the tests (not built into the app): it plays the device
// around the app under Robolectric. It grants what a user would grant, puts the media-store
// stand-in over the Pictures folder, lets Robolectric's media player and metadata retriever take
// the app's sound files, and answers the device's pickers with files.
package com.welnevia.slideshowvideomaker.photo_audio_album.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.MovieHeaderBox;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

public final class DeviceHost {
    private DeviceHost() {
    }

    public static void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // FileProvider keeps its roots from the first use; each test has a new external storage.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // The player plays each sound for the length its file holds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(
                durationMs(ReflectionHelpers.getField(source, "dataSource")), 0));
    }

    /** Writes a picture file of one colour into the Pictures folder's album. */
    public static File addPicture(String album, String name, int color) throws IOException {
        File dir = new File(MediaStoreProvider.picturesDir(), album);
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Tells the metadata retriever the real length of a sound file, under its path and file Uri. */
    public static void registerSound(File file) {
        String duration = String.valueOf(durationMs(file.getAbsolutePath()));
        ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, duration);
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(file)),
                MediaMetadataRetriever.METADATA_KEY_DURATION, duration);
    }

    /** The length of an MP4/M4A file from its movie header; 0 for anything else. */
    private static int durationMs(String path) {
        File file = new File(path.startsWith("file://") ? Uri.parse(path).getPath() : path);
        if (!file.isFile()) {
            return 0;
        }
        try (IsoFile isoFile = new IsoFile(file.getAbsolutePath())) {
            MovieHeaderBox header = isoFile.getMovieBox().getMovieHeaderBox();
            return (int) (header.getDuration() * 1000 / header.getTimescale());
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    /** Answers the picker that activity started last with a file, as the user's choice. */
    public static void answerPicker(Activity activity, Uri picked) {
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
    }

    /** A colour per picture, so pictures tell apart. */
    public static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
}
