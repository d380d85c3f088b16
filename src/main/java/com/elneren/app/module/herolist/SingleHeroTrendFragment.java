/*
 * Shows a hero's weekly trend: four summary figures and two line charts, win rate and usage rate
 * by day, filtered by a skill bracket chosen in a radio group. Data is first looked up in
 * preferences under a key made of the hero image name and the bracket. A recent cached copy is
 * parsed directly; otherwise the trend endpoint is requested. Responses that are not errors are
 * cached with a timestamp. Both paths parse through UpdateDataTask, which fills the shared y-value
 * lists and then redraws on the main thread.
 */
package com.elneren.app.module.herolist;

import android.os.AsyncTask;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.base.BaseFragment;
import com.elneren.app.module.herolist.AbilityObjs.HeroTrendObj;
import com.elneren.app.module.view.SimpleLineChart;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ToastUtil;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * @category 英雄数据（走势）图标
 */
public class SingleHeroTrendFragment extends BaseFragment {

    /**
     * Skill bracket states. The value is appended to the cache key and mapped to a skill query
     * value, and SKILL_ALL sends none.
     */
    private static final int SKILL_ALL = 0;
    private static final int SKILL_NORMAL = 1;
    private static final int SKILL_HIGH = 2;
    private static final int SKILL_VERY_HIGH = 3;
    private PullToRefreshScrollView sv_main;
    /**
     * The last URL built, kept so onSuccess can recognise the response to the current request.
     */
    private String getHeroComprehensiveURL;
    private String mHeroImgName;
    private HeroTrendObj mHeroTrendObj;
    /**
     * Starts at 0, so SKILL_ALL is active until the radio group reports another choice.
     */
    private int currentState;
    /**
     * Set by a failed parse and cleared only in reload, so while it is true every later task shows
     * the error view instead of data.
     */
    private boolean foundJSONException = false;

    private RadioGroup rg_filter;
    private TextView tv_hero_win_rate, tv_hero_kda, tv_hero_gpm, tv_hero_dpm;
    private SimpleLineChart line_chart1, line_chart2;
    /**
     * Chart data shared with UpdateDataTask: the y-lists are filled in the background, and the
     * x-lists are rebuilt as indexes 0..n-1 when drawing.
     */
    private ArrayList<String> xValues1 = new ArrayList<String>();
    private ArrayList<String> yValues1 = new ArrayList<String>();
    private ArrayList<String> xValues2 = new ArrayList<String>();
    private ArrayList<String> yValues2 = new ArrayList<String>();

