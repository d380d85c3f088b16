package com.elneren.app.module.melol.Objs;

import com.alibaba.fastjson.JSON;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.util.ValidationUtil;

import java.util.ArrayList;

/**
 * Teammates and opponents of a lol player, each list held as JSON text and parsed on first access.
 */
public class PlayerTeammatesObjLOL extends BaseObj {
    private String match_our_teammates;
    private String match_enemy_teammates;
    private ArrayList<PlayerTeammatesDetailObjLOL> ourData;
    private ArrayList<PlayerTeammatesDetailObjLOL> enemyData;

    public String getMatch_our_teammates() {
        return match_our_teammates;
    }

    public void setMatch_our_teammates(String match_our_teammates) {
        this.match_our_teammates = match_our_teammates;
    }

    public String getMatch_enemy_teammates() {
        return match_enemy_teammates;
    }

    public void setMatch_enemy_teammates(String match_enemy_teammates) {
        this.match_enemy_teammates = match_enemy_teammates;
    }

    /**
     * Parses match_our_teammates on the first call and keeps the list; null while match_our_teammates is empty.
     */
    public ArrayList<PlayerTeammatesDetailObjLOL> getOurData() {
        if (!ValidationUtil.isEmpty(match_our_teammates) && ourData == null) {
            ourData = (ArrayList<PlayerTeammatesDetailObjLOL>) JSON.parseArray(match_our_teammates, PlayerTeammatesDetailObjLOL.class);
        }
        return ourData;
    }

    /**
     * Parses match_enemy_teammates on the first call and keeps the list; null while match_enemy_teammates is empty.
     */
    public ArrayList<PlayerTeammatesDetailObjLOL> getEnemyData() {
        if (!ValidationUtil.isEmpty(match_enemy_teammates) && enemyData == null) {
            enemyData = (ArrayList<PlayerTeammatesDetailObjLOL>) JSON.parseArray(match_enemy_teammates, PlayerTeammatesDetailObjLOL.class);
        }
        return enemyData;
    }
}
