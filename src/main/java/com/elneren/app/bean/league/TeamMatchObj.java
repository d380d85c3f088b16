/*
 * Top level of a team's match history: one JSON array string that becomes a cached list of
 * TeamMatchListObj groups, each of which parses its own league and match entries.
 */
package com.elneren.app.bean.league;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

public class TeamMatchObj {

    private String match_list;

    private ArrayList<TeamMatchListObj> match_listList;

    public String getMatch_list() {
        return match_list;
    }

    public void setMatch_list(String match_list) {
        this.match_list = match_list;
    }

    public ArrayList<TeamMatchListObj> getMatch_listList() {
        // Parses only when match_list is non-empty and nothing is cached; otherwise it returns the
        // field, which is null by default.
        if (!TextUtils.isEmpty(match_list) && match_listList == null) {
            match_listList = (ArrayList<TeamMatchListObj>) JSON.parseArray(
                    match_list, TeamMatchListObj.class);
        }
        return match_listList;
    }

    public void setMatch_listList(ArrayList<TeamMatchListObj> match_listList) {
        this.match_listList = match_listList;
    }

}
