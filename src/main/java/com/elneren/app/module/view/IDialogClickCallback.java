package com.elneren.app.module.view;

import android.app.Dialog;

/**
 * Button callbacks of the dialogs built by DialogManager. Each receives the dialog itself, and
 * dismisses it when it chooses to.
 */
public interface IDialogClickCallback {
    void onPositiveClick(Dialog dialog);

    void onNegativeClick(Dialog dialog);
}
