/*
 * Holds a player's home-page stats as raw JSON strings and parses each one on demand into a typed
 * object cached in a matching field. Most getters parse only when the string is non-empty and the
 * cache is still null, so a string set after the first parse is ignored. Heroes are cut down to
 * the five with the most games, trends to a seven-day window, and radar scores are split into
 * parallel label and value lists. parseAll calls every getter in turn and cascades into the nested
 * parseAll methods.
 */
package com.elneren.app.module.meow.bean.meSummary;

import com.alibaba.fastjson.JSON;
import com.elneren.app.module.meow.bean.InfoPairEntity;
import com.elneren.app.module.meow.bean.MatchAwardsEntity;
import com.elneren.app.module.meow.bean.OwDailyReport;
import com.elneren.app.module.meow.bean.OwHeroEntity;
import com.elneren.app.module.meow.bean.OwPlayerInfoEntity;
import com.elneren.app.module.meow.util.OwUtils;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.Logger;
import com.elneren.app.util.ValidationUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StatsHomeEntity {
    private String avg;
    private ArrayList<InfoPairEntity> avgEntity;
    private String basic_info;
    private ArrayList<InfoPairEntity> basic_infoEntity;
    private String heros;
    private ArrayList<OwHeroEntity> herosEntity;
    private String latest_day_minstats;
    private OwDailyReport latest_day_minstatsEntity;
    private String player_info;
    private OwPlayerInfoEntity player_infoEntity;
    private String radar_score;
    private ArrayList<InfoPairEntity> radar_scoreEntity;
    private String stats_trends;
    private List<StatsTrend> stats_trendsEntity;
    private String weekly_trends;
    private WeekLyTrendsEntity weekLyTrendsEntity;
    private String Match_Awards;
    private MatchAwardsEntity match_awardsEntity;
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
    public String getHeros() {
        return heros;
    }
    public void setHeros(String heros) {
        this.heros = heros;
    }
    public String getLatest_day_minstats() {
        return latest_day_minstats;
    }
    public void setLatest_day_minstats(String latest_day_minstats) {
        this.latest_day_minstats = latest_day_minstats;
    }
    public String getWeekly_trends() {
        return weekly_trends;
    }
    public void setWeekly_trends(String weekly_trends) {
        this.weekly_trends = weekly_trends;
    }

    public OwDailyReport getLatest_day_minstatsEntity() {
        if(!ValidationUtil.isEmpty(latest_day_minstats)&&latest_day_minstatsEntity==null){
            latest_day_minstatsEntity= JSON.parseObject(latest_day_minstats,OwDailyReport.class);
        }
        return latest_day_minstatsEntity;
    }
    /**
     * Unlike the other cached fields, this one can be replaced directly; a non-null value set here
     * stops latest_day_minstats from ever being parsed.
     */
    public void setLatest_day_minstatsEntity(OwDailyReport latest_day_minstatsEntity) {
        this.latest_day_minstatsEntity = latest_day_minstatsEntity;
    }

    /**
     * The parsed pairs go through OwUtils.setUsableInfoValue before being cached, so callers see
     * the list only after that step.
     */
    public synchronized ArrayList<InfoPairEntity> getAvgEntity() {
        if(!ValidationUtil.isEmpty(avg)&&avgEntity==null){
            avgEntity= (ArrayList<InfoPairEntity>) JSON.parseArray(avg,InfoPairEntity.class);
            OwUtils.setUsableInfoValue(avgEntity);
        }
        return avgEntity;
    }
    public synchronized ArrayList<InfoPairEntity> getBasic_infoEntity() {
        if(!ValidationUtil.isEmpty(basic_info)&&basic_infoEntity==null){
            basic_infoEntity= (ArrayList<InfoPairEntity>) JSON.parseArray(basic_info,InfoPairEntity.class);
            OwUtils.setUsableInfoValue(basic_infoEntity);
        }
        return basic_infoEntity;
    }
    /**
     * Each hero is parsed before sorting because the comparator reads its stats map.
     */
    public synchronized ArrayList<OwHeroEntity> getHerosEntity() {
        if(!ValidationUtil.isEmpty(heros)&&herosEntity==null){
            herosEntity= (ArrayList<OwHeroEntity>) JSON.parseArray(heros,OwHeroEntity.class);
            if(herosEntity!=null) {
                for(int i=0;i<herosEntity.size();i++){
                    herosEntity.get(i).parseAll();
                }
                Collections.sort(herosEntity, new Sorter());
                // keep only the five most played heroes
                while (herosEntity.size()>5){
                    // Removing index 5 repeatedly drops the tail of the sorted list; eight heroes,
                    // for example, lose the three with the fewest games.
                    herosEntity.remove(5);
                }
            }
        }
        return herosEntity;
    }
    /**
     * Orders heroes by Games_Played, highest first; a missing or non-numeric count makes
     * Float.parseFloat throw during the sort.
     */
    private class Sorter implements Comparator<OwHeroEntity> {
        @Override
        public int compare(OwHeroEntity o1, OwHeroEntity o2) {
            float playFirst=Float.parseFloat(o1.getStatsEntity().get("Games_Played"));
            float playSecond=Float.parseFloat(o2.getStatsEntity().get("Games_Played"));
            return playFirst>playSecond?-1:(playFirst<playSecond?1:0);
        }
    }
    public synchronized ArrayList<InfoPairEntity> getRadar_scoreEntity() {
        if(!ValidationUtil.isEmpty(radar_score)&&radar_scoreEntity==null){
            radar_scoreEntity= (ArrayList<InfoPairEntity>) JSON.parseArray(radar_score,InfoPairEntity.class);
        }
        return radar_scoreEntity;
    }
    public synchronized OwPlayerInfoEntity getPlayer_infoEntity() {
        if(!ValidationUtil.isEmpty(player_info)&&player_infoEntity==null){
            player_infoEntity= JSON.parseObject(player_info,OwPlayerInfoEntity.class);
        }
        return player_infoEntity;
    }
    private long beginTime;
    /**
     * Sorts the trends by ascending time, then rebuilds the list as a synthetic start point
     * followed by every entry newer than seven days before the latest one.
     */
    public synchronized List<StatsTrend> getStats_trendsEntity() {
        Logger.debug(" stats_trendsEntity.size();","0000");
        if(!ValidationUtil.isEmpty(stats_trends)&&stats_trendsEntity==null){
            stats_trendsEntity= JSON.parseArray(stats_trends,StatsTrend.class);
            Collections.sort(stats_trendsEntity,new TrendsSorter());
            if(AppUtils.getSize(stats_trendsEntity)>0){
                // keep only the last seven days, starting with a copy of the oldest entry
                beginTime=Long.parseLong(stats_trendsEntity.get(stats_trendsEntity.size()-1).getTime())-86400L*7L;
                List<StatsTrend> tr=new ArrayList<>();
                // The start point carries the oldest entry's player stats but is stamped with
                // beginTime, so the series always begins exactly at the window edge; the copy's
                // other fields stay null.
                StatsTrend fisrt=new StatsTrend(stats_trendsEntity.get(0));
                fisrt.setTime(beginTime+"");
                tr.add(fisrt);
                for(int i=0;i<stats_trendsEntity.size();i++){
                    StatsTrend trend=stats_trendsEntity.get(i);
                    long timeNow=Long.parseLong(trend.getTime());
                    // Keeps only entries strictly after beginTime: with a latest time of 1000000,
                    // beginTime is 395200, so an entry at 395200 is dropped and one at 395201 is
                    // kept.
                    if(beginTime-timeNow<0){
                        tr.add(trend);
                    }
                }
                stats_trendsEntity=tr;
                for(int i=0;i<stats_trendsEntity.size();i++)
                    Logger.debug(" stats_trendsEntity.size();",stats_trendsEntity.get(i).getTime());
            }
        }else{
            Logger.debug(" stats_trendsEntity.size();","2222");
        }
        return stats_trendsEntity;
    }

    /**
     * Sorts by ascending numeric time string; non-numeric times throw during the sort.
     */
    private class TrendsSorter implements Comparator<StatsTrend> {
        @Override
        public int compare(StatsTrend o1, StatsTrend o2) {
            long whoBefore=Long.parseLong(o1.getTime());
            long whoAfter=Long.parseLong(o2.getTime());
            return whoBefore>whoAfter?1:(whoBefore<whoAfter?-1:0);
        }
    }
    public String getRadar_score() {
        return radar_score;
    }
    public void setRadar_score(String radar_score) {
        this.radar_score = radar_score;
    }
    public String getPlayer_info() {
        return player_info;
    }
    public String getStats_trends() {
        return stats_trends;
    }
    public void setStats_trends(String stats_trends) {
        this.stats_trends = stats_trends;
    }
    public void setPlayer_info(String player_info) {
        this.player_info = player_info;
    }
    private ArrayList<String> radarDesc;
    private ArrayList<Float> radarValue;
    public synchronized ArrayList<String> getRadarDesc() {
        // Entries with a null desc are skipped, so this list matches radarValue index for index
        // only when every desc is present.
        if(getRadar_scoreEntity()!=null&&getRadar_scoreEntity()!=null&&radarDesc==null){
            radarDesc=new ArrayList<>();
            for(int i=0;i<radar_scoreEntity.size();i++){
                if(radar_scoreEntity.get(i).getDesc()!=null)
                    radarDesc.add(radar_scoreEntity.get(i).getDesc());
            }
        }
        return radarDesc;
    }
    /**
     * Converts each radar value string to a float in list order; unlike getRadarDesc, it is not
     * synchronized and skips no entries.
     */
    public ArrayList<Float> getRadarValue() {
        if(getRadar_scoreEntity()!=null&&getRadar_scoreEntity()!=null&&radarValue==null){
            radarValue=new ArrayList<>();
            for(int i=0;i<radar_scoreEntity.size();i++){
                radarValue.add(Float.parseFloat(radar_scoreEntity.get(i).getValue()));
            }
        }
        return radarValue;
    }
    /**
     * Only the weekly object is parsed here; its daily entries are parsed when parseAll cascades
     * into the returned object.
     */
    public WeekLyTrendsEntity getWeekLyTrendsEntity() {
        if(!ValidationUtil.isEmpty(weekly_trends)&&weekLyTrendsEntity==null){
            weekLyTrendsEntity= JSON.parseObject(weekly_trends,WeekLyTrendsEntity.class);
        }
        return weekLyTrendsEntity;
    }

    /**
     * Hero and trend entries are parsed after their lists have been built and trimmed, so only the
     * five kept heroes and the windowed trends reach parseAll here, including the synthetic start
     * point and its copied stats.
     */
    public void parseAll(){
        getAvgEntity();
        getBasic_infoEntity();
        if(getHerosEntity()!=null){
            for(int i=0;i<herosEntity.size();i++){
                herosEntity.get(i).parseAll();
            }
        }
        getPlayer_infoEntity();
        getRadar_scoreEntity();
        getRadarDesc();
        getRadarValue();
        getMatch_awardsEntity();
        getLatest_day_minstatsEntity();
        if(getWeekLyTrendsEntity()!=null){
            weekLyTrendsEntity.parseAll();
        }
        if(getStats_trendsEntity()!=null){
            for(int i=0;i<stats_trendsEntity.size();i++){
                stats_trendsEntity.get(i).parseAll();
            }
        }
    }
    public String getMatch_Awards() {
        return Match_Awards;
    }
    public void setMatch_Awards(String match_Awards) {
        Match_Awards = match_Awards;
    }
    /**
     * Cached like the others; returns null while Match_Awards is empty.
     */
    public MatchAwardsEntity getMatch_awardsEntity() {
        if(!ValidationUtil.isEmpty(Match_Awards)&&match_awardsEntity==null){
            match_awardsEntity= JSON.parseObject(Match_Awards,MatchAwardsEntity.class);
        }
        return match_awardsEntity;
    }
}
