/*
 * Holds a match's summary values as strings, together with the two teams' player lists. Each team
 * arrives as raw JSON array text in team1 or team2. getTeam1List and getTeam2List turn that text
 * into MatchesPlayerObj lists with fastjson the first time they are asked. They then keep the
 * result in team1list and team2list. sum_team1 and sum_team2 are held as objects already and need
 * no parsing, and the remaining members are plain getter/setter pairs with no checks.
 */
package com.elneren.app.module.matchlol.Objs;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.elneren.app.bean.base.BaseObj;

import java.util.ArrayList;

public class MatchesInfoObj extends BaseObj {
    private String area_id;
    private String duration;
    private String duration_desc;
    private String finish_time;
    private String game_id;
    private String game_mode;
    private String game_type;
    private String game_type_desc;
    private String map;
    private String map_desc;
    private String queue;
    /**
     * Unlike its neighbours this field is camelCase, and getQueueType/setQueueType keep that
     * spelling, so its property name is queueType rather than queue_type.
     */
    private String queueType;
    private String start_time_desc;

    private MatchesSumObj sum_team1;
    private MatchesSumObj sum_team2;

    private String team1;
    /**
     * Cache filled by getTeam1List; it has no setter and package access, so besides that getter
     * only code in this package can assign it directly.
     */
    ArrayList<MatchesPlayerObj> team1list;
    private String team2;
    ArrayList<MatchesPlayerObj> team2list;
    private String tier;
    private String time;
    private String win_team;

    public String getQueueType()
    {
        return queueType;
    }
    public void setQueueType(String queueType)
    {
        this.queueType= queueType;
    }
    public String getGame_type() {
        return game_type;
    }

    public void setGame_type(String game_type) {
        this.game_type = game_type;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDuration_desc() {
        return duration_desc;
    }

    public void setDuration_desc(String duration_desc) {
        this.duration_desc = duration_desc;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getGame_mode() {
        return game_mode;
    }

    public void setGame_mode(String game_mode) {
        this.game_mode = game_mode;
    }

    public String getGame_type_desc() {
        return game_type_desc;
    }

    public void setGame_type_desc(String game_type_desc) {
        this.game_type_desc = game_type_desc;
    }

    public String getMap() {
        return map;
    }

    public void setMap(String map) {
        this.map = map;
    }

    public String getMap_desc() {
        return map_desc;
    }

    public void setMap_desc(String map_desc) {
        this.map_desc = map_desc;
    }

    public String getQueue() {
        return queue;
    }

    public void setQueue(String queue) {
        this.queue = queue;
    }

    public String getStart_time_desc() {
        return start_time_desc;
    }

    public void setStart_time_desc(String start_time_desc) {
        this.start_time_desc = start_time_desc;
    }

    public MatchesSumObj getSum_team1() {
        return sum_team1;
    }

    public void setSum_team1(MatchesSumObj sum_team1) {
        this.sum_team1 = sum_team1;
    }

    public MatchesSumObj getSum_team2() {
        return sum_team2;
    }

    public void setSum_team2(MatchesSumObj sum_team2) {
        this.sum_team2 = sum_team2;
    }

    public String getTeam1() {
        return team1;
    }

    public void setTeam1(String team1) {
        this.team1 = team1;
    }

    public String getTeam2() {
        return team2;
    }

    public void setTeam2(String team2) {
        this.team2 = team2;
    }

    public String getTier() {
        return tier;
    }

    public void setTier(String tier) {
        this.tier = tier;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getWin_team() {
        return win_team;
    }

    public void setWin_team(String win_team) {
        this.win_team = win_team;
    }

    public String getFinish_time() {
        return finish_time;
    }

    public void setFinish_time(String finish_time) {
        this.finish_time = finish_time;
    }

    /**
     * Returns the cached team1list when team1 is null or empty or a list is already cached;
     * otherwise it parses team1 and caches the result. Example: with team1 empty and nothing
     * cached the result is null. With team1 holding a two-element array, the first call parses two
     * players, and later calls return that same list even if setTeam1 changes team1. If parseArray
     * throws on bad text, nothing is cached and the next call parses again.
     */
    public ArrayList<MatchesPlayerObj> getTeam1List(){
        if(TextUtils.isEmpty(team1) || team1list!=null){
            return team1list;
        }
        team1list = (ArrayList<MatchesPlayerObj>) JSON.parseArray(team1,MatchesPlayerObj.class);
        return team1list;
    }
    /**
     * Same rules as getTeam1List, applied to team2 and team2list; the two caches are independent,
     * so one team can be parsed while the other is still null.
     */
    public ArrayList<MatchesPlayerObj> getTeam2List(){
        if(TextUtils.isEmpty(team2) || team2list!=null){
            return team2list;
        }
        team2list = (ArrayList<MatchesPlayerObj>) JSON.parseArray(team2,MatchesPlayerObj.class);
        return team2list;
    }
}
