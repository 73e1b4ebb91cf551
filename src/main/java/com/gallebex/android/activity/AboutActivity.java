/*
 * Shows a back button that finishes the screen and a version label built from the package's
 * versionName.
 */
package com.gallebex.android.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gallebex.android.BaseActivity;
import com.gallebex.android.R;

/**
 * About page of the account menu: the app name and its version.
 */
public class AboutActivity extends BaseActivity {

    void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        findViewById(R.id.about_back_button).setOnClickListener(this::onBackClick);

        // An empty default lets the label still be formatted when the package lookup fails,
        // because the exception is swallowed.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        ((TextView) findViewById(R.id.about_version)).setText(getString(R.string.about_version, version));
    }
}
