/*
 * One element of the price array that EconItemsDetailCsgoObj parses from its prices text, filled
 * by fastjson through these setters. Every value, numbers included, is kept as a string with no
 * conversion or validation, so callers must parse the two price fields themselves and handle null
 * or non-numeric text.
 */
package com.elneren.app.module.datacsgo.bean;

public class EconItemsPricesCsgoObj {

    private String category;
    private String exterior;
    private String name_en;
    /**
     * A numeric price held as text. No format or currency is enforced here.
     */
    private String normal_price_num;
    /**
     * Second price figure, also text, set independently of normal_price_num. Nothing keeps the two
     * consistent.
     */
    private String rmb_normal_price_num;
    private String steam_url;
    private String type;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getExterior() {
        return exterior;
    }

    public void setExterior(String exterior) {
        this.exterior = exterior;
    }

    public String getName_en() {
        return name_en;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public String getNormal_price_num() {
        return normal_price_num;
    }

    public void setNormal_price_num(String normal_price_num) {
        this.normal_price_num = normal_price_num;
    }

    public String getRmb_normal_price_num() {
        return rmb_normal_price_num;
    }

    public void setRmb_normal_price_num(String rmb_normal_price_num) {
        this.rmb_normal_price_num = rmb_normal_price_num;
    }

    public String getSteam_url() {
        return steam_url;
    }

    public void setSteam_url(String steam_url) {
        this.steam_url = steam_url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
