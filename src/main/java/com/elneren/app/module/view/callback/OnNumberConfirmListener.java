package com.elneren.app.module.view.callback;

import android.app.Dialog;

/**
 * Done button of DialogManager's number picker, called with the picked number. The listener
 * closes the dialog.
 */
public interface OnNumberConfirmListener {
    void onCompeleteClick(int number, Dialog dialog);
}
