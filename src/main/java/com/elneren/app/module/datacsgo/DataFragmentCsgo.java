/*
 * Shows the data tab's entry screen with three tappable rows, search, weapons and maps, each
 * opening its own activity. installViews looks up the rows, registerEvents routes their clicks to
 * this fragment, and onClick picks the target from the clicked view's id, so installViews must run
 * before registerEvents.
 */
package com.elneren.app.module.datacsgo;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.elneren.app.module.base.BaseFragment;
import com.elneren.app.module.search.SearchActivity;
import com.maxplus.maxplus.R;

public class DataFragmentCsgo extends BaseFragment {

    private RelativeLayout rl_data_search;
    private RelativeLayout rl_weapon;
    private RelativeLayout rl_map;

    @Override
    public void installViews(View v) {
        setContentView(R.layout.fragment_datacsgo);
        rl_data_search = (RelativeLayout) v.findViewById(R.id.rl_data_search);
        rl_weapon = (RelativeLayout) v.findViewById(R.id.rl_weapon);
        rl_map = (RelativeLayout) v.findViewById(R.id.rl_map);
    }

    @Override
    public void registerEvents() {
        // The fragment itself is the listener, so every click on these rows ends up in onClick
        // below.
        rl_data_search.setOnClickListener(this);
        rl_weapon.setOnClickListener(this);
        rl_map.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_data_search:
                Intent mIntent = new Intent(mContext, SearchActivity.class);
                mContext.startActivity(mIntent);
                break;
            case R.id.rl_weapon:
                Intent mIntent2 = new Intent(mContext, DataWeaponListActivity.class);
                mContext.startActivity(mIntent2);
                break;
            case R.id.rl_map:
                mContext.startActivity(MapListCsgoActivity.getIntent(mContext));
                break;
        }
        // Runs after the switch for every click, including ids not matched above, so the base
        // class still sees each event.
        super.onClick(v);
    }
}
