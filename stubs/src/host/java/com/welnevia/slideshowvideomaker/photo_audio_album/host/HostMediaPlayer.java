// Host shadow of the device's MediaPlayer (used by the start and the tests, not built into the
// app): Robolectric's player as it is, but a player with no sound set answers 0 for its length, as
// a device does, where Robolectric's throws a NullPointerException.
package com.welnevia.slideshowvideomaker.photo_audio_album.host;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

@Implements(MediaPlayer.class)
public class HostMediaPlayer extends ShadowMediaPlayer {
    @Implementation
    @Override
    protected int getDuration() {
        return getDataSource() == null ? 0 : super.getDuration();
    }
}
