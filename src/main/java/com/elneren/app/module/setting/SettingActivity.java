/*
 * Shows the settings screen: a header for the current user, plus rows for account verification,
 * notifications, password change, cache clearing, about and feedback. onCreate binds the views and
 * fills the header from MyApplication.getUser_2() in either a logged-out or a logged-in form.
 * onClick sends row taps to other screens, or to a confirm dialog whose positive button clears the
 * cache. A receiver registered in onStart and removed in onStop refreshes the header from
 * broadcast extras while the screen is visible. showCacheSize runs on each onResume and after
 * clearing, and fills the cache row label asynchronously with the combined cache size.
 */
package com.elneren.app.module.setting;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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
import com.elneren.app.module.base.BaseActivity;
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
 * The activity is its own click listener and dialog callback, so row taps land in onClick and both
 * dialog buttons land in onNegativeClick and onPositiveClick on this instance.
 */
public class SettingActivity extends BaseActivity implements IDialogClickCallback {
    private RelativeLayout rl_account;
    private ImageView iv_personal_img, iv_maxcoin, iv_vip_img;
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
     * Kept so onPositiveClick can tell the cache-clearing dialog apart from other dialogs by
     * reference. It is replaced each time the cache row is tapped.
     */
    private Dialog mClearCacheDialog;
    /**
     * Created once per activity instance. The same object is registered in onStart and
     * unregistered in onStop, and unregistering needs the identical instance that was registered.
     */
    private RefreshBroadcastReciver mRefreshBroadReciver = new RefreshBroadcastReciver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_settings);

        mTitleBar.setTitle(getString(R.string.setting));
        tv_max_coin = (TextView) findViewById(R.id.tv_max_coin);
        tv_maxid = (TextView) findViewById(R.id.tv_maxid);
        tv_max_name = (TextView) findViewById(R.id.tv_max_name);
        iv_personal_img = (ImageView) findViewById(R.id.iv_personal_img);
        iv_vip_img = (ImageView) findViewById(R.id.iv_vip_img);
        iv_maxcoin = (ImageView) findViewById(R.id.iv_maxcoin);
        rl_account = (RelativeLayout) findViewById(R.id.rl_account);
        rl_account.setOnClickListener(this);
        ll_verify = (RelativeLayout) findViewById(R.id.ll_verify);
        ll_verify.setOnClickListener(this);
        ll_change_pwd = (RelativeLayout) findViewById(R.id.ll_change_pwd);
        ll_change_pwd.setOnClickListener(this);
        ll_notification = (RelativeLayout) findViewById(R.id.ll_notification);
        ll_notification.setOnClickListener(this);
        ll_remove_cache = (RelativeLayout) findViewById(R.id.ll_remove_cache);
        tv_clear_data = (TextView) findViewById(R.id.tv_clear_data);
        ll_remove_cache.setOnClickListener(this);
        ll_about_us = (RelativeLayout) findViewById(R.id.ll_about_us);
        ll_about_us.setOnClickListener(this);
        ll_feedback = (RelativeLayout) findViewById(R.id.ll_feedback);
        ll_feedback.setOnClickListener(this);

        tv_login = (TextView) findViewById(R.id.tv_login);

        // Logged out: the header becomes a login prompt, and the coin count and icon turn
        // INVISIBLE, so they keep their layout space. The verify, notification and password rows
        // are removed. tv_login gets a click listener only in this branch.
        if (!MyApplication.getUser_2().isLoginFlag()) {// not login
            iv_personal_img.setImageDrawable(getResources().getDrawable(R.drawable.me_icon_setting));
            tv_max_name.setText(getString(R.string.click_to_login));
            tv_max_coin.setVisibility(View.INVISIBLE);
            iv_maxcoin.setVisibility(View.INVISIBLE);
            tv_maxid.setText(getString(R.string.login_desc));
            ll_verify.setVisibility(View.GONE);
            ll_notification.setVisibility(View.GONE);
            ll_change_pwd.setVisibility(View.GONE);
            tv_login.setOnClickListener(this);
        } else {
            // A non-empty auth_steam_id hides the verify row even for a logged-in user. This value
            // comes from the user saved in AppPrefs, not from the in-memory user used below.
            if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getAuth_steam_id())) {
                ll_verify.setVisibility(View.GONE);
            }
            final User user = MyApplication.getUser_2();
            tv_max_coin.setText(user.getMaxcoin());
            tv_maxid.setText(getString(R.string.maxid) + " " + user.getMaxid());
            tv_max_name.setText(user.getNickName());
            ImageUtils.displayImage(mContext, user.getHead_pic(), iv_personal_img);
            // Here the VIP badge follows GameTypeUtils.isVip(), while broadcast refreshes decide
            // it from the is_vip extra instead.
            if (GameTypeUtils.isVip()) {
                iv_vip_img.setVisibility(View.VISIBLE);
            } else {
                iv_vip_img.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Public way to recompute the cache label from outside this class. It does the same refresh
     * that onResume does.
     */
    public void updateCacheState() {
        showCacheSize();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_verify:
                // The game-type checks are two separate ifs, not an else-if. When isLol and one of
                // isOtherGame or isCsgo are both true, both blocks run, which can start two
                // activities or show two toasts.
                if (GameTypeUtils.isOtherGame(mContext) || GameTypeUtils.isCsgo(mContext)) {
                    // Binding counts only when the value is the literal string "true". Any other
                    // text, including "false" or "True", shows the not-bound toast.
                    if (MyApplication.getUser_2().getIs_binded_steam_id().equals("true")) {
                        startActivity(new Intent(mContext, ManageAccountActivity.class));
                    } else {
                        ToastUtil.showToast(R.string.not_bind_character);
                    }
                }
                if (GameTypeUtils.isLol(mContext)) {
                    // For this game type, being bound means that both the stored area id and uid
                    // are non-empty. If either is empty, the same toast is shown.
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
                // The returned dialog is stored so that onPositiveClick can match it. This
                // activity receives its button callbacks.
                mClearCacheDialog = DialogManager.showCustomDialog(this, getString(R.string.warning), getString(R.string.clear_cache_confirm), getString(R.string.go_on), getString(R.string.cancel), this);

                break;
            case R.id.ll_about_us:
                it = new Intent(mContext, SettingAboutActivity.class);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(it);
                break;
            case R.id.tv_login:
            // tv_login shares the account-row handling. Its listener only exists when the screen
            // was built logged out, but the login state is read again here, at tap time.
            case R.id.rl_account:

                if (!MyApplication.getUser_2().isLoginFlag()) {// 未登录
                    // Before the login screen opens, every activity tracked by ActivityStack is
                    // finished, when an instance exists. The login screen is then started with the
                    // extra "slectview" set to 2 and FLAG_ACTIVITY_NEW_TASK.
                    ActivityStack as = ActivityStack.getInstance();
                    if (as != null) {
                        as.finishAll();
                    }
                    it = new Intent(mContext, RegisterOrLoginActivity.class);
                    it.putExtra("slectview", 2);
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
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputed on every resume, so the label reflects cache changes made while another
        // screen was in front.
        showCacheSize();
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish(). The 0 means no enter animation for the screen being
        // revealed, and activity_dismiss_to_bottom runs as the exit animation for this one.
        this.overridePendingTransition(0,
                R.anim.activity_dismiss_to_bottom);
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.elneren.refreshMenue");
        // From Android 13 (TIRAMISU) on, a receiver registered at runtime must state its export
        // mode. RECEIVER_NOT_EXPORTED means only broadcasts from this app are delivered. Older
        // versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mRefreshBroadReciver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mRefreshBroadReciver, intentFilter);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // This must mirror onStart. Unregistering a receiver that is not registered throws
        // IllegalArgumentException, so these two lifecycle calls have to stay paired.
        mContext.unregisterReceiver(mRefreshBroadReciver);
    }

    /**
     * Rewrites the header from a refresh broadcast. It only receives between onStart and onStop,
     * because that is when it is registered.
     */
    private class RefreshBroadcastReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.elneren.refreshMenue")) {
                // Skipped when the intent has no extras or the user is logged out, so a logged-out
                // header is never overwritten. Bundle.getString returns null for any key that is
                // missing.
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
                    ImageUtils.displayImage(mContext, avatar_data, iv_personal_img);
                    // The badge shows only for the exact string "1". A null, empty or any other
                    // value hides it.
                    if (!ValidationUtil.isEmpty(is_vip_data) && is_vip_data.equals("1")) {
                        iv_vip_img.setVisibility(View.VISIBLE);
                    } else {
                        iv_vip_img.setVisibility(View.GONE);
                    }
                }
            }
        }

    }

    /**
     * 点击dialog弹出框按钮
     */
    @Override
    public void onNegativeClick(Dialog dialog) {
        // Dismisses whichever dialog raised the callback, without comparing it to
        // mClearCacheDialog.
        dialog.dismiss();
    }

    /**
     * 点击dialog弹出框确定按钮
     */
    @Override
    public void onPositiveClick(Dialog dialog) {
        // Only the stored cache dialog is handled, so a positive click on any other dialog leaves
        // that dialog open. Clearing runs before showCacheSize so that the new label measures the
        // emptied cache.
        if (dialog == mClearCacheDialog) {// 清除缓存
            CacheCleaner.clearAll(mContext);
            showCacheSize();
            ToastUtil.showToast(R.string.clear_cache_success);
            dialog.dismiss();
        }
    }

    private void showCacheSize() {
        // Does nothing until onCreate has bound the label view.
        if (tv_clear_data != null) {
            // The bare label is shown first, so an old size does not stay visible while the task
            // runs.
            tv_clear_data.setText(getString(R.string.clear_cache));
            new DiskCacheSizeTask(new DiskCacheSizeTask.Callback() {
                @Override
                public void onFailure(Exception e, String result) {
                    // The callback arrives after the task finishes, so isFinishing stops writes to
                    // views once the activity has begun closing. On failure, only CacheCleaner's
                    // own size is shown.
                    if (!isFinishing() && tv_clear_data != null) {
                        tv_clear_data.setText(getString(R.string.clear_cache) + "(" + Formatter.formatFileSize(mContext, CacheCleaner.getCacheSize(mContext)) + ")");
                    }
                }

                @Override
                public void onSuccess(long memory, String result) {
                    if (!isFinishing() && tv_clear_data != null) {
                        // The total is the task's byte count plus CacheCleaner's size. For
                        // example, 1,048,576 from the task and 524,288 from CacheCleaner give
                        // 1,572,864 bytes, which Formatter.formatFileSize formats and places in
                        // parentheses after the label.
                        memory += CacheCleaner.getCacheSize(mContext);
                        tv_clear_data.setText(getString(R.string.clear_cache) + "(" + Formatter.formatFileSize(mContext, memory) + ")");
                    }
                }
            }).execute();
        }
    }
}
