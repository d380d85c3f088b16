/*
 * Holds one item that may belong to either of two games, chosen by the game field and tested by
 * isDotaItem and isCsgoItem. quality may carry JSON object text, which is parsed lazily into a
 * cached QualityEntity when ValidationUtil.isJsonObject accepts it, and parseAll forces that
 * parse. equals and hashCode use the same thirteen fields, so isChecked, rarity_rank, the game,
 * exterior and skin fields, and the cached qualityEntity never affect equality or hashing.
 */
package com.elneren.app.module.bet.bean;

import com.alibaba.fastjson.JSON;
import com.elneren.app.util.ValidationUtil;

import java.io.Serializable;

public class ItemEntity implements Serializable {
  /**
   * Fixed at 1L so a serialized instance can still be read back after field changes that
   * serialization treats as compatible. Changing this value stops older serialized forms from
   * loading.
   */
  private static final long serialVersionUID = 1L;
private String can_bet;
private String defindex;
private String img_url;
private String name;
private String price;
private String price_dollar;
private String quality;
private String quality_id;
private String rarity;
private String rarity_color;
private String hero_name;
private String prefab_id;
private String rarity_id;
/**
 * Cache for the parsed quality text. It can also be set directly, and then getQualityEntity
 * returns that object without parsing.
 */
private QualityEntity qualityEntity;
/**
 * Starts as "0" and changes only through setIsChecked. It is not compared in equals, so toggling
 * it leaves an item equal to, and hashed the same as, before.
 */
private String isChecked = "0";
public String getCan_bet() {
	return can_bet;
}
public void setCan_bet(String can_bet) {
	this.can_bet = can_bet;
}
public String getDefindex() {
	return defindex;
}
public void setDefindex(String defindex) {
	this.defindex = defindex;
}
public String getImg_url() {
	return img_url;
}
public void setImg_url(String img_url) {
	this.img_url = img_url;
}
public String getName() {
	return name;
}
public void setName(String name) {
	this.name = name;
}
public String getPrice() {
	return price;
}
public void setPrice(String price) {
	this.price = price;
}
public String getPrice_dollar() {
	return price_dollar;
}
public void setPrice_dollar(String price_dollar) {
	this.price_dollar = price_dollar;
}
public String getQuality() {
	return quality;
}
public void setQuality(String quality) {
	this.quality = quality;
}
public String getQuality_id() {
	return quality_id;
}
public void setQuality_id(String quality_id) {
	this.quality_id = quality_id;
}
public String getRarity() {
	return rarity;
}
public void setRarity(String rarity) {
	this.rarity = rarity;
}
public String getRarity_color() {
	return rarity_color;
}
public void setRarity_color(String rarity_color) {
	this.rarity_color = rarity_color;
}

public QualityEntity getQualityEntity() {
	// Parses only when ValidationUtil.isJsonObject accepts the text and nothing is cached yet.
	// When it does not accept the text, the result stays null unless setQualityEntity was called.
	if (ValidationUtil.isJsonObject(quality) && qualityEntity == null) {
		qualityEntity = JSON.parseObject(quality, QualityEntity.class);
	}
	return qualityEntity;
}
public void setQualityEntity(QualityEntity qualityEntity) {
	this.qualityEntity = qualityEntity;
}
public String getHero_name() {
	return hero_name;
}
public void setHero_name(String hero_name) {
	this.hero_name = hero_name;
}
public String getPrefab_id() {
	return prefab_id;
}
public void setPrefab_id(String prefab_id) {
	this.prefab_id = prefab_id;
}
public String getRarity_id() {
	return rarity_id;
}
public void setRarity_id(String rarity_id) {
	this.rarity_id = rarity_id;
}
public String getIsChecked() {
	return isChecked;
}
public void setIsChecked(String isChecked) {
	this.isChecked = isChecked;
}

/**
 * Its only job is to run the quality parse so that qualityEntity is filled.
 */
public void parseAll(){
	getQualityEntity();
}

/**
 * An int defaulting to 0 when unset. It is left out of equals and hashCode.
 */
private int rarity_rank;

public void setRarity_rank(int rarity_rank) {
	this.rarity_rank = rarity_rank;
}
public int getRarity_rank() {
	return rarity_rank;
}

/**
 * The fields from here through stattrak are not compared by equals or hashed.
 */
private String exterior;

private String img;

private String item_name;

private String market_hash_name;

private String skin;

private String skin_name;

private String weapon_name;

private String game;

private String exterior_show;

public String getExterior() {
	return exterior;
}
public void setExterior(String exterior) {
	this.exterior = exterior;
}
public String getImg() {
	return img;
}
public void setImg(String img) {
	this.img = img;
}
public String getItem_name() {
	return item_name;
}
public void setItem_name(String item_name) {
	this.item_name = item_name;
}
public String getMarket_hash_name() {
	return market_hash_name;
}
public void setMarket_hash_name(String market_hash_name) {
	this.market_hash_name = market_hash_name;
}
public String getSkin() {
	return skin;
}
public void setSkin(String skin) {
	this.skin = skin;
}
public String getSkin_name() {
	return skin_name;
}
public void setSkin_name(String skin_name) {
	this.skin_name = skin_name;
}
public String getWeapon_name() {
	return weapon_name;
}
public void setWeapon_name(String weapon_name) {
	this.weapon_name = weapon_name;
}
public String getGame() {
	return game;
}
public void setGame(String game) {
	this.game = game;
}
public String getExterior_show() {
	return exterior_show;
}
public void setExterior_show(String exterior_show) {
	this.exterior_show = exterior_show;
}
private String stattrak;
public String getStattrak() {
	return stattrak;
}
public void setStattrak(String stattrak) {
	this.stattrak = stattrak;
}
public boolean isDotaItem(){
	// An exact, case-sensitive match on "dota2". A null game gives false, because equals is called
	// on the literal.
	if("dota2".equals(game)){
		return true;
	}else{
		return false;
	}
}
public boolean isCsgoItem(){
	// An exact match on "csgo". An item whose game is neither literal returns false from both
	// checks.
	if("csgo".equals(game)){
		return true;
	}else{
		return false;
	}
}
@Override
public boolean equals(Object o) {
	if(this == o)
		return true;
	// The getClass comparison means an instance of a subclass never equals an ItemEntity, even
	// when all fields match.
	if(o == null || getClass() != o.getClass())
		return false;
	
	ItemEntity that = (ItemEntity)o;
	
	// Each check is null-safe: two nulls count as equal, while null against a value differs.
	// Example: two items that differ only in isChecked pass all thirteen checks and are equal.
	if(can_bet != null ? !can_bet.equals(that.can_bet) : that.can_bet != null)
		return false;
	if(defindex != null ? !defindex.equals(that.defindex) : that.defindex != null)
		return false;
	if(hero_name != null ? !hero_name.equals(that.hero_name) : that.hero_name != null)
		return false;
	if(img_url != null ? !img_url.equals(that.img_url) : that.img_url != null)
		return false;
	if(name != null ? !name.equals(that.name) : that.name != null)
		return false;
	if(prefab_id != null ? !prefab_id.equals(that.prefab_id) : that.prefab_id != null)
		return false;
	if(price != null ? !price.equals(that.price) : that.price != null)
		return false;
	if(price_dollar != null ? !price_dollar.equals(that.price_dollar) : that.price_dollar != null)
		return false;
	if(quality != null ? !quality.equals(that.quality) : that.quality != null)
		return false;
	if(quality_id != null ? !quality_id.equals(that.quality_id) : that.quality_id != null)
		return false;
	if(rarity != null ? !rarity.equals(that.rarity) : that.rarity != null)
		return false;
	if(rarity_color != null ? !rarity_color.equals(that.rarity_color) : that.rarity_color != null)
		return false;
	if(rarity_id != null ? !rarity_id.equals(that.rarity_id) : that.rarity_id != null)
		return false;
	
	return true;
}

@Override
public int hashCode() {
	// Starts with can_bet's hash, then for each following field multiplies by 31 and adds that
	// field's hash, with null adding 0. If all thirteen fields are null, the result is 0. Int
	// overflow wraps silently. Equal objects always get equal hashes because the same fields are
	// used as in equals.
	int result = can_bet != null ? can_bet.hashCode() : 0;
	result = 31 * result + (defindex != null ? defindex.hashCode() : 0);
	result = 31 * result + (hero_name != null ? hero_name.hashCode() : 0);
	result = 31 * result + (img_url != null ? img_url.hashCode() : 0);
	result = 31 * result + (name != null ? name.hashCode() : 0);
	result = 31 * result + (prefab_id != null ? prefab_id.hashCode() : 0);
	result = 31 * result + (price != null ? price.hashCode() : 0);
	result = 31 * result + (price_dollar != null ? price_dollar.hashCode() : 0);
	result = 31 * result + (quality != null ? quality.hashCode() : 0);
	result = 31 * result + (quality_id != null ? quality_id.hashCode() : 0);
	result = 31 * result + (rarity != null ? rarity.hashCode() : 0);
	result = 31 * result + (rarity_color != null ? rarity_color.hashCode() : 0);
	result = 31 * result + (rarity_id != null ? rarity_id.hashCode() : 0);
	return result;
}
	
}
