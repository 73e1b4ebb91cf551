/*
 * Pages through promoted movies, one page for each id in the promoted content. Each page is
 * inflated at once but joins the container only after its movie arrives from the Firebase manager.
 * At that point the image is set to open the details screen, the watch-now area to start playback,
 * and the poster and title are filled in. The two click classes call back into playMovie and
 * openMovieDetails.
 */
package com.gallebex.android.adapter;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallebex.android.BaseActivity;
import com.gallebex.android.R;
import com.gallebex.android.activity.MovieDetailsActivity;
import com.gallebex.android.model.firebase.Movie;
import com.gallebex.android.model.firebase.PromotedContent;
import com.gallebex.android.network.FirebaseManager;
import com.gallebex.android.utils.Constants;
import com.gallebex.android.utils.Glider;
import com.gallebex.android.utils.ImageUtils;
import com.gallebex.android.utils.Log;
import com.gallebex.android.utils.PlaybackUtils;

import java.io.Serializable;

public class PromotedPagerAdapter extends PagerAdapter {

    PromotedContent promoted;
    private BaseActivity activity;
    private FirebaseManager movieService;


    public PromotedPagerAdapter(BaseActivity activity, PromotedContent promoted, FirebaseManager movieService) {
        this.activity = activity;
        this.promoted = promoted;
        this.movieService = movieService;
        Log.d("Marlo", "HomeFragmentAdapter");
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the inflated page returned by instantiateItem, removed as a ViewGroup.
        container.removeView((ViewGroup) object);
    }

    @Override
    public int getCount() {
        return promoted.movieIds.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Identity works because instantiateItem returns the page view itself as its key object.
        return view == o;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        final View pageView = LayoutInflater.from(activity).inflate(R.layout.image_layout_home_viewpager, container, false);
        // No scheduler is set here, so the callback runs on whatever thread the returned
        // observable emits on. If the lookup fails the error is ignored and the page is never
        // added.
        movieService.getMovieById(promoted.movieIds.get(position))
                .subscribe(new rx.Subscriber() {
                    public void onMovieLoaded(final Movie movie) {
                        ImageView imageView = (ImageView) pageView.findViewById(R.id.image_home_viewpager);
                        imageView.setOnClickListener(PromotedMovieClickListener.create(PromotedPagerAdapter.this, movie));
                        View watchNowLayout;
                        watchNowLayout = pageView.findViewById(R.id.watchNowLayout);
                        watchNowLayout.setOnClickListener(WatchNowClickListener.create(PromotedPagerAdapter.this, movie));
                        if(movie.landscapePoster != null && movie.landscapePoster.size() > 0) {
                            Glider.load(activity, ImageUtils.getXHDLandscapeImage(movie.landscapePoster), imageView);
                        }
                        TextView movieNameTView = (TextView)pageView.findViewById(R.id.movieNameTView);
                        movieNameTView.setText(movie.title);
                        // The page joins the container only once its movie has loaded, so nothing
                        // shows at this position until then.
                        container.addView(pageView);
                    }

                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable error) {}

                    @Override
                    public void onNext(Object o) {
                        onMovieLoaded((Movie) o);
                    }
                });

        // Returned at once, before the movie arrives, as the key object the pager tracks.
        return pageView;
    }

    void playMovie(Movie movie, View view) {
        // Playback is started with the home promo source tag.
        PlaybackUtils.playMovie(activity, movie, "HOME_PROMO_CONTENT");
    }

    void openMovieDetails(Movie movie, View view) {
        Intent intent = new Intent(activity, MovieDetailsActivity.class);
        // The whole movie is passed as a Serializable extra under Constants.MOVIE, so Movie must
        // implement Serializable or the cast fails.
        intent.putExtra(Constants.MOVIE, (Serializable) movie);
        activity.startActivity(intent);
    }

}
