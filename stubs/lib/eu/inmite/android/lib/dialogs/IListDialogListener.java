package eu.inmite.android.lib.dialogs;

/**
 * Replacement for android-styled-dialogs' IListDialogListener, written for this project: told
 * which item of a list dialog was picked.
 */
public interface IListDialogListener {

    void onListItemSelected(String value, int number);
}
