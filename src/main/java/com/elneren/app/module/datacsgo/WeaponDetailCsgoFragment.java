/*
 * Loads and shows one weapon's detail, identified by the weapon name argument: image, name, price,
 * magazine size, six stat bars and two pattern images. installViews uses a fresh cached response
 * for that name or else requests the network, while pull-down and reload always use the network.
 * Each reply is cached with its save time. UpdateDataTask then parses it into
 * mWeaponDetailInfoObjCsgo off the UI thread, and onGetWeaponDetailCompleted draws it. Once drawn,
 * the parsed object goes to the host activity, which must implement OnWeaponDetailReadyListener.
 */
package com.elneren.app.module.datacsgo;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.base.BaseFragment;
import com.elneren.app.module.mecsgo.Objs.WeaponDetailInfoObjCsgo;
import com.elneren.app.module.view.NumberProgressBar;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.ToastUtil;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

public class WeaponDetailCsgoFragment extends BaseFragment {
    /**
     * Argument key for the weapon name, which serves as the request id and as part of the cache
     * keys.
     */
    private static final String ARG_WEAPON_NAME = "weapon_name";

    private String mWeaponName;
    /**
     * The last parsed detail. It is not cleared before a new parse, so a not-ok reply leaves the
     * previous object to be drawn again.
     */
    private WeaponDetailInfoObjCsgo mWeaponDetailInfoObjCsgo;
    /**
     * The host activity, set in onAttach and cleared in onDetach; while it is null, completion
     * skips the callback.
     */
    private OnWeaponDetailReadyListener mListener;

    private PullToRefreshScrollView sv_main;

    private ImageView iv_weapon_img;
    private TextView iv_weapon_name;
    private TextView tv_price;
    private NumberProgressBar np_damage;
    private NumberProgressBar np_cycletime;
    private NumberProgressBar np_recoilanglevariance;
    private NumberProgressBar np_range;
    private NumberProgressBar np_weaponarmorratio;
    private NumberProgressBar np_penetration;
    private ImageView iv_spray_pattern;
    private ImageView iv_recoil_compensation;
    private TextView tv_clip_size;

    /**
     * Stores the weapon name in the arguments, from which installViews reads it.
     */
    public static WeaponDetailCsgoFragment newInstance(String weaponName) {
        WeaponDetailCsgoFragment fragment = new WeaponDetailCsgoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_WEAPON_NAME, weaponName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without the listener fails at once with a RuntimeException instead of failing
        // later.
        if (context instanceof OnWeaponDetailReadyListener) {
            mListener = (OnWeaponDetailReadyListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnWeaponDetailReadyListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a parse finishing after detach does not call into the old host.
        mListener = null;
    }

    @Override
    public void installViews(View view) {
        setContentView(R.layout.activity_weapon_detail_csgo);

        // Without arguments, mWeaponName stays null, and string concatenation then puts the text
        // null into the cache keys and the URL.
        if (getArguments() != null) {
            mWeaponName = getArguments().getString(ARG_WEAPON_NAME);
        }

        sv_main = (PullToRefreshScrollView) view.findViewById(R.id.sv_main);

        iv_weapon_img = (ImageView) view.findViewById(R.id.iv_weapon_img);
        iv_weapon_name = (TextView) view.findViewById(R.id.iv_weapon_name);
        tv_price = (TextView) view.findViewById(R.id.tv_price);
        tv_clip_size = (TextView) view.findViewById(R.id.tv_clip_size);
        np_damage = (NumberProgressBar) view.findViewById(R.id.np_damage);
        np_cycletime = (NumberProgressBar) view.findViewById(R.id.np_cycletime);
        np_recoilanglevariance = (NumberProgressBar) view.findViewById(R.id.np_recoilanglevariance);
        np_range = (NumberProgressBar) view.findViewById(R.id.np_range);
        np_weaponarmorratio = (NumberProgressBar) view.findViewById(R.id.np_weaponarmorratio);
        np_penetration = (NumberProgressBar) view.findViewById(R.id.np_penetration);

        iv_spray_pattern = (ImageView) view.findViewById(R.id.iv_spray_pattern);
        iv_recoil_compensation = (ImageView) view.findViewById(R.id.iv_recoil_compensation);

        // Only pull-down is enabled, and it goes straight to the network without checking the
        // cache age.
        sv_main.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        sv_main.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getWeaponDetailFromNet();
            }
        });

