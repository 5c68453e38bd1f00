/*
 * Supplies square image tiles to a RecyclerView, each half the screen width. The constructor
 * chooses the data source. The first constructor takes file paths with ispaths true, and Glide
 * loads moviesList entries. The second takes drawable ids in thumbs, and Glide loads those by
 * position. getItemCount reads the same source as onBindViewHolder, so the ispaths flag must match
 * the constructor used. With the second constructor moviesList stays null, so ispaths must be
 * false.
 */
package com.welnevia.slideshowvideomaker.photo_audio_album.appgallery;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welnevia.slideshowvideomaker.photo_audio_album.R;

import java.util.ArrayList;

public class OfflineAdapter extends RecyclerView.Adapter<OfflineAdapter.MyViewHolder> {

    private ArrayList<String> moviesList;
    private boolean ispaths;
    private Context context;
    private int[] thumbs;
    DisplayMetrics displayMetrics;
    /**
     * When this is 2, the play overlay is hidden. The second constructor leaves it at 0.
     */
    private int from;

    public OfflineAdapter(Context mContext, ArrayList<String> paths, boolean ispaths, int from) {
        this.moviesList = paths;
        this.context = mContext;
        this.ispaths = ispaths;
        this.from = from;
    }

    public OfflineAdapter(Context mContext, boolean ispaths, int[] thumbs) {
        this.context = mContext;
        this.ispaths = ispaths;
        this.thumbs = thumbs;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView image_item, play;

        public MyViewHolder(View view) {
            super(view);

            image_item = view.findViewById(R.id.theme_img);
            play = view.findViewById(R.id.paly_layout);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.square_frame_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        displayMetrics = context.getResources().getDisplayMetrics();
        // Recomputed on every bind. For example, a 1080 px wide screen gives 540 px square tiles.
        int tileSize = (int) (displayMetrics.widthPixels / 2.0);

        holder.image_item.getLayoutParams().width = tileSize;
        holder.image_item.getLayoutParams().height = tileSize;

        if (ispaths) {
            Glide.with(context)
                    .load(moviesList.get(position))
                    .thumbnail(0.5f)
                    .into(holder.image_item);

        } else {
            Glide.with(context)
                    .load(thumbs[position])
                    .thumbnail(0.5f)
                    .into(holder.image_item);
            // Tiles built from resource ids never show the play overlay.
            holder.play.setVisibility(View.GONE);
        }
        // This hides play for path tiles too, so a value of 2 shows images without the overlay.
        if (from == 2) {
            holder.play.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from whichever source ispaths selects.
        if (ispaths) {
            return moviesList.size();
        } else {
            return thumbs.length;
        }
    }
}
