/*
 * Holds level, experience, VIP and counter values as nine text fields with plain accessors;
 * nothing is parsed or cross-checked.
 */
package com.elneren.app.bean.account;

public class LevelInfoObj {
    private String exp;
    /**
     * is_vip, is_svip and vip_level are separate text fields; the class does not keep them
     * consistent with each other or with vip_expire_time.
     */
    private String is_vip;
    private String level;
    /**
     * exp and max_exp are text, so a progress fraction needs both parsed and a zero or missing
     * max_exp guarded.
     */
    private String max_exp;
    private String m_diamond;
    private String vip_expire_time;
    private String is_svip;
    /**
     * Named max_coin here while User spells its field maxcoin; code copying between the two
     * classes must map the names by hand.
     */
    private String max_coin;
    private String vip_level;

    public String getMax_coin() {
        return max_coin;
    }

    public void setMax_coin(String max_coin) {
        this.max_coin = max_coin;
    }

    public String getVip_level() {
        return vip_level;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }

    public String getM_diamond() {
        return m_diamond;
    }

    public void setM_diamond(String m_diamond) {
        this.m_diamond = m_diamond;
    }

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getMax_exp() {
        return max_exp;
    }

    public void setMax_exp(String max_exp) {
        this.max_exp = max_exp;
    }

    public String getVip_expire_time() {
        return vip_expire_time;
    }

    public void setVip_expire_time(String vip_expire_time) {
        this.vip_expire_time = vip_expire_time;
    }

    public String getIs_svip() {
        return is_svip;
    }

    public void setIs_svip(String is_svip) {
        this.is_svip = is_svip;
    }
}
