package com.elneren.app.module.live;

/**
 * One live platform of the filter grid; live_type is the value sent to filter the live list.
 */
public class GamePlatformObj {
    private String name;
    private String img_url;
    private String live_type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getLive_type() {
        return live_type;
    }

    public void setLive_type(String live_type) {
        this.live_type = live_type;
    }
}
