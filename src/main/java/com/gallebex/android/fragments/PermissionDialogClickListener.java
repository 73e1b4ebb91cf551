/*
 * Click listener for the positive button of the storage-permission dialog, holding the fragment
 * and the permissions it still lacks. A click passes the list, dialog and button index to
 * requestPermissionsFromDialog, which turns the list into the system request.
 */
package com.gallebex.android.fragments;

import android.content.DialogInterface;

import java.util.List;

final class PermissionDialogClickListener implements DialogInterface.OnClickListener {
  private final DownloadsFragment fragment;
  private final List              permissions;

  private PermissionDialogClickListener(DownloadsFragment fragment, List permissions) {
    this.fragment = fragment;
    this.permissions = permissions;
  }

  public static DialogInterface.OnClickListener create(DownloadsFragment fragment, List permissions) {
    return new PermissionDialogClickListener(fragment, permissions);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    fragment.requestPermissionsFromDialog(permissions, dialog, which);
  }
}
