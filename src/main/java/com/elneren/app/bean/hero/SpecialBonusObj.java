/*
 * Adds four descriptive strings to the BaseObj reply envelope, with plain accessors and no
 * computation.
 */
package com.elneren.app.bean.hero;

import com.elneren.app.bean.base.BaseObj;

public class SpecialBonusObj extends BaseObj {

    private String desc;
    private String effect;
    /**
     * Both rates are strings, so sorting or comparing them numerically requires parsing them
     * first; nothing here checks their format.
     */
    private String usage_rate;
    private String win_rate;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getEffect() {
        return effect;
    }

    public void setEffect(String effect) {
        this.effect = effect;
    }

    public String getUsage_rate() {
        return usage_rate;
    }

    public void setUsage_rate(String usage_rate) {
        this.usage_rate = usage_rate;
    }

    public String getWin_rate() {
        return win_rate;
    }

    public void setWin_rate(String win_rate) {
        this.win_rate = win_rate;
    }
}
