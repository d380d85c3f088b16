/*
 * Plain holder of a map's id, name and img strings, with one getter and setter per field and no
 * checks; unset fields read as null.
 */
package com.elneren.app.module.dataow.bean;

/**
 * An overwatch map in the map list.
 */
public class MapInListOWObj {
    private String id;
    private String name;
    private String img;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
