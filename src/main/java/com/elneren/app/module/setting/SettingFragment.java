/*
 * Shows the settings screen as a fragment: a user header plus rows for verification,
 * notifications, password, cache clearing, about and feedback. installViews sets the layout, binds
 * views from the given root and fills the header from MyApplication.getUser_2() in a logged-out or
 * logged-in form. onClick sends row taps to other screens or to a confirm dialog, and
 * onPositiveClick clears the cache when that dialog is confirmed. A broadcast receiver registered
 * in onStart and removed in onStop updates the header while the fragment is started. showCacheSize
 * refills the cache label asynchronously on each onResume and after clearing.
 */
package com.elneren.app.module.setting;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneren.app.access.ActivityStack;
import com.elneren.app.access.GameTypeUtils;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.bean.User;
import com.elneren.app.module.MyApplication;
import com.elneren.app.module.base.BaseFragment;
import com.elneren.app.module.login.RegisterOrLoginActivity;
import com.elneren.app.module.password.UpdatePwdActivity;
import com.elneren.app.module.view.DialogManager;
import com.elneren.app.module.view.IDialogClickCallback;
import com.elneren.app.util.CacheCleaner;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.Logger;
import com.elneren.app.util.ToastUtil;
import com.elneren.app.util.ValidationUtil;
import com.elneren.app.util.imageloader.DiskCacheSizeTask;
import com.maxplus.maxplus.R;

/**
 * Serves as both the click listener for its rows and the dialog callback, so taps and dialog
 * buttons come back to this fragment's onClick, onNegativeClick and onPositiveClick.
 */
public class SettingFragment extends BaseFragment implements IDialogClickCallback {
    private RelativeLayout rl_account;
    private ImageView iv_personal_img, iv_maxcoin;
    private TextView tv_max_coin, tv_maxid, tv_max_name;
    private RelativeLayout ll_verify;
    private RelativeLayout ll_change_pwd;
    private RelativeLayout ll_notification;
    private RelativeLayout ll_remove_cache;
    private RelativeLayout ll_about_us;
    private RelativeLayout ll_feedback;
    private TextView tv_clear_data;
    private TextView tv_login;
    /**
     * Holds the last cache dialog shown, so that onPositiveClick can recognise it by reference.
     */
    private Dialog mClearCacheDialog;
    /**
     * One instance for the fragment's lifetime. onStart registers it and onStop unregisters it,
     * and both calls need this same object.
     */
    private RefreshBroadcastReciver mRefreshBroadReciver = new RefreshBroadcastReciver();

