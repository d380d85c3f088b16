/*
 * Shows a grid of ItemEntity records passed in the "itemList" intent extra, under a title from the
 * "title" extra or a default string.
 */
package com.elneren.app.module.bet;

import android.widget.GridView;

import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.bet.base.BaseItemGridAdapter;
import com.elneren.app.module.bet.bean.ItemEntity;
import com.elneren.app.module.bet.utils.BetUtils;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class AllWagerActivity extends BaseActivity {
    /** 数据 */
    private ArrayList<ItemEntity> itemList;

    @Override
    public void installViews() {
        setContentView(R.layout.activity_all_wager);
        String title = getIntent().getStringExtra("title");
        // An absent or empty title extra falls back to the my_quiz string; any other value is
        // shown as given.
        if (ValidationUtil.isEmpty(title)) {
            mTitleBar.setTitle(mContext.getString(R.string.my_quiz));
        } else {
            mTitleBar.setTitle(title);
        }
        itemList = (ArrayList<ItemEntity>) getIntent().getSerializableExtra("itemList");
        GridView gridView = (GridView) findViewById(R.id.gridview);
        // The cell height is computed once here and handed to the adapter before the list is
        // supplied.
        int height = BetUtils.getItemHeight(mContext, 3, 10, 20, 0);
        BaseItemGridAdapter myAdapter = new BaseItemGridAdapter(mContext, height);
        gridView.setAdapter(myAdapter);
        myAdapter.refreshAdapter(itemList);
    }

}
