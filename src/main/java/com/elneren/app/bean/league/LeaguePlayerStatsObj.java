/*
 * Adds one player's identity and stat fields, all strings, to the BaseObj reply envelope;
 * accessors store and return values unchanged.
 */
package com.elneren.app.bean.league;

import com.elneren.app.bean.base.BaseObj;

public class LeaguePlayerStatsObj extends BaseObj {

    /**
     * Held as text, so an id too long for an int or long still keeps every digit.
     */
    private String steam_id;
    private String personaname;
    private String image_url;
    /**
     * A string rather than a boolean, so a check must compare its text.
     */
    private String is_verified;
    private String k;
    private String d;
    private String a;
    /**
     * Stored on its own and never computed from the fields above, so setting those does not update
     * it.
     */
    private String kda;

    public String getSteam_id() {
        return steam_id;
    }

    public void setSteam_id(String steam_id) {
        this.steam_id = steam_id;
    }

    public String getPersonaname() {
        return personaname;
    }

    public void setPersonaname(String personaname) {
        this.personaname = personaname;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getIs_verified() {
        return is_verified;
    }

    public void setIs_verified(String is_verified) {
        this.is_verified = is_verified;
    }

    public String getK() {
        return k;
    }

    public void setK(String k) {
        this.k = k;
    }

    public String getD() {
        return d;
    }

    public void setD(String d) {
        this.d = d;
    }

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public String getKda() {
        return kda;
    }

    public void setKda(String kda) {
        this.kda = kda;
    }
}
