package com.elneren.app.module.setting;

import android.text.TextUtils;

import com.elneren.app.util.AppUtils;

import java.util.ArrayList;

/**
 * One task of the quest centre. type is "sign", "share", "url" or "goto_tab"; state is "finish"
 * once done. award is a JSON list of award texts.
 */
public class TaskInfoObj {
    private String icon;
    private String title;
    private String desc;
    private String award;
    private String state;
    private String state_desc;
    private String type;
    private String url;
    private String tab_id;
    private String sign_in_streak;

    /**
     * Parsed form of award, built on the first getawardList call and then cached.
     */
    private ArrayList<String> awardList;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAward() {
        return award;
    }

    public void setAward(String award) {
        this.award = award;
    }

    /**
     * Never null: no awards give an empty list.
     */
    public ArrayList<String> getawardList() {
        if (awardList == null) {
            awardList = TextUtils.isEmpty(award) ? new ArrayList<String>()
                    : (ArrayList<String>) AppUtils.parseList(award, String.class);
        }
        return awardList;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getState_desc() {
        return state_desc;
    }

    public void setState_desc(String state_desc) {
        this.state_desc = state_desc;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTab_id() {
        return tab_id;
    }

    public void setTab_id(String tab_id) {
        this.tab_id = tab_id;
    }

    public String getSign_in_streak() {
        return sign_in_streak;
    }

    public void setSign_in_streak(String sign_in_streak) {
        this.sign_in_streak = sign_in_streak;
    }
}
