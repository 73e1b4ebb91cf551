/*
 * Stand-in for the player SDK's type holder (com.telvinex.OSMPPlayer.VOOSMPType): the nested
 * enums the app and the SDK sources in the tree name, with the constants they use. Numeric values
 * exist only where a caller reads them (getValue / valueOf); they are this stand-in's own
 * numbering, 0 meaning success.
 */
package com.telvinex.OSMPPlayer;

public class VOOSMPType {

    public enum VO_OSMP_RETURN_CODE {
        VO_OSMP_ERR_NONE(0),
        VO_OSMP_ERR_ARGUMENT(1),
        VO_OSMP_SRC_ERR_OPEN_SRC_FAIL(2);

        private final int value;

        VO_OSMP_RETURN_CODE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** Returns the code with this value, or null when there is none. */
        public static VO_OSMP_RETURN_CODE valueOf(int value) {
            for (VO_OSMP_RETURN_CODE code : values()) {
                if (code.value == value) {
                    return code;
                }
            }
            return null;
        }
    }

    public enum VO_OSMP_STATUS {
        VO_OSMP_STATUS_STOPPED,
        VO_OSMP_STATUS_PLAYING,
        VO_OSMP_STATUS_PAUSED
    }

    public enum VO_OSMP_PLAYER_ENGINE {
        VO_OSMP_VOME2_PLAYER
    }

    public enum VO_OSMP_SRC_FLAG {
        VO_OSMP_FLAG_SRC_OPEN_SYNC,
        VO_OSMP_FLAG_SRC_OPEN_ASYNC
    }

    public enum VO_OSMP_SRC_FORMAT {
        VO_OSMP_SRC_AUTO_DETECT
    }

    public enum VO_OSMP_DEC_TYPE {
    }

    public enum VO_OSMP_ASPECT_RATIO {
        VO_OSMP_RATIO_AUTO
    }

    public enum VO_OSMP_RENDER_TYPE {
        VO_OSMP_RENDER_TYPE_NATIVE_WINDOW
    }

    public enum VO_OSMP_RTSP_CONNECTION_TYPE {
        VO_OSMP_RTSP_CONNECTION_AUTOMATIC
    }

    public enum VO_OSMP_SEI_INFO_FLAG {
        VO_OSMP_SEI_INFO_PIC_TIMING
    }

    public enum VO_OSMP_HDCP_POLICY {
        VO_OSMP_HDCP_NO_CHECK
    }

    public enum VO_OSMP_HORIZONTAL {
        VO_OSMP_CENTER
    }

    public enum VO_OSMP_VERTICAL {
        VO_OSMP_BOTTOM
    }

    public enum VO_OSMP_MODULE_TYPE {
        VO_OSMP_MODULE_TYPE_SDK
    }

    /**
     * VO_OSMP_DRM_KEY_EXPIRED_UNKNOWN is what the stand-in downloader reports: it has no DRM
     * plug-in, so it holds no key information and cannot tell whether a key has expired.
     */
    public enum VO_OSMP_DRM_KEY_EXPIRED_STATUS {
        VO_OSMP_DRM_KEY_EXPIRED_UNKNOWN,
        VO_OSMP_DRM_KEY_EXPIRED_YES,
        VO_OSMP_DRM_KEY_EXPIRED_ERROR
    }

    public enum VO_OSMP_AD_OPEN_FLAG {
        VO_ADSMANAGER_OPENFLAG_URI_RAW(1);

        private final int value;

        VO_OSMP_AD_OPEN_FLAG(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum VO_OSMP_AD_STREAM_TYPE {
        VO_ADS_STREAM_TYPE_DEFAULT(0);

        private final int value;

        VO_OSMP_AD_STREAM_TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum VO_OSMP_AD_RESUME_MODE {
        ;

        private final int value;

        VO_OSMP_AD_RESUME_MODE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum VO_OSMP_ADS_TRACKING_EVENT_TYPE {
        VO_OSMP_ADS_TRACKING_ACTION_START,
        VO_OSMP_ADS_TRACKING_EVENT_BUFEND,
        VO_OSMP_ADS_TRACKING_EVENT_BUFSTART,
        VO_OSMP_ADS_TRACKING_EVENT_CLICK,
        VO_OSMP_ADS_TRACKING_EVENT_CLICK_THROUGH,
        VO_OSMP_ADS_TRACKING_EVENT_CLOSE,
        VO_OSMP_ADS_TRACKING_EVENT_DESTROY,
        VO_OSMP_ADS_TRACKING_EVENT_DRAGSTART,
        VO_OSMP_ADS_TRACKING_EVENT_FORCESTOP,
        VO_OSMP_ADS_TRACKING_EVENT_OPEN_COMPLETE,
        VO_OSMP_ADS_TRACKING_EVENT_PAUSE,
        VO_OSMP_ADS_TRACKING_EVENT_PERCENTAGE,
        VO_OSMP_ADS_TRACKING_EVENT_PLAYBACKCOMPLETE,
        VO_OSMP_ADS_TRACKING_EVENT_PLAYBACKSTART,
        VO_OSMP_ADS_TRACKING_EVENT_PLAYER_CLOSEDCAPTION,
        VO_OSMP_ADS_TRACKING_EVENT_PLAYER_FULLSCREEN,
        VO_OSMP_ADS_TRACKING_EVENT_PLAYER_INITIALIZATION,
        VO_OSMP_ADS_TRACKING_EVENT_RESUME,
        VO_OSMP_ADS_TRACKING_EVENT_SEEKEND,
        VO_OSMP_ADS_TRACKING_EVENT_SEEKS,
        VO_OSMP_ADS_TRACKING_EVENT_TIMEPASSED,
        VO_OSMP_ADS_TRACKING_EVENT_TRACKING_TRACKINGEVENTS_AD_CLOSELINEAR,
        VO_OSMP_ADS_TRACKING_EVENT_TRACKING_TRACKINGEVENTS_AD_SKIP,
        VO_OSMP_ADS_TRACKING_EVENT_TRACKING_TRACKINGEVENTS_SEGMENTEND,
        VO_OSMP_ADS_TRACKING_EVENT_TRACKING_TRACKINGEVENTS_SEGMENTSTART,
        VO_OSMP_ADS_TRACKING_EVENT_WHOLECONTENT_END,
        VO_OSMP_ADS_TRACKING_EVENT_WHOLECONTENT_PERCENTAGE,
        VO_OSMP_ADS_TRACKING_EVENT_WHOLECONTENT_START,
        VO_OSMP_VMAP_TRACKING_EVENT_AD_COMPLETE,
        VO_OSMP_VMAP_TRACKING_EVENT_AD_CREATIVE_VIEW,
        VO_OSMP_VMAP_TRACKING_EVENT_AD_FIRST_QUARTILE,
        VO_OSMP_VMAP_TRACKING_EVENT_AD_FULL_SCREEN,
        VO_OSMP_VMAP_TRACKING_EVENT_AD_IMPRESSION,
        VO_OSMP_VMAP_TRACKING_EVENT_AD_MID_POINT,
        VO_OSMP_VMAP_TRACKING_EVENT_AD_MUTE,
        VO_OSMP_VMAP_TRACKING_EVENT_AD_PAUSE,
        VO_OSMP_VMAP_TRACKING_EVENT_AD_RESUME,
        VO_OSMP_VMAP_TRACKING_EVENT_AD_START,
        VO_OSMP_VMAP_TRACKING_EVENT_AD_THIRDQUARTILE,
        VO_OSMP_VMAP_TRACKING_EVENT_AD_UNMUTE
    }
}
