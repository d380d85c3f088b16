/*
 * Holds a hero's statistics as raw JSON strings and turns each into parsed objects on first
 * request, caching the result in a companion field so later calls skip the parse. The list getters
 * use fastjson to build InfoPairEntity lists, plus one MatchAwardsEntity. The avg and basic_info
 * lists then pass through OwUtils.setUsableInfoValue, and the radar scores feed two derived lists
 * of labels and numbers. paraseAll calls the getters in turn so every cache is filled, and formats
 * each hero-specific entry with OwUtils.formatHeroData. Setters replace the raw string but leave
 * any cached parse in place, so a value set after the first parse is not reflected.
 */
package com.elneren.app.module.meow.bean.playerHeroSummary;

import com.alibaba.fastjson.JSON;
import com.elneren.app.module.meow.bean.InfoPairEntity;
import com.elneren.app.module.meow.bean.MatchAwardsEntity;
import com.elneren.app.module.meow.util.OwUtils;
import com.elneren.app.util.ValidationUtil;

import java.util.ArrayList;

public class HeroStatsEntity {
    private String basic_info;
    private String Match_Awards;
    private String Best;
    private String avg;
    private String radar_score;
    private String kda;
    private String Hero_Specific;
    
    public String  getMatch_Awards() {
        return Match_Awards;
    }
    public void setMatch_Awards(String match_Awards) {
        Match_Awards = match_Awards;
    }
    public String getBest() {
        return Best;
    }

    public void setBest(String best) {
        Best = best;
    }
    
    public String getHero_Specific() {
        return Hero_Specific;
    }
    public void setHero_Specific(String hero_Specific) {
        Hero_Specific = hero_Specific;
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

    public String getRadar_score() {
        return radar_score;
    }

    public void setRadar_score(String radar_score) {
        this.radar_score = radar_score;
    }
	public void setKda(String kda) {
		this.kda = kda;
	}
	public String getKda() {
		return kda;
	}

    private ArrayList<InfoPairEntity> bestEntity;
    /**
     * Parsed once from Best; the guard tests only for null, so an empty string still reaches the
     * parser, unlike the avg, basic_info and radar getters, which use ValidationUtil.isEmpty.
     */
    public ArrayList<InfoPairEntity> getBestEntity() {
        if(Best != null && bestEntity == null) 
            bestEntity = (ArrayList<InfoPairEntity>) JSON.parseArray(Best, InfoPairEntity.class);
        return bestEntity;
    }

    private ArrayList<InfoPairEntity> avgEntity;
    public ArrayList<InfoPairEntity> getAvgEntity() {
        if(!ValidationUtil.isEmpty(avg) && avgEntity == null){
            avgEntity = (ArrayList<InfoPairEntity>) JSON.parseArray(avg, InfoPairEntity.class);
            // Runs only on a freshly parsed list, so the adjustment is applied once per cache
            // fill.
            OwUtils.setUsableInfoValue(avgEntity);
        }
        return avgEntity;
    }
    
    private ArrayList<InfoPairEntity> hero_SpecificEntity;
    public ArrayList<InfoPairEntity> getHero_SpecificEntity() {
        if(Hero_Specific != null && hero_SpecificEntity == null){
            hero_SpecificEntity = (ArrayList<InfoPairEntity>) JSON.parseArray(Hero_Specific, InfoPairEntity.class);
        }
        return hero_SpecificEntity;
    }
    
   
    private ArrayList<InfoPairEntity> basic_infoEntity;
    public ArrayList<InfoPairEntity> getBasic_infoEntity() {
        if(!ValidationUtil.isEmpty(basic_info) && basic_infoEntity == null){
            basic_infoEntity = (ArrayList<InfoPairEntity>) JSON.parseArray(basic_info, InfoPairEntity.class);
            OwUtils.setUsableInfoValue(basic_infoEntity);
        }
        return basic_infoEntity;
    }
    
 
    private ArrayList<InfoPairEntity> radar_scoreEntity;
    public ArrayList<InfoPairEntity> getRadar_scoreEntity() {
        if(!ValidationUtil.isEmpty(radar_score) && radar_scoreEntity == null){
            radar_scoreEntity = (ArrayList<InfoPairEntity>) JSON.parseArray(radar_score, InfoPairEntity.class);
        }
        return radar_scoreEntity;
    }
    
    /**
     * Labels in radar order with null descriptions dropped, so this list can be shorter than
     * radarValue and their indexes then no longer line up.
     */
    private ArrayList<String> radarDesc;
    public ArrayList<String> getRadarDesc() {
        // The getter call in the condition fills radar_scoreEntity, which the loop below then
        // reads directly.
        if(getRadar_scoreEntity() != null && getRadar_scoreEntity() != null && radarDesc == null){
            radarDesc = new ArrayList<String>();
            for (int i = 0; i < radar_scoreEntity.size(); i++) {
                if(radar_scoreEntity.get(i).getDesc() != null){
                    radarDesc.add(radar_scoreEntity.get(i).getDesc());
                }
            }
        }
        return radarDesc;
    }
    
    private ArrayList<Float> radarValue;
    public ArrayList<Float> getRadarValue() {
        if(getRadar_scoreEntity() != null && getRadar_scoreEntity() != null && radarValue == null){
            radarValue = new ArrayList<Float>();
            for (int i = 0; i < radar_scoreEntity.size(); i++) {
                // Every entry's value must be a numeric string, since Float.parseFloat throws
                // otherwise; a value of "72.5" becomes 72.5f.
                radarValue.add(Float.parseFloat(radar_scoreEntity.get(i).getValue()));
            }
        }
        return radarValue;
    }
    private MatchAwardsEntity matchAwardsEntity;
    public MatchAwardsEntity getMatchAwardsEntity() {
        // An empty or missing Match_Awards leaves this null on every call, so callers must
        // null-check the result.
        if(!ValidationUtil.isEmpty(Match_Awards) && matchAwardsEntity == null)
            matchAwardsEntity = JSON.parseObject(Match_Awards, MatchAwardsEntity.class);
        return matchAwardsEntity;
    }
    
    public void paraseAll() {
        getAvgEntity();
        getBestEntity();
        getBasic_infoEntity();
        // The getter's return is checked, and the loop then reads the field it filled;
        // hero-specific entries are the only list formatted here.
        if(getHero_SpecificEntity() != null){
            for (int i = 0; i < hero_SpecificEntity.size(); i++) {
                OwUtils.formatHeroData(hero_SpecificEntity.get(i));
            }
        }
        getRadar_scoreEntity();
        getRadarDesc();
        getRadarValue();
        getMatchAwardsEntity();
    }
}
