/*
 * Wraps each subclass screen in a shared frame made of a title bar and four mutually exclusive
 * state views: loading, normal content, fail and empty. onCreate installs the frame, then calls
 * the installViews and registerEvents hooks, and the overridden setContentView inflates subclass
 * layouts into ll_normalView. The show methods switch between the states; once showNormalView has
 * run, showReloadView leaves that content on screen. Lifecycle callbacks report screen views and
 * pause/resume to the analytics and push SDKs, and onDestroy cancels pending requests.
 */
package com.elneren.app.module.base;

import android.app.Activity;
import android.os.Bundle;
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

public class BaseActivity extends Activity implements View.OnClickListener, BaseActivityObserver, OnTextResponseListener {
    protected Activity mContext;
    public Tracker mTracker;
    protected TextResponserHandle btrh;
    protected TextView tv_fail,tv_empty;
    protected View loadingView, failView, emptyView;
    protected LinearLayout ll_normalView;
    protected TitleBar mTitleBar;
    protected LayoutInflater mInflater;
    private RelativeLayout rl_all,rl_content;
    /**
     * Set by showNormalView and never cleared in this class. Once it is true, showReloadView stops
     * replacing the screen with the fail view.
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
        mInflater = LayoutInflater.from(this);

        // initBaseData must run before the hooks because it assigns ll_normalView, which
        // setContentView inflates into; a subclass calling setContentView from installViews relies
        // on this order.
        initBaseData();
        installViews();
        registerEvents();
    }
    public void setHasCacheTrue(){
        hasCache=true;
    }
    private void initBaseData() {
        // Calls the superclass version directly, because this class's own setContentView only
        // fills ll_normalView, which is not assigned yet at this point.
        super.setContentView(R.layout.base_activity);
        ll_normalView = (LinearLayout) findViewById(R.id.ll_normalView);
        rl_all        = (RelativeLayout) findViewById(R.id.rl_all);
        rl_content     = (RelativeLayout) findViewById(R.id.rl_content);
        loadingView   = findViewById(R.id.loadingView);
        failView      = findViewById(R.id.failView);
        emptyView     = findViewById(R.id.emptyView);
        tv_fail       = (TextView) failView.findViewById(R.id.tv_fail);
        tv_empty      = (TextView) emptyView.findViewById(R.id.tv_empty);
        mTitleBar      = (TitleBar) findViewById(R.id.tb_title);

        failView.setOnClickListener(this);
        mTitleBar.setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.finish();
            }
        });
    }

    /**
     * Adds a custom bar to rl_all and pushes rl_content down by height pixels through its existing
     * layout params, so the content starts below the bar.
     */
    protected void replaceTitlebar(View view, int height){
        rl_all.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_content.getLayoutParams();
        params.setMargins(0, height, 0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getClass().getSimpleName() makes each subclass report under its own class name, both to
        // the Google Analytics tracker and as a Umeng page.
        mTracker.setScreenName(getClass().getSimpleName());
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getClass().getSimpleName());
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        JPushInterface.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
        // Cancels outstanding requests for this activity as it is torn down, after dropping it
        // from the ActivityStack it joined in onCreate.
        ApiRequestClient.cancelRequest(this);
    }

    @Override
    public void onClick(View v) {
        // A subclass that overrides onClick must call super or handle R.id.failView itself;
        // otherwise tapping the fail view no longer triggers reload.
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
        // Replaces rather than appends: earlier content in ll_normalView is removed, while the
        // title bar and state views stay in place.
        ll_normalView.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResID, ll_normalView);
    }

    @Override
    public void showLoadingView() {
        // Runs only while the loading view is GONE, so a repeated call does nothing. The other
        // views are hidden at once, but the spinner waits. For example, if showNormalView runs 200
        // ms later, the 350 ms check finds ll_normalView visible and the spinner never appears.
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

    /**
     * Same flow as showLoadingView, but it first sets rl_content's background to bg_1_csgo.
     * Nothing here restores the old background, so it remains after loading ends.
     */
    public void showCsgoLoadingView() {
        if (loadingView.getVisibility() == View.GONE) {
            ll_normalView.setVisibility(View.GONE);
            failView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            rl_content.setBackgroundResource(R.color.bg_1_csgo);
            final ProgressBar pb_loading = (ProgressBar) loadingView.findViewById(R.id.pb_loading);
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
        // The guard skips the visibility changes when content is already shown, but hasCache is
        // still set on every call.
        if (ll_normalView.getVisibility() == View.GONE) {
            loadingView.setVisibility(View.GONE);
            ll_normalView.setVisibility(View.VISIBLE);
            failView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        }
        setHasCacheTrue();

    }

    @Override
    public void showEmptyView(String info) {
        // The text is updated only when the empty view was GONE; a second call while it is visible
        // keeps the first message.
        if (emptyView.getVisibility() == View.GONE) {
            loadingView.setVisibility(View.GONE);
            ll_normalView.setVisibility(View.GONE);
            failView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            tv_empty.setText(info);
        }
    }

    @Override
    public void showReloadView(String msg) {
        // With hasCache true, msg is ignored and only ToastUtil.dismiss runs. For example, a first
        // load that reached showNormalView, followed by a failed refresh, keeps the old data on
        // screen.
        if(hasCache){
            ToastUtil.dismiss();
        }else{
            if (failView.getVisibility() == View.GONE) {
                loadingView.setVisibility(View.GONE);
                ll_normalView.setVisibility(View.GONE);
                failView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
            // The text is rewritten on every call, even when the fail view was already visible.
            tv_fail.setText(msg + getString(R.string.click_to_reload));
        }

    }

    /**
     * Ignores the hasCache flag. The fail view is shown even after content has been displayed.
     */
    public void showReloadViewAlways(String msg) {
        if (failView.getVisibility() == View.GONE) {
            loadingView.setVisibility(View.GONE);
            ll_normalView.setVisibility(View.GONE);
            failView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        tv_fail.setText(msg + getString(R.string.click_to_reload));
    }
    /**
     * Empty hook that a tap on the fail view triggers; without an override the tap has no effect.
     */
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

    public RelativeLayout getViewContainer() {
        return rl_all;
    }


}
