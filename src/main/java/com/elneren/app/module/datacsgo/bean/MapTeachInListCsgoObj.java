/*
 * Holds the strings for one list row. Each field is read and written through its own accessor
 * pair, and id is kept as text, never parsed here.
 */
package com.elneren.app.module.datacsgo.bean;

/**
 * A csgo map tactic as listed under its map.
 */
public class MapTeachInListCsgoObj {
    private String id;
    private String title;
    private String img_preview;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg_preview() {
        return img_preview;
    }

    public void setImg_preview(String img_preview) {
        this.img_preview = img_preview;
    }
}
