package com.elneren.app.module.bet.bean;

/**
 * One rarity or prefab filter: the name shown and the name sent in the filter request.
 */
public class ItemFilterObj {
    private String cn_name;
    private String en_name;

    public String getCn_name() {
        return cn_name;
    }
    public void setCn_name(String cn_name) {
        this.cn_name = cn_name;
    }
    public String getEn_name() {
        return en_name;
    }
    public void setEn_name(String en_name) {
        this.en_name = en_name;
    }
}
