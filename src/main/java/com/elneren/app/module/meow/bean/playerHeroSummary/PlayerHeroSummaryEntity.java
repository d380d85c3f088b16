/*
 * Holds a player's summary for one hero, with the stats and trend data kept as JSON strings and
 * parsed on demand into a HeroStatsEntity and a list of HeroTrendEntity. The trend getter turns a
 * multi-entry list into eight daily slots ending at the last entry's day. It matches entries to
 * slots by formatted day, copies the first known values backwards over leading gaps and
 * interpolates interior gaps. parseAll fills the stats caches, precomputes each trend point's
 * derived values and sorts the points by ascending time.
 */
package com.elneren.app.module.meow.bean.playerHeroSummary;

import com.alibaba.fastjson.JSON;
import com.elneren.app.module.meow.util.OwUtils;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.Logger;
import com.elneren.app.util.ValidationUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PlayerHeroSummaryEntity {
    private String hero;
    private String hero_name;
    private String player;
    private String server;
    private String hero_stats;
    private String trend;
    
    private List<HeroTrendEntity> trendEntities;
    public void setHero(String hero) {
        this.hero = hero;
    }

    public void setHero_name(String hero_name) {
        this.hero_name = hero_name;
    }

    public void setPlayer(String player) {
        this.player = player;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getHero() {
        return hero;
    }

    public String getHero_name() {
        return hero_name;
    }

    public String getPlayer() {
        return player;
    }

    public String getServer() {
        return server;
    }

    private HeroStatsEntity hero_statsEntity;
    public HeroStatsEntity getHero_statsEntity() {
        if(!ValidationUtil.isEmpty(hero_stats) && hero_statsEntity == null)
            hero_statsEntity = JSON.parseObject(hero_stats, HeroStatsEntity.class);
        return hero_statsEntity;
    }

    public String getHero_stats() {
        return hero_stats;
    }

    public void setHero_stats(String hero_stats) {
        this.hero_stats = hero_stats;
    }

    public String getTrend() {
        return trend;
    }

    public void setTrend(String trend) {
        this.trend = trend;
    }

    /**
     * Synchronized so the parse and window rebuild run once per instance. With one parsed entry or
     * none, the list is returned as parsed, and an empty trend string gives null.
     */
    public synchronized List<HeroTrendEntity> getTrendEntities(){
       if(!ValidationUtil.isEmpty(trend) && trendEntities == null){
           trendEntities = JSON.parseArray(trend, HeroTrendEntity.class);
           if(AppUtils.listSize(trendEntities) >1){ 
               // Build an 8-day window ending at the latest entry, filling missing days
               HeroTrendEntity entity = trendEntities.get(trendEntities.size()-1);
               List<HeroTrendEntity> newTrendEntities = new ArrayList<HeroTrendEntity>(8);
               int i = 0;
               for (i = 0; i < 7; i++) {
                   newTrendEntities.add(new HeroTrendEntity());
               }
               newTrendEntities.add(entity);
               long curTime = Long.parseLong(entity.getTime());
               for (i = 0; i < 8; i++) {
                   // A step of 86400 per slot means time is in seconds; slot i sits 7-i days
                   // before the anchor.
                   long dayTime = curTime - 86400*(7-i);
                   String formatTime = OwUtils.getTrendTime(""+dayTime);
                   boolean isAdd = false;
                   for (int j = 0; j < trendEntities.size(); j++) {
                       // Any parsed entry on the slot's day replaces the placeholder; if several
                       // share a day, the last one in the list wins.
                       if(trendEntities.get(j).getFormatTime().equals(formatTime)){
                           newTrendEntities.set(i,trendEntities.get(j));
                           isAdd = true;
                       }
                   }  
                   // An unmatched slot keeps a blank entity but gets the computed time, so the
                   // later day formatting and sort have a value to parse.
                   if(!isAdd)
                       newTrendEntities.get(i).setTime(""+dayTime);
              }
               
               // Leading empty days copy the first known values
               i = 0;
               while(newTrendEntities.get(i).getAccuracy() == null){
                   i++;
               }
               // Only the four metrics are copied; each slot keeps its own time.
               for (int k = 0; k < i; k++) {
                   newTrendEntities.get(k).setAccuracy(newTrendEntities.get(i).getAccuracy());
                   newTrendEntities.get(k).setDamage_heal_per_match(newTrendEntities.get(i).getDamage_heal_per_match());
                   newTrendEntities.get(k).setMmr(newTrendEntities.get(i).getMmr());
                   newTrendEntities.get(k).setScore_per_match(newTrendEntities.get(i).getScore_per_match());
               } 
               
               // Gaps in between are linearly interpolated
               int nNIndex = i+1;
               Logger.debug("nNIndex+1", ""+(nNIndex));
               // Each gap slot k steps from slot k-1 toward the next filled slot j. For example,
               // with prev "10", next "40" and j-k = 2, the slot gets 20.0 and the next gap slot
               // gets 30.0.
               for (int k = nNIndex; k < 8; k++) {
                  // Slots filled earlier in this loop count as known, so slot k-1 always holds a
                  // value when it is read.
                  if(newTrendEntities.get(k).getAccuracy() == null){
                      int j = k+1;
                      // Scans forward to the next slot with accuracy; the same j serves all four
                      // metrics.
                      while (newTrendEntities.get(j).getAccuracy() == null) {
                          j++;
                      }
                      HeroTrendEntity jumpEntity = newTrendEntities.get(j);
                     float accuracy = getKeyResult(newTrendEntities.get(k-1).getAccuracy(), jumpEntity.getAccuracy(), j-k);
                     float damage_heal_per_match = getKeyResult(newTrendEntities.get(k-1).getDamage_heal_per_match(), jumpEntity.getDamage_heal_per_match(), j-k);
                     float mmr = getKeyResult(newTrendEntities.get(k-1).getMmr(), jumpEntity.getMmr(), j-k);
                     float score_per_match = getKeyResult(newTrendEntities.get(k-1).getScore_per_match(), jumpEntity.getScore_per_match(), j-k);
                     // Results are stored as float strings, so an mmr of 2500 comes back as
                     // "2500.0".
                     newTrendEntities.get(k).setAccuracy(accuracy+"");
                     newTrendEntities.get(k).setDamage_heal_per_match(damage_heal_per_match+"");
                     newTrendEntities.get(k).setMmr(mmr+"");
                     newTrendEntities.get(k).setScore_per_match(score_per_match+"");
                  }
             }
               trendEntities = newTrendEntities;
           }
       }
        return trendEntities;
    }
     
    /**
     * Returns one step along a straight line from strPre to strSuf, split into count+1 equal
     * steps; "0", "9" and count 2 give 3.0.
     */
    private float getKeyResult(String strPre,String strSuf,int count){
        float beg = Float.parseFloat(strPre);
        float end = Float.parseFloat(strSuf);
        float increase = (end - beg)/(count+1);
        return beg+increase;
    }
    
    public void parseAll() {
        if(getHero_statsEntity() != null){
            hero_statsEntity.paraseAll();
        }
        
        // Each trend point precomputes its display time and chart list before the list is sorted,
        // and the comparator parses every time as a long.
        if(getTrendEntities() != null){
            for (int i = 0; i < trendEntities.size(); i++) {
                trendEntities.get(i).parseAll();
            }
            Collections.sort(trendEntities, new Sorter());
        }
    }
    
    /**
     * Orders by numeric time ascending, so the earliest day comes first.
     */
    private class Sorter implements Comparator<HeroTrendEntity>{
        @Override
        public int compare(HeroTrendEntity lft, HeroTrendEntity rig) {
            Long lTimeL = Long.parseLong(lft.getTime());
            Long rTimeL = Long.parseLong(rig.getTime());
            
            return lTimeL> rTimeL ? 1: (lTimeL< rTimeL ? -1 : 0);
        }
    }
}
