/*
 * Holds one match's bet-detail data as mostly raw strings, several of which carry JSON text that
 * is turned into objects on demand. Each lazy getter parses its string with fastjson the first
 * time it is called while its cache field is null, then returns the cached result on later calls.
 * The three bet sources (all bets, my bets, rich list) arrive as JSON arrays of Beted_itemsEntity,
 * and further getters derive ItemEntity views from them: one flat list for my bets, and a list of
 * lists for each of the other two. parseAll forces all of this parsing and derivation up front,
 * and clearAll empties the cached lists in place without touching the raw strings.
 */
package com.elneren.app.module.bet.bean.BetDetail;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.elneren.app.module.bet.bean.Beted_itemsEntity;
import com.elneren.app.module.bet.bean.ItemEntity;
import com.elneren.app.module.bet.bean.Quiz_InfoEntity;
import com.elneren.app.module.video.UrlInfoObj;

import java.util.ArrayList;
import java.util.List;

public class Match_infoEntity {
    private String match_id;
    private String desc;
    private String progress;
    private String progress_desc;
    private String bets_eitem_price;
    private String bets_eitem_sub_item_count;
    private String bets_user_count;
    private String end_bid_time;
    /**
     * Raw JSON object text; getQuiz_infoEntity parses it into quiz_infoEntity on first call.
     */
    private String quiz_info;
    /**
     * Raw JSON array text of Beted_itemsEntity entries; getBeted_eitemsList parses it and caches
     * the result in the field below.
     */
    private String beted_eitems;
    private ArrayList<Beted_itemsEntity> beted_eitemsList;
    /**
     * One inner list per entry of beted_eitemsList, each being that entry's getItemList result,
     * built lazily by getBeted_eitemsListEntity.
     */
    private ArrayList<List<ItemEntity>> beted_eitemsListEntity;
    private String my_beted_eitems;//我下注的
    /**
     * Parsed cache of my_beted_eitems, filled by getMy_beted_eitemsList.
     */
    private ArrayList<Beted_itemsEntity> my_beted_eitemsList;
    /**
     * Single flat list joining the item lists of every entry in my_beted_eitemsList, unlike the
     * nested lists kept for the other two sources.
     */
    private ArrayList<ItemEntity> my_beted_eitemsListEntity;
    private String rich_eitems;//排富榜
    private ArrayList<Beted_itemsEntity> rich_eitemsList;
    /**
     * Same nested shape as beted_eitemsListEntity, built from rich_eitemsList.
     */
    private ArrayList<List<ItemEntity>> rich_eitemsListEntity;
    private String league_img_url;
    private Quiz_InfoEntity quiz_infoEntity;
    private String bind_phone_state;
    private String my_beted_price;
    private String my_selection;
    private String offer_url_state;
    private String revert_bet_cost_mcoin;
    private String team1_score;
    private String team2_score;
    private String match_type;
    private String category_type;
    private String can_change_side;
    private String can_change_time;
    private String change_side_cost_mcoin;
    private String can_revert_bet;
    private String can_revert_bet_time;
    private String match_observed;
    private String live_type;//直播类型
    private String live_show_type;
    private String live_id;
    private String data_live_url;
    private String live_url;
    /**
     * Raw JSON object text parsed into live_url_infoEntity by getLive_url_infoEntity.
     */
    private String live_url_info;
    /**
     * Stays null until getLive_url_infoEntity runs with a non-null live_url_info.
     */
    private UrlInfoObj live_url_infoEntity;
    private String m_coin;
    private String mcoin_sum;
    private String mcoin_user_count;
    private String mcoin_can_revert_bet;
    private String mcoin_can_revert_bet_time;
    private String mcoin_revert_bet_cost_mcoin;
    private String mcoin_can_change_side;
    private String mcoin_can_change_time;
    private String mcoin_change_side_cost_mcoin;
    private String old;

    public String getOld() {
        return old;
    }

    public void setOld(String old) {
        this.old = old;
    }

    public String getMcoin_can_revert_bet() {
        return mcoin_can_revert_bet;
    }

