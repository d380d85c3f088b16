/*
 * Fragment version of the base screen. onCreateView inflates the same base_activity frame into
 * rootView, wires its state views and title bar, then calls installViews(rootView) and
 * registerEvents. Subclasses switch between loading, content, fail and empty views with the show
 * methods, and GameTypeUtils decides how the empty view is styled. The hidden flag is saved and
 * restored so that a hidden fragment stays hidden after recreation, and onDestroy cancels requests
 * for the host activity.
 */
package com.elneren.app.module.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.elneren.app.access.GameTypeUtils;
import com.elneren.app.module.MyApplication;
import com.elneren.app.module.Observer.BaseFragmentObserver;
import com.elneren.app.module.view.TitleBar;
import com.elneren.app.network.Observer.OnTextResponseListener;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.network.request.TextResponserHandle;
import com.elneren.app.util.ToastUtil;
import com.maxplus.maxplus.R;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment implements View.OnClickListener, BaseFragmentObserver, OnTextResponseListener {
    protected Activity mContext;
    protected Fragment mFragment;
    public Tracker mTracker;
    private Boolean hasCache=false;
    protected LayoutInflater mInflater;
    protected TextResponserHandle btrh;
    protected TextView tv_fail, tv_empty,tv_empty_msg;
    protected ImageView iv_empty,iv_refresh;
    protected View loadingView, failView, emptyView;
    protected LinearLayout ll_normalView;
    protected View rootView;
    protected TitleBar mTitleBar;
    private RelativeLayout rl_all, rl_content;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        // Inflated without a parent; every view lookup in initBaseData goes through this rootView,
        // which is also what gets returned.
        rootView = inflater.inflate(R.layout.base_activity, null);
        mContext = getActivity();
        mFragment = this;
        btrh = new TextResponserHandle(this);
        mTracker = ((MyApplication) mContext.getApplication()).getDefaultTracker();

        initBaseData();
        installViews(rootView);
        registerEvents();

        // Reads back the isHidden flag written in onSaveInstanceState. A fragment that was hidden
        // when its state was saved commits a hide transaction here, so it does not reappear after
        // recreation.
        if (savedInstanceState != null && savedInstanceState.getBoolean("isHidden")) {
            getFragmentManager().beginTransaction().hide(this).commit();
        }
        return rootView;

    }

    public void setHasCacheTrue(){
        hasCache=true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isHidden", isHidden());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.failView:
                reload();
                break;

            default:
                break;
        }
    }

    /**
     * Returns an empty string when the fragment is not attached, because getString needs the
     * host's resources. The reload views build their fail text with it.
     */
    public String getFragmentString(int resId) {
        return isAdded() ? getString(resId) : "";
    }

    @Override
    public void onResume() {
        super.onResume();
        mTracker.setScreenName(getClass().getSimpleName());
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        // Only a Umeng page start is recorded; unlike the activity bases, there is no
        // MobclickAgent.onResume or JPush call here.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    private void initBaseData() {
        ll_normalView = (LinearLayout) rootView.findViewById(R.id.ll_normalView);
        rl_all = (RelativeLayout) rootView.findViewById(R.id.rl_all);
        rl_content = (RelativeLayout) rootView.findViewById(R.id.rl_content);
        loadingView = rootView.findViewById(R.id.loadingView);
        failView = rootView.findViewById(R.id.failView);
        emptyView = rootView.findViewById(R.id.emptyView);
        tv_fail = (TextView) failView.findViewById(R.id.tv_fail);
        tv_empty = (TextView) emptyView.findViewById(R.id.tv_empty);
        tv_empty_msg =(TextView) emptyView.findViewById(R.id.tv_empty_msg);
        iv_empty =(ImageView) emptyView.findViewById(R.id.iv_empty);
        iv_refresh =(ImageView) emptyView.findViewById(R.id.iv_refresh);
        mTitleBar = (TitleBar) rootView.findViewById(R.id.tb_title);

        failView.setOnClickListener(this);
        mTitleBar.setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.finish();
            }
        });
        if(GameTypeUtils.isCsgo(mContext)){
            rl_all.setBackgroundResource(R.drawable.header_bg_csgo);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the root view reference. The cancellation passes the host activity, not this
        // fragment, to ApiRequestClient.
        rootView = null;
        ApiRequestClient.cancelRequest(mContext);

    }

    @Override
    public void installViews(View view) {
    }

    @Override
    public void registerEvents() {
    }

    @Override
    public void reload() {
    }

    @Override
    public void setContentView(int layoutResID) {
        // Uses the inflater saved in onCreateView and replaces anything already in ll_normalView.
        ll_normalView.removeAllViews();
        mInflater.inflate(layoutResID, ll_normalView);
    }

    @Override
    public void onSuccess(String url, int statusCode, String content) {
    }

    @Override
    public void onFailure(String url, int statusCode, String content) {
    }

    @Override
    public void showLoadingView() {
        // The loading view and spinner are shown at once, with no delayed check; the call is
        // ignored while the loading view is already visible.
        if (loadingView.getVisibility() == View.GONE) {
            ll_normalView.setVisibility(View.GONE);
            failView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            final ProgressBar pb_loading = (ProgressBar) loadingView.findViewById(R.id.pb_loading);

                loadingView.setVisibility(View.VISIBLE);
                pb_loading.setVisibility(View.VISIBLE);


        }
    }

    public void showCsgoLoadingView() {
        if (loadingView.getVisibility() == View.GONE) {
            ll_normalView.setVisibility(View.GONE);
            failView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            // The bg_1_csgo background set on rl_content is not reset when loading ends.
            rl_content.setBackgroundResource(R.color.bg_1_csgo);
            final ProgressBar pb_loading = (ProgressBar) loadingView.findViewById(R.id.pb_loading);
            loadingView.setVisibility(View.VISIBLE);
            pb_loading.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void showNormalView() {
        if (ll_normalView.getVisibility() == View.GONE) {
            loadingView.setVisibility(View.GONE);
            ll_normalView.setVisibility(View.VISIBLE);
            failView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        }
        // hasCache becomes true even when content was already visible; from then on,
        // showReloadView only dismisses the toast.
        setHasCacheTrue();
    }

    @Override
    public void showEmptyView(String info) {
        if (emptyView.getVisibility() == View.GONE) {
            loadingView.setVisibility(View.GONE);
            ll_normalView.setVisibility(View.GONE);
            failView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            tv_empty.setText(info);

            // Only a call made while the empty view is GONE configures it. When isLol is true,
            // tv_empty and the refresh icon are hidden, and a fixed replay_empty_msg shows with
            // search_fail_icon. Otherwise info shows in tv_empty, next to the refresh icon and the
            // watch_other_game message.
            if(GameTypeUtils.isLol(mContext)){
                iv_empty.setImageResource(R.drawable.search_fail_icon);
                iv_refresh.setVisibility(View.GONE);
                tv_empty_msg.setText(R.string.replay_empty_msg);
                tv_empty.setVisibility(View.GONE);
            }else {
                iv_empty.setImageResource(R.drawable.rep_default1);
                iv_refresh.setVisibility(View.VISIBLE);
                tv_empty_msg.setText(R.string.watch_other_game);
                tv_empty.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * The refresh icon is made visible only in the non-isLol branch of showEmptyView, so a
     * listener set on it can fire only there.
     */
    public View getRefreshButton() {
        return iv_refresh;
    }
    @Override
    public void showReloadView(String msg) {
        // After any showNormalView, a failure keeps the current content and ignores msg. Before
        // that, the fail view shows msg plus the click_to_reload text, and that suffix is empty if
        // the fragment is detached.
        if(hasCache){
            ToastUtil.dismiss();
        }else{
            if (failView.getVisibility() == View.GONE) {
                loadingView.setVisibility(View.GONE);
                ll_normalView.setVisibility(View.GONE);
                failView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
            tv_fail.setText(msg + getFragmentString(R.string.click_to_reload));
        }
    }

    /**
     * Same as the non-cached branch of showReloadView, but it ignores hasCache, so it can replace
     * content that is already shown.
     */
    public void showReloadViewAlways(String msg) {
        if (failView.getVisibility() == View.GONE) {
            loadingView.setVisibility(View.GONE);
            ll_normalView.setVisibility(View.GONE);
            failView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        tv_fail.setText(msg + getFragmentString(R.string.click_to_reload));
    }
}
