/*
 * Holds four text summary values, kda, match_count, match_percent and win_rate, each exposed
 * through a plain getter and setter pair with no parsing or checking.
 */
package com.elneren.app.bean;

import com.elneren.app.bean.base.BaseObj;

public class SummaryInfo extends BaseObj {

    /**
     * Fixed version id read by Java serialization; changing it makes instances serialized under
     * the old id fail to load.
     */
    private static final long serialVersionUID = -6202058496369965676L;

    private String kda;

    private String match_count;

    private String match_percent;

    private String win_rate;

    public String getKda() {
        return kda;
    }

    public void setKda(String kda) {
        this.kda = kda;
    }

    public String getMatch_count() {
        return match_count;
    }

    public void setMatch_count(String match_count) {
        this.match_count = match_count;
    }

    public String getMatch_percent() {
        return match_percent;
    }

    public void setMatch_percent(String match_percent) {
        this.match_percent = match_percent;
    }

    public String getWin_rate() {
        return win_rate;
    }

    public void setWin_rate(String win_rate) {
        this.win_rate = win_rate;
    }

}
