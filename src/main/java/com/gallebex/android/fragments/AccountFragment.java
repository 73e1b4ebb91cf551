/*
 * Shows the account screen: subscription status and remaining days read from AppPreferences, an
 * inbox badge, and a menu of rows that each highlight in magenta and open another screen or start
 * a recharge. onViewCreated stores rootView, builds the voucher CouponManager, renders the status
 * and sends every row's click to onClick, and onResume resets the highlight and calls
 * fetchSubscriptionStatus. The online and voucher recharge paths set rechargePending, so the next
 * onResume or a successful voucher fetches remaining days and the product pack once and redraws
 * the status. Dialog buttons reach the fragment through the package-private callbacks at the end.
 */
package com.gallebex.android.fragments;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallebex.android.BaseFragment;
import com.gallebex.android.R;
import com.gallebex.android.activity.AboutActivity;
import com.gallebex.android.activity.HelpFAQActivity;
import com.gallebex.android.activity.InboxActivity;
import com.gallebex.android.activity.MovieGridViewActivity;
import com.gallebex.android.activity.OperatorSelectionActivity;
import com.gallebex.android.activity.ProfilePageActivity;
import com.gallebex.android.activity.SettingsActivity;
import com.gallebex.android.activity.SubscriptionWebViewActivity;
import com.gallebex.android.activity.TermsActivity;
import com.gallebex.android.callbacks.ErrorListener;
import com.gallebex.android.home.HomeActivity;
import com.gallebex.android.notification.InboxNotification;
import com.gallebex.android.soldatec.SoldaTecManager;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.prefs.CouponPrefs;
import com.gallebex.android.prefs.NotificationQueue;
import com.gallebex.android.prefs.WatchLater;
import com.gallebex.android.utils.Constants;
import com.gallebex.android.utils.Log;
import com.gallebex.android.utils.NetworkConnectionUtil;

import java.util.ArrayList;
import java.util.List;

public class AccountFragment extends BaseFragment implements View.OnClickListener {

    public static String accountFragmentTag = "com.gallebex.android.ACCOUNT_FRAGMENT_TAG";
    private final int mode = 2;
    private View rootView;
    /**
     * Created in setupVoucherTask during onViewCreated, so submitVoucher can only run after the
     * view exists; its outcome comes back through the ErrorListener built there.
     */
    private CouponManager voucherRechargeTask;
    /**
     * The non-cancelable progress dialog of the last voucher submit; null until the first submit,
     * and both CouponManager callbacks dismiss it when it is set.
     */
    private AlertDialog voucherDialog;
    /**
     * Set when the user enters a recharge flow and cleared by fetchSubscriptionStatus, so status
     * is fetched from the network once per recharge rather than on every resume.
     */
    private boolean rechargePending = false;

