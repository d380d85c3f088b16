package com.elneren.app.bean.account;

/**
 * A failed refresh or binding of an Overwatch player, with the error to show.
 */
public class BindOWErrorInfoObj {
    private String player;
    private String error;

    public String getPlayer() {
        return player;
    }

    public void setPlayer(String player) {
        this.player = player;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
