package renterix.me.utils;

import java.util.Locale;

public class FileSizeFormatter {

    /**
     * Bytes as B, KB, MB, GB or TB with one decimal above bytes, e.g. 1536 gives "1.5 KB".
     */
    public static String format(long size) {
        if (size < 1024) {
            return size + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }
}
