package com.elneren.app.module.dataow.bean;

/**
 * A tile of the overwatch data home: name, description and icon (a drawable id as text).
 */
public class DataTypeObj {
    private String name;
    private String desc;
    private String img;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
