/*
 * Plain data holder for one csgo map tactic. It has five string fields, and each field is set and
 * read only through its own getter and setter. Nothing here checks, trims or converts the values,
 * so any field whose setter never ran reads back as null.
 */
package com.elneren.app.module.datacsgo.bean;

/**
 * One csgo map tactic (throw teaching): title, text and its three pictures.
 */
public class MapTeachDetailCsgoObj {
    private String title;
    private String desc;
    private String img_preview;
    private String img_position1;
    private String img_view;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImg_preview() {
        return img_preview;
    }

    public void setImg_preview(String img_preview) {
        this.img_preview = img_preview;
    }

    public String getImg_position1() {
        return img_position1;
    }

    public void setImg_position1(String img_position1) {
        this.img_position1 = img_position1;
    }

    public String getImg_view() {
        return img_view;
    }

    public void setImg_view(String img_view) {
        this.img_view = img_view;
    }
}