        // The first load reads the cache and goes to the network only when the cache is missing or
        // stale.
        getWeaponDetailFromCache();
    }

    private void getWeaponDetailFromCache() {
        long currTime = System.currentTimeMillis();
        // Key example: for the weapon name ak47 the body is stored under
        // WeaponDetailCsgoFragmentak47 and its save time under
        // WeaponDetailCsgoFragmentak47LastUpdateTime.
        String cacheStr = AppPrefs.getPrefValue(mContext, "WeaponDetailCsgoFragment", "WeaponDetailCsgoFragment" + mWeaponName);
        String preTimeStr = AppPrefs.getPrefValue(mContext, "WeaponDetailCsgoFragment", "WeaponDetailCsgoFragment" + mWeaponName + "LastUpdateTime");
        // A missing save time counts as 0, which makes the cache stale.
        long preTime = ValidationUtil.isEmpty(preTimeStr) ? 0 : Long.parseLong(preTimeStr);
        // cached data is used for up to four hours
        if (!ValidationUtil.isEmpty(cacheStr) && currTime - preTime <= 14400000L) {
            new UpdateDataTask().execute(cacheStr);
        } else {
            getWeaponDetailFromNet();
        }
    }

    private void getWeaponDetailFromNet() {
        // The weapon name is sent unchanged as the id query value.
        ApiRequestClient.get(mContext, "http://api2.app.example" + "/api/csgo/weapon/detail/?id=" + mWeaponName, null, btrh);
    }

    private void onGetWeaponDetailCompleted() {
        // The loading view and the spinner end even when nothing gets drawn.
        showNormalView();
        sv_main.onRefreshComplete();
        if (mWeaponDetailInfoObjCsgo != null) {
            // Nothing is drawn, and the host is not told, unless both info and detail are present.
            if (mWeaponDetailInfoObjCsgo.getInfo() != null && mWeaponDetailInfoObjCsgo.getDetail() != null) {
                ImageUtils.displayImageDefault(mContext, mWeaponDetailInfoObjCsgo.getInfo().getImage_url(), iv_weapon_img);
                iv_weapon_name.setText(mWeaponDetailInfoObjCsgo.getInfo().getItem_name());

                tv_price.setText(mWeaponDetailInfoObjCsgo.getDetail().getWeaponPrice());
                // Shown as the current size, a slash, then AppUtils.toMaxText of the maximum; a
                // clip size of 30 gives text starting with 30/.
                tv_clip_size.setText(mWeaponDetailInfoObjCsgo.getDetail().getClip_size() + "/" + AppUtils.toMaxText(mWeaponDetailInfoObjCsgo.getDetail().getClip_size_max()));
                // Each bar takes its fill from the percent string and its count from the raw
                // value; a percent of 75.5 gives setProgress(75.5f). An empty percent leaves both
                // as they were, but the label is set every time. A non-numeric percent makes
                // Float.parseFloat throw NumberFormatException.
                if (!ValidationUtil.isEmpty(mWeaponDetailInfoObjCsgo.getDetail().getDamage_percent())) {
                    np_damage.setProgress(Float.parseFloat(mWeaponDetailInfoObjCsgo.getDetail().getDamage_percent()));
                    np_damage.setMatchCount(mWeaponDetailInfoObjCsgo.getDetail().getDamage());
                }
                np_damage.setProgessText(getFragmentString(R.string.weapon_damage));

                if (!ValidationUtil.isEmpty(mWeaponDetailInfoObjCsgo.getDetail().getCycleTime_percent())) {
                    np_cycletime.setProgress(Float.parseFloat(mWeaponDetailInfoObjCsgo.getDetail().getCycleTime_percent()));
                    np_cycletime.setMatchCount(mWeaponDetailInfoObjCsgo.getDetail().getCycleTime());
                }
                np_cycletime.setProgessText(getFragmentString(R.string.weapon_cycletime));
                if (!ValidationUtil.isEmpty(mWeaponDetailInfoObjCsgo.getDetail().getRecoilAngleVariance_percent())) {
                    np_recoilanglevariance.setProgress(Float.parseFloat(mWeaponDetailInfoObjCsgo.getDetail().getRecoilAngleVariance_percent()));
                    np_recoilanglevariance.setMatchCount(mWeaponDetailInfoObjCsgo.getDetail().getRecoilAngleVariance());
                }
                np_recoilanglevariance.setProgessText(getFragmentString(R.string.weapon_recoilanglevariance));
                if (!ValidationUtil.isEmpty(mWeaponDetailInfoObjCsgo.getDetail().getRange_percent())) {
                    np_range.setProgress(Float.parseFloat(mWeaponDetailInfoObjCsgo.getDetail().getRange_percent()));
                    np_range.setMatchCount(mWeaponDetailInfoObjCsgo.getDetail().getRange());
                }
                np_range.setProgessText(getFragmentString(R.string.weapon_range));
                if (!ValidationUtil.isEmpty(mWeaponDetailInfoObjCsgo.getDetail().getWeaponArmorRatio_percent())) {
                    np_weaponarmorratio.setProgress(Float.parseFloat(mWeaponDetailInfoObjCsgo.getDetail().getWeaponArmorRatio_percent()));
                    np_weaponarmorratio.setMatchCount(mWeaponDetailInfoObjCsgo.getDetail().getWeaponArmorRatio());
                }
                np_weaponarmorratio.setProgessText(getFragmentString(R.string.weapon_weaponarmorratio));
                if (!ValidationUtil.isEmpty(mWeaponDetailInfoObjCsgo.getDetail().getPenetration_percent())) {
                    np_penetration.setProgress(Float.parseFloat(mWeaponDetailInfoObjCsgo.getDetail().getPenetration_percent()));
                    np_penetration.setMatchCount(mWeaponDetailInfoObjCsgo.getDetail().getPenetration());
                }
                np_penetration.setProgessText(getFragmentString(R.string.weapon_penetration));
                // The two pattern images are optional and are skipped when absent.
                if (mWeaponDetailInfoObjCsgo.getSpray_pattern() != null) {
                    ImageUtils.displayImageDefault(mContext, mWeaponDetailInfoObjCsgo.getSpray_pattern().getImage_url(), iv_spray_pattern);
                }
                if (mWeaponDetailInfoObjCsgo.getRecoil_compensation() != null) {
                    ImageUtils.displayImageDefault(mContext, mWeaponDetailInfoObjCsgo.getRecoil_compensation().getImage_url(), iv_recoil_compensation);
                }

                // The host is told last, after the views are filled, and only while the fragment
                // is attached.
                if (mListener != null) {
                    mListener.onWeaponDetailReady(mWeaponDetailInfoObjCsgo);
                }
            }
        }
    }

    @Override
    public void reload() {
        // Reload skips the cache and goes straight to the network.
        showLoadingView();
        getWeaponDetailFromNet();
    }

    @Override
    public void onSuccess(String url, int statusCode, String result) {
        // An error reply does nothing here, so neither the cache nor the views change.
        if (!AppUtils.isResponseError(result, mContext)) {
            // The URL is matched by prefix only, so any weapon detail reply is stored under the
            // current mWeaponName.
            if (url.contains("http://api2.app.example" + "/api/csgo/weapon/detail/?id=")) {
                AppPrefs.putPrefValue(mContext, "WeaponDetailCsgoFragment", "WeaponDetailCsgoFragment" + mWeaponName, result);
                AppPrefs.putPrefValue(mContext, "WeaponDetailCsgoFragment", "WeaponDetailCsgoFragment" + mWeaponName + "LastUpdateTime", Long.toString(System.currentTimeMillis()));
                new UpdateDataTask().execute(result);

            }
        }

    }

    @Override
    public void onFailure(String url, int statusCode, String result) {
        // The spinner stops on every failure, before the cache fallback.
        sv_main.onRefreshComplete();
        if (url.contains("http://api2.app.example" + "/api/csgo/weapon/detail/?id=")) {
            // Falls back to the cached body whatever its age, along with a toast; with no cache,
            // the reload view is shown.
            String cacheStr = AppPrefs.getPrefValue(mContext, "WeaponDetailCsgoFragment", "WeaponDetailCsgoFragment" + mWeaponName);
            if (!ValidationUtil.isEmpty(cacheStr)) {
                new UpdateDataTask().execute(cacheStr);
                ToastUtil.show(getFragmentString(R.string.network_error_please_check_your_network));
            } else {
                showReloadView(getFragmentString(R.string.network_error));
            }
        }
    }

    private class UpdateDataTask extends AsyncTask<String, String, String[]> {
        @Override
        protected synchronized String[] doInBackground(String... params) {
            // Runs off the UI thread; a null or not-ok reply assigns nothing.
            BaseObj baseObj = JSON.parseObject(params[0], BaseObj.class);
            if (baseObj != null) {
                if (baseObj.isOk()) {
                    mWeaponDetailInfoObjCsgo = JSON.parseObject(baseObj.getResult(), WeaponDetailInfoObjCsgo.class);
                }
            }
            return null;
        }

        @Override
        protected synchronized void onPostExecute(String[] results) {
            super.onPostExecute(results);
            // Runs on the UI thread, where the views may be touched.
            onGetWeaponDetailCompleted();
        }
    }

    /**
     * Implemented by the host activity, which receives the parsed detail each time it is drawn,
     * for example to set its title.
     */
    public interface OnWeaponDetailReadyListener {
        void onWeaponDetailReady(WeaponDetailInfoObjCsgo weaponDetailInfoObjCsgo);
    }
}
