package com.elneren.app.module.view.callback;

import android.app.Dialog;

/**
 * Buttons of DialogManager's captcha prompt. onConfirm gets the typed code and the tag of the
 * captcha on screen; the dialog stays open until the listener dismisses it.
 */
public interface OnCaptchaConfirmListener {
    void onConfirm(Dialog dialog, String captcha, String tag);

    void onCancel(Dialog dialog);
}
