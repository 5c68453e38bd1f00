package com.welnevia.slideshowvideomaker.photo_audio_album.native_ads_adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter of the creations list with ad slots; only the unused ad-loading code of AppGallery
 * refers to it.
 */
public abstract class RecyclerViewAdaptervetical extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
}
