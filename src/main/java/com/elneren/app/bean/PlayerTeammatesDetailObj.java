/*
 * Holds one teammate row: a PlayerInfoObj for the account plus counts and per-minute figures, most
 * paired with a _percent field, such as k with k_percent or gold_per_min with
 * gold_per_min_percent. PlayerTeammatesObj builds lists of these with fastjson's parseArray, which
 * fills fields through the setters. A JSON key therefore reaches a field only when it matches a
 * setter name such as setK_percent. Every value stays a String as received; nothing here derives a
 * percent from its base figure.
 */
package com.elneren.app.bean;

import com.elneren.app.bean.base.BaseObj;

public class PlayerTeammatesDetailObj extends BaseObj {

    private static final long serialVersionUID = 6283669723416559159L;

    private String a_percent;
    /**
     * The only nested object; the getter returns the same reference, so edits made through it
     * change this row.
     */
    private PlayerInfoObj account_info;
    private String count;
    private String d;
    private String d_percent;
    private String gold_per_min;
    private String gold_per_min_percent;
    /**
     * Kept as a String, so compare ids with equals rather than ==.
     */
    private String id;
    private String k;
    private String k_percent;
    private String kda;
    private String kda_percent;

    /**
     * Stored apart from count; the two are set independently and nothing here keeps them
     * consistent.
     */
    private String match_count;

    private String match_count_percent;

    /**
     * Has no _percent partner; like count and id it is a bare String value.
     */
    private String win;

    private String xp_per_min;

    private String xp_per_min_percent;
    private String a; // 助攻数据


    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public String getA_percent() {
        return a_percent;
    }

    public void setA_percent(String a_percent) {
        this.a_percent = a_percent;
    }

    public PlayerInfoObj getAccount_info() {
        return account_info;
    }

    public void setAccount_info(PlayerInfoObj account_info) {
        this.account_info = account_info;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getD() {
        return d;
    }

    public void setD(String d) {
        this.d = d;
    }

    public String getD_percent() {
        return d_percent;
    }

    public void setD_percent(String d_percent) {
        this.d_percent = d_percent;
    }

    public String getGold_per_min() {
        return gold_per_min;
    }

    public void setGold_per_min(String gold_per_min) {
        this.gold_per_min = gold_per_min;
    }

    public String getGold_per_min_percent() {
        return gold_per_min_percent;
    }

    public void setGold_per_min_percent(String gold_per_min_percent) {
        this.gold_per_min_percent = gold_per_min_percent;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getK() {
        return k;
    }

    public void setK(String k) {
        this.k = k;
    }

    public String getK_percent() {
        return k_percent;
    }

    public void setK_percent(String k_percent) {
        this.k_percent = k_percent;
    }

    public String getKda() {
        return kda;
    }

    public void setKda(String kda) {
        this.kda = kda;
    }

    public String getKda_percent() {
        return kda_percent;
    }

    public void setKda_percent(String kda_percent) {
        this.kda_percent = kda_percent;
    }

    public String getMatch_count() {
        return match_count;
    }

    public void setMatch_count(String match_count) {
        this.match_count = match_count;
    }

    public String getMatch_count_percent() {
        return match_count_percent;
    }

    public void setMatch_count_percent(String match_count_percent) {
        this.match_count_percent = match_count_percent;
    }

    public String getWin() {
        return win;
    }

    public void setWin(String win) {
        this.win = win;
    }

    public String getXp_per_min() {
        return xp_per_min;
    }

    public void setXp_per_min(String xp_per_min) {
        this.xp_per_min = xp_per_min;
    }

    public String getXp_per_min_percent() {
        return xp_per_min_percent;
    }

    public void setXp_per_min_percent(String xp_per_min_percent) {
        this.xp_per_min_percent = xp_per_min_percent;
    }


}
