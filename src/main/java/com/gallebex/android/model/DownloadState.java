/*
 * Stages a download can be in, listed from INVALID through SCHEDULED.
 */
package com.gallebex.android.model;

public enum  DownloadState {
    INVALID,
    INITIALIZING,
    DOWNLOADING,
    PAUSED,
    DOWNLOADED,
    QUEUED,
    INTERRUPTED,
    SCHEDULED;
}
