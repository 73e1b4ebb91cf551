/*
 * Stand-in for the player SDK's IMA player interface (com.telvinex.OSMPPlayerImpl.AdVoIMAImp.IIMAPlayer):
 * the calls VOIMAPlayerWithAdPlayback makes on it, which IIMAPlayerImpl in the tree implements.
 */
package com.telvinex.OSMPPlayerImpl.AdVoIMAImp;

import android.view.View;

import com.telvinex.OSMPPlayer.VOCommonPlayer;

public interface IIMAPlayer {

    interface PlayerCallback {
        void onPlay();

        void onPause();

        void onResume();

        void onError();

        void onCompleted();
    }

    VOCommonPlayer ima_getPlayer();

    View ima_getVideoView();

    long ima_getCurrentPosition();

    long ima_getDuration();

    void ima_play();

    void ima_pause();

    void ima_seekTo(long timeMs);

    void ima_stopPlayback();

    void ima_setVideoPath(String url, String srtFile);

    void ima_addPlayerCallback(PlayerCallback callback);

    void handleErrorCB();

    void handlePlayCompleteCB();

    void onPlayerClose();
}
