package com.elneren.app.module.matchlol.Objs;

/**
 * A badge of a player line in a lol match; icon names a local drawable.
 */
public class TagObj {
    private String icon;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
