package com.elneren.app.module.dataow.bean;

/**
 * A filter choice or a named value: the key sent to the server and the text shown.
 */
public class KeyDescOWObj {
    private String key;
    private String desc;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
