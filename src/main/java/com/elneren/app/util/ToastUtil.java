/*
 * Keeps at most one toast on screen. Every show path ends in the private show(CharSequence, int),
 * which cancels the toast held in the shared static field and then makes and shows a new one on
 * the application context, so a new message replaces the one showing. Resource ids become text
 * through the application before they are shown. The many public names only forward to show,
 * showNetworkError or cancelToast.
 */
package com.elneren.app.util;

import android.widget.Toast;

import com.elneren.app.module.MyApplication;
import com.maxplus.maxplus.R;

/**
 * Shows one toast at a time on the app's context: a new toast replaces the one showing. Several
 * names stand for one call.
 */
public class ToastUtil {
    private static Toast toast;

    private static void show(CharSequence text, int duration) {
        // Cancelling first is what keeps a single toast visible; without it, quick calls would
        // queue toasts that appear one after another.
        cancelToast();
        toast = Toast.makeText(MyApplication.getInstance(), text, duration);
        toast.show();
    }

    public static void show(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void show(int resId) {
        show(MyApplication.getInstance().getString(resId));
    }

    public static void showToast(String text) { show(text); }

    public static void showToast(int resId) { show(resId); }

    public static void showMessage(String text) { show(text); }

    public static void showSyncToast(String text) { show(text); }

    public static void showResource(int resId) { show(resId); }

    public static void showSuccessToast(int resId) { show(resId); }

    public static void showWarning(int resId) { show(resId); }

    /**
     * This is the only path that uses LENGTH_LONG; show(String), and so every other name here,
     * lasts LENGTH_SHORT.
     */
    public static void showToastLong(int resId) {
        show(MyApplication.getInstance().getString(resId), Toast.LENGTH_LONG);
    }

    /**
     * The toast for a request that failed or a reply that could not be read.
     */
    public static void showNetworkError() { show(R.string.network_error); }

    public static void showError() { showNetworkError(); }

    public static void showToast() { showNetworkError(); }

    public static void showErrorToast() { showNetworkError(); }

    public static void showFailure() { showNetworkError(); }

    public static void showRequestError() { showNetworkError(); }

    public static void showDefault() { showNetworkError(); }

    public static void showDefaultError() { showNetworkError(); }

    public static void showDefaultToast() { showNetworkError(); }

    public static void showCacheNotice() { showNetworkError(); }

    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
            // Clearing the field makes a later cancelToast do nothing and drops the reference to
            // the finished toast.
            toast = null;
        }
    }

    public static void dismiss() { cancelToast(); }

    public static void dismissToast() { cancelToast(); }

    public static void dismissLoading() { cancelToast(); }
}