    public void setMcoin_can_revert_bet(String mcoin_can_revert_bet) {
        this.mcoin_can_revert_bet = mcoin_can_revert_bet;
    }

    public String getMcoin_can_revert_bet_time() {
        return mcoin_can_revert_bet_time;
    }

    public void setMcoin_can_revert_bet_time(String mcoin_can_revert_bet_time) {
        this.mcoin_can_revert_bet_time = mcoin_can_revert_bet_time;
    }

    public String getMcoin_revert_bet_cost_mcoin() {
        return mcoin_revert_bet_cost_mcoin;
    }

    public void setMcoin_revert_bet_cost_mcoin(String mcoin_revert_bet_cost_mcoin) {
        this.mcoin_revert_bet_cost_mcoin = mcoin_revert_bet_cost_mcoin;
    }

    public String getMcoin_can_change_side() {
        return mcoin_can_change_side;
    }

    public void setMcoin_can_change_side(String mcoin_can_change_side) {
        this.mcoin_can_change_side = mcoin_can_change_side;
    }

    public String getMcoin_can_change_time() {
        return mcoin_can_change_time;
    }

    public void setMcoin_can_change_time(String mcoin_can_change_time) {
        this.mcoin_can_change_time = mcoin_can_change_time;
    }

    public String getMcoin_change_side_cost_mcoin() {
        return mcoin_change_side_cost_mcoin;
    }

    public void setMcoin_change_side_cost_mcoin(String mcoin_change_side_cost_mcoin) {
        this.mcoin_change_side_cost_mcoin = mcoin_change_side_cost_mcoin;
    }

    /**
     * Builds the flat item list once: the getMy_beted_eitemsList call in the condition parses the
     * raw string if needed, then every entry's items are appended in order. For example, two
     * entries holding 3 and 1 items give one list of 4. Returns null when my_beted_eitems is null
     * or empty, and on later calls returns the cached list even if the source list has changed
     * since.
     */
    public ArrayList<ItemEntity> getMy_beted_eitemsListEntity() {
        if(getMy_beted_eitemsList()!=null&&my_beted_eitemsListEntity==null){
            my_beted_eitemsListEntity = new ArrayList<>();
            // Reads the field directly because the getter call in the condition has already filled
            // it.
            for (int i=0;i<my_beted_eitemsList.size();i++){
                my_beted_eitemsListEntity.addAll(my_beted_eitemsList.get(i).getItemList());
            }
        }
        return my_beted_eitemsListEntity;
    }

    /**
     * Builds the nested view once: each entry of getBeted_eitemsList contributes its item list as
     * one element, so two entries holding 3 and 1 items give a list of size 2 with inner sizes 3
     * and 1. Returns null while there is nothing to parse, and the cached result afterwards.
     */
    public ArrayList<List<ItemEntity>> getBeted_eitemsListEntity() {
        if(getBeted_eitemsList()!=null&&beted_eitemsListEntity==null){
            beted_eitemsListEntity = new ArrayList<>();
            for (int i=0;i<beted_eitemsList.size();i++){
                beted_eitemsListEntity.add(beted_eitemsList.get(i).getItemList());
            }
        }
        return beted_eitemsListEntity;
    }

    /**
     * Same construction as getBeted_eitemsListEntity, applied to the rich list.
     */
    public ArrayList<List<ItemEntity>> getRich_eitemsListEntity() {
        if(getRich_eitemsList()!=null&&rich_eitemsListEntity==null){
            rich_eitemsListEntity = new ArrayList<>();
            for (int i=0;i<rich_eitemsList.size();i++){
                rich_eitemsListEntity.add(rich_eitemsList.get(i).getItemList());
            }
        }
        return rich_eitemsListEntity;
    }

    /**
     * Parses live_url_info into a UrlInfoObj on first call and caches it. Unlike the other lazy
     * getters this checks only for null, not for an empty string, so an empty value still reaches
     * JSON.parseObject.
     */
    public UrlInfoObj getLive_url_infoEntity() {
        if(live_url_info!=null&&live_url_infoEntity==null){
            live_url_infoEntity = JSON.parseObject(live_url_info,UrlInfoObj.class);
        }
        return live_url_infoEntity;
    }

