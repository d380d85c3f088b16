/*
 * Holds one match record whose team rosters, picks, bans and team details arrive as raw JSON
 * strings and are turned into typed objects on demand with fastjson. Each derived getter parses
 * its matching raw string the first time it is asked, stores the result in a private cache field
 * and returns that cache on later calls, so the raw setter must run before the first read of the
 * derived value. Pick and ban lists additionally have parseAll called on every non-null element
 * after parsing. The remaining members are plain string fields with accessors, plus two
 * MatchSumObj values held directly.
 */
package com.elneren.app.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.bean.hero.BanPickHeroObj;
import com.elneren.app.bean.team.TeamInfoObj;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述:(比赛信息)<br>
 */
public class MatchInfoObj extends BaseObj {

	private static final long serialVersionUID = -1553467133392018394L;

	private String match_id;
	private String time_cost;
	private String dire_picks;
	private String radiant_bans;
	private String radiant;
	private String game_mode_desc;
	private String finish_time;
	private String first_blood_time;
	private String duration;
	private String season;
	private String show_rep;
	private String radiant_picks;
	private String cluster_desc;
	private String dire_team_info;
	private String rep_status;
	private String is_collect;
	private String radiant_team_info;
	private String radiant_win;
	private String dire;
	private String dire_bans;
	private String league_id;
	private MatchSumObj dire_sum;
	private MatchSumObj radiant_sum;
	private String average_mmr;
	private String league_info;
	private String skill_desc;
	private String rep_status_desc;

	private String share_title;
	private String share_image_url;
	private String share_desc;

	public String getShare_title() {
		return share_title;
	}

	public void setShare_title(String share_title) {
		this.share_title = share_title;
	}

	public String getShare_image_url() {
		return share_image_url;
	}

	public void setShare_image_url(String share_image_url) {
		this.share_image_url = share_image_url;
	}

	public String getShare_desc() {
		return share_desc;
	}

	public void setShare_desc(String share_desc) {
		this.share_desc = share_desc;
	}

	/**
	 * Cache for getRadiant_pickList; stays null until the first parse of radiant_picks that yields
	 * a list.
	 */
	private List<BanPickHeroObj> radiant_pickList;

	/**
	 * Parses radiant_picks only when the raw string is non-null and nothing is cached yet;
	 * setRadiant_picks does not clear the cache, so a later change to the raw string is not
	 * reflected. If parseArray yields null, the cache stays null and the next call tries again.
	 */
	public List<BanPickHeroObj> getRadiant_pickList() {
		if (radiant_picks != null && radiant_pickList == null) {
			radiant_pickList = JSON.parseArray(radiant_picks,
					BanPickHeroObj.class);
			// parseAll runs once per element at parse time, so elements returned from the cache
			// are already processed; null entries from the JSON array stay in the list
			// unprocessed.
			if (radiant_pickList != null) {
				for (int i = 0; i < radiant_pickList.size(); i++) {
					if (radiant_pickList.get(i) != null) {
						radiant_pickList.get(i).parseAll();
					}
				}
			}
		}

		return radiant_pickList;
	}

	private List<BanPickHeroObj> dire_pickList;

	/**
	 * Same once-only parse and per-element parseAll as getRadiant_pickList, fed from dire_picks.
	 */
	public List<BanPickHeroObj> getDire_pickList() {
		if (dire_picks != null && dire_pickList == null) {
			dire_pickList = JSON
					.parseArray(dire_picks, BanPickHeroObj.class);
			if (dire_pickList != null) {
				for (int i = 0; i < dire_pickList.size(); i++) {
					if (dire_pickList.get(i) != null) {
						dire_pickList.get(i).parseAll();
					}
				}
			}
		}

		return dire_pickList;
	}

	private List<BanPickHeroObj> radiant_banList;

