package com.elneren.app.module.allheroow.bean;

/**
 * A hero's role: offense, defense, tank or support, and its text.
 */
public class HeroTypeOWObj {
    private String type;
    private String desc;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