    public String getLive_url_info() {
        return live_url_info;
    }

    /**
     * Setting new text does not reset live_url_infoEntity, so an object already parsed keeps being
     * returned by getLive_url_infoEntity.
     */
    public void setLive_url_info(String live_url_info) {
        this.live_url_info = live_url_info;
    }

    public String getBeted_eitems() {
        return beted_eitems;
    }

    /**
     * Does not clear beted_eitemsList or the derived beted_eitemsListEntity; to have new text
     * reparsed, pass null to setBeted_eitemsList first.
     */
    public void setBeted_eitems(String beted_eitems) {
        this.beted_eitems = beted_eitems;
    }

    public String getMy_beted_eitems() {
        return my_beted_eitems;
    }

    /**
     * As with setBeted_eitems, the cached parsed list and the flat view built from it are kept,
     * not reset.
     */
    public void setMy_beted_eitems(String my_beted_eitems) {
        this.my_beted_eitems = my_beted_eitems;
    }

    public String getRich_eitems() {
        return rich_eitems;
    }

    /**
     * Leaves rich_eitemsList and rich_eitemsListEntity cached; they are not rebuilt from the new
     * text automatically.
     */
    public void setRich_eitems(String rich_eitems) {
        this.rich_eitems = rich_eitems;
    }

    public void setBets_eitem_price(String bets_eitem_price) {
        this.bets_eitem_price = bets_eitem_price;
    }

    public void setBets_eitem_sub_item_count(String bets_eitem_sub_item_count) {
        this.bets_eitem_sub_item_count = bets_eitem_sub_item_count;
    }

