/*
 * Wraps one shared asynchronous HTTP client so the app's GET and POST calls get common query
 * parameters and central handling of the JSON status field. Each public get or post first adds
 * game type, stored user id, device and app details and a language to the URL. For URLs containing
 * "max" it then records a start time and sends a start report through maxReport. The request goes
 * out with an anonymous handler that reports elapsed time, checks the response status for relogin,
 * ignore or error messages, and forwards the remaining callbacks to the caller's handler. Timeouts
 * are set on the shared client before every request, so all callers share the latest settings.
 */
package com.elneren.app.network.request;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.elneren.app.access.GameTypeUtils;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.bean.User;
import com.elneren.app.module.MyApplication;
import com.elneren.app.module.login.RegisterOrLoginActivity;
import com.elneren.app.network.callback.OnSuccessFailureListener;
import com.elneren.app.network.net.AsyncHttpClient;
import com.elneren.app.network.net.AsyncHttpResponseHandler;
import com.elneren.app.network.net.RequestHandle;
import com.elneren.app.network.net.RequestParams;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.DeviceUtil;
import com.elneren.app.util.Logger;
import com.elneren.app.util.ToastUtil;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method is static and routes through the single client field, so timeout settings and
 * per-context request tracking are shared across the whole app.
 */
public class ApiRequestClient {

    /**
     * Used for every request here, including the fire-and-forget reports; each get and post call
     * overwrites its timeout and retry settings.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    /**
     * Ties a dialog to the request: when a non-ok response carries a message, the listener built
     * here dismisses the dialog instead of showing the message as a toast.
     */
    public static RequestHandle get(final Context mContext, String url, RequestParams params, AsyncHttpResponseHandler responseHandler,
                           final Dialog dialog) {
        return get(mContext, url, params, responseHandler, new OnSuccessFailureListener() {
            @Override
            public void onfailure(String msg, String responseString) {
                dismisDialog(mContext, dialog);
            }
        });
    }

    /**
     * Applies a 12000 ms timeout and 3 retries with 2000 ms, then reaches the six-argument get
     * through the overload below, which applies the same values again.
     */
    public static RequestHandle get(Context context, String url, RequestParams params, AsyncHttpResponseHandler responseHandler,
                           OnSuccessFailureListener listener) {
        client.setTimeout(12000);
        client.setMaxRetriesAndTimeout(3, 2000);
        return get(client, context, url, params, responseHandler, listener, true);
    }

    public static RequestHandle get(AsyncHttpClient client, Context context, String url, RequestParams params,
                           AsyncHttpResponseHandler responseHandler, OnSuccessFailureListener listener, boolean isEncode) {
        return get(context, url, params, responseHandler, listener, isEncode);
    }

    /**
     * Passes no listener, so error messages from non-ok responses are shown as toasts instead of
     * being handed back.
     */
    public static RequestHandle get(Context mContext, String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        return get(mContext, url, params, responseHandler, null, true);
    }

