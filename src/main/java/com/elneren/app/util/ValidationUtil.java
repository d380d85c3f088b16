/*
 * Validation and input helpers for Android screens. String checks build on trimSpaces and isEmpty;
 * the EditText checks mark a failing field with an error icon through showInputError or a toast
 * through ToastUtil, then move focus to it. The bind* methods attach a TextWatcher that shows or
 * hides a clear icon and cuts the text to a length cap, and the icon's click empties the field,
 * which re-runs that watcher. Most check* methods return true when the field fails, but
 * checkPhoneError and checkPhoneToast return true when the number is valid.
 */
package com.elneren.app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.maxplus.maxplus.R;

import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility class for validation.
 */
public class ValidationUtil {

    /**
     * Trims a string, though not by same rules as String.trim()
     */
    public static String trimSpaces(String str) {
        // Null maps to "", which is why isEmpty(null) is true.
        if (str == null) {
            return "";
        }

        int len = str.length();
        int st = 0;
        char[] val = str.toCharArray();
        while ((st < len)
                && ((val[st] == ' ') || ((val[st] == '　')))) { // full-width space
            st++;
        }
        while ((st < len)
                && ((val[len - 1] == ' ') || (val[len - 1] == '　'))) { // full-width space
            len--;
        }

        // When nothing was stripped, the same instance is returned.
        return ((st > 0) || (len < str.length())) ? str.substring(st, len) : str;
    }

    /**
     * Checks whether a string is blank or "null".
     */
    public static boolean isEmpty(String str) {
        // The literal text "null", after trimming, also counts as empty; the match is
        // case-sensitive, so "NULL" does not.
        return trimSpaces(str).equals("") || trimSpaces(str).equals("null");
    }

