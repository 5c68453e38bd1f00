package com.welnevia.slideshowvideomaker.photo_audio_album;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.welnevia.slideshowvideomaker.photo_audio_album.copied.Global;
import com.welnevia.slideshowvideomaker.photo_audio_album.copied.Image;
import com.welnevia.slideshowvideomaker.photo_audio_album.host.DeviceHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PreviewTest {
    private PreviewActivity preview;

    @Before
    public void setUp() throws Exception {
        DeviceHost.setUp();
        ArrayList<Image> pictures = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            pictures.add(new Image(i, "", DeviceHost.addPicture("Holidays", "trip" + i + ".jpg", DeviceHost.COLORS[i]).getAbsolutePath(), false));
        }
        Global.musicPath = "";
        Global.isAddAudio = false;
        preview = Robolectric.buildActivity(PreviewActivity.class, new Intent().putParcelableArrayListExtra("values", pictures)).setup().get();
    }

    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Opens the editor menu and taps the row's item, as a finger would. */
    private void tapRow(int menuId, int rowId, int position) {
        preview.findViewById(menuId).performClick();
        idle(500);
        RecyclerView row = preview.findViewById(rowId);
        row.scrollToPosition(position);
        idle(100);
        View item = row.getLayoutManager().findViewByPosition(position);
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(100);
    }

    @Test
    public void menusChangeThemeBackgroundFrameStickerTextAndDuration() {
        List<String> themes = List.of("Random", "Bounce", "Fade", "Slide", "Zoom", "Rotate", "Flip", "Rolling");
        for (int i = 0; i < themes.size(); i++) {
            tapRow(R.id.addMenuIDanims, R.id.rvPreviewThemes1, i);
            assertEquals(themes.get(i), ReflectionHelpers.getField(preview, "animationstr"));
            idle(8000);
            assertEquals(themes.get(i), 2, (int) ReflectionHelpers.getField(preview, "count"));
            assertEquals(View.VISIBLE, preview.findViewById(R.id.ivVideoReplay).getVisibility());
        }

        tapRow(R.id.addMenuIDbgs, R.id.bgs_scroll, 2);
        ImageView background = preview.findViewById(R.id.background_image);
        assertEquals(Constants.backgrounds[2], shadowOf(background.getBackground()).getCreatedFromResId());
        tapRow(R.id.addMenuIDframes, R.id.frames_scroll, 1);
        ImageView frame = preview.findViewById(R.id.frame_image);
        assertEquals(Constants.frames[1], shadowOf(((BitmapDrawable) frame.getDrawable()).getBitmap()).getCreatedFromResId());

        preview.findViewById(R.id.addMenuIDduration).performClick();
        idle(500);
        SeekBar duration = preview.findViewById(R.id.seekbarDuration);
        assertEquals(View.VISIBLE, preview.findViewById(R.id.title_layout).getVisibility());
        duration.setProgress(2);
        shadowOf(duration).getOnSeekBarChangeListener().onStopTrackingTouch(duration);
        assertEquals(3000, (int) ReflectionHelpers.getField(preview, "slideDuration"));

        preview.findViewById(R.id.addMenuIDstickers).performClick();
        Intent stickers = shadowOf(preview).getNextStartedActivityForResult().intent;
        assertEquals(new ComponentName(preview, StickerActivity2.class), stickers.getComponent());
        assertEquals(1, stickers.getIntExtra("activity", 0));
        shadowOf(preview).receiveResult(stickers, Activity.RESULT_OK, new Intent().putExtra("position", 3));
        List<?> added = ReflectionHelpers.getField(preview.findViewById(R.id.sticker_viewPreview), "stickers");
        assertEquals(1, added.size());
        assertEquals(Constants.stickers[3], shadowOf((android.graphics.Bitmap) ReflectionHelpers.getField(added.get(0), "bitmap")).getCreatedFromResId());

        preview.findViewById(R.id.addMenuIDtext).performClick();
        assertEquals(new ComponentName(preview, AddText.class), shadowOf(preview).getNextStartedActivityForResult().intent.getComponent());
    }
}
