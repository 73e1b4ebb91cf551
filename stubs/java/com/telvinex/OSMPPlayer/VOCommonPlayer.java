/*
 * Stand-in for the player SDK's player interface (com.telvinex.OSMPPlayer.VOCommonPlayer): the
 * calls made by PlaybackActivity, MovieDownloader and the SDK ad sources in the tree.
 */
package com.telvinex.OSMPPlayer;

import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;

public interface VOCommonPlayer extends VOCommonPlayerSubtitle {

    VOOSMPType.VO_OSMP_RETURN_CODE init(VOOSMPType.VO_OSMP_PLAYER_ENGINE engine, VOOSMPInitParam initParam);

    VOOSMPType.VO_OSMP_RETURN_CODE setOnEventListener(VOCommonPlayerListener listener);

    VOOSMPType.VO_OSMP_RETURN_CODE setView(View view);

    VOOSMPType.VO_OSMP_RETURN_CODE setSurface(Surface surface);

    VOOSMPType.VO_OSMP_RETURN_CODE setViewSize(int width, int height);

    VOOSMPType.VO_OSMP_RETURN_CODE setSurfaceChangeFinished();

    VOOSMPType.VO_OSMP_RETURN_CODE open(String url, VOOSMPType.VO_OSMP_SRC_FLAG flag,
                                        VOOSMPType.VO_OSMP_SRC_FORMAT format, VOOSMPOpenParam openParam);

    VOOSMPType.VO_OSMP_RETURN_CODE start();

    VOOSMPType.VO_OSMP_RETURN_CODE pause();

    VOOSMPType.VO_OSMP_RETURN_CODE resume(SurfaceView view);

    VOOSMPType.VO_OSMP_RETURN_CODE stop();

    VOOSMPType.VO_OSMP_RETURN_CODE close();

    VOOSMPType.VO_OSMP_RETURN_CODE destroy();

    VOOSMPType.VO_OSMP_STATUS getPlayerStatus();

    long getPosition();

    long setPosition(long position);

    long getDuration();

    Integer getVideoCount();

    VOOSMPType.VO_OSMP_RETURN_CODE selectVideo(int index);

    VOOSMPType.VO_OSMP_RETURN_CODE commitSelection();

    Integer getSubtitleCount();

    VOOSMPType.VO_OSMP_RETURN_CODE setParameter(int id, Object value);

    String getVersion(VOOSMPType.VO_OSMP_MODULE_TYPE module);

    VOOSMPType.VO_OSMP_RETURN_CODE setDeviceCapabilityByFile(String path);

    VOOSMPType.VO_OSMP_RETURN_CODE setLicenseFilePath(String path);

    VOOSMPType.VO_OSMP_RETURN_CODE setLicenseContent(byte[] content);

    VOOSMPType.VO_OSMP_RETURN_CODE setDRMAdapter(String adapter, boolean isLibraryName);

    VOOSMPType.VO_OSMP_RETURN_CODE setDRMLibrary(String libName, String apiName);

    VOOSMPType.VO_OSMP_RETURN_CODE enableSEI(VOOSMPType.VO_OSMP_SEI_INFO_FLAG flag);

    VOOSMPType.VO_OSMP_RETURN_CODE startSEINotification(int interval);

    VOOSMPType.VO_OSMP_RETURN_CODE enableSEIPostProcessVideo(boolean enable);

    VOOSMPType.VO_OSMP_RETURN_CODE setInitialBitrate(int bitrate);

    VOOSMPType.VO_OSMP_RETURN_CODE setBitrateThreshold(int upper, int lower);

    VOOSMPType.VO_OSMP_RETURN_CODE enableCPUAdaptation(boolean enable);

    VOOSMPType.VO_OSMP_RETURN_CODE enableDeblock(boolean enable);

    VOOSMPType.VO_OSMP_RETURN_CODE setRenderType(VOOSMPType.VO_OSMP_RENDER_TYPE type);

    VOOSMPType.VO_OSMP_RETURN_CODE enableAudioEffect(boolean enable);

    VOOSMPType.VO_OSMP_RETURN_CODE setMaxBufferingTime(int time);

    VOOSMPType.VO_OSMP_RETURN_CODE setInitialBufferingTime(int time);

    VOOSMPType.VO_OSMP_RETURN_CODE setPlaybackBufferingTime(int time);

    VOOSMPType.VO_OSMP_RETURN_CODE setRTSPConnectionType(VOOSMPType.VO_OSMP_RTSP_CONNECTION_TYPE type);

    VOOSMPType.VO_OSMP_RETURN_CODE enableLowLatencyVideo(boolean enable);

    VOOSMPType.VO_OSMP_RETURN_CODE enableRTSPOverHTTP(boolean enable);

    VOOSMPType.VO_OSMP_RETURN_CODE enableHTTPGzipRequest(boolean enable);

    VOOSMPType.VO_OSMP_RETURN_CODE setHDCPPolicy(VOOSMPType.VO_OSMP_HDCP_POLICY policy);
}
