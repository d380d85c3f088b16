package com.elneren.app.module.datalol;

/**
 * A row of the lol data home list; params is the page config handed to ConfigedActivity.
 */
public class LoLDataFragmentItemObj {
    private String title;
    private String desc;
    private String icon;
    private String params;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
