package com.fenmeza.baddoublezxing.Util;

public class TimeUtils {
    private static long sLast;

    /** The current time in milliseconds, raised past the last id so that no two ids are equal. */
    public static synchronized String createID() {
        // Two calls within millisecond 1000 give 1000 and then 1001.
        sLast = Math.max(sLast + 1, System.currentTimeMillis());
        return String.valueOf(sLast);
    }

    public static String createActionID() {
        return "action_" + createID();
    }
}
