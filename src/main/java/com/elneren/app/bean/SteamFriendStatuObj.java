package com.elneren.app.bean;

import com.elneren.app.bean.base.BaseObj;

/**
 * One player entry of the online-state reply (response.players); personastate "0" is offline, "1" online.
 */
public class SteamFriendStatuObj extends BaseObj {

    private String steamid;
    private String personastate;

    public String getSteamid() {
        return steamid;
    }

    public void setSteamid(String steamid) {
        this.steamid = steamid;
    }

    public String getPersonastate() {
        return personastate;
    }

    public void setPersonastate(String personastate) {
        this.personastate = personastate;
    }
}
