/*
 * Runs offline movie sharing between two phones over Wi-Fi Direct: a receiver makes itself group
 * owner and waits, and a sender connects to a peer it picks and sends its downloaded movies to the
 * owner's address. All P2P requests go through wifiP2pManager on p2pChannel, which initWifiP2p
 * creates, and most entry points return at once while sharing is true or before the channel
 * exists. Framework callbacks chain into each other: group creation starts discovery, discovery
 * asks for the peer list, and a connect asks for connection info, where onConnectionInfoAvailable
 * starts the transfer task for the current shareMode. shareListener, given to both tasks, drives
 * the progress screens and ends in onShareFinished, which resets the UI, clears sharing and
 * shareMode, and removes the group. onCreateView must run before onViewCreated, since rootView and
 * context are set there.
 */
package com.gallebex.android.fragments;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.net.wifi.WpsInfo;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallebex.android.BaseFragment;
import com.gallebex.android.R;
import com.gallebex.android.activity.FetchContactList;
import com.gallebex.android.adapter.WiFiPeerListAdapter;
import com.gallebex.android.callbacks.ErrorListener;
import com.gallebex.android.callbacks.PlayerListener;
import com.gallebex.android.callbacks.WifiDeviceListener;
import com.gallebex.android.downloader.MovieDownloader;
import com.gallebex.android.model.LocalMovie;
import com.gallebex.android.model.firebase.Movie;
import com.gallebex.android.network.FirebaseManager;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.receiver.WifiDirectReceiver;
import com.gallebex.android.services.MovieReceiveTask;
import com.gallebex.android.services.ShareMovieTask;
import com.gallebex.android.utils.AppConstants;
import com.gallebex.android.utils.ConfigurationUtils;
import com.gallebex.android.utils.Constants;
import com.gallebex.android.utils.DiskUtils;
import com.gallebex.android.utils.FileUtils;
import com.gallebex.android.utils.Glider;
import com.gallebex.android.utils.Log;
import com.gallebex.android.utils.NetworkConnectionUtil;
import com.gallebex.android.utils.PermissionUtility;
import com.github.lzyzsd.circleprogress.DonutProgress;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ShareFragment extends BaseFragment implements WifiP2pManager.ChannelListener,
        WifiP2pManager.ConnectionInfoListener, WifiP2pManager.PeerListListener,
        View.OnClickListener, WifiDeviceListener {

    public static String TAG3 = "com.gallebex.android.SHARE_FRAGMENT_TAG";
    /**
     * Client used in two places here: the Send tab asks it for this user's downloaded movies, and
     * it is handed to MovieReceiveTask when this device receives.
     */
    private FirebaseManager networkClient2 = new FirebaseManager();
    /**
     * Taken anew by each full run of initWifiP2p; onPause releases it only when sharing is false,
     * and onDestroy releases it in any case.
     */
    private WifiManager.WifiLock wifiLock;
    /**
     * Channel for every WifiP2pManager call in this class; its callbacks run on the main looper
     * given in initWifiP2p, and onChannelDisconnected replaces it once after a loss.
     */
    public WifiP2pManager.Channel p2pChannel;
    public WifiP2pManager wifiP2pManager;
    /**
     * Holds the MovieReceiveTask started when this device is the receiving group owner; set to
     * null one second after a share finishes.
     */
    private MovieReceiveTask senderTask;
    /**
     * Holds the ShareMovieTask started when this device sends to the group owner; set to null
     * together with senderTask after a share finishes.
     */
    private ShareMovieTask receiverTask;
    /**
     * Registered by initWifiP2p with intentFilter and unregistered in onStop; null whenever it is
     * not registered, which both methods rely on before unregistering.
     */
    public WifiDirectReceiver wifiDirectReceiver = null;
    public boolean wifiP2pEnabled = false;
    /**
     * Filled with the four P2P broadcast actions in onViewCreated and used each time initWifiP2p
     * registers wifiDirectReceiver.
     */
    public final IntentFilter intentFilter = new IntentFilter();
    private Context context;
    private WiFiPeerListAdapter peerAdapter;
    /**
     * Peers from the latest peer list; given to the adapter at construction, refilled in place by
     * onPeersAvailable, and cleared when Send or Receive starts a mode.
     */
    private List<WifiP2pDevice> peers = new ArrayList<>();
    // 0: idle, 1: sending, 2: receiving
    public int shareMode = 0;
    private View rootView;
    /**
     * Built in onViewCreated and passed to both transfer tasks; its callbacks turn their reports
     * into progress screens and finish handling.
     */
    private ShareStateListener shareListener;
    private AppPreferences movieStorage;
    /**
     * Downloaded movies the sender will send, set from the Send lookup; startReceiving sets it to
     * null, and onConnectionInfoAvailable tests that null to recognise a receiver.
     */
    private ArrayList<LocalMovie> movies;
    /**
     * Total shown in the receiver's count line, set only through onTotalMoviesChanged; the
     * sender's line uses the total passed with each report instead.
     */
    private int totalMovies;
    /**
     * Retry counters for BUSY failures of connect, discovery and group creation, each reset to 0
     * once it runs out; emptyPeerPolls instead counts discovery taps made while the peer list was
     * empty.
     */
    private int connectRetries = 0;
    private int discoverRetries = 0;
    private int groupRetries = 0;
    private int emptyPeerPolls = 0;
    private PlayerListener transferCallback;
    /**
     * True from the first progress report, or from the moment a ShareMovieTask starts, until a
     * share ends or is cancelled; while true, the P2P entry points return without touching the
     * group or connection.
     */
    public boolean sharing = false;
    /**
     * Last progress value passed to showShareProgress; in this class it is only logged in
     * onResume.
     */
    public int shareIndex;
    /**
     * Set on the first channel loss so the channel is re-created only once; nothing in this class
     * sets it back to false.
     */
    private boolean channelRetrying;
    /**
     * Makes initWifiP2p rename the device only on its first channel setup for this fragment
     * instance.
     */
    boolean deviceNameSet = false;
    /**
     * Set when Send paused a running download, so a failed network disconnect knows to stop that
     * download.
     */
    private boolean resumeDownload = false;

    /**
     * Listener for receiver group creation, used by startReceiving, by its own retries and by
     * onConnectionInfoAvailable; a created group leads straight into discovery, whose success
     * lists peers through onPeersAvailable.
     */
    private WifiP2pManager.ActionListener createGroupListener = new WifiP2pManager.ActionListener() {
        @Override
        public void onSuccess() {
            Log.e(TAG, "Group created! Ready to receive movie!");
            discoverPeers(discoverListener);
        }

        @Override
        public void onFailure(int reason) {

            // Only BUSY is retried, up to 4 times, with a 3 second delay before each retry. That
            // is at most about 12 seconds of waiting. The retry is posted to the looper of the
            // thread that delivers this callback. Any other failure, or running out of retries,
            // shows the toast and resets the counter for the next attempt.
            if (reason == WifiP2pManager.BUSY && groupRetries < 4) {
                groupRetries++;
                new Handler().postDelayed(() -> createOrJoinGroup(createGroupListener, true), 3000);
            } else {
                Toast.makeText(context, "WiFi not working. Please switch Off and On once.", Toast.LENGTH_SHORT).show();
                groupRetries = 0;
            }
        }
    };
    /**
     * Listener for every discovery this class starts: success asks for the peer list with this
     * fragment as PeerListListener, and failure retries BUSY at most twice.
     */
    private WifiP2pManager.ActionListener discoverListener = new WifiP2pManager.ActionListener() {
        @Override
        public void onSuccess() {
            Log.w(TAG, "discoverDevices : onSuccess");
            requestPeers(ShareFragment.this);
        }

        @Override
        public void onFailure(int reason) {
            Log.w(TAG, "discoverDevices : on Failure .." + discoverRetries);
            if (reason == WifiP2pManager.BUSY && discoverRetries < 2) {
                // The new discovery is posted 3 seconds later, after the counter is raised.
                new Handler().postDelayed(() -> discoverPeers(discoverListener), 3000);
                discoverRetries++;
            } else {
                // Any other reason, or a third BUSY in a row, resets the counter without retrying;
                // the spinner has already been hidden by discoverPeersWithCallback.
                discoverRetries = 0;
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Wires the tab buttons and the peer list, builds the listener the transfer tasks are given,
     * and shows the idle layout; rootView and context must already be set by onCreateView.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView.findViewById(R.id.send).setOnClickListener(ShareFragment.this);
        rootView.findViewById(R.id.receive).setOnClickListener(ShareFragment.this);
        rootView.findViewById(R.id.discoverDevices).setOnClickListener(ShareFragment.this);
        rootView.findViewById(R.id.cancelTransfer).setOnClickListener(this);
        rootView.findViewById(R.id.refer).setOnClickListener(this);
        rootView.findViewById(R.id.share_demo).setOnClickListener(this);

        // The adapter starts with shareMode as it is now, normally 0; later modes are passed to it
        // with setDisplayMode.
        peerAdapter = new WiFiPeerListAdapter(context, peers, shareMode, this);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.peerListView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(peerAdapter);

        // The filter built here is reused each time initWifiP2p registers a new receiver.
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION);
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION);

        shareListener = new ShareStateListener() {
            @Override
            public void onTotalMoviesChanged(int total) {
                totalMovies = total;
            }

            @Override
            public void onShareStateChanged(boolean isSharing, final int shareProgress, int shareModel, final String movieName, int movieNumber, int totalNumber) {
                try {
                    Log.i(TAG, "onShareStateChange :: isSharing: " + isSharing + " | shareProgress: " + shareProgress + " shareMovie " + shareModel + "  MovieNumber " + movieNumber);
                    // The mode reported by the task replaces the fragment's own, so the checks
                    // below and later screens use it.
                    shareMode = shareModel;
                    // A progress of -1 marks a movie's header and shows the count screen; any
                    // value of 0 or more is a progress update for the movie already shown.
                    if (isSharing && shareProgress == -1) {
                        showSendReceiveProgress(movieName, shareProgress, movieNumber, totalNumber);
                    } else if (isSharing && shareProgress > -1) {
                        showShareProgress(movieName, shareProgress, movieNumber);
                    } else if (!isSharing) {
                        // A sender finishes only after its last movie: with totalNumber 3, the
                        // report with movieNumber 2 finishes (2 + 1 == 3) and earlier ones do not.
                        // A receiver finishes on any report that is not sharing.
                        if (shareMode == 1 && (movieNumber + 1) == totalNumber) {
                            onShareFinished();
                        } else if (shareMode == 2) {
                            AppConstants.refreshDownloadPage = true;
                            onShareFinished();
                        }
                    }
                } catch (Exception e) {
                    // Exceptions are logged and swallowed here, so a report that fails on the
                    // views does not reach the task that sent it.
                    Log.e(TAG, "Exception : " + e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onShareCompleted(int shareState) {
                // Only state 1 counts as completion; any other value is ignored.
                if (shareState == 1) {
                    onShareFinished();
                }
            }
        };

        // Starts on the idle layout with the send and receive buttons visible.
        resetShareUi();

    }

    /**
     * Sets rootView and context, which onViewCreated, every click handler and resetShareUi read
     * afterwards.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.share_fragment, container, false);
        context = getActivity();
        movieStorage = new AppPreferences(context);
        Log.d(TAG, " oncreateView Sharefragment");
        return rootView;
    }


    /**
     * Releases the Wi-Fi lock even when a share was running, since onPause keeps it held in that
     * case.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }
    }

    /**
     * Each tab turns its own label magenta and the others white before it acts; onResume and
     * onPause turn all labels white again.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send:
                ((TextView) rootView.findViewById(R.id.send)).setTextColor(getResources().getColor(R.color.magenta));
                ((TextView) rootView.findViewById(R.id.refer)).setTextColor(getResources().getColor(R.color.white));
                ((TextView) rootView.findViewById(R.id.receive)).setTextColor(getResources().getColor(R.color.white));
                ((TextView) rootView.findViewById(R.id.discoverDevices)).setTextColor(getResources().getColor(R.color.white));
                ((TextView) rootView.findViewById(R.id.cancelTransfer)).setTextColor(getResources().getColor(R.color.white));
                ((TextView) rootView.findViewById(R.id.share_demo)).setTextColor(getResources().getColor(R.color.white));

                networkClient2.getDownloadedMovies(Constants.USER_ID).subscribe(new Subscriber<List<LocalMovie>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<LocalMovie> object) {
                        // Sending starts only if the user has at least one downloaded movie, and
                        // those movies are what the sender sends. Errors from the lookup are
                        // ignored, and the screen is left as is.
                        if (object != null && object.size() > 0) {
                            movies = new ArrayList<>(object);
                            startSending();
                        } else
                            Toast.makeText(context, "No Downloaded Movies found.", Toast.LENGTH_SHORT).show();
                    }
                });
                // The journey entry is added at once, whatever the lookup later finds.
                AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/SEND_MOVIE");

                break;
            case R.id.receive:
                ((TextView) rootView.findViewById(R.id.send)).setTextColor(getResources().getColor(R.color.white));
                ((TextView) rootView.findViewById(R.id.receive)).setTextColor(getResources().getColor(R.color.magenta));
                ((TextView) rootView.findViewById(R.id.refer)).setTextColor(getResources().getColor(R.color.white));
                ((TextView) rootView.findViewById(R.id.discoverDevices)).setTextColor(getResources().getColor(R.color.white));
                ((TextView) rootView.findViewById(R.id.cancelTransfer)).setTextColor(getResources().getColor(R.color.white));
                ((TextView) rootView.findViewById(R.id.share_demo)).setTextColor(getResources().getColor(R.color.white));


                AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/GET_MOVIE");


                // Receiving needs storage access: startReceiving runs only after read and write
                // are granted, either at once or in onRequestPermissionsResult.
                checkStoragePermissions();

                break;

            case R.id.refer:
                ((TextView) rootView.findViewById(R.id.send)).setTextColor(getResources().getColor(R.color.white));
                ((TextView) rootView.findViewById(R.id.receive)).setTextColor(getResources().getColor(R.color.white));
                ((TextView) rootView.findViewById(R.id.cancelTransfer)).setTextColor(getResources().getColor(R.color.white));
                ((TextView) rootView.findViewById(R.id.refer)).setTextColor(getResources().getColor(R.color.magenta));
                ((TextView) rootView.findViewById(R.id.share_demo)).setTextColor(getResources().getColor(R.color.white));
                ((TextView) rootView.findViewById(R.id.discoverDevices)).setTextColor(getResources().getColor(R.color.white));

                AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/TELL_MY_FRIEND/REFERRAL_PAGE");


                // From API 23, contacts access is a runtime permission and is checked first; older
                // versions grant it at install, so the list opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    openFetchContacts();
                } else {
                    Intent intent = new Intent(getActivity().getApplicationContext(), FetchContactList.class);
                    startActivity(intent);
                }
                break;
            case R.id.share_demo:
                ((TextView) rootView.findViewById(R.id.send)).setTextColor(getResources().getColor(R.color.white));
                ((TextView) rootView.findViewById(R.id.receive)).setTextColor(getResources().getColor(R.color.white));
                ((TextView) rootView.findViewById(R.id.discoverDevices)).setTextColor(getResources().getColor(R.color.white));
                ((TextView) rootView.findViewById(R.id.refer)).setTextColor(getResources().getColor(R.color.white));
                ((TextView) rootView.findViewById(R.id.share_demo)).setTextColor(getResources().getColor(R.color.magenta));
                ((TextView) rootView.findViewById(R.id.cancelTransfer)).setTextColor(getResources().getColor(R.color.white));

                // Opens the demo video with ACTION_VIEW and leaves the choice of viewer to the
                // system.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://youtu.be/aCaZP6mEOzQ"));
                startActivity(i);

                AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/SHARE_DEMO");


                break;
            case R.id.discoverDevices:
                ((TextView) rootView.findViewById(R.id.send)).setTextColor(getResources().getColor(R.color.white));
                ((TextView) rootView.findViewById(R.id.receive)).setTextColor(getResources().getColor(R.color.white));
                ((TextView) rootView.findViewById(R.id.cancelTransfer)).setTextColor(getResources().getColor(R.color.white));
                ((TextView) rootView.findViewById(R.id.share_demo)).setTextColor(getResources().getColor(R.color.white));
                ((TextView) rootView.findViewById(R.id.discoverDevices)).setTextColor(getResources().getColor(R.color.magenta));

                startPeerDiscovery();
                break;
            case R.id.cancelTransfer:
                ((TextView) rootView.findViewById(R.id.send)).setTextColor(getResources().getColor(R.color.white));
                ((TextView) rootView.findViewById(R.id.receive)).setTextColor(getResources().getColor(R.color.white));
                ((TextView) rootView.findViewById(R.id.discoverDevices)).setTextColor(getResources().getColor(R.color.white));
                ((TextView) rootView.findViewById(R.id.refer)).setTextColor(getResources().getColor(R.color.white));
                ((TextView) rootView.findViewById(R.id.share_demo)).setTextColor(getResources().getColor(R.color.white));
                ((TextView) rootView.findViewById(R.id.cancelTransfer)).setTextColor(getResources().getColor(R.color.magenta));

                // sharing and shareMode are cleared first because disconnect and reconnect return
                // at once while sharing is true; the group is then removed so both sides start
                // over.
                sharing = false;
                shareMode = 0;
                resetShareUi();
                disconnect(null);
                reconnect(false, null);
                break;

            default:
                break;
        }

    }

    /**
     * Creates the channel if needed, then starts discovery. Each call made while the peer list is
     * empty raises emptyPeerPolls; on the sixth such call (count 6 > 5) the P2P stack is reset
     * first and the count starts again. A non-empty peer list in onPeersAvailable sets the count
     * back to 0.
     */
    private void startPeerDiscovery() {
        if (wifiP2pManager == null || p2pChannel == null) {
            initWifiP2p(false);
        }

        if (peers.isEmpty()) {
            emptyPeerPolls++;
        }
        if (emptyPeerPolls > 5 && peers.isEmpty()) {
            emptyPeerPolls = 0;
            NetworkConnectionUtil.resetWifiP2P(getActivity());
            discoverPeers(discoverListener);
        } else {
            discoverPeers(discoverListener);
        }
    }

    /**
     * Receiver setup. The checks run in order and only the first one that fails acts: a transfer
     * in progress, low disk space, Wi-Fi off, then a joined Wi-Fi network, which must be dropped
     * through a dialog first. When all checks pass, the detail layout shows, the channel is
     * re-created and a group is made through createGroupListener.
     */
    private void startReceiving() {
        shareMode = 2;
        // A receiver has no movies to send, as before any Send.
        movies = null;
        peers.clear();
        peerAdapter.setDisplayMode(shareMode);

        if (sharing) {
            Toast.makeText(context, "Sharing in progress..", Toast.LENGTH_SHORT).show();
        } else if (!DiskUtils.isDiskSpaceEnough(context)) {
            AlertDialog alertDialog = new AlertDialog.Builder(context)
                    .setTitle(R.string.disk_full)
                    .setMessage(R.string.disk_space_warning)
                    .setIcon(android.R.drawable.stat_sys_warning).create();
            alertDialog.show();
        } else if (!NetworkConnectionUtil.isWifiEnabled(context)) {
            NetworkConnectionUtil.showEnableWiFiDialog(getActivity());
        } else if (NetworkConnectionUtil.isConnectedWithWiFiNetwork(getActivity(), true)) {
            // Setup continues only when the dialog reports the network dropped; an error leaves
            // the screen as it is.
            NetworkConnectionUtil.showDisconnectWiFiNetworkDialog(getActivity(), new ErrorListener() {

                @Override
                public void onError(Throwable throwable) {
                }

                @Override
                public void onComplete() {
                    showMovieDetails();
                    initWifiP2p(true);
                    Toast.makeText(context, "Configuring receiver! Please wait...", Toast.LENGTH_LONG).show();
                    // true makes createOrJoinGroup remove any group this device already has before
                    // creating a new one.
                    createOrJoinGroup(createGroupListener, true);
                }
            });
        } else {
            showMovieDetails();
            initWifiP2p(true);
            Toast.makeText(context, "Configuring receiver! Please wait...", Toast.LENGTH_LONG).show();
            createOrJoinGroup(createGroupListener, true);
        }
    }


    /**
     * Sender setup, with the same checks as receiving except disk space. It does not connect: it
     * re-creates the channel and removes old groups, and the connection starts only when the user
     * picks a peer.
     */
    private void startSending() {

        shareMode = 1;
        peers.clear();
        peerAdapter.setDisplayMode(shareMode);
        if (sharing) {
            Toast.makeText(context, "Sharing in progress", Toast.LENGTH_SHORT).show();
        } else if (!NetworkConnectionUtil.isWifiEnabled(context)) {
            NetworkConnectionUtil.showEnableWiFiDialog(getActivity());
        } else if (NetworkConnectionUtil.isConnectedWithWiFiNetwork(context, true)) {
            // Pause a running download while the WiFi network is dropped for sharing
            if (MovieDownloader.currentState == MovieDownloader.DownloaderState.DOWNLOADING.ordinal()) {
                transferCallback.onPause();
                resumeDownload = true;
            }

            NetworkConnectionUtil.showDisconnectWiFiNetworkDialog(context, getActivity(), new ErrorListener() {

                @Override
                public void onError(Throwable throwable) {
                    // The download is stopped only if this Send paused it above.
                    if (resumeDownload) {
                        transferCallback.onStop();
                    }
                    Log.d(TAG, "Network disconnected unsuccessful  ...On Error called..");
                }

                @Override
                public void onComplete() {
                    Log.d(TAG, "Nethuwork disconnected successful ...initiating wifi p2p");
                    transferCallback.onPlay();
                    initWifiP2p(true);

                    // Removes any group this device is in, so the connect that follows a peer tap
                    // starts without one.
                    reconnect(false, null);
                    Toast.makeText(context, "Select movies to share..", Toast.LENGTH_LONG).show();
                }
            });
        } else {
            transferCallback.onPlay();
            initWifiP2p(true);
            reconnect(false, null);

            Toast.makeText(context, "Select movies to share..", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Swaps the send and receive buttons for the movie detail panel.
     */
    private void showMovieDetails() {
        rootView.findViewById(R.id.sendReceiveLayout).setVisibility(View.GONE);
        rootView.findViewById(R.id.movieDetailLayout).setVisibility(View.VISIBLE);
    }

    /**
     * Opens the contact list if READ_CONTACTS is held; otherwise asks for it with request code 0,
     * which onRequestPermissionsResult maps to handleMenuAction(0) and so to the same list.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void openFetchContacts() {
        int permissionCheck = getActivity().checkSelfPermission(Manifest.permission.READ_CONTACTS);
        List<String> permissionsNeeded = new ArrayList<>();

        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(getActivity().getApplicationContext(), FetchContactList.class);
            startActivity(intent);
        } else {
            permissionsNeeded.add(Manifest.permission.READ_CONTACTS);
            requestPermissions(permissionsNeeded.toArray(new String[permissionsNeeded.size()]), 0);
        }
    }

    /**
     * Asks the framework to connect with config. Success only means the request was accepted, so
     * it follows with requestConnectionInfo, and the outcome arrives in onConnectionInfoAvailable.
     * The caller's listener hears the same success, or the same failure reason.
     */
    private void connectToPeer(final WifiP2pConfig config, final WifiP2pDevice peerDevice, final WifiP2pManager.ActionListener listener) {
        Log.w(TAG, " ********** connectPeer  Actual  ...********** ");
        if (sharing || wifiP2pManager == null || p2pChannel == null) {
            return;
        }
        Log.w(TAG, "WifiP2pConfig " + config.toString());

        wifiP2pManager.connect(p2pChannel, config, new WifiP2pManager.ActionListener() {

            @Override
            public void onSuccess() {
                Log.w(TAG, "connectPeer : onSuccess .. requesting connection info....");
                requestConnectionInfo();

                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onFailure(int reason) {
                // P2P_UNSUPPORTED also shows a toast, because the device itself cannot do Wi-Fi
                // Direct.
                if (reason == WifiP2pManager.P2P_UNSUPPORTED) {
                    Toast.makeText(context, "Offline share isn't supported on this device.", Toast.LENGTH_SHORT).show();
                }
                Log.w(TAG, "connectPeer : onFailure - " + reason);
                if (listener != null) {
                    listener.onFailure(reason);
                }
            }
        });
    }


    /**
     * Cancels any pending connect first, then connects to the device whether the cancel succeeded
     * or failed. The Observable never emits; it only moves the start onto an io thread, and the
     * P2P callbacks still arrive on the channel's main looper. If disconnect returns early because
     * sharing is set or there is no channel, neither callback runs and no connection is tried.
     */
    private void connectDevice(final WifiP2pDevice device) {
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                try {
                    disconnect(new WifiP2pManager.ActionListener() {
                        @Override
                        public void onSuccess() {
                            connectWithPeer(device);
                        }

                        @Override
                        public void onFailure(int i) {
                            connectWithPeer(device);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String clientId) {

                    }
                });
    }

    /**
     * Builds a push-button WPS config for the chosen peer. groupOwnerIntent 0 is the lowest wish
     * to own the group, so the receiver, which already created one, stays owner;
     * onConnectionInfoAvailable expects the sender not to be owner.
     */
    private void connectWithPeer(WifiP2pDevice device) {
        Log.w(TAG, " ********** connectWithPeer ********** ");
        Log.w(TAG, " device : " + device.toString());

        final WifiP2pDevice fDevice = device;
        WifiP2pConfig config = new WifiP2pConfig();
        config.deviceAddress = device.deviceAddress;
        config.wps.setup = WpsInfo.PBC;
        config.groupOwnerIntent = 0;
        // newGroup false skips group removal and connects directly.
        connectPeerAsync(config, fDevice, false, new WifiP2pManager.ActionListener() {
            @Override
            public void onSuccess() {
                Toast.makeText(context, "connected...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int i) {
                if (i == WifiP2pManager.BUSY) {

                    // Only BUSY failures are counted, up to 4 before the counter is reset.
                    if (connectRetries < 4) {
                        connectRetries++;
                    } else {
                        connectRetries = 0;
                    }
                }
            }
        });
    }


    // A peer whose name has the app tag but not the v2 suffix runs the older version
    private boolean isSecondVersion(WifiP2pDevice device) {
        // Defaults to true. A name with FFV2 counts as second version; a name with FSTFLM but no
        // FFV2 does not; any other name also counts as second version, and a null device does not.
        // Example: 67890FSTFLMPixelFFV2 gives true and FSTFLMPixel gives false.
        boolean secondVersion = true;
        if (device != null) {
            String deviceName = device.deviceName;
            Log.d(TAG, "is second version : " + deviceName);
            Log.d(TAG, "is second version : " + deviceName.toUpperCase());
            Log.d(TAG, "is second version : " + deviceName.toUpperCase().contains("FSTFLM"));

            if (deviceName != null && deviceName.toUpperCase().contains("FFV2")) {
                Log.d(TAG, " Logic v2: ffv2 " + false);
            } else if (deviceName != null && deviceName.toUpperCase().contains("FSTFLM")) {
                Log.d(TAG, " Logic v2 FSTFLM: " + false);
                secondVersion = false;
            } else {
                Log.d(TAG, " Logic v2: ELSE " + false);
            }
        } else {
            secondVersion = false;
        }
        Log.d(TAG, " Logic v2: " + secondVersion);
        return secondVersion;
    }

    /**
     * Builds the name this device shows to peers. With a stored msisdn of 1234567890 and device
     * name Pixel, the result is 67890FSTFLMPixelFFV2: the last five characters, the tag, the name
     * and the suffix. Without an msisdn it is FSTFLMPixel, which isSecondVersion on the other
     * device reads as not second version.
     */
    private String buildDeviceName(String deviceName) {
        String msisdn = AppPreferences.getMsisdn();
        String deviceMsisdn = "FSTFLM";
        if (!TextUtils.isEmpty(msisdn)) {
            deviceMsisdn = msisdn.substring(msisdn.length() - 5) + "FSTFLM" + deviceName + "FFV2";
        } else {
            deviceMsisdn = deviceMsisdn + deviceName;
        }
        return deviceMsisdn;
    }

    /**
     * Only action 0, the contact list, is handled; other values do nothing.
     */
    void handleMenuAction(int i) {
        switch (i) {
            case 0:
                Intent intent = new Intent(getActivity().getApplicationContext(), FetchContactList.class);
                startActivity(intent);

                break;
        }
    }

    /**
     * Leaves the current group, if there is one, before connecting; the connect is tried whether
     * removeGroup succeeds or fails, and directly when there is no group.
     */
    void removeGroupThenConnect(final WifiP2pConfig config, final WifiP2pDevice device, final WifiP2pManager.ActionListener listener, final WifiP2pGroup wifiP2pGroup) {
        Log.w(TAG, " ********** requestGroupInfo ********** ");
        if (wifiP2pGroup != null) {
            Log.w(TAG, "wifiP2pGroup : " + wifiP2pGroup.toString());
            wifiP2pManager.removeGroup(p2pChannel, new WifiP2pManager.ActionListener() {

                @Override
                public void onSuccess() {
                    Log.w(TAG, "removeGroup onSuccess");
                    connectToPeer(config, device, listener);
                }

                @Override
                public void onFailure(int reason) {
                    if (reason == WifiP2pManager.P2P_UNSUPPORTED) {
                        Toast.makeText(context, "Offline share isn't supported on this device.", Toast.LENGTH_SHORT).show();
                    }
                    Log.w(TAG, "removeGroup failed. Reason :" + reason);
                    connectToPeer(config, device, listener);
                }
            });
        } else {
            connectToPeer(config, device, listener);
        }
    }

    /**
     * Entry point for connecting: returns at once while sharing or before the channel exists,
     * otherwise runs connectWifiP2P from an io thread. newGroup true first asks for group info so
     * that an existing group is left before the connect.
     */
    public void connectPeerAsync(final WifiP2pConfig config, final WifiP2pDevice peerDevice, final boolean newGroup, final WifiP2pManager.ActionListener listener) {

        if (sharing || wifiP2pManager == null || p2pChannel == null) {
            return;
        }

        Observable.<String>create(subscriber -> connectWifiP2P(newGroup, config, peerDevice, listener, subscriber))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String clientId) {

                    }
                });
    }

    /**
     * A receiver only waits as group owner and never starts a connection; in any other mode the
     * chosen peer is connected.
     */
    @Override
    public void onDeviceSelected(WifiP2pDevice device) {
        if (shareMode == 2) {
            Toast.makeText(context, "You are receiver!", Toast.LENGTH_SHORT).show();
        } else {
            connectDevice(device);
        }
    }

    /**
     * Same rule as onDeviceSelected, for a tap on the row view.
     */
    @Override
    public void onDeviceClicked(WifiP2pDevice device, View view) {
        if (shareMode == 2) {
            Toast.makeText(context, "You are receiver!", Toast.LENGTH_SHORT).show();
        } else {
            connectDevice(device);
        }
    }

    /**
     * Body of connectPeerAsync's Observable; the subscriber is never signalled. Exceptions from
     * the framework calls are logged and dropped, and then the caller's listener is not called.
     */
    void connectWifiP2P(boolean newGroup, WifiP2pConfig config, WifiP2pDevice peerDevice, WifiP2pManager.ActionListener listener, Subscriber<? super String> subscriber) {
        try {
            if (newGroup && wifiP2pManager != null && p2pChannel != null) {
                Log.w(TAG, " ********** connect ********** ");
                wifiP2pManager.requestGroupInfo(p2pChannel, group -> removeGroupThenConnect(config, peerDevice, listener, group));
                return;
            }
            connectToPeer(config, peerDevice, listener);
        } catch (Exception e) {
            Log.w(TAG, "Exception : " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Shows the peer-list spinner, then starts discovery off the main thread;
     * discoverPeersWithCallback hides the spinner on success or failure. While sharing, or without
     * a channel, it returns before showing it.
     */
    public void discoverPeers(WifiP2pManager.ActionListener listener) {
        if (sharing || wifiP2pManager == null || p2pChannel == null) {
            return;
        }

        final WifiP2pManager.ActionListener discoverPeerListener = listener;

        rootView.findViewById(R.id.progressPeerlist).setVisibility(View.VISIBLE);

        Observable.<String>create(subscriber -> discoverPeersWithCallback(discoverPeerListener, subscriber))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ignored -> {
                });
    }

    void discoverPeersWithCallback(final WifiP2pManager.ActionListener listener, Subscriber<? super String> subscriber) {
        Log.w(TAG, " ********** discoverDevices ********** ");
        if (wifiP2pManager == null || p2pChannel == null) {
            return;
        }
        // The framework result goes to listener before the spinner is hidden; a failure also
        // toasts when the reason is P2P_UNSUPPORTED.
        wifiP2pManager.discoverPeers(p2pChannel, new WifiP2pManager.ActionListener() {

            @Override
            public void onSuccess() {
                Log.w(TAG, "discoverDevices : onSuccess");
                if (listener != null) {
                    listener.onSuccess();
                }
                rootView.findViewById(R.id.progressPeerlist).setVisibility(View.GONE);

            }

            @Override
            public void onFailure(int reasonCode) {
                if (reasonCode == WifiP2pManager.P2P_UNSUPPORTED) {
                    Toast.makeText(context, "Offline share isn't supported on this device.", Toast.LENGTH_SHORT).show();
                }
                rootView.findViewById(R.id.progressPeerlist).setVisibility(View.GONE);
                Log.w(TAG, "discoverDevices : onFailure - " + reasonCode);
                if (listener != null) {
                    listener.onFailure(reasonCode);
                }
            }
        });


    }

    /**
     * The group creation step of createOrJoinGroup, so a group-info callback class can reach it.
     */
    abstract class GroupOwner implements Observable.OnSubscribe<String> {
        abstract void onGroupInfoAvailable(WifiP2pManager.ActionListener listener, WifiP2pGroup wifiP2pGroup);
    }

    /**
     * Makes this device a group owner. With useExistingGroup true it first asks for group info,
     * and onGroupInfoAvailable removes any current group before creating a new one; with false it
     * creates at once. Success goes to listener, or to requestConnectionInfo when there is none;
     * failures go to listener with the reason.
     */
    public void createOrJoinGroup(final WifiP2pManager.ActionListener listener, final boolean useExistingGroup) {
        if (sharing || wifiP2pManager == null || p2pChannel == null) {
            return;
        }


        Observable.create(new GroupOwner() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                Log.w(TAG, " ********** createGroup ********** ");
                if (useExistingGroup && wifiP2pManager != null && p2pChannel != null) {
                    wifiP2pManager.requestGroupInfo(p2pChannel, group -> onGroupInfoAvailable(listener, group));
                } else {
                    wifiP2pManager.createGroup(p2pChannel, new WifiP2pManager.ActionListener() {

                        @Override
                        public void onSuccess() {
                            Log.w(TAG, "createGroup : onSuccess");
                            if (listener != null) {
                                listener.onSuccess();
                            } else {
                                requestConnectionInfo();
                            }
                        }

                        @Override
                        public void onFailure(int reasonCode) {
                            if (reasonCode == WifiP2pManager.P2P_UNSUPPORTED) {
                                Toast.makeText(context, "Offline share isn't supported on this device.", Toast.LENGTH_SHORT).show();
                            }
                            Log.w(TAG, "createGroup : onFailure - " + reasonCode);
                            if (listener != null) {
                                listener.onFailure(reasonCode);
                            }
                        }
                    });
                }
            }

            // An existing group is removed first so that a fresh one is created
            void onGroupInfoAvailable(final WifiP2pManager.ActionListener listener2, final WifiP2pGroup wifiP2pGroup) {
                Log.w(TAG, " ********** onGroupInfoAvailable ********** ");
                if (wifiP2pGroup != null) {
                    Log.w(TAG, "wifiP2pGroup : " + wifiP2pGroup.toString());
                    // If removeGroup fails, only the toast or log follows: listener2 is not called
                    // and no group is created, so createGroupListener's BUSY retry does not run.
                    wifiP2pManager.removeGroup(p2pChannel, new WifiP2pManager.ActionListener() {

                        @Override
                        public void onSuccess() {
                            Log.w(TAG, "removeGroup : onSuccess");
                            wifiP2pManager.createGroup(p2pChannel, new WifiP2pManager.ActionListener() {

                                @Override
                                public void onSuccess() {
                                    Log.w(TAG, "createGroup : onSuccess");
                                    if (listener2 != null) {
                                        listener2.onSuccess();
                                    } else {
                                        requestConnectionInfo();
                                    }
                                }

                                @Override
                                public void onFailure(int reasonCode) {
                                    if (reasonCode == WifiP2pManager.P2P_UNSUPPORTED) {
                                        Toast.makeText(context, "Offline share isn't supported on this device.", Toast.LENGTH_SHORT).show();
                                    }
                                    Log.w(TAG, "createGroup : onFailure - " + reasonCode);
                                    if (listener2 != null) {
                                        listener2.onFailure(reasonCode);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFailure(int reasonCode) {
                            if (reasonCode == WifiP2pManager.P2P_UNSUPPORTED) {
                                Toast.makeText(context, "Offline share isn't supported on this device.", Toast.LENGTH_SHORT).show();
                            }
                            Log.w(TAG, "removeGroup : onFailure - " + reasonCode);
                        }
                    });
                } else {
                    // With no group to remove, creation goes the same way as the direct path in
                    // call.
                    wifiP2pManager.createGroup(p2pChannel, new WifiP2pManager.ActionListener() {

                        @Override
                        public void onSuccess() {
                            Log.w(TAG, "createGroup : onSuccess");
                            if (listener2 != null) {
                                listener2.onSuccess();
                            } else {
                                requestConnectionInfo();
                            }
                        }

                        @Override
                        public void onFailure(int reasonCode) {
                            if (reasonCode == WifiP2pManager.P2P_UNSUPPORTED) {
                                Toast.makeText(context, "Offline share isn't supported on this device.", Toast.LENGTH_SHORT).show();
                            }
                            Log.w(TAG, "createGroup : onFailure - " + reasonCode);
                            if (listener2 != null) {
                                listener2.onFailure(reasonCode);
                            }
                        }
                    });
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String clientId) {

                    }
                });
    }

    /**
     * Receives the group info from requestGroupAndRemove. With a group, a pending connect is
     * cancelled without a listener and the group is removed, and listener hears the removeGroup
     * result; with none, listener hears the cancelConnect result instead. newGroup true also
     * deletes the persistent group record.
     */
    void removeGroupIfPresent(final WifiP2pManager.ActionListener listener, final boolean newGroup, final WifiP2pGroup wifiP2pGroup) {
        Log.w(TAG, " ********** requestGroupInfo ********** ");
        if (wifiP2pGroup != null) {
            Log.w(TAG, "removeAndDeleteGroup :: wifiP2pGroup : " + wifiP2pGroup.toString());
            disconnect(null);
            wifiP2pManager.removeGroup(p2pChannel, new WifiP2pManager.ActionListener() {

                @Override
                public void onSuccess() {
                    Log.w(TAG, "removeGroup success");
                    if (listener != null) {
                        listener.onSuccess();
                    }
                }

                @Override
                public void onFailure(int reason) {
                    if (reason == WifiP2pManager.P2P_UNSUPPORTED) {
                        Toast.makeText(context, "Offline share isn't supported on this device.", Toast.LENGTH_SHORT).show();
                    }
                    Log.w(TAG, "Disconnect(RemoveGroup) failed. Reason :" + reason);
                    if (listener != null) {
                        listener.onFailure(reason);
                    }
                }
            });
        } else {
            disconnect(listener);
        }
        if (newGroup) {
            NetworkConnectionUtil.deleteWifiP2PersistentGroup(getActivity(), wifiP2pGroup, wifiP2pManager, p2pChannel);
        }
    }

    /**
     * Body of reconnect's Observable: asks for group info and hands it to removeGroupIfPresent.
     * The subscriber is never signalled, and without a channel nothing happens and the listener is
     * not called.
     */
    void requestGroupAndRemove(final WifiP2pManager.ActionListener listener, final boolean newGroup, Subscriber<? super String> subscriber) {
        Log.w(TAG, " ********** removeAndDeleteGroup ********** ");
        if (wifiP2pManager != null && p2pChannel != null) {
            wifiP2pManager.requestGroupInfo(p2pChannel, group -> removeGroupIfPresent(listener, newGroup, group));
        }
    }

    /**
     * Shows the spinner and asks for the current peer list; results go to peerListListener, which
     * discoverListener sets to this fragment, and onPeersAvailable hides the spinner again.
     */
    public void requestPeers(WifiP2pManager.PeerListListener peerListListener) {
        if (sharing || wifiP2pManager == null || p2pChannel == null) {
            return;
        }

        rootView.findViewById(R.id.progressPeerlist).setVisibility(View.VISIBLE);
        Log.w(TAG, " ********** requestPeers ********** ");

        if (wifiP2pManager != null && p2pChannel != null) {
            wifiP2pManager.requestPeers(p2pChannel, peerListListener);
        }
    }

    /**
     * Replaces the shown peers with the framework's list, even when that list is empty, and passes
     * the current mode to the adapter. A non-empty result sets emptyPeerPolls back to 0, so
     * startPeerDiscovery's reset counts only taps made since the last non-empty list.
     */
    @Override
    public void onPeersAvailable(WifiP2pDeviceList peerList) {
        Log.w(TAG, "onPeersAvailable : size: " + peerList.getDeviceList().size());
        if (!peerList.getDeviceList().isEmpty()) {
            emptyPeerPolls = 0;
        }
        peers.clear();
        peers.addAll(peerList.getDeviceList());
        peerAdapter.setDisplayMode(shareMode);
        rootView.findViewById(R.id.progressPeerlist).setVisibility(View.GONE);
    }

    /**
     * Must be set before Send or a finished receive, since startSending and onShareFinished call
     * it without a null check.
     */
    public void setTransferCallback(PlayerListener transferCallback) {
        this.transferCallback = transferCallback;
    }

    /**
     * Sets sharing at once, on the reporting thread, then switches to the progress layout on the
     * UI thread and shows the name and progress. An empty name keeps the title already shown, and
     * -1 leaves the donut unchanged. Nothing is drawn once the fragment has no activity.
     */
    public void showShareProgress(final String movieName, final int shareProgress, int movieNumber) {
        sharing = true;
        shareIndex = shareProgress;

        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (rootView.findViewById(R.id.sendReceiveLayout).getVisibility() == View.VISIBLE)
                        rootView.findViewById(R.id.sendReceiveLayout).setVisibility(View.GONE);
                    if (rootView.findViewById(R.id.movieDetailLayout).getVisibility() == View.VISIBLE)
                        rootView.findViewById(R.id.movieDetailLayout).setVisibility(View.GONE);
                    if (rootView.findViewById(R.id.shareProgressLayout).getVisibility() == View.GONE)
                        rootView.findViewById(R.id.shareProgressLayout).setVisibility(View.VISIBLE);

                    TextView movieNameView = (TextView) rootView.findViewById(R.id.movieTitle);
                    if (movieName.length() > 0) movieNameView.setText(movieName);

                    DonutProgress progress = (DonutProgress) rootView.findViewById(R.id.movieShareProgressTextView);
                    if (shareProgress != -1) progress.setProgress(shareProgress);
                }
            });
        }
    }

    /**
     * Shows a movie's header. Counts are one-based: movieNumber 0 with totalNumber 3 reads
     * Sending... 1 of 3. A receiver uses totalMovies instead of totalNumber and gets a visible
     * cancel button; a sender hides the button and loads the thumbnail of the movie at
     * movieNumber.
     */
    public void showSendReceiveProgress(final String movieName, final int shareProgress, int movieNumber, final int totalNumber) {
        sharing = true;
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    if (rootView.findViewById(R.id.sendReceiveLayout).getVisibility() == View.VISIBLE)
                        rootView.findViewById(R.id.sendReceiveLayout).setVisibility(View.GONE);
                    if (rootView.findViewById(R.id.movieDetailLayout).getVisibility() == View.VISIBLE)
                        rootView.findViewById(R.id.movieDetailLayout).setVisibility(View.GONE);
                    if (rootView.findViewById(R.id.shareProgressLayout).getVisibility() == View.GONE)
                        rootView.findViewById(R.id.shareProgressLayout).setVisibility(View.VISIBLE);

                    TextView modeView = (TextView) rootView.findViewById(R.id.shareModeTextView);
                    TextView cancelText = (TextView) rootView.findViewById(R.id.cancelSharingButton);
                    cancelText.setOnClickListener(cancelClickListener);
                    TextView movieNameView = (TextView) rootView.findViewById(R.id.movieTitle);

                    if (movieName.length() > 0)
                        movieNameView.setText(movieName);

                    if (shareMode == 2) {
                        modeView.setText("Receiving... " + (movieNumber + 1) + " of " + totalMovies);
                        if (cancelText.getVisibility() != View.VISIBLE)
                            cancelText.setVisibility(View.VISIBLE);
                    } else {
                        modeView.setText("Sending... " + (movieNumber + 1) + " of " + totalNumber);
                        if (cancelText.getVisibility() == View.VISIBLE)
                            cancelText.setVisibility(View.GONE);

                        // movieNumber indexes movies directly; onConnectionInfoAvailable builds
                        // the sent list in the same order, from index 0 upward.
                        LocalMovie movie = movies.get(movieNumber);
                        ImageView movieImage = (ImageView) rootView.findViewById(R.id.movieImage);
                        Glider.load(context, movie.getThumbnailUrl(), movieImage);
                    }

                }
            });
        }
    }

    /**
     * The button it is attached to is shown only on the receiving side. It cancels whichever
     * transfer task this device holds, then calls reconnect.
     */
    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Toast.makeText(context, "cancel Clicked", Toast.LENGTH_SHORT).show();

            if (receiverTask != null)
                receiverTask.cancelTransfer(true);
            if (senderTask != null)
                senderTask.cancelTransfer(true);

            reconnect(false, null);
        }
    };

    public void setWifiP2pEnabled(boolean enabled) {
        Log.w(TAG, "setIsWifiP2pEnabled :" + enabled);
        wifiP2pEnabled = enabled;
    }

    /**
     * All tab labels go back to white, so no tab looks selected after returning.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((TextView) rootView.findViewById(R.id.send)).setTextColor(getResources().getColor(R.color.white));
        ((TextView) rootView.findViewById(R.id.receive)).setTextColor(getResources().getColor(R.color.white));
        ((TextView) rootView.findViewById(R.id.discoverDevices)).setTextColor(getResources().getColor(R.color.white));
        ((TextView) rootView.findViewById(R.id.cancelTransfer)).setTextColor(getResources().getColor(R.color.white));
        ((TextView) rootView.findViewById(R.id.share_demo)).setTextColor(getResources().getColor(R.color.white));
        ((TextView) rootView.findViewById(R.id.refer)).setTextColor(getResources().getColor(R.color.white));

        Log.d(TAG, " onResume ShareFragment .." + sharing + " " + shareIndex);
    }

    /**
     * Unregisters the broadcast receiver; it stays unregistered until initWifiP2p runs again from
     * Send, Receive or a discovery tap without a channel.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (wifiDirectReceiver != null)
            context.unregisterReceiver(wifiDirectReceiver);
        wifiDirectReceiver = null;
    }

    /**
     * Keeps the Wi-Fi lock held while sharing is true, and otherwise releases it.
     */
    @Override
    public void onPause() {
        super.onPause();
        ((TextView) rootView.findViewById(R.id.send)).setTextColor(getResources().getColor(R.color.white));
        ((TextView) rootView.findViewById(R.id.refer)).setTextColor(getResources().getColor(R.color.white));
        ((TextView) rootView.findViewById(R.id.receive)).setTextColor(getResources().getColor(R.color.white));
        ((TextView) rootView.findViewById(R.id.discoverDevices)).setTextColor(getResources().getColor(R.color.white));
        ((TextView) rootView.findViewById(R.id.cancelTransfer)).setTextColor(getResources().getColor(R.color.white));
        ((TextView) rootView.findViewById(R.id.share_demo)).setTextColor(getResources().getColor(R.color.white));

        if (!sharing && wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }
    }

    /**
     * Contract between the fragment and the transfer tasks, which get this listener in their
     * constructors. movieNumber is zero-based; a shareProgress of -1 marks a new movie, and higher
     * values are progress updates.
     */
    public interface ShareStateListener {
        void onTotalMoviesChanged(int total);

        void onShareStateChanged(boolean isSharing, int shareProgress, int shareMovie, String movieTitle, int movieNumber, int totalNumber);

        void onShareCompleted(int shareState);
    }

    /**
     * Renames this device as peers see it, using buildDeviceName; does nothing before the channel
     * exists.
     */
    public void setDeviceName(String s) {
        if (wifiP2pManager != null && p2pChannel != null)
            NetworkConnectionUtil.setDeviceName(wifiP2pManager, p2pChannel, buildDeviceName(s));
    }


    /**
     * Sets up Wi-Fi Direct when no channel exists or forceInit is true: a new manager and channel
     * on the main looper, a one-time device rename, removal of any old group, a fresh broadcast
     * receiver and a Wi-Fi lock. With a channel present and forceInit false, nothing happens.
     */
    public void initWifiP2p(boolean forceInit) {

        Log.d(TAG, "1. initiating wifi p2p");
        if (wifiP2pManager == null || p2pChannel == null || forceInit) {
            wifiP2pManager = (WifiP2pManager) context.getSystemService(Context.WIFI_P2P_SERVICE);
            p2pChannel = wifiP2pManager.initialize(getActivity(), context.getMainLooper(), this);
            if (!deviceNameSet) {
                setDeviceName(ConfigurationUtils.getDeviceName());
                deviceNameSet = true;
            }
            reconnect(false, null);


            // unregisterReceiver throws if the receiver is not registered, so the call is guarded
            // and the field is cleared either way.
            try {
                if (wifiDirectReceiver != null)
                    context.unregisterReceiver(wifiDirectReceiver);
                wifiDirectReceiver = null;
            } catch (Exception e) {
                wifiDirectReceiver = null;
            }

            if (wifiDirectReceiver == null) {
                wifiDirectReceiver = new WifiDirectReceiver(wifiP2pManager, p2pChannel, this);
                Log.d(TAG, "2. registering broadcast recevier");
                context.registerReceiver(wifiDirectReceiver, intentFilter);
            }

            // Taking wifi Lock
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // API 12 and later get the high-performance mode; older versions use the plain full
            // mode.
            wifiLock = wifiManager.createWifiLock(Build.VERSION.SDK_INT >= 12 ? WifiManager.WIFI_MODE_FULL_HIGH_PERF :
                    WifiManager.WIFI_MODE_FULL, "GalleBexWiFiLock");
            wifiLock.acquire();
        }
    }

    /**
     * On API 23 and later, asks only for the storage permissions not yet held, with request code
     * 1000; when both are held, or on older versions, receiving starts at once.
     */
    public void checkStoragePermissions() {
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissionsNeeded = new ArrayList<String>();
            int permissionCheckRead = getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (permissionCheckRead != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            int permissionCheckWrite = getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionCheckWrite != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (permissionsNeeded.isEmpty()) {
                onStoragePermissionsGranted();
            } else {
                requestPermissions(permissionsNeeded.toArray(new String[permissionsNeeded.size()]), 1000);
            }

        } else {
            onStoragePermissionsGranted();
        }

    }

    /**
     * Single path into startReceiving once storage access is settled.
     */
    public void onStoragePermissionsGranted() {
        startReceiving();
    }


    /**
     * Removes this device's current group and cancels any pending connect, so a later connect or
     * group creation starts without one. hard true also deletes the persistent group; every call
     * in this class passes false. Returns at once while sharing or without a channel.
     */
    public void reconnect(boolean hard, final WifiP2pManager.ActionListener listener) {
        if (sharing || wifiP2pManager == null || p2pChannel == null) {
            return;
        }



        Observable.<String>create(subscriber -> requestGroupAndRemove(listener, hard, subscriber))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ignored -> {
                });
    }

    /**
     * Cancels any ongoing peer connection attempt.
     *
     * @param listener
     */
    public void disconnect(WifiP2pManager.ActionListener listener) {
        Log.w(TAG, " ********** disconnect ********** ");
        if (sharing || wifiP2pManager == null || p2pChannel == null) {
            return;
        }


        // Only a pending connect is cancelled here; a group that has already formed stays until
        // removeGroup, which reconnect handles.
        wifiP2pManager.cancelConnect(p2pChannel, new WifiP2pManager.ActionListener() {

            @Override
            public void onSuccess() {
                Log.w(TAG, "cancelConnect success");
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onFailure(int reason) {
                if (reason == WifiP2pManager.P2P_UNSUPPORTED) {
                    Toast.makeText(context, "Offline share isn't supported on this device.", Toast.LENGTH_SHORT).show();
                }
                Log.w(TAG, "cancelConnect failed. Reason :" + reason);
                if (listener != null) {
                    listener.onFailure(reason);
                }
            }
        });

    }


    /**
     * The result arrives in onConnectionInfoAvailable; skipping it while sharing keeps a running
     * transfer from being started a second time.
     */
    public void requestConnectionInfo() {
        if (sharing || wifiP2pManager == null || p2pChannel == null) {
            return;
        }

        wifiP2pManager.requestConnectionInfo(p2pChannel, this);
    }

    /**
     * Empties the list, redraws the adapter and starts a new discovery; discoverPeers returns at
     * once while sharing, which leaves the list empty.
     */
    public void resetPeerData() {
        Log.w(TAG, "resetPeerData");
        peers.clear();
        peerAdapter.notifyDataSetChanged();
        discoverPeers(discoverListener);
    }

    /**
     * A peer counts only with status CONNECTED; an empty list gives false.
     */
    public boolean hasConnectedPeer() {
        if (!peers.isEmpty()) {
            for (WifiP2pDevice device : peers) {
                if (device.status == WifiP2pDevice.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first CONNECTED peer in list order, or null; onConnectionInfoAvailable calls it
     * only after hasConnectedPeer has returned true.
     */
    public WifiP2pDevice getConnectedPeer() {
        if (!peers.isEmpty()) {
            for (WifiP2pDevice device : peers) {
                if (device.status == WifiP2pDevice.CONNECTED) {
                    return device;
                }
            }
        }
        return null;
    }

    /**
     * Returns every view to the idle state: buttons shown, detail and progress panels hidden,
     * title cleared, donut at 0 and the default poster. It also flags the download page for
     * refresh. It changes views directly, so it must run on the UI thread.
     */
    public void resetShareUi() {
        rootView.findViewById(R.id.sendReceiveLayout).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.movieDetailLayout).setVisibility(View.GONE);
        rootView.findViewById(R.id.shareProgressLayout).setVisibility(View.GONE);


        ((TextView) rootView.findViewById(R.id.movieName)).setText("");
        rootView.findViewById(R.id.progressPeerlist).setVisibility(View.GONE);
        rootView.findViewById(R.id.doneTransfer).setVisibility(View.GONE);

        DonutProgress progress = (DonutProgress) rootView.findViewById(R.id.movieShareProgressTextView);
        progress.setProgress(0f);
        ImageView movieImage = (ImageView) rootView.findViewById(R.id.movieImage);
        movieImage.setImageResource(R.drawable.img_poster);

        AppConstants.refreshDownloadPage = true;
    }

    /**
     * Shows the done button at once; tapping it resets the UI early, and one second later the UI
     * is reset anyway.
     */
    public void onShareFinished() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    AppConstants.refreshDownloadPage = true;
                    rootView.findViewById(R.id.doneTransfer).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.doneTransfer).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            resetShareUi();

                        }
                    });

                    // The Handler is made on the UI thread, so the delayed reset runs there as
                    // well.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {

                            resetShareUi();
                            Log.d(TAG, "Share Mode " + shareMode);
                            // shareMode is read before it is cleared below, so only a receiver
                            // calls transferCallback.onNext.
                            if (shareMode == 2) {
                                transferCallback.onNext();

                            } else if (shareMode == 1) {
                            }

                            // sharing must be false before disconnect and reconnect, since both
                            // return at once while it is true.
                            sharing = false;
                            shareMode = 0;
                            disconnect(null);
                            reconnect(false, null);
                            receiverTask = null;
                            senderTask = null;
                        }
                    }, 1000);
                }
            });


        }
    }

    /**
     * The first loss clears the peers, builds a new channel and removes old groups.
     * channelRetrying then stays true, so any later loss, or a loss before a channel exists, shows
     * the reset Wi-Fi dialog instead.
     */
    @Override
    public void onChannelDisconnected() {
        Log.w(TAG, " *****!!!!! onChannelDisconnected !!!!!***** ");
        if (wifiP2pManager != null && p2pChannel != null && !channelRetrying) {
            Toast.makeText(context, "WiFiP2p channel lost! Trying again...", Toast.LENGTH_LONG).show();

            resetPeerData();
            // try to re-create channel
            channelRetrying = true;
            // The new channel uses the same manager and main looper; peers were cleared just
            // before and old groups are removed right after.
            p2pChannel = wifiP2pManager.initialize(getActivity(),
                    context.getMainLooper(), this);

            reconnect(false, null);
        } else {
            NetworkConnectionUtil.showResetWiFiDialog(getActivity(), true, true);
        }

    }

    /**
     * Starts the transfer once a group exists with a CONNECTED peer. A receiver must be group
     * owner in mode 2 and runs MovieReceiveTask; a sender must be a client in mode 1 with movies,
     * and sends to the owner's address on port 8988. A receiver whose info says it is not owner
     * rebuilds its group. Any other state does nothing.
     */
    @Override
    public void onConnectionInfoAvailable(WifiP2pInfo wifiP2pInfo) {
        Log.w(TAG, " ********** onConnectionInfoAvailable ********** ");
        if (wifiP2pInfo != null) {
            Log.w(TAG, " wifiP2pInfo : " + wifiP2pInfo.toString());
        }
        try {
            if (wifiP2pInfo != null && wifiP2pInfo.groupOwnerAddress != null && wifiP2pInfo.groupFormed && wifiP2pInfo.isGroupOwner && hasConnectedPeer() && shareMode == 2) {
                // The peer's advertised name picks the version flag passed to the task.
                boolean secondVersion = isSecondVersion(getConnectedPeer());
                Log.d(TAG, "is second version : " + secondVersion);
                senderTask = new MovieReceiveTask(getActivity(), networkClient2, shareListener, analyticsManager, secondVersion);
                senderTask.execute();

            } else if (wifiP2pInfo != null && wifiP2pInfo.groupOwnerAddress != null && wifiP2pInfo.groupFormed && !wifiP2pInfo.isGroupOwner && hasConnectedPeer() && shareMode == 1) {
                Log.w(TAG, "onConnectionInfoAvailable : You are Sender!");
                if (movies != null && movies.size() > 0) {
                    String ReceiverAddress = wifiP2pInfo.groupOwnerAddress.getHostAddress();
                    Log.w(TAG, " ReceiverAddress : " + ReceiverAddress);
                    boolean secondVersion = isSecondVersion(getConnectedPeer());
                    Log.d(TAG, "is sending to second version sender side: " + secondVersion);


                    List<Movie> movieList = new ArrayList<>();
                    // A peer that is not second version gets only the first movie: with 3 movies,
                    // length becomes 1 and movies 2 and 3 are not sent, after a toast to the user.
                    if (!secondVersion) {
                        if (movies.size() > 1) {
                            Toast.makeText(context, "Tell your friend to update the app to receive multiple movies. As of now, first movie will be transferred. ", Toast.LENGTH_LONG).show();
                        }
                    }
                    int length = movies.size();

                    if (!secondVersion) {
                        // currently sending first movie only
                        length = 1;
                    }

                    for (int i = 0; i < length; i++) {
                        LocalMovie localMovie = movies.get(i);
                        Log.i(TAG, "movieDirectory Localpath : " + localMovie.getMovieDirectoryPath());
                        Log.i(TAG, "movieDirectory playback url : " + localMovie.getPlaybackURL());


                        // FileUtils reads a Movie from the download folder joined with the movie
                        // id.
                        String movieDirectory = localMovie.getMovieDirectoryPath() + "/" + localMovie.getMovieId();
                        Log.i(TAG, "movieDirectory : " + movieDirectory);
                        Movie movie = FileUtils.getMovieObjectFromFile(movieDirectory, true);
                        // When nothing is read, an empty Movie is used; in both cases id, title,
                        // playback URL and folder are then taken from the local record.
                        if (movie == null) {
                            movie = new Movie();
                        }


                        movie.setId(localMovie.getMovieId());
                        movie.title = (localMovie.getTitle());
                        movie.setPlaybackUrl(localMovie.getPlaybackURL());
                        movie.setDownloadFolder(localMovie.getMovieDirectoryPath());

                        movieList.add(movie);
                    }

                    receiverTask = new ShareMovieTask(getActivity(), ReceiverAddress, 8988, movieList, shareListener, analyticsManager, secondVersion);
                    receiverTask.execute();
                    // sharing is set as soon as the task starts, so P2P calls stop even before the
                    // first progress report.
                    sharing = true;
                }
            } else if (shareMode == 2 && movies == null && wifiP2pInfo != null && !wifiP2pInfo.isGroupOwner) {
                // true makes createOrJoinGroup remove the current group before creating a new one,
                // so this device can become owner again.
                createOrJoinGroup(createGroupListener, true);
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception : " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Code 0 comes from openFetchContacts and code 1000 from checkStoragePermissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 0:
                PermissionUtility
                        .init(permissions, grantResults)
                        .success(() -> handleMenuAction(requestCode))
                        .run();
                break;
            case 1000:
                // Only the first result is read: when both read and write were requested, that is
                // the read grant, since read is added to the list first.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onStoragePermissionsGranted();
                } else {
                    showToast(getString(R.string.please_give_requested_permissions));

                }

                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;


        }
    }


}
