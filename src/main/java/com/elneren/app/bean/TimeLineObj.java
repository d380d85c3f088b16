/*
 * Carries one timeline entry as string fields on top of the BaseObj envelope, set and read through
 * plain accessors. The only derived value is the assist list, which getAssist_list builds from the
 * assists text on demand and then keeps.
 */
package com.elneren.app.bean;

import android.text.TextUtils;
import com.alibaba.fastjson.JSON;
import com.elneren.app.bean.base.BaseObj;
import java.util.ArrayList;

/**
 * One game-log entry of the replay timeline. assists holds a JSON array of player indexes as text,
 * parsed by getAssist_list on first use.
 */
public class TimeLineObj extends BaseObj {

    private String type;
    private String time;
    private String value;
    private String value_name;
    private String target_name;
    private String attacker_name;
    /**
     * Raw JSON array text; getAssist_list parses it, and the other accessors leave it untouched.
     */
    private String assists;
    private String player1;
    private String player2;
    private String involed_hero_name;
    /**
     * Cache for the parsed assists; stays null until getAssist_list sees non-empty assists.
     */
    private ArrayList<String> assist_list;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue_name() {
        return value_name;
    }

    public void setValue_name(String value_name) {
        this.value_name = value_name;
    }

    public String getTarget_name() {
        return target_name;
    }

    public void setTarget_name(String target_name) {
        this.target_name = target_name;
    }

    public String getAttacker_name() {
        return attacker_name;
    }

    public void setAttacker_name(String attacker_name) {
        this.attacker_name = attacker_name;
    }

    public String getAssists() {
        return assists;
    }

    public void setAssists(String assists) {
        this.assists = assists;
    }

    public String getPlayer1() {
        return player1;
    }

    public void setPlayer1(String player1) {
        this.player1 = player1;
    }

    public String getPlayer2() {
        return player2;
    }

    public void setPlayer2(String player2) {
        this.player2 = player2;
    }

    public String getInvoled_hero_name() {
        return involed_hero_name;
    }

    public void setInvoled_hero_name(String involed_hero_name) {
        this.involed_hero_name = involed_hero_name;
    }

    /**
     * Parses only when assists is non-empty and nothing is cached yet; otherwise it returns the
     * cache as it is, which is null for null or empty assists. For example assists ["1","3"]
     * yields a two-element list "1", "3", and that same list object is returned on every later
     * call, even if setAssists changes the text.
     */
    public ArrayList<String> getAssist_list() {
        if (!TextUtils.isEmpty(assists) && assist_list == null) {
            assist_list = (ArrayList<String>) JSON.parseArray(assists, String.class);
        }
        return assist_list;
    }
}
