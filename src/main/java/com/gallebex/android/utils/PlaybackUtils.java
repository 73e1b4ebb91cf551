/*
 * Starts playback for a movie, a scene or a song, with one overload taking an activity and one
 * taking a fragment for each kind. Each method parses the content id to an int and asks the DRM
 * singleton for the top-level VOD m3u8 URL. It then passes that URL and a fixed set of flags to
 * playMovieWhenDownloaded. If parsing or the lookup throws, the error is only logged and playback
 * is still requested with a null URL. The three kinds differ only in start offset, which scene or
 * song slot is filled, and the label and premium arguments.
 */
package com.gallebex.android.utils;

import com.gallebex.android.BaseActivity;
import com.gallebex.android.BaseFragment;
import com.gallebex.android.model.firebase.Movie;
import com.gallebex.android.model.firebase.Scene;
import com.gallebex.android.model.firebase.Song;
import com.soldatec.android.drm.SoldatecDrm;

public class PlaybackUtils {

  private static String TAG = "playback";

  /**
   * Movies start at offset 0L with both the scene and song slots empty. The label argument is the
   * first entry of genreList, or "" when the list is null or empty. The movie's own premium flag
   * is passed through.
   */
  public static void playMovie(BaseActivity baseActivity, Movie movie, String scene_play_toast) {
    String movieUrl = null;
    try {
      // Integer.parseInt throws NumberFormatException for a non-numeric id such as "abc"; the
      // catch below then leaves movieUrl null.
      movieUrl = SoldatecDrm.getInst().getTopLevelVodM3u8Url(Integer.parseInt(movie.getId()));
    } catch (Exception e) {
      Log.e(TAG, "Error while fetching URL : " + e.toString());
    }
    baseActivity.playMovieWhenDownloaded(baseActivity, movieUrl, true, true, movie.getId(), true, 0L, false, null, false,
            null, scene_play_toast, movie.genreList != null && movie.genreList.size() > 0 ? movie.genreList.get(0) : "",
            movie.premium);
  }

  /**
   * Same arguments as the activity overload, except the context is the fragment's host activity
   * from getActivity().
   */
  public static void playMovie(BaseFragment baseFragment, Movie movie, String scene_play_toast) {
    String movieUrl = null;
    try {
      movieUrl = SoldatecDrm.getInst().getTopLevelVodM3u8Url(Integer.parseInt(movie.getId()));
    } catch (Exception e) {
      Log.e(TAG, "Error while fetching URL : " + e.toString());
    }
    baseFragment.playMovieWhenDownloaded(baseFragment.getActivity(), movieUrl, true, true, movie.getId(), true, 0L, false,
            null, false, null, scene_play_toast,
            movie.genreList != null && movie.genreList.size() > 0 ? movie.genreList.get(0) : "", movie.premium);
  }

  /**
   * Scenes start at getSceneStartTime(), set the scene flag and pass the Scene itself. The movie
   * name goes in the slot where movies pass a genre, and premium is always false.
   */
  public static void playScene(BaseActivity baseActivity, Scene scene, String movieName, String scenePlayString) {
    String urlString = null;
    try {
      urlString = SoldatecDrm.getInst().getTopLevelVodM3u8Url(Integer.parseInt(scene.getContentId()));
    } catch (Exception e) {
      Log.e(TAG, "Error fetching url");
    }
    baseActivity.playMovieWhenDownloaded(baseActivity, urlString, true, true, scene.getContentId(), true,
            scene.getSceneStartTime(), true, scene, false, null, scenePlayString,
            movieName, false);
  }

  public static void playScene(BaseFragment baseFragment, Scene scene, String movieName, String scenePlayString) {
    String urlString = null;
    try {
      urlString = SoldatecDrm.getInst().getTopLevelVodM3u8Url(Integer.parseInt(scene.getContentId()));
    } catch (Exception e) {
      Log.e(TAG, "Error fetching url");
    }
    baseFragment.playMovieWhenDownloaded(baseFragment.getActivity(), urlString, true, true, scene.getContentId(),
            true, scene.getSceneStartTime(), true, scene, false, null, scenePlayString,
            movieName, false);
  }

  /**
   * Songs start at getSongStartTime(), leave the scene slot as false/null, set the song flag and
   * pass the Song. Premium is always false.
   */
  public static void playSong(BaseActivity baseActivity, Song song, String movieName, String songToPlay) {
    String urlString = null;
    try {
      urlString = SoldatecDrm.getInst().getTopLevelVodM3u8Url(Integer.parseInt(song.getContentId()));
    } catch (Exception e) {
      Log.e(TAG, "Error fetching url");
    }
    baseActivity.playMovieWhenDownloaded(baseActivity, urlString, true, true, song.getContentId(), true,
            song.getSongStartTime(), false, null, true, song, songToPlay, movieName, false);
  }

  public static void playSong(BaseFragment baseFragment, Song song, String movieName, String songToPlay) {
    String urlString = null;
    try {
      urlString = SoldatecDrm.getInst().getTopLevelVodM3u8Url(Integer.parseInt(song.getContentId()));
    } catch (Exception e) {
      Log.e(TAG, "Error fetching url");
    }
    baseFragment.playMovieWhenDownloaded(baseFragment.getActivity(), urlString, true, true, song.getContentId(), true,
            song.getSongStartTime(), false, null, true, song, songToPlay, movieName, false);
  }
}
