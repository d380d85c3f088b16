/*
 * A flat holder for one item's detail fields: weapon, skin, exterior, quality, price and image.
 * Every value is a string kept as received, with no parsing or derived values.
 */
package com.elneren.app.module.bet.bean;

public class ItemDetailEntityCsgo {
/**
 * Kept as text, not a boolean, so callers compare its string value.
 */
private String can_bet;
private String defindex;
private String exterior;
private String exterior_show;
/**
 * Plain text. Unlike ItemEntity, this class has no helper that tests the game value.
 */
private String game;
private String img;
private String item_name;
private String market_hash_name;
/**
 * The price stays a string, and this class does no numeric conversion.
 */
private String price_dollar;
/**
 * Plain text here, whereas ItemEntity tries to parse its quality as a JSON object.
 */
private String quality;
private String quality_id;
private String skin;
private String skin_name;
private String weapon_name;
/**
 * Declared with the other fields, but its accessors follow the rest.
 */
private String stattrak;
public void setCan_bet(String can_bet){
this.can_bet = can_bet;
}
public void setDefindex(String defindex){
this.defindex = defindex;
}
public void setExterior(String exterior){
this.exterior = exterior;
}
public void setExterior_show(String exterior_show){
this.exterior_show = exterior_show;
}
public void setGame(String game){
this.game = game;
}
public void setImg(String img){
this.img = img;
}
public void setItem_name(String item_name){
this.item_name = item_name;
}
public void setMarket_hash_name(String market_hash_name){
this.market_hash_name = market_hash_name;
}
public void setPrice_dollar(String price_dollar){
this.price_dollar = price_dollar;
}
public void setQuality(String quality){
this.quality = quality;
}
public void setQuality_id(String quality_id){
this.quality_id = quality_id;
}
public void setSkin(String skin){
this.skin = skin;
}
public void setSkin_name(String skin_name){
this.skin_name = skin_name;
}
public void setWeapon_name(String weapon_name){
this.weapon_name = weapon_name;
}
public String getCan_bet(){
return this.can_bet;
}
public String getDefindex(){
return this.defindex;
}
public String getExterior(){
return this.exterior;
}
public String getExterior_show(){
return this.exterior_show;
}
public String getGame(){
return this.game;
}
public String getImg(){
return this.img;
}
public String getItem_name(){
return this.item_name;
}
public String getMarket_hash_name(){
return this.market_hash_name;
}
public String getPrice_dollar(){
return this.price_dollar;
}
public String getQuality(){
return this.quality;
}
public String getQuality_id(){
return this.quality_id;
}
public String getSkin(){
return this.skin;
}
public String getSkin_name(){
return this.skin_name;
}
public String getWeapon_name(){
return this.weapon_name;
}
public String getStattrak() {
	return stattrak;
}
public void setStattrak(String stattrak) {
	this.stattrak = stattrak;
}
}
