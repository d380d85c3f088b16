/*
 * Holds the detail of one item as plain string fields. Two of them, prices and music_list, carry
 * JSON array text that fastjson parses lazily into typed lists. getPricesList and
 * getMusic_listList parse on their first call while their cache is still null, and return the same
 * cached list afterwards. Calling setPrices or setMusic_list after a list was parsed does not
 * clear the cache, so the getter keeps returning the old list. Setting a list directly replaces
 * the cache and stops any further parsing of the raw text.
 */
package com.elneren.app.module.datacsgo.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

public class EconItemsDetailCsgoObj {
    private String image_url;
    private String m_category;
    private String name;
    private String name_cn;
    private String name_en;
    /**
     * Raw JSON array text that getPricesList turns into EconItemsPricesCsgoObj elements.
     */
    private String prices;
    private String quality;
    private String quality_color;
    private String souvenir;
    private String stattrak;
    private String stattrak_price_desc;
    private String video_url;
    private String normal_price_desc;

    /**
     * Cache for parsed prices. It stays null until getPricesList parses non-empty text or
     * setPricesList assigns it.
     */
    private ArrayList<EconItemsPricesCsgoObj> pricesList;

    /**
     * Raw JSON array text that getMusic_listList turns into EconItemsMusicCsgoObj elements.
     */
    private String music_list;

    private ArrayList<EconItemsMusicCsgoObj> music_listList;

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getM_category() {
        return m_category;
    }

    public void setM_category(String m_category) {
        this.m_category = m_category;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getPrices() {
        return prices;
    }

    public void setPrices(String prices) {
        this.prices = prices;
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

    public String getSouvenir() {
        return souvenir;
    }

    public void setSouvenir(String souvenir) {
        this.souvenir = souvenir;
    }

    public String getStattrak() {
        return stattrak;
    }

    public void setStattrak(String stattrak) {
        this.stattrak = stattrak;
    }

    public String getStattrak_price_desc() {
        return stattrak_price_desc;
    }

    public void setStattrak_price_desc(String stattrak_price_desc) {
        this.stattrak_price_desc = stattrak_price_desc;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getNormal_price_desc() {
        return normal_price_desc;
    }

    public void setNormal_price_desc(String normal_price_desc) {
        this.normal_price_desc = normal_price_desc;
    }

    /**
     * Parses only when prices is non-empty and nothing is cached yet. With null or empty prices it
     * returns whatever is cached, which is null unless set. Malformed text makes parseArray throw
     * here, on first access rather than at load time.
     */
    public ArrayList<EconItemsPricesCsgoObj> getPricesList() {
        if (!TextUtils.isEmpty(prices) && pricesList == null)
            pricesList = (ArrayList<EconItemsPricesCsgoObj>) JSON.parseArray(prices, EconItemsPricesCsgoObj.class);
        return pricesList;
    }

    /**
     * A non-null value here also prevents prices from ever being parsed.
     */
    public void setPricesList(ArrayList<EconItemsPricesCsgoObj> pricesList) {
        this.pricesList = pricesList;
    }

    public String getMusic_list() {
        return music_list;
    }

    /**
     * Does not reset music_listList, so an already-parsed list stays in place.
     */
    public void setMusic_list(String music_list) {
        this.music_list = music_list;
    }

    /**
     * Same lazy rule as getPricesList: parse once from non-empty music_list, then serve the cache.
     * Null or empty text leaves the result null unless a list was set.
     */
    public ArrayList<EconItemsMusicCsgoObj> getMusic_listList() {
        if (!TextUtils.isEmpty(music_list) && music_listList == null)
            music_listList = (ArrayList<EconItemsMusicCsgoObj>) JSON.parseArray(music_list, EconItemsMusicCsgoObj.class);
        return music_listList;
    }

    public void setMusic_listList(ArrayList<EconItemsMusicCsgoObj> music_listList) {
        this.music_listList = music_listList;
    }
}
