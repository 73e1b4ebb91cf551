/*
 * Lets the subscriber view and edit a profile screen showing name, photo, favourite and download
 * counts, phone number and operator, with an optional Facebook login that fills the name, picture
 * and account fields. onCreate binds the views, reads preferences, starts a download-count query,
 * and either asks for storage permission or loads the stored photo. It also seeds userProfiles
 * with the subscriber id, phone and operator. Photos from the gallery, the camera and Facebook are
 * all written to one shared file in the public Pictures directory. Activity and permission results
 * are routed by request code: 1 camera plus storage, 2 storage, 3 gallery, 4 camera. Pressing done
 * while the name box is not active in the input method sends userAccount through
 * updateUserProfile, which updates or creates the remote profile, and then closes the screen.
 */
package com.gallebex.android.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.gallebex.android.BaseActivity;
import com.gallebex.android.R;
import com.gallebex.android.custom.ui.CameraDialogFragment;
import com.gallebex.android.model.LocalMovie;
import com.gallebex.android.model.firebase.UserAccount;
import com.gallebex.android.model.firebase.UserProfiles;
import com.gallebex.android.network.FirebaseManager;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.utils.BitmapUtils;
import com.gallebex.android.utils.KeyboardUtils;
import com.gallebex.android.utils.Log;
import com.gallebex.android.utils.NetworkConnectionUtil;
import com.gallebex.android.utils.PermissionUtility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the clear, edit, done, cancel, take-photo and profile-image
 * views, and as the CameraDialogFragment option listener through onCameraOptionSelected.
 */
public class ProfilePageActivity extends BaseActivity implements View.OnClickListener,CameraDialogFragment.CameraOptionListener {

    private ImageView profileImage;
    private EditText nameBox;
    private Context context;
    /**
     * Set by getImageFile, as a side effect, to a file: URI for the shared profile photo, and read
     * when the camera returns without extras. It stays null until getImageFile has run in this
     * instance.
     */
    private String imageUri;
    private LinearLayout facebookButtonLayout;
    private BitmapUtils bitmapUtils;
    private InputMethodManager inputMethodManager;
    /**
     * Created in onCreate. Login results reach the Facebook callback only when onActivityResult
     * forwards them here from its default case.
     */
    private com.facebook.CallbackManager callbackManager;
    /**
     * Created at the end of onCreate, then filled from Facebook Graph data and from the name box
     * before it is sent to updateUserProfile.
     */
    private UserAccount userAccount;
    /**
     * Holds the subscriber id, phone and operator set in onCreate; updateUserProfile adds the
     * account to it before the remote lookup.
     */
    private UserProfiles userProfiles = new UserProfiles();
    /**
     * Stays "SELF" until fbLogin sets "FACEBOOK". fillFacebookData ignores Graph data unless the
     * value is "FACEBOOK", and the value is stored on the account and passed to analytics.
     */
    private String accountSource = "SELF";


