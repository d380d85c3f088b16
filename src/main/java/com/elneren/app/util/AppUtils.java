/*
 * Static helpers that screens call directly. Many public methods are other names that forward to a
 * single method in the same group, so changing that method changes all of them. Numbers arrive as
 * text and must pass isNumeric before they are parsed; otherwise each helper falls back to 0, ""
 * or the text unchanged. Timestamps go through toMillis, which accepts seconds or milliseconds.
 * Login checks read MyApplication's current user and open RegisterOrLoginActivity when no one is
 * signed in, and web-page links are split into parts that WebActionActivity receives as extras.
 */
package com.elneren.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elneren.app.bean.User;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.cache.ImageAssets;
import com.elneren.app.module.MyApplication;
import com.elneren.app.module.login.RegisterOrLoginActivity;
import com.elneren.app.module.view.util.ViewUtil;
import com.elneren.app.module.webaction.WebActionActivity;
import com.elneren.app.network.request.ApiRequestClient;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.maxplus.maxplus.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import cn.jpush.android.api.JPushInterface;

/**
 * The app's shared helpers: reply checks and JSON fields, number, date and text formats, screen
 * units, window and keyboard, login and sharing shortcuts. Several names stand for one helper.
 */
public class AppUtils {
    /**
     * The log tag used by the logging helpers that take no tag.
     */
    private static final String TAG = "AppUtils";
    /**
     * Matches the whole text: an optional minus, digits, and optionally a point followed by more
     * digits. "1.5" and "-3" pass; ".5", "1.", "+1", "1e3" and " 1" fail, so every parse below
     * sees a plain decimal.
     */
    private static final Pattern NUMERIC = Pattern.compile("-?\\d+(\\.\\d+)?");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /**
     * 62 characters; randomString draws each one independently with the shared SecureRandom, which
     * is safe to use from several threads.
     */
    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    // ---------------------------------------------------------------- replies and JSON

    /**
     * True when a reply can't be used: it is no JSON. A reply whose status is not "ok" is usable;
     * its callers read the status and message themselves. An empty text is no error: the screens
     * hand it their empty cache and go on to their reload view.
     */
    public static boolean isErrorResponse(String content, Context context) {
        // Empty text, as ValidationUtil judges it, counts as usable, so callers go on to their
        // empty-data path.
        if (ValidationUtil.isEmpty(content)) {
            return false;
        }
        try {
            // Any JSON value parses here, arrays and bare numbers included. The parser's errors
            // are RuntimeExceptions, and any of them marks the reply unusable.
            JSON.parse(content);
            return false;
        } catch (RuntimeException e) {
            return true;
        }
    }

    /**
     * This and the following same-signature methods return exactly what isErrorResponse returns.
     */
    public static boolean isResponseError(String content, Context context) { return isErrorResponse(content, context); }

    public static boolean hasResponseError(String content, Context context) { return isErrorResponse(content, context); }

    public static boolean checkResponseError(String content, Context context) { return isErrorResponse(content, context); }

    public static boolean hasError(String content, Context context) { return isErrorResponse(content, context); }

    public static boolean isInvalidResponse(String content, Context context) { return isErrorResponse(content, context); }

    public static boolean isResponseInvalid(String content, Context context) { return isErrorResponse(content, context); }

    public static boolean isFailedResponse(String content, Context context) { return isErrorResponse(content, context); }

    public static boolean isResponseFailed(String content, Context context) { return isErrorResponse(content, context); }

    public static boolean isResultError(String content, Context context) { return isErrorResponse(content, context); }

    public static boolean handleResponseError(String content, Context context) { return isErrorResponse(content, context); }

    public static boolean checkApiError(String content, Context context) { return isErrorResponse(content, context); }

    public static boolean checkResultError(String content, Context context) { return isErrorResponse(content, context); }

    public static boolean checkResponse(String content, Context context) { return isErrorResponse(content, context); }

    /**
     * Its callers skip a reply when this is true, so it is true for an error reply, as the others.
     */
    public static boolean isUnusableResponse(String content, Context context) { return isErrorResponse(content, context); }

