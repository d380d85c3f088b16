package com.elneren.app.util;

import java.util.Locale;

/**
 * Utility class for number conversions.
 */
public class NumberFormatUtil {

    public static final String placeholder = "--";

    /**
     * Makes sure the displayed decimal number has specified digits.
     */
    public static String formatNumber(String strNumber, int decimalPlaces) {
        // Non-numeric input, null included, is returned unchanged.
        if (AppUtils.isNumeric(strNumber)) {
            return NumberFormatUtil.formatDouble(Double.parseDouble(strNumber), decimalPlaces);
        } else {
            return strNumber;
        }
    }

    /**
     * Truncates number and leaves its decimal digits.
     */
    public static String formatNumberTruncated(String strNumber, int decimalPlaces) {
        if (AppUtils.isNumeric(strNumber)) {
            return NumberFormatUtil.truncateDouble(Double.parseDouble(strNumber), decimalPlaces);
        } else {
            return strNumber;
        }
    }

    /**
     * Formats a number string.
     *
     * @param strNumber The original string of number.
     * @param decimalPlaces The count of decimal digits.
     * @return The result string. If it ends up to be empty, we use a placeholder instead.
     */
    public static String formatNumberOrPlaceholder(String strNumber, int decimalPlaces) {
        String formated = formatNumber(strNumber, decimalPlaces);
        // Falls back to "--" when the result is blank or "null". Other non-numeric strings pass
        // through.
        if (ValidationUtil.isEmpty(formated)) {
            return placeholder;
        }
        return formated;
    }

    /**
     * Formats a percent string.
     *
     * @param strNumber The original string of number.
     * @param decimalPlaces The count of decimal digits.
     * @return The result string. If it ends up to be empty, we use a placeholder instead.
     */
    public static String formatPercentOrPlaceholder(String strNumber, int decimalPlaces,
            boolean appendPercentSign) {
        String formated = formatPercent(strNumber, decimalPlaces, appendPercentSign);
        if (ValidationUtil.isEmpty(formated)) {
            return placeholder;
        }
        return formated;
    }

    /**
     * Formats a percent string.
     *
     * @param strNumber The original string of number.
     * @param decimalPlaces The count of decimal digits.
     * @param appendPercentSign Whether the number is multiplied by 100 before the percent sign is appended.
     * @return The formatted string.
     */
    public static String formatPercent(String strNumber, int decimalPlaces,
            boolean appendPercentSign) {
        if (AppUtils.isNumeric(strNumber)) {
            double value = Double.parseDouble(strNumber);
            // The "%" is always appended. The flag only decides the scaling: "0.1234" with 2
            // places gives "12.34%" when true and "0.12%" when false.
            double percentValue = appendPercentSign ? value * 100 : value;
            return formatDouble(percentValue, decimalPlaces) + "%";
        }
        return strNumber;
    }

    /**
     * Makes sure the input number has exactly the length of specified decimal digits.
     */
    public static String formatDouble(double n, int pointnum) {
        // Locale.ENGLISH forces '.' as the decimal point. 3.14159 with 2 places gives "3.14". A
        // negative count throws.
        return String.format(Locale.ENGLISH, "%." + pointnum + "f", n);
    }

    /**
     * According to the number of decimal digits, truncates the decimal number.
     */
    public static String truncateDouble(double n, int pointnum) {
        // The long cast truncates toward zero: 1.239 with 2 places gives 123, so "1.23", and -1.239
        // gives "-1.23". If n*m exceeds Long.MAX_VALUE, the cast clamps it.
        double m = Math.pow(10, pointnum);
        n = ((long) (n * m)) / m;

        return formatDouble(n, pointnum);
    }
}
