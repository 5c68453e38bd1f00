package com.welnevia.slideshowvideomaker.photo_audio_album.myrecyclerview;

public class Temp_values {
    /**
     * What a row of MyAdapter offers; it picks the callback that a tap calls.
     */
    public enum FrameType {
        OVERLAYS, BACKGROUNDS, FRAMES, STICKERS
    }
}
