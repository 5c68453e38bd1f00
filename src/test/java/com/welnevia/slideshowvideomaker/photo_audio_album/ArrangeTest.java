/*
 * Robolectric tests of the arrange screen, GridBitmaps_Activity, started with three new pictures.
 * Helpers read the order the grid shows from its adapter, drive a long-press drag with synthetic
 * touch events, open the cropper from a cell's corner icon, and hand the cropper's result back.
 * The first test runs from dragging through cropping, deleting and scale toggling to the preview;
 * the second checks that the order survives a delete, a second drag and a stop and restart, and
 * that a cell whose file is gone opens no cropper.
 */
package com.welnevia.slideshowvideomaker.photo_audio_album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.welnevia.slideshowvideomaker.photo_audio_album.copied.Image;
import com.welnevia.slideshowvideomaker.photo_audio_album.cropp.CropImage;
import com.welnevia.slideshowvideomaker.photo_audio_album.dynamicgrid.DynamicGridView;
import com.welnevia.slideshowvideomaker.photo_audio_album.host.DeviceHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ArrangeTest {
    private final ArrayList<String> pictures = new ArrayList<>();
    private ActivityController<GridBitmaps_Activity> controller;
    private GridBitmaps_Activity arrange;
    private DynamicGridView grid;

    @Before
    public void setUp() throws Exception {
        DeviceHost.setUp();
        for (int i = 0; i < 3; i++) {
            // Each picture gets its own colour, and the absolute paths are kept in order, trip0 to
            // trip2, as the grid's expected starting order.
            pictures.add(DeviceHost.addPicture("Holidays", "trip" + i + ".jpg", DeviceHost.COLORS[i]).getAbsolutePath());
        }
        // Set before setup() so the value is in place when the activity starts.
        Constants.frameActivity = 1;
        controller = Robolectric.buildActivity(GridBitmaps_Activity.class,
                new Intent().putStringArrayListExtra("values", pictures)).setup();
        arrange = controller.get();
        grid = arrange.findViewById(R.id.dynamic_grid);
    }

    private List<Object> shownOrder() {
        List<Object> order = new ArrayList<>();
        // The adapter's items are the picture paths, so the list compares directly with entries of
        // pictures.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            order.add(grid.getAdapter().getItem(i));
        }
        return order;
    }

    private void touch(int action, View cell) {
        long now = SystemClock.uptimeMillis();
        // getX and getY are relative to the grid, so the event lands on the cell's centre in the
        // grid's coordinates; one timestamp serves as both down time and event time.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, action, cell.getX() + cell.getWidth() / 2f, cell.getY() + cell.getHeight() / 2f, 0));
    }

    /** Long-presses the cell at from and drags it onto the cell at to. */
    private void drag(int from, int to) {
        // Calling the listener directly enters edit mode without waiting for a real long-press
        // timeout.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(from), from, 0);
        assertTrue(grid.isEditMode());
        touch(MotionEvent.ACTION_DOWN, grid.getChildAt(from));
        // Moving onto the target cell and lifting there ends the drag, which the tests expect to
        // leave edit mode.
        touch(MotionEvent.ACTION_MOVE, grid.getChildAt(to));
        touch(MotionEvent.ACTION_UP, grid.getChildAt(to));
    }

    /** Opens the cropper from the cell's corner icon and returns its screen. */
    private ActivityController<CropImage> openCropper(int position) {
        grid.getChildAt(position).findViewById(R.id.grid_delete_img).performClick();
        // peek leaves the intent queued so returnFromCropper can take it with
        // getNextStartedActivityForResult.
        Intent crop = shadowOf(arrange).peekNextStartedActivityForResult().intent;
        assertEquals(new ComponentName(arrange, CropImage.class), crop.getComponent());
        return Robolectric.buildActivity(CropImage.class, crop).setup();
    }

    private void returnFromCropper(ActivityController<CropImage> cropper) {
        Intent crop = shadowOf(arrange).getNextStartedActivityForResult().intent;
        // Hands the cropper's own result code and intent to the arrange screen, as the system
        // would when the cropper finishes, then idles the main looper so the grid's update runs.
        shadowOf(arrange).receiveResult(crop, shadowOf(cropper.get()).getResultCode(), shadowOf(cropper.get()).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dragReordersCropReplacesDeleteRemovesAndDoneOpensThePreview() {
        // Dragging the first cell onto the last shifts the others left: [trip0, trip1, trip2]
        // becomes [trip1, trip2, trip0].
        drag(0, 2);
        assertEquals(List.of(pictures.get(1), pictures.get(2), pictures.get(0)), shownOrder());
        assertTrue(!grid.isEditMode());

        ActivityController<CropImage> cropper = openCropper(1);
        cropper.get().findViewById(R.id.save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper.get()).getResultCode());
        returnFromCropper(cropper);
        String cropped = (String) grid.getAdapter().getItem(1);
        // Cell 1 held trip2; after saving, its path points into the crop folder and the file
        // decodes as 48 by 48 pixels.
        assertTrue(cropped, cropped.contains("/video_editor/.crop_images/"));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(cropped, bounds);
        assertEquals(48, bounds.outWidth);
        assertEquals(48, bounds.outHeight);

        cropper = openCropper(0);
        cropper.get().findViewById(R.id.delete).performClick();
        returnFromCropper(cropper);
        // Deleting cell 0, trip1, leaves [cropped, trip0].
        assertEquals(List.of(cropped, pictures.get(0)), shownOrder());

        arrange.findViewById(R.id.scaled).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ImageView cell = grid.getChildAt(0).findViewById(R.id.item_img);
        assertEquals(ImageView.ScaleType.CENTER_CROP, cell.getScaleType());
        arrange.findViewById(R.id.original).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        cell = grid.getChildAt(0).findViewById(R.id.item_img);
        assertEquals(ImageView.ScaleType.FIT_CENTER, cell.getScaleType());

        arrange.findViewById(R.id.toolbardone).performClick();
        // idleFor runs main-looper tasks due within one second, so a delayed start of the preview
        // still happens before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent preview = shadowOf(arrange).getNextStartedActivity();
        assertEquals(new ComponentName(arrange, PreviewActivity.class), preview.getComponent());
        ArrayList<Image> values = preview.getParcelableArrayListExtra("values");
        assertEquals(cropped, values.get(0).path);
        assertEquals(pictures.get(0), values.get(1).path);
    }

    @Test
    public void deleteAfterADragAndALeaveKeepTheOrderShown() {
        // The drag gives [trip1, trip2, trip0]; deleting cell 0 then leaves [trip2, trip0].
        drag(0, 2);
        ActivityController<CropImage> cropper = openCropper(0);
        cropper.get().findViewById(R.id.delete).performClick();
        returnFromCropper(cropper);
        assertEquals(List.of(pictures.get(2), pictures.get(0)), shownOrder());

        // Swapping the two cells gives [trip0, trip2], which must still show after the stop and
        // restart below.
        drag(0, 1);
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(pictures.get(0), pictures.get(2)), shownOrder());

        // With trip2's file gone, its corner icon must not start the cropper.
        new File(pictures.get(2)).delete();
        grid.getChildAt(1).findViewById(R.id.grid_delete_img).performClick();
        assertNull(shadowOf(arrange).peekNextStartedActivityForResult());
    }
}
