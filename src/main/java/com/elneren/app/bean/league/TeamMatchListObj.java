/*
 * Groups matches under one league for a team's history: a league JSON object string and a JSON
 * array string of entries. The league object is rebuilt on each call, while the entry list is
 * parsed once with fastjson and then cached, so the two getters behave differently after their
 * source strings change.
 */
package com.elneren.app.bean.league;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.elneren.app.util.ValidationUtil;

import java.util.ArrayList;

public class TeamMatchListObj {

    private String league_info;
    /**
     * JSON array of match entries, parsed into MatchInfoObj items.
     */
    private String sub_match_list;
    private LeagueInfoObj leagueInfoObj;
    private ArrayList<MatchInfoObj> sub_match_listList;

    public String getLeague_info() {
        return league_info;
    }

    public void setLeague_info(String league_info) {
        this.league_info = league_info;
    }

    // Parsed fresh from league_info on each call; a placeholder league when it is empty.
    public LeagueInfoObj getLeagueInfoObj() {
        LeagueInfoObj obj;
        if (ValidationUtil.isEmpty(league_info)) {
            obj = new LeagueInfoObj();
            obj.setLeagueid("");
            obj.setName(" ");
        } else {
            // Each call parses again and returns a distinct object, so store the result when it is
            // needed repeatedly.
            obj = JSON.parseObject(league_info, LeagueInfoObj.class);
        }
        
        return obj;
    }

    public void setLeagueInfoObj(LeagueInfoObj leagueInfoObj) {
        this.leagueInfoObj = leagueInfoObj;
    }

    public String getSub_match_list() {
        return sub_match_list;
    }

    public void setSub_match_list(String sub_match_list) {
        this.sub_match_list = sub_match_list;
    }

    public ArrayList<MatchInfoObj> getSub_match_listList() {
        // Parsed once and then cached. Entries keep type at 0 unless the JSON carries a type key,
        // because MatchInfoObj sets nothing itself.
        if (!TextUtils.isEmpty(sub_match_list) && sub_match_listList == null) {
            sub_match_listList = (ArrayList<MatchInfoObj>) JSON.parseArray(
                    sub_match_list, MatchInfoObj.class);
        }
        return sub_match_listList;
    }

    public void setSub_match_listList(ArrayList<MatchInfoObj> sub_match_listList) {
        this.sub_match_listList = sub_match_listList;
    }

}
