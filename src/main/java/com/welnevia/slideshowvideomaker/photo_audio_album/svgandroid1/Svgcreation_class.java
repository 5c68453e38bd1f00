package com.welnevia.slideshowvideomaker.photo_audio_album.svgandroid1;

/**
 * Placeholder for SVG template creation; the home screen only constructs it.
 */
public class Svgcreation_class {
}
