/*
 * Holds account page data: text fields, nested detail, bind, activity and hero card objects, and a
 * raw recent_games text. getRecentGamesData turns that text into a list of RecentGamesObj with
 * fastjson on first use and keeps the result, so later calls reuse the cached list instead of
 * parsing again.
 */
package com.elneren.app.bean.account;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.elneren.app.bean.ActivityInfoObj;
import com.elneren.app.bean.base.BaseObj;

import java.util.ArrayList;

public class AccountInfoObj extends BaseObj {

    private String message;
    private String message_time;
    private AccountDetailObj account_detail;
    private String follow_count;
    private ActivityInfoObj activity;
    private String last_seq_num;
    private BindInfoObj bind_info;
    private String summary_url;
    private String recent_games;
    private HeroCardObj hero_card;
    /**
     * Cache for the parsed recent_games list; it has no setter and is filled only by
     * getRecentGamesData.
     */
    private ArrayList<RecentGamesObj> mRecentGamesData;

    public ActivityInfoObj getActivity() {
        return activity;
    }

    public void setActivity(ActivityInfoObj activity) {
        this.activity = activity;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage_time() {
        return message_time;
    }

    public void setMessage_time(String message_time) {
        this.message_time = message_time;
    }

    public String getFollow_count() {
        return follow_count;
    }

    public void setFollow_count(String follow_count) {
        this.follow_count = follow_count;
    }

    public String getLast_seq_num() {
        return last_seq_num;
    }

    public void setLast_seq_num(String last_seq_num) {
        this.last_seq_num = last_seq_num;
    }

    public String getRecent_games() {
        return recent_games;
    }

    public void setRecent_games(String recent_games) {
        this.recent_games = recent_games;
    }

    public String getSummary_url() {
        return summary_url;
    }

    public void setSummary_url(String summary_url) {
        this.summary_url = summary_url;
    }

    public BindInfoObj getBind_info() {
        return bind_info;
    }

    public void setBind_info(BindInfoObj bind_info) {
        this.bind_info = bind_info;
    }

    public AccountDetailObj getAccount_detail() {
        return account_detail;
    }

    public void setAccount_detail(AccountDetailObj account_detail) {
        this.account_detail = account_detail;
    }

    public ArrayList<RecentGamesObj> getRecentGamesData() {
        // Parses only when recent_games has text and nothing is cached yet; with null or empty
        // recent_games the method returns null. Once filled, the cache is kept even if
        // setRecent_games later stores new text, so the returned list reflects the first text
        // parsed.
        if (!TextUtils.isEmpty(recent_games) && mRecentGamesData == null) {
            // Each element of the JSON array becomes one RecentGamesObj; the result is cast to
            // ArrayList to fit the field type.
            mRecentGamesData = (ArrayList<RecentGamesObj>) JSON.parseArray(recent_games, RecentGamesObj.class);
        }
        return mRecentGamesData;
    }

    public HeroCardObj getHero_card() {
        return hero_card;
    }

    public void setHero_card(HeroCardObj hero_card) {
        this.hero_card = hero_card;
    }

}