    @Override
    public void installViews(View root) {
        // Views are then looked up through the root passed in, not through the fragment.
        setContentView(R.layout.fragment_settings);

        mTitleBar.setTitleOnly(getFragmentString(R.string.setting));
        tv_max_coin = (TextView) root.findViewById(R.id.tv_max_coin);
        tv_maxid = (TextView) root.findViewById(R.id.tv_maxid);
        tv_max_name = (TextView) root.findViewById(R.id.tv_max_name);
        iv_personal_img = (ImageView) root.findViewById(R.id.iv_personal_img);
        iv_maxcoin = (ImageView) root.findViewById(R.id.iv_maxcoin);
        rl_account = (RelativeLayout) root.findViewById(R.id.rl_account);
        rl_account.setOnClickListener(this);
        ll_verify = (RelativeLayout) root.findViewById(R.id.ll_verify);
        ll_verify.setOnClickListener(this);
        ll_change_pwd = (RelativeLayout) root.findViewById(R.id.ll_change_pwd);
        ll_change_pwd.setOnClickListener(this);
        ll_notification = (RelativeLayout) root.findViewById(R.id.ll_notification);
        ll_notification.setOnClickListener(this);
        ll_remove_cache = (RelativeLayout) root.findViewById(R.id.ll_remove_cache);
        tv_clear_data = (TextView) root.findViewById(R.id.tv_clear_data);
        ll_remove_cache.setOnClickListener(this);
        ll_about_us = (RelativeLayout) root.findViewById(R.id.ll_about_us);
        ll_about_us.setOnClickListener(this);
        ll_feedback = (RelativeLayout) root.findViewById(R.id.ll_feedback);
        ll_feedback.setOnClickListener(this);

        tv_login = (TextView) root.findViewById(R.id.tv_login);

        // Logged out: the header is turned into a login prompt, the coin view and icon become
        // INVISIBLE and keep their space, and the verify, notification and password rows are
        // removed. Only this branch attaches a listener to tv_login.
        if (!MyApplication.getUser_2().isLoginFlag()) {// not login
            iv_personal_img.setImageDrawable(getResources().getDrawable(R.drawable.me_icon_setting));
            tv_max_name.setText(getFragmentString(R.string.click_to_login));
            tv_max_coin.setVisibility(View.INVISIBLE);
            iv_maxcoin.setVisibility(View.INVISIBLE);
            tv_maxid.setText(getString(R.string.login_desc));
            ll_verify.setVisibility(View.GONE);
            ll_notification.setVisibility(View.GONE);
            ll_change_pwd.setVisibility(View.GONE);
            tv_login.setOnClickListener(this);
        } else {
            // The verify row is also hidden for a logged-in user whose saved auth_steam_id in
            // AppPrefs is non-empty.
            if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getAuth_steam_id())) {
                ll_verify.setVisibility(View.GONE);
            }
            final User user = MyApplication.getUser_2();
            tv_max_coin.setText(user.getMaxcoin());
            tv_maxid.setText(getFragmentString(R.string.maxid) + " " + user.getMaxid());
            tv_max_name.setText(user.getNickName());
            // No VIP badge is bound here, so the header never shows VIP state.
            ImageUtils.displayImage(mContext, user.getHead_pic(), iv_personal_img);
        }

    }

    /**
     * Public hook that recomputes the cache label, as onResume does.
     */
    public void updateCacheState() {
        showCacheSize();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_verify:
                // These are two independent ifs. If isLol is true together with isOtherGame or
                // isCsgo, both blocks execute.
                if (GameTypeUtils.isOtherGame(mContext) || GameTypeUtils.isCsgo(mContext)) {
                    // Only the exact string "true" counts as bound. Every other value leads to the
                    // not-bound toast.
                    if (MyApplication.getUser_2().getIs_binded_steam_id().equals("true")) {
                        startActivity(new Intent(mContext, ManageAccountActivity.class));
                    } else {
                        ToastUtil.showToast(R.string.not_bind_character);
                    }
                }
                if (GameTypeUtils.isLol(mContext)) {
                    // For this game type, both the stored area id and uid must be non-empty.
                    // Otherwise the toast is shown.
                    if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getArea_id()) && !ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getUid())) {
                        startActivity(new Intent(mContext, ManageAccountActivity.class));
                    } else {
                        ToastUtil.showToast(R.string.not_bind_character);
                    }
                }

                break;
            case R.id.ll_notification:

                startActivity(new Intent(mContext, NotificationSettingActivity.class));
                break;
            case R.id.ll_change_pwd:
                Intent it = new Intent(mContext, UpdatePwdActivity.class);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(it);
                break;
            case R.id.ll_remove_cache:
                // The confirm text is passed as the dialog's title with an empty message and
                // confirm/cancel buttons. The returned dialog is stored for onPositiveClick.
                mClearCacheDialog = DialogManager.showCustomDialog(mContext, getFragmentString(R.string.clear_cache_confirm), "", getFragmentString(R.string.confirm), getFragmentString(R.string.cancel), this);

                break;
            case R.id.ll_about_us:
                it = new Intent(mContext, SettingAboutActivity.class);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(it);
                break;
            case R.id.tv_login:
            // Login state is checked at tap time, not taken from when the views were built.
            // tv_login only ever has a listener if the fragment was built logged out.
            case R.id.rl_account:

                if (!MyApplication.getUser_2().isLoginFlag()) {// 未登录
                    // Every activity tracked by ActivityStack is finished, when one exists, before
                    // the login screen starts with FLAG_ACTIVITY_NEW_TASK. No "slectview" extra is
                    // added here.
                    ActivityStack as = ActivityStack.getInstance();
                    if (as != null) {
                        as.finishAll();
                    }
                    it = new Intent(mContext, RegisterOrLoginActivity.class);
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(it);
                } else {
                    // 去帐号管理页面
                    it = new Intent(mContext, UpdateAccountActivity.class);
                    mContext.startActivity(it);
                }
                break;
            case R.id.ll_feedback:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://community.example/groups/feedback/"));
                mContext.startActivity(intent);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on each resume, so the label picks up cache changes made elsewhere.
        showCacheSize();
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.elneren.refreshMenue");
        // On Android 13 (TIRAMISU) and later, the export mode must be given. RECEIVER_NOT_EXPORTED
        // lets only this app's broadcasts through.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mRefreshBroadReciver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mRefreshBroadReciver, intentFilter);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Balanced with onStart. A second unregister without a register in between throws
        // IllegalArgumentException.
        mContext.unregisterReceiver(mRefreshBroadReciver);
    }

    /**
     * Applies a refresh broadcast to the header views while the fragment is between onStart and
     * onStop.
     */
    private class RefreshBroadcastReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.elneren.refreshMenue")) {
                // Ignored when the intent has no extras or the user is logged out. Any missing key
                // yields null from getString.
                if (intent.getExtras() != null && MyApplication.getUser_2().isLoginFlag()) {
                    String avatar_data = intent.getExtras().getString("avartar");
                    String maxID_data = intent.getExtras().getString("maxID");
                    String maxCoin_data = intent.getExtras().getString("maxCoin");
                    String nickName_data = intent.getExtras().getString("nickName");
                    String exp_data = intent.getExtras().getString("exp");
                    String is_vip_data = intent.getExtras().getString("is_vip");
                    String level_data = intent.getExtras().getString("level");
                    String max_exp_data = intent.getExtras().getString("max_exp");
                    String vip_expire_time_data = intent.getExtras().getString("vip_expire_time");
                    Logger.warn("MainBroad", "here");
                    tv_max_coin.setText(maxCoin_data);
                    tv_maxid.setText(getString(R.string.maxid) + " " + maxID_data);
                    tv_max_name.setText(nickName_data);
                    // Only coin, id, nickname and avatar are updated. VIP state is not shown in
                    // this fragment.
                    ImageUtils.displayImage(mContext, avatar_data, iv_personal_img);
                }
            }
        }

    }

    /**
     * 点击dialog弹出框按钮
     */
    @Override
    public void onNegativeClick(Dialog dialog) {
        // Closes whichever dialog sent the negative click.
        dialog.dismiss();
    }

    /**
     * 点击dialog弹出框确定按钮
     */
    @Override
    public void onPositiveClick(Dialog dialog) {
        // Only the stored cache dialog triggers clearing, and other dialogs stay open. The cache
        // is cleared before showCacheSize so the label reflects the emptied cache.
        if (dialog == mClearCacheDialog) {// 清除缓存
            CacheCleaner.clearAll(mContext);
            showCacheSize();
            ToastUtil.showToast(R.string.clear_cache_success);
            dialog.dismiss();
        }
    }

    private void showCacheSize() {
        // Does nothing until installViews has bound the label.
        if (tv_clear_data != null) {
            // Resets to the bare label while the asynchronous size task runs.
            tv_clear_data.setText(getString(R.string.clear_cache));
            new DiskCacheSizeTask(new DiskCacheSizeTask.Callback() {
                @Override
                public void onFailure(Exception e, String result) {
                    // mContext.isFinishing() stops the late callback from updating views once the
                    // hosting screen is closing. On failure, only CacheCleaner's size is
                    // displayed.
                    if (!mContext.isFinishing() && tv_clear_data != null) {
                        tv_clear_data.setText(getString(R.string.clear_cache) + "(" + Formatter.formatFileSize(mContext, CacheCleaner.getCacheSize(mContext)) + ")");
                    }
                }

                @Override
                public void onSuccess(long memory, String result) {
                    if (!mContext.isFinishing() && tv_clear_data != null) {
                        // Adds CacheCleaner's size to the task result. For example, 2,000,000 plus
                        // 500,000 bytes gives 2,500,000 bytes, which Formatter.formatFileSize
                        // formats inside parentheses after the label.
                        memory += CacheCleaner.getCacheSize(mContext);
                        tv_clear_data.setText(getString(R.string.clear_cache) + "(" + Formatter.formatFileSize(mContext, memory) + ")");
                    }
                }
            }).execute();
        }
    }
}
