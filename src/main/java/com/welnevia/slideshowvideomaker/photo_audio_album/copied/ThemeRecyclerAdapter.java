/*
 * Shows a list of ThemeClass entries as rows inflated from list_item_small_theme, each with an
 * image set from the entry's id and a text label from its name. The adapter keeps a reference to
 * the caller's list and reads its size on each call, so later edits to that list show only once
 * the caller notifies the adapter.
 */
package com.welnevia.slideshowvideomaker.photo_audio_album.copied;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnevia.slideshowvideomaker.photo_audio_album.R;

import java.util.ArrayList;

public class ThemeRecyclerAdapter extends RecyclerView.Adapter<ThemeRecyclerAdapter.ListViewHolder> {

    private ArrayList<ThemeClass> list ;
    private Activity context;

    public static class ListViewHolder extends RecyclerView.ViewHolder{

        ImageView imageView;
        TextView nameView;

        public ListViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.ivSmallThemeImage);
            nameView = view.findViewById(R.id.tvSmallThemeName);
        }
    }
    public ThemeRecyclerAdapter(ArrayList<ThemeClass> list, Activity context){
        this.list = list;
        this.context=context;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView attach the row itself while the
        // parent's layout params still apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_small_theme, parent, false);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int position) {
        holder.nameView.setText(list.get(position).getThemeName());
        holder.imageView.setImageResource(list.get(position).getThemeId());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

}