    /**
     * User account needs a subscriberId to update values
     * check if user profile exists, using subscriberId
     * if yes, update user account values
     * else, create a new userProfile
     */
    private void updateUserProfile(final UserAccount userAccount){
        // The account is added to the local profile first, so that if no remote profile exists,
        // the profile saved below already contains it.
        userProfiles.addUserAccount(userAccount);
        Log.e(TAG,"UserProfiles : "+ userProfiles.toString());

        // Creates the client if nothing has set it yet, so this method does not depend on onCreate
        // having created one.
        if (networkClient == null) {
            networkClient = new FirebaseManager();
        }
        // The profile is looked up by subscriberId, the MSISDN alias set in onCreate, so onCreate
        // must have run first. A failed lookup or write shows an error toast, even after the
        // screen has finished.
        networkClient.getUserProfiles(userProfiles.getSubscriberId())
                .subscribe(new rx.Subscriber<UserProfiles>() {
                    @Override
                    public void onNext(UserProfiles user) {
                        // A non-null result means a profile exists, so only the account is
                        // written, under the id the lookup returned. Otherwise the whole local
                        // profile, account included, is saved as a new one.
                        if(user != null){
                            networkClient.updateUserAccount(user.getSubscriberId(), userAccount)
                                    .subscribe(new rx.Subscriber<Boolean>() {
                                        @Override
                                        public void onNext(Boolean aBoolean) {
                                            if(aBoolean){
                                                Log.e(TAG,"USER PROFILE UPDATED");
                                                // After a successful write, refreshProfile re-reads
                                                // the profile to report it to analytics.
                                                refreshProfile();
                                            }else{
                                                Log.e(TAG,"Oops, there was some error");
                                                showToast("Error : Please try after some time");
                                            }
                                        }

                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            showToast("Error : Please try after some time");
                                        }
                                    });
                        }else{
                            // The new profile is keyed by the local subscriber id, the same key
                            // the lookup above used.
                            networkClient.saveUserProfiles(userProfiles.getSubscriberId(), userProfiles)
                                    .subscribe(new rx.Subscriber<Boolean>() {
                                        @Override
                                        public void onNext(Boolean aBoolean) {
                                            if (aBoolean) {
                                                refreshProfile();
                                                Log.d("setUserAccount", "Here for userProfile: " + userProfiles.toString());
                                            } else {
                                                showToast("Error : Please try after some time");
                                            }
                                        }

                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            showToast("Error : Please try after some time");
                                        }
                                    });

                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("Error : Please try after some time");
                    }
                });

    }
    /**
     * Copies Graph "me" fields into the name box and userAccount. The name and picture URL are
     * read without a has check, so a missing one throws JSONException, which is logged and leaves
     * the later fields unset.
     */
    private void fillFacebookData(JSONObject object) {
        if (!accountSource.equalsIgnoreCase("FACEBOOK")) {
            return;
        }

        try {
            String userName = object.getString("name");
            nameBox.setText(userName);
            // disableNameEdit also stores the Facebook name in preferences as the profile user
            // name.
            disableNameEdit();
            String facebookImageUrl = object.getJSONObject("picture").getJSONObject("data").getString("url");
            // The picture loads asynchronously. When ready it is written to the shared profile
            // file and shown, which can happen after the account fields below are already set.
            Glide.with(this).load(facebookImageUrl).asBitmap().into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                    saveBitmap(resource);
                    profileImage.setImageBitmap(resource);
                }
            });

            // Optional fields are read only when present, so absent ones keep whatever userAccount
            // already held.
            if(object.has("birthday")) {
                userAccount.setBirthday(object.getString("birthday"));
            }
            if(object.has("email")) {
                userAccount.setEmail(object.getString("email"));
            }
            if (object.has("id")){
                userAccount.setUserId(object.getString("id"));
            }
            if(object.has("gender")) {
                userAccount.setGender(object.getString("gender"));
            }
            if(object.has("age_range")) {
                // Only the lower bound of the range is kept; for example {"min":21} stores "21". A
                // range without "min" throws here, which also skips setPictureUrl below.
                userAccount.setAgeRange(object.getJSONObject("age_range").getString("min"));
            }
            userAccount.setPictureUrl(facebookImageUrl);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Writes the bitmap as a full-quality JPEG to the shared profile file, replacing any earlier
     * photo. It returns whether the write block finished and the stream closed without error.
     */
    private boolean saveBitmap(Bitmap bitmap) {
        // getImageFile also updates imageUri to this file's path.
        File photo = getImageFile();
        FileOutputStream fos = null;
        boolean saveOperationSuccess = false;
        try {
            fos = new FileOutputStream(photo);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            saveOperationSuccess = true;
        } catch (Exception e) {
           e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed close turns an otherwise completed write into a false result.
                    saveOperationSuccess = false;
                }
            }
        }
        return saveOperationSuccess;
    }

    /**
     * Installs the layout's toolbar as the action bar with the logo shown instead of a title;
     * onPause and onResume call it again.
     */
    private void setupToolbar(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
    }

    /**
     * Switches the name box to its editing look: focused, cursor shown, and black text on an
     * opaque white background. The clear icon replaces the edit icon. disableNameEdit reverses
     * each of these steps.
     */
    private void enableNameEdit(){
        nameBox.requestFocus();
        nameBox.setCursorVisible(true);
        nameBox.setTextColor(ContextCompat.getColor(context,android.R.color.black));
        findViewById(R.id.edit_name_layout).setBackgroundColor(ContextCompat.getColor(context,android.R.color.white));
        findViewById(R.id.edit_name_layout).setAlpha(1.0f);
        findViewById(R.id.profile_name_edit).setVisibility(View.GONE);
        findViewById(R.id.profile_name_clear).setVisibility(View.VISIBLE);
    }

    /**
     * Restores the read-only look and saves the current text as the profile user name, so any
     * caller that wants to keep the old name must reset the text before calling this.
     */
    private void disableNameEdit(){
        nameBox.clearFocus();
        nameBox.setCursorVisible(false);
        nameBox.setTextColor(ContextCompat.getColor(context,android.R.color.white));
        prefs.setProfileUserName(nameBox.getText().toString());
        findViewById(R.id.edit_name_layout).setBackgroundColor(ContextCompat.getColor(context,android.R.color.black));
        findViewById(R.id.edit_name_layout).setAlpha(0.5f);
        findViewById(R.id.profile_name_edit).setVisibility(View.VISIBLE);
        findViewById(R.id.profile_name_clear).setVisibility(View.GONE);
    }

    /**
     * Used in onCreate when a saved name exists: white text over a transparent background until
     * editing starts.
     */
    private void setNameLayoutTransparent(){
        findViewById(R.id.edit_name_layout).setBackgroundColor(ContextCompat.getColor(context,android.R.color.transparent));
        nameBox.setTextColor(ContextCompat.getColor(context,android.R.color.white));
    }

    /**
     * Always points at profile_image.jpg in the public Pictures directory, so gallery, camera and
     * Facebook photos overwrite one another. It also records that path as a file: URI in imageUri
     * for the camera result.
     */
    private File getImageFile(){
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File photo = new File(dir,"profile_image.jpg");
        imageUri = "file:" + photo.getAbsolutePath();
        return photo;
    }

    private String getImageUriString(){
        return imageUri;
    }

    /**
     * Shows the stored profile photo only if the file exists; otherwise the view keeps its layout
     * image. Disk and memory caches are skipped, so a file rewritten at the same path is read
     * afresh rather than served from cache.
     */
    private void loadProfileImage() {
        //get saved image from local storage
        String path       = String.valueOf(getImageFile());
        File mediaFile    = new File(path);

        if (mediaFile.exists()){
            Glide.with(context).load(mediaFile).placeholder(R.drawable.profile_placeholder).centerCrop()
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).skipMemoryCache(true).into(profileImage);
        }
    }


    /**
     * Starts the capture intent with request code 4, which onActivityResult handles. When external
     * storage is mounted, EXTRA_OUTPUT asks the camera to write the shot to the shared profile
     * file.
     */
    private void openCamera(){

        Boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if(isSDPresent) {
                // only if an SD card is present
                if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                    try {
                        File photo = getImageFile();
                        if (photo != null) {
                            Bundle b = new Bundle();
                            Uri fileUri = Uri.fromFile(photo);
                            b.putParcelable(MediaStore.EXTRA_OUTPUT, fileUri);
                            cameraIntent.putExtras(b);
                            startActivityForResult(cameraIntent, 4);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
        }else{
            // No EXTRA_OUTPUT is set here, so a camera app returns its image as the "data"
            // thumbnail extra and onActivityResult takes the thumbnail path.
            startActivityForResult(cameraIntent, 4);
        }
    }

    /**
     * Picks from the internal images store. The result comes back to onActivityResult under code
     * 3.
     */
    private void openGallery(){
        Intent intent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        startActivityForResult(intent, 3);
    }

    /**
     * Below Android M permissions are granted at install time, so this returns true there without
     * a runtime check.
     */
    private boolean hasStoragePermission(){
        return (Build.VERSION.SDK_INT< Build.VERSION_CODES.M
                ||checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Reached from onCreate only when hasStoragePermission is false, meaning API 23 or later
     * without the grant. It requests code 2, which onPermissionGranted answers by loading the
     * stored photo.
     */
    @TargetApi(23)
    private void requestStoragePermission(){
        int writePermission;
        List<String> PermissionsRequest = new ArrayList<>();
        writePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant is checked again, and the photo loads at once if the permission is already
        // held.
        if(writePermission == PackageManager.PERMISSION_GRANTED) {
            loadProfileImage();
        } else{
            PermissionsRequest.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            //populate Strings into Array to request Permissions
            String[] permissionsToRequest = PermissionsRequest.toArray(new String [PermissionsRequest.size()]);
            requestPermissions(permissionsToRequest, 2);
        }
    }

    /**
     * Collects whichever of the camera and storage permissions are missing and requests them
     * together under code 1, or opens the camera directly if both are held. Below M both values
     * stay 0, which equals PERMISSION_GRANTED, so the camera opens with no request.
     */
    private void requestCameraPermissions(){
        int cameraPermission =0;
        int writePermission;
        List<String> PermissionsRequest = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            cameraPermission = checkSelfPermission(Manifest.permission.CAMERA);
    }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            writePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }else{
            writePermission=0;
        }

        //if both the permissions are previously granted
        if((cameraPermission== PackageManager.PERMISSION_GRANTED) && (writePermission== PackageManager.PERMISSION_GRANTED)) {
            openCamera();
        } else{
            // For example, with camera granted and storage denied, the request array is just
            // [WRITE_EXTERNAL_STORAGE].
            if (cameraPermission!= PackageManager.PERMISSION_GRANTED) {
                PermissionsRequest.add(Manifest.permission.CAMERA);
            }
            if (writePermission!= PackageManager.PERMISSION_GRANTED) {
                PermissionsRequest.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (!PermissionsRequest.isEmpty()) {
                //populate Strings into Array to request Permissions
                String[] permissionsToRequest = PermissionsRequest.toArray(new String [PermissionsRequest.size()]);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    requestPermissions(permissionsToRequest, 1);
                }
            }
        }
    }

    /**
     * Re-reads the remote profile for the subscriber and passes it, with the account source, to
     * analytics. A failed read has no effect.
     */
    private void refreshProfile(){
        if (networkClient == null) {
            networkClient = new FirebaseManager();
        }
        networkClient.getUserProfiles(userProfiles.getSubscriberId())
                .subscribe(new rx.Subscriber<UserProfiles>() {
                    @Override
                    public void onNext(UserProfiles u) {
                        analyticsManager.trackUserProfile(u,accountSource);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }


    //use this for check and requesting any permission AFTER the dialog has been clicked
    @Override
    public void onCameraOptionSelected(int clickID) {

        // The gallery needs no permission request here, while taking a photo goes through the same
        // permission path as the take_photo button in onClick.
        switch (clickID) {
            case R.id.open_gallery:
            openGallery();
                break;

            //open camera to take new image
            case R.id.take_photo:
                //check permissions before making API call
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestCameraPermissions();
                } else {//older android versions dont need permission
                    openCamera();
                }
        }
    }

    /**
     * Allow user to edit user name
     */
    boolean onNameTouch(View view, MotionEvent motionEvent) {
        // Returning false leaves the touch unconsumed, so the EditText still handles it normally,
        // for example by placing the cursor.
        enableNameEdit();
        return false;
    }

    //use this to handle when permissions are grated
    void onPermissionGranted(int requestCode) {
        // Runs through the success callback given to PermissionUtility in
        // onRequestPermissionsResult. The codes match the requests made in
        // requestCameraPermissions (1) and requestStoragePermission (2).
        switch(requestCode) {
            //for Camera and Storage permission
            case 1:
                openCamera();
                break;
            //only for Saved Data Permission
            case 2:
                //load previously saved images (if available)
                loadProfileImage();
                break;
        }
    }




    /**
     * User pressed the Facebook button: logs in and fills the profile from the Graph API.
     */
    public void fbLogin(View view){
        // Without a connection only an alert is shown, and no state changes.
        if(NetworkConnectionUtil.isConnected()) {
            // The source is marked before login so that fillFacebookData accepts the Graph result;
            // it remains FACEBOOK even if the login is later cancelled or fails.
            accountSource = "FACEBOOK";
            // Appends a step to the stored user-journey string.
            AppPreferences.setUserJourney(AppPreferences.getUserJourney()+"/FACEBOOK_LINKED");
            com.facebook.login.LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email", "user_birthday", "user_friends"));
            com.facebook.login.LoginManager.getInstance().registerCallback(callbackManager,
                    new com.facebook.FacebookCallback<com.facebook.login.LoginResult>() {
                        @Override
                        public void onSuccess(com.facebook.login.LoginResult loginResult) {
                            // On success a Graph "me" request for the listed fields runs
                            // asynchronously and hands its JSON to onGraphCompleted.
                            GraphRequest request = GraphRequest.newMeRequest(
                                    loginResult.getAccessToken(),
                                    ProfilePageActivity.this::onGraphCompleted);
                            Bundle parameters = new Bundle();
                            // picture.type(large) makes the picture field a nested object, whose
                            // data.url is what fillFacebookData reads.
                            parameters.putString("fields", "id,name,email,gender,age_range,birthday,picture.type(large)");
                            request.setParameters(parameters);
                            request.executeAsync();
                        }

                        @Override
                        public void onCancel() {
                            showToast("cancel");
                        }

                        @Override
                        public void onError(com.facebook.FacebookException exception) {
                            Log.e(TAG,"Ecxeption : "+exception);
                            showToast("Error : Please try after some time");
                        }
                    });
        }else{
            showAlert("Oops","No Internet Connection");
        }
    }

    /**
     * With no object nothing is applied. Otherwise the data is filled in, the Facebook login is
     * remembered in preferences, and the Facebook button is hidden, which onCreate also does on
     * later visits.
     */
    void onGraphCompleted(JSONObject object, com.facebook.GraphResponse response) {
        if (object == null) return;
        Log.d("fbResult",object.toString());
        fillFacebookData(object);
        prefs.setFacebookLogin(true);
        facebookButtonLayout.setVisibility(View.GONE);
    }

    /**
     * Handles the results of the gallery, camera and Facebook login intents
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 3: //Open Gallery

                // Requiring a data URI skips gallery results that carry no selected image.
                if(data!=null){
                if(data.getData()!=null) {

                    //Get image that was selected.
                    Uri uri = data.getData();
                    try {
                        // decodeUri can throw FileNotFoundException, which is logged and leaves
                        // the view unchanged.
                        Bitmap selectedImage = bitmapUtils.decodeUri(uri);

                        //scale image
                        Bitmap croppedImage = Bitmap.createScaledBitmap(selectedImage, 120, 120, false);
                        profileImage.setImageBitmap(croppedImage);
                        saveBitmap(selectedImage);

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                }
                }
                break;


            //Open Camera
            case 4:
                // A cancelled or failed capture changes nothing.
                if (resultCode != RESULT_OK) {
                    break;
                }
                //Get taken image that was stored on device.
                if (data != null && data.getExtras() != null) {
                    //data
                    Bitmap selectedImage = (Bitmap) data.getExtras().get("data");
                    Log.d("CAMERA", " Camera request ... "+selectedImage);

                    if (selectedImage != null) {
                        // The thumbnail is stretched to 360x360 without filtering, so its aspect
                        // ratio is not kept; for example, 160x120 becomes 360x360.
                        int imageWidth = 360;
                        int imageHeight = 360;

                        Bitmap croppedImage = Bitmap.createScaledBitmap(
                                selectedImage,
                                imageWidth,
                                imageHeight,
                                false
                        );

                        profileImage.setImageBitmap(croppedImage);
                    }
                }else {
                    // Without extras the photo is read from the file named by imageUri, which
                    // openCamera set through getImageFile before starting the capture.
                    Log.d("CAMERA", " Camera request in else condition.. ");
                    try {
                        Bitmap selectedImage = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(getImageUriString()));

                        Bitmap croppedImage = Bitmap.createScaledBitmap(
                                selectedImage,
                                360,
                                360,
                                false
                        );

                        profileImage.setImageBitmap(croppedImage);

                        //rotates the image view by 270 degrees
                        profileImage.setRotation(profileImage.getRotation() + 270);
                        profileImage.setScaleType(ImageView.ScaleType.MATRIX);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;

            //Facebook login result
            default:
                // Any other request code is treated as the Facebook login and forwarded to
                // callbackManager, but only when the result carries extras.
                if(data!=null){
                if (data.getExtras() != null) {
                    callbackManager.onActivityResult(requestCode, resultCode, data);
            }
            }
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.profile_name_clear:
                if(nameBox.getText().length() > 0){
                    nameBox.setText("");
                }
                break;

            //open camera to take new image
            case R.id.take_photo:
                //check permissions before making API call
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestCameraPermissions();
                } else {//older android versions dont need permission
                    openCamera();
                }
                break;

            // Tapping the photo opens the option dialog, whose gallery and take-photo choices are
            // handled in onCameraOptionSelected.
            case R.id.profile_image:
                FragmentManager transaction = getSupportFragmentManager();
                CameraDialogFragment dialog = CameraDialogFragment.newInstance();
                dialog.show(transaction, "dialog");

                break;

            case R.id.profile_name_edit:
                enableNameEdit();
                break;

            // Done and cancel each have two roles: while the name box is active in the input
            // method they end editing, and otherwise they leave the screen.
            case R.id.done:
                if(inputMethodManager.isActive(nameBox)){
                    KeyboardUtils.hideKeyboard(this);
                    // disableNameEdit saves the edited text as the profile user name.
                    disableNameEdit();
                }
                else {
                    // The name and source are copied into userAccount just before sending, and any
                    // Facebook fields set earlier in fillFacebookData go along with them.
                    userAccount.setName(nameBox.getText().toString());
                    userAccount.setAccountSource(accountSource);
                    updateUserProfile(userAccount);
                    // finish does not wait for the asynchronous update started above.
                    finish();
                }
                break;

            case R.id.cancel:
                if(inputMethodManager.isActive(nameBox)){
                    KeyboardUtils.hideKeyboard(this);
                    // The saved name is restored before disableNameEdit, which would otherwise
                    // save the edited text as the profile name.
                    nameBox.setText(prefs.getProfileUserName());
                    disableNameEdit();
                }else {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_page);
        setupToolbar();
        // The Facebook SDK is initialised before the callback manager is created and before any
        // login can start.
        FacebookSdk.sdkInitialize(getApplicationContext());
        // The application context is what the name-edit helpers use for colour lookups.
        context = this.getApplicationContext();
        //Basic Utilities Instantiate
        bitmapUtils = new BitmapUtils(this);
        //Facebook SDK
        callbackManager = com.facebook.CallbackManager.Factory.create();

        profileImage = (ImageView) findViewById(R.id.profile_image);
        TextView operatorName = (TextView) findViewById(R.id.operator_name);
        TextView phoneNumber = (TextView) findViewById(R.id.phone_number);
        nameBox      = (EditText) findViewById(R.id.name_box);
        TextView numbersOfCrackers = (TextView) findViewById(R.id.numbers_of_crackers);
        numbersOfCrackers.setText(String.valueOf(prefs.getNewStartTime()));

        TextView StarName = (TextView) findViewById(R.id.star_name);
        TextView favouriteNumbers = (TextView) findViewById(R.id.numbers_of_favourite);
        // When no favourites are stored, the count shows 0.
        if (prefs.getFavouriteStars() != null) {
            favouriteNumbers.setText(String.valueOf(prefs.getFavouriteStars().size()));
        } else {
            favouriteNumbers.setText(String.valueOf(0));
        }

        final TextView downloadsView = (TextView) findViewById(R.id.number_of_downloads);

        //get the number of downloads
        if(networkClient == null){
            networkClient = new FirebaseManager();
        }
        // Downloads are counted from the movies stored under the subscriber alias. A null or empty
        // list leaves both the view and the stored count unchanged.
        networkClient.getLocalMovies(prefs.getMsisdnAlias())
                .subscribe(new rx.Subscriber<List<LocalMovie>>() {
                    @Override
                    public void onNext(List<LocalMovie> localMovies) {
                        if(localMovies != null && localMovies.size()>0){
                            prefs.setDownloadedMovies(localMovies.size());
                            downloadsView.setText(String.valueOf(prefs.getDownloadedMovies()));
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                       Log.d(TAG,"Error in loading movies ..");
                    }
                });

        facebookButtonLayout = (LinearLayout) findViewById(R.id.facebook_button_layout);
        TextView fbLogin = (TextView) findViewById(R.id.fb_login);
            // A Facebook login remembered by onGraphCompleted hides the button on later visits.
            if (prefs.isFacebookLogin()) {
                facebookButtonLayout.setVisibility(View.GONE);
            }

        // Tag Network
        TextView PhoneNumberView = (TextView) findViewById(R.id.phone_number);
        TextView OperatorView = (TextView) findViewById(R.id.operator_name);

        PhoneNumberView.setText(prefs.getMsisdn());
        OperatorView.setText(prefs.getOperatorName());

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        findViewById(R.id.profile_name_clear).setOnClickListener(this);
        findViewById(R.id.profile_name_edit).setOnClickListener(this);
        findViewById(R.id.done).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.take_photo).setOnClickListener(this);
        profileImage.setOnClickListener(this);
        // Touching the name box enters edit mode through onNameTouch, as well as the edit icon
        // does.
        nameBox.setOnTouchListener(this::onNameTouch);

            //check user OS and prerequisites for requesting Storage permissions
            if (!hasStoragePermission()) {
                requestStoragePermission();
            } else {
                //load previously saved images (if available)
                loadProfileImage();
            }

        //load user name if exists
        if(!TextUtils.isEmpty(prefs.getProfileUserName())){
            nameBox.setText(prefs.getProfileUserName());
            setNameLayoutTransparent();
        }

        //setup name for userProfile

        userProfiles.setSubscriberId(prefs.getMsisdnAlias());
        // The phone and operator come from the same preferences that are shown on screen above.
        userProfiles.setPhoneNumber(prefs.getMsisdn());
        userProfiles.setOperator(prefs.getOperatorName());

        // Each creation starts with a fresh account, which Facebook data and the name box fill
        // later.
        userAccount = new UserAccount();
    }

    /**
     * Each pause and resume re-installs the toolbar through setupToolbar.
     */
    @Override
    protected void onPause() {
        super.onPause();
        setupToolbar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setupToolbar();
    }

    /**
     * This method is used with permission utility to call method when specific permission has been granted
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only codes 1 and 2, the ones this screen requests, are routed to onPermissionGranted,
        // and only through PermissionUtility's success callback. Every other code goes to the
        // superclass.
        switch (requestCode) {
            case 1:
            case 2:
                PermissionUtility.init(permissions,grantResults).success(() -> onPermissionGranted(requestCode)).run();
                break;
                default:
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    break;
        }
    }

}
