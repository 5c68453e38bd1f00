/*
 * Builds the text-colour panel shown inside the AddText screen. Two horizontal lists drive the
 * colouring: the first shows a base palette, and tapping one of its swatches loads that colour's
 * family of shades into the second list. Choosing a swatch in either list repaints every character
 * of addTextActivity.mainText with one colour span. The random button gives each character its own
 * colour, and the seek bar sets the text's alpha. onAttach must run before onCreateView, because
 * the view setup and every callback reach the screen through addTextActivity.
 */
package com.welnevia.slideshowvideomaker.photo_audio_album.Fragements;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.welnevia.slideshowvideomaker.photo_audio_album.AddText;
import com.welnevia.slideshowvideomaker.photo_audio_album.ColorAdapter1;
import com.welnevia.slideshowvideomaker.photo_audio_album.ColorAdapter2;
import com.welnevia.slideshowvideomaker.photo_audio_album.R;
import com.welnevia.slideshowvideomaker.photo_audio_album.interfaces.ColorAdapterInterface;
import com.welnevia.slideshowvideomaker.photo_audio_album.interfaces.ColorAdapterInterface2;

import java.util.Random;

public class Color_fragment extends Fragment implements ColorAdapterInterface, ColorAdapterInterface2 {
    public RecyclerView recyclerView1;
    public RecyclerView recyclerView2;
    /**
     * Base palette from R.array.color. colorClick uses the same tap position to index this array
     * and colorArrayResIds.
     */
    public int[] colors2;
    /**
     * Shades of the currently chosen family. It starts as the first family and is replaced on each
     * tap in the first list, and colorhanged reads it by tap position.
     */
    public int[] colors3;
    public LinearLayoutManager linearLayoutManager2;
    ImageView randomColorButton;
    /**
     * Pool for random_color_change, where each character draws an index uniformly. YellowGreen is
     * listed twice, so it is picked twice as often as any other entry.
     */
    int[] colorResIds = {R.color.Aqua, R.color.Aquamarine, R.color.YellowGreen, R.color.Brown, R.color.Black, R.color.Blue, R.color.BurlyWood
            , R.color.CadetBlue, R.color.Chartreuse, R.color.Crimson, R.color.Chocolate, R.color.Coral, R.color.CornflowerBlue, R.color.DarkCyan
            , R.color.DarkGreen, R.color.YellowGreen, R.color.Yellow, R.color.GreenYellow, R.color.Khaki, R.color.FireBrick
            , R.color.ForestGreen, R.color.Fuchsia, R.color.Gold, R.color.Goldenrod, R.color.Gray, R.color.Green, R.color.HotPink
            , R.color.IndianRed, R.color.Indigo};
    int widthPix;
    int heightPix;
    public Animation bounce;
    public ColorAdapter1 colorAdapter1;
    public ColorAdapter2 colorAdapter2;
    View rootView;
    AddText addTextActivity;
    /**
     * One shade-array resource per family, in the order that positions in the first list select
     * them.
     */
    int[] colorArrayResIds = {R.array.color_Grey, R.array.color_red, R.array.color_Pink, R.array.color_Purple
            , R.array.color_DeepPurple, R.array.color_Indigo, R.array.color_Blue, R.array.color_LightBlue
            , R.array.color_Cyan, R.array.color_Teal, R.array.color_Green, R.array.color_LightGreen
            , R.array.color_Lime, R.array.color_Yellow, R.array.color_Amber, R.array.color_Orange
            , R.array.color_DeepOrange, R.array.color_Brown, R.array.color_BlueGrey};
    public static int initialcolor;
    SeekBar alphaSeekBar;
    /**
     * Static, so the last slider value outlives this fragment instance; it is rewritten on every
     * slider move.
     */
    public static int alpha_progress=255;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.color_fragment, container, false);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Screen size in pixels, kept in widthPix and heightPix.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        widthPix = displayMetrics.widthPixels;
        heightPix = displayMetrics.heightPixels;

        randomColorButton = rootView.findViewById(R.id.random);
        recyclerView1 = rootView.findViewById(R.id.recyclerView1);
        recyclerView2 = rootView.findViewById(R.id.recyclerView2);

        RecyclerView.LayoutManager layoutManager1 = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView1.setLayoutManager(layoutManager1);

        linearLayoutManager2 = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView2.setLayoutManager(linearLayoutManager2);

        // One Animation instance that every palette tap reuses. It is loaded with addTextActivity
        // as its context, which onAttach has already set.
        bounce = AnimationUtils.loadAnimation(addTextActivity, R.anim.slide_in_left);

        colors2 = getResources().getIntArray(R.array.color);
        // The second list opens on the first family (index 0) until a base colour is tapped.
        colors3 = getResources().getIntArray(colorArrayResIds[0]);

        // Both adapters get this fragment as their callback, so taps come back to colorClick and
        // colorhanged.
        colorAdapter1 = new ColorAdapter1(this,addTextActivity, colors2);
        colorAdapter2 = new ColorAdapter2(this,addTextActivity, colors3);

        recyclerView1.setAdapter(colorAdapter1);
        recyclerView2.setAdapter(colorAdapter2);


        randomColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.btn_bounce);
                randomColorButton.startAnimation(animation);
                random_color_change();
            }
        });

        alphaSeekBar = rootView.findViewById(R.id.alpha);
        alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                alpha_progress=progress;
                // Maps the slider to the 0..1 range that View.setAlpha takes. For example,
                // progress 128 with a max of 255 gives about 0.50.
                float val=(float)progress/seekBar.getMax();
                addTextActivity.mainText.setAlpha(val);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        return rootView;
    }

    public void random_color_change() {
        // Clears any shader on the paint, so a gradient cannot cover the per-character span
        // colours.
        addTextActivity.mainText.getPaint().setShader(null);
        addTextActivity.mainText.setText(addTextActivity.mainText.getText());
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        String name = addTextActivity.mainText.getText().toString();
        Random random = new Random();
        // Each character gets its own one-character span with an independently drawn colour, so
        // "Hi" makes two separate draws.
        for (int i = 0; i < name.length(); i++) {
            int rand = random.nextInt(colorResIds.length);

            SpannableString spanString = new SpannableString(Character.toString(name.charAt(i)));
            spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), colorResIds[rand])), 0, 1, 0);
            spannable.append(spanString);
        }
        addTextActivity.mainText.setText(spannable, null);
        addTextActivity.mainText.invalidate();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // If the host is not an AddText, the cast fails, the trace is printed and
            // addTextActivity stays null.
            addTextActivity = (AddText) getActivity();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void colorClick(View v, int position) {

        // The tapped cell must be a LinearLayout. It is marked cyan and bounced, and then the
        // whole first list is rebound.
        LinearLayout ll = (LinearLayout) v;
        ll.startAnimation(bounce);
        ll.setBackgroundColor(Color.CYAN);

        SpannableStringBuilder spannable = new SpannableStringBuilder();
        String name = addTextActivity.mainText.getText().toString();

        for (int i = 0; i < name.length(); i++) {

            SpannableString spanString = new SpannableString(String.valueOf(name.charAt(i)));
            // Every character gets the same base colour, colors2[position].
            spanString.setSpan(new ForegroundColorSpan(colors2[position]), 0, 1, 0);
            spannable.append(spanString);
        }
        addTextActivity.mainText.setText(spannable, null);
        addTextActivity.mainText.getPaint().setShader(null);
        addTextActivity.mainText.invalidate();

        colorAdapter1.notifyDataSetChanged();

        // The same position selects the shade family. For example, tapping position 1 loads
        // R.array.color_red into the second list.
        colors3 = getResources().getIntArray(colorArrayResIds[position]);
        colorAdapter2.changeColor(colors3);
        colorAdapter2.notifyDataSetChanged();

        // After the family is swapped in, the second list smooth-scrolls back to its first shade.
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(addTextActivity) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
        smoothScroller.setTargetPosition(0);
        linearLayoutManager2.startSmoothScroll(smoothScroller);
    }

    @Override
    public void colorhanged(View v, int position) {

        SpannableStringBuilder spannable = new SpannableStringBuilder();
        String name = addTextActivity.mainText.getText().toString();

        for (int i = 0; i < name.length(); i++) {

            SpannableString spanString = new SpannableString(String.valueOf(name.charAt(i)));
            spanString.setSpan(new ForegroundColorSpan(colors3[position]), 0, 1, 0);
            spannable.append(spanString);
        }
        addTextActivity.mainText.setText(spannable, null);
        addTextActivity.mainText.getPaint().setShader(null);
        addTextActivity.mainText.invalidate();

        colorAdapter2.notifyDataSetChanged();
        recyclerView2.invalidate();
    }
}
