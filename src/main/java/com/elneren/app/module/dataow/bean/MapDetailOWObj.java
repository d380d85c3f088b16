package com.elneren.app.module.dataow.bean;

import com.alibaba.fastjson.JSON;
import com.elneren.app.module.allheroow.bean.ChangelogOWObj;
import com.elneren.app.util.ValidationUtil;

import java.util.ArrayList;

/**
 * An overwatch map: name, type, text, loading picture, pictures (map_img) and changelog (JSON
 * array text, also handed on whole to AllChangelogOWActivity).
 */
public class MapDetailOWObj {
    private String name;
    private String map_type;
    private String desc;
    private String loading_img;
    private String changelog;
    private ArrayList<String> map_img;
    private ArrayList<ChangelogOWObj> changelogList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMap_type() {
        return map_type;
    }

    public void setMap_type(String map_type) {
        this.map_type = map_type;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLoading_img() {
        return loading_img;
    }

    public void setLoading_img(String loading_img) {
        this.loading_img = loading_img;
    }

    public String getChangelog() {
        return changelog;
    }

    public void setChangelog(String changelog) {
        this.changelog = changelog;
    }

    public void setMap_img(ArrayList<String> map_img) {
        this.map_img = map_img;
    }

    /**
     * Parses changelog on the first call and keeps the list; null while changelog is empty.
     */
    public ArrayList<ChangelogOWObj> getChangelogList() {
        if (!ValidationUtil.isEmpty(changelog) && changelogList == null) {
            changelogList = (ArrayList<ChangelogOWObj>) JSON.parseArray(changelog, ChangelogOWObj.class);
        }
        return changelogList;
    }

    public ArrayList<String> getMap_imgList() {
        return map_img;
    }
}
