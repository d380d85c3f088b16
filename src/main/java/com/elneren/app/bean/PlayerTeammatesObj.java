/*
 * Keeps two teammate lists as raw JSON text and turns each into PlayerTeammatesDetailObj rows on
 * demand. The text enters only through the two setters. getEnemyData and getOurData parse it with
 * fastjson on first call and cache the result, so set the text before reading.
 */
package com.elneren.app.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.elneren.app.bean.base.BaseObj;

import java.util.ArrayList;

public class PlayerTeammatesObj extends BaseObj {

    private static final long serialVersionUID = 6283669723416559159L;
    /**
     * 敌队队友数据
     */
    private String match_enemy_teammates;
    private ArrayList<PlayerTeammatesDetailObj> enemy_teammates_data;
    /**
     * 我方队友数据
     */
    private String match_our_teammates;
    private ArrayList<PlayerTeammatesDetailObj> our_teammates_data;

    /**
     * Android's TextUtils.isEmpty treats null and "" alike, so with no text set this returns null
     * rather than an empty list. Once built, the list is kept even if setMatch_enemy_teammates is
     * called again.
     */
    public ArrayList<PlayerTeammatesDetailObj> getEnemyData() {
        if (!TextUtils.isEmpty(match_enemy_teammates)) {
            if (enemy_teammates_data == null) {
                enemy_teammates_data = (ArrayList<PlayerTeammatesDetailObj>) JSON.parseArray(match_enemy_teammates, PlayerTeammatesDetailObj.class);
            }
        }
        return enemy_teammates_data;
    }

    /**
     * Mirrors getEnemyData for match_our_teammates, with its own separate cache.
     */
    public ArrayList<PlayerTeammatesDetailObj> getOurData() {
        if (!TextUtils.isEmpty(match_our_teammates)) {
            if (our_teammates_data == null) {
                our_teammates_data = (ArrayList<PlayerTeammatesDetailObj>) JSON.parseArray(match_our_teammates, PlayerTeammatesDetailObj.class);
            }
        }
        return our_teammates_data;
    }

    public void setMatch_enemy_teammates(String match_enemy_teammates) {
        this.match_enemy_teammates = match_enemy_teammates;
    }

    public void setMatch_our_teammates(String match_our_teammates) {
        this.match_our_teammates = match_our_teammates;
    }
}
