/*
 * Supplies one shared, stateless SweetAlertDialog confirm listener that only dismisses the dialog
 * it was clicked on; getInstance returns the same object on every call.
 */
package com.gallebex.android.activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

final class DismissDialogListener implements SweetAlertDialog.OnSweetClickListener {

    private static final DismissDialogListener instance = new DismissDialogListener();

    private DismissDialogListener() {
    }

    public static SweetAlertDialog.OnSweetClickListener getInstance() {
        return instance;
    }

    @Override
    public void onClick(SweetAlertDialog sDialog) {
      sDialog.dismiss();
    }
}
