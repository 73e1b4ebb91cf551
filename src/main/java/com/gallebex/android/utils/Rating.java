/*
 * Shows one of two prompts built from the same rating_dialog layout. The first is a star-rating
 * prompt: high ratings go to the Play Store, and every submitted nonzero rating goes to
 * FirebaseManager and analytics. The second is a Facebook link prompt: it logs in through the
 * Facebook SDK, fetches the profile with a Graph request and saves the profile picture.
 * showRatingAfter is the entry point; it bumps a stored access counter and picks a prompt by its
 * parity. build or buildFB must run before a dialog is shown, because they create alertDialog and
 * bind the view fields used by the listeners, show-count updaters and disable methods.
 */
package com.gallebex.android.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.gallebex.android.BaseActivity;
import com.gallebex.android.R;
import com.gallebex.android.analytics.AnalyticsTracker;
import com.gallebex.android.home.HomeActivity;
import com.gallebex.android.model.firebase.UserAccount;
import com.gallebex.android.network.FirebaseManager;
import com.gallebex.android.prefs.AppPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class Rating {

    /**
     * Keys for the per-prompt show counters kept through AppPreferences; each showing of a prompt
     * increments only its own key.
     */
    private static final String SHOW_COUNT = "showCount";
    private static final String SHOW_COUNT_FB = "showCountFB";
    /**
     * Keys of boolean flags in the package-named SharedPreferences file; once a flag is true, the
     * matching show method returns without building anything.
     */
    private static final String DISABLED =  "disabled";
    private static final String DISABLED_FB =  "disabledFB";
    private static final String DEFAULT_RATING_TITLE = "How much do you love Gallebex?";
    private static final String DIALOG_TITLE =  "Rate This App";
    private static final String TAG =  Rating.class.getSimpleName();


    public static final String NOT_NOW = "NOT NOW";
    public static final String NEVER = "Never";

    /**
     * Rating submit handler. A rating of 0 only changes the prompt text and leaves the dialog
     * open. Any nonzero rating is submitted as an int, so a fractional rating loses its fraction
     * (4.5 becomes 4). It is then tracked, and disable() turns the rating prompt off for good.
     */
    private View.OnClickListener submitButtonClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (ratingBar.getRating() == 0) {
                rateUs.setText("Please Add your Rating!");

            } else {
                // At or above upperBound the feedback text is replaced by the current label. For
                // example, 5 stars sends "Loving It!" as feedback after opening the store, while 3
                // stars keeps whatever the user typed.
                if(ratingBar.getRating() >= upperBound) {
                    feedback.setText(rateUs.getText());
                    goToPlayStore();
                    AppPreferences.setUserJourney(AppPreferences.getUserJourney()+ "/PLAY_STORE");
                }
                firebaseManager.submitRating((int)ratingBar.getRating(),feedback.getText().toString());
                AnalyticsTracker.getInstance(activity).trackRating(""+ratingBar.getRating(), feedback.getText().toString());
                disable();
            }
        }
    };

    /**
     * Dismisses without setting DISABLED, so the rating prompt can appear again on a later odd
     * access count.
     */
    private View.OnClickListener notNowClicked = v -> {
        this.alertDialog.dismiss();
        AppPreferences.setUserJourney(AppPreferences.getUserJourney()+ "/RATING_NOT_NOW");
    };



    /**
     * Threshold shared by the submit handler and force mode; ratings of 4 or more are treated as
     * positive and routed to the store.
     */
    private int upperBound = 4;
    private static final String SUBMIT_PLAY_STORE = "RATE US";
    private static final String SUBMIT = "SUBMIT";

    private TextView rateUs;
    private Button rateNow_button;
    private EditText feedback;
    public AlertDialog alertDialog;
    private RatingBar ratingBar;
    private Button never_Button;
    private Button skipButton;
    private LinearLayout never_layout;
    private LinearLayout never_layout4;
    private String title = null;
    /**
     * Heading for build(); when null, DEFAULT_RATING_TITLE is shown instead.
     */
    private String rateText = null;
    /**
     * When true, moving the bar to upperBound or above opens the store straight from the change
     * listener, before the user presses submit.
     */
    private boolean isForceMode = false;
    private Context activity;
    /**
     * Same package-named preferences file that disable() and disableFb() write to, so their flags
     * are seen by the show methods.
     */
    private SharedPreferences mSharedPreferences;

    private FirebaseManager firebaseManager;
    /**
     * Set true by buildFB and false by build, recording which prompt layout was built last.
     */
    private Boolean showingFBLink = false;
    /**
     * Created in buildFB and registered with LoginManager in fbLogin; the Facebook SDK hands login
     * results only to callbacks on a CallbackManager that the host activity feeds from its
     * activity results.
     */
    public CallbackManager callbackManager;



    /**
     * The cast throws ClassCastException unless the activity is a BaseActivity; the cast result is
     * not stored.
     */
    private Rating(Activity activity) {
        this.activity = activity;
        BaseActivity baseActivity = (BaseActivity) activity;

    }

    /**
     * The firebaseManager given here receives rating submissions; the preferences file is opened
     * under the package name, matching what the disable methods write.
     */
    public Rating(Context activity, FirebaseManager firebaseManager) {
        this.activity = activity;
        this.firebaseManager = firebaseManager;
        mSharedPreferences = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
    }




    /**
     * The name is fixed, so each save replaces profile_image.jpg in the public Pictures directory.
     */
    private File createImageFile() {
        // Create an image file name
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File image = new File(storageDir, "profile_image.jpg");
        return image;
    }
    /**
     * Writes the bitmap as JPEG at quality 100 to the fixed file. success becomes true once
     * compress returns without throwing, and any exception while opening or writing leaves it
     * false.
     */
    private boolean saveToInternalStorage(Bitmap bitmapImage){
        FileOutputStream fos = null;
        boolean success = false;
        File mypath = createImageFile();
        try {
            fos = new FileOutputStream(mypath);
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A failing close turns an earlier success into false.
                success = false;
            }
        }
        return success;
    }

    /**
     * Sets DISABLED and dismisses the current dialog; apply updates the in-memory preferences at
     * once and writes to disk in the background. alertDialog must already exist.
     */
    private void disable() {
        SharedPreferences.Editor editor = activity.getSharedPreferences(
                activity.getPackageName(),
                Context.MODE_PRIVATE).edit();

        editor.putBoolean(DISABLED,true);
        editor.apply();
        alertDialog.dismiss();
    }

    /**
     * Same as disable() but for the Facebook prompt flag, so turning off one prompt leaves the
     * other active.
     */
    private void disableFb() {
        SharedPreferences.Editor editor = activity.getSharedPreferences(
                activity.getPackageName(),
                Context.MODE_PRIVATE).edit();

        editor.putBoolean(DISABLED_FB,true);
        editor.apply();
        alertDialog.dismiss();
    }


    /**
     * Shows the Facebook prompt only when DISABLED_FB is false and AppPreferences has not marked
     * the Facebook dialog as shown. buildFB must run first because it replaces alertDialog and the
     * view fields that updateFBShowCount then adjusts.
     */
    private void showFbRatingDialogue() {
        boolean disable = mSharedPreferences.getBoolean(DISABLED_FB, false);
        if (!disable) {
            if (activity != null && !AppPreferences.isFbDialogShown()) {
                buildFB();
                alertDialog.show();
                updateFBShowCount();
            }
        }

        Log.e(TAG, "disable :" + disable);
    }

    private void showRatingDialogue() {


        // A stored DISABLED flag from submit or Never stops the prompt permanently.
        boolean disable = mSharedPreferences.getBoolean(DISABLED, false);
        Log.i(TAG, "showRatingDialogue : is it disabled"+disable);
        if (!disable) {

            if (activity != null) {
                build();
                // Show the alert
                alertDialog.show();
                // Clears any earlier rating after showing, so the submit check for 0 applies until
                // the user picks stars.
                ratingBar.setRating(0);
                updateShowCount();
            }
        }
    }

    /**
     * Reads the count before incrementing it, so the first showing sees 0. For example, with 2
     * stored, the skip row stays hidden and 3 is saved; the next showing reads 3 and reveals
     * skipButton and never_layout4. never_Button stays hidden here in every case.
     */
    private void updateFBShowCount() {
        int count = AppPreferences.getIntValue(SHOW_COUNT_FB, 0);

       never_Button.setVisibility(View.GONE);
        if (count >= 3) {
            skipButton.setVisibility(View.VISIBLE);

            never_layout.setVisibility(View.GONE);

            never_layout4.setVisibility(View.VISIBLE);

        } else {
            skipButton.setVisibility(View.GONE);

            never_layout.setVisibility(View.GONE);

            never_layout4.setVisibility(View.GONE);

        }

        // These replace the listeners set in buildFB, so after this call the never and skip
        // buttons no longer append FACEBOOK_POPUP entries to the user journey.
        never_Button.setOnClickListener(view -> {
            AppPreferences.setFbDialog(true);
            disableFb();
        });
        skipButton.setOnClickListener(view -> {
            AppPreferences.setFbDialog(true);
            disableFb();
        });
        count++;
        AppPreferences.setIntValue(SHOW_COUNT_FB, count);

    }

    /**
     * From the fourth showing on (stored count 3 or more), the Never button and its layout become
     * visible. The Facebook-only skip row is always hidden here.
     */
    private void updateShowCount() {
        int count = AppPreferences.getIntValue(SHOW_COUNT, 0);
        Log.i(TAG, "showRatingAfter: Updating the Show Count"+count);

        if (count >= 3) {
            never_Button.setVisibility(View.VISIBLE);
            never_layout.setVisibility(View.VISIBLE);
        } else {
            never_Button.setVisibility(View.GONE);
            never_layout.setVisibility(View.GONE);
        }
        skipButton.setVisibility(View.GONE);


        never_layout4.setVisibility(View.GONE);

        // Replaces the listener from build, so Never from here on disables the prompt without
        // appending /RATING_NEVER to the journey.
        never_Button.setOnClickListener(view -> disable());
        count++;
        AppPreferences.setIntValue(SHOW_COUNT, count);
    }

    /**
     * Takes the Graph "me" response. The name is required and is stored first, then
     * picture.data.url is read and the picture is loaded by Glide as a bitmap and saved
     * asynchronously. A missing name or picture throws JSONException, which skips the remaining
     * steps and is only printed.
     */
    private void updateUI(JSONObject object) {
        UserAccount account = new UserAccount();
        try {
            AppPreferences.setProfileUserName(object.getString("name"));
            String pictureUrl = object.getJSONObject("picture").getJSONObject("data").getString("url");

            Glide.with(activity)

                    .load(pictureUrl)
                    .asBitmap()

                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            saveToInternalStorage(bitmap);
                        }
                    });
           // Optional profile fields are copied only when the response contains them, because
           // getString throws on absent keys.
           if(object.has("birthday"))
               account.setBirthday(object.getString("birthday"));
           if(object.has("email"))
               account.setEmail(object.getString("email"));
           if(object.has("id"))
                account.setUserId(object.getString("id"));
           if(object.has("gender"))
                account.setGender("gender");
           // Only the lower bound of the age range is kept.
           if(object.has("age_range"))
                account.setAgeRange(object.getJSONObject("age_range").getString("min"));
            account.setPictureUrl(pictureUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Inflates a fresh rating_dialog and rebinds every view field, replacing those from any
     * earlier build or buildFB. It creates but does not show alertDialog; showRatingDialogue shows
     * it.
     */
    public void build() {

        showingFBLink = false;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.LightDialogTheme);




        // Get the layout inflater

        LayoutInflater inflater = LayoutInflater.from(activity);
        Log.e(TAG, "inflater :" + inflater);
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        final View dialogView = inflater.inflate(R.layout.rating_dialog, null);
        Log.e(TAG, "View :" + dialogView);

        // rateText overrides the default heading when set.
        String headingText = rateText;
        if (headingText == null) {
            headingText = DEFAULT_RATING_TITLE;
        }

        final TextView heading = (TextView) dialogView.findViewById(R.id.heading);
        rateUs = (TextView) dialogView.findViewById(R.id.rate_us);

        never_layout = (LinearLayout) dialogView.findViewById(R.id.never_layout1);
        never_layout4 = (LinearLayout) dialogView.findViewById(R.id.never_layout4);
        // The Facebook-only rows start hidden, and updateShowCount later decides whether the Never
        // row appears.
        never_layout4.setVisibility(View.GONE);
        ratingBar = (RatingBar) dialogView.findViewById(R.id.rating_bar);
        feedback = (EditText) dialogView.findViewById(R.id.feedback);
        never_Button = (Button) dialogView.findViewById(R.id.never_button);
        Button notNowButton = (Button) dialogView.findViewById(R.id.not_now_button);
        rateNow_button = (Button) dialogView.findViewById(R.id.submit_button);
        skipButton = (Button) dialogView.findViewById(R.id.skip_button);
        skipButton.setVisibility(View.GONE);



        notNowButton.setOnClickListener(notNowClicked);
        rateNow_button.setOnClickListener(submitButtonClicked);
        never_Button.setOnClickListener(v -> {
            disable();
            AppPreferences.setUserJourney(AppPreferences.getUserJourney()+ "/RATING_NEVER");
        });

        never_layout.setVisibility(View.GONE);

        heading.setText(headingText);
        feedback.setVisibility(View.GONE);
        ratingBar.setVisibility(View.VISIBLE);

        // Maps the integer part of the rating to a label and button text. One to three stars show
        // the feedback box with SUBMIT, while four or five hide it and show RATE US, matching the
        // store branch in the submit handler.
        ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
            Log.e(TAG, "Rating Bar Changes :" + rating);
            if (isForceMode && rating >= upperBound) {
                goToPlayStore();
            }
            // For example, 3.5 stars casts to 3 and shows "Its Okay!" with feedback open; at
            // submit, 3.5 is below upperBound, so no store visit happens.
            switch ((int) bar.getRating()) {
                // Bumps the bar to one star and shows the one-star state, so dragging to zero
                // leaves the user on the lowest real rating.
                case 0:
                    ratingBar.setRating((float) 1.0);
                    rateUs.setText("Not Good!");
                    rateNow_button.setText(SUBMIT);
                    feedback.setVisibility(View.VISIBLE);
                    feedback.requestFocus();


                    break;
                case 1:
                    rateUs.setText("Not Good!");
                    rateNow_button.setText(SUBMIT);

                    feedback.setVisibility(View.VISIBLE);
                    feedback.requestFocus();
                    break;
                case 2:
                    rateUs.setText("Need Improvement!");
                    rateNow_button.setText(SUBMIT);


                    feedback.setVisibility(View.VISIBLE);
                    feedback.requestFocus();
                    break;
                case 3:
                    rateUs.setText("Its Okay!");
                    rateNow_button.setText(SUBMIT);


                    feedback.setVisibility(View.VISIBLE);
                    feedback.requestFocus();
                    break;
                case 4:
                    rateUs.setText("It's Great!");
                    rateNow_button.setText(SUBMIT_PLAY_STORE);


                    feedback.setVisibility(View.GONE);
                    break;
                case 5:
                    rateUs.setText("Loving It!");
                    rateNow_button.setText(SUBMIT_PLAY_STORE);


                    feedback.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        });

        alertDialog = builder.setView(dialogView).create();
        // A transparent window background lets the layout's own drawn shape show as the dialog's
        // outline.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Log.e(TAG, "build :");
    }

    /**
     * Reuses rating_dialog but hides the heading, rating bar, label, feedback and submit views,
     * and shows the Facebook heading and login view. A new CallbackManager is created on each
     * build, and fbLogin registers on whichever one is current.
     */
    public void buildFB() {

        showingFBLink = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.LightDialogTheme);




        // Get the layout inflater

        LayoutInflater inflater = LayoutInflater.from(activity);
        Log.e(TAG, "inflater :" + inflater);
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        final View dialogView = inflater.inflate(R.layout.rating_dialog, null);
        Log.e(TAG, "View :" + dialogView);

        final TextView heading = (TextView) dialogView.findViewById(R.id.heading);
        rateUs = (TextView) dialogView.findViewById(R.id.rate_us);
        rateUs.setVisibility(View.GONE);
        never_layout = (LinearLayout) dialogView.findViewById(R.id.never_layout1);
        never_layout.setVisibility(View.GONE);
        never_layout4 = (LinearLayout) dialogView.findViewById(R.id.never_layout4);
        ratingBar = (RatingBar) dialogView.findViewById(R.id.rating_bar);
        ratingBar.setVisibility(View.GONE);
        feedback = (EditText) dialogView.findViewById(R.id.feedback);

        callbackManager = CallbackManager.Factory.create();


        feedback.setVisibility(View.GONE);
        never_Button = (Button) dialogView.findViewById(R.id.never_button);
        skipButton = (Button) dialogView.findViewById(R.id.skip_button);
        never_Button.setVisibility(View.GONE);

        never_Button.setOnClickListener(view -> {
            AppPreferences.setFbDialog(true);
            disableFb();
            AppPreferences.setUserJourney(AppPreferences.getUserJourney()+ "/FACEBOOK_POPUP_NEVER");
        });
        skipButton.setOnClickListener(view -> {
            AppPreferences.setFbDialog(true);
            disableFb();
            AppPreferences.setUserJourney(AppPreferences.getUserJourney()+ "/FACEBOOK_POPUP_SKIP");
        });

        Button notNowButton = (Button) dialogView.findViewById(R.id.not_now_button);
        notNowButton.setOnClickListener(view -> {
            alertDialog.dismiss();
            AppPreferences.setUserJourney(AppPreferences.getUserJourney()+ "/FACEBOOK_POPUP_NOTNOW");
        });

        rateNow_button = (Button) dialogView.findViewById(R.id.submit_button);
        rateNow_button.setVisibility(View.GONE);

        heading.setVisibility(View.GONE);
        feedback.setVisibility(View.GONE);
        dialogView.findViewById(R.id.headingFB).setVisibility(View.VISIBLE);
        dialogView.findViewById(R.id.fb_login_dialog).setVisibility(View.VISIBLE);
        // Tapping the login view starts fbLogin; the dialog stays open until login succeeds, fails
        // or the user dismisses it.
        dialogView.findViewById(R.id.fb_login_dialog).setOnClickListener(view -> fbLogin());

        alertDialog = builder.setView(dialogView).create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Log.e(TAG, "build :");
    }



    /**
     * Tries the Play Store app URI first and falls back to the web URL when no app can handle
     * market links. The landing timer flag is set before leaving the app.
     */
    private void goToPlayStore() {
        AppPreferences.setLandingTimer(true);
        final String appPackageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Runs only when NetworkConnectionUtil reports a connection. The context is cast to
     * HomeActivity, which throws ClassCastException for other hosts. The result callback is
     * registered on the CallbackManager from buildFB, so buildFB must have run before this.
     */
    public void fbLogin() {
        if(NetworkConnectionUtil.isConnected()) {


            AppPreferences.setLandingTimer(true);
            LoginManager.getInstance().logInWithReadPermissions((HomeActivity)activity, Arrays.asList("public_profile",
                    "email",
                    "user_birthday",
                    "user_friends"));

            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onCancel() {
                    Log.e(TAG, "Alex >>> onCancel : FB LINK Dialogue");
                }

                @Override
                public void onError(FacebookException e) {
                    Toast.makeText(activity, "Sorry! something went wrong.", Toast.LENGTH_SHORT).show();

                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }

                }

                @Override
                public void onSuccess(LoginResult loginResult) {
                    Log.e(TAG, "Alex >>> FB LINK Dialogue, OnSuccess");
                    GraphRequest request = GraphRequest.newMeRequest(
                            loginResult.getAccessToken(),
                            (object, response) -> {
                                // A null profile shows an error and leaves the dialog open without
                                // setting any Facebook flags, so the prompt can still return.
                                if (object == null) {
                                    Toast.makeText(activity, "Sorry! something went wrong.", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                Toast.makeText(activity, "Successfully Linked to Facebook.", Toast.LENGTH_SHORT).show();
                                //Perform operation after Sucess Login from FB.
                                Log.d("fbResult", object.toString());
                                // Only after a usable profile are the login and dialog-shown flags
                                // set and DISABLED_FB written, which stops both this prompt and
                                // later even-count prompts.
                                updateUI(object);
                                AppPreferences.setFacebookLogin(true);
                                AppPreferences.setFbDialog(true);
                                disableFb();
                                if (alertDialog != null) {
                                    alertDialog.dismiss();
                                }


                            });
                    Bundle parameters = new Bundle();
                    // picture.type(large) asks for the nested picture.data.url that updateUI
                    // reads; the other fields feed its optional copies.
                    parameters.putString("fields", "id,name,email,gender,age_range,birthday,picture.type(large)");
                    request.setParameters(parameters);
                    request.executeAsync();
                }
            });
        }
        else{
            // Offline, the dialog closes and nothing is persisted, so the prompt can appear again
            // on a later even count.
            if(alertDialog!= null){
                alertDialog.dismiss();
            }
            Toast.makeText(activity,"Oops, No Internet Connection",Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Counts each call. For example, stored 0 becomes 1 and nothing shows; 1 becomes 2, an even
     * count, and shows the Facebook prompt unless the user is already logged in; 2 becomes 3 and
     * shows the rating prompt. After a Facebook login, even counts show nothing.
     */
    public void showRatingAfter() {

        int numOfAccessing = AppPreferences.getSpNumOfAccess()+1;
        AppPreferences.setSpNumOfAccess(numOfAccessing);


        // From the second access on, even counts offer the Facebook link and odd counts the rating
        if(numOfAccessing >= 2) {
            if (numOfAccessing%2 == 0) {
                if (!AppPreferences.isFacebookLogin())
                    showFbRatingDialogue();
            } else{
                showRatingDialogue();
            }
        }
    }
}
