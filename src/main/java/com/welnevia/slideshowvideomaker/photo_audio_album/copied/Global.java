/*
 * Holds app-wide mutable state as static fields that any screen can read or write; the values last
 * only as long as the process and start from these defaults again after a restart.
 */
package com.welnevia.slideshowvideomaker.photo_audio_album.copied;

public class Global {
    public static String musicPath = "";
    public static boolean isAddAudio = false;
    public static boolean isRepeatVideo = true;
    public static long mainDuration = 0;
    public static int minLength = 0;
    public static int maxLength = 0;
    public static int imageFilterPosition = 0;
    public static String newFilterImagePath = "";
    public static String newFilterImageName = "";
    public static boolean isFromRearrange = false;
}