	/**
	 * Same pattern for radiant_bans; a list of three bans yields three parseAll calls on the first
	 * read, then none on later reads.
	 */
	public List<BanPickHeroObj> getRadiant_banList() {
		if (radiant_bans != null && radiant_banList == null) {
			radiant_banList = JSON.parseArray(radiant_bans,
					BanPickHeroObj.class);
			if (radiant_banList != null) {
				for (int i = 0; i < radiant_banList.size(); i++) {
					if (radiant_banList.get(i) != null) {
						radiant_banList.get(i).parseAll();
					}
				}
			}
		}

		return radiant_banList;
	}

	private List<BanPickHeroObj> dire_banList;

	/**
	 * Same pattern for dire_bans into dire_banList.
	 */
	public List<BanPickHeroObj> getDire_banList() {
		if (dire_bans != null && dire_banList == null) {
			dire_banList = JSON.parseArray(dire_bans,
					BanPickHeroObj.class);
			if (dire_banList != null) {
				for (int i = 0; i < dire_banList.size(); i++) {
					if (dire_banList.get(i) != null) {
						dire_banList.get(i).parseAll();
					}
				}
			}
		}

		return dire_banList;
	}

	private TeamInfoObj radiant_team_entity;

	/**
	 * Parses radiant_team_info into a TeamInfoObj once and caches it; unlike the pick and ban
	 * lists, no extra processing step runs on the result.
	 */
	public TeamInfoObj getRadiant_team_entity() {
		if (radiant_team_info != null && radiant_team_entity == null) {
			radiant_team_entity = JSON.parseObject(radiant_team_info,
					TeamInfoObj.class);
		}

		return radiant_team_entity;
	}

	private TeamInfoObj dire_team_entity;

	/**
	 * Mirror of getRadiant_team_entity for dire_team_info.
	 */
	public TeamInfoObj getDire_team_entity() {
		if (dire_team_info != null && dire_team_entity == null) {
			dire_team_entity = JSON.parseObject(dire_team_info,
					TeamInfoObj.class);
		}

		return dire_team_entity;
	}

	/**
	 * Returns the raw JSON text, not the parsed list; use getRadiant_pickList for BanPickHeroObj
	 * values.
	 */
	public String getRadiant_picks() {
		return radiant_picks;
	}

	public void setRadiant_picks(String radiant_picks) {
		this.radiant_picks = radiant_picks;
	}

	public String getRadiant_bans() {
		return radiant_bans;
	}

	public void setRadiant_bans(String radiant_bans) {
		this.radiant_bans = radiant_bans;
	}

	public String getDire_picks() {
		return dire_picks;
	}

	public void setDire_picks(String dire_picks) {
		this.dire_picks = dire_picks;
	}

	public String getDire_bans() {
		return dire_bans;
	}

	public void setDire_bans(String dire_bans) {
		this.dire_bans = dire_bans;
	}

	public String getRadiant_team_info() {
		return radiant_team_info;
	}

	/**
	 * Setting this after getRadiant_team_entity has run does not replace the cached TeamInfoObj.
	 */
	public void setRadiant_team_info(String radiant_team_info) {
		this.radiant_team_info = radiant_team_info;
	}

	public String getDire_team_info() {
		return dire_team_info;
	}

	public void setDire_team_info(String dire_team_info) {
		this.dire_team_info = dire_team_info;
	}

	public String getRep_status() {
		return rep_status;
	}

	public void setRep_status(String rep_status) {
		this.rep_status = rep_status;
	}

	public String getRep_status_desc() {
		return rep_status_desc;
	}

	public void setRep_status_desc(String rep_status_desc) {
		this.rep_status_desc = rep_status_desc;
	}

	public String getShow_rep() {
		return show_rep;
	}

	public void setShow_rep(String show_rep) {
		this.show_rep = show_rep;
	}

	public String getAverage_mmr() {
		return average_mmr;
	}

	public void setAverage_mmr(String average_mmr) {
		this.average_mmr = average_mmr;
	}

