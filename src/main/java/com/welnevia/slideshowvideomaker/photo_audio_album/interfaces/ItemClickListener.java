package com.welnevia.slideshowvideomaker.photo_audio_album.interfaces;

/**
 * Click listener that the colour adapters keep; nothing calls it yet.
 */
public interface ItemClickListener {
}
