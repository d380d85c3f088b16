/*
 * A plain holder for one match listing. Each value, including quiz_info, is kept as a string, with
 * no parsing or derived values.
 */
package com.elneren.app.module.bet.bean;

public class MatchEntity {
/**
 * Raw text. Nothing in this class parses or checks it.
 */
private String quiz_info;

/**
 * The count and the price both stay strings, so any arithmetic needs conversion by the caller.
 */
private String bets_eitem_item_count;
private String bets_eitm_price;
private String desc;
/**
 * Kept as the string received. This class does not convert it to a time value or compare it with
 * the clock.
 */
private String end_bid_time;
private String league_img_url;
private String match_id;
/**
 * progress and progress_desc are separate strings, and this class does not derive one from the
 * other.
 */
private String progress;
private String progress_desc;
public String getQuiz_info() {
	return quiz_info;
}

public void setQuiz_info(String quiz_info) {
	this.quiz_info = quiz_info;
}
public void setBets_eitem_item_count(String bets_eitem_item_count){
this.bets_eitem_item_count = bets_eitem_item_count;
}
public void setBets_eitm_price(String bets_eitm_price){
this.bets_eitm_price = bets_eitm_price;
}
public void setDesc(String desc){
this.desc = desc;
}
public void setEnd_bid_time(String end_bid_time){
this.end_bid_time = end_bid_time;
}
public void setLeague_img_url(String league_img_url){
this.league_img_url = league_img_url;
}
public void setMatch_id(String match_id){
this.match_id = match_id;
}
public void setProgress(String progress){
this.progress = progress;
}
public void setProgress_desc(String progress_desc){
this.progress_desc = progress_desc;
}
public String getBets_eitem_item_count(){
return this.bets_eitem_item_count;
}
public String getBets_eitm_price(){
return this.bets_eitm_price;
}
public String getDesc(){
return this.desc;
}
public String getEnd_bid_time(){
return this.end_bid_time;
}
public String getLeague_img_url(){
return this.league_img_url;
}
public String getMatch_id(){
return this.match_id;
}
public String getProgress(){
return this.progress;
}
public String getProgress_desc(){
return this.progress_desc;
}
}
