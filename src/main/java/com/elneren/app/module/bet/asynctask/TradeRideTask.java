/*
 * Parses a JSON response in the background into two strings: the has_trade_passwd flag and the
 * trade_rid. On the UI thread, a flag of "false" reports the rid with a null password. Any other
 * flag opens a password dialog bounded by floor and celling and reports the rid with the entered
 * password on confirm. A failed parse or a response that is not ok returns null, and then the
 * listener is never called.
 */
package com.elneren.app.module.bet.asynctask;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.view.DialogManager;
import com.elneren.app.module.view.callback.OnPwdConfirmListener;
import com.elneren.app.util.AppUtils;

public class TradeRideTask extends AsyncTask<String, Void, String[]> {
    private final OnCompleteListener mOnCompleteListener;
    private final Context mContext;
    /**
     * Defaults that the first constructor keeps; they are passed to showPwdInputDialog as its
     * floor and celling arguments.
     */
    private int floor = 6;//默认数据
    private int celling = 20;

    public interface OnCompleteListener {
        public void onComplete(String trade_rid, String trade_password);
    }


    public TradeRideTask(Context mContext,
                         OnCompleteListener listener) {
        this.mOnCompleteListener = listener;
        this.mContext = mContext;
    }

    public TradeRideTask(Context mContext,
                         OnCompleteListener listener, int floor, int celling) {
        this.mOnCompleteListener = listener;
        this.mContext = mContext;
        this.floor = floor;
        this.celling = celling;
    }

    @Override
    protected String[] doInBackground(String... params) {
        // A null parse result or a response that is not ok falls through and returns null.
        BaseObj baseObj = JSON.parseObject(params[0], BaseObj.class);
        if (baseObj != null) {
            // Index 0 holds the password flag and index 1 holds the trade rid, the layout
            // onPostExecute reads.
            String[] values = new String[2];
            if (baseObj.isOk()) {
                String has_pwd_set = AppUtils.getJsonString(
                        baseObj.getResult(), "has_trade_passwd");
                String trade_rid = AppUtils.getJsonString(
                        baseObj.getResult(), "trade_rid");
                values[0] = has_pwd_set;
                values[1] = trade_rid;
                return values;
            }
        }
        return null;
    }

    protected void onPostExecute(final String[] values) {
        if (values == null) {
            return;
        }
        // Only the exact string "false" skips the dialog; every other value, including null, shows
        // it.
        if ("false".equals(values[0])) {
            mOnCompleteListener.onComplete(values[1],
                    null);
        } else {
            DialogManager.showPwdInputDialog(mContext, floor, celling, new OnPwdConfirmListener() {
                @Override
                public void onConfirm(Dialog dialog, String pwd) {
                    // The listener is called before the dialog is dismissed. The cast requires
                    // mContext to be an Activity, and dismissing is skipped once that Activity is
                    // finishing.
                    mOnCompleteListener.onComplete(values[1], pwd);
                    if (!((Activity) mContext).isFinishing()) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
