/*
 * Holds a replay's data: game_winner and timeline_status as strings, plus the JSON array strings
 * match_summary_every_ten_min, players and timeline, each paired with a list field. Each list
 * getter parses its string with fastjson on first use and caches the list. A matching setter lets
 * a caller place a list directly, which the getter then returns without reading the string.
 * Entries parsed from the summary can in turn parse their own players_info.
 */
package com.elneren.app.module.matchlol.Objs;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

public class ReplayInfoLOLObj {
    private String game_winner;
    private String match_summary_every_ten_min;
    private String players;
    private String timeline;
    private String timeline_status;
    private ArrayList<ReplayLOLEveryTenMin> replayLOLEveryTenMinArrayList;
    private ArrayList<MatchHeroLOLObj> matchHeroLOLObjArrayList;
    private ArrayList<TimeLineLOLObj> timeLineLOLObjArrayList;

    public String getGame_winner() {
        return game_winner;
    }

    public void setGame_winner(String game_winner) {
        this.game_winner = game_winner;
    }

    public String getMatch_summary_every_ten_min() {
        return match_summary_every_ten_min;
    }

    public void setMatch_summary_every_ten_min(String match_summary_every_ten_min) {
        this.match_summary_every_ten_min = match_summary_every_ten_min;
    }

    public String getPlayers() {
        return players;
    }

    public void setPlayers(String players) {
        this.players = players;
    }

    public String getTimeline() {
        return timeline;
    }

    public void setTimeline(String timeline) {
        this.timeline = timeline;
    }

    public String getTimeline_status() {
        return timeline_status;
    }

    public void setTimeline_status(String timeline_status) {
        this.timeline_status = timeline_status;
    }

    public ArrayList<ReplayLOLEveryTenMin> getReplayLOLEveryTenMinArrayList() {
        // Returns the cache when the summary text is empty or a list is already held, else parses
        // once. Example: after setReplayLOLEveryTenMinArrayList(null) with non-empty text, the
        // next call parses again; with empty text it returns null.
        if (TextUtils.isEmpty(match_summary_every_ten_min) || replayLOLEveryTenMinArrayList != null) {
            return replayLOLEveryTenMinArrayList;
        }
        replayLOLEveryTenMinArrayList = (ArrayList<ReplayLOLEveryTenMin>) JSON.
                parseArray(match_summary_every_ten_min, ReplayLOLEveryTenMin.class);
        return replayLOLEveryTenMinArrayList;
    }

    /**
     * Replaces the cache; passing a non-null list makes later getter calls ignore
     * match_summary_every_ten_min entirely.
     */
    public void setReplayLOLEveryTenMinArrayList(ArrayList<ReplayLOLEveryTenMin> replayLOLEveryTenMinArrayList) {
        this.replayLOLEveryTenMinArrayList = replayLOLEveryTenMinArrayList;
    }

    /**
     * Same rule as the summary getter, applied to players and producing MatchHeroLOLObj items.
     */
    public ArrayList<MatchHeroLOLObj> getMatchHeroLOLObjArrayList() {
        if (TextUtils.isEmpty(players) || matchHeroLOLObjArrayList != null) {
            return matchHeroLOLObjArrayList;
        }
        matchHeroLOLObjArrayList = (ArrayList<MatchHeroLOLObj>) JSON.
                parseArray(players, MatchHeroLOLObj.class);
        return matchHeroLOLObjArrayList;
    }

    public void setMatchHeroLOLObjArrayList(ArrayList<MatchHeroLOLObj> matchHeroLOLObjArrayList) {
        this.matchHeroLOLObjArrayList = matchHeroLOLObjArrayList;
    }

    /**
     * Same rule applied to timeline; timeline_status is not consulted, so no status value stops
     * parsing.
     */
    public ArrayList<TimeLineLOLObj> getTimeLineLOLObjArrayList() {
        if (TextUtils.isEmpty(timeline) || timeLineLOLObjArrayList != null) {
            return timeLineLOLObjArrayList;
        }
        timeLineLOLObjArrayList = (ArrayList<TimeLineLOLObj>) JSON.
                parseArray(timeline, TimeLineLOLObj.class);
        return timeLineLOLObjArrayList;
    }

    public void setTimeLineLOLObjArrayList(ArrayList<TimeLineLOLObj> timeLineLOLObjArrayList) {
        this.timeLineLOLObjArrayList = timeLineLOLObjArrayList;
    }
}
