/*
 * Holds four string values (act_id, desc, is_published and name) with plain setters and getters
 * and no parsing or checks of its own; is_published is a string, so any flag test happens in
 * calling code.
 */
package com.elneren.app.module.bet.bean;

public class TestJson06 {
    private String act_id;
    private String desc;
    private String is_published;
    private String name;
    public void setAct_id(String act_id) {
        this.act_id = act_id;
    }
    public void setDesc(String desc) {
        this.desc = desc;
    }
    public void setIs_published(String is_published) {
        this.is_published = is_published;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getAct_id() {
        return act_id;
    }
    public String getDesc() {
        return desc;
    }
    public String getIs_published() {
        return is_published;
    }
    public String getName() {
        return name;
    }
}
