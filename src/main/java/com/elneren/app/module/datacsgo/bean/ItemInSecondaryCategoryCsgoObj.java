package com.elneren.app.module.datacsgo.bean;

/**
 * An entry of a second-level csgo catalogue category (a weapon, a music kit or a sticker set).
 */
public class ItemInSecondaryCategoryCsgoObj {
    private String id;
    private String name;
    private String weapon_name;
    private String img_url;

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

    public String getWeapon_name() {
        return weapon_name;
    }

    public void setWeapon_name(String weapon_name) {
        this.weapon_name = weapon_name;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
