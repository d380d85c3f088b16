/*
 * Groups three RadarDatas objects, stored under all, r100 and r20, as the power_stats of a Radar;
 * each slot is independent and stays null until set.
 */
package com.elneren.app.bean.radar_numbers;

import com.elneren.app.bean.base.BaseObj;

public class RadarPowerStats extends BaseObj {
	private RadarDatas all;
	private RadarDatas r100;
	private RadarDatas r20;

	public RadarDatas getAll() {
		return all;
	}

	public void setAll(RadarDatas all) {
		this.all = all;
	}

	public RadarDatas getR100() {
		return r100;
	}

	public void setR100(RadarDatas r100) {
		this.r100 = r100;
	}

	public RadarDatas getR20() {
		return r20;
	}

	public void setR20(RadarDatas r20) {
		this.r20 = r20;
	}
}
