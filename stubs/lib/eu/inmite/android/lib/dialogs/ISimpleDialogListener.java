package eu.inmite.android.lib.dialogs;

/**
 * Replacement for android-styled-dialogs' ISimpleDialogListener, written for this project: told
 * which button of a simple dialog was pressed.
 */
public interface ISimpleDialogListener {

    void onPositiveButtonClicked(int requestCode);

    void onNegativeButtonClicked(int requestCode);

    void onNeutralButtonClicked(int requestCode);
}