	/**
	 * Unlike the team and roster fields, the side summaries are stored as MatchSumObj directly and
	 * need no parsing step.
	 */
	public MatchSumObj getDire_sum() {
		return dire_sum;
	}

	public void setDire_sum(MatchSumObj dire_sum) {
		this.dire_sum = dire_sum;
	}

	public MatchSumObj getRadiant_sum() {
		return radiant_sum;
	}

	public void setRadiant_sum(MatchSumObj radiant_sum) {
		this.radiant_sum = radiant_sum;
	}

	public String getCluster_desc() {
		return cluster_desc;
	}

	public void setCluster_desc(String cluster_desc) {
		this.cluster_desc = cluster_desc;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getFirst_blood_time() {
		return first_blood_time;
	}

	public void setFirst_blood_time(String first_blood_time) {
		this.first_blood_time = first_blood_time;
	}

	public String getGame_mode_desc() {
		return game_mode_desc;
	}

	public void setGame_mode_desc(String game_mode_desc) {
		this.game_mode_desc = game_mode_desc;
	}

	public String getLeague_id() {
		return league_id;
	}

	public void setLeague_id(String league_id) {
		this.league_id = league_id;
	}

	public String getLeague_info() {
		return league_info;
	}

	public void setLeague_info(String league_info) {
		this.league_info = league_info;
	}

	public String getMatch_id() {
		return match_id;
	}

	public void setMatch_id(String match_id) {
		this.match_id = match_id;
	}

	public String getRadiant_win() {
		return radiant_win;
	}

	public void setRadiant_win(String radiant_win) {
		this.radiant_win = radiant_win;
	}

	public String getSeason() {
		return season;
	}

	public void setSeason(String season) {
		this.season = season;
	}

	public String getSkill_desc() {
		return skill_desc;
	}

	public void setSkill_desc(String skill_desc) {
		this.skill_desc = skill_desc;
	}

	public String getTime_cost() {
		return time_cost;
	}

	public void setTime_cost(String time_cost) {
		this.time_cost = time_cost;
	}

	private ArrayList<MatchPlayerInfoObj> radiantData;

	/**
	 * Uses TextUtils.isEmpty, so both null and an empty radiant string skip parsing and return
	 * null, whereas the pick and ban getters only skip null. The cast assumes the list from
	 * parseArray is an ArrayList; any other List type would throw ClassCastException here.
	 */
	public ArrayList<MatchPlayerInfoObj> getRadiantData() {
		if (!TextUtils.isEmpty(radiant) && radiantData == null) {
			radiantData = (ArrayList<MatchPlayerInfoObj>) JSON
					.parseArray(radiant, MatchPlayerInfoObj.class);
		}

		return radiantData;
	}

	private ArrayList<MatchPlayerInfoObj> direData;

	/**
	 * Same as getRadiantData for the dire string; MatchPlayerInfoObj elements get no parseAll
	 * call, unlike the pick and ban lists.
	 */
	public ArrayList<MatchPlayerInfoObj> getDireData() {
		if (!TextUtils.isEmpty(dire) && direData == null) {
			direData = (ArrayList<MatchPlayerInfoObj>) JSON.parseArray(dire,
					MatchPlayerInfoObj.class);
		}

		return direData;
	}

	public String getDire() {
		return dire;
	}

	/**
	 * Setting dire after getDireData has cached a list does not refresh that list.
	 */
	public void setDire(String dire) {
		this.dire = dire;
	}

	public String getRadiant() {
		return radiant;
	}

	public void setRadiant(String radiant) {
		this.radiant = radiant;
	}

	public String getFinish_time() {
		return finish_time;
	}

	public void setFinish_time(String finish_time) {
		this.finish_time = finish_time;
	}

	public String getIs_collect() {
		return is_collect;
	}

	public void setIs_collect(String is_collect) {
		this.is_collect = is_collect;
	}

}
