package com.elneren.app.module.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.base.BaseFragment;
import com.elneren.app.module.bet.BetSettingActivity;
import com.elneren.app.module.bet.ItemBetFragment;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

/**
 * The betting tab of the main screen. It hosts ItemBetFragment as a child and holds what the child
 * reaches through getParentFragment(): the bet type selector tv_league and the betting settings
 * button, whose dot shows an unread notice.
 */
public class ActivitiesFragment extends BaseFragment {
    private TextView tv_league;
    private View iv_point;
    private ItemBetFragment mItemBetFragment;

    /**
     * isItemBet is handed on to the ItemBetFragment; without it the child lists item bets.
     */
    public static ActivitiesFragment newInstance(boolean isItemBet) {
        ActivitiesFragment fragment = new ActivitiesFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isItemBet", isItemBet);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void installViews(View rootView) {
        setContentView(R.layout.fragment_activities);
        mTitleBar.showMaxIcon();
        mTitleBar.showUsericon();
        tv_league = (TextView) rootView.findViewById(R.id.tv_league);
        iv_point = rootView.findViewById(R.id.iv_point);
        rootView.findViewById(R.id.iv_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, BetSettingActivity.class));
            }
        });
        mItemBetFragment = (ItemBetFragment) getChildFragmentManager().findFragmentById(R.id.fl_content);
        if (mItemBetFragment == null) {
            mItemBetFragment = new ItemBetFragment();
            mItemBetFragment.setArguments(getArguments());
            getChildFragmentManager().beginTransaction().add(R.id.fl_content, mItemBetFragment).commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUnreadStatus();
    }

    public TextView getTv_league() {
        return tv_league;
    }

    public void autoRefresh() {
        mItemBetFragment.autoRefresh();
    }

    public void updateUnreadStatus() {
        String status = AppPrefs.getPrefValue(mContext, "notify", "hasFaqUnreadMsg");
        if (!ValidationUtil.isEmpty(status) && status.equals("true")) {
            iv_point.setVisibility(View.VISIBLE);
        } else {
            iv_point.setVisibility(View.GONE);
        }
    }
}
