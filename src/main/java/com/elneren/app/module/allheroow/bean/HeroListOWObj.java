/*
 * Wraps a hero-list response made of filters, the hero array kept as a raw JSON string in heros,
 * and a per-server string; the array is parsed into HeroInListOWObj items only on demand.
 */
package com.elneren.app.module.allheroow.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.elneren.app.module.dataow.bean.LeaderboardFilterOWObj;

import java.util.ArrayList;

public class HeroListOWObj {

    private LeaderboardFilterOWObj filters;
    private String heros;
    private ArrayList<HeroInListOWObj> herosList;
    private String heros_by_server;

    public LeaderboardFilterOWObj getFilters() {
        return filters;
    }

    public void setFilters(LeaderboardFilterOWObj filters) {
        this.filters = filters;
    }

    public String getHeros() {
        return heros;
    }

    public void setHeros(String heros) {
        this.heros = heros;
    }

    /**
     * Parses heros once, on the first call where it is neither null nor empty, and caches the
     * list. With an empty heros and no list set through the setter, this returns null rather than
     * an empty list.
     */
    public ArrayList<HeroInListOWObj> getHerosList() {
        if(!TextUtils.isEmpty(heros)&&herosList==null){
            herosList = (ArrayList<HeroInListOWObj>)JSON.parseArray(heros,HeroInListOWObj.class);
        }
        return herosList;
    }

    public void setHerosList(ArrayList<HeroInListOWObj> herosList) {
        this.herosList = herosList;
    }

    public String getHeros_by_server() {
        return heros_by_server;
    }

    public void setHeros_by_server(String heros_by_server) {
        this.heros_by_server = heros_by_server;
    }
}
