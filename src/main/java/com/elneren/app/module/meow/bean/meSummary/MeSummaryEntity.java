/*
 * Holds one player's summary row and lazily turns its stats_home JSON string into a cached
 * StatsHomeEntity. parseAll builds that entity and then asks it to parse all of its own nested
 * fields.
 */
package com.elneren.app.module.meow.bean.meSummary;

import com.alibaba.fastjson.JSON;
import com.elneren.app.util.ValidationUtil;

public class MeSummaryEntity {
    private String player;
    private String server;
    private String stats_home;
    private StatsHomeEntity stats_homeEntity;
    private String last_update_time;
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
    public String getStats_home() {
        return stats_home;
    }
    public void setStats_home(String stats_home) {
        this.stats_home = stats_home;
    }
    public String getLast_update_time() {
        return last_update_time;
    }
    public void setLast_update_time(String last_update_time) {
        this.last_update_time = last_update_time;
    }
    /**
     * Returns null while stats_home is empty; once parsed, the cached entity is returned even if
     * stats_home is changed later.
     */
    public StatsHomeEntity getStats_homeEntity() {
        if(!ValidationUtil.isEmpty(stats_home)&&stats_homeEntity==null){
            stats_homeEntity= JSON.parseObject(stats_home,StatsHomeEntity.class);
        }
        return stats_homeEntity;
    }
    public void parseAll(){
        if(getStats_homeEntity()!=null){
            stats_homeEntity.parseAll();
        }
    }
}