    /**
     * Checks whether any of the strings is empty.
     */
    public static boolean isAnyEmpty(String... str) {
        // A call with no arguments is treated as having an empty value.
        if (str.length == 0) {
            return true;
        }
        for (int i = 0; i < str.length; i++) {
            if (isEmpty(str[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks whether a text box is empty.
     */
    public static boolean checkEmptyError(Activity ctx, EditText viewEt, String str) {
        // Returns true when the field is empty, after String.trim and then trimSpaces, so
        // whitespace-only or "null" input fails.
        if (isEmpty(viewEt.getText().toString().trim())) {
            showInputError(ctx, viewEt, str);
            viewEt.requestFocus();
            return true;
        }
        return false;
    }

    /**
     * Checks whether a text box is empty.
     */
    public static boolean checkEmptyToast(Activity ctx, EditText viewEt, String str) {
        if (isEmpty(viewEt.getText().toString().trim())) {
            ToastUtil.showToast(str);
            viewEt.requestFocus();
            return true;
        }
        return false;
    }

    /**
     * Checks whether a text box is shorter than the min length.
     */
    public static boolean checkMinLengthError(Activity ctx, EditText viewEt, int minLength,
            String str, boolean promptError) {
        // Length is measured after trim, and the cursor is then placed at that trimmed length,
        // which is the end of the text only when there is no outer whitespace.
        int len = viewEt.getText().toString().trim().length();
        if (len < minLength) {
            if (promptError) {
                showInputError(ctx, viewEt, str);
            }
            viewEt.requestFocus();
            viewEt.setSelection(len);
            return true;
        }
        return false;
    }

    /**
     * Checks whether a text box is shorter than the min length.
     */
    public static boolean checkMinLengthToast(Activity ctx, EditText viewEt, int minLength,
            String str, boolean promptError) {
        int len = viewEt.getText().toString().trim().length();
        if (len < minLength) {
            // With promptError false the check still fails silently, focusing the field and moving
            // the cursor without any message.
            if (promptError) {
                ToastUtil.showToast(str);
            }
            viewEt.requestFocus();
            viewEt.setSelection(len);
            return true;
        }
        return false;
    }

    /**
     * Checks whether a text box's length is out of a range.
     */
    public static boolean checkLengthRange(Activity ctx, EditText viewEt, int minLength,
            int maxLength, String str, boolean promptError) {
        int len = viewEt.getText().toString().trim().length();
        // Both bounds are inclusive: with min 6 and max 16, a length of 5 fails and 16 passes.
        if (len < minLength || len > maxLength) {
            if (promptError) {
                ToastUtil.showToast(str);
            }
            viewEt.requestFocus();
            viewEt.setSelection(len);
            return true;
        }
        return false;
    }

    /**
     * Checks whether a mobile phone is valid.
     */
    public static boolean checkPhoneError(Activity ctx, EditText viewEt, boolean showAlarm) {
        // The raw text is checked without trimming, so a leading space makes the digit test fail.
        String tel = viewEt.getText().toString();
        if (!isPhoneNumber(tel)) {
            if (showAlarm) {
                showInputError(ctx, viewEt, ctx.getString(R.string.input_right_phonenum));
            }
            viewEt.requestFocus();
            // Here false means invalid, the opposite sense from the other check methods.
            return false;
        }
        return true;
    }

    /**
     * Checks whether a mobile phone is valid.
     */
    public static boolean checkPhoneToast(Activity ctx, EditText viewEt, boolean showAlarm) {
        String tel = viewEt.getText().toString();
        if (!isPhoneNumber(tel)) {
            if (showAlarm) {
                ToastUtil.showToast(ctx.getString(R.string.input_right_phonenum));
            }
            viewEt.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Prompt for an invalid input in a text box.
     */
    public static void showInputError(Context context, EditText et, String error) {
        // setError with an icon needs the drawable's bounds set first, so they are taken from its
        // intrinsic size.
        Drawable errorIcon = context.getResources().getDrawable(R.drawable.seterror_icon);
        errorIcon.setBounds(
                new Rect(0, 0, errorIcon.getIntrinsicWidth(), errorIcon.getIntrinsicHeight()));
        et.setTypeface(Typeface.SANS_SERIF);
        et.setError(error, errorIcon);
    }

    /**
     * Checks whether a string is less than another, and shows a toast if so.
     */
    public static boolean checkLessThan(Activity ctx, String limitStr, String showStr,
            String str) {
        // A lexicographic string comparison, not a numeric one: "10" versus "9" is below zero, so
        // it shows the toast and returns true even though 10 is the larger number.
        if (limitStr.compareTo(showStr) < 0) {
            ToastUtil.showToast(str);
            return true;
        }
        return false;
    }

    /**
     * Binds operations to an input view + a clear icon.
     */
    public static void bindClearableInput(final EditText ed, final ImageView clear,
            final int inputLen, final boolean noClear) {
        // When input changes
        ed.addTextChangedListener(new TextWatcher() {
            // Input stream
            private CharSequence temp;
            private int editStart;
            private int editEnd;
            // Maximum characters
            private final int charMaxNum = inputLen;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stores the latest text so afterTextChanged can compare its length with the cap.
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Do nothing.
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With noClear true, the icon's visibility is left untouched.
                if (!noClear) {
                    if (s.length() > 0) {
                        clear.setVisibility(View.VISIBLE);
                    } else {
                        clear.setVisibility(View.GONE);
                    }
                }

                editStart = ed.getSelectionStart();
                editEnd = ed.getSelectionEnd();

                if (temp.length() > charMaxNum) {
                    // Cut the text down to the maximum and keep the cursor inside it.
                    s.delete(charMaxNum, temp.length());
                    // With a cap of 5 and "abcdefg" typed with the cursor at 7, the text becomes
                    // "abcde" and the cursor goes to min(7, 5) = 5.
                    int tempSelection = editEnd;
                    if (tempSelection > charMaxNum) {
                        tempSelection = charMaxNum;
                    }
                    // setText runs this watcher again, but the text is now within the cap, so no
                    // second cut happens.
                    ed.setText(s);
                    ed.setSelection(tempSelection);
                }
            }
        });

        clear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Emptying the text triggers afterTextChanged, which hides the clear icon unless
                // noClear is set.
                ed.requestFocus();
                ed.setText("");
            }
        });
    }

    /**
     * Binds operations to an input view + a clear icon.
     */
    public static void bindLimitedInput(final EditText ed, final ImageView clear,
            final int inputLen, final boolean noClear) {
        // When input changes
        ed.addTextChangedListener(new TextWatcher() {
            // Input stream
            private int editStart;
            private int editEnd;
            // Maximum characters
            private final int charMaxNum = inputLen;
            // Maximum characters reserved for ASCII
            private final int charAsciiNum = 50;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Do nothing.
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!noClear) {
                    if (s.length() > 0) {
                        clear.setVisibility(View.VISIBLE);
                    } else {
                        clear.setVisibility(View.GONE);
                    }
                }

                // Text of one to 50 ASCII letters or apostrophes matches and is checked against
                // the fixed 50-character limit; any other text, including longer or mixed input,
                // falls to the branch capped by inputLen.
                String regEx = "[a-zA-Z']{1,50}";
                Pattern pat = Pattern.compile(regEx);
                Matcher mat = pat.matcher(s.toString());
                if (mat.matches()) {
                    editStart = ed.getSelectionStart();
                    editEnd = ed.getSelectionEnd();
                    if (s.length() > charAsciiNum) {
                        // Removes the excess just before the cursor, so the characters just typed
                        // are dropped rather than the tail.
                        int from = Math.max(0, editEnd - (s.length() - charAsciiNum));
                        s.delete(from, from + s.length() - charAsciiNum);
                        int tempSelection = editEnd;
                        ed.setText(s);
                        ed.setSelection(Math.min(tempSelection, s.length()));
                    }
                } else {
                    editStart = ed.getSelectionStart();
                    editEnd = ed.getSelectionEnd();
                    if (s.length() > charMaxNum) {
                        // The overflow is cut just before the cursor: with a cap of 10, 12
                        // characters and the cursor at 8, from is max(0, 8 - 2) = 6, characters 6
                        // to 8 are removed, and the cursor is restored to min(8, 10) = 8.
                        int from = Math.max(0, editEnd - (s.length() - charMaxNum));
                        s.delete(from, from + s.length() - charMaxNum);
                        int tempSelection = editEnd;
                        ed.setText(s);
                        ed.setSelection(Math.min(tempSelection, s.length()));
                    }
                }
            }
        });

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ed.requestFocus();
                ed.setText("");
            }
        });
    }

    /**
     * Binds operations to an input view + a placeholder icon/clear icon.
     */
    public static void bindToggleInput(final EditText ed, final ImageView clear,
            final ImageView placeholder, final int inputLen) {
        // When input changes
        ed.addTextChangedListener(new TextWatcher() {
            // Input stream
            private CharSequence temp;
            private int editStart;
            private int editEnd;
            // Maximum characters
            private final int charMaxNum = inputLen;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Do nothing.
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The placeholder and clear icons are swapped, so exactly one of them is visible
                // at a time.
                if (s.length() > 0) {
                    placeholder.setVisibility(View.GONE);
                    clear.setVisibility(View.VISIBLE);
                } else {
                    placeholder.setVisibility(View.VISIBLE);
                    clear.setVisibility(View.GONE);
                }

                editStart = ed.getSelectionStart();
                editEnd = ed.getSelectionEnd();
                // No cut is applied while the selection starts at position 0; otherwise the
                // selection is first collapsed to its end.
                if (editStart >= 1) {
                    ed.setSelection(editEnd);
                    if (temp.length() > charMaxNum) {
                        // Unlike the other binders, the cursor goes to the cut point: with a cap
                        // of 6, 8 characters and the cursor at 5, from is 3, characters 3 to 5 are
                        // removed, and the cursor ends at 3.
                        int from = Math.max(0, editEnd - (s.length() - charMaxNum));
                        s.delete(from, from + s.length() - charMaxNum);
                        int tempSelection = from;
                        ed.setText(s);
                        ed.setSelection(tempSelection);
                    }
                }
            }
        });

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ed.requestFocus();
                ed.setText("");
            }
        });
    }

    /**
     * Checks current network type.
     */
    public static int getNetworkType(Context context) {
        // Returns -99 when nothing is connected, when there is no active network, or when the
        // active one is neither mobile nor Wi-Fi; otherwise it returns the matching
        // ConnectivityManager type constant.
        if (!isNetworkAvailable(context, false)) {
            return -99;
        }
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = null;
        if (connManager != null) {
            // isNetworkAvailable scans all networks, but only the active one is classified here,
            // so a connected network that is not active still leads to -99.
            mNetworkInfo = connManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                if (mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    return ConnectivityManager.TYPE_MOBILE;
                } else if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return ConnectivityManager.TYPE_WIFI;
                }
            }
        }

        return -99;
    }

    public static String toHalfWidth(String str) {
        // str must not be null. The characters are changed in a copy and a new string is returned.
        char[] array = str.toCharArray();
        for (int i = 0; i < array.length; i++) {
            if (array[i] == 12288) { // Full-width space
                array[i] = (char) 32; // Half-width space
            } else {
                // The bounds are exclusive, so only values 65281 to 65374 shift down by 65248; for
                // example 65297 becomes 49.
                if (array[i] > 65280 && array[i] < 65375) {
                    array[i] = (char) (array[i] - 65248);
                }
            }
        }
        return new String(array);
    }

    /**
     * Checks whether it is a valid mobile number.
     */
    public static boolean isPhoneNumber(String mobileNumber) {
        // Null, blank and "null" input are rejected first, before the digit test.
        if (isEmpty(mobileNumber)) {
            return false;
        }

        // Any space, dash or plus sign fails here.
        if (!TextUtils.isDigitsOnly(mobileNumber)) {
            return false;
        }

        if (mobileNumber.length() != 11) {
            return false;
        }

        // The number must be exactly 11 digits and start with one of the listed two-digit
        // prefixes: "13800000000" passes, while "16000000000" fails.
        String prefix = mobileNumber.substring(0, 2);
        if (!prefix.equals("13") && !prefix.equals("14") && !prefix.equals("15") && !prefix.equals("17")
                && !prefix.equals("18")) {
            return false;
        }

        return true;
    }

    /**
     * Checks whether it is a valid area-code number.
     */
    public static boolean isAreaCodePhone(String mobileNumber) {
        if (isEmpty(mobileNumber)) {
            return false;
        }

        // The number must start with 0 and be at least 10 characters long. If it has a dash, the
        // first dash must be at index 3 or 4, so "010-12345678" passes; the other characters are
        // not checked.
        if (mobileNumber.length() <= 9 || !mobileNumber.startsWith("0")) {
            return false;
        }

        if (mobileNumber.contains("-") && (mobileNumber.indexOf("-") != 3)
                && (mobileNumber.indexOf("-") != 4)) {
            return false;
        }

        return true;
    }

    /**
     * Checks whether the network is available.
     */
    public static boolean isNetworkAvailable(Context mContext, boolean alarm) {
        // A null context gives false with no toast. Otherwise any network in the CONNECTED state
        // is enough, and the toast appears only when alarm is set and none is connected.
        if (mContext != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
                if (allNetworkInfo != null) {
                    for (int i = 0; i < allNetworkInfo.length; i++) {
                        if (allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
            if (alarm) {
                Toast.makeText(mContext, mContext.getString(R.string.network_error),
                        Toast.LENGTH_SHORT).show();
            }
        }
        return false;
    }

    public static Calendar toCalendar(long timestamp) {
        // Uses the default time zone and locale.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestamp);
        return cal;
    }

    /**
     * Checks whether a list of object is null or empty.
     */
    public static boolean isListEmpty(List<?> list) {
        // A null list counts as empty.
        return (list == null || list.size() == 0);
    }

    public static boolean isJsonObject(String content) {
        if (!TextUtils.isEmpty(content)) {
            // Only the first and last characters are checked, with no parsing or trimming: "{}"
            // passes, while " {}" and "{x" fail.
            if (content.startsWith("{") && content.endsWith("}")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isJsonArray(String content) {
        if (!TextUtils.isEmpty(content)) {
            // The same shape test with square brackets: "[1,2]" passes, while "[1,2] " fails
            // because of the trailing space.
            if (content.startsWith("[") && content.endsWith("]")) {
                return true;
            }
        }
        return false;
    }
}
