/*
 * Holds one match-category record whose nested parts (both teams, the list of matches and the live
 * URL info) arrive as JSON text and are turned into objects with fastjson on demand. Each parsing
 * getter keeps its result in a companion field and parses only while that field is null, so later
 * calls return the same object. parseAll forces the team and match parsing up front and cascades
 * into every child match's own parseAll. The live URL info is not touched by parseAll and is
 * parsed only when its getter is called.
 */
package com.elneren.app.module.bet.bean.MatchV2;

import com.alibaba.fastjson.JSON;
import com.elneren.app.module.bet.bean.Team_infoEntity;
import com.elneren.app.module.video.UrlInfoObj;

import java.util.List;

public class MatchInfo_V2Entity {

    /**
     * Parsed form of the matches JSON array. It stays null until getMatchesEnity or parseAll runs,
     * and it stays null after that if matches was null.
     */
    private List<Match_V2Entity> matchesEnity;

    private String category_id;

    private String title;
    private String match_id;
    private String league_img_url;
    private String progress;
    private String team1_info;
    private String team2_info;
    private String end_bid_time;
    private String sort_order;
    private String matches;
    private String progress_desc;

    /**
     * Cached objects parsed from team1_info and team2_info by their getters. They are not cleared
     * when the raw strings are replaced.
     */
    private Team_infoEntity team1_infoEntity;
    private Team_infoEntity team2_infoEntity;
    private String team1_score;
    private String team2_score;
    private String category_type;
    private String top;
    private String live_url;
    private String live_show_type;
    private String live_id;
    private String live_type;
    private String live_url_info;
    private String data_live_url;

    /**
     * Parses live_url_info on the first call after it becomes non-null and returns the cached
     * object after that. If fastjson throws on malformed text, the cache is never assigned, so the
     * next call tries the parse again.
     */
    public UrlInfoObj getLive_url_infoEntity() {
        if (live_url_info != null && live_url_infoEntity == null) {
            live_url_infoEntity = JSON.parseObject(live_url_info, UrlInfoObj.class);
        }
        return live_url_infoEntity;
    }

    /**
     * Backing cache for getLive_url_infoEntity. It is filled only by that getter, never by
     * parseAll.
     */
    private UrlInfoObj live_url_infoEntity;

    public String getLive_url_info() {
        return live_url_info;
    }

    /**
     * Does not reset live_url_infoEntity. Once parsed, the getter keeps returning the object built
     * from the earlier string.
     */
    public void setLive_url_info(String live_url_info) {
        this.live_url_info = live_url_info;
    }

    /**
     * Uses parseArray rather than parseObject because matches holds a JSON array with one element
     * per match. A null matches gives a null list, not an empty one.
     */
    public List<Match_V2Entity> getMatchesEnity() {
        if (matches != null && matchesEnity == null) {
            matchesEnity = JSON.parseArray(matches, Match_V2Entity.class);
        }

        return matchesEnity;
    }

    public Team_infoEntity getTeam1_infoEntity() {
        if (team1_info != null && team1_infoEntity == null) {
            team1_infoEntity = JSON.parseObject(team1_info, Team_infoEntity.class);
        }

        return team1_infoEntity;
    }

    public Team_infoEntity getTeam2_infoEntity() {
        if (team2_info != null && team2_infoEntity == null) {
            team2_infoEntity = JSON.parseObject(team2_info, Team_infoEntity.class);
        }

        return team2_infoEntity;
    }

    public String getTeam1_info() {
        return team1_info;
    }

    public void setTeam1_info(String team1_info) {
        this.team1_info = team1_info;
    }

    public String getTeam2_info() {
        return team2_info;
    }

    public void setTeam2_info(String team2_info) {
        this.team2_info = team2_info;
    }

    public String getMatches() {
        return matches;
    }

    /**
     * Replacing the raw string after getMatchesEnity has run has no effect on the cached list,
     * because the getter only parses while matchesEnity is null.
     */
    public void setMatches(String matches) {
        this.matches = matches;
    }

    public void setEnd_bid_time(String end_bid_time) {
        this.end_bid_time = end_bid_time;
    }

    public void setLeague_img_url(String league_img_url) {
        this.league_img_url = league_img_url;
    }

    public void setMatch_id(String match_id) {
        this.match_id = match_id;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public void setProgress_desc(String progress_desc) {
        this.progress_desc = progress_desc;
    }

    public void setSort_order(String sort_order) {
        this.sort_order = sort_order;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEnd_bid_time() {
        return end_bid_time;
    }

    public String getLeague_img_url() {
        return league_img_url;
    }

    public String getMatch_id() {
        return match_id;
    }

    public String getProgress() {
        return progress;
    }

    public String getProgress_desc() {
        return progress_desc;
    }

    public String getSort_order() {
        return sort_order;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Forces every lazy parse this record owns except the live URL info, then asks each parsed
     * team and match to parse its own nested data. Calling it twice reuses the cached objects. The
     * nested parse methods may still run again on those objects.
     */
    public void parseAll() {
        // A team whose JSON is absent yields null, so the null check skips its nested parse
        // instead of dereferencing it.
        Team_infoEntity teamInfo = getTeam1_infoEntity();
        if (teamInfo != null) teamInfo.parsAll();
        teamInfo = getTeam2_infoEntity();
        if (teamInfo != null) teamInfo.parsAll();
        // Called only for its side effect of filling matchesEnity. The loop below reads that field
        // directly.
        getMatchesEnity();
        // A null list (no matches JSON) skips the loop. An empty array parses to a list of size
        // zero and also does nothing.
        if (matchesEnity != null)
            for (int i = 0; i < matchesEnity.size(); i++) {
                matchesEnity.get(i).parseAll();
            }
    }

    public void setTeam1_score(String team1_score) {
        this.team1_score = team1_score;
    }

    public void setTeam2_score(String team2_score) {
        this.team2_score = team2_score;
    }

    public String getTeam1_score() {
        return team1_score;
    }

    public String getTeam2_score() {
        return team2_score;
    }

    public void setCategory_type(String category_type) {
        this.category_type = category_type;
    }

    public String getCategory_type() {
        return category_type;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getTop() {
        return top;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public String getData_live_url() {
        return data_live_url;
    }

    public void setData_live_url(String data_live_url) {
        this.data_live_url = data_live_url;
    }

    public String getLive_id() {
        return live_id;
    }

    public void setLive_id(String live_id) {
        this.live_id = live_id;
    }

    public String getLive_show_type() {
        return live_show_type;
    }

    public void setLive_show_type(String live_show_type) {
        this.live_show_type = live_show_type;
    }

    public String getLive_type() {
        return live_type;
    }

    public void setLive_type(String live_type) {
        this.live_type = live_type;
    }

    public String getLive_url() {
        return live_url;
    }

    public void setLive_url(String live_url) {
        this.live_url = live_url;
    }
}
