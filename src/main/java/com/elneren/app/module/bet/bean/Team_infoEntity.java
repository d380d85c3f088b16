/*
 * Holds one team's figures as strings: bid counts and percentages, gain percentages, rank, mmr,
 * win rate, colours and ids. It also holds a logo JSON string that is turned lazily into a
 * Team_logoEntity and cached. Quiz_InfoEntity builds two of these from its team JSON and calls
 * parseAll on each, which does nothing more than trigger the logo parse. The class is Serializable
 * with serialVersionUID 1.
 */
package com.elneren.app.module.bet.bean;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class Team_infoEntity implements Serializable{

    private static final long serialVersionUID = 1L;
    /**
     * Percentages, counts, prices, mmr and win_rate are kept as strings exactly as received, so
     * callers must parse them and handle null or malformed values.
     */
    private String bets_eitem_gain_percent;
    private String bets_eitem_percent;
    private String bets_eitem_price;
    private String bg_color_type;
    private String bid_count;
    private String bid_percent;
    private String color;
    private String gain_percent;
    private String game_team_id;
    private String logo;
    /**
     * Filled only by getLogoEntity; there is no setter, so the cache can only be populated from
     * logo.
     */
    private Team_logoEntity logoEntity;
    private String mcoin_gain_percent;
    private String mcoin_user_percent;
    private String mmr;
    private String my_coin;
    private String quiz_percent;
    private String rank;
    private String tag;
    private String team_id;
    private String win_rate;


    /**
     * Parses logo with fastjson only when it is non-null and nothing is cached yet. Unlike the
     * isEmpty guard in Quiz_InfoEntity, an empty logo string is still passed to the parser.
     */
    public Team_logoEntity getLogoEntity() {
        if(logo != null && logoEntity == null){
            logoEntity = JSON.parseObject(logo,Team_logoEntity.class);
        }
        return logoEntity;
    }


    public void setBets_eitem_gain_percent(String bets_eitem_gain_percent) {
        this.bets_eitem_gain_percent = bets_eitem_gain_percent;
    }
    public void setBets_eitem_percent(String bets_eitem_percent) {
        this.bets_eitem_percent = bets_eitem_percent;
    }
    public void setBets_eitem_price(String bets_eitem_price) {
        this.bets_eitem_price = bets_eitem_price;
    }
    public void setBg_color_type(String bg_color_type) {
        this.bg_color_type = bg_color_type;
    }
    public void setBid_count(String bid_count) {
        this.bid_count = bid_count;
    }
    public void setBid_percent(String bid_percent) {
        this.bid_percent = bid_percent;
    }
    public void setColor(String color) {
        this.color = color;
    }
    public void setGain_percent(String gain_percent) {
        this.gain_percent = gain_percent;
    }
    public void setGame_team_id(String game_team_id) {
        this.game_team_id = game_team_id;
    }
    /**
     * Replacing logo after getLogoEntity has run keeps the earlier cached logoEntity in use.
     */
    public void setLogo(String logo) {
        this.logo = logo;
    }
    public void setMmr(String mmr) {
        this.mmr = mmr;
    }
    public void setRank(String rank) {
        this.rank = rank;
    }
    public void setTag(String tag) {
        this.tag = tag;
    }
    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }

    public String getBets_eitem_gain_percent() {
        return bets_eitem_gain_percent;
    }
    public String getBets_eitem_percent() {
        return bets_eitem_percent;
    }
    public String getBets_eitem_price() {
        return bets_eitem_price;
    }
    public String getBg_color_type() {
        return bg_color_type;
    }
    public String getBid_count() {
        return bid_count;
    }
    public String getBid_percent() {
        return bid_percent;
    }
    public String getColor() {
        return color;
    }
    public String getGain_percent() {
        return gain_percent;
    }
    public String getGame_team_id() {
        return game_team_id;
    }
    public String getLogo() {
        return logo;
    }
    public String getMmr() {
        return mmr;
    }
    public String getRank() {
        return rank;
    }
    public String getTag() {
        return tag;
    }
    public String getTeam_id() {
        return team_id;
    }
    public void setWin_rate(String win_rate) {
        this.win_rate = win_rate;
    }
    public String getWin_rate() {
        return win_rate;
    }
    /**
     * Does the same work as parseAll below; Quiz_InfoEntity.parseAll calls parseAll, not this
     * method.
     */
    public void parsAll(){
        getLogoEntity();
    }

    public void setMcoin_gain_percent(String mcoin_gain_percent) {
        this.mcoin_gain_percent = mcoin_gain_percent;
    }
    public void setMcoin_user_percent(String mcoin_user_percent) {
        this.mcoin_user_percent = mcoin_user_percent;
    }
    public String getMcoin_gain_percent() {
        return mcoin_gain_percent;
    }
    public String getMcoin_user_percent() {
        return mcoin_user_percent;
    }
    /**
     * Forces the logo parse ahead of first access, since logo is the only nested JSON in this
     * class.
     */
    public void parseAll() {
        getLogoEntity();
    }
    public void setMy_coin(String my_coin) {
        this.my_coin = my_coin;
    }
    public String getMy_coin() {
        return my_coin;
    }

    public String getQuiz_percent() {
        return quiz_percent;
    }
    public void setQuiz_percent(String quiz_percent) {
        this.quiz_percent = quiz_percent;
    }
}
