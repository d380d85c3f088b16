package com.elneren.app.module.dataow.bean;

import com.alibaba.fastjson.JSON;
import com.elneren.app.util.ValidationUtil;

import java.util.ArrayList;

/**
 * The top players of every hero; heros_top_player is a JSON array held as text.
 */
public class HerosTopPlayerOWObj {
    private String heros_top_player;
    private ArrayList<HeroAndTopPlayerOWObj> heros_top_playerList;

    public String getHeros_top_player() {
        return heros_top_player;
    }

    public void setHeros_top_player(String heros_top_player) {
        this.heros_top_player = heros_top_player;
    }

    /**
     * Parses heros_top_player on the first call and keeps the list; null while heros_top_player is empty.
     */
    public ArrayList<HeroAndTopPlayerOWObj> getHeros_top_playerList() {
        if (!ValidationUtil.isEmpty(heros_top_player) && heros_top_playerList == null) {
            heros_top_playerList = (ArrayList<HeroAndTopPlayerOWObj>) JSON.parseArray(heros_top_player, HeroAndTopPlayerOWObj.class);
        }
        return heros_top_playerList;
    }
}
