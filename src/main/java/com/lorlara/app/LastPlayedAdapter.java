/*
 * RecyclerView adapter that shows last played songs as SongListRow items with artwork, title and
 * artist. Each row is created with a loader from the provider, bound to a song by position, and
 * reset when recycled. A tap on a row's buy button goes to a SongSelectedListener. The whole list
 * is replaced through setSongs.
 */
package com.lorlara.app;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lorlara.app.widget.SongListRow;
import com.lorlara.domain.LastPlayedSong;
import com.lorlara.domain.Song;
import com.lorlara.network.ArtworkLoader;

import java.util.List;

import javax.inject.Provider;

public class LastPlayedAdapter extends RecyclerView.Adapter {

    private final Provider<ArtworkLoader> imageLoaderProvider;

    /**
     * Null until setSongs is first called; getItemCount treats that as an empty list.
     */
    private List<LastPlayedSong> songs;

    private final SongSelectedListener listener;

    public LastPlayedAdapter(Provider<ArtworkLoader> imageLoaderProvider, SongSelectedListener listener) {
        this.imageLoaderProvider = imageLoaderProvider;
        this.listener = listener;
    }

    // The raw adapter callbacks forward to the typed methods below
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleViewHolder((LastPlayedViewHolder) holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((LastPlayedViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createLastPlayedViewHolder(parent, viewType);
    }

    public LastPlayedViewHolder createLastPlayedViewHolder(ViewGroup parent, int viewType) {
        SongListRow row = new SongListRow(parent.getContext());
        // The loader is fetched once per created row, not on every bind.
        row.setImageLoader(imageLoaderProvider.get());
        return new LastPlayedViewHolder(row);
    }

    public void bindViewHolder(LastPlayedAdapter.LastPlayedViewHolder holder, int position) {
        SongListRow row = (SongListRow) holder.itemView;
        final LastPlayedSong song = songs.get(position);
        row.setImage(song);
        // The click listener is replaced on every bind, so a recycled row reports the song at its
        // current position.
        row.setOnBuyButtonClickListener((view) -> onBuyClicked(row, song, view));
        row.setText(song.title);
        row.setDetail(song.artist);
    }

    private void onBuyClicked(SongListRow row, LastPlayedSong song, View view) {
        // The row's swipe is opened first, then the song is handed to the listener.
        row.openSwipe();
        listener.onSongSelected(song);
    }

    @Override
    public int getItemCount() {
        return songs == null ? 0 : songs.size();
    }

    public void recycleViewHolder(LastPlayedViewHolder holder) {
        // This goes to the base hook directly because onViewRecycled here forwards to this method,
        // and calling it would loop back.
        super.onViewRecycled(holder);
        ((SongListRow) holder.itemView).reset();
    }

    public void setSongs(List<LastPlayedSong> songs) {
        // setSongs reports all old rows removed and all new ones inserted instead of a diff. For
        // example, 5 old and 3 new songs give removed(0, 5) and then inserted(0, 3). The new list
        // must be non-null.
        if (this.songs != null) {
            notifyItemRangeRemoved(0, this.songs.size());
        }
        notifyItemRangeInserted(0, songs.size());
        this.songs = songs;
    }

    protected static class LastPlayedViewHolder extends RecyclerView.ViewHolder {
        public LastPlayedViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * A LastPlayedSong is passed through this as a Song.
     */
    public interface SongSelectedListener {

        void onSongSelected(Song song);

    }
}
