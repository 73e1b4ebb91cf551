/*
 * Shows one poster full screen with a position counter and lets the user set it, watermarked, as
 * the device wallpaper. newInstance packs the poster URL, position, size, name, id and source
 * flags into the arguments. onCreateView reads them, wires the buttons and loads the poster bitmap
 * into posterView with Glide. Setting the wallpaper snapshots posterView, stamps the watermark
 * onto it and hands the result to WallpaperManager. On success it logs analytics and the user
 * journey for each source flag that is set.
 */
package com.gallebex.android.fragments;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gallebex.android.BaseFragment;
import com.gallebex.android.R;
import com.gallebex.android.callbacks.ProgressListener;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.utils.Log;

import java.io.IOException;

public class StarFullPosterFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Static, so each newInstance call replaces the one listener shared by all instances.
     */
    private static ProgressListener posterListener;
    /**
     * Source flags; each one that is true adds its own analytics event and journey entry when a
     * wallpaper is set.
     */
    private boolean isMovie, isStar, isLeaderBoard;
    private String id, name;
    private ImageView posterView;
    private String posterUrl;

    public StarFullPosterFragment() {
    }


    public static Fragment newInstance(String posterUrlList, int position, int size, ProgressListener mProgressListener, final String name, final String id, final boolean isMovie, final boolean isStar, final boolean isLeaderBoard) {

        Bundle args = new Bundle();
        args.putString("posterUrl", posterUrlList);
        args.putInt("position", position);
        args.putInt("size", size);
        args.putString("name", name);
        args.putString("id", id);
        args.putBoolean("movie", isMovie);
        args.putBoolean("star", isStar);
        args.putBoolean("leaderBoard", isLeaderBoard);
        StarFullPosterFragment fragment = new StarFullPosterFragment();
        fragment.setArguments(args);

        posterListener = mProgressListener;
        return fragment;
    }

    /**
     * Draws view into a new width by height bitmap, then draws the watermark near its bottom-right
     * corner and recycles the watermark bitmap. width and height must be positive, since
     * createBitmap rejects zero sizes.
     */
    private static Bitmap addWatermark(View view, int width, int height, Bitmap watermark) {
        Bitmap returnBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnBitmap);

        int heightWatermark = watermark.getHeight();
        int widthWatermark = watermark.getWidth();
        Log.e("STARFULLPOSTERFRAGMENT", "wateramrk height :" + heightWatermark + " watermark width :" + widthWatermark);
        // For a 1080 by 1920 view and a 200 by 100 watermark: heightDiff = 1920 - 100 - 20 = 1800
        // and widthDiff = 1080 - 200 - 20 = 860.
        int heightDiff = height - heightWatermark - 20;
        int widthDiff = width - widthWatermark - 20;
        Log.e("STARFULLPOSTERFRAGMENT", " heightDifference :" + heightDiff + " widthdifference :" + widthDiff);

        // The view is drawn first so the watermark lands on top of it.
        view.draw(canvas);

        // Watermark goes to the bottom-right corner with a 20px margin
        canvas.drawBitmap(watermark, widthDiff, heightDiff, null);
        if (watermark != null) {
            watermark.recycle();
        }
        return returnBitmap;
    }

    private void setAsWallpaper() {
        WallpaperManager myWallpaperManager
                = WallpaperManager.getInstance(getActivity());

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.watermark);
        // Uses posterView's current laid-out size, so the wallpaper matches the poster at its
        // displayed size.
        bitmap = addWatermark(posterView, posterView.getWidth(), posterView.getHeight(), bitmap);

        try {
            myWallpaperManager.setBitmap(bitmap);
            showToast("Wallpaper Set Successfully");
            // The flags are checked one by one, so more than one tracking call can run for a
            // single wallpaper.
            if (isMovie) {
                analytics.trackSetWallpaper("", "", "setAsWallpaper", posterUrl, name, id, "MovieDetail");
                AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/SET_AS_WALLPAPER(" + name + ")");
            }
            if (isStar) {
                analytics.trackSetWallpaper(id, name, "setAsWallpaper", posterUrl, "", "", "StarDetail");
                AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/SET_AS_WALLPAPER(" + name + ")");
            }
            if (isLeaderBoard) {
                analytics.trackSetWallpaper(id, name, "setAsWallpaper", posterUrl, "", "", "LeaderBoard");
                AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/SET_AS_WALLPAPER(" + name + ")");
            }
        } catch (IOException e) {
            // A failed setBitmap is only logged; no toast, tracking or journey entry follows.
            e.printStackTrace();
        }
    }

    private void downloadPoster() {
    }


    private void goBack() {
        // The journey entry is appended before the activity is finished.
        AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/BackFromStarFullPoster");
        finishActivity();
    }

    /**
     * Package-private entry point called by StarPosterBackClickListener.
     */
    void onBackClick(View view) {
        goBack();
    }

    @Override
    public void onClick(View view) {
        // Clicks from any other view match no case and are ignored.
        switch (view.getId()) {
            case R.id.wallpaper:
                setAsWallpaper();
                break;

            case R.id.download:
                downloadPoster();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_star_full_poster, container, false);
        TextView setWallpaper = view.findViewById(R.id.wallpaper);
        TextView downloadPhoto = view.findViewById(R.id.download);
        LinearLayout backBtn = view.findViewById(R.id.backbtn);

        name = getArguments().getString("name");
        id = getArguments().getString("id");
        isMovie = getArguments().getBoolean("movie");
        isStar = getArguments().getBoolean("star");
        isLeaderBoard = getArguments().getBoolean("leaderBoard");

        TextView posterTitle = view.findViewById(R.id.movie_titlebar_name);
        posterTitle.setText(name);
        TextView photosNumber = view.findViewById(R.id.numbers_of_photos);
        posterView = view.findViewById(R.id.star_poster);
        posterUrl = getArguments().getString("posterUrl");
        // position is zero-based. The int addition runs before the string concatenation, so
        // position 0 with size 5 shows "1/5".
        photosNumber.setText(getArguments().getInt("position") + 1 + "/" + getArguments().getInt("size"));

        Log.e("STARFULLPOSTERFRAGMENT", "Poster Url : " + posterUrl);
        setWallpaper.setOnClickListener(this);
        downloadPhoto.setOnClickListener(this);
        backBtn.setOnClickListener(StarPosterBackClickListener.create(this));

        try {
            // asBitmap makes Glide deliver a Bitmap, which onResourceReady casts and passes to
            // onPosterLoaded for display.
            Glide.with(this)
                    .load(posterUrl)
                    .asBitmap()
                    .into(new com.bumptech.glide.request.target.SimpleTarget() {
                        public void onPosterLoaded(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation transition) {

                            posterView.setImageBitmap(resource);
                        }

                        @Override
                        public void onResourceReady(Object resource, com.bumptech.glide.request.animation.GlideAnimation transition) {
                            onPosterLoaded((Bitmap) resource, transition);
                        }
                    });
        } catch (Exception ex) {
            // Only exceptions thrown while the request is set up reach here, and the view is still
            // returned.
            Log.e("STARFULLPOSTERFRAGMENT", "Error while fetching Image");

        }

        return view;
    }
}
