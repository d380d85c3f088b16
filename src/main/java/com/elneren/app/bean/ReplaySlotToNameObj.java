/*
 * Plain holder for a hero icon, name and HeroInfoObj whose accessors pass each value through
 * unchanged; unlike ReplayNameToSlotObj it carries no team or slot field.
 */
package com.elneren.app.bean;

public class ReplaySlotToNameObj {
	private String hero_icon;
	private HeroInfoObj hero_info;
	private String hero_name;
	public String getHero_icon() {
		return hero_icon;
	}
	public void setHero_icon(String hero_icon) {
		this.hero_icon = hero_icon;
	}
	public HeroInfoObj getHero_info() {
		return hero_info;
	}
	public void setHero_info(HeroInfoObj hero_info) {
		this.hero_info = hero_info;
	}
	public String getHero_name() {
		return hero_name;
	}
	public void setHero_name(String hero_name) {
		this.hero_name = hero_name;
	}
}
