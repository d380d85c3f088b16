/*
 * Holds two rank values as plain Strings behind direct getters and setters, adding nothing else to
 * BaseObj.
 */
package com.elneren.app.bean.famousplayer;

import com.elneren.app.bean.base.BaseObj;

public class PlayerMmrObj extends BaseObj{
    private String competitive_rank;
    private String solo_competitive_rank;

    public String getCompetitive_rank() {
        return competitive_rank;
    }

    public void setCompetitive_rank(String competitive_rank) {
        this.competitive_rank = competitive_rank;
    }

    public String getSolo_competitive_rank() {
        return solo_competitive_rank;
    }

    public void setSolo_competitive_rank(String solo_competitive_rank) {
        this.solo_competitive_rank = solo_competitive_rank;
    }
}
