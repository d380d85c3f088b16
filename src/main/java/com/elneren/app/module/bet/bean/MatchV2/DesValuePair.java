package com.elneren.app.module.bet.bean.MatchV2;

/**
 * One bet type of the match list: the text shown and the value sent as bet_type.
 */
public class DesValuePair {
    private String desc;
    private String value;

    public String getDesc() {
        return desc;
    }
    public void setDesc(String desc) {
        this.desc = desc;
    }
    public String getValue() {
        return value;
    }
    public void setValue(String value) {
        this.value = value;
    }
}
