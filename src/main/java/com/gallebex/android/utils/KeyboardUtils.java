/*
 * Shows, hides or toggles the soft keyboard through the activity's InputMethodManager. Every
 * method catches and prints any exception, so a failure leaves the keyboard as it was instead of
 * crashing the caller.
 */
package com.gallebex.android.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {
    private static final String TAG = KeyboardUtils.class.getSimpleName();

    /**
     * Toggles the keyboard.
     *
     * @param activity the activity where performing the method.
     */
    public static void toggleKeyboard(Activity activity) {
        if (activity != null) {
            try {
                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // SHOW_FORCED opens the keyboard when it is hidden; HIDE_IMPLICIT_ONLY closes it
                // only if it was shown implicitly.
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public static void hideKeyboard(Activity mContext) {
        try {
            InputMethodManager inputManager = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Needs a focused view for its window token. With no focus, getCurrentFocus returns
            // null, and the caught NullPointerException leaves the keyboard open.
            inputManager.hideSoftInputFromWindow(mContext.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception except) {
            except.printStackTrace();
        }
    }

    public static void showKeyboard(Activity mContext, View mSearchEditText) {
        try {
            // Clearing focus and then requesting it moves focus onto the view even if it already
            // had it, before the keyboard is requested.
            mSearchEditText.clearFocus();
            mSearchEditText.requestFocus();
            InputMethodManager lManager = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            lManager.showSoftInput(mSearchEditText, InputMethodManager.SHOW_FORCED);
            // Fires the view's click handling as if the user had tapped it.
            mSearchEditText.performClick();
        } catch (Exception except) {
            except.printStackTrace();
        }
    }
}
