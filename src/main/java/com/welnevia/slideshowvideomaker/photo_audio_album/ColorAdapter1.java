/*
 * Shows a row of color swatches from an int array and marks one as selected with an overlay view.
 * The selected index is kept in a static field, so it is shared by every ColorAdapter1 and
 * survives creating a new adapter. A tap stores its index, rebinds every row so only that swatch
 * shows the overlay, then passes the swatch view and index to the fragment's colorClick.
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
import com.welnevia.slideshowvideomaker.photo_audio_album.interfaces.ColorAdapterInterface;
import com.welnevia.slideshowvideomaker.photo_audio_album.interfaces.ItemClickListener;

public class ColorAdapter1 extends RecyclerView.Adapter < ColorAdapter1.Myholder > {
    /**
     * Starts at 0, so the first swatch is marked before any tap. If colors has no entry at this
     * index, no row shows the overlay.
     */
    public static int position = 0;
    public final Animation bounce;
    ColorAdapterInterface colorCallback;
    public final int[] colors;
    public ItemClickListener clickListener;
    public Context mcontext;

    /**
     * The fragment is stored as the ColorAdapterInterface callback. colors must be non-null
     * because it gives the item count.
     */
    public ColorAdapter1(Color_fragment fragment, Context mcontext, int[] colors) {
        this.mcontext = mcontext;
        this.colors = colors;
        this.colorCallback = fragment;
        this.bounce = AnimationUtils.loadAnimation(mcontext, R.anim.slide_in_left);
    }

    public ColorAdapter1.Myholder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Myholder(LayoutInflater.from(parent.getContext()).inflate(R.layout.color_view_layout, parent, false));
    }

    /**
     * Every bind hides the overlay and clears its animation before possibly showing it, because a
     * reused holder may still carry another row's state.
     */
    public void onBindViewHolder(final Myholder myholder, final int index) {
        myholder.background.setBackgroundColor(this.colors[index]);
        myholder.upView.setVisibility(View.INVISIBLE);
        myholder.upView.clearAnimation();
        if (index == position) {
            myholder.upView.setVisibility(View.VISIBLE);
        }
        System.out.println("qqqqqqqqqqqqqqqqqq    11111111111      " + index);
        myholder.background.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // index was captured as final at bind time, which stays correct because
                // notifyDataSetChanged below rebinds every row with a fresh listener.
                ColorAdapter1.position = index;
                System.out.println("qqqqqqqqqqqqqqqqqq    22222222222      " + index);
                ColorAdapter1.this.notifyDataSetChanged();
                // The callback runs after the rebind is requested, so the new selection is already
                // recorded when the fragment reacts.
                ColorAdapter1.this.colorCallback.colorClick(myholder.background, index);
            }
        });
    }

    public int getItemCount() {
        return this.colors.length;
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public class Myholder extends RecyclerView.ViewHolder {
        LinearLayout background;
        LinearLayout upView;
        public Myholder(View itemView) {
            super(itemView);
            this.background = itemView.findViewById(R.id.background);
            this.upView = itemView.findViewById(R.id.upview);
        }
    }
}
