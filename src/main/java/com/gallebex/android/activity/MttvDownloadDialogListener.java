/*
 * Carries the activity and a raw movie list into a dialog button listener; on each click it passes
 * the list, the dialog and the which value that Android supplies for the pressed button or item to
 * onPermissionDialogConfirmed.
 */
package com.gallebex.android.activity;

import android.content.DialogInterface;

import java.util.List;

final class MttvDownloadDialogListener implements DialogInterface.OnClickListener {

    private final MTTVMovieDwonloadActivity activity;
    private final List movies;

    private MttvDownloadDialogListener(MTTVMovieDwonloadActivity activity, List movies) {
        this.activity = activity;
        this.movies = movies;
    }

    public static DialogInterface.OnClickListener create(MTTVMovieDwonloadActivity activity, List movies) {
        return new MttvDownloadDialogListener(activity, movies);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.onPermissionDialogConfirmed(movies, dialog, which);
    }
}
