/*
 * Wraps a history response in which history, level_info and user_stats arrive as JSON strings.
 * Each one is parsed on first access into a cached object and returned unchanged after that.
 * parseAll fills all three caches at once and passes control down into HistoryV2Entity.parseAll,
 * so the nested strings are parsed too. max_id stays a plain string.
 */
package com.elneren.app.module.bet.bean.HistoryV2;

import com.alibaba.fastjson.JSON;
import com.elneren.app.util.ValidationUtil;

public class HistoryResultEntity {
	private String history;
	private HistoryV2Entity historyEntity;
	private String level_info;
	private LevelInfoEntity levelInfoEntity;
	private String max_id;
	private String user_stats;
	private UserStateEntity userStateEntity;

	public UserStateEntity getUserStateEntity() {
		if(user_stats != null && userStateEntity == null)
			userStateEntity = JSON.parseObject(user_stats,UserStateEntity.class);
		return userStateEntity;
	}

	public String getUser_stats() {
		return user_stats;
	}

	public void setUser_stats(String user_stats) {
		this.user_stats = user_stats;
	}

	public HistoryV2Entity getHistoryEntity() {
		if(history != null && historyEntity == null)
			historyEntity = JSON.parseObject(history, HistoryV2Entity.class);
		return historyEntity;
	}

	public String getMax_id() {
		return max_id;
	}

	public void setMax_id(String max_id) {
		this.max_id = max_id;
	}

	public String getHistory() {
		return history;
	}

	public String getLevel_info(){
		return level_info;
	}

	public void setLevel_info(String level_info) {
		this.level_info = level_info;
	}

	/**
	 * Unlike the other two getters, this one skips parsing when ValidationUtil.isEmpty reports
	 * level_info as empty, not only when it is null.
	 */
	public LevelInfoEntity getLevelInfoEntity() {
		if(!ValidationUtil.isEmpty(level_info) && levelInfoEntity == null)
			levelInfoEntity = JSON.parseObject(level_info, LevelInfoEntity.class);
		return levelInfoEntity;
	}

	public void setHistory(String history) {
		this.history = history;
	}

	public void parseAll() {
		getLevelInfoEntity();
		if(getHistoryEntity() != null)
			historyEntity.parseAll();
		getUserStateEntity();

	}

}
