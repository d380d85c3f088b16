/*
 * Carries one hero's data, filled either through setters or from a JSON string in hero_info that
 * parseAll unpacks with fastjson. parseAll parses that string into a temporary BanPickHeroObj, and
 * cloneToSelf copies its six hero fields onto this instance. For that reason setHero_info must run
 * before parseAll. Unlike the other beans here, it does not extend BaseObj.
 */
package com.elneren.app.bean.hero;

import com.alibaba.fastjson.JSON;

public class BanPickHeroObj {
    private String DOTA_ATTRIBUTE_STRENGTH;
    private String DOTA_ATTRIBUTE_INTELLECT;
    private String DOTA_ATTRIBUTE_AGILITY;
    private String hero_id;
    private String hero_name;
    private String img_name;


    /**
     * hero_info: json字符串
     */
    private String hero_info;
    private String order;

    public void setHero_info(String hero_info) {
        this.hero_info = hero_info;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getHero_info() {
        return hero_info;
    }

    public String getOrder() {
        return order;
    }

    public String getDOTA_ATTRIBUTE_STRENGTH() {
        return DOTA_ATTRIBUTE_STRENGTH;
    }

    public String getDOTA_ATTRIBUTE_INTELLECT() {
        return DOTA_ATTRIBUTE_INTELLECT;
    }

    public void setDOTA_ATTRIBUTE_INTELLECT(String DOTA_ATTRIBUTE_INTELLECT) {
        this.DOTA_ATTRIBUTE_INTELLECT = DOTA_ATTRIBUTE_INTELLECT;
    }

    public String getDOTA_ATTRIBUTE_AGILITY() {
        return DOTA_ATTRIBUTE_AGILITY;
    }

    public void setDOTA_ATTRIBUTE_AGILITY(String DOTA_ATTRIBUTE_AGILITY) {
        this.DOTA_ATTRIBUTE_AGILITY = DOTA_ATTRIBUTE_AGILITY;
    }

    public void setDOTA_ATTRIBUTE_STRENGTH(String DOTA_ATTRIBUTE_STRENGTH) {
        this.DOTA_ATTRIBUTE_STRENGTH = DOTA_ATTRIBUTE_STRENGTH;
    }

    public void setHero_id(String hero_id) {
        this.hero_id = hero_id;
    }

    public void setHero_name(String hero_name) {
        this.hero_name = hero_name;
    }

    public void setImg_name(String img_name) {
        this.img_name = img_name;
    }

    /**
     * Returns the same field as getDOTA_ATTRIBUTE_STRENGTH, under an is-prefixed name.
     */
    public String isDOTA_ATTRIBUTE_STRENGTH() {
        return DOTA_ATTRIBUTE_STRENGTH;
    }

    public String getHero_id() {
        return hero_id;
    }

    public String getHero_name() {
        return hero_name;
    }

    public String getImg_name() {
        return img_name;
    }

    public void parseAll() {
        // Nothing catches a parse error here, so a malformed hero_info propagates to the caller
        // before cloneToSelf runs and leaves every field unchanged.
        cloneToSelf(JSON.parseObject(hero_info, BanPickHeroObj.class) );
    }
    private void cloneToSelf(BanPickHeroObj obj) {
        // A null parse result leaves every field as it was.
        if(obj == null)
            return;
        // Copies unconditionally, so a key missing from the JSON overwrites the matching field
        // with null. hero_info and order are never touched by this copy.
        this.DOTA_ATTRIBUTE_STRENGTH = obj.getDOTA_ATTRIBUTE_STRENGTH();
        this.DOTA_ATTRIBUTE_INTELLECT= obj.getDOTA_ATTRIBUTE_INTELLECT();
        this.DOTA_ATTRIBUTE_AGILITY = obj.getDOTA_ATTRIBUTE_AGILITY();
        this.hero_id= obj.getHero_id();
        this.hero_name= obj.getHero_name();
        this.img_name= obj.getImg_name();
    }

}
