/*
 * Plain bean of seven string fields, each with a getter and setter; any field whose key is absent
 * from the source JSON stays null.
 */
package com.elneren.app.module.meow.bean;

/**
 * One statistic: its key, display name, value, and optional score, rank rate, hero and icon.
 */
public class InfoPairEntity {
    /**
     * Every field is a String, including value, score and rate; nothing is parsed or formatted
     * here.
     */
    private String key;
    private String desc;
    private String value;
    /**
     * score and rate are independent of value, so one may be set while the others stay null.
     */
    private String score;
    private String rate;
    private String hero;
    /**
     * img is a separate field, and nothing in this class ties it to hero.
     */
    private String img;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getHero() {
        return hero;
    }

    public void setHero(String hero) {
        this.hero = hero;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
