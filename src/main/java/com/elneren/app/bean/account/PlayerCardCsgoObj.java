/*
 * Bundles three nested objects for a player card: AccountDetailObj account details, LevelInfoObj
 * level data and a BindInfoCsgoObj bind record. Each getter returns the stored reference, which is
 * null until its setter runs.
 */
package com.elneren.app.bean.account;

import com.elneren.app.module.me.Objs.BindInfoCsgoObj;

public class PlayerCardCsgoObj {
    private AccountDetailObj account_detail;
    private LevelInfoObj level_info;
    private BindInfoCsgoObj bind_info;

    public AccountDetailObj getAccount_detail() {
        return account_detail;
    }

    public void setAccount_detail(AccountDetailObj account_detail) {
        this.account_detail = account_detail;
    }

    public BindInfoCsgoObj getBind_info() {
        return bind_info;
    }

    public void setBind_info(BindInfoCsgoObj bind_info) {
        this.bind_info = bind_info;
    }

    public LevelInfoObj getLevel_info() {
        return level_info;
    }

    public void setLevel_info(LevelInfoObj level_info) {
        this.level_info = level_info;
    }
}
