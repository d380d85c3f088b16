/*
 * Pairs a player's tag and server with the nested profile object, all reachable through plain
 * getters and setters.
 */
package com.elneren.app.module.meow.bean;

/**
 * A followed overwatch player: battle tag, server and profile.
 */
public class OwPlayerObj {
    private String player;
    private String server;
    /**
     * Nested profile; it stays null until set, so check it before reading its fields.
     */
    private OwPlayerInfoEntity player_info;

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

    public OwPlayerInfoEntity getPlayer_info() {
        return player_info;
    }

    public void setPlayer_info(OwPlayerInfoEntity player_info) {
        this.player_info = player_info;
    }
}
