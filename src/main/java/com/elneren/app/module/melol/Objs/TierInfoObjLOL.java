package com.elneren.app.module.melol.Objs;

/**
 * A lol player's tier: its name and badge image.
 */
public class TierInfoObjLOL {
    private String desc;
    private String img_url;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
