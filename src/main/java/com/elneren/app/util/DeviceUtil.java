/*
 * Reads device identifiers from Android system services (Wi-Fi MAC, telephony device ID, secure
 * Android ID) and offers small string helpers: a weak-password check, empty-value substitution,
 * decimal formatting and a display-width count. The MAC and Android ID lookups catch exceptions
 * and return a fallback instead of throwing. Empty checks go through ValidationUtil.isEmpty, so
 * blank text and the literal "null" count as empty.
 */
package com.elneren.app.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Set;

/**
 * Utility class for some device-related operations.
 */
public class DeviceUtil {

    /**
     * Gets the mac address.
     */
    public static String getMacAddress(Context context) {
        String macAddress = "";
        try {
            WifiManager wifiMgr = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = (null == wifiMgr ? null : wifiMgr
                    .getConnectionInfo());
            // Yields "" when the Wi-Fi service, its connection info or the reported address is
            // missing or empty, so this method never returns null.
            macAddress = (null == wifiInfo ? "" : (TextUtils.isEmpty(wifiInfo
                    .getMacAddress()) ? "" : wifiInfo.getMacAddress()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return macAddress;
    }

    /**
     * Gets the IMEI.
     */
    public static String getIMEI(Context mContext) {
        TelephonyManager mTm = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = mTm.getSubscriberId();
        String imei = mTm.getDeviceId();
        return imei;
    }

    /**
     * Checks if this is a simple password (one in the blacklist).
     */
    public static boolean isSimplePassword(String value) {
        Set<String> set = new HashSet<String>();
        char[] charArray = value.toCharArray();
        // Text longer than six characters never counts as simple, so "1234567" gives false.
        // Shorter text is simple if all its characters are the same ("aaaa", and "" too, since the
        // set is then empty) or if it exactly matches one of the listed strings.
        if (charArray.length > 6) {
            return false;
        }
        for (Character item : charArray) {
            set.add(String.valueOf(item));
        }
        if (set.size() <= 1) {
            return true;
        } else if (value.equals("112233") || value.equals("123123") || value.equals("123321")
                || value.equals("123456") || value.equals("654321") || value.equals("abcdef")
                || value.equals("abcabc")) {
            return true;
        }
        return false;
    }

    /**
     * Returns the default value if the original is empty.
     */
    public static String valueOrDefault(String origin, String defaultValue) {
        return ValidationUtil.isEmpty(origin) ? defaultValue : origin;
    }

    /**
     * Formats number.
     */
    public static String formatDecimal(int decimalPlace, double value) {
        // Zero or negative places cut the fraction toward zero through intValue, so 3.9 gives "3".
        if (decimalPlace <= 0) {
            return "" + Double.valueOf(value).intValue();
        }
        StringBuffer pattern = new StringBuffer("#.");
        for (int i = 0; i < decimalPlace; i++) {
            pattern.append("0");
        }
        DecimalFormat df = new DecimalFormat(pattern.toString());
        String result = df.format(value);
        // The "#.00" pattern drops a leading zero, so 0.5 with two places comes out ".50" and
        // becomes "0.50".
        if (result.startsWith(".")) {
            result = "0" + result;
        }
        // Only a result ending in a dot and two zeros is shortened: 3.0 with two places gives
        // "3.00" and then "3", while "3.0" or "3.000" stays as it is.
        if (result.endsWith(".00")) {
            result = new StringBuffer(result).delete(result.length() - 3, result.length()).toString();
        }
        return result;
    }

    /**
     * Gets the device ID.
     */
    public static String getAndroidID(Context context) {
        String androidID;
        try {
            androidID = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(androidID)) {
                // A null or empty ID from the system is replaced by the same fixed fallback used
                // when the lookup throws.
                androidID = "000000000000000";
            }
        } catch (Exception e) {
            e.printStackTrace();
            androidID = "000000000000000";
        }
        return androidID;
    }

    /**
     * Gets the display length of a string in bytes.
     */
    public static int getDisplayLength(String text) {
        int charCount = 0, halfCharCount = 0;
        // Each char above 127 counts as one unit and every two chars at or below 127 count as one,
        // with integer division dropping an odd one: "ab" plus one char above 127 gives 1 + 2/2 =
        // 2, and "abc" gives 3/2 = 1.
        for (char c : text.toCharArray()) {
            if (c > 127) {
                // char takes two bytes
                charCount++;
            } else {
                halfCharCount++;
            }
        }
        return charCount + halfCharCount / 2;
    }
}
