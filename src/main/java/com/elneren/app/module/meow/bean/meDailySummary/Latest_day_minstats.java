/*
 * Holds one day's overall stats. Match_Awards, avg, basic_info and achivements arrive as JSON
 * strings, and each is parsed into a typed object on first request and cached; the avg and
 * basic_info lists also pass through OwUtils.setUsableInfoValue. paraseAll forces every parse and
 * then flattens the achievement groups into one list in which each group's category entry comes
 * before its items. setScore cuts float scores down to whole numbers.
 */
package com.elneren.app.module.meow.bean.meDailySummary;

import com.alibaba.fastjson.JSON;
import com.elneren.app.module.meow.bean.InfoPairEntity;
import com.elneren.app.module.meow.bean.MatchAwardsEntity;
import com.elneren.app.module.meow.bean.meAchievenments.AchievementEntity;
import com.elneren.app.module.meow.bean.meAchievenments.AchievementsEntity;
import com.elneren.app.module.meow.util.OwUtils;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ValidationUtil;

import java.util.ArrayList;
import java.util.List;

public class Latest_day_minstats {
    private String Games_Played;
    private String Games_Won;
    private String Score;
    private String player_score;
    private String local_day;
    private String time;
    private String time_from;
    private String Match_Awards; //获奖情况
    /**
     * Separate from achivements below: only achivements is parsed into entities, while this one is
     * only stored and returned.
     */
    private String achievements;
    private String avg;
    private String basic_info;
    private String achivements;

    private MatchAwardsEntity matchAwardsEntity;
    private ArrayList<InfoPairEntity> avgEntity;
    private ArrayList<InfoPairEntity> basic_infoEntity;
    private List<AchievementsEntity> achivementsEntity;
    private List<AchievementEntity> achivementEntityList;

    public Latest_day_minstats() {

    }

    public void setAchivements(String achivements) {
        this.achivements = achivements;
    }

    public List<AchievementsEntity> getAchivementsEntity() {
        // Uses a plain null check, unlike the other getters, which skip parsing on an empty string
        // via ValidationUtil.isEmpty.
        if (achivements != null && achivementsEntity == null) {
            achivementsEntity = JSON.parseArray(achivements, AchievementsEntity.class);
        }
        return achivementsEntity;
    }

    /**
     * Builds a new list on every call from the cached groups: for each group, a header entry
     * carrying only the category, followed by that group's items. With groups A (2 items), B
     * (none) and C (1 item), the result is A-header, A1, A2, C-header, C1. If there are no groups,
     * the list from an earlier call, or null, is returned.
     */
    public List<AchievementEntity> getAchivementEntityList() {
        if (getAchivementsEntity() != null) {
            achivementEntityList = new ArrayList<>();
            for (int i = 0; i < achivementsEntity.size(); i++) {
                AchievementsEntity achievementsEntities = achivementsEntity.get(i);
                AchievementEntity achievementEntity = new AchievementEntity();
                achievementEntity.setCatagory(achievementsEntities.getCatagory());
                ArrayList<AchievementEntity> achievementsEntity = achievementsEntities.getAchievementsEntity();
                // Groups with a null or empty item list are dropped entirely, header included.
                if (achievementsEntity != null && achievementsEntity.size() > 0) {
                    achivementEntityList.add(achievementEntity);
                    achivementEntityList.addAll(achievementsEntity);
                }
            }
        }
        return achivementEntityList;
    }

    public String getGames_Played() {
        return Games_Played;
    }

    public void setGames_Played(String value) {
        this.Games_Played = value;
    }

    public String getGames_Won() {
        return Games_Won;
    }

    public void setGames_Won(String value) {
        this.Games_Won = value;
    }

    public String getScore() {
        return Score;
    }

    public void setScore(String score) {
        // When AppUtils.isFloatValue accepts the input, the int cast truncates toward zero, so
        // "12.7" is stored as "12" and "-3.9" as "-3"; other input is stored unchanged.
        if (AppUtils.isFloatValue(score)) {
            this.Score = "" + (int)Float.parseFloat(score);
        }else {
            this.Score = score;
        }
    }

    public String getPlayer_score() {
        return player_score;
    }

    public void setPlayer_score(String player_score) {
        this.player_score = player_score;
    }

    public void setLocal_day(String local_day) {
        this.local_day = local_day;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTime_from(String time_from) {
        this.time_from = time_from;
    }

    public String getLocal_day() {
        return local_day;
    }

    public String getTime() {
        return time;
    }

    public String getTime_from() {
        return time_from;
    }

    public String getMatch_Awards() {
        return Match_Awards;
    }

    public void setMatch_Awards(String value) {
        this.Match_Awards = value;
    }

    public String getAchievements() {
        return achievements;
    }

    public void setAchievements(String achievements) {
        this.achievements = achievements;
    }

    public String getAvg() {
        return avg;
    }

    public void setAvg(String avg) {
        this.avg = avg;
    }

    public String getBasic_info() {
        return basic_info;
    }

    public void setBasic_info(String basic_info) {
        this.basic_info = basic_info;
    }

    public MatchAwardsEntity getMatchAwardsEntity() {
        if (!ValidationUtil.isEmpty(Match_Awards) && matchAwardsEntity == null) {
            matchAwardsEntity = JSON.parseObject(Match_Awards, MatchAwardsEntity.class);
        }
        return matchAwardsEntity;
    }

    /**
     * Only this getter is synchronized, so concurrent callers cannot both parse avg; the other
     * lazy getters have no lock.
     */
    synchronized public ArrayList<InfoPairEntity> getAvgEntity() {
        if (!ValidationUtil.isEmpty(avg) && avgEntity == null) {
            // The raw cast relies on parseArray returning an ArrayList; any other List type would
            // throw ClassCastException here.
            avgEntity = (ArrayList) JSON.parseArray(avg, InfoPairEntity.class);
            OwUtils.setUsableInfoValue(avgEntity);
        }
        return avgEntity;
    }

    public ArrayList<InfoPairEntity> getBasic_infoEntity() {
        if (!ValidationUtil.isEmpty(basic_info) && basic_infoEntity == null) {
            basic_infoEntity = (ArrayList) JSON.parseArray(basic_info, InfoPairEntity.class);
            OwUtils.setUsableInfoValue(basic_infoEntity);
        }
        return basic_infoEntity;
    }


    /**
     * Each achievement group runs its own parseAll before the flattened list is built from those
     * groups.
     */
    public void paraseAll() {
        getMatchAwardsEntity();
        getBasic_infoEntity();
        getAvgEntity();
        if (getAchivementsEntity() != null) {
            for (int i = 0; i < achivementsEntity.size(); i++) {
                achivementsEntity.get(i).parseAll();
            }
        }
        getAchivementEntityList();
    }


}
