/*
 * Shows a swappable palette of color swatches, marking the selected one with an overlay and
 * reporting taps to the fragment through colorhanged. changeColor replaces the array, moves the
 * selection back to the first swatch and rebinds every row. The selection lives in a static field
 * separate from ColorAdapter1's, and holders are marked non-recyclable.
 */
package com.welnevia.slideshowvideomaker.photo_audio_album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.welnevia.slideshowvideomaker.photo_audio_album.Fragements.Color_fragment;
import com.welnevia.slideshowvideomaker.photo_audio_album.interfaces.ColorAdapterInterface2;
import com.welnevia.slideshowvideomaker.photo_audio_album.interfaces.ItemClickListener;

public class ColorAdapter2 extends RecyclerView.Adapter < ColorAdapter2.Myholder > {
    /**
     * The selected index, shared by every ColorAdapter2 and reset to 0 by changeColor. A tap on
     * row 3 sets it to 3 until the next tap or palette change.
     */
    public static int position = 0;
    public final Animation bounce;
    public int[] colors;
    ColorAdapterInterface2 colorCallback;
    public ItemClickListener clickListener;
    public Context mcontext;

    /**
     * The fragment is stored as the ColorAdapterInterface2 callback. colors must be non-null,
     * because getItemCount reads its length.
     */
    public ColorAdapter2(Color_fragment fragment, Context mcontext, int[] colors) {
        this.mcontext = mcontext;
        this.colors = colors;
        this.colorCallback = fragment;
        this.bounce = AnimationUtils.loadAnimation(mcontext, R.anim.slide_in_left);
    }

    public ColorAdapter2.Myholder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Myholder(LayoutInflater.from(parent.getContext()).inflate(R.layout.color_view_layout, parent, false));
    }

    public void onBindViewHolder(final Myholder myholder, final int index) {
        // The overlay is reset on every bind and shown only on the row whose index equals the
        // shared position.
        myholder.background.setBackgroundColor(this.colors[index]);
        myholder.upView.setVisibility(View.INVISIBLE);
        myholder.upView.clearAnimation();
        if (index == position) {
            myholder.upView.setVisibility(View.VISIBLE);
        }
        System.out.println("qqqqqqqqqqqqqqqqqq    11111111111      " + index);
        myholder.background.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ColorAdapter2.position = index;
                System.out.println("qqqqqqqqqqqqqqqqqq    22222222222      " + index);
                // Rebinding all rows before calling colorhanged clears the old overlay and marks
                // the tapped swatch.
                ColorAdapter2.this.notifyDataSetChanged();
                ColorAdapter2.this.colorCallback.colorhanged(myholder.background, index);
            }
        });
    }

    public int getItemCount() {
        return this.colors.length;
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Replacing the array also resets position. For example, after index 3 was chosen in one
     * palette, the new palette opens with index 0 marked, even if it has fewer than four colors.
     */
    public void changeColor(int[] colors) {
        this.colors = colors;
        position = 0;
        notifyDataSetChanged();
    }

    public class Myholder extends RecyclerView.ViewHolder {
        LinearLayout background;
        LinearLayout upView;
        public Myholder(View itemView) {
            super(itemView);
            // Marking the holder non-recyclable keeps RecyclerView from reusing it for other rows,
            // so each row gets its own holder.
            setIsRecyclable(false);
            this.background = itemView.findViewById(R.id.background);
            this.upView = itemView.findViewById(R.id.upview);
        }
    }
}
