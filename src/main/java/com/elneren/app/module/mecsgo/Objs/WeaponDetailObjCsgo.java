/*
 * Holds a weapon's item_name, item_type_name and image_url as strings with plain accessors and no
 * logic; nothing is validated, so the image address is used exactly as set and any field may be
 * null.
 */
package com.elneren.app.module.mecsgo.Objs;

/**
 * Name, type and picture of a csgo weapon.
 */
public class WeaponDetailObjCsgo {
    private String item_name;
    private String item_type_name;
    private String image_url;

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getItem_type_name() {
        return item_type_name;
    }

    public void setItem_type_name(String item_type_name) {
        this.item_type_name = item_type_name;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
