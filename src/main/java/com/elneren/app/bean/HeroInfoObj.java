/*
 * Plain data holder for one hero's identity: an id, a name, an image name and three attribute
 * strings stored in upper-case fields. Getters and setters only read and write the fields; nothing
 * is validated or converted.
 */
package com.elneren.app.bean;

import com.elneren.app.bean.base.BaseObj;

/**
 * 类描述:(英雄信息)<br>
 */
public class HeroInfoObj extends BaseObj {

    private static final long serialVersionUID = 4163224660442652118L;

    // dota_attribute_agility
    private String DOTA_ATTRIBUTE_AGILITY;
    // dota_attribute_intellect
    private String DOTA_ATTRIBUTE_INTELLECT;
    // dota_attribute_strength
    private String DOTA_ATTRIBUTE_STRENGTH;
    // hero_id
    private String hero_id;
    // hero_name
    private String hero_name;
    // img_name
    private String img_name;

    public String getDOTA_ATTRIBUTE_AGILITY() {
        return DOTA_ATTRIBUTE_AGILITY;
    }

    /**
     * The parameter starts with a lower-case d, so it differs from the field name and the bare
     * assignment writes the field; giving the parameter the field's exact name would make this a
     * self-assignment that leaves the field unchanged.
     */
    public void setDOTA_ATTRIBUTE_AGILITY(String dOTA_ATTRIBUTE_AGILITY) {
        DOTA_ATTRIBUTE_AGILITY = dOTA_ATTRIBUTE_AGILITY;
    }

    public String getDOTA_ATTRIBUTE_INTELLECT() {
        return DOTA_ATTRIBUTE_INTELLECT;
    }

    public void setDOTA_ATTRIBUTE_INTELLECT(String dOTA_ATTRIBUTE_INTELLECT) {
        DOTA_ATTRIBUTE_INTELLECT = dOTA_ATTRIBUTE_INTELLECT;
    }

    public String getDOTA_ATTRIBUTE_STRENGTH() {
        return DOTA_ATTRIBUTE_STRENGTH;
    }

    public void setDOTA_ATTRIBUTE_STRENGTH(String dOTA_ATTRIBUTE_STRENGTH) {
        DOTA_ATTRIBUTE_STRENGTH = dOTA_ATTRIBUTE_STRENGTH;
    }

    public String getHero_id() {
        return hero_id;
    }

    public void setHero_id(String hero_id) {
        this.hero_id = hero_id;
    }

    public String getHero_name() {
        return hero_name;
    }

    public void setHero_name(String hero_name) {
        this.hero_name = hero_name;
    }

    public String getImg_name() {
        return img_name;
    }

    public void setImg_name(String img_name) {
        this.img_name = img_name;
    }

}
