/*
 * Forwards a dialog press to SubscriptionWebViewActivity.onOptionSelected, along with the option
 * labels captured when the listener was built.
 */
package com.gallebex.android.activity;

import android.content.DialogInterface;

final class SubscriptionDialogClickListener implements DialogInterface.OnClickListener {
    private final SubscriptionWebViewActivity activity;
    private final String[] options;

    private SubscriptionDialogClickListener(SubscriptionWebViewActivity activity, String[] options) {
        this.activity = activity;
        this.options = options;
    }

    public static DialogInterface.OnClickListener create(SubscriptionWebViewActivity activity, String[] options) {
        return new SubscriptionDialogClickListener(activity, options);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // In a list dialog, which is the chosen row's index into options (row 0 maps to
        // options[0]); for a dialog button it is a negative BUTTON_ constant instead.
        activity.onOptionSelected(options, dialog, which);
    }
}
