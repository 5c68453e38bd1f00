package com.welnevia.slideshowvideomaker.photo_audio_album.interfaces;

import android.view.View;

/**
 * Told when a colour family swatch is tapped.
 */
public interface ColorAdapterInterface {
    void colorClick(View v, int position);
}
