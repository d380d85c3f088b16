/*
 * Holds the history body, where gold_box and bet_history come in as JSON strings. They are parsed
 * lazily into a Gold_BoxEntity and a list of HistoryEntity, and each is cached once built.
 * show_gold_box is kept as given and plays no part in parsing.
 */
package com.elneren.app.module.bet.bean.HistoryV2;

import com.alibaba.fastjson.JSON;
import com.elneren.app.module.bet.bean.HistoryEntity;

import java.util.List;

public class HistoryV2Entity {
	private Gold_BoxEntity gold_boxEntity;
	private String gold_box;
	private List<HistoryEntity> bet_historyEntity;
	private String bet_history;
	private String show_gold_box;

	public Gold_BoxEntity getGold_boxEntity() {
		if(gold_box != null && gold_boxEntity == null)
			gold_boxEntity = JSON.parseObject(gold_box, Gold_BoxEntity.class);
		return gold_boxEntity;
	}

	public List<HistoryEntity> getBet_historyEntity() {
		if(bet_history != null && bet_historyEntity == null)
			bet_historyEntity = JSON.parseArray(bet_history,HistoryEntity.class);
		return bet_historyEntity;
	}

	public void setBet_historyEntity(List<HistoryEntity> bet_historyEntity) {
		this.bet_historyEntity = bet_historyEntity;
	}

	public String getBet_history() {
		return bet_history;
	}

	public void setBet_history(String bet_history) {
		this.bet_history = bet_history;
	}

	public String getGold_box() {
		return gold_box;
	}

	public void setGold_box(String gold_box) {
		this.gold_box = gold_box;
	}

	public void setShow_gold_box(String show_gold_box) {
		this.show_gold_box = show_gold_box;
	}

	public String getShow_gold_box() {
		return show_gold_box;
	}

	/**
	 * Each getter call fills its cache before the field is read, so the nested parseAll calls see
	 * the parsed objects. A null raw string means that branch is skipped.
	 */
	public void parseAll() {
		if(getGold_boxEntity() != null)
			gold_boxEntity.parseAll();
		if(getBet_historyEntity() != null){
			for(int i = 0; i < bet_historyEntity.size(); i++){
				bet_historyEntity.get(i).parseAll();
			}
		}
	}
}