    /**
     * Main GET path. Every added parameter starts with '&', so the incoming URL is expected to
     * already carry a query string. A URL that contains neither "max" nor the api2 prefix is sent
     * unchanged.
     */
    public static RequestHandle get(final Context mContext, String url, RequestParams params, final AsyncHttpResponseHandler responseHandler,
                           final OnSuccessFailureListener listener, boolean isEncode) {
        client.setTimeout(12000);
        client.setMaxRetriesAndTimeout(3, 2000);
        // Example: with csgo detected and a stored id 42, a URL ending in ?page=1 gains
        // &game_type=csgo&max__id=42&max_id=42, then the IMEI, Android release, app version name
        // and a lang value.
        if (url.contains("max") || url.contains("http://api2.gamedata.example/api")) {
            // Checks run in the order lol, csgo, ow; dota2 is the fallback when none of the three
            // matches.
            if (GameTypeUtils.isLol(mContext)) {
                url += "&game_type=lol";
            } else if (GameTypeUtils.isCsgo(mContext)) {
                url += "&game_type=csgo";
            } else if (GameTypeUtils.isOw(mContext)) {
                url += "&game_type=ow";
            } else {
                url += "&game_type=dota2";
            }
            // The stored user is read on each request, so the id reflects the current saved login.
            // An empty id adds neither id parameter.
            final User user = AppPrefs.loadUser(mContext);
            String maxid = user.getMaxid();
            if (!ValidationUtil.isEmpty(maxid)) {
                // The hasParam guards stop an id the caller already put in the URL from being
                // appended twice; the two names are checked independently.
                if (!AppUtils.hasParam(url, "max__id"))
                    url += "&max__id=" + maxid;
                if (!AppUtils.hasParam(url, "max_id"))
                    url += "&max_id=" + maxid;
            }
            url += "&imei=" + DeviceUtil.getIMEI(mContext) + "&os_type=Android&os_version=" + android.os.Build.VERSION.RELEASE
                    + "&version=" + AppUtils.getVersionName(mContext);
            // Only URLs with the api2 prefix get the device language from getCurrentLanguage;
            // every other decorated URL is sent with lang=en.
            if (url.contains("http://api2.gamedata.example/api")) {
                url += "&lang=" + getCurrentLanguage();
            } else {
                url += "&lang=en";
            }
        }
        Logger.warn("netdebug", url.toString());
        String maxUri = "";
        long starttime = -1;
        // Only URLs containing "max" are timed. For all others maxUri stays empty and the
        // callbacks test that, so a starttime of -1 never enters a cost calculation.
        if (url.contains("max")) {
            starttime = System.currentTimeMillis();
            // maxUri drops the query string. For example, a URL ending in /account/home?page=1
            // yields the part ending in /account/home, so the report names the endpoint without
            // per-request values.
            int pos = url.indexOf("?");
            if (pos != -1) {
                maxUri = url.substring(0, pos);
            } else {
                maxUri = url;
            }
            // A null costtime sends a start report with no cost parameter. maxReport ignores URIs
            // outside its two watched endpoints.
            maxReport(mContext, maxUri, null);
        }
        // Final copies are required because the anonymous handler below captures them.
        final String finalMaxUri = maxUri;
        final long finalStarttime = starttime;
        // The wrapper sits between the client and the caller: start, finish and progress are
        // forwarded after the base class runs, while success and failure add reporting and status
        // checks.
        return client.get(mContext, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                responseHandler.onStart();
            }

            @Override
            public void onSuccess(String tag, int statusCode, Header[] headers, byte[] responseBody) {
                // Cost is wall time since starttime, so it includes any retries. For example,
                // sending at 1000 ms and succeeding at 1450 ms reports cost=450.
                if (!ValidationUtil.isEmpty(finalMaxUri)) {
                    long costtime = System.currentTimeMillis() - finalStarttime;
                    maxReport(mContext, finalMaxUri, costtime + "");
                }
                // The status checks need a body; with a null body neither the listener nor
                // responseHandler.onSuccess is called from here.
                if (responseBody != null) {
                    try {
                        String responseString = new String(responseBody, "UTF-8");
                        // Status and msg are read with getJsonField rather than a full JSONObject
                        // parse as in the post methods.
                        String status = AppUtils.getJsonField(responseString, "status");
                        String msg = AppUtils.getJsonField(responseString, "msg");
                        // For a non-ok status: relogin logs the user out, shows the relogin toast
                        // and stops; ignore stops silently; any other status with a message shows
                        // it or passes it to the listener, then falls through to onSuccess.
                        if (!"ok".equals(status)) {
                            if ("relogin".equals(status)) {
                                AppUtils.logout(MyApplication.getInstance());
                                ToastUtil.showToast(R.string.relogin);
                                return;
                            } else if ("ignore".equals(status)) {
                                return;
                            } else if (!ValidationUtil.isEmpty(msg) && !(mContext instanceof RegisterOrLoginActivity)) {
                                if (listener == null)
                                    ToastUtil.showToast(msg);
                                else
                                    listener.onfailure(msg, responseString);
                            }
                        }
                        // Reached for ok, for non-ok statuses other than relogin and ignore, and
                        // after an error message was shown, so the caller's handler must check the
                        // status itself.
                        responseHandler.onSuccess(tag, statusCode, headers, responseBody);
                    } catch (UnsupportedEncodingException e) {
                        if (listener != null)
                            listener.onfailure(e.toString(), "");
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String tag, int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The caller is notified before the report is sent. A socket timeout is reported
                // as cost -1; any other failure reports elapsed time, e.g. a refused connection
                // after 300 ms reports 300.
                responseHandler.onFailure(tag, statusCode, headers, responseBody, error);
                if (!ValidationUtil.isEmpty(finalMaxUri)) {
                    long costtime = (error instanceof SocketTimeoutException) ? -1 : System.currentTimeMillis()
                            - finalStarttime;
                    maxReport(mContext, finalMaxUri, costtime + "");
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                responseHandler.onFinish();
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                super.onProgress(bytesWritten, totalSize);
                responseHandler.onProgress(bytesWritten, totalSize);
            }
        });
    }

    /**
     * POST counterpart of the main get, with up to 5 retries instead of 3, no hasParam check on
     * the ids, and stricter status handling in onSuccess.
     */
    public static RequestHandle post(final Context mContext, String url, RequestParams params, final AsyncHttpResponseHandler responseHandler) {
        client.setTimeout(12000);
        client.setMaxRetriesAndTimeout(5, 2000);
        if (url.contains("max") || url.contains("http://api2.gamedata.example/api")) {
            if (GameTypeUtils.isLol(mContext)) {
                url += "&game_type=lol";
            } else if (GameTypeUtils.isCsgo(mContext)) {
                url += "&game_type=csgo";
            } else if (GameTypeUtils.isOw(mContext)) {
                url += "&game_type=ow";
            } else {
                url += "&game_type=dota2";
            }
            final User user = AppPrefs.loadUser(mContext);
            String maxid = user.getMaxid();
            if (!ValidationUtil.isEmpty(maxid)) {
                url += "&max__id=" + maxid + "&max_id=" + maxid;
            }
            url += "&imei=" + DeviceUtil.getIMEI(mContext) + "&os_type=Android&os_version=" + android.os.Build.VERSION.RELEASE
                    + "&version=" + AppUtils.getVersionName(mContext);
            if (url.contains("http://api2.gamedata.example/api")) {
                url += "&lang=" + getCurrentLanguage();
            } else {
                url += "&lang=en";
            }
        }
        Logger.debug("netdebug", url.toString());
        String maxUri = "";
        long starttime = -1;
        if (url.contains("max")) {
            starttime = System.currentTimeMillis();
            int pos = url.indexOf("?");
            if (pos != -1) {
                maxUri = url.substring(0, pos);
            } else {
                maxUri = url;
            }
            maxReport(mContext, maxUri, null);
        }
        final String finalMaxUri = maxUri;
        final long finalStarttime = starttime;

        return client.post(mContext, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                responseHandler.onStart();
            }

            @Override
            public void onSuccess(String tag, int statusCode, Header[] headers, byte[] responseBody) {
                if (!ValidationUtil.isEmpty(finalMaxUri)) {
                    long costtime = System.currentTimeMillis() - finalStarttime;
                    maxReport(mContext, finalMaxUri, costtime + "");
                }
                try {
                    // Parsed as a full JSONObject: a non-JSON body or a missing status field
                    // throws JSONException, which is caught below.
                    String responseString = new String(responseBody, "UTF-8");
                    JSONObject jsonObj = new JSONObject(responseString);
                    String status = jsonObj.getString("status");
                    String msg = jsonObj.optString("msg");
                    // The body is cached before the status is checked, so relogin and error
                    // responses are cached too.
                    AppUtils.cacheResponse(responseString);
                    if (!"ok".equals(status)) {
                        if ("relogin".equals(status)) {
                            AppUtils.logout(MyApplication.getInstance());
                            ToastUtil.showToast(R.string.relogin);
                            return;
                        } else if (!ValidationUtil.isEmpty(msg)) {
                            ToastUtil.showToast(msg);
                            return;
                        }
                    }
                    responseHandler.onSuccess(tag, statusCode, headers, responseBody);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                    responseHandler.onSuccess(tag, statusCode, headers, responseBody);
                }
            }

            @Override
            public void onFailure(String tag, int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                responseHandler.onFailure(tag, statusCode, headers, responseBody, error);

                if (!ValidationUtil.isEmpty(finalMaxUri)) {
                    long costtime = (error instanceof SocketTimeoutException) ? -1 : System.currentTimeMillis()
                            - finalStarttime;
                    maxReport(mContext, finalMaxUri, costtime + "");
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                responseHandler.onFinish();
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                super.onProgress(bytesWritten, totalSize);
                responseHandler.onProgress(bytesWritten, totalSize);
            }
        });
    }

