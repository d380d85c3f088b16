/*
 * Shows a fixed list of teammate statistics that another screen passes in as JSON text in the
 * "teammates" extra, parsed once in installViews and handed to TeammatesListAdapterLOL.
 */
package com.elneren.app.module.melol;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.melol.Objs.PlayerTeammatesDetailObjLOL;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class PlayerTeammatesActivityLOL extends BaseActivity{
    private PullToRefreshListView listview_teammates;
    private ArrayList<PlayerTeammatesDetailObjLOL> mOurValueList;
    private TeammatesListAdapterLOL mOurValueListAdapter;

    public PlayerTeammatesActivityLOL(){
        mOurValueList = new ArrayList<>();

    }

    @Override
    public void installViews() {
        mTitleBar.setTitle(getString(R.string.teammate_statistics));
        setContentView(R.layout.activity_player_teammates);
        listview_teammates = (PullToRefreshListView) findViewById(R.id.listview_teammates);
        mOurValueListAdapter = new TeammatesListAdapterLOL(mContext);
        listview_teammates.setAdapter(mOurValueListAdapter);
        // Pulling is turned off because the whole list comes from the intent and there is nothing
        // more to load.
        listview_teammates.setMode(PullToRefreshBase.Mode.DISABLED);
        // The list is handed on by MeFragmentTeammatesLOL as JSON text.
        String teammates = getIntent().getStringExtra("teammates");
        // If the extra is missing, the empty list from the constructor is used and the screen
        // shows no rows.
        if (teammates != null) {
            mOurValueList = (ArrayList<PlayerTeammatesDetailObjLOL>) JSON.parseArray(teammates, PlayerTeammatesDetailObjLOL.class);
        }
        mOurValueListAdapter.refreshList(mOurValueList);
    }
}
