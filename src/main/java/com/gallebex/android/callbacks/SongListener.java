/*
 * Callbacks for choosing a song sub-genre, a song genre, or a Song; a chosen Song also carries a
 * status hash string.
 */
package com.gallebex.android.callbacks;

import com.gallebex.android.model.firebase.Song;
import com.gallebex.android.model.firebase.SongSubGenres;
import com.gallebex.android.model.firebase.SongsGenre;

public interface SongListener {
    void onSongSubGenreSelected(SongSubGenres subGenres);
    void onSongGenreSelected(SongsGenre genre);
    void onSongSelected(Song song, String statusHash);
}