    /**
     * The value of a top-level field of a JSON object as text (objects and arrays as JSON text),
     * or "" when the text is no JSON object or lacks the field.
     */
    public static String getJsonField(String json, String key) {
        // Text that isn't a JSON object, such as an array or an error page, gives "" before any
        // parse is tried.
        if (ValidationUtil.isEmpty(json) || !ValidationUtil.isJsonObject(json.trim())) {
            return "";
        }
        try {
            // getString turns non-text values into text, so for {"a":1} the key "a" gives "1".
            String value = JSON.parseObject(json).getString(key);
            return value == null ? "" : value;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * These seven methods return exactly what getJsonField returns, "" included; getOrDefault
     * takes no default of its own.
     */
    public static String getJsonString(String json, String key) { return getJsonField(json, key); }

    public static String getJsonValue(String json, String key) { return getJsonField(json, key); }

    public static String getOrDefault(String json, String key) { return getJsonField(json, key); }

    public static String extractJsonString(String json, String key) { return getJsonField(json, key); }

    public static String extractJsonValue(String json, String key) { return getJsonField(json, key); }

    public static String getResultField(String json, String key) { return getJsonField(json, key); }

    public static String getStringValue(String json, String key) { return getJsonField(json, key); }

    public static <T> List<T> parseList(String json, Class<T> clazz) {
        // Unlike getJsonField this has no guard, so the library's result or exception reaches the
        // caller unchanged.
        return JSON.parseArray(json, clazz);
    }

    public static <T> List<T> parseArray(String json, Class<T> clazz) { return parseList(json, clazz); }

    public static <T> List<T> parseJsonArray(String json, Class<T> clazz) { return parseList(json, clazz); }

    /**
     * A JSON object's fields as texts.
     */
    public static Map<String, String> parseStringMap(String json) {
        // Non-object text gives an empty map. Fields keep the order the parsed object yields them,
        // null values stay null, and nested values become text through String.valueOf.
        Map<String, String> map = new java.util.LinkedHashMap<>();
        if (ValidationUtil.isJsonObject(json)) {
            for (Map.Entry<String, Object> e : JSON.parseObject(json).entrySet()) {
                map.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
            }
        }
        return map;
    }

    public static void logResponse(String content, String tag) {
        // String.valueOf turns a null reply into the text "null", so logging never fails on null.
        Logger.debug(tag, String.valueOf(content));
    }

    public static void logResponse(String content) { logResponse(content, TAG); }

    public static void logJson(String content, String tag) { logResponse(content, tag); }

    /**
     * Like every method down to saveResponse, this only logs the text; nothing is cached or
     * stored.
     */
    public static void cacheJson(String content, String tag) { logResponse(content, tag); }

    public static void cacheResponse(String content) { logResponse(content, TAG); }

    public static void checkResponse(String content) { logResponse(content, TAG); }

    public static void printLog(String content) { logResponse(content, TAG); }

    public static void processResponse(String content) { logResponse(content, TAG); }

    public static void recordLink(String content) { logResponse(content, TAG); }

    public static void recordResponse(String content, Context context) { logResponse(content, TAG); }

    public static void saveMatchDetail(String content) { logResponse(content, TAG); }

    public static void saveResponse(String content) { logResponse(content, TAG); }

    // ---------------------------------------------------------------- URLs and web actions

    public static boolean hasParam(String url, String name) {
        // The name must follow "?" or "&" directly, so "?xname=1" does not count for "name". A
        // null URL gives false.
        return url != null && (url.contains("?" + name + "=") || url.contains("&" + name + "="));
    }

    /**
     * Adds the app's common query parameters (game type, user, device, version, language).
     */
    public static String appendCommonParams(Context context, String url) {
        return ApiRequestClient.getMaxHttpurl(url, context);
    }

    public static String buildRequestUrl(Context context, String url) { return appendCommonParams(context, url); }

    public static String buildUrl(Context context, String url) { return appendCommonParams(context, url); }

    public static String urlEncode(String value) {
        try {
            // Null is encoded as "", and spaces become "+". For example, "a b&c" gives "a+b%26c".
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Not expected to run, since UTF-8 is always available.
            return value;
        }
    }

    public static String encodeParam(String value) { return urlEncode(value); }

    public static String encodeValue(String value) { return urlEncode(value); }

    public static String encodeRid(String value) { return urlEncode(value); }

    public static String encodeString(String value) { return urlEncode(value); }

    public static String toTradeRid(String value) { return urlEncode(value); }

    public static String toUrlSafe(String value) { return urlEncode(value); }

    public static String urlDecode(String value, String charset) {
        // Null gives "" rather than null, so callers can put the result in a view directly.
        if (value == null) {
            return "";
        }
        try {
            // "+" decodes to a space. A malformed escape such as "%zz" or an unknown charset
            // returns the input unchanged.
            return URLDecoder.decode(value, charset);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }

    public static String decodeUrl(String value, String charset) { return urlDecode(value, charset); }

    public static String decodeText(String value) { return urlDecode(value, "utf-8"); }

    public static String decodeTitle(String value) { return urlDecode(value, "utf-8"); }

    /**
     * The action of a web-page link "maxjia://Action#/p1#/p2...": the text after "://" up to the
     * first "#/".
     */
    public static String getUrlAction(String url) {
        int position = url.indexOf("://");
        int position1 = url.indexOf("#/", position + 3);
        return position1 != -1 ? url.substring(position + 3, position1) : url.substring(position + 3);
    }

    public static String getWebActionName(String url) { return getUrlAction(url); }

    /**
     * The parameters of a web-page link: the texts between successive "#/" marks.
     */
    public static ArrayList<String> parseUrlParams(String url) {
        // Only text that is closed by a later "#/" is collected, so the last parameter is dropped
        // unless the link ends with "#/". For example, "x#/a#/b" gives ["a"] and "x#/a#/b#/" gives
        // ["a","b"].
        ArrayList<String> list = new ArrayList<String>();
        int start = url.indexOf("#/");
        while (start != -1) {
            int oldStart = start;
            start = url.indexOf("#/", start + 2);
            if (start == -1) {
                break;
            }
            list.add(url.substring(oldStart + 2, start));
        }
        return list;
    }

    public static ArrayList<String> getWebActionParams(String url) { return parseUrlParams(url); }

    public static ArrayList<String> splitParams(String url) { return parseUrlParams(url); }

    /**
     * Opens a web-page link: an "OpenWindow"/"OpenShareWindow" action link with its title, colours
     * and share texts, any other link as a page.
     */
    public static void openUrl(String title, String url, Context context, String titleBgColor, String titleTextColor) {
        Intent intent = new Intent(context, WebActionActivity.class);
        // Only links starting with "maxjia" are split; any other URL goes to the page with the
        // arguments as given.
        if (url.startsWith("maxjia")) {
            // The extra "#/" closes the last parameter, which parseUrlParams would otherwise drop.
            ArrayList<String> list = parseUrlParams(url + "#/");
            String action = getUrlAction(url);
            // With at least five parameters, the link's background colour, text colour, encoded
            // title, page URL and refresh flag replace the arguments. With fewer, the arguments
            // are used and the action link itself becomes the page URL.
            if (list.size() > 4) {
                titleBgColor = list.get(0);
                titleTextColor = list.get(1);
                title = urlDecode(list.get(2), "utf-8");
                url = list.get(3);
                intent.putExtra("isPullRefresh", list.get(4));
            }
            // Share texts need nine parameters and the OpenShareWindow action. The share title and
            // description are decoded, while the share URL and image URL are passed as they are.
            if ("OpenShareWindow".equals(action) && list.size() > 8) {
                intent.putExtra("shareTitle", decodeText(list.get(5)));
                intent.putExtra("shareUrl", list.get(6));
                intent.putExtra("shareDesc", decodeText(list.get(7)));
                intent.putExtra("shareImgUrl", list.get(8));
            }
        }
        intent.putExtra("title_bgColor", titleBgColor);
        intent.putExtra("title_textColor", titleTextColor);
        intent.putExtra("title", title);
        intent.putExtra("pageurl", url);
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void bindUrlClick(View view, final String url, final Context context) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty title and null colours, so for a plain URL the page shows defaults, and
                // an action link supplies its own.
                openUrl("", url, context, null, null);
            }
        });
    }

