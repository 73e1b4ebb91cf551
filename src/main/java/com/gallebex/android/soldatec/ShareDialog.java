/*
 * Shows a list of apps that can receive a share message, optionally with an image, and launches
 * the one the user picks. A request starts in share(), which blocks further requests through the
 * ready flag, stores the Sharable and bitmap, and asks the fragment for write permission.
 * onRequestPermissionsResult then either builds the dialog through showShareDialog or unblocks
 * sharing. showShareDialog queries the activities that match the send intent into shareTargets and
 * lists them through ShareAdapter in the same order. onShareTargetSelected adjusts the shared
 * shareIntent for the chosen package and starts it explicitly.
 */
package com.gallebex.android.soldatec;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallebex.android.R;
import com.gallebex.android.fragments.DownloadsFragment;
import com.gallebex.android.model.Sharable;
import com.gallebex.android.utils.IntentConstants;
import com.gallebex.android.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog {

    private static final String TAG = ShareDialog.class.getSimpleName();
    /**
     * Null when built from an Activity; share() asks for write permission only when this is set.
     */
    DownloadsFragment fragment;
    private Activity activity;
    private Sharable sharable;
    private Intent shareIntent;
    private Bitmap shareBitmap;
    private List<ResolveInfo> shareTargets;
    private boolean ready = true; // Indicates whether we can share or not. Gets blocked once we get a share request, and gets unblocked again through setReady(true).
    private boolean permissionPending = false; // Indicates whether we are waiting for permission to share.
    private final PackageManager packageManager;

    /**
     * Keeps the fragment so share() can request write permission before the dialog is shown. The
     * fragment must already be attached, since its activity is read here.
     */
    public ShareDialog(DownloadsFragment fragment) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        this.packageManager = fragment.getActivity().getPackageManager();
    }

    /**
     * With no fragment, share() only stores the data and blocks further requests, so
     * showShareDialog has to be called from outside this class.
     */
    public ShareDialog(Activity activity) {
        this.activity = activity;
        this.packageManager = this.activity.getPackageManager();
    }

    private static Intent getSharingIntent(Context ctx, String shareMsg, Bitmap shareBitmap) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareMsg);
        String url = null;

        if (shareBitmap != null) {
            // Any exception from the insert is logged and swallowed, so the share still goes ahead
            // as text only.
            try {
                url = MediaStore.Images.Media.insertImage(ctx.getContentResolver(), shareBitmap, "", "");
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "getSharingIntent: Could get URI for share image e=" + e);
            }
        }

        if (!TextUtils.isEmpty(url)) {
            Log.e(TAG, "getSharingIntent: url=" + url);
            sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(url));
            sharingIntent.setType("*/*");
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            sharingIntent.setType("text/plain");
        }

        return sharingIntent;
    }

    /**
     * Changes the stored shareIntent in place for the chosen package, so it must run before the
     * component is set and the intent is started.
     */
    private void tailorShareForPackage(String packageName) {
        if (shareIntent == null) {
            Log.e(TAG, "tailorShareForPackage: mShareIntent is null. Returning");
            return;
        }

        // Packages that take only text lose the image stream and go back to text/plain.
        if (allowsOnlyText(packageName)) {
            shareIntent.removeExtra(Intent.EXTRA_STREAM);
            shareIntent.setType("text/plain");
        }

        // Pass only the link to Facebook, dropping the rest of the share message.
        if (isFacebookPackage(packageName)) {
            String shareMsg = shareIntent.getStringExtra(Intent.EXTRA_TEXT);
            shareMsg = shareMsg.substring(shareMsg.indexOf("http"));
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMsg);
            Log.e(TAG, "tailorShareForPackage: Sharing only link for facebook - " + shareMsg);
        }
    }

    /**
     * Turns shareTargets into label and icon pairs in the same order, so a dialog position maps
     * straight back to shareTargets.get(which).
     */
    private List<ShareTarget> buildShareTargets() {
        int numShareTargets = shareTargets.size();
        List<ShareTarget> shareTargetList = new ArrayList<>();

        for (int n = 0; n < numShareTargets; n++) {
            ResolveInfo resolveInfo = shareTargets.get(n);
            String label = resolveInfo.loadLabel(packageManager).toString();
            Drawable icon = resolveInfo.loadIcon(packageManager);
            shareTargetList.add(new ShareTarget(label, icon));
        }

        return shareTargetList;
    }

    private boolean isFacebookPackage(String packageName) {
        return TextUtils.equals(packageName, "com.facebook.katana")
                || TextUtils.equals(packageName, "com.facebook.orca");
    }

    private boolean allowsOnlyText(String packageName) {
        Log.e(TAG, "packageNameAllowsOnlyText: packageName=" + packageName);
        return isFacebookPackage(packageName)
                || TextUtils.equals(packageName, "com.bsb.hike");
    }

    /**
     * Reads the Sharable directly, so it must run after share() has stored one.
     */
    public void showShareDialog() {
        final String shareMsg = sharable.getShareString();
        Log.e(TAG, "setupView: shareMsg=" + shareMsg);

        final Intent sharingIntent = getSharingIntent(activity, shareMsg, shareBitmap);
        if (sharingIntent == null) {
            Log.e(TAG, "shareDataFinal: Sharing intent is null");
        } else {
            // Flags 0 returns every activity that handles the intent. The list is kept so the
            // selection callback can look up the chosen entry by position.
            shareTargets = activity.getPackageManager().queryIntentActivities(sharingIntent, 0);

            shareIntent = sharingIntent;
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.my_account);
            builder.setAdapter(new ShareAdapter(activity, R.layout.list_item_share_dialog, R.id.share_dialog_text, buildShareTargets()),
                    this::onShareTargetSelected);
            builder.setOnCancelListener(this::onShareCancelled);
            builder.create().show();
        }
    }

    /**
     * Unblocks sharing. Selecting a target does not, so after a launch ready stays false until
     * setReady(true) is called.
     */
    void onShareCancelled(DialogInterface dialog) {
        Log.e(TAG, "shareDataFinal: Cancelling Dialog");
        setReady(true);
    }

    void onShareTargetSelected(DialogInterface dialog, int which) {
        ActivityInfo activityInfo = shareTargets.get(which).activityInfo;
        tailorShareForPackage(activityInfo.applicationInfo.packageName);

        // An explicit component sends the intent straight to the chosen activity, with no further
        // chooser.
        shareIntent.setComponent(new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name));
        try {
            activity.startActivityForResult(shareIntent, IntentConstants.REQUEST_SHARE_CODE);
        } catch (SecurityException e) {
            e.printStackTrace();
            Toast.makeText(activity.getApplicationContext(), R.string.share_failed, Toast.LENGTH_SHORT).show();
        }

        // Drops the bitmap reference after every selection, whether or not the launch worked.
        shareBitmap = null;
    }

    /**
     * Calls made while a share is in progress are ignored until ready is reset. With a fragment,
     * the dialog appears only after the permission result comes back through
     * onRequestPermissionsResult.
     */
    public void share(Sharable sharable, Bitmap shareBitmap) {
        if (!ready) {
            Log.e(TAG, "shareDataFinal: Already in share screen. DISCARDING CLICK.");
            return;
        }
        setReady(false);

        this.sharable = sharable;
        this.shareBitmap = shareBitmap;

        if (fragment != null) {
            fragment.ensureWritePermission();
        }

    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * Only the first grant result decides. A grant shows the dialog; anything else, including the
     * empty arrays of a cancelled request, logs the permission and unblocks sharing.
     */
    public void onRequestPermissionsResult(int[] grantResults, String[] permissions) {
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showShareDialog();
        } else {
            Log.e(TAG, "Permission Denied: " + (permissions.length > 0 ? permissions[0] : ""));
            setReady(true);
        }

        permissionPending = false;
    }

    /**
     * Fills both the label and the icon of each row itself, since the base ArrayAdapter only sets
     * the text view.
     */
    private class ShareAdapter extends ArrayAdapter<ShareTarget> {

        public ShareAdapter(Context context, int layoutResource, int textViewResourceId, List<ShareTarget> shareTargetList) {
            super(context, layoutResource, textViewResourceId, shareTargetList);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_share_dialog, parent, false);
            }

            ShareTarget target = getItem(position);

            ((TextView) convertView.findViewById(R.id.share_dialog_text)).setText(target.label);
            ((ImageView) convertView.findViewById(R.id.share_dialog_icon)).setImageDrawable(target.icon);
            return convertView;
        }
    }

    /**
     * Label and icon of one share target, loaded once when the dialog is built.
     */
    private class ShareTarget {
        public final String label;
        public final Drawable icon;
        public ShareTarget(String label, Drawable icon) {
            this.label = label;
            this.icon = icon;
        }
    }
}
