/*
 * Activity that shows a changelog whose entries arrive as JSON array text in an intent extra. Each
 * entry's date and description are bound to one row.
 */
package com.elneren.app.module.allheroow;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.elneren.app.module.allheroow.bean.ChangelogOWObj;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.league.commonadapter.CommonAdapter;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The whole changelog of a hero or a map, handed in as the JSON array text of its detail.
 */
public class AllChangelogOWActivity extends BaseActivity {
    private static final String ARG_TYPE = "type";
    private static final String ARG_CHANGELOG = "changelog";

    /**
     * Builds the intent this screen expects. changelog must be the JSON array text of
     * ChangelogOWObj entries.
     */
    public static Intent getIntent(Context context, String type, String changelog) {
        Intent intent = new Intent(context, AllChangelogOWActivity.class);
        intent.putExtra(ARG_TYPE, type);
        intent.putExtra(ARG_CHANGELOG, changelog);
        return intent;
    }

    @Override
    public void installViews() {
        setContentView(R.layout.activity_all_list_ow);
        mTitleBar.setTitle(getString(R.string.changelog));
        // Starts as an empty list, so a missing or empty extra shows an empty list instead of
        // passing null to the adapter.
        List<ChangelogOWObj> changelog = new ArrayList<>();
        String json = getIntent().getStringExtra(ARG_CHANGELOG);
        if (!ValidationUtil.isEmpty(json)) {
            changelog = JSON.parseArray(json, ChangelogOWObj.class);
        }
        ((ListView) findViewById(R.id.lv_main)).setAdapter(new CommonAdapter<ChangelogOWObj>(mContext, changelog, R.layout.item_changelog_ow) {
            @Override
            public void onBindViewHolder(CommonViewHolder holder, ChangelogOWObj item) {
                holder.setText(R.id.tv_date, item.getDate());
                holder.setText(R.id.tv_desc, item.getDesc());
            }
        });
    }
}