    public static void setFaqLink(TextView textView, String url, Context context) {
        // Underlines through the paint flag, so the whole text is underlined without span markup.
        textView.getPaint().setUnderlineText(true);
        bindUrlClick(textView, url, context);
    }

    // ---------------------------------------------------------------- strings and checks

    public static boolean isNumeric(String str) {
        // Null gives false; see NUMERIC for the accepted forms.
        return str != null && NUMERIC.matcher(str).matches();
    }

    public static boolean isFloatValue(String str) { return isNumeric(str); }

    public static boolean isValidNumber(String str) { return isNumeric(str); }

    public static boolean isValidValue(String str) { return isNumeric(str); }

    public static boolean isEmpty(String str) { return ValidationUtil.isEmpty(str); }

    public static boolean isBlank(String str) { return ValidationUtil.isEmpty(str); }

    public static boolean isEmptyKeyword(String str) { return ValidationUtil.isEmpty(str); }

    /**
     * Leading and trailing whitespace is also trimmed after ValidationUtil.trimSpaces.
     */
    public static String trimKeyword(String keyword) { return ValidationUtil.trimSpaces(keyword).trim(); }

    public static String filterKeyword(String keyword) { return trimKeyword(keyword); }

    public static boolean isEmail(String str) {
        return str != null && EMAIL.matcher(str.trim()).matches();
    }

    public static boolean isValidEmail(String str) { return isEmail(str); }

    public static boolean isValidPhone(String str) { return ValidationUtil.isPhoneNumber(str); }

