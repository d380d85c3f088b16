/*
 * Plain holder for one changelog entry; HeroComprehensiveOWObj.getChangelogList builds a list of
 * these from its changelog JSON text with fastjson.
 */
package com.elneren.app.module.allheroow.bean;

/**
 * One balance change: its date and text.
 */
public class ChangelogOWObj {
    private String date;
    private String desc;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
