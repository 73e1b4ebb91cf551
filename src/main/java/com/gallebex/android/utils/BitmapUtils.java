package com.gallebex.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class BitmapUtils {
    /**
     * Decoded pictures are halved until neither side needs to stay above this size (in pixels);
     * the profile picture is shown at most 360 x 360.
     */
    private static final int REQUIRED_SIZE = 360;

    private Context context;

    public BitmapUtils(Context context) {
        this.context = context;
    }

    /**
     * Reads the picture twice: first its bounds only, to pick a power-of-two sample size, then the
     * picture itself at that size, so a large photo is never decoded in full.
     */
    public Bitmap decodeUri(Uri uri) throws FileNotFoundException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // The bounds pass uses up the first stream, so decode opens the uri again for the picture
        // itself.
        decode(uri, bounds);

        int width = bounds.outWidth;
        int height = bounds.outHeight;
        int scale = 1;
        // For example, 4000 x 3000 halves down to 500 x 375 with scale 8. A failed bounds pass
        // leaves no positive size, so scale stays 1.
        while (width / 2 >= REQUIRED_SIZE && height / 2 >= REQUIRED_SIZE) {
            width /= 2;
            height /= 2;
            scale *= 2;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = scale;
        return decode(uri, options);
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws FileNotFoundException {
        InputStream inputStream = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(inputStream, null, options);
        } finally {
            FileUtils.closeCloseable(inputStream);
        }
    }
}
