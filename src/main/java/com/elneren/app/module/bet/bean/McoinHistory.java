/*
 * Wraps a history response whose two parts arrive as JSON strings, coin_info and match_list, and
 * turns them into typed objects on demand. Each typed getter parses its string with fastjson on
 * first call and caches the result. parseAll forces both parses, then has every parsed match parse
 * its own bid.
 */
package com.elneren.app.module.bet.bean;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class McoinHistory {
    private String coin_info;
    private String match_list;
    private List<McoinHistoryMatchEntity> matchListEntity;
    private Mcoin_InfoEntity mcoin_infoEntity;
    public List<McoinHistoryMatchEntity> getMatchListEntity() {
        // Parses only while the cache is empty, so calling setMatch_list after this has run leaves
        // the old list in place; a null match_list keeps the result null.
        if(match_list != null && matchListEntity == null){
            matchListEntity = JSON.parseArray(match_list,McoinHistoryMatchEntity.class);
        }
        return matchListEntity;
    }
    public Mcoin_InfoEntity getMcoin_infoEntity() {
        if(coin_info != null && mcoin_infoEntity == null){
            mcoin_infoEntity = JSON.parseObject(coin_info, Mcoin_InfoEntity.class);
        }
        return mcoin_infoEntity;
    }

    public String getCoin_info() {
        return coin_info;
    }
    public void setCoin_info(String coin_info) {
        this.coin_info = coin_info;
    }
    public String getMatch_list() {
        return match_list;
    }
    public void setMatch_list(String match_list) {
        this.match_list = match_list;
    }

    public void parseAll(){
        getMcoin_infoEntity();
        getMatchListEntity();
        // The loop reads the field directly, so it depends on getMatchListEntity above having
        // filled it first.
        if(matchListEntity != null ){
            for (int i=0;i<matchListEntity.size();i++){
                matchListEntity.get(i).parseAll();
            }
        }
    }
}
