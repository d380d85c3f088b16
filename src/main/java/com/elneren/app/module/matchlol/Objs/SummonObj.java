package com.elneren.app.module.matchlol.Objs;

/**
 * A summoner spell a player took into a lol match.
 */
public class SummonObj {
    private String image_url;

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
