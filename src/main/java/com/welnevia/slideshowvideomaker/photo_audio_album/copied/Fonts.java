/*
 * Loads a typeface from the app's assets and applies it to the given TextView; each call creates a
 * new Typeface and stores it in the shared static field, so that field holds whichever font was
 * loaded last.
 */
package com.welnevia.slideshowvideomaker.photo_audio_album.copied;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class Fonts {
    public static Typeface font;

    public static void setTextFontsLatoBold(Context m, TextView textView) {
        font = Typeface.createFromAsset(m.getAssets(), "fonts/font.ttf");
        textView.setTypeface(font);
    }

    public static void setTextFontsLatoLight(Context m, TextView textView) {
        font = Typeface.createFromAsset(m.getAssets(), "fonts/font3.ttf");
        textView.setTypeface(font);
    }

    public static void setTextFontsLatoRegular(Context m, TextView textView) {
        font = Typeface.createFromAsset(m.getAssets(), "fonts/font3.ttf");
        textView.setTypeface(font);
    }
}
