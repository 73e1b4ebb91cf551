/*
 * Stand-in for the player SDK's ad playback info (com.telvinex.OSMPPlayerImpl.VOOSMPAdInfoImpl):
 * the setters and the ID3 handler AdVOEngine uses. No native ads manager writes Parcels here, so
 * the layout parse reads is this stand-in's own: the stream URL as one string.
 */
package com.telvinex.OSMPPlayerImpl;

import android.os.Parcel;

import com.telvinex.OSMPPlayer.VOCommonPlayer;
import com.telvinex.OSMPPlayer.VOOSMPAdInfo;

public class VOOSMPAdInfoImpl implements VOOSMPAdInfo {

    public interface IID3Infor {
        void onSetID3Infor(int id3tag, int synch, Object value);
    }

    private String mStreamUrl;
    private VOOSMPAdOpenParamInner mOpenParam;
    private VOCommonPlayer mPlayer;
    private IID3Infor mID3Infor;

    public void parse(Parcel p) {
        mStreamUrl = p.readString();
    }

    public void setStreamUrl(String streamUrl) {
        mStreamUrl = streamUrl;
    }

    public void setOpenParam(VOOSMPAdOpenParamInner openParam) {
        mOpenParam = openParam;
    }

    public void setPlayer(VOCommonPlayer player) {
        mPlayer = player;
    }

    public IID3Infor getIID3Infor() {
        return mID3Infor;
    }
}
