package com.quexin.pickmedialib;

import java.io.File;
import java.util.Locale;

/**
 * Stand-in for pickmedialib's FileUtils (not served): the two calls the app makes.
 */
public final class FileUtils {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    private FileUtils() {
    }

    /**
     * Readable size with one decimal, e.g. 20971520 gives "20.0MB".
     */
    public static String formatSize(long size) {
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", value, UNITS[unit]);
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }
}
