/*
 * Lists weapons under a header row, filling the list first from a cached copy of the last response
 * and then from a fresh network request. initInfo parses any cached JSON in the background and
 * always sends the request, and onSuccess caches the new response and parses it the same way.
 * UpdateDataTask runs updateWeaponList off the main thread to replace InfoList, then hands that
 * list to the adapter on the main thread. Tapping a weapon row opens its detail screen.
 */
package com.elneren.app.module.datacsgo;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.mecsgo.Objs.WeaponInfoObjCsgo;
import com.elneren.app.network.net.AsyncHttpResponseHandler;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class DataWeaponListActivity extends BaseActivity {

    private ListView lv_list;
    private DataWeaponListAdapter mListAdapter;

    private ArrayList<WeaponInfoObjCsgo> InfoList = new ArrayList<WeaponInfoObjCsgo>();

    @Override
    public void installViews() {
        mTitleBar.setTitle(getString(R.string.weapon));
        setContentView(R.layout.activity_band_and_listview);
        lv_list = (ListView) findViewById(R.id.lv_list);
        mListAdapter = new DataWeaponListAdapter(mContext);
        lv_list.setAdapter(mListAdapter);

        initInfo();
    }

    @Override
    public void registerEvents() {
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // position 0 is the header row
                if (pos > 0) {
                    // Positions here match the adapter's own rows, so getItem returns a
                    // WeaponInfoObjCsgo for any pos above 0.
                    mContext.startActivity(WeaponDetailCsgoActivity.getIntent(mContext, null, ((WeaponInfoObjCsgo) mListAdapter.getItem(pos)).getId(), ((WeaponInfoObjCsgo) mListAdapter.getItem(pos)).getId()));
                }
            }
        });
    }

    public void initInfo() {
        String wp = AppPrefs.getPrefValue(mContext, "WEAPONSLIST_CSGO", "weapons");
        // With a cached response the list appears at once while the request runs; with none the
        // loading view stays up until onSuccess or onFailure replaces it.
        if (!ValidationUtil.isEmpty(wp)) {
            new UpdateDataTask().execute(wp);
        } else {
            showLoadingView();
        }
        getInfo(mContext, btrh);
    }

    /**
     * Sends the weapon list GET with the given handler and returns the URL it requested, the same
     * string onSuccess looks for in a response's URL.
     */
    public static String getInfo(Context ctx, AsyncHttpResponseHandler btrh) {
        ApiRequestClient.get(ctx, "http://api.app.example/api/csgo/weapon/list/?", null, btrh);
        return "http://api.app.example/api/csgo/weapon/list/?";
    }

    @Override
    public void reload() {
        showLoadingView();
        getInfo(mContext, btrh);
    }

    @Override
    public void onSuccess(String url, int statusCode, String content) {
        if (!AppUtils.hasResponseError(content, mContext)) {
            if (url.contains("http://api.app.example/api/csgo/weapon/list/?")) {
                // The raw body is stored before parsing, so the next initInfo starts from this
                // response.
                AppPrefs.putPrefValue(mContext, "WEAPONSLIST_CSGO", "weapons", content);
                new UpdateDataTask().execute(content);
            }

            showNormalView();
        }
    }

    @Override
    public void onFailure(String url, int statusCode, String error) {
        showReloadView(getString(R.string.network_error));
    }

    private class UpdateDataTask extends AsyncTask<String, String, String[]> {
        @Override
        protected synchronized String[] doInBackground(String... params) {
            updateWeaponList(params[0]);
            return null;
        }

        @Override
        protected synchronized void onPostExecute(String[] result) {
            showNormalView();
            mListAdapter.refreshList(InfoList);

            super.onPostExecute(result);
        }
    }

    public synchronized void updateWeaponList(String content) {
        BaseObj baseObj = JSON.parseObject(content, BaseObj.class);
        if (baseObj != null && baseObj.isOk()) {
            // InfoList is replaced only when the response is ok with a non-empty result; otherwise
            // it keeps its previous contents, an empty list at first.
            if (baseObj.isOk() && !TextUtils.isEmpty(baseObj.getResult())) {
                InfoList = (ArrayList<WeaponInfoObjCsgo>) AppUtils.parseList(baseObj.getResult(), WeaponInfoObjCsgo.class);
            }
        }
    }
}
