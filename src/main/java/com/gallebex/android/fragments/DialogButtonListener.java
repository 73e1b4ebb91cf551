/*
 * Adapts an AccountFragment to DialogInterface.OnClickListener: each button click on a dialog is
 * passed, with its dialog and which value, to the fragment's onVoucherCancelled.
 */
package com.gallebex.android.fragments;

import android.content.DialogInterface;

final class DialogButtonListener implements DialogInterface.OnClickListener {
  private final AccountFragment handler;

  private DialogButtonListener(AccountFragment handler) {
    this.handler = handler;
  }

  public static DialogInterface.OnClickListener create(AccountFragment handler) {
    return new DialogButtonListener(handler);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    handler.onVoucherCancelled(dialog, which);
  }
}
