/*
 * Shows a leaderboard of stars, one row per star. Each row shows the name, a favourite toggle
 * icon, a cracker count and a count of portrait posters that match the device's screen density.
 * Binding a row also starts an asynchronous Firebase fetch of that star's cracker count. Taps on
 * the favourite button and the cracker area go to a StarActionListener. A tap on the picture area
 * opens InfinitePagerActivity with the matched posters and the three flags given at construction,
 * then appends "/StarFullPoster" to the stored user journey.
 */
package com.gallebex.android.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallebex.android.R;
import com.gallebex.android.activity.InfinitePagerActivity;
import com.gallebex.android.activity.LeaderboardActivity;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.model.firebase.CrackerCount;
import com.gallebex.android.model.firebase.Star;
import com.gallebex.android.network.FirebaseManager;
import com.gallebex.android.utils.Glider;
import com.gallebex.android.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class LeaderboardAdapter extends RecyclerView.Adapter {

    /**
     * Receives favourite and cracker taps for every row.
     */
    private final StarActionListener listener;
    private List<Star> stars;
    private LeaderboardActivity activity;
    private final String logTag = "LeaderBoardAdapter";
    /**
     * The star ids marked as favourite. Each row checks this list on bind to pick its icon. It is
     * public, so callers can swap it, and the change appears on the next bind.
     */
    public List<String> favoriteStarIds;
    private boolean movieFlag;
    private boolean starFlag;
    private boolean leaderBoardFlag;
    private int selectedIndex = 0;

    public LeaderboardAdapter(LeaderboardActivity activity, List<Star> stars, StarActionListener listener, List<String> favoriteStarIds, boolean movieFlag, boolean starFlag, boolean leaderBoardFlag) {
        this.activity = activity;
        this.stars = stars;
        this.listener = listener;
        this.favoriteStarIds = favoriteStarIds;
        this.movieFlag = movieFlag;
        this.starFlag = starFlag;
        this.leaderBoardFlag = leaderBoardFlag;
    }

    /**
     * Row actions handed back to the screen: a favourite tap passes the Star, a cracker tap passes
     * the adapter position captured at bind time.
     */
    public interface StarActionListener {
        void onFavoriteClick(Star item);

        void onCrackerClick(int position);
    }

    public class LeaderboardViewHolder extends RecyclerView.ViewHolder {

        public TextView starName;
        public TextView crackerCount;
        public TextView pictureCount;
        public LinearLayout crackerCountLayout;
        public LinearLayout favButton;
        public ImageView favButtonImage;
        public ImageView starImage;
        public LinearLayout pictureNumberLayout;
        /**
         * The star id of the latest cracker-count request for this holder. An older response
         * compares its own id against this one and is dropped when they differ.
         */
        private String crackerStarId;

        public LeaderboardViewHolder(View view) {
            super(view);

            this.starName = (TextView) view.findViewById(R.id.star_name);
            this.crackerCountLayout = (LinearLayout) view.findViewById(R.id.cracker_count);
            this.crackerCount = (TextView) view.findViewById(R.id.crackers);
            this.pictureCount = (TextView) view.findViewById(R.id.pic_count);
            this.starImage = (ImageView) itemView.findViewById(R.id.starImage);
            pictureNumberLayout = (LinearLayout) view.findViewById(R.id.picture_number_layout);


        }

        /**
         * The favourite views are looked up on every bind, not in the constructor. A null or empty
         * favourite list shows the unselected icon for every row.
         */
        public void bindFavorite(final Star star, final StarActionListener listener) {
            this.starName.setText(star.getStarName());
            favButton = (LinearLayout) itemView.findViewById(R.id.favButton);
            favButtonImage = (ImageView) itemView.findViewById(R.id.favButtonImage);
            if ((favoriteStarIds != null) && (favoriteStarIds.size() > 0))
                Log.e(logTag, "List of stars :" + favoriteStarIds.size());

            if ((favoriteStarIds != null) && (favoriteStarIds.size() > 0)) {
                // Matching is by star id through List.contains, so it uses String.equals.
                if (favoriteStarIds.contains(star.getStarId())) {
                    favButtonImage.setImageResource(R.drawable.fav_selected);
                } else {
                    favButtonImage.setImageResource(R.drawable.fav);
                }
            } else {
                favButtonImage.setImageResource(R.drawable.fav);
            }
            favButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onFavoriteClick(star);
                }
            });
        }

        /**
         * A new FirebaseManager is made for each call. onError and onCompleted do nothing, so a
         * failed fetch leaves whatever count the row already shows.
         */
        public void loadCrackerCount(final String starId) {
            crackerStarId = starId;
            FirebaseManager api = new FirebaseManager();
            api.fetchCrackerCountByMovie(null, "stars", starId).subscribe(new rx.Subscriber() {

                public void showCrackerCount(CrackerCount crackerCount) {
                    // This is a null-safe equality test. When the holder has been rebound to
                    // another star in the meantime, the stale count is dropped so it does not
                    // overwrite the new row.
                    if (starId == null ? crackerStarId != null : !starId.equals(crackerStarId)) {
                        return;
                    }
                    // A null result is shown as 0.
                    if (crackerCount != null) {
                        LeaderboardViewHolder.this.crackerCount.setText(String.valueOf(crackerCount.count));
                    } else {
                        LeaderboardViewHolder.this.crackerCount.setText(String.valueOf(0));
                    }
                }

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Object o) {
                    showCrackerCount((CrackerCount) o);
                }
            });
        }
    }

    /**
     * The adapter's activity is not used here; the layout is inflated from the parent's own
     * context.
     */
    public LeaderboardViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.leaderboard_row, parent, false);
        Log.e(logTag, "favStarList  : " + favoriteStarIds);
        return new LeaderboardViewHolder(itemView);
    }

    /**
     * The click listeners capture this star and this position, so the listeners in a recycled
     * holder are replaced on every bind.
     */
    public void bindStar(LeaderboardViewHolder viewHolder, final int position) {

        final Star star = stars.get(position);
        Log.e(logTag, "Star in leaderboard : " + star.name + "  " + star.celebrationCrackerCount);

        viewHolder.starName.setText(star.getStarName());
        viewHolder.bindFavorite(star,listener);
        // The fetch runs asynchronously, so the synchronous setText below shows first and the
        // fetched count replaces it later. A result for a star the row no longer shows is dropped.
        viewHolder.loadCrackerCount(star.getStarId());
        // The count stored on the Star object is shown at once. A fetched count for the same star
        // replaces it when it arrives.
        viewHolder.crackerCount.setText(String.valueOf(star.celebrationCrackerCount));

        // keep only the portrait posters that match the screen density
        final List<String> posters = new ArrayList<>();
        // With no stored density, no URL is kept, so the row shows no image and a picture count of
        // 0.
        String imageDimension = AppPreferences.getScreenDpi();
        if ((star.portraitPoster != null) && (star.portraitPoster.size() > 0)) {
            for (String url : star.portraitPoster) {
                if(imageDimension != null) {
                    // "xxhdpi" contains "xhdpi", so for xhdpi the xxhdpi URLs are excluded. For
                    // example, "a_xhdpi.jpg" is kept and "a_xxhdpi.jpg" is skipped. Other
                    // densities use a plain substring match.
                    if (imageDimension.equalsIgnoreCase("xhdpi")) {
                        if (url.contains(imageDimension) && !url.contains("xxhdpi")) {
                            posters.add(url);
                        }
                    } else {
                        if (imageDimension != null && url.contains(imageDimension)) {
                            posters.add(url);
                        }
                    }
                }
            }
        }

        // The picture count shown is the number of density-matched URLs, not the size of the full
        // portrait list.
        final int movieSize = posters.size();
        // Without a match the image view is cleared, so it keeps nothing a recycled row loaded earlier.
        if (posters.size() > 0) {
            Glider.load(activity, posters.get(0), viewHolder.starImage);
        } else {
            viewHolder.starImage.setImageDrawable(null);
        }
        viewHolder.pictureCount.setText(String.valueOf(movieSize));
        viewHolder.pictureNumberLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, InfinitePagerActivity.class);
                intent.putExtra("parent", "StarImages");
                intent.putExtra("size", posters.size());
                // The cast works because posters is built as an ArrayList just above.
                intent.putStringArrayListExtra("listofImages", (ArrayList<String>) posters);
                intent.putExtra("pos", position);
                intent.putExtra("Starname", star.name);
                intent.putExtra("Starid", star.id);
                intent.putExtra("movie", movieFlag);
                intent.putExtra("star", starFlag);
                intent.putExtra("leaderBoard", leaderBoardFlag);
                activity.startActivity(intent);
                // The journey is a slash-separated trail in preferences. It is extended only after
                // the activity launch has been requested.
                String currentJourney = AppPreferences.getUserJourney();
                currentJourney = currentJourney + "/" + "StarFullPoster";
                AppPreferences.setUserJourney(currentJourney);
            }
        });

        // The position is the one captured at bind time. It is not re-read from the holder when
        // the click happens.
        viewHolder.crackerCountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCrackerClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return stars.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LeaderboardViewHolder vh = (LeaderboardViewHolder) holder;
        bindStar(vh, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LeaderboardViewHolder vh = inflateViewHolder(parent, viewType);
        return vh;
    }
}
