/*
 * Holds one bid as six raw strings (background colour type, coin, gained coin, gain percent, state
 * and URL). McoinHistoryMatchEntity.getMyBidEntity builds it from its my_bid JSON string with
 * fastjson, which fills it through these setters.
 */
package com.elneren.app.module.bet.bean;

public class McoinBidEntity {
    private String bg_color_type;
    private String coin;
    private String gain_coin;
    /**
     * Every value, percentages included, stays a string exactly as received; nothing here converts
     * or checks it, so callers must parse numbers and handle null.
     */
    private String gain_percent;
    private String state;
    private String url;
    public void setBg_color_type(String bg_color_type) {
        this.bg_color_type = bg_color_type;
    }
    public void setCoin(String coin) {
        this.coin = coin;
    }
    public void setGain_coin(String gain_coin) {
        this.gain_coin = gain_coin;
    }
    public void setGain_percent(String gain_percent) {
        this.gain_percent = gain_percent;
    }
    public void setState(String state) {
        this.state = state;
    }
    public void setUrl(String url) {
        this.url = url;
    }

    public String getBg_color_type() {
        return bg_color_type;
    }
    public String getCoin() {
        return coin;
    }
    public String getGain_coin() {
        return gain_coin;
    }
    public String getGain_percent() {
        return gain_percent;
    }
    public String getState() {
        return state;
    }
    public String getUrl() {
        return url;
    }
}
