/*
 * Sets up the league team detail screen on HeaderActivity's tab frame. It reads the team id, name
 * and icon from the intent extras and builds an info fragment and a brief-intro fragment for that
 * id. It registers them as the first two tabs, hides tabs 2 and 3, and labels the tabs and the
 * header.
 */
package com.elneren.app.module.team;

import android.os.Bundle;

import com.elneren.app.module.view.HeaderActivity;
import com.maxplus.maxplus.R;

/**
 * describe: 联赛战队详情页面
 */
public class TeamInfoActivity extends HeaderActivity {
    private String team_id = "";
    private String team_name = "";
    private String team_icon = "";

    private TeamInfoFragment mTeam;
    private TeamBriefIntroFragment mTeamBriefIntroFragment;

    @Override
    public void installViews() {
        team_id = getIntent().getExtras().getString("team_id");
        team_name = getIntent().getExtras().getString("team_name");
        team_icon = getIntent().getExtras().getString("team_icon");
        mTeam = new TeamInfoFragment();//战队信息
        Bundle argu  = new Bundle();
        argu.putString("team_id", team_id);
        mTeam.setArguments(argu);

        mTeamBriefIntroFragment = TeamBriefIntroFragment.newInstance(team_id);//战队简介
        setFragmentsValue(mTeam);
        setFragmentsValue(mTeamBriefIntroFragment);
        setRadioHide(2);
        setRadioHide(3);
        setRadioText(0, getString(R.string.game_overview));
        setRadioText(1, getString(R.string.ow_trend_hero_behave));
        setTitleText(team_name);
        setHeadIconOrigin(team_icon);
    }
}
