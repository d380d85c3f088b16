/*
 * Hosts two child pages for one league, heroes then players, each created with the league id read
 * from the fragment arguments and shown in a ViewPager kept in step with a radio group.
 * installViews builds the views and the adapter and fills the page list. registerEvents then links
 * the two controls in both directions. When the fragment is embedded in League2Activity, the radio
 * group gets 10 dp of top padding with clipping turned off.
 */
package com.elneren.app.module.league;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.elneren.app.module.base.BaseFragment;
import com.elneren.app.module.view.HeaderFragmentViewPagerAdapter;
import com.elneren.app.util.AppUtils;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class LeagueDataFragment extends BaseFragment {
    private static final String LEAGUE_ID = "league_id";

    private RadioGroup rg_indicator;
    private ViewPager vp_league_data;

    private String leagueId;

    private PagerAdapter mPagerAdapter;
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    private LeagueHeroFragment mFragment1;
    private LeaguePlayerFragment mFragment2;

    /**
     * Stores the league id in the arguments bundle, which installViews reads back; a fragment
     * created without these arguments leaves leagueId null.
     */
    public static LeagueDataFragment newInstance(String leagueId) {
        LeagueDataFragment f = new LeagueDataFragment();
        Bundle args = new Bundle();
        args.putString(LEAGUE_ID, leagueId);
        f.setArguments(args);
        return f;
    }

    @Override
    public void installViews(View view) {
        setContentView(R.layout.fragment_league_data);

        if (getArguments() != null) {
            leagueId = getArguments().getString(LEAGUE_ID);
        }

        rg_indicator = (RadioGroup) view.findViewById(R.id.rg_indicator);
        vp_league_data = (ViewPager) view.findViewById(R.id.vp_league_data);

        // Clipping is turned off so children are not cut off at the padded bounds of the group.
        if (getActivity() instanceof League2Activity) {
            rg_indicator.setClipChildren(false);
            rg_indicator.setClipToPadding(false);
            rg_indicator.setPadding(0,AppUtils.dpToPx(mContext,10),0,0);
        }

        // The child fragment manager holds these pages because they are nested in this fragment;
        // the list is empty here, and initPage fills it and notifies the adapter.
        mPagerAdapter = new HeaderFragmentViewPagerAdapter(getChildFragmentManager(), fragmentList);
        vp_league_data.setAdapter(mPagerAdapter);

        initPage();
    }

    @Override
    public void registerEvents() {
        rg_indicator.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Button ids map to page indexes 0 and 1, in the same order that initPage adds the
                // hero and player fragments.
                switch (checkedId) {
                    case R.id.rb_hero:
                        vp_league_data.setCurrentItem(0);
                        break;
                    case R.id.rb_player:
                        vp_league_data.setCurrentItem(1);
                        break;
                }
            }
        });

        vp_league_data.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Maps the page back to its button; any other position leaves the group unchanged.
                switch (position) {
                    case 0:
                        rg_indicator.check(R.id.rb_hero);
                        break;
                    case 1:
                        rg_indicator.check(R.id.rb_player);
                        break;
                }
            }
        });
    }

    private void initPage() {
        mFragment1 = LeagueHeroFragment.newInstance(leagueId);
        mFragment2 = LeaguePlayerFragment.newInstance(leagueId);

        fragmentList.add(mFragment1);
        fragmentList.add(mFragment2);
        mPagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void reload() {
        super.reload();
    }

    @Override
    public void onSuccess(String url, int statusCode, String content) {
        super.onSuccess(url, statusCode, content);
    }

    @Override
    public void onFailure(String url, int statusCode, String content) {
        super.onFailure(url, statusCode, content);
    }
}
