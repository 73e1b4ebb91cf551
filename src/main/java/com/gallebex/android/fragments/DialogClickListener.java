/*
 * Turns a dialog button click into a call on AccountFragment.onVoucherSubmitClicked. The call
 * passes the layout captured at creation, plus the dialog and the index of the pressed button. The
 * private constructor leaves create as the way to build one.
 */
package com.gallebex.android.fragments;

import android.content.DialogInterface;
import android.widget.RelativeLayout;

final class DialogClickListener implements DialogInterface.OnClickListener {
    private final AccountFragment handler;
    private final RelativeLayout layout;

    private DialogClickListener(AccountFragment handler, RelativeLayout layout) {
        this.handler = handler;
        this.layout = layout;
    }

    public static DialogInterface.OnClickListener create(AccountFragment handler, RelativeLayout layout) {
        return new DialogClickListener(handler, layout);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.handler.onVoucherSubmitClicked(this.layout, dialog, which);
    }
}
