package com.welnevia.slideshowvideomaker.photo_audio_album;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

/**
 * Values shared between screens: which screen the gallery leads to, the arranged pictures and the
 * drawables offered as backgrounds, frames and stickers.
 */
public class Constants {
    /**
     * 1 when the gallery leads to the slideshow editor, 2 when it leads to the GIF maker.
     */
    public static int frameActivity;
    public static ArrayList<String> images1 = new ArrayList<>();
    public static int[] backgrounds = {R.drawable.bg_1, R.drawable.bg_2, R.drawable.bg_3, R.drawable.bg_4};
    public static int[] frames = {R.drawable.frame_1, R.drawable.frame_2, R.drawable.frame_3};
    public static int[] stickers = {R.drawable.sticker_1, R.drawable.sticker_2, R.drawable.sticker_3,
            R.drawable.sticker_4, R.drawable.sticker_5, R.drawable.sticker_6};

    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
