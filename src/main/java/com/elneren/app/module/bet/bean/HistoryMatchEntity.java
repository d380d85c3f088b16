/*
 * A plain holder for a finished match's fields. Every value is a string with a setter and getter,
 * and there is no parsing or other logic.
 */
package com.elneren.app.module.bet.bean;

public class HistoryMatchEntity {
private String finish_time;
private String match_id;
/**
 * Kept as the string received. This class neither turns it into a boolean nor checks it.
 */
private String team1_win;
private String time_finished;
private String time_finished_desc;
/**
 * start_time's accessors sit after the others but work the same way as the rest.
 */
private String start_time;

public void setFinish_time(String finish_time){
this.finish_time = finish_time;
}
public void setMatch_id(String match_id){
this.match_id = match_id;
}
public void setTeam1_win(String team1_win){
this.team1_win = team1_win;
}
public void setTime_finished(String time_finished){
this.time_finished = time_finished;
}
public void setTime_finished_desc(String time_finished_desc){
this.time_finished_desc = time_finished_desc;
}
public String getFinish_time(){
return this.finish_time;
}
public String getMatch_id(){
return this.match_id;
}
public String getTeam1_win(){
return this.team1_win;
}
public String getTime_finished(){
return this.time_finished;
}
public String getTime_finished_desc(){
return this.time_finished_desc;
}
public String getStart_time() {
	return start_time;
}
public void setStart_time(String start_time) {
	this.start_time = start_time;
}
}
