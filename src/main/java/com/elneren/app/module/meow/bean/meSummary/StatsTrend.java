/*
 * One point of a player's stats trend, keeping its stats as a JSON string that is parsed on demand
 * into a cached PlayerStats. parseAll parses that object and builds its trend list. The copy
 * constructor lets a caller reuse an existing point's stats under a new time.
 */
package com.elneren.app.module.meow.bean.meSummary;

import com.alibaba.fastjson.JSON;
import com.elneren.app.module.meow.util.OwUtils;
import com.elneren.app.util.ValidationUtil;

public class StatsTrend {
    private String games_all;
    private String player;
    private String server;
    private String time;
    private String player_stats;
    private PlayerStats playerStatsEntity;
    public void setGames_all(String value) {
        this.games_all = value;
    }
    public void setPlayer(String value) {
        this.player = value;
    }
    public void setServer(String value) {
        this.server = value;
    }
    public void setTime(String time) {
        this.time = time;
    }
    public String getGames_all() {
        return this.games_all;
    }
    public String getPlayer() {
        return this.player;
    }
    public String getServer() {
        return this.server;
    }
    public String getTime() {
        return this.time;
    }
    public String getPlayer_stats() {
        return player_stats;
    }
    public void setPlayer_stats(String player_stats) {
        this.player_stats = player_stats;
    }
    public PlayerStats getPlayerStatsEntity() {
        if(!ValidationUtil.isEmpty(player_stats)&&playerStatsEntity==null){
            playerStatsEntity= JSON.parseObject(player_stats,PlayerStats.class);
        }
        return playerStatsEntity;
    }
    private String formartTime;
    /**
     * Formats the raw time once through OwUtils.getTrendTime and caches it, so a time changed
     * later with setTime keeps the old formatted text.
     */
    public String getFormartTime() {
        if(!ValidationUtil.isEmpty(time)&&formartTime==null){
            formartTime=OwUtils.getTrendTime(time);
        }
        return formartTime;
    }

    /**
     * Copies only the parsed stats, sharing the same PlayerStats object and leaving time, player,
     * server, games_all and player_stats null.
     */
    public StatsTrend(StatsTrend temp){
        playerStatsEntity=temp.getPlayerStatsEntity();
    }
    public StatsTrend(){
    }
    public void parseAll(){
        if(getPlayerStatsEntity()!=null){
            playerStatsEntity.parseAll();
        }
    }
}
