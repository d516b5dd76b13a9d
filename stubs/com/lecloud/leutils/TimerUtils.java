// Stand-in for the LeCloud SDK's helpers (com.lecloud.leutils): formats a time.
package com.lecloud.leutils;

import java.util.Locale;

public class TimerUtils {

    private TimerUtils() {
    }

    /** Seconds as mm:ss, e.g. 65 as "01:05". */
    public static String stringForTime(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
