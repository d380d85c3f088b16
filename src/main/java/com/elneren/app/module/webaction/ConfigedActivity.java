/*
 * Builds a tabbed screen of web-view fragments from a JSON config. installViews reads the "json"
 * extra and unwraps BaseObj's result into a FragmentUrlsObj. For each page it creates a
 * WebViewFragment whose "url" argument is root URL plus path plus query params, and adds a
 * URL-decoded tab name. It then passes both lists to setViewPagerAndRadioButton and sets the title
 * and header icon. onSuccess repeats the page loop from a response without params or decoding,
 * then shows the normal view after a 500 ms delay. Both methods append to the same fragments and
 * names lists, which are never cleared.
 */
package com.elneren.app.module.webaction;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.datalol.FragmentPageObj;
import com.elneren.app.module.datalol.FragmentUrlsObj;
import com.elneren.app.module.view.HeaderActivity;
import com.elneren.app.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigedActivity extends HeaderActivity {
    private String                  mTitleText;
    private WebViewFragment         mFragment;
    /**
     * fragments and names are parallel: the name at index i labels the fragment at index i.
     */
    private ArrayList<Fragment>     fragments = new ArrayList<>();
    private ArrayList<String>       names     = new ArrayList<>();
    private ArrayList<FragmentPageObj> pages;
    private String json;

    @Override
    public void installViews() {
        json = getIntent().getExtras().getString("json");
        Logger.warn("configA", json);
        BaseObj baseObj = JSON.parseObject(json, BaseObj.class);
        if (baseObj != null && baseObj.isOk()) {
            FragmentUrlsObj urlsObj = JSON.parseObject(baseObj.getResult(), FragmentUrlsObj.class);
            Logger.warn("config", urlsObj.getPages());
            Logger.warn("config", urlsObj.getRootUrl());
            String params = "";
            // With no params the URLs end in "?" or the bare path, since params stays empty.
            if (!TextUtils.isEmpty(urlsObj.getParams())) {
                params = getKeyValue((urlsObj.getParams()));

            }
            pages = urlsObj.getPageUrls();
            Logger.warn("config", pages.size() + "");
            for (int i = 0; i < pages.size(); i++) {
                Bundle bundle = new Bundle();
                // getKeyValue output starts with "&", e.g. path "/a" with "&x=1" gives "/a?&x=1",
                // while "/a?y=2" gives "/a?y=2&x=1".
                if (!pages.get(i).getPath().contains("?")) {
                    bundle.putString("url", urlsObj.getRootUrl() + pages.get(i).getPath() + "?" + params);
                } else {
                    bundle.putString("url", urlsObj.getRootUrl() + pages.get(i).getPath() + params);
                }
                // mFragment ends up holding only the last fragment created.
                mFragment = new WebViewFragment();

                mFragment.setArguments(bundle);
                fragments.add(mFragment);
                // 对项名进行解码
                String value = "";
                // A missing name or a failed decode leaves an empty tab label, so names stays
                // aligned with fragments.
                if (!TextUtils.isEmpty(pages.get(i).getName())) {
                    try {
                        value = URLDecoder.decode(pages.get(i).getName(), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                    }
                }
                names.add(value);

            }
            setViewPagerAndRadioButton(fragments, names);
            if (!TextUtils.isEmpty(urlsObj.getTitle())) {
                try {
                    mTitleText = URLDecoder.decode(urlsObj.getTitle(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    Logger.warn("MyDota2", "UnsupportedEncodingException");
                }
            }

            if (!TextUtils.isEmpty(urlsObj.getPic())) {
                setHeadIcon(urlsObj.getPic());

            }

            // The title is set only when decoding produced a non-empty string; otherwise the
            // header keeps its existing text.
            if (!TextUtils.isEmpty(mTitleText)) {
                setTitleText(mTitleText);
            }

        }

    }

    @Override
    public void onSuccess(String requester, int responseCode, String response) {
        BaseObj baseObj = JSON.parseObject(response, BaseObj.class);
        if (baseObj != null && baseObj.isOk()) {
            FragmentUrlsObj urlsObj = JSON.parseObject(baseObj.getResult(), FragmentUrlsObj.class);
            pages = urlsObj.getPageUrls();
            for (int i = 0; i < pages.size(); i++) {
                Bundle bundle = new Bundle();
                // Unlike installViews, URLs here get no query params and names are used undecoded.
                bundle.putString("url", urlsObj.getRootUrl() + pages.get(i).getPath());
                mFragment = new WebViewFragment();
                mFragment.setArguments(bundle);
                fragments.add(mFragment);
                names.add(pages.get(i).getName());

            }
            setViewPagerAndRadioButton(fragments, names);
            //延时显示view
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showNormalView();
                }
            }, 500);
        }
    }


    /**
     * Turns a JSON object string into "&key=value" pairs, e.g. {"a":1,"b":"x"} becomes "&a=1&b=x"
     * in the keys iterator's order; text the JSONObject constructor cannot parse yields an empty
     * string.
     */
    private String getKeyValue(String params) {
        String value = "";
        try {
            JSONObject object = new JSONObject(params);
            Iterator<String> iterator = object.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Every value is read as a string; numbers and booleans are converted to text.
                // Keys and values are joined without URL encoding.
                String string = object.getString(key);
                Logger.warn("configA", "key   " + key + "  value  " + string);
                value += "&" + key + "=" + string;
            }
        } catch (JSONException e) {
        }
        return value;
    }



}
