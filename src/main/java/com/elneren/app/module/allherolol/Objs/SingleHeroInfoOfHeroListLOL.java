/*
 * Data bean for one champion row of the lol hero rankings. It keeps the name, image url, win rate,
 * use rate, use rate percent and params as plain strings, with no parsing or checks.
 */
package com.elneren.app.module.allherolol.Objs;

/**
 * A champion in the lol hero rankings; params is the page config handed to ConfigedActivity.
 */
public class SingleHeroInfoOfHeroListLOL {
    private String name;
    private String image_url;
    /**
     * Rates stay as strings here, and this class does no number parsing.
     */
    private String win_rate;
    private String use_rate;
    private String use_rate_percent;
    private String params;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getWin_rate() {
        return win_rate;
    }

    public void setWin_rate(String win_rate) {
        this.win_rate = win_rate;
    }

    public String getUse_rate() {
        return use_rate;
    }

    public void setUse_rate(String use_rate) {
        this.use_rate = use_rate;
    }

    public String getUse_rate_percent() {
        return use_rate_percent;
    }

    public void setUse_rate_percent(String use_rate_percent) {
        this.use_rate_percent = use_rate_percent;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
