/*
 * Holds weekly trend data: day and date ranges set directly, plus a daily_info JSON string parsed
 * lazily into a cached list of DailyInfoEntity. parseAll just forces that parse.
 */
package com.elneren.app.module.meow.bean.meSummary;

import com.alibaba.fastjson.JSON;
import com.elneren.app.util.ValidationUtil;

import java.util.List;

public class WeekLyTrendsEntity {
    private List<Integer> day_range;
    private List<String> dt_range;
    private String daily_info;
    private List<DailyInfoEntity> daily_infoEntities;
    public void setDay_range(List<Integer> day_range) {
        this.day_range = day_range;
    }
    public void setDt_range(List<String> dt_range) {
        this.dt_range = dt_range;
    }
    public List<Integer> getDay_range() {
        return this.day_range;
    }
    public List<String> getDt_range() {
        return this.dt_range;
    }
    public String getDaily_info() {
        return daily_info;
    }
    public void setDaily_info(String daily_info) {
        this.daily_info = daily_info;
    }
    /**
     * Returns null while daily_info is empty; after the first parse, later changes to daily_info
     * are not reflected.
     */
    public List<DailyInfoEntity> getDaily_infoEntities() {
        if(!ValidationUtil.isEmpty(daily_info)&&daily_infoEntities==null){
            daily_infoEntities= JSON.parseArray(daily_info,DailyInfoEntity.class);
        }
        return daily_infoEntities;
    }

    public void parseAll(){
        getDaily_infoEntities();
    }
}
