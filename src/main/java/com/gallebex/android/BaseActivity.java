package com.gallebex.android;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.gallebex.android.prefs.AppPreferences;

/**
 * Base of every screen: the preferences and the application context, with the toast and alert
 * helpers the screens share.
 */
public class BaseActivity extends AppCompatActivity {
    public static final String TAG = "GalleBex";

    protected AppPreferences prefs;
    protected Context application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = getApplicationContext();
        prefs = new AppPreferences(this);
    }

    public void showToast(String message) {
        Toast.makeText(application, message, Toast.LENGTH_SHORT).show();
    }

    public void showAlert(String title, String message) {
        if (!isFinishing()) {
            new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                    .setPositiveButton(android.R.string.ok, null).show();
        }
    }

    public int getStatusBarHeight() {
        return 0;
    }
}
