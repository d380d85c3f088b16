package com.elneren.app.bean;

/**
 * An event or activity tile: its icon, its type and the web action link (maxjia) it opens.
 */
public class ActivityInfoObj {
    private String type;
    private String icon_url;
    private String maxjia;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getMaxjia() {
        return maxjia;
    }

    public void setMaxjia(String maxjia) {
        this.maxjia = maxjia;
    }
}
