package com.gallebex.android.utils.amazonaws.util;

final class StringFormatUtils {
    /**
     * Default Constructor
     */
    private StringFormatUtils() {

    }

    /**
     *  Number of bytes in a kilobyte.
     */
    private static final int KILO = 1024;

    /**
     * Convert bytes into its corresponding string format.
     * @param bytes the number of bytes
     * @param roundedOff true if we want to round off the decimals, and false otherwise.
     * @return the corresponding string format of the bytes passed in.
     */
    public static String getBytesString(long bytes, boolean roundedOff) {
        final String[] units   = new String[] {"KB", "MB", "GB","TB"};
        // The first division always runs, so small sizes still come out in KB. For example, 100
        // bytes gives "0.10 KB".
        double         readable = bytes;
        int            i      = 0;
        while (i < units.length) {
            readable /= KILO;
            // KILO >> 1 is 512, so a unit is kept only below 512. For example, 614400 bytes is 600
            // KB, which moves on to "0.59 MB".
            if (readable < KILO >> 1) {
                return roundedOff
                        ? String.format("%.2f %s", readable, units[i])
                        : String.format("%d %s", Math.round(readable), units[i]);
            }
            i++;
        }
        // Values of 512 TB or more get the infinity sign.
        return "\u221E";
    }
}
