/*
 * Converts timestamp strings in seconds into Timestamp objects or milliseconds, and builds
 * elapsed-time text from a millisecond duration. The fraction after a dot is dropped before
 * parsing. formatCountdown measures from now to a given end time.
 */
package com.elneren.app.util;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;

/**
 * Unit trans and time format
 */
public class TimeUtils {

	private static final long MILLIS_PER_MINUTE = 60000L;
	private static final long MILLIS_PER_HOUR = MILLIS_PER_MINUTE * 60;
	private static final long MILLIS_PER_DAY = MILLIS_PER_HOUR * 24;
	private static final long MILLIS_PER_MONTH = MILLIS_PER_DAY * 30;
	private static final long MILLIS_PER_YEAR = MILLIS_PER_MONTH * 12;

	/**
	 * Returns null unless AppUtils judges the input numeric; formatTimestampIfValid returns the
	 * caller's default instead.
	 */
	public static String formatTimestamp(String timestamp, String pattern) {
		String str = null;
		if (AppUtils.isNumeric(timestamp)) {
			Timestamp time = parseTimestamp(timestamp);
			SimpleDateFormat sdf = new SimpleDateFormat(pattern);
			str = sdf.format(time);
		}
		return str;
	}

	public static String formatTimestampIfValid(String timestamp, String pattern, String defaultValue) {
		String str = defaultValue;
		if (AppUtils.isNumeric(timestamp)) {
			Timestamp time = parseTimestamp(timestamp);
			SimpleDateFormat sdf = new SimpleDateFormat(pattern);
			str = sdf.format(time);
		}
		return str;
	}

    public static @android.support.annotation.NonNull Timestamp parseTimestamp(String timestamp) {
		// Drops the fraction before multiplying by 1000. For example, "12.9" becomes 12 seconds,
		// or 12000 ms.
		if (timestamp.contains(".")) {
			timestamp = timestamp.substring(0, timestamp.indexOf("."));
		}
		return new Timestamp(Long.parseLong(timestamp) * 1000);
	}

	/**
	 * Same conversion without the Timestamp wrapper; Long.parseLong throws NumberFormatException
	 * on non-numeric input.
	 */
	public static Long parseMillis(String timestamp) {
		if (timestamp.contains(".")) {
			timestamp = timestamp.substring(0, timestamp.indexOf("."));
		}
		return Long.parseLong(timestamp) * 1000;
	}

	/**
	 * A duration of zero or less gives an empty string. The day and hour parts are added only when
	 * the duration exceeds one day or one hour, and the minute part falls back to "00" when it is
	 * under a minute.
	 */
	public static String formatDuration(Long duration) {
		String str = "";
		if (duration > 0) {
			if (duration > MILLIS_PER_DAY)
				str += (duration / MILLIS_PER_DAY) + "";
			if (duration > MILLIS_PER_HOUR)
				str += ((duration % MILLIS_PER_DAY) / MILLIS_PER_HOUR) + ":";
			if (duration > MILLIS_PER_MINUTE)
				str += String.format("", ((duration % MILLIS_PER_HOUR) / MILLIS_PER_MINUTE));
			else
				str += "00";
			str += ":" + String.format("", ((duration % MILLIS_PER_MINUTE) / 1000));
		}
		return str;
	}

	/**
	 * An end time already in the past gives a negative duration, so the result is empty.
	 */
	public static String formatCountdown(Long endTime) {
		return formatDuration(endTime - System.currentTimeMillis());
	}
}
