/*
 * Hands a SweetAlertDialog button click to PlaybackActivity.dismissAndFinish along with the
 * clicked dialog, so the activity both closes that dialog and decides how to finish.
 */
package com.gallebex.android.activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

final class PlaybackDialogClickListener implements SweetAlertDialog.OnSweetClickListener {

    private final PlaybackActivity activity;

    private PlaybackDialogClickListener(PlaybackActivity activity) {
        this.activity = activity;
    }

    public static SweetAlertDialog.OnSweetClickListener create(PlaybackActivity activity) {
        return new PlaybackDialogClickListener(activity);
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        activity.dismissAndFinish(sweetAlertDialog);
    }
}
