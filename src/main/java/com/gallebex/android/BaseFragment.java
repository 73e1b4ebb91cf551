package com.gallebex.android;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.gallebex.android.prefs.AppPreferences;

/**
 * Base of every fragment: its activity, the preferences and the application context, with the
 * toast and alert helpers the fragments share.
 */
public class BaseFragment extends Fragment {
    public static final String TAG = "GalleBex";

    protected FragmentActivity activity;
    protected AppPreferences prefs;
    protected Context application;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        application = activity.getApplicationContext();
        prefs = new AppPreferences(activity);
    }

    public void showToast(String message) {
        Toast.makeText(application, message, Toast.LENGTH_SHORT).show();
    }

    public void showAlert(String title, String message) {
        if (activity != null && !activity.isFinishing()) {
            new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                    .setPositiveButton(android.R.string.ok, null).show();
        }
    }

    public void finishActivity() {
        if (activity != null) {
            activity.finish();
        }
    }

    public int getStatusBarHeight() {
        return 0;
    }
}
