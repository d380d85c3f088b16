/*
 * FragmentActivity version of the base screen. onCreate installs the base_activity frame, then
 * calls installViews and registerEvents, and subclasses put their layout into ll_normalView
 * through the overridden setContentView. The show methods switch between loading, content, fail
 * and empty views, and hasCache makes failures silent once content has been shown. It also
 * provides empty list and simple dialog listener callbacks, so subclasses override only the ones
 * they use.
 */
package com.elneren.app.module.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.elneren.app.access.ActivityStack;
import com.elneren.app.module.MyApplication;
import com.elneren.app.module.Observer.BaseActivityObserver;
import com.elneren.app.module.view.TitleBar;
import com.elneren.app.network.Observer.OnTextResponseListener;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.network.request.TextResponserHandle;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ToastUtil;
import com.maxplus.maxplus.R;
import com.umeng.analytics.MobclickAgent;

import eu.inmite.android.lib.dialogs.IListDialogListener;
import eu.inmite.android.lib.dialogs.ISimpleDialogListener;

public class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener, BaseActivityObserver, OnTextResponseListener,IListDialogListener,ISimpleDialogListener {
    protected Activity mContext;
    public Tracker mTracker;
    protected TextResponserHandle btrh;
    protected TextView tv_fail;
    protected View loadingView, failView, emptyView;
    protected LinearLayout ll_normalView;
    protected TitleBar mTitleBar;
    private RelativeLayout rl_all;
    /**
     * Set by showNormalView and never cleared here; once it is true, showReloadView only dismisses
     * the toast.
     */
    private Boolean hasCache=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.initStatusBar(this);
        ActivityStack.getInstance().addActivity(this);
        mContext  = this;
        btrh      = new TextResponserHandle(this);
        mTracker  = ((MyApplication) getApplication()).getDefaultTracker();

        // initBaseData has to come before installViews because it assigns ll_normalView, which
        // setContentView inflates into.
        initBaseData();
        installViews();
        registerEvents();
    }
    public void setHasCacheTrue(){
        hasCache=true;
    }
    private void initBaseData() {
        // Uses the superclass setContentView to install the frame; this class's override would
        // only fill ll_normalView, which is still unassigned at this point.
        super.setContentView(R.layout.base_activity);
        rl_all        = (RelativeLayout) findViewById(R.id.rl_all);
        ll_normalView = (LinearLayout) findViewById(R.id.ll_normalView);
        loadingView   = findViewById(R.id.loadingView);
        failView      = findViewById(R.id.failView);
        emptyView     = findViewById(R.id.emptyView);
        tv_fail       = (TextView) failView.findViewById(R.id.tv_fail);
        mTitleBar      = (TitleBar) findViewById(R.id.tb_title);

        failView.setOnClickListener(this);
        mTitleBar.setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTracker.setScreenName(getClass().getSimpleName());
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        // Only MobclickAgent.onResume and JPush are called here, with no onPageStart. The screen
        // view name is the concrete subclass's simple class name.
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
        // Cancels requests for this activity after removing it from the ActivityStack it joined in
        // onCreate.
        ApiRequestClient.cancelRequest(this);
    }

    @Override
    public void onClick(View v) {
        // A subclass onClick override must call super or handle R.id.failView; otherwise taps on
        // the fail view stop reaching reload.
        switch (v.getId()) {
            case R.id.failView:
                reload();
                break;
            default:
                break;
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        ll_normalView.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResID, ll_normalView);
    }

    @Override
    public void showLoadingView() {
        // Ignored while the loading view is visible. The other views are hidden at once, and the
        // spinner appears only if none of them became visible within the 350 ms delay; for
        // example, showNormalView called after 100 ms means the spinner never appears.
        if (loadingView.getVisibility() == View.GONE) {
            ll_normalView.setVisibility(View.GONE);
            failView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            final ProgressBar pb_loading = (ProgressBar) loadingView.findViewById(R.id.pb_loading);
            // Show the spinner after a short delay, unless another state view became visible meanwhile
            pb_loading.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ll_normalView.getVisibility() != View.VISIBLE && failView.getVisibility() != View.VISIBLE
                            && emptyView.getVisibility() != View.VISIBLE) {
                        loadingView.setVisibility(View.VISIBLE);
                        pb_loading.setVisibility(View.VISIBLE);
                        pb_loading.requestFocus();
                    }
                }
            }, 350);
        }
    }

    @Override
    public void showNormalView() {
        if (ll_normalView.getVisibility() == View.GONE) {
            ll_normalView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            failView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        }
        setHasCacheTrue();
    }

    @Override
    public void showEmptyView(String info) {
        // The info argument is not shown; this base sets no text in the empty view.
        if (emptyView.getVisibility() == View.GONE) {
            loadingView.setVisibility(View.GONE);
            ll_normalView.setVisibility(View.GONE);
            failView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showReloadView(String msg) {
        // With hasCache true, msg is dropped and only ToastUtil.dismiss runs, so content already
        // shown stays. Otherwise the fail text is rewritten on every call as msg followed by the
        // click_to_reload string.
        if(hasCache){
            ToastUtil.dismiss();
        }else{
            if (failView.getVisibility() == View.GONE) {
                loadingView.setVisibility(View.GONE);
                ll_normalView.setVisibility(View.GONE);
                failView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
            tv_fail.setText(msg + getString(R.string.click_to_reload));
        }
    }

    @Override
    public void reload() {
    }

    @Override
    public void onSuccess(String url, int statusCode, String content) {
    }

    @Override
    public void onFailure(String url, int statusCode, String content) {
    }

    @Override
    public void installViews() {
    }

    @Override
    public void registerEvents() {
    }

    /**
     * Returns rl_all, the outer container of the base frame.
     */
    public RelativeLayout getViewContainer() {
        return rl_all;
    }

    @Override
    public void onListItemSelected(String value, int number) {

    }

    @Override
    public void onPositiveButtonClicked(int fragmentTag) {

    }

    @Override
    public void onNegativeButtonClicked(int fragmentTag) {

    }

    @Override
    public void onNeutralButtonClicked(int fragmentTag) {

    }
}
