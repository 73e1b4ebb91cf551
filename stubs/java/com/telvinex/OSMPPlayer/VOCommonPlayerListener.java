/*
 * Stand-in for the player SDK's event listener (com.telvinex.OSMPPlayer.VOCommonPlayerListener):
 * the two callbacks the app overrides and the event ids it handles. The ids' values are this
 * stand-in's own numbering.
 */
package com.telvinex.OSMPPlayer;

public interface VOCommonPlayerListener {

    enum VO_OSMP_CB_EVENT_ID {
        VO_OSMP_SRC_CB_OPEN_FINISHED(1),
        VO_OSMP_CB_VIDEO_RENDER_START(2),
        VO_OSMP_CB_AUDIO_RENDER_START(3),
        VO_OSMP_CB_PLAY_COMPLETE(4),
        VO_OSMP_CB_VIDEO_SIZE_CHANGED(5),
        VO_OSMP_CB_VIDEO_START_BUFFER(6),
        VO_OSMP_CB_VIDEO_STOP_BUFFER(7),
        VO_OSMP_CB_AUDIO_STOP_BUFFER(8),
        VO_OSMP_CB_ERROR(9),
        VO_OSMP_CB_LICENSE_FAIL(10),
        VO_OSMP_SRC_CB_CONNECTION_FAIL(11),
        VO_OSMP_SRC_CB_CONNECTION_REJECTED(12),
        VO_OSMP_SRC_CB_DOWNLOAD_FAIL(13),
        VO_OSMP_SRC_CB_PLAYLIST_PARSE_ERR(14),
        VO_OSMP_SRC_CB_ADAPTIVE_STREAMING_ERROR(15),
        VO_OSMP_SRC_CB_DRM_FAIL(16),
        VO_OSMP_SRC_CB_DRM_NOT_SECURE(17),
        VO_OSMP_SRC_CB_DRM_AV_OUT_FAIL(18);

        private final int value;

        VO_OSMP_CB_EVENT_ID(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    enum VO_OSMP_CB_SYNC_EVENT_ID {
    }

    VOOSMPType.VO_OSMP_RETURN_CODE onVOEvent(VO_OSMP_CB_EVENT_ID id, int arg1, int arg2, Object arg3);

    VOOSMPType.VO_OSMP_RETURN_CODE onVOSyncEvent(VO_OSMP_CB_SYNC_EVENT_ID id, int arg1, int arg2, Object arg3);
}
