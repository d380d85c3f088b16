/*
 * Holds one match record: a nested AreaInfoObj and MatchesInfoObj plus area and game ids, a state
 * and a url kept as strings. Each field has a plain getter and setter with no checks, so any of
 * them is null until set.
 */
package com.elneren.app.module.matchlol.Objs;

import com.elneren.app.bean.base.BaseObj;

public class MatchesDetailObj extends BaseObj {
    private AreaInfoObj area_info;
    private String area_id;
    private String game_id;
    /**
     * match_info has its own area_id and game_id, and nothing here copies them to or compares them
     * with this class's fields.
     */
    private MatchesInfoObj match_info;
    private String state;
    private String url;

    public AreaInfoObj getArea_info() {
        return area_info;
    }

    public void setArea_info(AreaInfoObj area_info) {
        this.area_info = area_info;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public MatchesInfoObj getMatch_info() {
        return match_info;
    }

    public void setMatch_info(MatchesInfoObj match_info) {
        this.match_info = match_info;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
