/*
 * Holds the detail fields of one item: hero names and id, image and prefab text, and rarity data.
 * It also holds two nested objects, QualityEntity and ItemDetailSlotEntity, which are set directly
 * rather than parsed from JSON text the way the other bean classes do. Two fields are ints instead
 * of strings, so an unset value reads as 0, not null.
 */
package com.elneren.app.module.bet.bean;

public class ItemDetailEntity {
private String hero_cn_name;
private String hero_eng_name;
/**
 * An int, so an unset hero id reads as 0 and cannot be told apart from an actual id of 0.
 */
private int hero_id;
private String hero_img_name;
private String image_url_cn;
private String item_name;
private String item_prefab;
private String item_prefab_desc;
private String item_rarity;
private String item_rarity_color;
private String item_rarity_desc;
/**
 * An int defaulting to 0, like hero_id. An item with no rank therefore gets the same value as a
 * rank of 0.
 */
private int item_rarity_rank;
private String item_show_prefab_type;
/**
 * A single string. This class does not split it into separate heroes.
 */
private String used_by_heroes;
/**
 * Held as an object, not as text. The getter returns the stored reference, and nothing parses it
 * lazily.
 */
private QualityEntity item_quality_desc;
/**
 * Set and returned directly like item_quality_desc. It is null until setItem_slot is called.
 */
private ItemDetailSlotEntity item_slot;
public void setHero_cn_name(String hero_cn_name){
this.hero_cn_name = hero_cn_name;
}
public void setHero_eng_name(String hero_eng_name){
this.hero_eng_name = hero_eng_name;
}
public void setHero_id(int hero_id){
this.hero_id = hero_id;
}
public void setHero_img_name(String hero_img_name){
this.hero_img_name = hero_img_name;
}
public void setImage_url_cn(String image_url_cn){
this.image_url_cn = image_url_cn;
}
public void setItem_name(String item_name){
this.item_name = item_name;
}
public void setItem_prefab(String item_prefab){
this.item_prefab = item_prefab;
}
public void setItem_prefab_desc(String item_prefab_desc){
this.item_prefab_desc = item_prefab_desc;
}
public void setItem_rarity(String item_rarity){
this.item_rarity = item_rarity;
}
public void setItem_rarity_color(String item_rarity_color){
this.item_rarity_color = item_rarity_color;
}
public void setItem_rarity_desc(String item_rarity_desc){
this.item_rarity_desc = item_rarity_desc;
}
public void setItem_rarity_rank(int item_rarity_rank){
this.item_rarity_rank = item_rarity_rank;
}
public void setItem_show_prefab_type(String item_show_prefab_type){
this.item_show_prefab_type = item_show_prefab_type;
}
public void setUsed_by_heroes(String used_by_heroes){
this.used_by_heroes = used_by_heroes;
}
public String getHero_cn_name(){
return this.hero_cn_name;
}
public String getHero_eng_name(){
return this.hero_eng_name;
}
public int getHero_id(){
return this.hero_id;
}
public String getHero_img_name(){
return this.hero_img_name;
}
public String getImage_url_cn(){
return this.image_url_cn;
}
public String getItem_name(){
return this.item_name;
}
public String getItem_prefab(){
return this.item_prefab;
}
public String getItem_prefab_desc(){
return this.item_prefab_desc;
}
public String getItem_rarity(){
return this.item_rarity;
}
public String getItem_rarity_color(){
return this.item_rarity_color;
}
public String getItem_rarity_desc(){
return this.item_rarity_desc;
}
public int getItem_rarity_rank(){
return this.item_rarity_rank;
}
public String getItem_show_prefab_type(){
return this.item_show_prefab_type;
}
public String getUsed_by_heroes(){
return this.used_by_heroes;
}
public QualityEntity getItem_quality_desc() {
	return item_quality_desc;
}
public void setItem_quality_desc(QualityEntity item_quality_desc) {
	this.item_quality_desc = item_quality_desc;
}
public ItemDetailSlotEntity getItem_slot() {
	return item_slot;
}
public void setItem_slot(ItemDetailSlotEntity item_slot) {
	this.item_slot = item_slot;
}
}
