/*
 * Opens the Account tab of a registered user whose licence login is refused, so the days stay at 0
 * and the pack at TRIAL, and checks what the tab shows and where its entries lead. Each test calls
 * openAccount first, which starts the launcher, the welcome screen and HomeActivity in turn and
 * keeps the home controller in a field. A later pause and resume of that controller makes the tab
 * ask for days again. The voucher tests store a sign-in token through preferences and set the
 * BillingStub answer. They then read the outcome from the latest toast, the coupon count and the
 * days.
 */
package com.gallebex.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.gallebex.android.R;
import com.gallebex.android.StartDriver;
import com.gallebex.android.activity.AboutActivity;
import com.gallebex.android.activity.HelpFAQActivity;
import com.gallebex.android.activity.OperatorSelectionActivity;
import com.gallebex.android.activity.SettingsActivity;
import com.gallebex.android.activity.SubscriptionWebViewActivity;
import com.gallebex.android.activity.TermsActivity;
import com.gallebex.android.home.HomeActivity;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.prefs.CouponPrefs;
import com.gallebex.android.utils.Constants;
import com.gallebex.stubs.server.BillingStub;
import com.gallebex.stubs.server.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The Account tab of a registered user: the days (none, the licence server grants none), the
 * recharge route to the payment page and the voucher entry, neither of which grants days by
 * itself, and the menu pages.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountFragmentTest {

    /**
     * Kept so a test can pause and resume the home screen after leaving it.
     */
    private ActivityController<HomeActivity> home;

    /** Launcher -> Welcome -> Home, then the Account tab. */
    private AccountFragment openAccount() throws Exception {
        // The preferences below are set before the launcher starts, so every screen reads them
        // when it is created.
        StubServers.start();
        StartDriver.bootDevice();
        StartDriver.registeredUser();
        AppPreferences.setCountryDialCode("91");
        AppPreferences.setOperatorName("");
        AppPreferences.setOperatorCode("");
        // A user with no order: the licence server refuses the login, so these stay as they are.
        AppPreferences.setRemainingSubscriptionDays(0);
        AppPreferences.setPresentPack("TRIAL");

        // The launcher is started first, then the screen it starts, then the home intent that
        // screen starts within 10 seconds. Home is built with setup so it is resumed before the
        // tab is tapped.
        StartDriver.start(StartDriver.launcherIntent());
        StartDriver.start(StartDriver.nextScreen(1000));
        Intent homeIntent = StartDriver.nextScreen(10000);
        home = Robolectric.buildActivity(HomeActivity.class, homeIntent).setup();
        StartDriver.settle(300);
        StartDriver.click(home.get(), R.id.account_layout);
        StartDriver.settle(200);
        // The fragment is looked up by its tag once the tab tap has settled.
        return (AccountFragment) home.get().getSupportFragmentManager().findFragmentByTag(Constants.ACCOUNT_FRAGMENT);
    }

    /** Enters the code in the voucher dialog, submits it and waits for the answer's message. */
    private static String redeemVoucher(AccountFragment account, String code) throws Exception {
        // Count and access time are reset so that after one attempt the count reads 0 or 1 for
        // this code alone.
        CouponPrefs.setCouponApplyCount(0);
        CouponPrefs.setCouponAccessTime(0);
        // Clearing the toasts lets the loop below wait for the toast of this answer and nothing
        // earlier.
        ShadowToast.reset();
        account.getView().findViewById(R.id.voucher_recharge_text).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.voucher_recharge_textview)).setText(code);
        // The positive button submits the code. The loop polls in 50 ms steps for up to 5 seconds
        // until any toast appears, then settles 200 ms more so that a later toast of the same
        // answer becomes the latest.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int waited = 0; waited < 5000 && ShadowToast.shownToastCount() == 0; waited += 50) {
            StartDriver.settle(50);
        }
        StartDriver.settle(200);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Reads the text of a view inside the fragment's layout by its id.
     */
    private static String text(AccountFragment account, int id) {
        return ((TextView) account.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void theAccountPageShowsNoDaysAndNoTrialWithoutThem() throws Exception {
        AccountFragment account = openAccount();

        // With no days the tab shows 0 days and the subscription as off; the trailing space is
        // part of the shown text.
        assertEquals("0 days remaining", text(account, R.id.remaining_days));
        assertEquals("Your SUBSCRIPTION is OFF ", text(account, R.id.subscription));
    }

    @Test
    public void rechargeLeadsThroughOperatorSelectionToThePaymentPageAndGrantsNothing() throws Exception {
        AccountFragment account = openAccount();

        // Tapping the days text is the recharge entry, and the operator selection screen is told
        // its parent is "recharge".
        account.getView().findViewById(R.id.remaining_days).performClick();
        Intent selection = StartDriver.nextScreen(500);
        assertEquals(OperatorSelectionActivity.class.getName(), selection.getComponent().getClassName());
        assertEquals("recharge", selection.getStringExtra("parent"));

        OperatorSelectionActivity operators = (OperatorSelectionActivity) StartDriver.start(selection);
        ViewGroup tags = null;
        // The operator tags arrive after the screen starts, so the test polls up to 5 seconds for
        // at least one before tapping the first.
        for (int waited = 0; waited < 5000 && (tags == null || tags.getChildCount() == 0); waited += 50) {
            StartDriver.settle(50);
            tags = operators.findViewById(R.id.tag_group);
        }
        tags.getChildAt(0).performClick();
        String operator = ((TextView) tags.getChildAt(0)).getText().toString();
        StartDriver.click(operators, R.id.selectOperatorButton);
        Intent payment = StartDriver.nextScreen(500);
        assertEquals(SubscriptionWebViewActivity.class.getName(), payment.getComponent().getClassName());
        // Choosing an operator stores its name and code. The expected url joins the
        // gallebex.payment.url system property with the payment path and a query of alias, number
        // and the stored code.
        assertEquals(operator, AppPreferences.getOperatorName());
        String url = System.getProperty("gallebex.payment.url") + "/payments/v2/index.html?hSubscriberId=alias-9876543210"
                + "&hMsisdn=9876543210&hOperator=" + AppPreferences.getOperatorCode();
        assertEquals(url, payment.getStringExtra("url"));

        SubscriptionWebViewActivity page = (SubscriptionWebViewActivity) StartDriver.start(payment);
        WebView webView = page.findViewById(R.id.subscriptionWebView);
        // The web view must have loaded exactly that url, and Close must finish the page.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        StartDriver.click(page, R.id.subscriptionClose);
        assertTrue(page.isFinishing());

        // Back on the account page the days are asked for again, and the licence server grants none.
        home.pause().resume();
        StartDriver.settle(500);
        assertEquals(0, AppPreferences.getRemainingSubscriptionDays());
        assertEquals("0 days remaining", text(account, R.id.remaining_days));
    }

    /** The payment-partner token that the user got at sign-in, still valid. */
    private static void keepSignInToken() {
        // The expiry is one day ahead, written as yyyy-MM-dd HH:mm:ss, so the stored token is not
        // yet expired.
        AppPreferences.setForceDownloadTokenFirstTime(true);
        AppPreferences.setMobioticsToken("token-from-sign-in");
        AppPreferences.setMobioticsTokenExpiry(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                .format(new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1))));
    }

    @Test
    public void aVoucherTheBillingServerRefusesGrantsNothing() throws Exception {
        AccountFragment account = openAccount();
        keepSignInToken();

        String message = redeemVoucher(account, "GB-0000-1111");

        // Refused as a voucher, then as a coupon: one wrong attempt counted.
        assertEquals("Coupon code failed. Please check the code once !!", message);
        // One wrong attempt is counted, while the days stay at 0 and the tab still shows none.
        assertEquals(1, CouponPrefs.getCouponApplyCount());
        assertEquals(0, AppPreferences.getRemainingSubscriptionDays());
        assertEquals("0 days remaining", text(account, R.id.remaining_days));
    }

    @Test
    public void withoutATokenTheCodeIsTriedAsACoupon() throws Exception {
        AccountFragment account = openAccount();
        // With the first-time token flag false, no stored token is used for this redemption.
        AppPreferences.setForceDownloadTokenFirstTime(false);

        // The token server issues none; the code still gets its answer from the coupon service.
        String message = redeemVoucher(account, "GB-0000-1111");

        // The same message and count as with a token: the coupon service answers either way.
        assertEquals("Coupon code failed. Please check the code once !!", message);
        assertEquals(1, CouponPrefs.getCouponApplyCount());
    }

    @Test
    public void aPaidVoucherAnswerIsReportedButTheDaysComeFromTheLicenceServer() throws Exception {
        AccountFragment account = openAccount();
        keepSignInToken();
        // The paid answer is undone in finally so later tests see the unpaid default again.
        BillingStub.setPaid(true);
        try {
            String message = redeemVoucher(account, "GB-0000-2222");

            assertEquals("Voucher recharge Successful!", message);
            // A successful voucher counts no coupon attempt, yet the days stay 0 because only the
            // licence server sets them.
            assertEquals(0, CouponPrefs.getCouponApplyCount());
            assertEquals(0, AppPreferences.getRemainingSubscriptionDays());
            assertEquals("0 days remaining", text(account, R.id.remaining_days));
        } finally {
            BillingStub.setPaid(false);
        }
    }

    @Test
    public void theMenuPagesOpenWithTheirContent() throws Exception {
        AccountFragment account = openAccount();

        account.getView().findViewById(R.id.settings).performClick();
        Activity settings = StartDriver.start(StartDriver.nextScreen(500));
        assertEquals(SettingsActivity.class, settings.getClass());
        // Wi-Fi only is switched off first, so the tap must turn it on.
        AppPreferences.setWifiState(false);
        StartDriver.click(settings, R.id.settings_wifi_only);
        assertTrue(AppPreferences.isWifiState());

        account.getView().findViewById(R.id.help_faq).performClick();
        Activity faq = StartDriver.start(StartDriver.nextScreen(500));
        assertEquals(HelpFAQActivity.class, faq.getClass());
        View screen = faq.getWindow().getDecorView();
        // The FAQ window is measured and laid out at 720 by 1280 so its views have sizes before
        // visibleTexts reads them.
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        List<String> faqTexts = StartDriver.visibleTexts(faq);
        assertTrue(faqTexts.toString(), faqTexts.contains("Account"));
        assertTrue(faqTexts.toString(), faqTexts.contains("How do I sign up?"));

        account.getView().findViewById(R.id.about).performClick();
        Activity about = StartDriver.start(StartDriver.nextScreen(500));
        assertEquals(AboutActivity.class, about.getClass());
        assertTrue(StartDriver.visibleTexts(about).contains("Version 3.2.5"));

        account.getView().findViewById(R.id.terms).performClick();
        Activity terms = StartDriver.start(StartDriver.nextScreen(500));
        assertEquals(TermsActivity.class, terms.getClass());
        // The terms page must show the whole terms string resource as one visible text.
        assertTrue(StartDriver.visibleTexts(terms).contains(terms.getString(R.string.terms_text)));
    }
}
