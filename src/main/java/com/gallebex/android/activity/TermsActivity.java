/*
 * Shows a static terms layout whose only wiring is the back button, which finishes this activity
 * and returns to the screen that launched it.
 */
package com.gallebex.android.activity;

import android.os.Bundle;
import android.view.View;

import com.gallebex.android.BaseActivity;
import com.gallebex.android.R;

/**
 * Terms page of the account menu: a plain text.
 */
public class TermsActivity extends BaseActivity {

    void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        findViewById(R.id.terms_back_button).setOnClickListener(this::onBackClick);
    }
}
