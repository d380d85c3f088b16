package com.elneren.app.module.bet.bean.MatchV2;

/**
 * Plain holder for one team's four percentage values, filled through its setters when
 * Match_V2Entity parses a team JSON object with fastjson.
 */
public class TeamInfo_V2Entity {
    /**
     * Kept as strings exactly as delivered. No numeric conversion or range check happens here.
     */
    private String eitem_gain_percent;
    private String eitem_user_percent;
    private String mcoin_gain_percent;
    private String mcoin_user_percent;


    public void setEitem_gain_percent(String eitem_gain_percent) {
        this.eitem_gain_percent = eitem_gain_percent;
    }

    public void setEitem_user_percent(String eitem_user_percent) {
        this.eitem_user_percent = eitem_user_percent;
    }

    public void setMcoin_gain_percent(String mcoin_gain_percent) {
        this.mcoin_gain_percent = mcoin_gain_percent;
    }

    public void setMcoin_user_percent(String mcoin_user_percent) {
        this.mcoin_user_percent = mcoin_user_percent;
    }

    public String getEitem_gain_percent() {
        return eitem_gain_percent;
    }

    public String getEitem_user_percent() {
        return eitem_user_percent;
    }

    public String getMcoin_gain_percent() {
        return mcoin_gain_percent;
    }

    public String getMcoin_user_percent() {
        return mcoin_user_percent;
    }

}
