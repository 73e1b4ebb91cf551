package com.gallebex.android.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gallebex.android.BaseActivity;
import com.gallebex.android.R;

/**
 * Shows the payment portal page given in the "url" extra (recharge, payback). The page and its
 * server decide about the payment; this screen only shows it and grants nothing.
 */
public class SubscriptionWebViewActivity extends BaseActivity {

    private WebView webView;
    private View progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_webview);
        progress = findViewById(R.id.subscriptionProgress);
        webView = (WebView) findViewById(R.id.subscriptionWebView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progress.setVisibility(View.GONE);
            }

            /**
             * Called for the page itself only (not for its images or scripts), on every API level.
             */
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                progress.setVisibility(View.GONE);
                showErrorOptions();
            }
        });
        findViewById(R.id.subscriptionClose).setOnClickListener(SubscriptionWebClickListener.create(this));
        findViewById(R.id.subscriptionRefresh).setOnClickListener(SubscriptionWebClickListener.create(this));
        // The page comes only from the "url" extra. Every later navigation stays inside this
        // WebView.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Back steps through the portal's own pages before it leaves the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finishScreen();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is released before the activity is torn down. It must not be used after this
        // point.
        webView.destroy();
        super.onDestroy();
    }

    void onViewClick(View view) {
        // Close and refresh share one listener type, so the view id picks the action.
        switch (view.getId()) {
            case R.id.subscriptionClose:
                finishScreen();
                break;
            case R.id.subscriptionRefresh:
                refresh();
                break;
        }
    }

    private void showErrorOptions() {
        // A load error can arrive while the screen is closing. Showing a dialog on a finishing
        // activity would fail, so it is skipped.
        if (isFinishing()) {
            return;
        }
        // The order of the array matters: onOptionSelected treats index 0 as retry and any other
        // index as close.
        String[] options = getResources().getStringArray(R.array.subscription_error_options);
        new AlertDialog.Builder(this)
                .setTitle(R.string.subscription_load_failed)
                .setItems(options, SubscriptionDialogClickListener.create(this, options))
                .setNegativeButton(android.R.string.cancel, SubscriptionDismissClickListener.getInstance())
                .show();
    }

    /**
     * The first option retries the page, the other closes the screen; either runs after the dialog
     * has gone.
     */
    void onOptionSelected(String[] options, DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which == 0) {
            webView.post(SubscriptionRefreshRunnable.create(this));
        } else {
            webView.post(SubscriptionFinishRunnable.create(this));
        }
    }

    static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    void refresh() {
        webView.reload();
    }

    void finishScreen() {
        finish();
    }
}
