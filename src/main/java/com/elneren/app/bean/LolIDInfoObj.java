package com.elneren.app.bean;

/**
 * A bound League of Legends account: its server area and user id.
 */
public class LolIDInfoObj {
    private String area_id;
    private String uid;

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
