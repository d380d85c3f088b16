package com.elneren.app.module.matchlol.Objs;

/**
 * One of the ten champions of a lol match timeline, in participant order.
 */
public class MatchHeroLOLObj {
    private String champion_img_url;

    public String getChampion_img_url() {
        return champion_img_url;
    }

    public void setChampion_img_url(String champion_img_url) {
        this.champion_img_url = champion_img_url;
    }
}