    @Override
    public void installViews(View fragView) {
        setContentView(R.layout.fragment_single_hero_comprehensive);
        // Requires the HeroImgName argument, which is used both in the request and in every cache
        // key.
        mHeroImgName = getArguments().getString("HeroImgName");

        sv_main = (PullToRefreshScrollView) fragView.findViewById(R.id.sv_main);
        // Only inside SingleHeroInfoActivity does the scroll content get a 10 dp top padding with
        // clipping turned off, so children can draw into that padding.
        if (getActivity() instanceof SingleHeroInfoActivity) {
            sv_main.getRefreshableView().setClipChildren(false);
            sv_main.getRefreshableView().setClipToPadding(false);
            sv_main.getRefreshableView().setPadding(0, AppUtils.dpToPx(mContext, 10.0f), 0, 0);
        }
        rg_filter = (RadioGroup) fragView.findViewById(R.id.rg_filter);
        tv_hero_win_rate = (TextView) fragView.findViewById(R.id.tv_hero_win_rate);
        tv_hero_kda = (TextView) fragView.findViewById(R.id.tv_hero_kda);
        tv_hero_gpm = (TextView) fragView.findViewById(R.id.tv_hero_gpm);
        tv_hero_dpm = (TextView) fragView.findViewById(R.id.tv_hero_dpm);
        line_chart1 = (SimpleLineChart) fragView.findViewById(R.id.line_chart1);
        line_chart2 = (SimpleLineChart) fragView.findViewById(R.id.line_chart2);

        ((TextView) fragView.findViewById(R.id.band3).findViewById(R.id.tv_band_title)).setText(getFragmentString(R.string.winrate));
        ((TextView) fragView.findViewById(R.id.band3).findViewById(R.id.tv_band_subTitle)).setText(getFragmentString(R.string.this_week));
        ((TextView) fragView.findViewById(R.id.band4).findViewById(R.id.tv_band_title)).setText(getFragmentString(R.string.usage_rate));
        ((TextView) fragView.findViewById(R.id.band4).findViewById(R.id.tv_band_subTitle)).setText(getFragmentString(R.string.this_week));

        // Pull to refresh skips the cache check and goes straight to the network.
        sv_main.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getHeroComprehensive();
            }
        });
        // The loading view stays up until a cached parse or a network callback replaces it.
        showLoadingView();
        getHeroTrendFromCache();
    }

    @Override
    public void registerEvents() {
        rg_filter.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An unlisted id leaves currentState unchanged, and the cache lookup below still
                // runs.
                switch (checkedId) {
                    case R.id.rb_all:
                        currentState = SKILL_ALL;
                        break;
                    case R.id.rb_normal:
                        currentState = SKILL_NORMAL;
                        break;
                    case R.id.rb_high:
                        currentState = SKILL_HIGH;
                        break;
                    case R.id.rb_very_high:
                        currentState = SKILL_VERY_HIGH;
                        break;
                }
                getHeroTrendFromCache();
            }
        });
    }

    private void getHeroTrendFromCache() {
        long now = System.currentTimeMillis();
        // The key is the image name followed by the state number, so a name x with SKILL_HIGH
        // gives x2 and x2LastUpdateTime.
        String result = AppPrefs.getPrefValue(mContext, "SingleHeroComprehensiveFragment2", mHeroImgName + currentState);
        String lastUpdateTime = AppPrefs.getPrefValue(mContext, "SingleHeroComprehensiveFragment2", mHeroImgName + currentState + "LastUpdateTime");
        // Without a stored time, lastUpdate is 0, so the elapsed time is far over the limit and
        // the network path is taken even if data exists.
        long lastUpdate = ValidationUtil.isEmpty(lastUpdateTime) ? 0 : Long.parseLong(lastUpdateTime);
        // cached data is used for up to 4 hours
        if (!ValidationUtil.isEmpty(result) && (now - lastUpdate) <= 14400000L) {
            new UpdateDataTask().execute(result);
        } else {
            getHeroComprehensive();
        }
    }

    private void getHeroComprehensive() {
        // With SKILL_HIGH the query becomes ?&hero=<name>&time_range=week&skill=h.
        StringBuilder url = new StringBuilder("http://api2.stats.example/api/hero/trend/?");
        url.append("&hero=").append(mHeroImgName);
        if (!ValidationUtil.isEmpty("week")) {
            url.append("&time_range=").append("week");
        }
        switch (currentState) {
            case SKILL_ALL:
                break;
            case SKILL_NORMAL:
                url.append("&skill=").append("n");
                break;
            case SKILL_HIGH:
                url.append("&skill=").append("h");
                break;
            case SKILL_VERY_HIGH:
                url.append("&skill=").append("vh");
                break;
        }
        // Stored before the request is sent, so the callback can compare its URL against it.
        getHeroComprehensiveURL = url.toString();
        ApiRequestClient.get(mContext, getHeroComprehensiveURL, null, btrh);
    }

    /**
     * Runs on the main thread after UpdateDataTask and reads the y-lists that task filled, so it
     * must follow a parse.
     */
    private void onGetHeroComprehensiveCompleted() {
        showNormalView();
        sv_main.onRefreshComplete();
        // If no parse has ever succeeded the object is null and nothing below runs; the view has
        // already been switched to normal.
        if (mHeroTrendObj != null) {
            tv_hero_win_rate.setText(AppUtils.formatPercent(mHeroTrendObj.getWin_rate()));
            tv_hero_kda.setText(AppUtils.formatNumber(mHeroTrendObj.getKda()));
            tv_hero_gpm.setText(AppUtils.formatNumber(mHeroTrendObj.getGold_per_min()));
            tv_hero_dpm.setText(AppUtils.formatNumber(mHeroTrendObj.getDamage_per_min()));
            xValues1.clear();
            xValues2.clear();
            // With fewer than two days neither chart is updated, though the summary texts above
            // still are.
            if (mHeroTrendObj.getDay_range().size() >= 2) {
                // first day index converted to seconds, shifted back by 8 hours
                final long startTime = Long.valueOf(mHeroTrendObj.getDay_range().get(0)) * 24 * 60 * 60 - 8 * 60 * 60;
                // One x index per y value, so each chart gets exactly as many points as its
                // series.
                for (int i = 0; i < yValues1.size(); i++) {
                    xValues1.add(String.valueOf(i));
                }
                for (int i = 0; i < yValues2.size(); i++) {
                    xValues2.add(String.valueOf(i));
                }
                line_chart1.setXSpan(1);
                line_chart1.setXLabelSpan(1);
                line_chart1.setStringValues(xValues1, new SimpleLineChart.LabelFormatter() {
                    @Override
                    public String format(float value) {
                        // Index to date: with a first day of 1, startTime is 86400 − 28800 = 57600
                        // s, and index 2 gives (57600 + 172800) × 1000 = 230400000 ms.
                        Long timestamp = (startTime + (int) value * 24 * 60 * 60) * 1000;
                        return new SimpleDateFormat("dd.MMM", Locale.getDefault()).format(new Date(timestamp));
                    }
                }, yValues1, null, 0);
                line_chart2.setXSpan(1);
                line_chart2.setXLabelSpan(1);
                line_chart2.setStringValues(xValues2, new SimpleLineChart.LabelFormatter() {
                    @Override
                    public String format(float value) {
                        Long timestamp = (startTime + (int) value * 24 * 60 * 60) * 1000;
                        return new SimpleDateFormat("dd.MMM", Locale.getDefault()).format(new Date(timestamp));
                    }
                }, yValues2, null, 0);
            }
        }
    }

    @Override
    public void onSuccess(String url, int statusCode, String content) {
        // Every response resets the views; only responses that are not errors update the cache.
        showNormalView();
        sv_main.onRefreshComplete();
        // The response is cached under the current bracket only when its URL matches the last
        // request; a response to an older URL is dropped.
        if (!AppUtils.isResponseError(content, mContext)) {
            if (url.equals(getHeroComprehensiveURL)) {
                AppPrefs.putPrefValue(mContext, "SingleHeroComprehensiveFragment2", mHeroImgName + currentState, content);
                // getHeroTrendFromCache compares against this stored time to decide whether the
                // copy is fresh.
                AppPrefs.putPrefValue(mContext, "SingleHeroComprehensiveFragment2", mHeroImgName + currentState + "LastUpdateTime", Long.toString(System.currentTimeMillis()));
                new UpdateDataTask().execute(content);
            }
        }
    }

    @Override
    public void onFailure(String url, int statusCode, String content) {
        // On failure any cached copy is shown regardless of its age, along with a network toast;
        // without one, the reload view appears.
        String result = AppPrefs.getPrefValue(mContext, "SingleHeroComprehensiveFragment2", mHeroImgName + currentState);
        if (!ValidationUtil.isEmpty(result)) {
            new UpdateDataTask().execute(result);
            ToastUtil.showToast(getString(R.string.network_error_please_check_your_network));
        } else {
            showReloadView(getString(R.string.network_error));
        }
        sv_main.onRefreshComplete();
    }

    @Override
    public void reload() {
        // Clearing the flag here lets a later successful parse draw the data again.
        foundJSONException = false;
        showLoadingView();
        getHeroTrendFromCache();
    }

    /**
     * Parses a response off the main thread and hands control back in onPostExecute; a new
     * instance is created for every execute call.
     */
    private class UpdateDataTask extends AsyncTask<String, String, String[]> {
        @Override
        protected synchronized String[] doInBackground(String... params) {
            try {
                BaseObj result = JSON.parseObject(params[0], BaseObj.class);
                // Only an OK envelope replaces the trend object and series; otherwise the previous
                // data stays and is drawn again.
                if (result != null && result.isOk()) {
                    mHeroTrendObj = JSON.parseObject(result.getResult(), HeroTrendObj.class);
                    yValues1.clear();
                    yValues1.addAll(mHeroTrendObj.getWin_rate_list());
                    yValues2.clear();
                    yValues2.addAll(mHeroTrendObj.getUsage_rate_list());
                }
            } catch (JSONException e) {
                // A JSON error is recorded rather than thrown, and onPostExecute turns it into the
                // data error view.
                foundJSONException = true;
            }
            return null;
        }

        @Override
        protected synchronized void onPostExecute(String[] result) {
            super.onPostExecute(result);
            if (!foundJSONException) {
                onGetHeroComprehensiveCompleted();
            } else {
                showReloadView(getString(R.string.data_error));
            }
        }

    }

    private String getTime(long date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MMM");
        // Treats date as whole days since the epoch, so 2 gives 2 × 86400000 = 172800000 ms,
        // formatted like the chart labels.
        Long day = date * 24 * 60 * 60 * 1000;
        return dateFormat.format(new Date(day));
    }

}
