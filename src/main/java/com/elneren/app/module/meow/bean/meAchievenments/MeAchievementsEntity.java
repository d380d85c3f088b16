package com.elneren.app.module.meow.bean.meAchievenments;

import com.alibaba.fastjson.JSON;
import com.elneren.app.util.ValidationUtil;

import java.util.List;

/**
 * A player's achievements by category; achivements (the server's spelling) is a JSON array held
 * as text and parsed by paraseAll.
 */
public class MeAchievementsEntity {
    private String achivements;

    public String getAchivements() {
        return achivements;
    }

    public void setAchivements(String achivements) {
        this.achivements = achivements;
    }

    private List<AchievementsEntity> achivementsEntity;

    public List<AchievementsEntity> getAchivementsEntity() {
        if (!ValidationUtil.isEmpty(achivements) && achivementsEntity == null) {
            achivementsEntity = JSON.parseArray(achivements, AchievementsEntity.class);
        }
        return achivementsEntity;
    }

    public void paraseAll() {
        if (getAchivementsEntity() != null) {
            for (AchievementsEntity entity : achivementsEntity) {
                entity.parseAll();
            }
        }
    }
}
