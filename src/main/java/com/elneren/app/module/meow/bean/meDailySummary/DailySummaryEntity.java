/*
 * Holds one player's daily summary as two raw JSON strings, one for per-hero stats and one for
 * overall stats. Each string is turned into a typed object on the first getter call and cached in
 * a field. parseAll builds both objects and then has each one parse its own nested strings, so the
 * whole tree is filled in one pass.
 */
package com.elneren.app.module.meow.bean.meDailySummary;

import com.alibaba.fastjson.JSON;
import com.elneren.app.util.ValidationUtil;

public class DailySummaryEntity {
    private String player; //用户名
    private String server; //平台名
    private String latest_day_hero_minstats;
    private String latest_day_minstats;

    private Latest_day_hero_minstats heroMinstas;
    private Latest_day_minstats minstats;

    public DailySummaryEntity() {
    }

    public void setPlayer(String player) {
        this.player = player;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getPlayer() {
        return player;
    }

    public String getServer() {
        return server;
    }

    public String getLatest_day_hero_minstats() {
        return latest_day_hero_minstats;
    }

    public String getLatest_day_minstats() {
        return latest_day_minstats;
    }

    public Latest_day_hero_minstats getHeroMinstas() {
        // Parses only when the raw string is non-empty and nothing is cached yet; setting a new
        // raw string afterwards still returns the earlier cached object.
        if (!ValidationUtil.isEmpty(latest_day_hero_minstats) && heroMinstas == null) {
            heroMinstas = JSON.parseObject(latest_day_hero_minstats, Latest_day_hero_minstats.class);
        }
        return heroMinstas;
    }

    public void setLatest_day_hero_minstats(String latest_day_hero_minstats) {
        this.latest_day_hero_minstats = latest_day_hero_minstats;
    }

    public void setLatest_day_minstats(String latest_day_minstats) {
        this.latest_day_minstats = latest_day_minstats;
    }

    public void setHeroMinstas(Latest_day_hero_minstats heroMinstas) {
        this.heroMinstas = heroMinstas;
    }

    public Latest_day_minstats getMinstats() {
        if (!ValidationUtil.isEmpty(latest_day_minstats) && minstats == null) {
            minstats = JSON.parseObject(latest_day_minstats, Latest_day_minstats.class);
        }
        return minstats;
    }

    public void setMinstats(Latest_day_minstats minstats) {
        this.minstats = minstats;
    }

    /**
     * Goes through the getters rather than the fields so that each object exists before its own
     * parse method is called; a null result means that part is skipped.
     */
    public void parseAll() {
        if (getHeroMinstas() != null) {
            heroMinstas.parseAll();
        }
        if (getMinstats() != null) {
            minstats.paraseAll();
        }
        getMinstats();
    }
}
