// Host shadow of the device's microphone behind MediaRecorder (used by the start and the tests, not
// built into the app): Robolectric's recorder writes no file; this one writes, at stop, what the
// app asked for at its output file - a plain tone made by the machine's ffmpeg in the output format
// and encoder the app set, as long as the time between start and stop on the app's clock - and
// lets the metadata retriever read its length, as a device's does.
package com.welnevia.slideshowvideomaker.photo_audio_album.host;

import android.media.MediaRecorder;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.io.IOException;

@Implements(MediaRecorder.class)
public class HostMediaRecorder extends ShadowMediaRecorder {
    private long startedAt;

    @Implementation
    @Override
    protected void start() {
        super.start();
        startedAt = SystemClock.uptimeMillis();
    }

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        String seconds = String.valueOf((SystemClock.uptimeMillis() - startedAt) / 1000.0);
        try {
            Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=frequency=330:sample_rate=8000",
                    "-t", seconds, "-ac", "1", "-c:a", encoder(), "-f", format(), getOutputPath()).inheritIO().start();
            if (ffmpeg.waitFor() != 0) {
                throw new IllegalStateException("ffmpeg could not write " + getOutputPath());
            }
            DeviceHost.registerSound(new File(getOutputPath()));
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("ffmpeg could not write " + getOutputPath(), e);
        }
    }

    private String format() {
        switch (getOutputFormat()) {
            case MediaRecorder.OutputFormat.THREE_GPP:
                return "3gp";
            case MediaRecorder.OutputFormat.MPEG_4:
                return "mp4";
            default:
                throw new IllegalStateException("This host records in 3GPP or MPEG-4, not format " + getOutputFormat());
        }
    }

    private String encoder() {
        if (getAudioEncoder() != MediaRecorder.AudioEncoder.AAC) {
            throw new IllegalStateException("This host records AAC, not encoder " + getAudioEncoder());
        }
        return "aac";
    }
}
