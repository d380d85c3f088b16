/*
 * Groups the achievements of one category. The unlocked and disabled lists each arrive as JSON
 * array text, and each is parsed into AchievementEntity objects on first request. The parsed list
 * is kept after that. parseAll runs both parses at once.
 */
package com.elneren.app.module.meow.bean.meAchievenments;

import com.alibaba.fastjson.JSON;
import com.elneren.app.util.ValidationUtil;

import java.util.ArrayList;

public class AchievementsEntity {
    
    private String catagory;
    
    /**
     * JSON array text of the achievements. getAchievementsEntity turns it into a list.
     */
    private String achievements;
    private String achievements_disable;
    private ArrayList<AchievementEntity> achievementsEntity;
    private ArrayList<AchievementEntity> achievements_disableEntity;
    
    public void setCatagory(String catagory) {
        this.catagory = catagory;
    }
    public String getCatagory() {
        return catagory;
    }
    public String getAchievements() {
        return achievements;
    }
    public void setAchievements(String achievements) {
        this.achievements = achievements;
    }
    public String getAchievements_disable() {
        return achievements_disable;
    }
    public void setAchievements_disable(String achievements_disable) {
        this.achievements_disable = achievements_disable;
    }
    
    public ArrayList<AchievementEntity> getAchievementsEntity() {
        // An empty or null string is never parsed and yields null. Once parsed, the list is
        // returned without parsing again, even if the string changes.
        if (!ValidationUtil.isEmpty(achievements) && achievementsEntity == null) {
            achievementsEntity = (ArrayList<AchievementEntity>) JSON.parseArray(achievements, AchievementEntity.class);
        }
        return achievementsEntity;
    }
    public ArrayList<AchievementEntity> getAchievements_disableEntity() {
        // Follows the same rules as the enabled list: empty text gives null, and the first parse
        // is kept.
        if (!ValidationUtil.isEmpty(achievements_disable) && achievements_disableEntity == null) {
            achievements_disableEntity = (ArrayList<AchievementEntity>) JSON.parseArray(achievements_disable, AchievementEntity.class);
        }
        return achievements_disableEntity;
    }
    /**
     * Runs both lazy parses, so later getter calls only return the stored lists.
     */
    public void parseAll() {
        getAchievementsEntity();
        getAchievements_disableEntity();
    }
    
    
    
}
