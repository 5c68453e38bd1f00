package com.welnevia.slideshowvideomaker.photo_audio_album;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter of the sticker grid with ad slots; only the unused ad-loading code of StickerActivity2
 * refers to it.
 */
public abstract class ImgSelctionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
}
