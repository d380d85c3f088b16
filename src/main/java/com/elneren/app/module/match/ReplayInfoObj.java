/*
 * Holds replay data as raw JSON strings and turns them into typed objects on demand with fastjson.
 * The four list getters parse once, cache the result, and return null while their source string is
 * null or empty. getHeroInfoByName instead parses again on every call while name_to_slot is
 * non-empty. The setters only replace the strings, so a cached list is not rebuilt when its source
 * changes.
 */
package com.elneren.app.module.match;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.elneren.app.bean.ReplayNameToSlotObj;
import com.elneren.app.bean.ReplaySlotToNameObj;
import com.elneren.app.bean.TimeLineObj;
import com.elneren.app.util.AppUtils;

import java.util.ArrayList;

public class ReplayInfoObj {

    private String match_summary_every_ten_min;
    private String team_fights;
    private String log;
    private String slot_to_name;
    private String name_to_slot;
    /**
     * Caches for the list getters below; each stays null until its getter first sees a non-empty
     * source.
     */
    ArrayList<ReplaySlotToNameObj> slotlist;
    ArrayList<ReplaySummaryObj> summaryList;
    ArrayList<TimeLineObj> time;
    ArrayList<TeamFightInfoObj> teamfightsList;
    private ReplayNameToSlotObj mNameToSlotObj;

    public String getMatch_summary_every_ten_min() {
        return match_summary_every_ten_min;
    }

    public void setMatch_summary_every_ten_min(String match_summary_every_ten_min) {
        this.match_summary_every_ten_min = match_summary_every_ten_min;
    }

    public String getTeam_fights() {
        return team_fights;
    }

    public void setTeam_fights(String team_fights) {
        this.team_fights = team_fights;
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    /**
     * Parses only when name_to_slot is non-empty, and keeps the object parsed for the latest
     * steam_id in mNameToSlotObj.
     */
    public ReplayNameToSlotObj getHeroInfoByName(String steam_id){
        if(!TextUtils.isEmpty(name_to_slot)){
            mNameToSlotObj = JSON.parseObject(AppUtils.getJsonValue(name_to_slot, steam_id), ReplayNameToSlotObj.class);
        }
        return mNameToSlotObj;
    }

    /**
     * The timeline is parsed from the log field; the cache field for it is named time.
     */
    public ArrayList<TimeLineObj> getTimeLine(){
        if(!TextUtils.isEmpty(log) && time == null){
            time = (ArrayList)JSON.parseArray(log, TimeLineObj.class);
        }
        return time;
    }

    public ArrayList<TeamFightInfoObj> getTeamfightsList(){
        if(!TextUtils.isEmpty(team_fights) && teamfightsList == null){
            teamfightsList = (ArrayList)JSON.parseArray(team_fights, TeamFightInfoObj.class);
        }
        return teamfightsList;
    }

    /**
     * ReplaySummaryObj entries built here parse their own players_info lazily in turn.
     */
    public ArrayList<ReplaySummaryObj> getSummaryList(){
        if(!TextUtils.isEmpty(match_summary_every_ten_min) && summaryList == null){
            summaryList = (ArrayList)JSON.parseArray(match_summary_every_ten_min, ReplaySummaryObj.class);
        }
        return summaryList;
    }

    public ArrayList<ReplaySlotToNameObj> getSlotlist(){
        if(!TextUtils.isEmpty(slot_to_name) && slotlist == null){
            slotlist = (ArrayList)JSON.parseArray(slot_to_name, ReplaySlotToNameObj.class);
        }
        return slotlist;
    }

    public String getName_to_slot() {
        return name_to_slot;
    }

    public void setName_to_slot(String name_to_slot) {
        this.name_to_slot = name_to_slot;
    }

    public String getSlot_to_name() {
        return slot_to_name;
    }

    public void setSlot_to_name(String slot_to_name) {
        this.slot_to_name = slot_to_name;
    }

}
