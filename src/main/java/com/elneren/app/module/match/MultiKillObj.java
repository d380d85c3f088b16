/*
 * Pairs a type with times, both kept as strings; setters store what they get, unchecked, so either
 * may be null.
 */
package com.elneren.app.module.match;

import com.elneren.app.bean.base.BaseObj;

public class MultiKillObj extends BaseObj {

    private String type;
    private String times;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }
}
