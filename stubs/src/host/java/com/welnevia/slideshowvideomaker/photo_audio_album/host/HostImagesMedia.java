// Host shadow of the device's MediaStore.Images.Media (used by the start and the tests, not built
// into the app): getBitmap decodes what the content resolver serves for the Uri, as a device does,
// where Robolectric's own answer is a blank 100x100 bitmap whatever the Uri holds.
package com.welnevia.slideshowvideomaker.photo_audio_album.host;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

@Implements(MediaStore.Images.Media.class)
public class HostImagesMedia {
    @Implementation
    protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
        try (InputStream in = resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
