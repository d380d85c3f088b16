/*
 * Holds a response's top-level fields as plain strings: act_info, match_list, message, time,
 * user_verified and user_bets_info.
 */
package com.elneren.app.module.bet.bean;

public class MatchResultEntity {
private String act_info;
/**
 * Raw text, and nothing in this class parses it into objects.
 */
private String match_list;
private String message;
private String time;
/**
 * Kept as a string rather than a boolean, so callers compare its text.
 */
private String user_verified;
private String user_bets_info;

public String getUser_bets_info() {
	return user_bets_info;
}

public void setUser_bets_info(String user_bets_info) {
	this.user_bets_info = user_bets_info;
}

public String getAct_info() {
	return act_info;
}

public void setAct_info(String act_info) {
	this.act_info = act_info;
}

public String getMatch_list() {
	return match_list;
}

public void setMatch_list(String match_list) {
	this.match_list = match_list;
}
public void setMessage(String message){
this.message = message;
}
public void setTime(String time){
this.time = time;
}
public void setUser_verified(String user_verified){
this.user_verified = user_verified;
}
public String getMessage(){
return this.message;
}
public String getTime(){
return this.time;
}
public String getUser_verified(){
return this.user_verified;
}
}
