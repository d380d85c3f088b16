/*
 * Carries bound account details plus a recent-games JSON string. getGamesData decodes that string
 * with fastjson into a list on its first call and caches it in games. Because the cache has no
 * setter, calling setRecent_games after a list has been parsed does not change what getGamesData
 * returns.
 */
package com.elneren.app.module.me.Objs;

import com.alibaba.fastjson.JSON;
import com.elneren.app.bean.account.AccountDetailObj;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.util.ValidationUtil;

import java.util.ArrayList;

public class AccountInfoLOLObj extends BaseObj {
    private AccountDetailObj account_detail;
    private BindInfoLOLObj bind_info;
    private String recent_games;
    private ArrayList<RecentGamesLOLObj> games;

    public AccountDetailObj getAccount_detail() {
        return account_detail;
    }

    public void setAccount_detail(AccountDetailObj account_detail) {
        this.account_detail = account_detail;
    }

    public BindInfoLOLObj getBind_info() {
        return bind_info;
    }

    public void setBind_info(BindInfoLOLObj bind_info) {
        this.bind_info = bind_info;
    }

    public String getRecent_games() {
        return recent_games;
    }

    public void setRecent_games(String recent_games) {
        this.recent_games = recent_games;
    }


    public ArrayList<RecentGamesLOLObj> getGamesData() {
        // Returns null when ValidationUtil treats recent_games as empty and no list was cached
        // before.
        if (!ValidationUtil.isEmpty(recent_games) && games == null)
            games = (ArrayList<RecentGamesLOLObj>) JSON.parseArray(recent_games, RecentGamesLOLObj.class);
        return games;
    }


}
