/*
 * Holds a coin history response. coin_info, match_list and level_info arrive as JSON strings and
 * are parsed on demand into cached objects, while week_stat is received as an already built
 * McoinWeekStat. parseAll fills the three caches and then lets each match entry parse its own
 * nested data.
 */
package com.elneren.app.module.bet.bean.HistoryV2;

import com.alibaba.fastjson.JSON;
import com.elneren.app.module.bet.bean.McoinHistoryMatchEntity;
import com.elneren.app.module.bet.bean.Mcoin_InfoEntity;
import com.elneren.app.util.ValidationUtil;

import java.util.List;

public class McoinHistory {
	private String coin_info;
	private String match_list;
	private Mcoin_InfoEntity mcoin_infoEntity;
	private List<McoinHistoryMatchEntity> matchListEntity;
	private LevelInfoEntity levelInfoEntity;
	private String level_info;
	private McoinWeekStat week_stat;

	public List<McoinHistoryMatchEntity> getMatchListEntity() {
		if(match_list != null && matchListEntity == null)
			matchListEntity = JSON.parseArray(match_list, McoinHistoryMatchEntity.class);
		return matchListEntity;
	}

	public Mcoin_InfoEntity getMcoin_infoEntity() {
		if(coin_info != null && mcoin_infoEntity == null)
			mcoin_infoEntity = JSON.parseObject(coin_info, Mcoin_InfoEntity.class);
		return mcoin_infoEntity;
	}

	public String getCoin_info() {
		return coin_info;
	}

	public void setCoin_info(String coin_info) {
		this.coin_info = coin_info;
	}

	public String getMatch_list() {
		return match_list;
	}

	public void setMatch_list(String match_list) {
		this.match_list = match_list;
	}

	public String getLevel_info(){
		return level_info;
	}

	public void setLevel_info(String level_info) {
		this.level_info = level_info;
	}

	/**
	 * Uses the same guard as HistoryResultEntity: parsing is skipped when ValidationUtil.isEmpty
	 * reports level_info as empty.
	 */
	public LevelInfoEntity getLevelInfoEntity() {
		if(!ValidationUtil.isEmpty(level_info) && levelInfoEntity == null)
			levelInfoEntity = JSON.parseObject(level_info, LevelInfoEntity.class);
		return levelInfoEntity;
	}

	public McoinWeekStat getWeek_stat() {
		return week_stat;
	}

	public void setWeek_stat(McoinWeekStat week_stat) {
		this.week_stat = week_stat;
	}

	public void parseAll() {
		getMcoin_infoEntity();
		getMatchListEntity();
		getLevelInfoEntity();
		// The loop reads the field directly, so it relies on getMatchListEntity having run above.
		// Moving that call after the loop would leave the list null and skip every match.
		if(matchListEntity != null){
			for(int i = 0; i < matchListEntity.size(); i++){
				matchListEntity.get(i).parseAll();
			}
		}
	}
}
