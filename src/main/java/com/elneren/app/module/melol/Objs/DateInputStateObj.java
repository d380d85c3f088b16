package com.elneren.app.module.melol.Objs;

/**
 * State of a lol data-entry request: "ok", "waiting" or a failure. player_info names the player
 * once the state is "ok".
 */
public class DateInputStateObj {
    private String state;
    private PlayerInfo player_info;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public PlayerInfo getPlayer_info() {
        return player_info;
    }

    public void setPlayer_info(PlayerInfo player_info) {
        this.player_info = player_info;
    }

    public static class PlayerInfo {
        private String area_id;
        private String user_id;

        public String getArea_id() {
            return area_id;
        }

        public void setArea_id(String area_id) {
            this.area_id = area_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }
    }
}
