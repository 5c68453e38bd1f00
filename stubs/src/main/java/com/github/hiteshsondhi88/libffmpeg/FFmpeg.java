// Replacement for libffmpeg's FFmpeg (the served AAR only carries binaries for Android devices):
// each command is handed to this machine's ffmpeg, found on the PATH (Debian's package). The
// command runs on a worker thread; its callbacks are delivered on the main thread.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {
    private static FFmpeg instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean running;

    private FFmpeg() {
    }

    /**
     * The context is ignored here, and one instance serves the whole process.
     */
    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /**
     * This never throws and installs nothing. It only looks for an executable ffmpeg on the PATH
     * and reports the result through onSuccess or onFailure. The library instead installs its
     * bundled binary and throws FFmpegNotSupportedException on a device it does not support.
     */
    public void loadBinary(final LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        final String binary = findBinary();
        mainHandler.post(() -> {
            handler.onStart();
            if (binary == null) {
                handler.onFailure();
            } else {
                handler.onSuccess();
            }
            handler.onFinish();
        });
    }

    public boolean isFFmpegCommandRunning() {
        return running;
    }

    public synchronized void execute(String[] command, final ExecuteBinaryResponseHandler handler)
            throws FFmpegCommandAlreadyRunningException {
        if (running) {
            throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running");
        }
        final String binary = findBinary();
        final List<String> args = new ArrayList<>();
        args.add(binary == null ? "ffmpeg" : binary);
        args.addAll(Arrays.asList(command));
        running = true;
        mainHandler.post(handler::onStart);
        new Thread(() -> {
            StringBuilder output = new StringBuilder();
            int exitCode = -1;
            try {
                Process process = new ProcessBuilder(args)
                        .redirectErrorStream(true)
                        .redirectInput(new File("/dev/null"))
                        .start();
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        output.append(line).append('\n');
                        final String progress = line;
                        mainHandler.post(() -> handler.onProgress(progress));
                    }
                }
                exitCode = process.waitFor();
            } catch (IOException | InterruptedException e) {
                output.append(e);
            }
            final boolean success = exitCode == 0;
            final String result = output.toString();
            running = false;
            mainHandler.post(() -> {
                if (success) {
                    handler.onSuccess(result);
                } else {
                    handler.onFailure(result);
                }
                handler.onFinish();
            });
        }, "ffmpeg").start();
    }

    private static String findBinary() {
        String path = System.getenv("PATH");
        if (path == null) {
            return null;
        }
        for (String dir : path.split(File.pathSeparator)) {
            File candidate = new File(dir, "ffmpeg");
            if (candidate.canExecute()) {
                return candidate.getAbsolutePath();
            }
        }
        return null;
    }
}
