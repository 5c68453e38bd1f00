/*
 * Makes, under the external storage root, the video_editor folders that the other screens write
 * into. mkdirs leaves existing folders as they are, and its result is not checked.
 */
package com.welnevia.slideshowvideomaker.photo_audio_album.Util;

import android.os.Environment;

import java.io.File;

public class FileUtil {
    /**
     * The folders under video_editor that the screens write to.
     */
    private static final String[] VIDEO_FOLDERS = {"my_video", "creations", "photo_video", "Sounds", ".image_input", ".crop_images"};

    public static void createVideoFolders() {
        File root = new File(Environment.getExternalStorageDirectory(), "video_editor");
        for (String folder : VIDEO_FOLDERS) {
            new File(root, folder).mkdirs();
        }
    }
}