    public void setBets_user_count(String bets_user_count) {
        this.bets_user_count = bets_user_count;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEnd_bid_time(String end_bid_time) {
        this.end_bid_time = end_bid_time;
    }

    public void setLeague_img_url(String league_img_url) {
        this.league_img_url = league_img_url;
    }

    public void setMatch_id(String match_id) {
        this.match_id = match_id;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public void setProgress_desc(String progress_desc) {
        this.progress_desc = progress_desc;
    }

    public void setQuiz_info(String quiz_info) {
        this.quiz_info = quiz_info;
    }

    public String getBets_eitem_price() {
        return bets_eitem_price;
    }

    public String getBets_eitem_sub_item_count() {
        return bets_eitem_sub_item_count;
    }

    public String getBets_user_count() {
        return bets_user_count;
    }

    public String getDesc() {
        return desc;
    }

    public String getEnd_bid_time() {
        return end_bid_time;
    }

    public String getLeague_img_url() {
        return league_img_url;
    }

    public String getMatch_id() {
        return match_id;
    }

    public String getProgress() {
        return progress;
    }

    public String getProgress_desc() {
        return progress_desc;
    }

    public String getQuiz_info() {
        return quiz_info;
    }

    public String getData_live_url() {
        return data_live_url;
    }

    public void setData_live_url(String data_live_url) {
        this.data_live_url = data_live_url;
    }

    public String getLive_id() {
        return live_id;
    }

    public void setLive_id(String live_id) {
        this.live_id = live_id;
    }

    public String getLive_show_type() {
        return live_show_type;
    }

    public void setLive_show_type(String live_show_type) {
        this.live_show_type = live_show_type;
    }

    public String getLive_type() {
        return live_type;
    }

    public void setLive_type(String live_type) {
        this.live_type = live_type;
    }

    public String getLive_url() {
        return live_url;
    }

    public void setLive_url(String live_url) {
        this.live_url = live_url;
    }

    /**
     * Parses beted_eitems into a list once, when the text is neither null nor empty by
     * TextUtils.isEmpty and no list is cached; otherwise returns the cached list, or null if there
     * was nothing to parse. The fastjson result is cast to ArrayList to fit the field type.
     */
    public ArrayList<Beted_itemsEntity> getBeted_eitemsList() {
        if(!TextUtils.isEmpty(beted_eitems)&&beted_eitemsList==null){
            beted_eitemsList = (ArrayList<Beted_itemsEntity>) JSON.parseArray(beted_eitems, Beted_itemsEntity.class);
        }
        return beted_eitemsList;
    }

    /**
     * Replaces the cached list; passing null lets the next getBeted_eitemsList call parse
     * beted_eitems again.
     */
    public void setBeted_eitemsList(ArrayList<Beted_itemsEntity> beted_eitemsList) {
        this.beted_eitemsList = beted_eitemsList;
    }

    /**
     * Same lazy parse-and-cache rule as getBeted_eitemsList, applied to my_beted_eitems.
     */
    public ArrayList<Beted_itemsEntity> getMy_beted_eitemsList() {
        if(!TextUtils.isEmpty(my_beted_eitems)&&my_beted_eitemsList==null){
            my_beted_eitemsList = (ArrayList<Beted_itemsEntity>) JSON.parseArray(my_beted_eitems, Beted_itemsEntity.class);
        }
        return my_beted_eitemsList;
    }

    public void setMy_beted_eitemsList(ArrayList<Beted_itemsEntity> my_beted_eitemsList) {
        this.my_beted_eitemsList = my_beted_eitemsList;
    }

    /**
     * Same lazy parse-and-cache rule as getBeted_eitemsList, applied to rich_eitems.
     */
    public ArrayList<Beted_itemsEntity> getRich_eitemsList() {
        if(!TextUtils.isEmpty(rich_eitems)&&rich_eitemsList==null){
            rich_eitemsList = (ArrayList<Beted_itemsEntity>) JSON.parseArray(rich_eitems, Beted_itemsEntity.class);
        }
        return rich_eitemsList;
    }

    public void setRich_eitemsList(ArrayList<Beted_itemsEntity> rich_eitemsList) {
        this.rich_eitemsList = rich_eitemsList;
    }

    /**
     * Parses quiz_info into a Quiz_InfoEntity once, when the text is non-empty and nothing is
     * cached; setQuiz_infoEntity can replace the cache or reset it to null.
     */
    public Quiz_InfoEntity getQuiz_infoEntity() {
        if(!TextUtils.isEmpty(quiz_info)&&quiz_infoEntity==null){
            quiz_infoEntity = JSON.parseObject(quiz_info,Quiz_InfoEntity.class);
        }
        return quiz_infoEntity;
    }

    public void setQuiz_infoEntity(Quiz_InfoEntity quiz_infoEntity) {
        this.quiz_infoEntity = quiz_infoEntity;
    }

    public void setBind_phone_state(String bind_phone_state) {
        this.bind_phone_state = bind_phone_state;
    }

    public void setMy_beted_price(String my_beted_price) {
        this.my_beted_price = my_beted_price;
    }

    public void setMy_selection(String my_selection) {
        this.my_selection = my_selection;
    }

    public void setOffer_url_state(String offer_url_state) {
        this.offer_url_state = offer_url_state;
    }

    public String getBind_phone_state() {
        return bind_phone_state;
    }

    public String getMy_beted_price() {
        return my_beted_price;
    }

    public String getMy_selection() {
        return my_selection;
    }

    public String getOffer_url_state() {
        return offer_url_state;
    }

    public void setM_coin(String m_coin) {
        this.m_coin = m_coin;
    }

    public void setMcoin_sum(String mcoin_sum) {
        this.mcoin_sum = mcoin_sum;
    }

    public void setMcoin_user_count(String mcoin_user_count) {
        this.mcoin_user_count = mcoin_user_count;
    }

    public String getM_coin() {
        return m_coin;
    }

    public String getMcoin_sum() {
        return mcoin_sum;
    }

    public String getMcoin_user_count() {
        return mcoin_user_count;
    }

    /**
     * Forces every lazy parse in one pass so later getters return ready objects: the live URL
     * info, the quiz info with its own parseAll, each entry of the three bet lists through their
     * parseAll, and finally the three derived item views. The derived views are built last, after
     * the entries' parseAll calls; a view that an earlier getter call already built is not rebuilt
     * here.
     */
    public void parseAll() {
        getLive_url_infoEntity();
        // The getter runs twice; the second call returns the object cached by the first.
        if (getQuiz_infoEntity() != null)
            getQuiz_infoEntity().parseAll();
        // The getter call parses the list if needed, so the loop can use the field directly; the
        // same holds for the two loops below.
        if(getBeted_eitemsList()!=null){
            for (int i=0;i<beted_eitemsList.size();i++){
                beted_eitemsList.get(i).parseAll();
            }
        }
        if(getRich_eitemsList()!=null){
            for (int i=0;i<rich_eitemsList.size();i++){
                rich_eitemsList.get(i).parseAll();
            }
        }
        if(getMy_beted_eitemsList()!=null){
            for (int i=0;i<my_beted_eitemsList.size();i++){
                my_beted_eitemsList.get(i).parseAll();
            }
        }
        getMy_beted_eitemsListEntity();
        getBeted_eitemsListEntity();
        getRich_eitemsListEntity();
    }

    /**
     * Empties the six cached lists in place rather than nulling them, so afterwards the list
     * getters return these empty lists instead of reparsing the raw strings. Null fields are
     * skipped, and the raw strings, quiz_infoEntity and live_url_infoEntity are left untouched.
     */
    public void clearAll(){
        if(beted_eitemsList!=null){
            beted_eitemsList.clear();
        }
        if(rich_eitemsList!=null){
            rich_eitemsList.clear();
        }
        if(my_beted_eitemsList!=null){
            my_beted_eitemsList.clear();
        }
        if(my_beted_eitemsListEntity!=null){
            my_beted_eitemsListEntity.clear();
        }
        if(beted_eitemsListEntity!=null){
            beted_eitemsListEntity.clear();
        }
        if(rich_eitemsListEntity!=null){
            rich_eitemsListEntity.clear();
        }
    }

    public void setCan_change_side(String can_change_side) {
        this.can_change_side = can_change_side;
    }

    public void setCan_change_time(String can_change_time) {
        this.can_change_time = can_change_time;
    }

    public void setChange_side_cost_mcoin(String change_side_cost_mcoin) {
        this.change_side_cost_mcoin = change_side_cost_mcoin;
    }

    public void setMatch_observed(String match_observed) {
        this.match_observed = match_observed;
    }

    public String getCan_change_side() {
        return can_change_side;
    }

    public String getCan_change_time() {
        return can_change_time;
    }

    public String getChange_side_cost_mcoin() {
        return change_side_cost_mcoin;
    }

    public String getMatch_observed() {
        return match_observed;
    }

    public String getCan_revert_bet_time() {
        return can_revert_bet_time;
    }

    public void setCan_revert_bet_time(String can_revert_bet_time) {
        this.can_revert_bet_time = can_revert_bet_time;
    }

    public String getCan_revert_bet() {
        return can_revert_bet;
    }

    public void setCan_revert_bet(String can_revert_bet) {
        this.can_revert_bet = can_revert_bet;
    }

    public String getRevert_bet_cost_mcoin() {
        return revert_bet_cost_mcoin;
    }

    public void setRevert_bet_cost_mcoin(String revert_bet_cost_mcoin) {
        this.revert_bet_cost_mcoin = revert_bet_cost_mcoin;
    }

    public String getTeam1_score() {
        return team1_score;
    }

    public void setTeam1_score(String team1_score) {
        this.team1_score = team1_score;
    }

    public String getTeam2_score() {
        return team2_score;
    }

    public void setTeam2_score(String team2_score) {
        this.team2_score = team2_score;
    }

    public String getCategory_type() {
        return category_type;
    }

    public void setCategory_type(String category_type) {
        this.category_type = category_type;
    }

    public String getMatch_type() {
        return match_type;
    }

    public void setMatch_type(String match_type) {
        this.match_type = match_type;
    }
}
