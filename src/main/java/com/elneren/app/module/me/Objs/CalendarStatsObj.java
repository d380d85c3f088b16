/*
 * Pairs a time with a count, both as strings; neither is parsed, so count must be converted before
 * summing or sorting.
 */
package com.elneren.app.module.me.Objs;

import com.elneren.app.bean.base.BaseObj;

public class CalendarStatsObj extends BaseObj {

    private String time;
    private String count;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
