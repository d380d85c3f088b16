/*
 * Holds one timeline event as plain mutable state: fields grouped for building, kill, item and
 * monster events, each with a matching getter and setter and no other logic. Nearly every value is
 * kept as a String, so numbers such as timestamps or ids are stored and returned in whatever text
 * form they were set with.
 */
package com.elneren.app.module.matchlol.Objs;

import java.util.ArrayList;

public class TimeLineLOLObj {
	private String timestamp;
	private String eventType;
	private String participantId;
	//building
	private String position;
	private String buildingType;
	private String teamId;
	private String towerType;
	private String laneType;
	//kill
	private String killerId;
	private String victimId;
	
	/**
	 * Assisting ids are held in one String rather than a list, so any separator inside it is kept
	 * and returned unchanged.
	 */
	private String assistingParticipantIds;
	//item
	private String item_img;
	private String itemId;
	/**
	 * team_id and teamId are separate fields with separate accessors; setting one leaves the other
	 * as it was.
	 */
	private String team_id;
	//information
	private ArrayList<Integer> involed_hero_name;
	
	private String monsterType;
	
	public String getEventType() {
		return eventType;
	}
	public void setEventType(String eventType) {
		this.eventType = eventType;
	}
	/**
	 * Returns the stored list itself, so changes the caller makes to it show up in this object.
	 */
	public ArrayList<Integer> getInvoled_hero_name() {
		return involed_hero_name;
	}
	/**
	 * Keeps the given reference as passed; null is accepted and is later returned by the getter.
	 */
	public void setInvoled_hero_name(ArrayList<Integer> involed_hero_name) {
		this.involed_hero_name = involed_hero_name;
	}
	public String getItemId() {
		return itemId;
	}
	public void setItemId(String itemId) {
		this.itemId = itemId;
	}
	public String getItem_img() {
		return item_img;
	}
	public void setItem_img(String item_img) {
		this.item_img = item_img;
	}
	public String getParticipantId() {
		return participantId;
	}
	public void setParticipantId(String participantId) {
		this.participantId = participantId;
	}
	public String getTeam_id() {
		return team_id;
	}
	public void setTeam_id(String team_id) {
		this.team_id = team_id;
	}
	public String getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	public String getAssistingParticipantIds() {
		return assistingParticipantIds;
	}
	public void setAssistingParticipantIds(String assistingParticipantIds) {
		this.assistingParticipantIds = assistingParticipantIds;
	}
	public String getKillerId() {
		return killerId;
	}
	public void setKillerId(String killerId) {
		this.killerId = killerId;
	}
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	public String getVictimId() {
		return victimId;
	}
	public void setVictimId(String victimId) {
		this.victimId = victimId;
	}
	public String getBuildingType() {
		return buildingType;
	}
	public void setBuildingType(String buildingType) {
		this.buildingType = buildingType;
	}
	public String getLaneType() {
		return laneType;
	}
	public void setLaneType(String laneType) {
		this.laneType = laneType;
	}
	public String getTowerType() {
		return towerType;
	}
	public void setTowerType(String towerType) {
		this.towerType = towerType;
	}
	public String getTeamId() {
		return teamId;
	}
	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}
	public String getMonsterType() {
		return monsterType;
	}
	public void setMonsterType(String monsterType) {
		this.monsterType = monsterType;
	}
}
