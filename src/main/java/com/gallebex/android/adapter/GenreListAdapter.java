/*
 * Shows a list of genre rows for one content kind, movies, scenes or songs, chosen by the parent
 * type string given at construction. getItemViewType reads each genre's mode to pick a custom row
 * (0) or a default row (1), and onCreateViewHolder inflates the matching layout. onBindViewHolder
 * then casts the item by parent type and calls that kind's bind method on the holder. Default rows
 * look up stored recommendations, choose one suggested item, fetch it on an IO thread and fill in
 * its poster and name on the main thread. Row clicks report the genre to the stored listener.
 */
package com.gallebex.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallebex.android.BaseActivity;
import com.gallebex.android.R;
import com.gallebex.android.api.RecommendationRequest;
import com.gallebex.android.model.firebase.GenreLanguageList;
import com.gallebex.android.model.firebase.Movie;
import com.gallebex.android.model.firebase.MovieGenre;
import com.gallebex.android.model.firebase.Scene;
import com.gallebex.android.model.firebase.SceneLanguageList;
import com.gallebex.android.model.firebase.SceneSubGenres;
import com.gallebex.android.model.firebase.ScenesGenre;
import com.gallebex.android.model.firebase.Song;
import com.gallebex.android.model.firebase.SongLanguageList;
import com.gallebex.android.model.firebase.SongSubGenres;
import com.gallebex.android.model.firebase.SongsGenre;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.prefs.StoredItemStore;
import com.gallebex.android.utils.Constants;
import com.gallebex.android.utils.Glider;
import com.gallebex.android.utils.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * T is cast at each use to MovieGenre, ScenesGenre or SongsGenre according to itemType, so the
 * list must hold only the type matching the parent type or a ClassCastException follows.
 */
