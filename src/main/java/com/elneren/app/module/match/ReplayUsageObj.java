/*
 * Pairs a name with times, both held as text; setters store what they get, so either may be null.
 */
package com.elneren.app.module.match;

import com.elneren.app.bean.base.BaseObj;

public class ReplayUsageObj extends BaseObj {

    private String name;
    private String times;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }
}
