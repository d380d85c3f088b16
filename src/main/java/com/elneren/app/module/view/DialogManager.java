/*
 * Static helpers build and show the app's dialogs: confirm/cancel prompts, password entry, loading
 * and progress spinners, a bottom-anchored view, a number picker and a captcha entry form. Most
 * prompts go through showCustomDialog or the six-argument showPwdInputDialog. Those wrap
 * CustomDialog.Builder, route both buttons to an IDialogClickCallback, and show the dialog only
 * when the Context is not a finishing Activity. The higher-level helpers supply resource strings
 * and a callback; that callback either dismisses the dialog itself or hands it to a listener that
 * must. No state is kept between calls, and each call builds a new dialog.
 */
package com.elneren.app.module.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.bet.asynctask.RequestCaptchaTask;
import com.elneren.app.module.view.callback.OnCaptchaConfirmListener;
import com.elneren.app.module.view.callback.OnNumberConfirmListener;
import com.elneren.app.module.view.callback.OnPwdConfirmListener;
import com.elneren.app.module.view.util.ShapeUtils;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

public class DialogManager {
    /**
     * Each button listener ignores the DialogInterface it receives and passes builder.get() to the
     * callback, so callers always work with the builder's dialog. Nothing in these listeners
     * dismisses the dialog; that is left to the callback.
     */
    public static Dialog showCustomDialog(Context context, String title, String message, String positive,
                                          String negative, final IDialogClickCallback clickCallback) {
        final CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setPositiveButton(positive, new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                clickCallback.onPositiveClick(builder.get());
            }
        });
        builder.setNegativeButton(negative, new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                clickCallback.onNegativeClick(builder.get());
            }
        });
        Dialog dialog = builder.create();
        // Showing a dialog on a finishing Activity can fail with a window token error, so in that
        // case the dialog is built but not shown. Any other Context is shown unconditionally. The
        // dialog is returned either way, so a caller may get one that is not visible.
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                dialog.show();
            }
        } else {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Same flow as the overload above, plus a custom content view placed through the builder's
     * setContentView.
     */
    public static Dialog showCustomDialog(Context context, String title, String message, String positive,
                                          String negative, final IDialogClickCallback clickCallback, View customView) {
        final CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setContentView(customView);
        builder.setPositiveButton(positive, new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                clickCallback.onPositiveClick(builder.get());
            }
        });
        builder.setNegativeButton(negative, new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                clickCallback.onNegativeClick(builder.get());
            }
        });
        Dialog dialog = builder.create();
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                dialog.show();
            }
        } else {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Login prompt under a caller-chosen title: the positive button opens the login screen through
     * AppUtils and then dismisses, and the negative button only dismisses.
     */
    public static void showLoginTipDialog(final Context context, String title) {
        showCustomDialog(context, title, context.getString(R.string.need_login_to_use), context.getString(R.string.login), context.getString(R.string.cancel), new IDialogClickCallback() {
            @Override
            public void onPositiveClick(Dialog dialog) {
                AppUtils.startLoginActivity(context);
                dialog.dismiss();
            }

            @Override
            public void onNegativeClick(Dialog dialog) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Same login prompt, with the not-logged-in title taken from resources.
     */
    public static void showLoginTipDialog(final Context context) {
        showCustomDialog(context, context.getString(R.string.not_login), context.getString(R.string.need_login_to_use), context.getString(R.string.login), context.getString(R.string.cancel), new IDialogClickCallback() {
            @Override
            public void onPositiveClick(Dialog dialog) {
                AppUtils.startLoginActivity(context);
                dialog.dismiss();
            }

            @Override
            public void onNegativeClick(Dialog dialog) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Single-button notice: the negative label is null and both callback paths only dismiss.
     */
    public static void showVerifyTipDialog(final Context context) {
        showCustomDialog(context, context.getString(R.string.not_verify), context.getString(R.string.need_verify_to_use), context.getString(R.string.confirm), null, new IDialogClickCallback() {
            @Override
            public void onPositiveClick(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onNegativeClick(Dialog dialog) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Variant of showCustomDialog with no message, only a title, a custom view and two buttons,
     * under the same finishing-Activity guard.
     */
    public static Dialog showPwdInputDialog(Context context, String title, View customView, String positive, String negative, final IDialogClickCallback clickCallback) {
        final CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle(title);
        builder.setContentView(customView);
        builder.setPositiveButton(positive, new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                clickCallback.onPositiveClick(builder.get());
            }
        });
        builder.setNegativeButton(negative, new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                clickCallback.onNegativeClick(builder.get());
            }
        });
        Dialog dialog = builder.create();
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                dialog.show();
            }
        } else {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Inflates the password layout, builds a requirement hint from the limits and delegates to the
     * six-argument overload with a fixed title. The positive click validates the field and only
     * then hands the dialog and the typed text to the listener, which must dismiss it. On invalid
     * input the dialog stays open.
     */
    public static Dialog showPwdInputDialog(final Context context, int lowLimit, int highLimit, OnPwdConfirmListener listener) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(R.layout.custom_pwd_input_dialog, null);
        final EditText et_pwd = (EditText) convertView.findViewById(R.id.et_pwd);
        // The limits are turned into strings before formatting, so lowLimit 6 and highLimit 16
        // fill the resource's placeholders with "6" and "16".
        final String litimitString = String.format(context.getString(R.string.custom_pwd_requirements), lowLimit + "", highLimit + "");
        // Final copies that the anonymous callback below captures.
        final int ll = lowLimit;
        final int hl = highLimit;
        final OnPwdConfirmListener onPwdConfirmListener = listener;
        Dialog dialog = showPwdInputDialog(context, context.getString(R.string.room_input_trade_pwd), convertView, context.getString(R.string.confirm), context.getString(R.string.cancel), new IDialogClickCallback() {
            @Override
            public void onPositiveClick(Dialog dialog) {
                // Both checks take an Activity, so this cast requires the Context to be an
                // Activity; otherwise the click throws ClassCastException. When either check
                // returns true the click returns early and the listener is not called.
                if (ValidationUtil.checkEmptyToast((Activity) context, et_pwd, context.getString(R.string.pwd_empty_msg))) {
                    return;
                } else if (ValidationUtil.checkLengthRange((Activity) context, et_pwd, ll, hl, litimitString, true)) {
                    return;
                } else {
                    onPwdConfirmListener.onConfirm(dialog, et_pwd.getText().toString());
                }
            }

            @Override
            public void onNegativeClick(Dialog dialog) {
                dialog.dismiss();
            }
        });
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                dialog.show();
            }
        } else {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Same as the overload above, except the title comes from the caller.
     */
    public static Dialog showPwdInputDialog(final Context context, String title, int lowLimit, int highLimit, OnPwdConfirmListener listener) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(R.layout.custom_pwd_input_dialog, null);
        final EditText et_pwd = (EditText) convertView.findViewById(R.id.et_pwd);
        final String litimitString = String.format(context.getString(R.string.custom_pwd_requirements), lowLimit + "", highLimit + "");
        final int ll = lowLimit;
        final int hl = highLimit;
        final OnPwdConfirmListener onPwdConfirmListener = listener;
        Dialog dialog = showPwdInputDialog(context, title, convertView, context.getString(R.string.confirm), context.getString(R.string.cancel), new IDialogClickCallback() {
            @Override
            public void onPositiveClick(Dialog dialog) {
                if (ValidationUtil.checkEmptyToast((Activity) context, et_pwd, context.getString(R.string.pwd_empty_msg))) {
                    return;
                } else if (ValidationUtil.checkLengthRange((Activity) context, et_pwd, ll, hl, litimitString, true)) {
                    return;
                } else {
                    onPwdConfirmListener.onConfirm(dialog, et_pwd.getText().toString());
                }
            }

            @Override
            public void onNegativeClick(Dialog dialog) {
                dialog.dismiss();
            }
        });
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                dialog.show();
            }
        } else {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Builds the spinner through getLoadingDialog, then applies the finishing-Activity guard
     * before showing it.
     */
    public static ProgressDialog showLoadingDialog(final Context context, String title, String message, boolean cancelable) {
        final ProgressDialog dialog = getLoadingDialog(context, title, message, cancelable);
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                dialog.show();
            }
        } else {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Creates an indeterminate spinner without showing it, for callers that control when it
     * appears. The cancelable flag decides whether the back key can close it.
     */
    public static ProgressDialog getLoadingDialog(Context context, String title, String message, boolean cancelable) {
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    /**
     * Horizontal, non-cancelable bar with a maximum of 100, so callers report progress as a
     * percentage: setProgress(40) fills 40 percent. It can only be closed from code.
     */
    public static ProgressDialog showProgressDialog(final Context context, String message) {
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMessage(message);
        dialog.setIndeterminate(false);
        dialog.setCancelable(false);
        dialog.setTitle(context.getString(R.string.prompt));
        dialog.setMax(100);
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                dialog.show();
            }
        } else {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Shows a view in a themed dialog anchored to the bottom of the screen that closes on an
     * outside touch. Unlike the other helpers, it shows immediately with no finishing-Activity
     * guard.
     */
    public static Dialog showAlert(Context context, View v) {

        Dialog sharedialog = new Dialog(context, R.style.alertTheme);
        v.setMinimumWidth(10000);
        WindowManager.LayoutParams lp = sharedialog.getWindow().getAttributes();
        lp.x = 0;
        final int cMakeBottom = -1000;
        lp.y = cMakeBottom;
        lp.gravity = Gravity.BOTTOM;
        // The window parameters are edited in place and then passed back through
        // onWindowAttributesChanged, so the window applies the offsets and the bottom gravity.
        sharedialog.onWindowAttributesChanged(lp);
        sharedialog.setContentView(v);
        sharedialog.setCanceledOnTouchOutside(true);
        sharedialog.show();
        return sharedialog;
    }

    /**
     * Parses a JSON response into BaseObj and shows a confirm-only message only when obj.isOk() is
     * true; otherwise nothing is shown and null is returned. The server msg is used unless it is
     * empty, in which case the first extra message, if any, replaces it: msg "" with msgs
     * {"Saved"} shows "Saved".
     */
    public static Dialog showMesgDialog(Context context, String json, String... msgs) {
        Dialog sharedialog = null;
        BaseObj obj = JSON.parseObject(json, BaseObj.class);
        if (obj.isOk()) {
            String msg = obj.msg;
            if (ValidationUtil.isEmpty(msg) && msgs.length > 0) msg = msgs[0];
            sharedialog = showCustomDialog(context, "", msg, context.getString(R.string.confirm), "", new IDialogClickCallback() {
                @Override
                public void onPositiveClick(Dialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onNegativeClick(Dialog dialog) {
                    dialog.dismiss();
                }
            });
        }
        return sharedialog;
    }

    /**
     * Shows the given message with an empty title and only a confirm label; both callback paths
     * dismiss.
     */
    public static Dialog showMesgDialog(String mesg, Context context) {
        Dialog sharedialog = null;
        sharedialog = showCustomDialog(context, "", mesg, context.getString(R.string.confirm), "", new IDialogClickCallback() {
            @Override
            public void onPositiveClick(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onNegativeClick(Dialog dialog) {
                dialog.dismiss();
            }
        });
        return sharedialog;
    }

    /**
     * Shows a NumberPicker limited to minNum..maxNum inside a plain AlertDialog, with the layout's
     * complete view as its action. It shows without the finishing-Activity guard. The complete
     * click passes the value and the dialog to the listener without dismissing.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static Dialog showNumberPickerDialog(Context context, int maxNum, int minNum, OnNumberConfirmListener listener) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.number_picker, null, false);

        NumberPicker numberPicker = (NumberPicker) v.findViewById(R.id.numberPicker);
        numberPicker.setMaxValue(maxNum);
        numberPicker.setMinValue(minNum);
        // A one-element array lets the change listener store a value that the click listener reads
        // later. It starts at minNum because onValueChange fires only on a change, so with minNum
        // 1 and maxNum 10 an untouched picker reports 1.
        final int[] numberValue = {minNum};

        builder.setView(v);
        final AlertDialog alertDialog = builder.create();
        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                numberValue[0] = newVal;
            }
        });
        v.findViewById(R.id.tv_complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, the complete view does nothing.
                if (listener != null) {
                    listener.onCompeleteClick(numberValue[0], alertDialog);
                }

            }
        });
        alertDialog.show();
        return alertDialog;
    }

    /**
     * Builds a captcha form inside a CustomDialog: a prompt, an input field, the captcha image and
     * confirm/cancel views, with backgrounds drawn from ShapeUtils shapes. Confirm sends the typed
     * code and the image's tag to the listener without dismissing. Tapping the image fetches a new
     * captcha. Cancel notifies the listener, then dismisses.
     */
    public static Dialog showVerifyCodeDialog(final Context context, final String captcha_url, String message, Bitmap captchaBitmap, final OnCaptchaConfirmListener listener) {
        final Dialog dialog = new CustomDialog.Builder(context).create();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.dialog_verifycode_input, null, false);
        // The content view is set before the findViewById calls below, because the dialog looks up
        // those views in its content.
        dialog.setContentView(v);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
        final EditText et_input_code = (EditText) dialog.findViewById(R.id.et_input_code);
        final ImageView iv_captcha = (ImageView) dialog.findViewById(R.id.iv_captcha);
        TextView tvConfirm = (TextView) dialog.findViewById(R.id.tv_comfirm);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        // The first bitmap comes from the caller and this method sets no tag for it; only a
        // refresh below stores a tag.
        iv_captcha.setImageBitmap(captchaBitmap);
        GradientDrawable rectShape = ShapeUtils.getRectShape(context, R.color.actionbarColor, 1);
        et_input_code.setBackgroundDrawable(ShapeUtils.getStroke(rectShape, context, R.color.text_hint_color, 1));
        iv_captcha.setBackgroundDrawable(ShapeUtils.getStroke(rectShape, context, R.color.text_hint_color, 1));
        tvCancel.setBackgroundDrawable(ShapeUtils.getRectShapeBottomRight(context, R.color.actionbarColor, 5));
        tvConfirm.setBackgroundDrawable(ShapeUtils.getRectShapeBottomLeft(context, R.color.appbar_bg_color, 5));
        tvTitle.setText(message);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This cast also requires an Activity Context. When the empty check returns true,
                // the click stops without calling the listener.
                if (ValidationUtil.checkEmptyToast((Activity) context, et_input_code, context.getString(R.string.verification_code_empty)))
                    return;
                // After a refresh, the tag read here belongs to the image on screen, because
                // onComplete sets the bitmap and the tag together.
                listener.onConfirm(dialog, et_input_code.getText().toString(), (String) iv_captcha.getTag());
            }
        });
        iv_captcha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new RequestCaptchaTask on captcha_url; when it completes, the
                // image and its tag are replaced together.
                new RequestCaptchaTask(context, new RequestCaptchaTask.OnCompleteListener() {
                    @Override
                    public void onComplete(Bitmap bitmap, String tag) {
                        iv_captcha.setImageBitmap(bitmap);
                        iv_captcha.setTag(tag);
                    }
                }).execute(captcha_url);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel(dialog);
                }
                dialog.dismiss();
            }
        });
        // The form is shown at once, without the finishing-Activity guard.
        dialog.show();
        return dialog;
    }
}
