/*
 * Formats a playback length in milliseconds as a minutes-and-seconds label.
 */
package com.example.fengqilin.videoconversion;

import java.util.Locale;

public class DataUtils {

    /**
     * Formats a duration in milliseconds as "mm:ss", e.g. 83000 gives "01:23".
     */
    public static String timeParse(long duration) {
        // Integer division drops the leftover milliseconds, and minutes are not capped at 60:
        // 3723000 ms gives 3723 s, shown as "62:03".
        long seconds = duration / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
