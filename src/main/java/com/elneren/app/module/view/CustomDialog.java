/*
 * Builds a dialog from a layout through a chained Builder: the setters only store values, and
 * create() inflates the layout, fills or hides each part, wires the buttons and sizes the panel.
 * get() returns the dialog the last create() built, and button clicks report to that dialog.
 */
package com.elneren.app.module.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.maxplus.maxplus.R;

/**
 * The app's dialog: a title, a message or a custom view, and up to two buttons, on a white panel
 * (or a grey one with STYLE_GRAY). A button whose text is null or empty is hidden, and a title or
 * message left empty is hidden too.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        // Uses the customDialog style, whatever panel colour the Builder picks.
        super(context, R.style.customDialog);
    }

    public static class Builder {
        public static final int STYLE_WHITE = 0;
        public static final int STYLE_GRAY = 1;

        private final Context context;
        private final int style;
        private String title;
        private String message;
        private View contentView;
        private String positiveText, negativeText;
        private DialogInterface.OnClickListener positiveListener, negativeListener;
        /**
         * The dialog from the last create(); the button handlers read this field when they are
         * clicked.
         */
        private CustomDialog dialog;

        public Builder(Context context) {
            this(context, STYLE_WHITE);
        }

        public Builder(Context context, int style) {
            this.context = context;
            this.style = style;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Shown in place of the message.
         */
        public Builder setContentView(View view) {
            this.contentView = view;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /**
         * The dialog the last create() built, or null before it.
         */
        public Dialog get() {
            return dialog;
        }

        public Dialog create() {
            // Each call builds a new dialog and replaces the one get() returns.
            dialog = new CustomDialog(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.custom_dialog, null);
            // Any style other than STYLE_GRAY gets the white panel.
            layout.setBackgroundResource(style == STYLE_GRAY ? R.color.bg_2 : R.color.white);
            setText((TextView) layout.findViewById(R.id.tv_title), title);
            setText((TextView) layout.findViewById(R.id.tv_message), message);
            if (contentView != null) {
                // A content view hides the message text even if one was set. addView needs a view
                // with no parent, so the same view cannot be added again by a second create()
                // while it is still attached.
                layout.findViewById(R.id.tv_message).setVisibility(View.GONE);
                ((FrameLayout) layout.findViewById(R.id.fl_content)).addView(contentView);
            }
            // Each button gets its own which value, so a shared listener can tell positive from
            // negative.
            setButton((TextView) layout.findViewById(R.id.positiveButton), positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            setButton((TextView) layout.findViewById(R.id.negativeButton), negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            // The panel is 80% of the screen width, for example 864px on a 1080px-wide screen, and
            // as tall as its content.
            dialog.setContentView(layout, new ViewGroup.LayoutParams(
                    (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT));
            return dialog;
        }

        private static void setText(TextView view, String text) {
            view.setText(text);
            // Null and "" both hide the view, so an unset title, message or button takes no space.
            view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }

        private void setButton(TextView button, String text, final DialogInterface.OnClickListener listener, final int which) {
            setText(button, text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener the dialog stays open until the listener dismisses it.
                    // Without one, the tap just closes it.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
