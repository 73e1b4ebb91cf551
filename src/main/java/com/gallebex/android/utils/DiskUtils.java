package com.gallebex.android.utils;

import android.content.Context;

public class DiskUtils {

    /**
     * True when the movie directory's storage has more than FileUtils.MIN_STORAGE_SIZE_BYTES
     * (200 MB) free.
     */
    public static boolean isDiskSpaceEnough(Context context) {
        // Strictly more: exactly 200 MB free counts as not enough.
        return FileUtils.getAvailableMemory(context) > FileUtils.MIN_STORAGE_SIZE_BYTES;
    }

    /**
     * True when the movie directory's storage can take requiredSpace bytes with 30 MB to spare.
     */
    public static boolean isDiskSpaceEnough(Context context, long requiredSpace) {
        return FileUtils.haveEnoughSpace(context, requiredSpace);
    }
}
