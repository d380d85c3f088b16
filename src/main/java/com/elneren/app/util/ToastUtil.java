package com.elneren.app.util;
public class ToastUtil {
    public static void cancelToast() {}
    public static void dismiss() {}
    public static void dismissLoading() {}
    public static void dismissToast() {}
    public static void show() {}
    public static void showCacheNotice() {}
    public static void showDefault() {}
    public static void showDefaultError() {}
    public static void showDefaultToast() {}
    public static void showError() {}
    public static void showErrorToast() {}
    public static void showFailure() {}
    public static void showMessage() {}
    public static void showNetworkError() {}
    public static void showRequestError() {}
    public static void showResource() {}
    public static void showSuccessToast() {}
    public static void showSyncToast() {}
    public static void showToast() {}
    public static void showToastLong() {}
    public static void showWarning() {}
}
