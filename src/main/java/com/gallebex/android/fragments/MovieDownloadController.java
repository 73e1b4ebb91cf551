/*
 * Drives the download button on a movie details screen. A click first looks up the user's stored
 * download record for this movie, then acts on the tag of the clicked view: it hands the download
 * request to the activity, pauses or resumes through DownloadService, or cancels.
 * startDownloadFlow checks the trial allowance, playback access, free disk space and the
 * Wi-Fi-only setting before it shows the quality dialog. The chosen quality either starts a
 * download, when the shared MovieDownloader.currentState is AVAILABLE, or queues it.
 * updateButtonsForState shows the icons for a state and rewrites the layout tag that the next
 * click reads, so bindViews must run before clicks or state updates reach this object.
 */
package com.gallebex.android.fragments;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallebex.android.R;
import com.gallebex.android.activity.MovieDetailsActivity;
import com.gallebex.android.activity.OperatorSelectionActivity;
import com.gallebex.android.activity.PlaybackLauncher;
import com.gallebex.android.activity.SubscriptionWebViewActivity;
import com.gallebex.android.analytics.AnalyticsTracker;
import com.gallebex.android.callbacks.Marker;
import com.gallebex.android.downloader.DownloadService;
import com.gallebex.android.downloader.MovieDownloader;
import com.gallebex.android.model.DownloadState;
import com.gallebex.android.model.LocalMovie;
import com.gallebex.android.model.firebase.Movie;
import com.gallebex.android.network.FirebaseManager;
import com.gallebex.android.notification.TopicSubscriber;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.prefs.LocalMovieQueue;
import com.gallebex.android.prefs.ScheduledMovies;
import com.gallebex.android.utils.AppConstants;
import com.gallebex.android.utils.Constants;
import com.gallebex.android.utils.DiskUtils;
import com.gallebex.android.utils.DownloadUtils;
import com.gallebex.android.utils.Log;
import com.gallebex.android.utils.NetworkConnectionUtil;

public class MovieDownloadController {

  /**
   * Kept in a field so onRechargeClicked can dismiss the dialog after the user taps its image.
   */
  private AlertDialog fullImageDialog;

  Movie movie;
  Context context;
  PlaybackLauncher accessChecker;
  MovieDetailsActivity activity;
  RelativeLayout downloadButtonLayout;

  private FirebaseManager downloadRepository = new FirebaseManager();
  private DownloadUtils downloadUtils = new DownloadUtils();
  private TopicSubscriber notificationHelper;
  private Marker emptyCallback = new Marker() {};
  /**
   * Created anew by each successful pass of checkSubscription; the listener below dismisses
   * whichever instance is current.
   */
  VideoQualityDialogFragment qualityDialog;
  private AnalyticsTracker analyticsTracker;

  /**
   * The dialog is dismissed before the download starts or is queued, and the choice is tracked
   * only after startOrQueue returns.
   */
  QualityCallback qualityListener = new QualityCallback() {
    @Override
    public void onQualitySelected(int id) {
      qualityDialog.dismiss();
      Log.d("download", "TelviNexDownloader state Before download or queue: " + MovieDownloader.currentState);
      startOrQueue(id);
      analyticsTracker.trackQualitySelected(id);
    }

    @Override
    public void onCancelled() {
      qualityDialog.dismiss();
      analyticsTracker.trackDownloadQualityCancel();
    }
  };

  /**
   * Views are not looked up here; bindViews must be called before any click or updateStatusOnUi,
   * or downloadButtonLayout is still null.
   */
  public MovieDownloadController(Movie movie, Context context, MovieDetailsActivity activity) {
    this.movie = movie;
    this.context = context;
    this.notificationHelper = new TopicSubscriber(context);
    this.accessChecker = new PlaybackLauncher(activity);
    this.activity = activity;
    this.analyticsTracker = new AnalyticsTracker(context);
  }

  /**
   * Both views share one listener, and onDownloadButtonClicked tells them apart only by their
   * tags.
   */
  public void bindViews() {
    View.OnClickListener onClickListener = view -> {
      onDownloadButtonClicked(view);
    };
    activity.findViewById(R.id.cancelDownload).setOnClickListener(onClickListener);
    // The cancel view's tag is its own id, so it always reaches the cancelDownload case; the
    // layout's tag is rewritten by updateButtonsForState instead.
    activity.findViewById(R.id.cancelDownload).setTag(R.id.cancelDownload);


    downloadButtonLayout = (RelativeLayout) activity.findViewById(R.id.downloadButtonLayout);
    downloadButtonLayout.setOnClickListener(onClickListener);
  }

