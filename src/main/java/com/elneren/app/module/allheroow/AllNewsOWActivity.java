/*
 * Activity that loads up to 30 guides for one hero or map and lists each with a thumbnail, title
 * and like count. The type extra picks the title, the guide type and the host, and the id extra
 * fills the query. Tapping a row opens NewsAndCommentActivity with that guide's url, title, id,
 * favour and first image.
 */
package com.elneren.app.module.allheroow;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.bean.news.NewsObj;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.discovery.NewsAndCommentActivity;
import com.elneren.app.module.league.commonadapter.CommonAdapter;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.maxplus.maxplus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * All guides of a hero ("hero_news") or of a map ("map_news"), opening one in the news page.
 */
public class AllNewsOWActivity extends BaseActivity {
    private static final String ARG_TYPE = "type";
    private static final String ARG_ID = "id";
    /**
     * The click handler reads rows from this list, so onSuccess refills it in place instead of
     * replacing it.
     */
    private List<NewsObj> mNewsList = new ArrayList<>();
    private CommonAdapter<NewsObj> mAdapter;
    /**
     * Built once in installViews and reused by reload.
     */
    private String mNewsURL;

    public static Intent getIntent(Context context, String type, String id) {
        Intent intent = new Intent(context, AllNewsOWActivity.class);
        intent.putExtra(ARG_TYPE, type);
        intent.putExtra(ARG_ID, id);
        return intent;
    }

    @Override
    public void installViews() {
        setContentView(R.layout.activity_all_list_ow);
        mTitleBar.setTitle(getString("map_news".equals(getIntent().getStringExtra(ARG_TYPE)) ? R.string.throw_teaching : R.string.hero_teaching));
        // Any type other than map_news is treated as a hero, for the title as well. For example,
        // type hero_news with id 12 gives the query guide_type=hero&hero=12&offset=0&limit=30 on
        // the second host.
        String guideType = "map_news".equals(getIntent().getStringExtra(ARG_TYPE)) ? "map" : "hero";
        // The map page asks its guides from another host than the hero page.
        mNewsURL = ("map".equals(guideType) ? "http://news.app.example/news/" : "http://news2.gamestats.example/news/")
                + "app/ow/guide/?&guide_type=" + guideType + "&" + guideType + "="
                + getIntent().getStringExtra(ARG_ID) + "&offset=0&limit=30";
        mAdapter = new CommonAdapter<NewsObj>(mContext, mNewsList, R.layout.item_hero_teaching_ow) {
            @Override
            public void onBindViewHolder(CommonViewHolder holder, NewsObj item) {
                // Only the first image is shown. A guide with no images leaves iv_img as it was.
                if (item.getImgsListData() != null && item.getImgsListData().size() > 0) {
                    ImageUtils.displayImageDefault(mContext, item.getImgsListData().get(0), (ImageView) holder.getView(R.id.iv_img));
                }
                holder.setText(R.id.tv_title, item.getTitle());
                holder.setText(R.id.tv_favor_count, AppUtils.formatCount(item.getUp()));
            }
        };
        ListView listView = (ListView) findViewById(R.id.lv_main);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The rows have no header, so position is the list index.
                NewsObj newsObj = mNewsList.get(position);
                Intent intent = new Intent(mContext, NewsAndCommentActivity.class);
                intent.putExtra("newsuri", newsObj.getNewUrl());
                intent.putExtra("newstitle", newsObj.getTitle());
                intent.putExtra("newsid", newsObj.getNewsid());
                intent.putExtra("favour", newsObj.getFavour());
                // An empty string is sent when the guide has no images.
                intent.putExtra("newsimg", newsObj.getImgsListData() != null && newsObj.getImgsListData().size() > 0 ? newsObj.getImgsListData().get(0) : "");
                mContext.startActivity(intent);
            }
        });
        showLoadingView();
        ApiRequestClient.get(mContext, mNewsURL, null, btrh);
    }

    @Override
    public void reload() {
        showLoadingView();
        ApiRequestClient.get(mContext, mNewsURL, null, btrh);
    }

    @Override
    public void onSuccess(String url, int statusCode, String content) {
        if (!AppUtils.isResponseError(content, mContext)) {
            BaseObj baseObj = JSON.parseObject(content, BaseObj.class);
            // The list is replaced only on an ok result. Otherwise the old rows stay.
            if (baseObj != null && baseObj.isOk()) {
                mNewsList.clear();
                mNewsList.addAll(JSON.parseArray(baseObj.getResult(), NewsObj.class));
                mAdapter.notifyDataSetChanged();
            }
            showNormalView();
        }
    }

    @Override
    public void onFailure(String url, int statusCode, String content) {
        // Every failure shows the reload view, and reload then repeats the same request.
        showReloadView(getString(R.string.network_error));
    }
}
