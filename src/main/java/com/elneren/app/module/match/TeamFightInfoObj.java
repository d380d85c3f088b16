/*
 * Holds one team fight from a replay: start and end time, a location, and per-hero fight data. The
 * per-hero data is kept as JSON array text, and the first getHeroFightInfoList call parses it into
 * ReplayHeroFightInfoObj entries and caches the list. After that, setting new text does not
 * refresh the cached list. Empty or null text gives a null list.
 */
package com.elneren.app.module.match;

import android.text.TextUtils;

import com.elneren.app.util.AppUtils;

import java.util.ArrayList;

public class TeamFightInfoObj {
    private String end_time; //结束时间
    /**
     * Cache filled once by getHeroFightInfoList from hero_team_fight_info_list; no setter writes
     * it directly.
     */
    private ArrayList<ReplayHeroFightInfoObj> heroFightInfoList;
    private String hero_team_fight_info_list; //JSONARRAY
    private String location_x; //战斗事件范围内的X坐标
    private String location_y; //战斗事件范围内的Y坐标
    private String start_time; //开始时间

    public String getLocation_x() {
        return this.location_x;
    }

    public void setLocation_x(String location_x) {
        this.location_x = location_x;
    }

    public String getLocation_y() {
        return this.location_y;
    }

    public void setLocation_y(String location_y) {
        this.location_y = location_y;
    }

    public ArrayList<ReplayHeroFightInfoObj> getHeroFightInfoList() {
        if (!TextUtils.isEmpty(this.hero_team_fight_info_list) && this.heroFightInfoList == null) {
            // The raw cast needs parseJsonArray to return an ArrayList; a null check on
            // heroFightInfoList keeps this parse to one call.
            this.heroFightInfoList = (ArrayList) AppUtils.parseJsonArray(this.hero_team_fight_info_list, ReplayHeroFightInfoObj.class);
        }
        return this.heroFightInfoList;
    }

    public String getEnd_time() {
        return this.end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getHero_team_fight_info_list() {
        return this.hero_team_fight_info_list;
    }

    public void setHero_team_fight_info_list(String hero_team_fight_info_list) {
        this.hero_team_fight_info_list = hero_team_fight_info_list;
    }

    public String getStart_time() {
        return this.start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }
}