public class GenreListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String TAG = "GenreListAdapter";
    private List<T> items;
    private BaseActivity context;
    private MovieClickListener movieListener;
    private SongClickListener songListener;
    private SceneClickListener sceneListener;

    /**
     * Holds "movie", "scene" or "song". Every branch compares it with equals, so any other value
     * gives view type 1 and onBindViewHolder binds nothing.
     */
    private String itemType;

    /**
     * Only the movie listener is set here and the scene and song listeners stay null; the bind
     * methods pass on the listener that matches itemType.
     */
    public GenreListAdapter(BaseActivity context, List<T> items, MovieClickListener listener,
                            String parentType) {
        this.context = context;
        this.itemType = parentType;
        this.items = items;
        this.movieListener = listener;
    }

    /**
     * Stores only the scene listener; the movie and song listeners stay null.
     */
    public GenreListAdapter(BaseActivity context, List<T> items, SceneClickListener listener,
                            String parentType) {
        this.context = context;
        this.itemType = parentType;
        this.items = items;
        this.sceneListener = listener;
    }

    /**
     * Stores only the song listener; the movie and scene listeners stay null.
     */
    public GenreListAdapter(BaseActivity context, List<T> items, SongClickListener listener,
                            String parentType) {
        this.context = context;
        this.itemType = parentType;
        this.items = items;
        this.songListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Starts at 1, the default row, which is kept when itemType matches none of the three
        // kinds.
        int itemViewType  = 1;

        if (itemType.equals("movie")) {
            Log.e(TAG, "Parent :" + itemType);
            // A genreMode of "Custom" in any letter case gives 0, inflated as genre_custom_row;
            // any other mode gives 1. A null genreMode throws here.
            itemViewType  = ((MovieGenre)items.get(position)).genreMode.equalsIgnoreCase("Custom") ? 0 : 1;
        } else if(itemType.equals("scene")) {
            // Scene and song genres follow the same "Custom" rule as movies.
            ScenesGenre scenesGenre = ((ScenesGenre)items.get(position));
            Log.e(TAG, "Parent : " + itemType);
            Log.e(TAG, "Parent : " + itemType);
            itemViewType  = scenesGenre.genreMode.equalsIgnoreCase("Custom") ? 0 : 1;

        } else if(itemType.equals("song")) {
            SongsGenre songsGenre = ((SongsGenre) items.get(position));
            Log.e(TAG, "Parent : " + itemType);
            itemViewType  = songsGenre.genreMode.equalsIgnoreCase("Custom") ? 0 : 1;

        }

        return itemViewType ;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The holder's view type was computed from the same position, so view type 1 always
        // arrives as a DefaultGenreViewHolder and 0 as a CustomGenreViewHolder, which makes the
        // casts below hold.
        switch (itemType) {
            case "movie": {
                // movies adapter
                MovieGenre movieGenre = ((MovieGenre)items.get(position));
                // The title is set here and again inside the bind method. On a default holder,
                // each bind also starts a network fetch for the suggested item.
                if (holder.getItemViewType() == 1) {
                    DefaultGenreViewHolder dHolder = (DefaultGenreViewHolder) holder;
                    dHolder.titleView.setText(movieGenre.genreLabel);
                    dHolder.bindMovie(items.get(position), movieListener);
                } else {
                    CustomGenreViewHolder cHolder = (CustomGenreViewHolder) holder;
                    cHolder.titleView.setText(movieGenre.genreLabel);
                    cHolder.bindMovie(items.get(position), movieListener);
                }
                break;
            }
            case "scene": {
                // Scene adapter
                ScenesGenre scenesGenre = ((ScenesGenre)items.get(position));
                // Same split as for movies, passing the scene listener.
                if (holder.getItemViewType() == 1) {
                    DefaultGenreViewHolder dHolder = (DefaultGenreViewHolder) holder;
                    dHolder.titleView.setText(scenesGenre.genreLabel);
                    dHolder.bindScene(items.get(position), sceneListener);
                } else {
                    CustomGenreViewHolder cHolder = (CustomGenreViewHolder) holder;
                    cHolder.titleView.setText(scenesGenre.genreLabel);
                    cHolder.bindScene(items.get(position), sceneListener);
                }
                break;
            }
            case "song": {
                // song adapter
                SongsGenre songsGenre = ((SongsGenre) items.get(position));

                // Same split again, passing the song listener.
                if (holder.getItemViewType() == 1) {
                    DefaultGenreViewHolder dHolder = (DefaultGenreViewHolder) holder;
                    dHolder.titleView.setText(songsGenre.genreLabel);
                    dHolder.bindSong(items.get(position), songListener);
                } else {
                    CustomGenreViewHolder cHolder = (CustomGenreViewHolder) holder;
                    cHolder.titleView.setText(songsGenre.genreLabel);
                    cHolder.bindSong(items.get(position), songListener);
                }

                break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        // View type 0 gets the custom layout, which has only a title. Any other value gets the
        // default layout with poster, name and play area.
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.genre_custom_row, parent, false);
            holder = new CustomGenreViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.genre_default_row, parent, false);
            holder = new DefaultGenreViewHolder(v);
        }
        return holder;
    }

    /**
     * Each listener receives the genre of the clicked row, not the suggested item shown inside it.
     */
    public interface MovieClickListener {
        void onMovieSelected(MovieGenre movie);
    }

    public interface SceneClickListener {
        void onSceneSelected(ScenesGenre sceneGenre);
    }

    public interface SongClickListener {
        void onSongSelected(SongsGenre songGenre);
    }

    /**
     * A default row shows a genre title plus one suggested item. Each bind and its later network
     * callback overwrite the fields below, because holders are reused across positions.
     */
    public class DefaultGenreViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView nameView;
        public RelativeLayout movieLayout;
        public LinearLayout playLayout;
        private ImageView posterView;
        /**
         * startTime, scene and song are filled from a fetched scene or song. suggestedId and
         * premium are filled from the fetched item.
         */
        private Long startTime;
        private Scene scene;
        private Song song;
        private String suggestedId;
        private boolean premium;

        /**
         * playLayout is not looked up here; each bind method finds it before adding its click
         * listener.
         */
        public DefaultGenreViewHolder(View v) {
            super(v);
            titleView = (TextView) v.findViewById(R.id.genreRowTitle);
            nameView = (TextView) v.findViewById(R.id.movie_name);
            movieLayout = (RelativeLayout) v.findViewById(R.id.genreItemMovieLayout);
            posterView = (ImageView) v.findViewById(R.id.suggestedMovieImage);

        }
        /**
         * Counts an id as started when its stored last viewed position is above zero; zero or a
         * negative value means no progress.
         */
        private boolean hasProgress(String id) {
            long startTime = AppPreferences.getLastViewedPosition(id);
            boolean hasProgress = false;
            if (startTime > 0) {
                hasProgress = true;
            }
            return hasProgress;
        }
        /**
         * Picks one movie id, fetches that movie and shows its poster and upper-cased title in
         * this row. For example, recommended ids [a, b, c], content ids [c, b] and a saved
         * position for b give c: a is not in the content list and b has progress.
         */
        private void loadSuggestedMovie(String title, RecommendationRequest request, List<String> contentIds) {
            String movieId = null;

            Log.e(TAG, "Zorin >>> fetchMovieForSuggestedMovie :");
            Log.d(TAG, "Movies ..." + "Content Id list : " + title + "  " + contentIds.toString());

            // Take the first recommended id that is in the content ids and has no progress yet
            if (request != null) {
                Log.d(TAG, "Movies ..." + "Recosense Id list : " + title + "  " + request.getGenres());
                // The recommendation request carries its suggested ids through getGenres.
                List<String> movieIds = request.getGenres();

                if (movieIds != null && movieIds.size() > 0) {
                    for (String suggestMovieId : movieIds) {
                        // The inner break leaves only the content loop; the null check after it
                        // ends the outer loop once an id is chosen.
                        for (String contentMovieId : contentIds) {
                            if (suggestMovieId.equals(contentMovieId)) {
                                if (!hasProgress(suggestMovieId)) {
                                    movieId = suggestMovieId;
                                    break;
                                }
                            }
                        }
                        if (movieId != null) {
                            break;
                        }
                    }
                }
            }

            // Fall back to the first content id
            if (request == null || movieId == null) {
                new Random();
                // With an empty content list movieId stays null, and null is what gets passed to
                // getMovieById.
                if (contentIds.size() > 0) {
                    movieId = contentIds.get(0);
                }
            }

            Log.e(TAG, "Zorin >>> fetchMovieForSuggestedMovie .." + title + "  " + movieId);
            // The lookup runs on an IO thread and its result is delivered on the Android main
            // thread, because the callback changes views.
            context.networkClient.getMovieById(movieId)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new rx.Subscriber() {
                        // Called from onNext for each emitted movie; a null movie leaves the row
                        // unchanged.
                        public void onMovieLoaded(Movie movie) {
                            if (movie != null) {
                                Log.e(TAG, "Zorin >>> suggested movie.getId() : " + movie.toString());
                                String url = "";
                                // The poster is the first landscape thumbnail if there is one,
                                // else the first portrait poster, else an empty url handed to
                                // Glider.
                                if (movie.landscapeThumbPoster != null && movie.landscapeThumbPoster.size() > 0) {
                                    url = movie.landscapeThumbPoster.get(0);
                                } else if (movie.portraitPoster != null && movie.portraitPoster.size() > 0) {
                                    url = movie.portraitPoster.get(0);

                                }
                                // The fetched movie's id and premium flag are kept on the holder.
                                suggestedId = movie.getId();
                                premium = movie.premium;
                                Log.d(TAG, " Movie poster for " + title + " : " + url);
                                Glider.load(context, url, posterView);
                                nameView.setText(movie.title.toUpperCase());
                            }
                        }

                        @Override
                        public void onCompleted() {}

                        // Errors are only logged, so the row keeps whatever poster and name it
                        // showed before.
                        @Override
                        public void onError(Throwable error) {
                            Log.e(TAG, " fetchMovieById onCancelled :" + error);
                        }

                        @Override
                        public void onNext(Object o) {
                            // The raw Subscriber hands over Object, so each item is cast to Movie.
                            onMovieLoaded((Movie) o);
                        }
                    });

        }

        /**
         * Chooses an id the same way as for movies. When no recommendation matches, it picks a
         * random content id instead of the first one.
         */
        private void loadSuggestedScene(RecommendationRequest request, List<String> contentIds) {
            String sceneId = null;

            Log.e(TAG, "Zorin >>> fetchMovieForSuggestedScene");

            // Take the first recommended id that is in the content ids and has no progress yet
            if (request != null) {
                List<String> sceneIds = request.getGenres();
                if (sceneIds != null && sceneIds.size() > 0) {
                    for (String suggestedSceneId : sceneIds) {
                        for (String contentSceneId : contentIds) {
                            if (suggestedSceneId.equals(contentSceneId)) {
                                if (!hasProgress(suggestedSceneId)) {
                                    sceneId = suggestedSceneId;
                                    break;
                                }
                            }
                        }
                        if (sceneId != null) {
                            break;
                        }
                    }
                }
            }

            // Pick random scene id (default)
            if (request == null || sceneId == null) {
                Random r = new Random();
                if (contentIds.size() > 0) {
                    int n = 0;
                    if (contentIds.size() > 1) {
                        // nextInt(size - 1) returns 0 to size - 2; with three ids, n is 0 or 1.
                        n = r.nextInt(contentIds.size() - 1);
                    }
                    sceneId = contentIds.get(n);
                }
            }

            // Same IO and main thread pattern as the movie fetch. The response also stores the
            // scene's start time and the whole scene on the holder.
            context.networkClient.getSceneById(sceneId)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new rx.Subscriber() {
                        public void onSceneLoaded(Scene movie) {
                            Log.e(TAG, "Zorin >>> suggested movie.getId() : " + movie.getContentId());
                            suggestedId = movie.getContentId();
                            nameView.setText(movie.getContentTitle().toUpperCase());
                            startTime = movie.getSceneStartTime();
                            scene = movie;
                            // Only a null thumbnail list is checked; its first entry becomes the
                            // poster.
                            if (movie.landscapeThumbPoster != null) {
                                Glider.load(context, movie.landscapeThumbPoster.get(0), posterView);
                            }
                        }

                        @Override
                        public void onCompleted() {}

                        @Override
                        public void onError(Throwable error) {
                            Log.e(TAG, " fetchMovieById onCancelled :" + error);
                        }

                        @Override
                        public void onNext(Object o) {
                            // Each emitted object is cast to Scene before the row is filled.
                            onSceneLoaded((Scene) o);
                        }
                    });

        }

        /**
         * Does for songs what loadSuggestedScene does for scenes: the first recommended id that is
         * in the content list and has no progress wins, otherwise a random content id is used.
         */
        private void loadSuggestedSong(RecommendationRequest request, List<String> contentIds ) {
            String songId = null;
            Log.e(TAG, "Zorin >>> fetchMovieForSuggestedSong");

            // Take the first recommended id that is in the content ids and has no progress yet
            if (request != null) {
                List<String> songIds = request.getGenres();
                if (songIds != null && songIds.size() > 0) {
                    for (String contentPassId : songIds) {
                        for (String contentfbSongId : contentIds) {
                            if (contentPassId.equals(contentfbSongId)) {
                                if (!hasProgress(contentPassId)) {
                                    songId = contentPassId;
                                    break;
                                }
                            }
                        }
                        if (songId != null) {
                            break;
                        }
                    }
                }
            }

            // Pick random song id (default)
            if (request == null || songId == null) {
                Random r = new Random();

                if (contentIds.size() > 0) {
                    int n = 0;

                    if (contentIds.size() > 1) {
                        // With two ids nextInt(1) is always 0, so the first id is taken.
                        n = r.nextInt(contentIds.size() - 1);
                    }
                    songId = contentIds.get(n);
                }
            }

            context.networkClient.getSongById(songId)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new rx.Subscriber() {
                        public void onSongLoaded(Song movie) {
                            Log.e(TAG, "Zorin >>> suggested movie.getId() : " + movie.getContentId());
                            suggestedId = movie.getContentId();
                            // The name shown is the song description, upper-cased.
                            nameView.setText(movie.songDescription.toUpperCase());
                            startTime = movie.getSongStartTime();
                            song = movie;

                            // The first landscape thumbnail is used as the poster, with no check
                            // on the list.
                            Glider.load(context, movie.landscapeThumbPoster.get(0), posterView);
                        }

                        @Override
                        public void onCompleted() {}

                        @Override
                        public void onError(Throwable error) {
                            Log.e(TAG, " fetchMovieById onCancelled :" + error);
                        }

                        @Override
                        public void onNext(Object o) {
                            onSongLoaded((Song) o);
                        }
                    });

        }


       /**
        * Called by DefaultRowClickListener. The listener runs only when this adapter shows movies,
        * so on scene or song lists this path does nothing.
        */
       void onMovieClick(MovieClickListener listener, Object item, View v) {

            if (itemType.equals("movie")) {
                listener.onMovieSelected(((MovieGenre) item));

            }
        }

       /**
        * Builds the recommendation key, finds the content ids for the default language, starts the
        * suggested movie fetch and wires three click targets that all report this genre.
        */
       public void bindMovie(T item, MovieClickListener listener) {

            //Genre List Suggested Content Fetching
            String gListKey = Constants.USER_ID +"-gallebex-"+
                    AppPreferences.getDefaultLanguage()+
                    "-"+ ((MovieGenre)item).genreLabel +"-movie";
            // The key joins the user id, the fixed -gallebex- part, the default language, the
            // genre label and the suffix -movie; the scene and song binds differ only in the
            // suffix.
            Log.d(TAG,"Fetching this key for genreList: "+gListKey);
            // A null request means no stored recommendations, and loadSuggestedMovie then falls
            // back to the first content id.
            RecommendationRequest request = StoredItemStore.getStoredItem(gListKey); //Recommendation String ids::..
                   List<String> strIds =null;

           // Every language is visited. If several match, the ids of the last match with non-null
           // ids are kept; if none match, strIds stays null.
           for (GenreLanguageList language : ((MovieGenre) item).languages) {

               boolean languageMatches = language.languageName.equalsIgnoreCase(AppPreferences.getDefaultLanguage().toLowerCase());
               // A new ArrayList copies the ids, so the lookup does not share the genre's own
               // list.
               strIds = (language.getContentIds() != null & languageMatches) ? new ArrayList<>(language.contentIds) :  strIds;

           }
           loadSuggestedMovie(((MovieGenre)item).genreLabel,request,strIds);

            titleView.setText(((MovieGenre)item).genreLabel);
            // movieLayout is looked up again and playLayout for the first time; the play listener
            // below needs playLayout to be found first.
            movieLayout = (RelativeLayout) itemView.findViewById(R.id.genreItemMovieLayout);
            playLayout = (LinearLayout) itemView.findViewById(R.id.genrePlayLayout);

            // The play area and the poster area both report this genre only while itemType is
            // "movie".
            playLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemType.equals("movie")) {
                        listener.onMovieSelected((MovieGenre) item);
                    }
                }
            });
            movieLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        if (itemType.equals("movie")) {
                            listener.onMovieSelected(((MovieGenre) item));
                        }
                }
            });
            // The whole row goes through DefaultRowClickListener, which routes back to
            // onMovieClick on this holder.
            itemView.setOnClickListener(DefaultRowClickListener.create(this, listener, item));
        }

        /**
         * Follows the same steps as bindMovie, but uses only the first sub-genre with non-null
         * scene ids in the first matching language.
         */
        public void bindScene(T item, SceneClickListener listener) {
            //Genre List Suggested Content Fetching
            String gListKey = Constants.USER_ID +"-gallebex-"+
                    AppPreferences.getDefaultLanguage()+
                    "-"+ ((ScenesGenre)item).genreLabel +"-scene";

            Log.d(TAG,"Fetching this key for genreList: "+gListKey);

            RecommendationRequest mRequest = StoredItemStore.getStoredItem(gListKey); //Recommendation String ids::..

            // The labelled break leaves both loops after one fetch, so at most one scene request
            // starts per bind. If no language matches or no sub-genre has ids, no request starts
            // and the row keeps its earlier poster and name.
            languages:
            for (SceneLanguageList language : ((ScenesGenre) item).languages) {
                 if(language.languageName.equalsIgnoreCase(AppPreferences.getDefaultLanguage())) {
                     for (SceneSubGenres subgenre : language.subgenre) {
                         if (subgenre.sceneIDs != null) {
                             loadSuggestedScene(mRequest, subgenre.sceneIDs);
                             break languages;
                         }
                     }
                 }
            }
            // All three click targets report the same scene genre, and only while itemType is
            // "scene".
            titleView.setText(((ScenesGenre)item).genreLabel);
            movieLayout = (RelativeLayout) itemView.findViewById(R.id.genreItemMovieLayout);
            movieLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemType.equals("scene")) {
                        listener.onSceneSelected(((ScenesGenre)item));

                    }
                }
            });
            playLayout = (LinearLayout) itemView.findViewById(R.id.genrePlayLayout);
            playLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemType.equals("scene")) {
                        listener.onSceneSelected(((ScenesGenre)item));
                    }

                }
            });
            // The row gets a plain listener here rather than DefaultRowClickListener, which
            // handles movies only.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemType.equals("scene")) {
                        listener.onSceneSelected(((ScenesGenre)item));

                    }
                }
            });
        }
        /**
         * The song version of bindScene: the key suffix is -song, ids come from the first
         * sub-genre with non-null song ids in the first matching language, and the same three
         * click targets are wired.
         */
        public void bindSong(T item, SongClickListener listener) {

           //Genre List Suggested Content Fetching
            String gListKey = Constants.USER_ID+"-gallebex-"+
                    AppPreferences.getDefaultLanguage()+
                    "-"+ ((SongsGenre)item).genreLabel +"-song";

            Log.d(TAG,"Fetching this key for genreList: "+gListKey);

            //Recommendation String ids::..
            RecommendationRequest mRequest = StoredItemStore.getStoredItem(gListKey);

            // At most one song fetch starts. With no usable ids the row's suggested content is
            // left as it was.
            languages:
            for ( SongLanguageList language: ((SongsGenre) item).languages) {
                if (language.languageName.equalsIgnoreCase(AppPreferences.getDefaultLanguage())) {

                    for(SongSubGenres subgenre : language.subgenre) {
                        if(subgenre.getSongIds() != null) {

                            loadSuggestedSong(mRequest,subgenre.getSongIds());

                            break languages;
                        }
                    }
                }


            }




            // The poster area, play area and whole row all report this song genre while itemType
            // is "song".
            titleView.setText(((SongsGenre) item).genreLabel);
            movieLayout = (RelativeLayout) itemView.findViewById(R.id.genreItemMovieLayout);

            movieLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemType.equals("song")) {
                        listener.onSongSelected(((SongsGenre)item));

                    }
                }
            });


            playLayout = (LinearLayout) itemView.findViewById(R.id.genrePlayLayout);

            playLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemType.equals("song")) {
                        listener.onSongSelected(((SongsGenre)item));
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemType.equals("song")) {
                        listener.onSongSelected(((SongsGenre)item));

                    }

                }
            });
        }


    }

    /**
     * A custom row shows just the genre title and makes the whole row clickable; no suggestion is
     * fetched.
     */
    public class CustomGenreViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public CustomGenreViewHolder(View v) {
            super(v);

            titleView = (TextView) v.findViewById(R.id.customGenreTitle);
        }

        /**
         * Reads the label as a MovieGenre for movie lists and as a ScenesGenre otherwise. The
         * click reaches the listener only for movie lists.
         */
        public void bindMovie(T item, MovieClickListener listener) {

            if (itemType.equals("movie")) {
                titleView.setText(((MovieGenre)item).genreLabel);
            } else {
                titleView.setText(((ScenesGenre)item).genreLabel);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemType.equals("movie")) {
                        listener.onMovieSelected(((MovieGenre)item));

                    }
                }
            });
        }
        /**
         * Chooses the title the same way as bindMovie; the click reaches the scene listener only
         * for scene lists.
         */
        public void bindScene(T item, SceneClickListener listener) {

            if (itemType.equals("movie")) {
                titleView.setText(((MovieGenre)item).genreLabel);
            } else {
                titleView.setText(((ScenesGenre)item).genreLabel);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemType.equals("scene")) {
                        listener.onSceneSelected(((ScenesGenre)item));

                    }

                }
            });
        }
        /**
         * Calls the song listener on click without checking itemType.
         */
        public void bindSong(T item, SongClickListener listener) {

            titleView.setText(((SongsGenre)item).genreLabel);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSongSelected(((SongsGenre)item));
                }
            });
        }
    }
}