    /**
     * Behaves like the four-argument post but does not cache the response, and dismisses the given
     * dialog in each case where the caller's onSuccess is skipped: relogin, an error message, or
     * an encoding failure.
     */
    public static RequestHandle post(final Context mContext, String url, RequestParams params,
                            final AsyncHttpResponseHandler responseHandler, final Dialog dialog) {
        client.setTimeout(12000);
        client.setMaxRetriesAndTimeout(5, 2000);
        if (url.contains("max") || url.contains("http://api2.gamedata.example/api")) {
            if (GameTypeUtils.isLol(mContext)) {
                url += "&game_type=lol";
            } else if (GameTypeUtils.isCsgo(mContext)) {
                url += "&game_type=csgo";
            } else if (GameTypeUtils.isOw(mContext)) {
                url += "&game_type=ow";
            } else {
                url += "&game_type=dota2";
            }
            final User user = AppPrefs.loadUser(mContext);
            String maxid = user.getMaxid();
            if (!ValidationUtil.isEmpty(maxid)) {
                url += "&max__id=" + maxid + "&max_id=" + maxid;
            }
            url += "&imei=" + DeviceUtil.getIMEI(mContext) + "&os_type=Android&os_version=" + android.os.Build.VERSION.RELEASE
                    + "&version=" + AppUtils.getVersionName(mContext);
            if (url.contains("http://api2.gamedata.example/api")) {
                url += "&lang=" + getCurrentLanguage();
            } else {
                url += "&lang=en";
            }
        }
        Logger.debug("netdebug", url.toString());
        String maxUri = "";
        long starttime = -1;
        if (url.contains("max")) {
            starttime = System.currentTimeMillis();
            int pos = url.indexOf("?");
            if (pos != -1) {
                maxUri = url.substring(0, pos);
            } else {
                maxUri = url;
            }
            maxReport(mContext, maxUri, null);
        }
        final String finalMaxUri = maxUri;
        final long finalStarttime = starttime;

        return client.post(mContext, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                responseHandler.onStart();
            }

            @Override
            public void onSuccess(String tag, int statusCode, Header[] headers, byte[] responseBody) {
                if (!ValidationUtil.isEmpty(finalMaxUri)) {
                    long costtime = System.currentTimeMillis() - finalStarttime;
                    maxReport(mContext, finalMaxUri, costtime + "");
                }
                try {
                    String responseString = new String(responseBody, "UTF-8");
                    JSONObject jsonObj = new JSONObject(responseString);
                    String status = jsonObj.getString("status");
                    String msg = jsonObj.optString("msg");
                    if (!"ok".equals(status)) {
                        if ("relogin".equals(status)) {
                            AppUtils.logout(MyApplication.getInstance());
                            ToastUtil.showToast(R.string.relogin);
                            dismisDialog(mContext, dialog);
                            return;
                        } else if (!ValidationUtil.isEmpty(msg)) {
                            ToastUtil.showToast(msg);
                            dismisDialog(mContext, dialog);
                            return;
                        }
                    }
                    responseHandler.onSuccess(tag, statusCode, headers, responseBody);
                } catch (UnsupportedEncodingException e) {
                    dismisDialog(mContext, dialog);
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                    responseHandler.onSuccess(tag, statusCode, headers, responseBody);
                }
            }

            @Override
            public void onFailure(String tag, int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                responseHandler.onFailure(tag, statusCode, headers, responseBody, error);
                if (!ValidationUtil.isEmpty(finalMaxUri)) {
                    long costtime = (error instanceof SocketTimeoutException) ? -1 : System.currentTimeMillis()
                            - finalStarttime;
                    maxReport(mContext, finalMaxUri, costtime + "");
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                responseHandler.onFinish();
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                super.onProgress(bytesWritten, totalSize);
                responseHandler.onProgress(bytesWritten, totalSize);
            }
        });
    }

    /**
     * Dismisses only when both arguments are non-null and the context is an activity that is not
     * finishing. Any other context, such as the application context, leaves the dialog showing.
     */
    private static void dismisDialog(Context mContext, Dialog dialog) {
        if (dialog != null && mContext != null) {
            if (mContext instanceof Activity && !((Activity) mContext).isFinishing())
                dialog.dismiss();
            else if (mContext instanceof FragmentActivity && !((FragmentActivity) mContext).isFinishing())
                dialog.dismiss();
        }
    }

    /**
     * Cancels through the shared client, keyed by the same context the methods above pass to
     * client.get and client.post; true is passed as the interrupt flag.
     */
    public static void cancelRequest(Context context) {
        client.cancelRequests(context, true);
    }

    /**
     * Maps the default locale to one of two codes: a Korean locale such as ko_KR gives ko, and any
     * other, e.g. fr_FR, gives en.
     */
    public static String getCurrentLanguage() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        if ("ko".equalsIgnoreCase(language))
            return "ko";
        else
            return "en";
    }

    // Reports request timing for selected endpoints.
    private static void maxReport(final Context context, String url, String costtime) {
        // Only the account home and league list endpoints are reported. The report goes straight
        // through client.get rather than this class's get, so its own URL is neither decorated nor
        // reported again.
        if (!ValidationUtil.isEmpty(url) && (url.contains("account/home") || url.contains("/league/get_league_list/"))) {
            // The URI is encoded because it travels as a query value; the one-argument
            // URLEncoder.encode uses the platform default charset.
            String maxUrl = "https://www.report.example/usage_report?" + "imei=" + DeviceUtil.getIMEI(context) + "&uri=" + URLEncoder.encode(url);
            // A null costtime marks the start report; later calls pass elapsed milliseconds or -1
            // for a socket timeout.
            if (!ValidationUtil.isEmpty(costtime))
                maxUrl += "&cost=" + costtime;
            maxUrl += "&os_type=Android&os_version=" + android.os.Build.VERSION.RELEASE + "&version="
                    + AppUtils.getVersionName(context);
            if (GameTypeUtils.isLol(context)) {
                maxUrl += "&game_type=lol";
            } else if (GameTypeUtils.isCsgo(context)) {
                maxUrl += "&game_type=csgo";
            } else if (GameTypeUtils.isOw(context)) {
                maxUrl += "&game_type=ow";
            } else {
                maxUrl += "&game_type=dota2";
            }
            User user = AppPrefs.loadUser(context);
            // Each identifier is added only when non-empty, and a null user adds none of them.
            if (user != null) {
                if (!ValidationUtil.isEmpty(user.getTelephoneNum())) {
                    maxUrl += "&phone_num=" + URLEncoder.encode(user.getTelephoneNum());
                }
                if (!ValidationUtil.isEmpty(user.getWebid())) {
                    maxUrl += "&web_id=" + URLEncoder.encode(user.getWebid());
                }
                if (!ValidationUtil.isEmpty(user.getFacebookid())) {
                    maxUrl += "&facebook_id=" + URLEncoder.encode(user.getFacebookid());
                }
                if (!ValidationUtil.isEmpty(user.getAuth_steam_id())) {
                    maxUrl += "&auth_steam_id=" + URLEncoder.encode(user.getAuth_steam_id());
                }
                if (!ValidationUtil.isEmpty(user.getMaxid())) {
                    maxUrl += "&maxid=" + URLEncoder.encode(user.getMaxid());
                }
            }
            Logger.warn("netdebug", "max_report:" + url);
            // Both callbacks are empty, so the outcome of a report never reaches the app.
            client.get(context, maxUrl, null, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String tag, int statusCode, Header[] headers, byte[] responseBody) {

                }

                @Override
                public void onFailure(String tag, int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                }
            });
        }
    }

    /**
     * Returns the URL with the same parameters the post methods add, without sending or timing
     * anything. A URL with neither "max" nor the api2 prefix comes back unchanged.
     */
    public static String getMaxHttpurl(String url, final Context context) {
        if (url.contains("max") || url.contains("http://api2.gamedata.example/api")) {
            if (GameTypeUtils.isLol(context)) {
                url += "&game_type=lol";
            } else if (GameTypeUtils.isCsgo(context)) {
                url += "&game_type=csgo";
            } else if (GameTypeUtils.isOw(context)) {
                url += "&game_type=ow";
            } else {
                url += "&game_type=dota2";
            }
            final User user = AppPrefs.loadUser(context);
            String maxid = user.getMaxid();
            if (!ValidationUtil.isEmpty(maxid)) {
                url += "&max__id=" + maxid + "&max_id=" + maxid;
            }
            url += "&imei=" + DeviceUtil.getIMEI(context) + "&os_type=Android&os_version=" + android.os.Build.VERSION.RELEASE
                    + "&version=" + AppUtils.getVersionName(context);
            if (url.contains("http://api2.gamedata.example/api")) {
                url += "&lang=" + getCurrentLanguage();
            } else {
                url += "&lang=en";
            }
        }
        return url;
    }

}
