/*
 * Holds weekly coin stats as strings and derives a win percentage from win_count and count on each
 * getWinRate call.
 */
package com.elneren.app.module.bet.bean.HistoryV2;

import com.elneren.app.util.ValidationUtil;

public class McoinWeekStat {
	private String coin;
	private String count;
	private String win_count;
	private String winRate = "0";

	public String getWinRate() {
		if(!ValidationUtil.isAnyEmpty(win_count,count)){
			int All = Integer.parseInt(count);
			int Win = Integer.parseInt(win_count);
			if (All == 0)
				winRate = "0";
			else {
				// For win_count 3 and count 4 this gives 3*100.0f/4, stored as "75.0". The result
				// is kept and returned again whenever either input is empty.
				winRate = (Win*100.0f / All) + "";
			}
		}
		return winRate;
	}

	public void setCoin(String coin) {
		this.coin = coin;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setWin_count(String win_count) {
		this.win_count = win_count;
	}

	public String getCoin() {
		return coin;
	}

	public String getCount() {
		return count;
	}

	public String getWin_count() {
		return win_count;
	}
}
