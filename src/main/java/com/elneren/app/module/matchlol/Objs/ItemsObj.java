package com.elneren.app.module.matchlol.Objs;

/**
 * An item a player ended a lol match with.
 */
public class ItemsObj {
    private String image_url;

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
