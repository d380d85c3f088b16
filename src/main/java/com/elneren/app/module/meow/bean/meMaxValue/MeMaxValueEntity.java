/*
 * Turns a JSON string of per-hero best records into an ordered hero map and two parallel selector
 * lists. getHeros_bestEntity parses the string once and caches the map. getHeroSelector copies the
 * map's keys, while getHeroSelectorCn collects display names during that same build, so the two
 * lists line up by index. The getters are synchronized and call each other, which works because
 * Java monitors are reentrant; parseAll simply forces all three to be built.
 */
package com.elneren.app.module.meow.bean.meMaxValue;

import com.alibaba.fastjson.JSON;
import com.elneren.app.module.meow.bean.InfoPairEntity;
import com.elneren.app.util.ValidationUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class MeMaxValueEntity {
    private String player;
    private String server;
    private String heros_best;
    private LinkedHashMap<String,ArrayList<InfoPairEntity>> heros_bestEntity;
    private List<String> heroSelector;
    private List<String> heroSelectorCn;
    public void setPlayer(String value) {
        this.player = value;
    }
    public void setServer(String value) {
        this.server = value;
    }
    public String getPlayer() {
        return this.player;
    }
    public String getServer() {
        return this.server;
    }
    public String getHeros_best() {
        return heros_best;
    }
    public void setHeros_best(String heros_best) {
        this.heros_best = heros_best;
    }
    /**
     * Parses only when heros_best is non-empty and nothing is cached; otherwise it returns the
     * cached map or null. A hero that appears twice keeps its first key position but takes the
     * later entry's list, and only its first display name is recorded.
     */
    public synchronized LinkedHashMap<String, ArrayList<InfoPairEntity>> getHeros_bestEntity() {
        if(!ValidationUtil.isEmpty(heros_best)&&heros_bestEntity==null){
            List<HeroBestEntity> list=JSON.parseArray(heros_best,HeroBestEntity.class);
            heros_bestEntity=new LinkedHashMap<>();
            for(int i=0;i<list.size();i++){
                HeroBestEntity best= list.get(i);
                best.parseAll();
                boolean isNewHero=!heros_bestEntity.containsKey(best.getHero());
                heros_bestEntity.put(best.getHero(),(ArrayList<InfoPairEntity>) best.getBestEntity());
                // Display names are added in array order, once per distinct hero, so each name
                // lines up with its hero's key position.
                if(isNewHero){
                    getHeroSelectorCn().add(best.getHero_name());
                }
            }
        }
        return heros_bestEntity;
    }

    /**
     * Built only after the map exists, with keys in first-insertion order; for example, heroes A,
     * B, A give [A, B].
     */
    public synchronized List<String> getHeroSelector() {
        if(getHeros_bestEntity()!=null&&heroSelector==null){
            heroSelector=new ArrayList<>();
            Set<String> key=heros_bestEntity.keySet();
            heroSelector.addAll(key);
        }
        return heroSelector;
    }
    public synchronized List<String> getHeroSelectorCn() {
        if(getHeros_bestEntity()!=null&&heroSelectorCn==null){
            heroSelectorCn=new ArrayList<>();
        }
        return heroSelectorCn;
    }
    public void parseAll(){
        getHeros_bestEntity();
        getHeroSelector();
        getHeroSelectorCn();
    }
}
