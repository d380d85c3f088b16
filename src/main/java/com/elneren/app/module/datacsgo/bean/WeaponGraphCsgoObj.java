package com.elneren.app.module.datacsgo.bean;

/**
 * A picture of a csgo weapon's behaviour (spray pattern or recoil compensation).
 */
public class WeaponGraphCsgoObj {
    private String image_url;

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
