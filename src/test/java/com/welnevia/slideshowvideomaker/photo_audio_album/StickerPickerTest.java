/*
 * Checks under Robolectric that the sticker picker shows one grid item per entry of
 * Constants.stickers, and that a tap on an item finishes the picker with RESULT_OK and the tapped
 * item's index in the "position" extra.
 */
package com.welnevia.slideshowvideomaker.photo_audio_album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StickerPickerTest {
    @Test
    public void tappedStickerReturnsItsPosition() {
        StickerActivity2 picker = Robolectric.buildActivity(StickerActivity2.class, new Intent().putExtra("activity", 1)).setup().get();
        RecyclerView grid = picker.findViewById(R.id.stickers_recycler);
        assertEquals(Constants.stickers.length, grid.getAdapter().getItemCount());
        UserActions.tapItem(grid, 3);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The default of -1 makes a missing extra fail here instead of passing by chance.
        assertEquals(3, shadowOf(picker).getResultIntent().getIntExtra("position", -1));
    }
}
