package com.elneren.app.module.view.callback;

import android.app.Dialog;

/**
 * Confirm of DialogManager's password prompt, called with the checked password. The dialog is
 * still open; the listener dismisses it.
 */
public interface OnPwdConfirmListener {
    void onConfirm(Dialog dialog, String pwd);
}
