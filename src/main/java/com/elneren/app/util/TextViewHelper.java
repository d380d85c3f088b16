package com.elneren.app.util;

import android.widget.TextView;

/**
 * Sets a text view's text from a text or a string resource id.
 */
public class TextViewHelper {
    public static void setText(TextView textView, Object text) {
        AppUtils.setText(textView, text);
    }
}
