package com.elneren.app.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Utility class to provide timestamps
 */
public class TimestampUtil {

    /**
     * SimpleDateFormat: The format "yyyyMMddHHmmssSSS" specifies that the timestamp
     * should be in the format of Year/Month/Day/Hour/Minute/Second/Millisecond.
     */
    static SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA);

    /**
     * Gets the current time according to the format.
     */
    public static String timestamp() {
        // Always 17 digits: four for the year, two each for month, day, hour, minute and second,
        // three for milliseconds.
        return TimestampUtil.sdf.format(new Date());
    }
}
