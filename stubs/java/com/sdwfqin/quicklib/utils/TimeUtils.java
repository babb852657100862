// Stand-in for quicklib (com.sdwfqin.quicklib): durations as "days:hours:minutes:seconds".
package com.sdwfqin.quicklib.utils;

public class TimeUtils {

    /** seconds as "d:h:m:s"; a negative count gives "0:0:0:0". */
    public static String stoString(int seconds) {
        long s = Math.max(0, seconds);
        return (s / 86400) + ":" + (s % 86400 / 3600) + ":" + (s % 3600 / 60) + ":" + (s % 60);
    }

    /** A duration in milliseconds as "d:h:m:s"; a negative one gives "0:0:0:0". */
    public static String formatDuring(long millis) {
        long s = Math.max(0, millis / 1000);
        return (s / 86400) + ":" + (s % 86400 / 3600) + ":" + (s % 3600 / 60) + ":" + (s % 60);
    }
}