  public void startDownloadFlow() {
    checkSubscription();
  }

  /**
   * The action runs inside the lookup's callback, so nothing happens until the stored record
   * arrives. A lookup error reaches the empty onError, and the click then has no effect.
   */
  void onDownloadButtonClicked(final View view) {

    AppConstants.refreshDownloadPage = true;

    downloadRepository.fetchLocalMovie(Constants.USER_ID, movie.getId()).subscribe(new rx.Subscriber() {
        public void handleMovie(final LocalMovie localMovie) {
            // If a record exists, the movie takes its saved folder and is marked for SD card
            // before the URL is fetched, so a resume writes to the same place.
            if (localMovie != null) {
              movie.setDownloadToSdCard(true);
              movie.setDownloadFolder(localMovie.getMovieDirectoryPath());
              downloadUtils.fetchMovieUrl(movie);
            }

            // A tag of 0, set for the completed and queued states, matches no case, because
            // resource ids are never 0. Such a click only updates the movie fields above.
            switch ((Integer) view.getTag()) {
                // Only sets the landing timer and hands off to the activity when connected; the
                // activity decides what follows.
                case R.id.downloadMovie:
                    AppPreferences.setLandingTimer(true);
                    if(NetworkConnectionUtil.isConnected(context)){
                        activity.onDownloadClicked();
                    } else {
                        Toast.makeText(activity,"No Internet Connection",Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Pause and resume share one case, and the global downloader state picks the
                // action rather than the tag. If DOWNLOADING and this movie is the active one, it
                // pauses; if another movie is active, only a toast appears. If AVAILABLE, it
                // resumes. Any other state does nothing.
                case R.id.downloadPause:
                case R.id.downloadResume:
                  if (MovieDownloader.currentState == MovieDownloader.DownloaderState.DOWNLOADING.ordinal()) {
                    if (MovieDownloader.getCurrentMovieId().equals(movie.getId())) {
                      DownloadService.sendPause(context, movie, false);
                    } else {
                      Toast.makeText(activity, "Please Pause Downloading movie", Toast.LENGTH_SHORT).show();
                    }
                  } else if (MovieDownloader.currentState == MovieDownloader.DownloaderState.AVAILABLE.ordinal()) {
                    Log.d("download", "Movie object here : "+movie.title);
                    if(NetworkConnectionUtil.isConnected(context)){
                      // Resume reuses the stored quality and percent; with no stored record there
                      // is nothing to resume from, and the click is ignored.
                      if (localMovie != null) {
                        DownloadService.sendResume(context, movie, localMovie.getVideoQuality(), localMovie.getDownloadPercent());
                      }
                    } else{
                      Toast.makeText(activity, "Please Connect to Internet", Toast.LENGTH_SHORT).show();
                    }
                  }
                  break;
                case R.id.cancelDownload:
                  Toast.makeText(activity, "Download Cancel.", Toast.LENGTH_SHORT).show();
                  // When this movie is the one downloading, the shared state is reset before the
                  // service is told to cancel. A second click may therefore see AVAILABLE while the
                  // cancel is still being handled.
                  if (MovieDownloader.getCurrentMovieId().equals(movie.getId())) {
                    MovieDownloader.currentState = MovieDownloader.DownloaderState.AVAILABLE.ordinal();
                    Log.d("download", "Cancelling download via service..");
                    DownloadService.sendCancel(activity.getApplicationContext(), movie);
                  } else {
                    // This movie is not the active download, so no service is running for it and
                    // the cleanup happens here. It is removed from the queue, its files and record
                    // are deleted, the listener is told, and the buttons go back to the initial
                    // layout.
                    LocalMovieQueue.removeQueuedMovie(movie.getId());
                    downloadUtils.deleteMovie(movie).subscribe();
                    downloadRepository.deleteLocalMovie(Constants.USER_ID, movie.getId()).subscribe();
                    activity.downloadListener.onDownloadCancelled(movie.getId(),movie.title);
                    updateStatusOnUi(DownloadState.INVALID.ordinal());
                  }
                  break;
            }
        }
      public void onCompleted() {}

      public void onError(Throwable th) {}

      public void onNext(Object obj) {
        handleMovie((LocalMovie) obj);
      }
    });
  }

  /**
   * Posts the update through runOnUiThread so that rx callbacks can call it; it does nothing when
   * activity is null.
   */
  public void updateStatusOnUi(final int downloadState) {
    if (activity != null) {
      activity.runOnUiThread(() -> updateButtonsForState(downloadState));
    }
  }

  /**
   * Every icon is hidden first, so each state shows only the views its case turns back on.
   * Example: state 3 shows the percent, the resume icon and cancel, sets the text to "Paused", and
   * tags the layout with downloadResume, so the next click goes to the pause/resume case.
   */
  void updateButtonsForState(int downloadState) {
    activity.findViewById(R.id.downloadPercent).setVisibility(View.INVISIBLE);
    activity.findViewById(R.id.cancelDownload).setVisibility(View.GONE);
    activity.findViewById(R.id.downloadMovie).setVisibility(View.INVISIBLE);
    activity.findViewById(R.id.downloadPause).setVisibility(View.INVISIBLE);
    activity.findViewById(R.id.downloadResume).setVisibility(View.INVISIBLE);
    activity.findViewById(R.id.downloadQueue).setVisibility(View.INVISIBLE);
    activity.findViewById(R.id.downloadComplete).setVisibility(View.INVISIBLE);
    TextView downloadStatusText = (TextView) activity.findViewById(R.id.downloadStatusText);

    switch (downloadState) {
      case 0:
        ((TextView) activity.findViewById(R.id.downloadPercent)).setText("0%");
        activity.findViewById(R.id.downloadMovie).setVisibility(View.VISIBLE);
        downloadStatusText.setText("Download");
        setDownloadButtonTag(R.id.downloadMovie);
        break;
      // State 1 shows no icon, only the text, but is still tagged for pause.
      case 1:
        downloadStatusText.setText("Downloading");
        setDownloadButtonTag(R.id.downloadPause);
        break;
      case 2:
        activity.findViewById(R.id.downloadPercent).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.downloadPause).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.cancelDownload).setVisibility(View.VISIBLE);
        downloadStatusText.setText("Downloading");
        setDownloadButtonTag(R.id.downloadPause);
        break;
      case 3:
        activity.findViewById(R.id.downloadPercent).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.downloadResume).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.cancelDownload).setVisibility(View.VISIBLE);
        downloadStatusText.setText("Paused");
        setDownloadButtonTag(R.id.downloadResume);
        break;
      case 4:
        activity.findViewById(R.id.downloadComplete).setVisibility(View.VISIBLE);
        downloadStatusText.setText("Downloaded");
        // A tag of 0 makes later layout clicks do nothing.
        setDownloadButtonTag(0);
        break;
      case 5:
        activity.findViewById(R.id.downloadQueue).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.cancelDownload).setVisibility(View.VISIBLE);
        downloadStatusText.setText("Queued");
        setDownloadButtonTag(0);
        break;
      case 6:
        activity.findViewById(R.id.downloadPercent).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.cancelDownload).setVisibility(View.VISIBLE);
        downloadStatusText.setText("Paused");
        setDownloadButtonTag(R.id.downloadResume);
        break;
      // Unknown values fall back to the same layout as state 0.
      default:
        ((TextView) activity.findViewById(R.id.downloadPercent)).setText("0%");
        activity.findViewById(R.id.downloadMovie).setVisibility(View.VISIBLE);
        downloadStatusText.setText("Download");
        setDownloadButtonTag(R.id.downloadMovie);
        break;
    }
  }

  /**
   * The value set here is what onDownloadButtonClicked switches on.
   */
  private void setDownloadButtonTag(int tag) {
    downloadButtonLayout.setTag(tag);
  }

  /**
   * With false the record is saved as QUEUED in LocalMovieQueue; with true it is saved as
   * SCHEDULED in ScheduledMovies. Both start at 0 percent with the given quality, and the button
   * changes before the save, whose result is not checked.
   */
  private void enqueueDownload(final int quality, final boolean prepareForDownload) {
    if (!prepareForDownload) {
      LocalMovie newlyDownloadingMovie =
          new LocalMovie(movie, DownloadState.QUEUED.ordinal(), 0, quality);
      updateStatusOnUi(DownloadState.QUEUED.ordinal());
      downloadRepository.saveLocalMovie(Constants.USER_ID, newlyDownloadingMovie).subscribe();
      LocalMovieQueue.queueMovie(newlyDownloadingMovie);
    } else {
      LocalMovie newlyDownloadingMovie =
          new LocalMovie(movie, DownloadState.SCHEDULED.ordinal(), 0, quality);
      updateStatusOnUi(DownloadState.SCHEDULED.ordinal());
      downloadRepository.saveLocalMovie(Constants.USER_ID, newlyDownloadingMovie).subscribe();
      ScheduledMovies.addScheduledMovie(newlyDownloadingMovie);
    }
  }

  /**
   * The shared state is flipped to DOWNLOADING before the asynchronous save, so a second request
   * can only queue. If the save fails or returns false, the service is never started and the state
   * is set back to AVAILABLE.
   */
  private void startDownload(final int quality) {
    // In any state other than AVAILABLE the call does nothing; startOrQueue checks this first.
    if (MovieDownloader.currentState == MovieDownloader.DownloaderState.AVAILABLE.ordinal()) {
      MovieDownloader.currentState = MovieDownloader.DownloaderState.DOWNLOADING.ordinal();
      updateStatusOnUi(DownloadState.DOWNLOADING.ordinal());
      // The folder is set before the record is built, so the saved LocalMovie and the service both
      // get it.
      movie = downloadUtils.setDownloadFolder(movie, context);
      downloadRepository
          .saveLocalMovie(Constants.USER_ID,
              new LocalMovie(movie, DownloadState.INITIALIZING.ordinal(), 0, quality))
          .subscribe(new rx.Subscriber() {
            public void handleResult(Boolean bool) {
              if (bool) {
                Log.d("download", "Here for download: "+movie.getId()+"  "+movie.title+" "+movie.getPlaybackUrl() + movie.getDownloadFolder());
                DownloadService.sendStart(context, movie, quality, false);
              } else {
                MovieDownloader.currentState = MovieDownloader.DownloaderState.AVAILABLE.ordinal();
                updateStatusOnUi(DownloadState.INVALID.ordinal());
              }
            }

            public void onCompleted() {}

            public void onError(Throwable th) {
              MovieDownloader.currentState = MovieDownloader.DownloaderState.AVAILABLE.ordinal();
              updateStatusOnUi(DownloadState.INVALID.ordinal());
            }

            public void onNext(Object obj) {
              handleResult((Boolean) obj);
            }
          });
    }
  }

  /**
   * Example: while another movie is DOWNLOADING, choosing a quality saves this movie as QUEUED
   * with that quality instead of starting it.
   */
  private void startOrQueue(final int quality) {
    if (MovieDownloader.currentState == MovieDownloader.DownloaderState.AVAILABLE.ordinal()) {
      startDownload(quality);
    } else {
      enqueueDownload(quality, false);
    }
  }


  /**
   * The base comes from the system property, or its default; then the path is added and the
   * subscriber alias, number and operator code are appended as stored. The result is passed to
   * SubscriptionWebViewActivity as the "url" extra.
   */
  private void openSubscriptionPage(){

    Intent intent = new Intent(context, SubscriptionWebViewActivity.class);
    String url = System.getProperty("gallebex.payment.url", "https://developer.example") + "/payments/v2/index.html"+"?hSubscriberId="+AppPreferences.getMsisdnAlias()+"&hMsisdn="+AppPreferences.getMsisdn()+"&hOperator="+AppPreferences.getOperatorCode();
    Log.e("download", "Sam >>> Subscription  url : "+url);
    intent.putExtra("url", url);
    context.startActivity(intent);
    analyticsTracker.trackSubscriptionWebView("ExpiredUser", "SubcsriptionWebView");
  }

  /**
   * Asks the repository whether trial downloads are allowed. Only a user with product id 3 on the
   * TRIAL pack, when the answer is false, gets the full-image dialog. For example, id 3 and TRIAL
   * with a true answer goes on to the checks. An error goes to the empty onError, so nothing is
   * shown.
   */
  private void checkSubscription() {
    downloadRepository.isDownloadInTrialAllowed().subscribe(new rx.Subscriber() {
      @Override
      public void onCompleted() {

      }

      @Override
      public void onError(Throwable throwable) {

      }

      @Override
      public void onNext(Object aBoolean) {
        handleResult((Boolean) aBoolean);
      }

      public void handleResult(Boolean push) {

        Log.d("download", " sub product id " + AppPreferences.getSubProdId() + "  pack :" + AppPreferences.getPresentPack());

        if ((AppPreferences.getSubProdId() == 3 && AppPreferences.getPresentPack().equalsIgnoreCase("TRIAL")) && !push) {
          showFullImageDialog();
        } else {
          // The later checks run in order: playback access, then disk space, then the Wi-Fi-only
          // setting; the quality dialog appears only if all of them pass.
          if (accessChecker.isPlaybackAllowed(movie.contentLanguage, true, movie.premium)) {
            // The dialog is built before the disk check; when space is short it is never shown and
            // only the warning appears.
            qualityDialog = new VideoQualityDialogFragment();
            qualityDialog.setListener(qualityListener);
            if (!DiskUtils.isDiskSpaceEnough(context)) {
              new android.support.v7.app.AlertDialog
                  .Builder(activity)
                  .setTitle(R.string.disk_full)
                  .setMessage(R.string.disk_full_warning)
                  .setIcon(android.R.drawable.stat_sys_warning)
                  .create()
                  .show();
            } else {
                boolean isDownloadWiFi = AppPreferences.isWifiState();
                Log.d("download","Download onlyOnWifi "+isDownloadWiFi);
                Log.d("download","Network Connection Util"+ NetworkConnectionUtil.isCellularConnected());
              // The prompt appears only when Wi-Fi-only is on and the device is on cellular; OK
              // opens the quality dialog, and cancel just closes the prompt with no download.
              if (isDownloadWiFi && NetworkConnectionUtil.isCellularConnected()) {
                Log.d("download"," inside download onlywifi");
                new android.support.v7.app.AlertDialog.Builder(activity)
                    .setTitle(R.string.want_to_conitnue)
                    .setMessage(R.string.cellular_data)
                    .setPositiveButton(android.R.string.ok, (__, ___) -> {
                      qualityDialog.show(activity.getSupportFragmentManager(), "videoquality");
                      __.dismiss();
                    })
                    .setNegativeButton(android.R.string.cancel, (__, ___) -> {
                      __.dismiss();
                    })
                    .create()
                    .show();
              } else{
                qualityDialog.show(activity.getSupportFragmentManager(), "videoquality");

              }

            }
          }
        }
      }

    });


  }

  /**
   * The quality id goes to startOrQueue and becomes the quality stored in the LocalMovie record.
   */
  interface QualityCallback {
    void onQualitySelected(int quality);

    void onCancelled();
  }

  /**
   * Reached by tapping the image in the full-image dialog. Offline, only a toast appears and the
   * dialog stays open. A country code of "91" or an empty one goes to the subscription page when
   * an operator is known, and to operator selection otherwise. Any other code gets a toast.
   */
  void onRechargeClicked(View view) {
    if (NetworkConnectionUtil.isConnected(context)){

      String conutryCode = AppPreferences.getCountryDialCode();
      if (conutryCode.isEmpty() || conutryCode.equals("91")) {
            Log.d("operator","Operator selected : "+AppPreferences.getOperatorName());
        // An empty name and "UNKNOWN_OPERATOR" both count as no operator, so the user picks one
        // first.
        if (!AppPreferences.getOperatorName().isEmpty() && !AppPreferences.getOperatorName().equals("UNKNOWN_OPERATOR"))
                openSubscriptionPage();
        else {
          Intent preloadIntent = new Intent(context, OperatorSelectionActivity.class);
          preloadIntent.putExtra("parent", "recharge");
          activity.startActivity(preloadIntent);
        }
        if (fullImageDialog != null) {
          fullImageDialog.dismiss();
        }
        // The journey step is appended only in the subscription/operator branch, not after the
        // toast branch.
        AppPreferences.setUserJourney(AppPreferences.getUserJourney()+"/RECHARGE_PAGE_FROM_DOWNLOAD");
      }  else{
        Toast.makeText(context,"Please go to Nearest SpeedPay Shop .",Toast.LENGTH_LONG).show();
        if (fullImageDialog != null) {
          fullImageDialog.dismiss();
        }
      }
    } else {
      Toast.makeText(activity, "\"Oops\",\"No Internet Connection\"", Toast.LENGTH_SHORT).show();

    }
  }

    /**
     * Uses the transparent theme and routes the image tap to onRechargeClicked; the dialog is kept
     * in fullImageDialog so that handler can dismiss it.
     */
    final void showFullImageDialog() {
      LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      View dialogView = inflater.inflate(R.layout.custom_fullimage_dialog, null);

      AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity,R.style.TransparentDialogTheme);

      ImageView imageView = (ImageView) dialogView.findViewById(R.id.fullimage);


      imageView.setOnClickListener(this::onRechargeClicked);

      dialogBuilder.setView(dialogView);

      fullImageDialog = dialogBuilder.create();
      fullImageDialog.show();
    }

    public void triggerDownloadClick() {
        // Fires whatever click listener is attached to the downloadMovie view, as a user tap
        // would.
        activity.findViewById(R.id.downloadMovie).callOnClick();
  }
}
