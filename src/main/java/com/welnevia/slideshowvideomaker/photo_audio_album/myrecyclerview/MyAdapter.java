/*
 * Shows a fixed array of drawable resources as square thumbnails in a RecyclerView and remembers
 * one selected position. A tap stores the new position, rebinds every row so only that thumbnail
 * keeps the grey background, then calls the one onAdapterClicked method that matches frameType.
 * The context given to the constructor also serves as the callback, so it must implement
 * onAdapterClicked or the constructor's cast throws ClassCastException.
 */
package com.welnevia.slideshowvideomaker.photo_audio_album.myrecyclerview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of drawable thumbnails. A tap highlights the thumbnail and hands its position to the
 * callback of the row's type. The context must implement onAdapterClicked.
 */
public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ThumbHolder> {
    private static final int THUMB_SIZE_DP = 64;
    private final onAdapterClicked callback;
    private final int[] drawables;
    private final Temp_values.FrameType frameType;
    /**
     * Index into drawables of the highlighted thumbnail; a value outside 0 to length-1 leaves
     * every thumbnail unhighlighted.
     */
    private int selectedPosition;

    public interface onAdapterClicked {
        void onOverlaysClicked(int position);

        void onBackgroundsClicked(int position);

        void onFramesClicked(int position);

        void onStickerClicked(int position);
    }

    public MyAdapter(Context context, int[] drawables, Temp_values.FrameType frameType, int selectedPosition) {
        this.callback = (onAdapterClicked) context;
        this.drawables = drawables;
        this.frameType = frameType;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public ThumbHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        // Converts 64 dp to pixels, e.g. density 2.0 gives 128 px per side; the cast drops any
        // fraction.
        int size = (int) (THUMB_SIZE_DP * parent.getResources().getDisplayMetrics().density);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setPadding(4, 4, 4, 4);
        return new ThumbHolder(imageView);
    }

    @Override
    public void onBindViewHolder(ThumbHolder holder, final int position) {
        holder.imageView.setImageResource(drawables[position]);
        // Recycled holders are set here on every bind, so a view that showed the old selection
        // goes back to transparent.
        holder.imageView.setBackgroundColor(position == selectedPosition ? Color.LTGRAY : Color.TRANSPARENT);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                // Rebinding all rows is how the previously selected thumbnail loses its highlight;
                // only then is the callback told.
                notifyDataSetChanged();
                switch (frameType) {
                    case OVERLAYS:
                        callback.onOverlaysClicked(position);
                        break;
                    case BACKGROUNDS:
                        callback.onBackgroundsClicked(position);
                        break;
                    case FRAMES:
                        callback.onFramesClicked(position);
                        break;
                    case STICKERS:
                        callback.onStickerClicked(position);
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return drawables.length;
    }

    static class ThumbHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        ThumbHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
