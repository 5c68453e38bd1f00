package com.welnevia.slideshowvideomaker.photo_audio_album.interfaces;

import android.view.View;

/**
 * Told when a shade swatch is tapped.
 */
public interface ColorAdapterInterface2 {
    void colorhanged(View v, int position);
}
