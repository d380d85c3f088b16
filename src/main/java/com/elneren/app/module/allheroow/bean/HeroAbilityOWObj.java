/*
 * Plain bean that fastjson fills through its setters when HeroInfoOWObj.getAbilitiesList parses
 * the abilities JSON array; each array element becomes one instance.
 */
package com.elneren.app.module.allheroow.bean;

import java.util.List;

/**
 * A hero ability: name (with its key after a dash), text, icon, video, attributes and tips.
 */
public class HeroAbilityOWObj {
    private String name;
    private String desc;
    private String img;
    private String video;
    /**
     * Attributes and tips arrive as JSON string arrays. If a key is absent, its setter is never
     * called and the list stays null, so check for null before iterating.
     */
    private List<String> attr;
    private List<String> tips;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public List<String> getAttr() {
        return attr;
    }

    public void setAttr(List<String> attr) {
        this.attr = attr;
    }

    public List<String> getTips() {
        return tips;
    }

    public void setTips(List<String> tips) {
        this.tips = tips;
    }
}