    /**
     * Length 0 gives "". A negative length makes the StringBuilder constructor throw.
     */
    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }

    public static String getRandomString(int length) { return randomString(length); }

    public static String randomKey(int length) { return randomString(length); }

    public static String twoDigits(int value) {
        // Pads to at least two digits: 7 gives "07", 123 gives "123" and -5 gives "-5". The
        // English locale keeps the digits ASCII.
        return String.format(Locale.ENGLISH, "%02d", value);
    }

    public static String formatText(String text) {
        // Null gives "" and other text is trimmed, so the result can go straight into a view.
        return text == null ? "" : text.trim();
    }

    public static String getBoName(String bo) {
        // The text is appended as given; "3" gives "BO3".
        return "BO" + bo;
    }

    public static String getEventId(Context context, String event) {
        // The event name is returned as given, whatever the context.
        return event;
    }

    /**
     * The suffix of the cache keys of a player's pages; the pages are cached per player alone.
     */
    public static String getCacheKeySuffix(Context context) {
        // "" for every context, so a key built as a prefix plus this suffix equals the prefix.
        return "";
    }

    // ---------------------------------------------------------------- lists

    public static int sizeOf(List<?> list) {
        // A null list counts as empty, so callers can loop to this size without a null check.
        return list == null ? 0 : list.size();
    }

    public static int getListSize(List<?> list) { return sizeOf(list); }

    public static int size(List<?> list) { return sizeOf(list); }

    public static int getSize(List<?> list) { return sizeOf(list); }

    public static int listSize(List<?> list) { return sizeOf(list); }

    // ---------------------------------------------------------------- numbers

    public static int parseIntSafe(String str) {
        // Parsed as a double and then cast, so decimals are cut toward zero: "3.9" gives 3 and
        // "-3.9" gives -3. Values beyond the int range clamp to its ends, and non-numeric text
        // gives 0.
        return isNumeric(str) ? (int) Double.parseDouble(str) : 0;
    }

    public static int toInt(String str) { return parseIntSafe(str); }

    public static int getIntValue(String str) { return parseIntSafe(str); }

    public static int parseScore(String str) { return parseIntSafe(str); }

    public static float parseFloatSafe(String str) {
        // Non-numeric text gives 0, so "12%" gives 0 here; parseProgress strips the sign first.
        return isNumeric(str) ? Float.parseFloat(str) : 0f;
    }

    public static Float toFloat(String str) { return parseFloatSafe(str); }

    public static Float parseFloat(String str) { return parseFloatSafe(str); }

    public static Long parseLong(String str) {
        // The same cast as parseIntSafe: "1.9" gives 1, and values beyond the long range clamp.
        return isNumeric(str) ? (long) Double.parseDouble(str) : 0L;
    }

    public static Long toLong(String str) { return parseLong(str); }

    public static long parseTimestamp(String str) { return parseLong(str); }

    /**
     * A rate or percent as a whole number for a progress bar; "52.6" gives 53.
     */
    public static int parseProgress(String str) {
        // Every "%" is removed, then Math.round rounds half up: "52.5%" gives 53 and "-0.5" gives
        // 0. Null and non-numeric text give 0.
        return Math.round(parseFloatSafe(str == null ? null : str.replace("%", "")));
    }

    public static int parsePercent(String str) { return parseProgress(str); }

    public static int parseWinRate(String str) { return parseProgress(str); }

    public static int toProgress(String str) { return parseProgress(str); }

    public static int toProgressValue(String str) { return parseProgress(str); }

    public static int toPercentProgress(String str) { return parseProgress(str); }

    public static int getWinRateProgress(String str) { return parseProgress(str); }

    /**
     * A number with at most the given count of decimals; other text unchanged.
     */
    private static String round(String str, int decimals) {
        return NumberFormatUtil.formatNumber(str, decimals);
    }

    /**
     * A number with between minDecimals and maxDecimals decimals ("52.0" gives "52" with 0 and 1);
     * other text unchanged.
     */
    public static String formatDecimal(String str, int minDecimals, int maxDecimals) {
        if (!isNumeric(str)) {
            return str;
        }
        // The English locale always gives "." as the decimal mark, and grouping is off, so 12345.6
        // prints as "12345.6". Rounding is half-even: "0.125" with at most 2 decimals gives
        // "0.12", and "3" with at least 1 gives "3.0".
        java.text.NumberFormat format = java.text.NumberFormat.getNumberInstance(Locale.ENGLISH);
        format.setGroupingUsed(false);
        format.setMinimumFractionDigits(minDecimals);
        format.setMaximumFractionDigits(maxDecimals);
        return format.format(Double.parseDouble(str));
    }

    public static String formatPercent(String str, int minDecimals, int maxDecimals) { return formatDecimal(str, minDecimals, maxDecimals); }

    public static String formatRate(String str, int minDecimals, int maxDecimals) { return formatDecimal(str, minDecimals, maxDecimals); }

    public static String formatValue(String str, int minDecimals, int maxDecimals) { return formatDecimal(str, minDecimals, maxDecimals); }

    public static String formatNumber(String str, int minDecimals, int maxDecimals) { return formatDecimal(str, minDecimals, maxDecimals); }

    /**
     * A rate with its percent sign: a fraction ("0.75" gives "75.0%" with 1 decimal), unless
     * isPercent says it is a percent already.
     */
    public static String formatPercent(String str, int decimals, boolean isPercent) {
        // NumberFormatUtil's third argument is the opposite of isPercent. This overload is picked
        // by a boolean third argument; an int picks formatDecimal(String, int, int) instead.
        return NumberFormatUtil.formatPercent(str, decimals, !isPercent);
    }

    /**
     * A boolean third argument gives the percent form with its sign, not the decimal form.
     */
    public static String formatDecimal(String str, int decimals, boolean isPercent) { return formatPercent(str, decimals, isPercent); }

    public static String formatValue(String str, int decimals) { return round(str, decimals); }

    /** One decimal: rates and percents (without the sign). */
    public static String formatPercent(String str) { return round(str, 1); }

    /**
     * The double overload formats with one decimal through NumberFormatUtil.formatDouble, with no
     * sign added.
     */
    public static String formatPercent(double value) { return NumberFormatUtil.formatDouble(value, 1); }

    public static String formatRate(String str) { return round(str, 1); }

    public static String formatWinRate(String str) { return round(str, 1); }

    public static String formatPercentValue(String str) { return round(str, 1); }

    public static String formatAccuracy(String str) { return round(str, 1); }

    public static String toPercent(String str) { return round(str, 1); }

    /**
     * "%" is added only to numeric text; other text, such as "--", is returned without a sign.
     */
    public static String formatTierWinRate(String str) { return isNumeric(str) ? round(str, 1) + "%" : str; }

    public static String formatWinRateText(String str) { return isNumeric(str) ? round(str, 1) + "%" : str; }

    public static String getWinRateText(String str) { return isNumeric(str) ? round(str, 1) + "%" : str; }

    public static String formatAverage(String str) { return round(str, 1); }

    public static String formatAverageValue(String str) { return round(str, 1); }

    public static String formatStat(String str) { return round(str, 1); }

    public static String formatScore(String str) { return round(str, 1); }

    public static String formatMvpScore(String str) { return round(str, 1); }

    public static String formatCompareLabel(String str) { return round(str, 1); }

    public static String formatCompareValue(String str) { return round(str, 1); }

    public static String formatStickValue(String str) { return round(str, 1); }

    public static String formatKdaValue(String str) { return round(str, 1); }

    public static String roundToString(String str) { return round(str, 1); }

    /**
     * Two decimals, unlike the other one-argument round helpers nearby.
     */
    public static String toPlainString(String str) { return round(str, 2); }

    public static String formatDecimal(String str) { return round(str, 1); }

    public static String formatDecimal(double value) { return NumberFormatUtil.formatDouble(value, 1); }

    public static String formatNumber(String str) { return round(str, 1); }

    public static String formatValue(String str) { return round(str, 1); }

    /** Two decimals: KDA, KD and money. */
    public static String formatKda(String str) { return round(str, 2); }

    public static String formatKd(String str) { return round(str, 2); }

    public static String formatDecimalString(String str) { return round(str, 2); }

    public static String formatPrice(String str) { return round(str, 2); }

    public static String formatAmount(String str) { return round(str, 2); }

    public static String formatMoney(String str) { return round(str, 2); }

    public static String formatMcoin(String str) { return round(str, 2); }

    /** Income with its sign: "120" gives "+120.00", "-3" gives "-3.00". */
    public static String formatIncome(String str) {
        String value = round(str, 2);
        // The plus is added to any numeric text whose rounded form has no leading minus, so zero
        // also gets one; non-numeric text comes back without a sign.
        return isNumeric(str) && !value.startsWith("-") ? "+" + value : value;
    }

    public static String formatFloat(float value) { return NumberFormatUtil.formatDouble(value, 2); }

    public static String formatTwoDecimals(double value) { return NumberFormatUtil.formatDouble(value, 2); }

    /** Money shown in three widths: no decimal from 99.5 on, one from 9.95 on, else two. */
    public static String formatMoneyLarge(String str) { return round(str, 0); }

    public static String formatMoneyMedium(String str) { return round(str, 1); }

    public static String formatMoneySmall(String str) { return round(str, 2); }

    /** Whole numbers. */
    public static String formatCount(String str) { return round(str, 0); }

    public static String formatGpm(String str) { return round(str, 0); }

    public static String formatInteger(String str) { return round(str, 0); }

    public static String formatInteger(double value) { return NumberFormatUtil.formatDouble(value, 0); }

    public static String formatPowerValue(String str) { return round(str, 0); }

    public static String toMaxText(String str) { return round(str, 0); }

    public static String formatRank(String rank) {
        // Empty gives "--"; otherwise the text gets a "#" in front, so "3" gives "#3".
        return ValidationUtil.isEmpty(rank) ? "--" : "#" + rank;
    }

    /**
     * A number text without its sign, for comparing bars; other text gives null.
     */
    public static String normalizeNumber(String str) {
        // Every minus is removed, so "-2.5" gives "2.5"; null tells a caller the text was not a
        // number.
        return isNumeric(str) ? str.replace("-", "") : null;
    }

    /**
     * A large number in units of the given size ("250000" by 10000 gives "25"); other text
     * unchanged.
     */
    public static String scaleValue(String str, int unit) {
        // A unit of 0 throws nothing: the double division gives infinity or NaN, which goes on to
        // formatDouble.
        return isNumeric(str) ? NumberFormatUtil.formatDouble(Double.parseDouble(str) / unit, 1) : str;
    }

    // ---------------------------------------------------------------- dates and times

    /**
     * A timestamp in seconds (or milliseconds, when it is that large) as milliseconds.
     */
    private static long toMillis(String timestamp) {
        // A fraction is cut off by parseLong before the scale check.
        long value = parseLong(timestamp);
        // Values above 10^11 are taken as milliseconds already: "1500000000" becomes
        // 1500000000000, while "1500000000000" is kept as it is.
        return value > 100000000000L ? value : value * 1000L;
    }

    private static String format(String timestamp, String pattern) {
        // Non-numeric or empty timestamps show as "" instead of a date at the epoch.
        if (!isNumeric(timestamp)) {
            return "";
        }
        // A new SimpleDateFormat on each call, because the class is not thread-safe. The device's
        // locale and time zone apply.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(toMillis(timestamp)));
    }

    public static String formatTime(String timestamp) { return format(timestamp, "yyyy-MM-dd HH:mm"); }

    public static String formatTimestamp(String timestamp) { return formatTime(timestamp); }

    public static String formatDateTime(String timestamp) { return formatTime(timestamp); }

    public static String formatUpdateTime(String timestamp) { return formatTime(timestamp); }

    public static String formatFinishTime(String timestamp) { return formatTime(timestamp); }

    public static String formatStartTime(String timestamp) { return formatTime(timestamp); }

    public static String formatMatchTime(String timestamp) { return formatTime(timestamp); }

    public static String formatMaxValueTime(String timestamp) { return formatTime(timestamp); }

    public static String formatDate(String timestamp) { return format(timestamp, "yyyy-MM-dd"); }

    public static String formatExpireTime(String timestamp) { return formatDate(timestamp); }

    public static boolean isToday(String timestamp) {
        if (!isNumeric(timestamp)) {
            return false;
        }
        // Compares year and day of year in the device's time zone, so the result depends on where
        // the device is.
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(toMillis(timestamp));
        Calendar now = Calendar.getInstance();
        return day.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * A date "yyyy-MM-dd" (or a timestamp) in seconds since 1970; 0 for other text.
     */
    public static long parseDateToSeconds(String date) {
        if (isNumeric(date)) {
            // A numeric argument counts as a timestamp: seconds come back unchanged, and
            // milliseconds are divided by 1000.
            return toMillis(date) / 1000L;
        }
        try {
            // The date is read as local midnight. The parser is lenient and ignores trailing text,
            // so "2020-13-01" rolls into the next year. Null is caught as a NullPointerException
            // and gives 0.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(date).getTime() / 1000L;
        } catch (ParseException | NullPointerException e) {
            return 0L;
        }
    }

    /**
     * Milliseconds left until the end of bidding, a timestamp; never below 0.
     */
    public static long parseBidEndMillis(String endTime) {
        // Clamped to 0 once the end has passed, and 0 also for non-numeric text, so a countdown
        // never goes negative.
        return isNumeric(endTime) ? Math.max(0L, toMillis(endTime) - System.currentTimeMillis()) : 0L;
    }

    /**
     * A span of milliseconds as "HH:mm:ss", days in hours.
     */
    public static String formatCountdown(long millis) {
        long seconds = Math.max(0L, millis) / 1000L;
        // For example, 90061000 ms is 90061 s and prints as "25:01:01"; the hour field grows past
        // two digits as needed.
        return String.format(Locale.ENGLISH, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    public static String formatBidCountdown(String endTime) { return formatCountdown(parseBidEndMillis(endTime)); }

    public static String formatBidTime(String endTime) { return formatBidCountdown(endTime); }

    public static String formatBidEndTime(String endTime) { return formatBidCountdown(endTime); }

    // ---------------------------------------------------------------- device, screen, window

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // "" when the package info can't be read, never null from this method.
        return info == null ? "" : info.versionName;
    }

    public static int getCurrentVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Asks for the app's own package, so the not-found branch is not expected; the callers
            // then fall back to "" or 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean isNetworkAvailable(Context context, boolean alarm) {
        // alarm is passed through to ValidationUtil unchanged.
        return ValidationUtil.isNetworkAvailable(context, alarm);
    }

    public static boolean isNetworkAvailable(Context context) { return isNetworkAvailable(context, false); }

    public static boolean checkNetwork(Context context, boolean alarm) { return isNetworkAvailable(context, alarm); }

    public static boolean checkNetworkAvailable(Context context, boolean alarm) { return isNetworkAvailable(context, alarm); }

    public static boolean checkNetworkToast(Context context, boolean alarm) { return isNetworkAvailable(context, alarm); }

    public static boolean hasNetwork(Context context, boolean alarm) { return isNetworkAvailable(context, alarm); }

    /**
     * Uses the application instance, so it works without a context at hand, and it never alarms.
     */
    public static boolean isNetworkConnected() { return isNetworkAvailable(MyApplication.getInstance(), false); }

    public static boolean isWifiConnected(Context context) {
        // True only when ValidationUtil reports the Wi-Fi connection type.
        return ValidationUtil.getNetworkType(context) == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isPushEnabled(Context context) {
        // Whether the user allows this app's notifications, as NotificationManagerCompat reports
        // it.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Ties push messages to the signed-in user.
     */
    public static void setupPush(Context context) {
        User user = MyApplication.getCurrentUser();
        // The alias is set only for a signed-in user with a non-empty maxid; the null third
        // argument means no result callback.
        if (user != null && user.isLoginFlag() && !ValidationUtil.isEmpty(user.getMaxid())) {
            JPushInterface.setAlias(context, user.getMaxid(), null);
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight() {
        // Reads the framework's own dimension by name from system resources; 0 when the platform
        // has none.
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static float getGuideNoticeStyle() {
        // The status bar height in pixels, as a float.
        return getStatusBarHeight();
    }

    public static float dpToPxFloat(Context context, float dp) {
        // Unrounded, for drawing; dpToPx gives ViewUtil's int result for layout sizes.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int dpToPx(Context context, float dp) { return ViewUtil.dip2px(context, dp); }

    public static int dip2px(Context context, float dp) { return dpToPx(context, dp); }

    public static int dipToPx(Context context, float dp) { return dpToPx(context, dp); }

    public static int dp2px(Context context, float dp) { return dpToPx(context, dp); }

    public static int toPx(Context context, float dp) { return dpToPx(context, dp); }

    public static int toPixels(Context context, float dp) { return dpToPx(context, dp); }

    public static int convertDpToPx(Context context, float dp) { return dpToPx(context, dp); }

    public static int px2dip(Context context, float px) { return ViewUtil.px2dip(context, px); }

    /**
     * Colours the status bar of an activity's window.
     */
    public static void initStatusBar(Context context) {
        // setStatusBarColor exists from API 21, so older devices and contexts that aren't
        // activities are left as they are.
        if (context instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((Activity) context).getWindow().setStatusBarColor(context.getResources().getColor(R.color.black));
        }
    }

    public static void applyStatusBar(Context context) { initStatusBar(context); }

    public static void applyWindowStyle(Context context) { initStatusBar(context); }

    public static void initActivity(Context context) { initStatusBar(context); }

    public static void initWindow(Context context) { initStatusBar(context); }

    public static void setupActivity(Context context) { initStatusBar(context); }

    public static void setupWindow(Context context) { initStatusBar(context); }

    /**
     * Lets an activity's content reach under a see-through status bar.
     */
    public static void setTranslucentStatus(Activity activity) {
        // The flag is only added, never cleared here, so it stays for the window's lifetime.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    public static void setTransparentStatusBar(Activity activity) { setTranslucentStatus(activity); }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing without a focused view, since hiding needs that view's window token.
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void closeKeyboard(Activity activity) { hideKeyboard(activity); }

    public static void showKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            // SHOW_IMPLICIT asks for the keyboard without forcing it, so the system may decline.
            imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Each getter returns a new instance: decelerating for views that appear, accelerating for
     * views that leave, and both for sideways moves.
     */
    public static Interpolator getShowInterpolator() { return new DecelerateInterpolator(); }

    public static Interpolator getEnterInterpolator() { return new DecelerateInterpolator(); }

    public static Interpolator getHideInterpolator() { return new AccelerateInterpolator(); }

    public static Interpolator getDismissInterpolator() { return new AccelerateInterpolator(); }

    public static Interpolator getExitInterpolator() { return new AccelerateInterpolator(); }

    public static Interpolator getLeftwardInterpolator() { return new AccelerateDecelerateInterpolator(); }

    public static Interpolator getRightwardInterpolator() { return new AccelerateDecelerateInterpolator(); }

    // ---------------------------------------------------------------- views

    /**
     * Shows a text, a string resource id or nothing.
     */
    public static void setText(TextView textView, Object text) {
        if (textView == null) {
            return;
        }
        // Any Integer is taken as a string resource id, so a number meant to be shown must be
        // passed as text; null shows "" and other objects their toString.
        if (text instanceof Integer) {
            textView.setText((Integer) text);
        } else {
            textView.setText(text == null ? "" : text.toString());
        }
    }

    public static void setTextSafe(TextView textView, Object text) { setText(textView, text); }

    /**
     * Sets the title of a band (a section header holding tv_band_title).
     */
    public static void setBandTitle(View band, int titleRes) {
        ((TextView) band.findViewById(R.id.tv_band_title)).setText(titleRes);
    }

    public static void setBand(View band, int titleRes) { setBandTitle(band, titleRes); }

    public static void applyMode(View band, int titleRes) { setBandTitle(band, titleRes); }

    /**
     * Shows the VIP or SVIP badge of a user (any bean or bundle with is_vip/is_svip), or hides it.
     */
    public static void setVipIcon(ImageView imageView, Object info, int style) {
        String isVip = null;
        String isSvip = null;
        // A Bundle is read by key. Any other object is converted with JSON.toJSON so its bean
        // properties become fields, and getString turns a numeric 1 into "1".
        if (info instanceof Bundle) {
            isVip = ((Bundle) info).getString("is_vip");
            isSvip = ((Bundle) info).getString("is_svip");
        } else if (info != null) {
            Object json = JSON.toJSON(info);
            if (json instanceof JSONObject) {
                isVip = ((JSONObject) json).getString("is_vip");
                isSvip = ((JSONObject) json).getString("is_svip");
            }
        }
        // SVIP is checked first, so it wins when both flags are "1"; any value other than "1"
        // hides the badge.
        if ("1".equals(isSvip)) {
            imageView.setImageResource(R.drawable.svip_icon);
            imageView.setVisibility(View.VISIBLE);
        } else if ("1".equals(isVip)) {
            imageView.setImageResource(R.drawable.vip_icon);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    public static void setLevelBadge(ImageView imageView, Object info, int style) { setVipIcon(imageView, info, style); }

    public static void setVipLevel(ImageView imageView, Object info, int style) { setVipIcon(imageView, info, style); }

    public static void setVipLevelIcon(ImageView imageView, Object info, int style) { setVipIcon(imageView, info, style); }

    /**
     * Shows the VIP badge for a betting VIP level above 0, or hides it.
     */
    public static void setVipLevelIcon(ImageView imageView, String vipLevel) {
        // Empty, "0" and non-numeric text hide the badge; "2.5" parses to 2, which shows it.
        if (parseIntSafe(vipLevel) > 0) {
            imageView.setImageResource(R.drawable.vip_icon);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    public static void setVipLevel(ImageView imageView, String vipLevel) { setVipLevelIcon(imageView, vipLevel); }

    /**
     * Rings the avatar of a VIP level above 0.
     */
    public static void setVipAvatarBorder(ImageView imageView, String vipLevel) {
        if (parseIntSafe(vipLevel) > 0) {
            imageView.setBackgroundResource(R.drawable.vip_avatar_border);
        } else {
            // Resource 0 removes any border set earlier, which matters when a recycled view shows
            // another user.
            imageView.setBackgroundResource(0);
        }
    }

    /**
     * Shows a user level as "Lv.N" on the badge of its range (from 10, from 5, below 5).
     */
    public static void setUserLevel(TextView textView, String level) {
        int value = parseIntSafe(level);
        // The raw text is shown, not the parsed number, so "abc" shows "Lv.abc" on the lowest
        // badge. For example, "7" shows btn_level_2.
        textView.setText("Lv." + level);
        textView.setBackgroundResource(value >= 10 ? R.drawable.btn_level_3 : value >= 5 ? R.drawable.btn_level_2 : R.drawable.btn_level);
    }

    public static void setLevelText(TextView textView, String level) { setUserLevel(textView, level); }

    // ---------------------------------------------------------------- Overwatch heroes

    /**
     * A hero's key as the hero files name it: lower case letters and digits ("Soldier: 76" gives
     * "soldier76").
     */
    public static String toHeroAssetName(String hero) {
        // English lower-casing avoids locale-specific case rules. Anything outside a-z and 0-9 is
        // removed, letters with accents included: "Lúcio" gives "lcio". Null gives "".
        return hero == null ? "" : hero.toLowerCase(Locale.ENGLISH).replaceAll("[^a-z0-9]", "");
    }

    public static String getHeroKey(String hero) { return toHeroAssetName(hero); }

    public static String getHeroEnglishName(String hero) { return toHeroAssetName(hero); }

    public static String getOWHeroId(String hero) { return toHeroAssetName(hero); }

    /**
     * The address of a hero's picture among the app's files.
     */
    public static String getHeroImageUrl(String hero) {
        // The path is the directory constant, the key and ".png"; ImageUtils turns it into an
        // address.
        return ImageUtils.getAssetUri(ImageAssets.IMAGE_DIR_OW_HERO + toHeroAssetName(hero) + ".png");
    }

    /**
     * Both return the full image address from getHeroImageUrl, not a key.
     */
    public static String getHeroBackgroundName(String hero) { return getHeroImageUrl(hero); }

    public static String toHeroKey(String hero) { return getHeroImageUrl(hero); }

    // ---------------------------------------------------------------- account

    public static boolean isLoggedIn(Context context) {
        User user = MyApplication.getCurrentUser();
        // Signed in means a current user exists and its login flag is set.
        return user != null && user.isLoginFlag();
    }

    /**
     * True, with the sign-in screen opened, when nobody is signed in.
     */
    public static boolean needLogin(Context context) {
        // Opening the sign-in screen is a side effect of a true result, so callers only need to
        // return.
        if (isLoggedIn(context)) {
            return false;
        }
        openLogin(context);
        return true;
    }

    public static boolean needsLogin(Context context) { return needLogin(context); }

    public static boolean isLoginNeeded(Context context) { return needLogin(context); }

    public static boolean needLoginWithHint(Context context, String hint) {
        if (isLoggedIn(context)) {
            return false;
        }
        // The hint is shown before the sign-in screen opens.
        ToastUtil.show(hint);
        openLogin(context);
        return true;
    }

    /**
     * True when someone is signed in; else the sign-in screen opens.
     */
    public static boolean checkLogin(Context context) { return !needLogin(context); }

    /**
     * view selects the login or register pane of RegisterOrLoginActivity.
     */
    private static void startLogin(Context context, int view, String steamId) {
        Intent intent = new Intent(context, RegisterOrLoginActivity.class);
        intent.putExtra(RegisterOrLoginActivity.SLECTVIEW, view);
        // The id extra is added only when one is given, so plain sign-in carries no such extra.
        if (steamId != null) {
            intent.putExtra("steamid", steamId);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openLogin(Context context) { startLogin(context, RegisterOrLoginActivity.SELECT_VIEW_LOGIN, null); }

    /**
     * Opens sign-in; the Steam id is bound to the account once signed in.
     */
    public static void openLogin(Context context, String steamId) { startLogin(context, RegisterOrLoginActivity.SELECT_VIEW_LOGIN, steamId); }

    public static void openLoginPage(Context context) { openLogin(context); }

    public static void startLogin(Context context) { openLogin(context); }

    public static void startLoginActivity(Context context) { openLogin(context); }

    public static void navigateToLogin(Context context) { openLogin(context); }

    public static void openBindPage(Context context, String steamId) { openLogin(context, steamId); }

    public static void bindSteamId(Context context, String steamId) { openLogin(context, steamId); }

    public static void openRegister(Context context) { startLogin(context, RegisterOrLoginActivity.SELECT_VIEW_REGISTER, null); }

    public static void startRegister(Context context) { openRegister(context); }

    public static void startRegisterActivity(Context context) { openRegister(context); }

    /**
     * Signs the user out: the stored user is cleared.
     */
    public static void logout(Context context) {
        // The current user is passed to AppPrefs.clearUser as it is, which may be null.
        AppPrefs.clearUser(context, MyApplication.getCurrentUser());
    }

    // ---------------------------------------------------------------- sharing

    /**
     * Shares a link through the share dialog; text is the plain form used when there is no dialog.
     */
    public static void showShareDialog(Context context, ShareDialog shareDialog, String title, String desc, String url,
                                       String imageUrl, String text) {
        // Without a dialog, a plain-text chooser is shown with title as its heading, and desc, url
        // and imageUrl are not used.
        if (shareDialog == null) {
            Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
            context.startActivity(Intent.createChooser(intent, title));
            return;
        }
        ShareLinkContent.Builder builder = new ShareLinkContent.Builder().setContentTitle(title).setContentDescription(desc);
        // Empty URL or image text is left unset rather than parsed into an empty Uri.
        if (!ValidationUtil.isEmpty(url)) {
            builder.setContentUrl(Uri.parse(url));
        }
        if (!ValidationUtil.isEmpty(imageUrl)) {
            builder.setImageUrl(Uri.parse(imageUrl));
        }
        shareDialog.show(builder.build());
    }

    public static void share(Context context, ShareDialog shareDialog, String title, String desc, String url, String imageUrl, String text) {
        showShareDialog(context, shareDialog, title, desc, url, imageUrl, text);
    }

    public static void shareContent(Context context, ShareDialog shareDialog, String title, String desc, String url, String imageUrl, String text) {
        showShareDialog(context, shareDialog, title, desc, url, imageUrl, text);
    }

    public static void shareLink(Context context, ShareDialog shareDialog, String title, String desc, String url, String imageUrl, String text) {
        showShareDialog(context, shareDialog, title, desc, url, imageUrl, text);
    }

    public static void shareToFacebook(Context context, ShareDialog shareDialog, String title, String desc, String url, String imageUrl, String text) {
        showShareDialog(context, shareDialog, title, desc, url, imageUrl, text);
    }

    public static void shareInvitation(Context context, ShareDialog shareDialog, String title, String desc, String url, String imageUrl, String text) {
        showShareDialog(context, shareDialog, title, desc, url, imageUrl, text);
    }

    /**
     * Shares a picture through the share dialog.
     */
    public static void shareImage(Context context, ShareDialog shareDialog, Bitmap bitmap) {
        // Nothing happens when either is missing; unlike link sharing there is no chooser
        // fallback.
        if (bitmap == null || shareDialog == null) {
            return;
        }
        SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap).build();
        shareDialog.show(new SharePhotoContent.Builder().addPhoto(photo).build());
    }

    public static void shareBitmap(Context context, ShareDialog shareDialog, Bitmap bitmap) { shareImage(context, shareDialog, bitmap); }
}
