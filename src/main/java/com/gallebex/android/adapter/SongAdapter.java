/*
 * RecyclerView adapter that lists songs followed by one see-all cell. Song rows show a
 * description, a title and an HD landscape image, and taps on them reach onSongClicked through
 * SongClickListener. Taps on the last cell reach onGenreClicked when a genre is set, or else
 * onSubGenreClicked when only a sub-genre is set. All three paths end in the SongListener, and a
 * selected song is reported with the adapter's title.
 */
package com.gallebex.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.gallebex.android.R;
import com.gallebex.android.adapter.holders.SongHolder;
import com.gallebex.android.callbacks.SongListener;
import com.gallebex.android.model.firebase.Song;
import com.gallebex.android.model.firebase.SongSubGenres;
import com.gallebex.android.model.firebase.SongsGenre;
import com.gallebex.android.utils.Glider;
import com.gallebex.android.utils.ImageUtils;

import java.util.ArrayList;

public class SongAdapter extends RecyclerView.Adapter<SongHolder> {
    private java.util.ArrayList<Song> songs;
    private android.content.Context context;
    private SongListener listener;
    private String title;

    private SongsGenre genre;
    private SongSubGenres subGenre;


    public SongAdapter(final ArrayList<Song> songs, final android.content.Context context, String title, SongListener listener, SongsGenre genre, SongSubGenres subGenre) {
        this.songs = songs;
        this.context = context;
        this.title = title;
        this.listener = listener;
        this.genre = genre;
        this.subGenre = subGenre;

    }

    @Override
    public int getItemCount() {
        // With 2 songs this returns 3: positions 0 and 1 bind songs and position 2 is the see-all
        // cell. An empty list leaves only that cell.
        return (1 + this.songs.size());
    }

    void onSongClicked(Song song, View view) {
        listener.onSongSelected(song, title);
    }

    void onSubGenreClicked(View view) {
        listener.onSongSubGenreSelected(subGenre);
    }


    void onGenreClicked(View view) {
        listener.onSongGenreSelected(genre);
    }

    @java.lang.Override
    public void onBindViewHolder(SongHolder holder, final int position) {

        // Only position songs.size() falls through to the see-all branch.
        if (position < songs.size()) {

            Song val = songs.get(position);
            holder.itemLayout.setVisibility(View.VISIBLE);
            // Unlike in SceneAdapter, the see-all layout is made invisible rather than gone here,
            // so it keeps its space inside a song card.
            holder.seeAllLayout.setVisibility(View.INVISIBLE);
            holder.itemDescription.setText(val.songDescription);
            holder.movieName.setText(val.contentTitle);
            // A missing or empty poster list clears the image, so a recycled row shows no earlier
            // song's picture.
            if ((val.landscapePoster != null) && (val.landscapePoster.size() > 0)) {
                Glider.load(context, ImageUtils.getHDLandscapeImage(val.landscapePoster), holder.itemPoster);
            } else {
                holder.itemPoster.setImageDrawable(null);
            }
            // The listener captures val, so a tap reports the song bound at this position now.
            holder.itemView.setOnClickListener(SongClickListener.create(this, val));
        } else {
            // Visibility set here is reset when the holder is later bound to a song.
            holder.itemLayout.setVisibility(View.INVISIBLE);
            holder.seeAllLayout.setVisibility(View.VISIBLE);
            // With both genre and subGenre null, the see-all cell gets no listener from this bind.
            if (genre != null) {
                holder.seeAllLayout.setOnClickListener(SongGenreClickListener.create(this));
            } else if (subGenre != null) {
                holder.seeAllLayout.setOnClickListener(SongSubGenreClickListener.create(this));
            }
        }

    }

    @Override
    public SongHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        android.view.LayoutInflater layoutInflater = android.view.LayoutInflater.from(context);
        // All positions share card_item_song; with no view types, the two cases differ only in
        // which inner layout is visible.
        android.view.View view = layoutInflater.inflate(R.layout.card_item_song, parent, false);
        return new SongHolder(view);
    }


}
