/*
 * Top-level match response: category_list carries a JSON array of match-category records, and
 * user_bets_info carries a JSON object about the user's bets, both parsed lazily by their getters.
 * parseAll walks down the tree, parsing every category (which in turn parses its teams and
 * matches) and then the bets info. The other fields are plain strings, plus bet_types, which
 * arrives already typed and is never parsed here.
 */
package com.elneren.app.module.bet.bean.MatchV2;

import com.alibaba.fastjson.JSON;
import com.elneren.app.module.bet.bean.User_bets_infoEntity;

import java.util.List;

public class MatchResult_V2Entity {
    /**
     * Raw JSON array text. Its parsed form lives in category_listEntity once
     * getCategory_listEntity has run.
     */
    private String category_list;
    private List<MatchInfo_V2Entity> category_listEntity;

    public String getGet_safe_trade_offer_link() {
        return get_safe_trade_offer_link;
    }

    public void setGet_safe_trade_offer_link(String get_safe_trade_offer_link) {
        this.get_safe_trade_offer_link = get_safe_trade_offer_link;
    }

    private String get_safe_trade_offer_link;
    private String message;
    private String time;
    private String user_verified;
    private String user_bets_info;
    private User_bets_infoEntity user_bets_infoEntity;
    private String m_coin;
    private String m_coin_betting;
    private String only_bets_dota;
    private String faq_red_spot;
    private String max_store_red_spot;
    private String newbee_gift;
    private String max_bet_item_count_one_time;
    /**
     * Unlike the string-held parts, this list is assigned directly through its setter, with no
     * lazy parsing step.
     */
    private List<DesValuePair> bet_types;

    /**
     * Parses user_bets_info on first use and caches the result. A null source string returns null
     * each time without attempting a parse.
     */
    public User_bets_infoEntity getUser_bets_infoEntity() {
        if (user_bets_info != null && user_bets_infoEntity == null) {
            user_bets_infoEntity = JSON.parseObject(user_bets_info, User_bets_infoEntity.class);
        }
        return user_bets_infoEntity;
    }

    public String getUser_bets_info() {
        return user_bets_info;
    }

    public void setUser_bets_info(String user_bets_info) {
        this.user_bets_info = user_bets_info;
    }

    /**
     * Each element becomes a MatchInfo_V2Entity whose own nested JSON is still unparsed until that
     * element's parseAll or getters run.
     */
    public List<MatchInfo_V2Entity> getCategory_listEntity() {
        if (category_list != null && category_listEntity == null) {
            category_listEntity = JSON.parseArray(category_list, MatchInfo_V2Entity.class);
        }
        return category_listEntity;
    }

    public String getCategory_list() {
        return category_list;
    }

    /**
     * Does not clear category_listEntity, so a list parsed earlier survives a new raw string.
     */
    public void setCategory_list(String category_list) {
        this.category_list = category_list;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUser_verified(String user_verified) {
        this.user_verified = user_verified;
    }

    public String getMessage() {
        return message;
    }

    public String getTime() {
        return time;
    }

    public String getUser_verified() {
        return user_verified;
    }

    /**
     * Parses categories first, so each category's teams and matches are ready. The bets info is
     * parsed after that. A null category list skips straight to the bets info.
     */
    public void parseAll() {

        List<MatchInfo_V2Entity> categoryList = getCategory_listEntity();
        if (categoryList != null)
            for (int i = 0; i < categoryList.size(); i++) {
                categoryList.get(i).parseAll();
            }
        // The return value is discarded. The call exists to fill user_bets_infoEntity in advance.
        getUser_bets_infoEntity();
    }

    public void setM_coin(String m_coin) {
        this.m_coin = m_coin;
    }

    public void setM_coin_betting(String m_coin_betting) {
        this.m_coin_betting = m_coin_betting;
    }

    public String getM_coin() {
        return m_coin;
    }

    public String getM_coin_betting() {
        return m_coin_betting;
    }

    public String getOnly_bets_dota() {
        return only_bets_dota;
    }

    public void setOnly_bets_dota(String only_bets_dota) {
        this.only_bets_dota = only_bets_dota;
    }

    public String getFaq_red_spot() {
        return faq_red_spot;
    }

    public void setFaq_red_spot(String faq_red_spot) {
        this.faq_red_spot = faq_red_spot;
    }

    public String getMax_store_red_spot() {
        return max_store_red_spot;
    }

    public void setMax_store_red_spot(String max_store_red_spot) {
        this.max_store_red_spot = max_store_red_spot;
    }

    public void setNewbee_gift(String newbee_gift) {
        this.newbee_gift = newbee_gift;
    }

    public String getNewbee_gift() {
        return newbee_gift;
    }

    public String getMax_bet_item_count_one_time() {
        return max_bet_item_count_one_time;
    }

    public void setMax_bet_item_count_one_time(String max_bet_item_count_one_time) {
        this.max_bet_item_count_one_time = max_bet_item_count_one_time;
    }

    public List<DesValuePair> getBet_types() {
        return bet_types;
    }

    public void setBet_types(List<DesValuePair> bet_types) {
        this.bet_types = bet_types;
    }
}
