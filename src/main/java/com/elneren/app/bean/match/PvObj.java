/*
 * Holds five per-player stat strings and also exposes them as one ordered list. Set the values
 * through the setters before getOrderList is first called, because that list is built once and
 * then cached.
 */
package com.elneren.app.bean.match;

import java.util.ArrayList;
import java.util.List;

public class PvObj {
	private String kda;
	private String xpm_gpm;
	private String td_per_min;
	private String deaths;
	private String damage;
	private List<String> orderList;

	public PvObj() {
	}
	/**
	 * On the first call this builds the list in the fixed order kda, xpm_gpm, td_per_min, deaths,
	 * damage, adding null for any unset field. Synchronized so that concurrent first calls build
	 * it only once. Later setter calls do not change the returned list.
	 */
	public synchronized List<String> getOrderList(){
		if(orderList==null){
			orderList=new ArrayList<>();
			orderList.add(kda);
			orderList.add(xpm_gpm);
			orderList.add(td_per_min);
			orderList.add(deaths);
			orderList.add(damage);
		}
		return orderList;
	}
	public void setDamage(String damage){
		this.damage=damage;
	}
	public void setDeaths(String deaths){
		this.deaths=deaths;
	}
	public void setKda(String kda){
		this.kda=kda;
	}
	public void setTd_per_min(String td_per_min){
		this.td_per_min=td_per_min;
	}
	public void setXpm_gpm(String xpm_gpm){
		this.xpm_gpm=xpm_gpm;
	}
	public String getDamage(){
		return damage;
	}
	public String getDeaths(){
		return deaths;
	}
	public String getKda(){
		return kda;
	}
	public String getTd_per_min(){
		return td_per_min;
	}
	public String getXpm_gpm(){
		return xpm_gpm;
	}

	private List<String> stickList;
}
