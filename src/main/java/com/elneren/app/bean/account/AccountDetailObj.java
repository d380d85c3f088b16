/*
 * Holds the account record as plain strings plus one nested LevelInfoObj; each getter returns
 * exactly what its setter stored, and every field is null until set.
 */
package com.elneren.app.bean.account;

/**
 * The signed-in account as the server describes it: its ids, profile and level.
 */
public class AccountDetailObj {
    private String id;
    /**
     * A second identifier kept apart from id; nothing here links or derives one from the other.
     */
    private String maxid;
    private String nickname;
    private String avartar;
    private String sex;
    /**
     * Held as text, so any arithmetic on it needs an explicit parse first.
     */
    private String max_coin;
    /**
     * The only non-string field; it is stored and returned as the same object, not copied.
     */
    private LevelInfoObj level_info;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMaxid() {
        return maxid;
    }

    public void setMaxid(String maxid) {
        this.maxid = maxid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvartar() {
        return avartar;
    }

    public void setAvartar(String avartar) {
        this.avartar = avartar;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getMax_coin() {
        return max_coin;
    }

    public void setMax_coin(String max_coin) {
        this.max_coin = max_coin;
    }

    public LevelInfoObj getLevel_info() {
        return level_info;
    }

    public void setLevel_info(LevelInfoObj level_info) {
        this.level_info = level_info;
    }
}
