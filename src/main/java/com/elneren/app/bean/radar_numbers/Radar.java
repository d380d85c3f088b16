/*
 * Response bean extending BaseObj that pairs a RadarPowerStats block with a power_stats_warning
 * string; either may be null when not set, and no getter fills in a default.
 */
package com.elneren.app.bean.radar_numbers;

import com.elneren.app.bean.base.BaseObj;

public class Radar extends BaseObj {
	private RadarPowerStats power_stats;
	private String power_stats_warning;

	public RadarPowerStats getPower_stats() {
		return power_stats;
	}

	public void setPower_stats(RadarPowerStats power_stats) {
		this.power_stats = power_stats;
	}

	public String getPower_stats_warning() {
		return power_stats_warning;
	}

	public void setPower_stats_warning(String power_stats_warning) {
		this.power_stats_warning = power_stats_warning;
	}
}
