/*
 * Drives the text editor under Robolectric as a user would, tab by tab, through typing, taps on
 * its rows and buttons, and seek bar moves, and checks the static caption view AddText.mainText
 * after each. One test then passes the editor's result to the preview activity and inspects the
 * text sticker it adds, and one checks that back cancels.
 */
package com.welnevia.slideshowvideomaker.photo_audio_album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.RadialGradient;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.welnevia.slideshowvideomaker.photo_audio_album.copied.Image;
import com.welnevia.slideshowvideomaker.photo_audio_album.host.DeviceHost;
import com.xiaopo.softlogix.sticker.TextSticker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TextEditorTest {
    /**
     * A fresh editor is built for each test; mainText and change_text are static on AddText, so
     * the checks read the views of the activity built last.
     */
    private AddText editor;

    @Before
    public void setUp() {
        DeviceHost.setUp();
        editor = Robolectric.buildActivity(AddText.class).setup().get();
    }

    private void idle() {
        // Advances the main looper's clock by one second, running tasks posted with delays up to
        // then as well as those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void showTab(int position) {
        ((TabLayout) editor.findViewById(R.id.tabLayout1)).getTabAt(position).select();
        idle();
    }

    private int[] captionColors() {
        // The cast fails unless the caption text carries spans, so this is only called after a
        // colour has been applied.
        Spanned caption = (Spanned) AddText.mainText.getText();
        ForegroundColorSpan[] spans = caption.getSpans(0, caption.length(), ForegroundColorSpan.class);
        int[] colors = new int[spans.length];
        for (int i = 0; i < spans.length; i++) {
            colors[i] = spans[i].getForegroundColor();
        }
        return colors;
    }

    @Test
    public void tabsStyleTheCaption() {
        AddText.change_text.setText("Happy birthday to you");
        // Only the first 15 characters are expected to show: "Happy birthday " is exactly 15
        // characters, so "to you" is cut.
        assertEquals("Happy birthday ", AddText.mainText.getText().toString());

        RecyclerView fonts = editor.findViewById(R.id.font_listview);
        assertEquals(2, fonts.getAdapter().getItemCount());
        Typeface before = AddText.mainText.getTypeface();
        UserActions.tapItem(fonts, 1);
        assertNotEquals(before, AddText.mainText.getTypeface());

        showTab(1);
        int[] families = editor.getResources().getIntArray(R.array.color);
        UserActions.tapItem(editor.findViewById(R.id.recyclerView1), 2);
        // One span per shown character: 15 characters give 15 spans, and the first takes the
        // colour of the family at position 2.
        assertEquals(15, captionColors().length);
        assertEquals(families[2], captionColors()[0]);
        int[] pinks = editor.getResources().getIntArray(R.array.color_Pink);
        RecyclerView shades = editor.findViewById(R.id.recyclerView2);
        UserActions.tapItem(shades, 3);
        // After family 2 is tapped, the shade row is expected to hold the Pink shades, and a shade
        // recolours the last character's span, at index 14.
        assertEquals(pinks[3], captionColors()[14]);
        editor.findViewById(R.id.random).performClick();
        assertEquals(15, captionColors().length);
        ((SeekBar) editor.findViewById(R.id.alpha)).setProgress(51);
        // Progress 51 on a 0 to 255 range gives 51 / 255 = 0.2 alpha.
        assertEquals(0.2f, AddText.mainText.getAlpha(), 0.001f);

        showTab(2);
        editor.findViewById(R.id.autochange).performClick();
        assertTrue(AddText.mainText.getPaint().getShader() instanceof LinearGradient);
        ListView presets = editor.findViewById(R.id.gradient_listview);
        assertEquals(10, presets.getAdapter().getCount());
        presets.performItemClick(null, 4, 4);
        assertTrue(AddText.mainText.getPaint().getShader() instanceof RadialGradient);
        presets.getChildAt(1).findViewById(R.id.gradient_font1).performClick();
        idle();
        // getChildAt counts visible rows, which match positions 0 and 1 because the list is not
        // scrolled; checking row 1 must leave row 0 unchecked.
        assertTrue(((CheckBox) presets.getChildAt(1).findViewById(R.id.gradient_checkbox1)).isChecked());
        assertFalse(((CheckBox) presets.getChildAt(0).findViewById(R.id.gradient_checkbox1)).isChecked());
        // Reads TextView's private watcher list; its size must stay the same over three edits, so
        // typing while the gradient tab is shown must not add a watcher for each change.
        List<?> watchers = ReflectionHelpers.getField(AddText.change_text, "mListeners");
        int watching = watchers.size();
        for (int i = 0; i < 3; i++) {
            AddText.change_text.setText("Happy day " + i);
            idle();
        }
        assertEquals(watching, watchers.size());

        showTab(3);
        ((SeekBar) editor.findViewById(R.id.radius)).setProgress(6);
        ((SeekBar) editor.findViewById(R.id.x)).setProgress(15);
        ((SeekBar) editor.findViewById(R.id.y)).setProgress(7);
        // The expected offsets are progress minus 10: x 15 gives 5 and y 7 gives -3, while the
        // radius takes progress 6 as it is.
        assertEquals(6f, AddText.mainText.getShadowRadius(), 0f);
        assertEquals(5f, AddText.mainText.getShadowDx(), 0f);
        assertEquals(-3f, AddText.mainText.getShadowDy(), 0f);
        SeekBar colorBar = editor.findViewById(R.id.sc);
        colorBar.setProgress(colorBar.getMax() / 3);
        // A third of the colour bar's range is expected to give opaque green.
        assertEquals(0xFF00FF00, AddText.mainText.getShadowColor());
        // Setting a shadow colour is expected to clear the gradient shader applied on tab 2.
        assertNull(AddText.mainText.getPaint().getShader());
        editor.findViewById(R.id.picker2).performClick();
        AlertDialog colorDialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        colorDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the click's posted work so that the dialog's choice reaches the caption before the
        // check; confirming without picking a colour gives black.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.BLACK, AddText.mainText.getShadowColor());
    }

    @Test
    public void nextHandsTheCaptionToThePreviewAsATextSticker() throws Exception {
        editor.findViewById(R.id.next).performClick();
        assertEquals("Please Enter Something", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());

        AddText.change_text.setText("Holidays");
        showTab(2);
        ((ListView) editor.findViewById(R.id.gradient_listview)).performItemClick(null, 1, 1);
        editor.findViewById(R.id.next).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        Intent result = shadowOf(editor).getResultIntent();
        assertTrue(result.getBooleanExtra("text", false));

        ArrayList<Image> pictures = new ArrayList<>();
        pictures.add(new Image(0, "", DeviceHost.addPicture("Holidays", "trip.jpg", DeviceHost.COLORS[0]).getAbsolutePath(), false));
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, new Intent().putParcelableArrayListExtra("values", pictures)).setup().get();
        preview.findViewById(R.id.addMenuIDtext).performClick();
        Intent request = shadowOf(preview).getNextStartedActivityForResult().intent;
        assertEquals(new ComponentName(preview, AddText.class), request.getComponent());
        // Robolectric records the request without launching AddText, so receiveResult answers it
        // with the editor's earlier result.
        shadowOf(preview).receiveResult(request, Activity.RESULT_OK, result);
        List<?> stickers = ReflectionHelpers.getField(preview.findViewById(R.id.sticker_viewPreview), "stickers");
        TextSticker sticker = (TextSticker) stickers.get(0);
        assertEquals("Holidays", ReflectionHelpers.getField(sticker, "text"));
        android.text.TextPaint paint = ReflectionHelpers.getField(sticker, "paint");
        // Gradient preset 1 was chosen, so a linear shader is expected on the sticker's paint;
        // preset 4 gave a radial one.
        assertTrue(paint.getShader() instanceof LinearGradient);
        assertNotNull(paint.getTypeface());
    }

    @Test
    public void backReturnsNothing() {
        AddText.change_text.setText("Holidays");
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
    }
}
