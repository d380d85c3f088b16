/*
 * Plain holder of four strings about one leaderboard entry, each behind its own getter and setter,
 * with no checks or conversion.
 */
package com.elneren.app.module.dataow.bean;

/**
 * A player on an overwatch leaderboard with the value it is ranked by.
 */
public class PlayerInLeaderboardOWObj {
    private String player;
    private String server;
    private String avatar;
    /**
     * value stays text, so sorting it or formatting it as a number is left to whoever reads it.
     */
    private String value;

    public String getPlayer() {
        return player;
    }

    public void setPlayer(String player) {
        this.player = player;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
