/*
 * Carries one user's coin figures as strings (gold, guessing_gold, lost_gold, total_gold) together
 * with an id, a type and a nested AccountDetailObj. The account detail is held as a typed field
 * rather than as a raw JSON string, so unlike several beans in this package there is no
 * parse-on-demand getter. Whatever builds this object has to fill account_detail directly.
 */
package com.elneren.app.module.bet.bean;

import com.elneren.app.bean.account.AccountDetailObj;

public class McoinUserEntity {
    private AccountDetailObj account_detail;
    /**
     * Balances are strings, so any arithmetic or comparison on them needs conversion and a null
     * check by the caller.
     */
    private String gold;
    private String guessing_gold;
    private String id;
    private String lost_gold;
    private String total_gold;
    private String type;
    public AccountDetailObj getAccount_detail() {
        return account_detail;
    }
    public void setAccount_detail(AccountDetailObj account_detail) {
        this.account_detail = account_detail;
    }
    public String getGold() {
        return gold;
    }
    public void setGold(String gold) {
        this.gold = gold;
    }
    public String getGuessing_gold() {
        return guessing_gold;
    }
    public void setGuessing_gold(String guessing_gold) {
        this.guessing_gold = guessing_gold;
    }
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getLost_gold() {
        return lost_gold;
    }
    public void setLost_gold(String lost_gold) {
        this.lost_gold = lost_gold;
    }
    public String getTotal_gold() {
        return total_gold;
    }
    public void setTotal_gold(String total_gold) {
        this.total_gold = total_gold;
    }
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }
}
