/*
 * Holds one hero's record, where stats and mmr_info arrive as JSON text and are turned into
 * objects on demand. Each getter parses its JSON once, on the first call, and keeps the result.
 * Later setter calls do not clear the kept result, so new text set after parsing is not reflected.
 * parseAll forces both parses, including the nested MMR fields, so later reads only return the
 * stored objects.
 */
package com.elneren.app.module.meow.bean;

import com.alibaba.fastjson.JSON;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ValidationUtil;

import java.util.Map;

/**
 * "hero": "lucio",
    "stats": "{\"Healing_Done___Most_in_Game\":\"3515\",\"Solo_Kills\":\"2\",\"Healing_Done_Per_10_Min\":\"3416\",\"Healing_Done___Average\":\"2298\",\"Hero_Damage_Done___Most_in_Game\":\"8230\",\"Eliminations___Most_in_Game\":\"5\",\"Time_Spent_on_Fire\":\"336\",\"Deaths___Average\":\"3\",\"Objective_Kills___Average\":\"1\",\"Multikills\":\"0\",\"Environmental_Kills\":\"0\",\"Hero_Damage_Per_10_Min\":\"26019\",\"Hero_Damage_Done___Average\":\"13811\",\"Total_Hero_Healing_Done\":\"16096\",\"Time_Spent_on_Fire_Per_10_Min\":\"36\",\"Damage_Per_Death\":\"4603\",\"Objective_Kills___Most_in_Game\":\"1\",\"Eliminations_Per_Life\":\"1.65\",\"Objective_Kills\":\"1\",\"Final_Blows___Most_in_Game\":\"5\",\"Healing_Done\":\"35786\",\"Final_Blows___Average\":\"2\",\"Deaths\":\"5\",\"Eliminations\":\"33\",\"Assists___Average\":\"6\",\"Objective_Time_Per_10_Min\":\"26\",\"Eliminations___Average\":\"5\",\"Melee_Final_Blows\":\"0\",\"Time_Spent_on_Fire___Most_in_Game\":\"1\",\"Final_Blows\":\"13\",\"Defensive_Assists\":\"0\",\"Time_Spent_on_Fire___Average\":\"0\",\"Hero_Damage_Done\":\"82865\",\"Environmental_Deaths\":\"0\",\"Objective_Time\":\"4\",\"kpd\":\"0.80\",\"Hero_Damage_Done___Most_in_One_Life\":\"8230\",\"Offensive_Assists___Most_in_Game\":\"1\",\"Offensive_Assists\":\"2\",\"Games_Played\":\"8\",\"Defensive_Assists___Most_in_Game\":\"0\",\"Multikill___Best\":\"0\",\"Games_Won\":\"4\",\"Win_Percentage\":\"0.50\",\"Hero_Damage_Done___Most_in_One_Minute\":\"17369\",\"Assists\":\"35\",\"Eliminations___Most_in_One_Life\":\"5\",\"Objective_Time___Most_in_Game\":\"1\",\"Deaths___Most_in_Game\":\"2\",\"Time_Played\":\"0\",\"Melee_Final_Blows___Most_in_Game\":\"0\",\"Offensive_Assists_Per_10_Min\":\"12\",\"Healing_Done___Most_in_Game_Percentage\":\"0.00\",\"Offensive_Assists___Average\":\"1\",\"Defensive_Assists_Per_10_Min\":\"0\",\"Healing_Done___Most_in_Game_Time\":\"11:35\",\"Defensive_Assists___Average\":\"0\"}",
    "mmr_info": "{\"hero_mmr\":\"2348\",\"hero_mmr_rank\":{\"rank\":\"1375\",\"rate\":\"66.62\",\"total\":\"4128\"},\"hero_mmr_delta\":\"+22\"}"
 *
 */
public class OwHeroEntity {
    /**
     * OwMyHeroAdapter passes this value to ImageUtils.setAssetImage as the hero image name.
     */
    private String hero;
    private String hero_name;
    private String kda;
    /**
     * A JSON object whose values are all strings, read by keys such as Games_Played and
     * Win_Percentage.
     */
    private String stats;
    private String mmr_info;
    /**
     * Kept after the first successful parse of mmr_info and returned on every later call.
     */
    private MmrInfoEntity mmr_infoEntity;
    private Map<String, String> statsEntity;
    
    public void setHero(String hero) {
        this.hero = hero;
    }
    public String getHero() {
        return hero;
    }
    public String getStats() {
        return stats;
    }
    public void setStats(String stats) {
        this.stats = stats;
    }
    public String getMmr_info() {
        return mmr_info;
    }
    public void setMmr_info(String mmr_info) {
        this.mmr_info = mmr_info;
    }
    public MmrInfoEntity getMmr_infoEntity() {
        // An empty or null mmr_info skips parsing and returns whatever is already stored, which is
        // null if nothing was parsed before.
        if (!ValidationUtil.isEmpty(mmr_info)) {
            if (mmr_infoEntity == null) {
                mmr_infoEntity = JSON.parseObject(mmr_info, MmrInfoEntity.class);
            }
        }
        return mmr_infoEntity;
    }
    public Map<String, String> getStatsEntity() {
        // A null stats returns null. Any other string, even an empty one, is handed to
        // AppUtils.parseStringMap once and the result is kept.
        if (stats != null && statsEntity == null) {
            statsEntity = AppUtils.parseStringMap(stats);
        }
        return statsEntity;
    }
    
    public void parseAll() {
        // The getter fills mmr_infoEntity, so the field can be used directly afterwards. Its own
        // parseAll then parses the nested rank data.
        if (getMmr_infoEntity() != null) {
            mmr_infoEntity.parseAll();
        }
        getStatsEntity();
    }
    
    public void setHero_name(String hero_name) {
        this.hero_name = hero_name;
    }
    public void setKda(String kda) {
        this.kda = kda;
    }
    public String getHero_name() {
        return hero_name;
    }
    public String getKda() {
        return kda;
    }

}
