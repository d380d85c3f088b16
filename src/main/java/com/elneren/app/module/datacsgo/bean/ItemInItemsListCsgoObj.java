/*
 * Holds one entry of an item list: image, names, quality and its colour, and two price
 * descriptions. It carries a subset of the fields of EconItemsDetailCsgoObj under the same names
 * but has no nested lists and no parsing. Every field is a string that stays null until its setter
 * is called.
 */
package com.elneren.app.module.datacsgo.bean;

public class ItemInItemsListCsgoObj {

    private String image_url;
    private String name_cn;
    private String name_en;
    private String normal_price_desc;
    private String quality;
    /**
     * Colour kept as text. Any conversion to a colour value happens outside this class.
     */
    private String quality_color;
    /**
     * Kept separately from normal_price_desc, and either may be null on its own.
     */
    private String stattrak_price_desc;

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getName_cn() {
        return name_cn;
    }

    public void setName_cn(String name_cn) {
        this.name_cn = name_cn;
    }

    public String getName_en() {
        return name_en;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public String getNormal_price_desc() {
        return normal_price_desc;
    }

    public void setNormal_price_desc(String normal_price_desc) {
        this.normal_price_desc = normal_price_desc;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getQuality_color() {
        return quality_color;
    }

    public void setQuality_color(String quality_color) {
        this.quality_color = quality_color;
    }

    public String getStattrak_price_desc() {
        return stattrak_price_desc;
    }

    public void setStattrak_price_desc(String stattrak_price_desc) {
        this.stattrak_price_desc = stattrak_price_desc;
    }
}