    /**
     * Used right after resetMenuColors, so only the tapped row stays magenta; the color is looked
     * up with a null theme.
     */
    private void setMagentaTextColor(int resId) {

        TextView textView = rootView.findViewById(resId);
        textView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.magenta, null));
    }

    /**
     * Reuses the custom_textview_alert layout but hides its text field and underline and shows
     * only the progress view, turning it into a waiting dialog. The keyboard is hidden first, and
     * an empty code only shows a toast and clears the field, with no request sent.
     */
    private void submitVoucher(TextView voucherCodeEditText) {

        RelativeLayout voucherProgressLayout = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.custom_textview_alert, null);
        (voucherProgressLayout.findViewById(R.id.voucher_recharge_textview)).setVisibility(View.GONE);
        (voucherProgressLayout.findViewById(R.id.voucher_recharge_alert_progress)).setVisibility(View.VISIBLE);
        (voucherProgressLayout.findViewById(R.id.voucher_recharge_alert_underline)).setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(voucherCodeEditText.getWindowToken(), 0);

        if (TextUtils.isEmpty(voucherCodeEditText.getText())) {
            Log.e(TAG, "Please enter valid Voucher Code!");//Voucher Code cannot be empty, please enter valid code
            showToast("Please enter valid Voucher Code");
            voucherCodeEditText.setText("");
        } else {
            // Not cancelable, so the dialog stays up until onComplete or onError dismisses it.
            voucherDialog = new AlertDialog.Builder(getActivity()).setView(voucherProgressLayout).create();
            voucherDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            voucherDialog.setCancelable(false);
            voucherDialog.show();
            String voucherCode = voucherCodeEditText.getText().toString();
            // Asynchronous; the dialog shown above is closed by the listener from
            // setupVoucherTask, not here.
            voucherRechargeTask.rechargeWithVoucher(voucherCode);
        }
    }

    /**
     * Reuses the instance found under Constants.ACCOUNT_FRAGMENT if there is one, otherwise
     * creates one. Each call replaces content_main and pushes a new back stack entry under the
     * same name.
     */
    public static void showAccountFragment(HomeActivity activity) {

        AccountFragment fragment = (AccountFragment) activity.getSupportFragmentManager().findFragmentByTag(Constants.ACCOUNT_FRAGMENT);
        if (fragment == null) {
            fragment = new AccountFragment();
            Log.i(TAG, "Account Fragment not found... ");
        }

        activity.getSupportFragmentManager().beginTransaction().replace(R.id.content_main, fragment, Constants.ACCOUNT_FRAGMENT)
                .addToBackStack(Constants.ACCOUNT_FRAGMENT)
                .commit();

    }

    private void showSubscriptionStatus(String text) {
        TextView subscriptionStatus = rootView.findViewById(R.id.subscription);
        // From Android N the flag-taking Html.fromHtml is used and the one-argument form before
        // it, so the font tags in the status text render as color on both.
        subscriptionStatus.setText(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N ?
                Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(text));
    }

    /**
     * On success the progress dialog closes and fetchSubscriptionStatus runs; it does work only
     * because the voucher click set rechargePending before the dialog opened.
     */
    private void setupVoucherTask() {
        ErrorListener voucherListeners = new ErrorListener() {

            @Override
            public void onComplete() {
                if (voucherDialog != null) {
                    voucherDialog.dismiss();
                }
                showToast("Voucher recharge Successful!");
                fetchSubscriptionStatus();
            }

            @Override
            public void onError(Throwable e) {
                // The extra warning appears only when the stored apply count is exactly 2; any
                // other count gets just the generic failure toast.
                if (CouponPrefs.getCouponApplyCount() == 2) {
                    Toast.makeText(getContext(), "You made 2 wrong attempts. After 3 more wrong attempts you  will be inactive for 24 hours.", Toast.LENGTH_SHORT).show();
                }
                showToast("Coupon code failed. Please check the code once !!");
                if (voucherDialog != null) {
                    voucherDialog.dismiss();
                }
            }
        };
        voucherRechargeTask = new CouponManager(getActivity(), voucherListeners);
    }


    /**
     * The pack name "TRIAL", in any case, gives the trial text and any other pack the
     * subscription-on text. A remaining-day count of 0 then overrides either with OFF. Example:
     * pack "trial" with 0 days shows OFF and "0 days remaining".
     */
    private void updateSubscriptionInfo() {
        String text;
        if (AppPreferences.getPresentPack().equalsIgnoreCase("TRIAL")) {
            text = "Your TRIAL Period is <font color='#c60b60'> ON </font>";
            showSubscriptionStatus(text);
        } else {
            text = "Your SUBSCRIPTION is <font color='#c60b60'> ON </font>";
            showSubscriptionStatus(text);
        }
        if (AppPreferences.getRemainingSubscriptionDays() == 0) {
            text = "Your SUBSCRIPTION is <font color='#c60b60'> OFF </font>";
            showSubscriptionStatus(text);
        }
        TextView remainingDaysView = rootView.findViewById(R.id.remaining_days);
        remainingDaysView.setText((AppPreferences.getRemainingSubscriptionDays()) + " days remaining");
    }

    /**
     * A null or empty notification list hides the badge; otherwise it shows the list size, for
     * example 3 queued notifications show "3". Every row and its enclosing layout then send clicks
     * to onClick.
     */
    private void setupClickListeners() {
        TextView notificationCount = rootView.findViewById(R.id.notification_count);
        int count = 0;

        List<InboxNotification> list = NotificationQueue.getAllNotifications();
        if (list != null) {
            count = list.size();
        }

        if (count == 0) {
            notificationCount.setVisibility(View.GONE);
        } else {
            notificationCount.setText(String.valueOf(count));
        }
        rootView.findViewById(R.id.watchLaterAccLyt).setOnClickListener(this);
        rootView.findViewById(R.id.settings).setOnClickListener(this);
        rootView.findViewById(R.id.profile).setOnClickListener(this);
        rootView.findViewById(R.id.remaining_days).setOnClickListener(this);
        rootView.findViewById(R.id.voucher_recharge_text).setOnClickListener(this);
        rootView.findViewById(R.id.call_to_pay).setOnClickListener(this);


        TextView helpFaq = rootView.findViewById(R.id.help_faq);
        // setPaintFlags replaces the view's paint flags with underline alone, so help, terms and
        // about show as links.
        helpFaq.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        helpFaq.setOnClickListener(this);

        TextView terms = rootView.findViewById(R.id.terms);
        terms.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        terms.setOnClickListener(this);

        rootView.findViewById(R.id.profile_layout).setOnClickListener(this);
        rootView.findViewById(R.id.settings_hld_layt).setOnClickListener(this);
        rootView.findViewById(R.id.notifications_hld_layt).setOnClickListener(this);

        rootView.findViewById(R.id.voucher_recharge_layout).setOnClickListener(this);
        rootView.findViewById(R.id.subs_layout).setOnClickListener(this);
        rootView.findViewById(R.id.subscribe_now_bt).setOnClickListener(this);

        TextView about = rootView.findViewById(R.id.about);
        about.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        about.setOnClickListener(this);
    }

    /**
     * Sets every menu label back to black and the subscribe button text to white. onResume calls
     * it, so the highlight left by a tap is cleared when the user returns from the opened screen.
     */
    private void resetMenuColors() {

        Button button = rootView.findViewById(R.id.subscribe_now_bt);
        button.setTextColor(ResourcesCompat.getColor(getResources(), R.color.white, null));

        TextView profileView = rootView.findViewById(R.id.profile);
        profileView.setTextColor(Color.BLACK);

        TextView wlView = rootView.findViewById(R.id.watchLaterTxtVw);
        wlView.setTextColor(Color.BLACK);

        TextView settingsView = rootView.findViewById(R.id.settings);
        settingsView.setTextColor(Color.BLACK);

        TextView helpFaqView = rootView.findViewById(R.id.help_faq);
        helpFaqView.setTextColor(Color.BLACK);

        TextView termsView = rootView.findViewById(R.id.terms);
        termsView.setTextColor(Color.BLACK);

        TextView aboutView = rootView.findViewById(R.id.about);
        aboutView.setTextColor(Color.BLACK);

        TextView rechargeView = rootView.findViewById(R.id.remaining_days);
        rechargeView.setTextColor(Color.BLACK);

        TextView subsView = rootView.findViewById(R.id.subscription);
        subsView.setTextColor(Color.BLACK);

        TextView voucherView = rootView.findViewById(R.id.voucher_recharge_text);
        voucherView.setTextColor(Color.BLACK);

        TextView notificationView = rootView.findViewById(R.id.notifications);
        notificationView.setTextColor(Color.BLACK);
    }

    private void startRecharge() {
        String dialCode = AppPreferences.getCountryDialCode();
        //online recharge is offered only when the dial code is empty or "91"
        if (dialCode.isEmpty() || dialCode.equals("91")) {

            // With no connection, only an alert is shown and rechargePending is left unchanged.
            if (NetworkConnectionUtil.isConnected()) {

                // Set before either screen opens, so the onResume that follows a return from that
                // screen fetches fresh status.
                rechargePending = true;

                // An empty name and "UNKNOWN_OPERATOR" both count as unknown, and the user picks
                // an operator first; the "parent" extra tells that screen it was opened for a
                // recharge.
                if (!AppPreferences.getOperatorName().isEmpty()
                        && !AppPreferences.getOperatorName().equals("UNKNOWN_OPERATOR")) {

                    analyticsManager.trackSubscriptionWebView("AccountPage", "SubscriptionWebView");
                    openSubscriptionWebView();
                } else {
                    Intent intent = new Intent(getActivity(), OperatorSelectionActivity.class);
                    intent.putExtra("parent", "recharge");
                    startActivity(intent);
                }

            } else
                showAlert("Oops", "No Internet Connection");
        } else {
            // Other dial codes get only this toast, with no online recharge and no pending flag.
            Toast.makeText(application, "Please go to Nearest SpeedPay Shop.", Toast.LENGTH_LONG).show();
        }
    }

    private void openSubscriptionWebView() {
        Intent intent = new Intent(getActivity(), SubscriptionWebViewActivity.class);
        // The base comes from the gallebex.payment.url system property, falling back to the fixed
        // default, and the page path is appended to it. The subscriber alias, MSISDN and operator
        // code are then added as query parameters.
        String url = System.getProperty("gallebex.payment.url", "https://developer.payments.example") + "/payments/v2/index.html";
        Log.e(TAG, "Kiran >>> Subscription  url : " + url + "?hSubscriberId=" + AppPreferences.getMsisdnAlias() + "&hMsisdn=" + AppPreferences.getMsisdn() + "&hOperator=" + AppPreferences.getOperatorCode());

        intent.putExtra("url", url + "?hSubscriberId=" + AppPreferences.getMsisdnAlias() + "&hMsisdn=" + AppPreferences.getMsisdn() + "&hOperator=" + AppPreferences.getOperatorCode());
        startActivity(intent);
    }

    /**
     * The entry dialog uses the same layout as the progress dialog with its text field shown. The
     * SUBMIT listener is handed the layout so the code can be read from it when pressed.
     */
    private void showVoucherDialog() {
        RelativeLayout voucherRechargeLayout = (RelativeLayout)
                getActivity().getLayoutInflater().inflate(R.layout.custom_textview_alert, null);
        AlertDialog voucherAlertDialog = new AlertDialog.Builder(getActivity())
                .setView(voucherRechargeLayout)
                .setTitle("VOUCHER RECHARGE")
                .setPositiveButton("SUBMIT", DialogClickListener.create(this, voucherRechargeLayout))
                .setNegativeButton("CANCEL", DialogButtonListener.create(this))
                .create();
        voucherAlertDialog.show();
    }

    /**
     * The flag is cleared before the request, so repeated onResume calls during or after it do not
     * fetch again. onNext ignores the emitted days and redraws from AppPreferences, then looks up
     * the pack name for the stored product id. Both onError handlers are empty, so a failure
     * leaves the screen as it was.
     */
    private void fetchSubscriptionStatus() {

        if (rechargePending) {
            rechargePending = false;

            SoldaTecManager.getRemainingDays()
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new rx.Subscriber<Integer>() {

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Integer days) {
                            updateSubscriptionInfo();

                            networkClient.getProductPack(AppPreferences.getSubProdId()).subscribe(new rx.Subscriber<String>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(String productName) {
                                    // Product id 0 always maps to TRIAL whatever name the server
                                    // returns; any other id stores the returned name, and
                                    // updateSubscriptionInfo then shows trial or subscription
                                    // text.
                                    if (AppPreferences.getSubProdId() == 0)
                                        AppPreferences.setPresentPack("TRIAL");
                                    else {
                                        AppPreferences.setPresentPack(productName);
                                    }
                                    AppPreferences.setProductIdPresent(true);
                                    updateSubscriptionInfo();
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Below Android M, permissions are granted at install time, so this returns true; from M on it
     * checks CALL_PHONE at run time.
     */
    private boolean hasCallPermission() {
        return (!(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ||
                getActivity().checkSelfPermission(Manifest.permission.CALL_PHONE)
                        == PackageManager.PERMISSION_GRANTED);
    }


    @TargetApi(23)
    private void requestCallPermission() {
        // The check is repeated here, so a grant made since the caller's check goes straight to
        // makeCall.
        int callPhoneCheck = getActivity().checkSelfPermission(Manifest.permission.CALL_PHONE);
        List<String> permissionsNeeded = new ArrayList<>();

        if (callPhoneCheck == PackageManager.PERMISSION_GRANTED) {
            makeCall();
        } else {
            permissionsNeeded.add(Manifest.permission.CALL_PHONE);
            String[] permissions = permissionsNeeded.toArray(new String[permissionsNeeded.size()]);

            // An explanation dialog comes before the system prompt. "Yes" hands the one-element
            // permission array to the listener that requests it; "No" only dismisses.
            AlertDialog permissionAlert = new AlertDialog.Builder(getActivity())
                    .setTitle(getActivity().getString(R.string.need_permission))
                    .setMessage(R.string.call_permission_pre_information)
                    .setCancelable(true)
                    .setPositiveButton("Yes", OwnerItemsClickListener.create(this, permissions))
                    .setNegativeButton("No", StaticDismissClickListener.getInstance())
                    .show();
        }
    }

    private void makeCall(){
        try {
            // ACTION_CALL dials at once instead of opening the dialer, which is why CALL_PHONE is
            // needed. The number comes from the contact_number string resource.
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + getActivity().getString(R.string.contact_number)));
            getActivity().startActivity(intent);
            // Tracked only when startActivity returned without throwing.
            analyticsManager.trackCallToPay("IN_APP", "Call To pay");
        } catch (SecurityException e) {
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {

        // Most rows share a case with their enclosing layout, so tapping either the label or the
        // row does the same thing.
        switch (v.getId()) {

            case R.id.watchLaterAccLyt:
                resetMenuColors();
                setMagentaTextColor(R.id.watchLaterTxtVw);
                // Only a null list gives the toast; a non-null but empty list still opens the
                // grid.
                if (WatchLater.getWatchLaterList() != null) {
                    MovieGridViewActivity.start(getActivity(), "WATCH LIST", WatchLater.getWatchLaterList());
                } else {
                    showToast("Please Add Movies to Watch List");
                }
                break;


            case R.id.remaining_days:
                analyticsManager.trackRechargeClicked();
                resetMenuColors();
                setMagentaTextColor(R.id.remaining_days);
                // The user journey is a growing string with one "/"-prefixed step per action, for
                // example "/RECHARGE_CLICKED".
                AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/RECHARGE_CLICKED");
                startRecharge();
                break;

            case R.id.voucher_recharge_text:
            case R.id.voucher_recharge_layout:

                resetMenuColors();
                setMagentaTextColor(R.id.voucher_recharge_text);

                // Set before the dialog opens so a successful voucher refreshes status. If the
                // user cancels, the flag stays set and the next onResume fetches anyway.
                rechargePending = true;
                showVoucherDialog();

                AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/VOUCHER_ACCOUNT_PAGE_CLICKED");
                break;

            case R.id.settings_hld_layt:
            case R.id.settings:
                resetMenuColors();
                setMagentaTextColor(R.id.settings);
                startActivity(new Intent(getActivity().getApplicationContext(), SettingsActivity.class));
                break;

            case R.id.help_faq:
                resetMenuColors();
                setMagentaTextColor(R.id.help_faq);
                startActivity(new Intent(getActivity().getApplicationContext(), HelpFAQActivity.class));
                break;

            case R.id.about:
                resetMenuColors();
                setMagentaTextColor(R.id.about);
                startActivity(new Intent(getActivity().getApplicationContext(), AboutActivity.class));
                break;

            case R.id.terms:
                resetMenuColors();
                setMagentaTextColor(R.id.terms);
                startActivity(new Intent(getActivity().getApplicationContext(), TermsActivity.class));
                break;

            case R.id.profile_layout:
            case R.id.profile:
                resetMenuColors();
                setMagentaTextColor(R.id.profile);
                startActivity(new Intent(getActivity().getApplicationContext(), ProfilePageActivity.class));
                break;

            case R.id.notifications_hld_layt:
                resetMenuColors();
                setMagentaTextColor(R.id.notifications);
                startActivity(new Intent(getActivity(), InboxActivity.class));
                break;

            case R.id.subs_layout:
            case R.id.subscribe_now_bt:
                analyticsManager.trackRechargeClicked();
                resetMenuColors();
                Button button = rootView.findViewById(R.id.subscribe_now_bt);
                // The button text turns black, not magenta; the magenta highlight goes to the
                // subscription label instead.
                button.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                setMagentaTextColor(R.id.subscription);

                AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/RECHARGE_CLICKED");
                startRecharge();
                break;

            case R.id.call_to_pay:
                // This row does not reset the menu colors, and the journey step is added whether
                // or not a call is placed.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasCallPermission()) {
                        makeCall();
                    } else {
                        requestCallPermission();
                    }
                } else {
                    makeCall();
                }
                AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/CALL_TO_PAY_ACCOUNT_PAGE");
                break;

            default:
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.account_fragment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        resetMenuColors();
        // Picks up a subscription change after the user returns from the payment web view or
        // operator selection.
        fetchSubscriptionStatus();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be stored first, since each of the helpers below calls rootView.findViewById.
        this.rootView = view;
        setupVoucherTask();
        updateSubscriptionInfo();
        setupClickListeners();
    }

    /**
     * Offline, an alert is shown and the code is never read; the menu colors are reset in both
     * cases. The dialog and button index are not used.
     */
    void onVoucherSubmitClicked(RelativeLayout voucherRechargeLayout, DialogInterface dlg, int which) {

        if (NetworkConnectionUtil.isConnected()) {
            TextView voucherCodeText = (TextView) voucherRechargeLayout.findViewById(R.id.voucher_recharge_textview);
            submitVoucher(voucherCodeText);
        } else {
            showAlert("Oops", "No Internet Connection");
        }

        resetMenuColors();
    }

    void onCallPermissionRequested(String[] permissions, DialogInterface dialog, int which) {
        // Request code 2 is sent through the activity, so the result goes to the activity's
        // onRequestPermissionsResult, not this fragment's.
        getActivity().requestPermissions(permissions, 2);
    }

    void onVoucherCancelled(DialogInterface dlg, int which) {
        dlg.dismiss();
        resetMenuColors();
    }

    /**
     * Static because closing the dialog needs no fragment state.
     */
    static void onCallPermissionDeclined(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
