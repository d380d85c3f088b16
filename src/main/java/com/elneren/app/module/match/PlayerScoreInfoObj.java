/*
 * Holds one player's score row as strings (steam id, persona name, score, hero name), plus a
 * nested FamousPlayerObj under verified_info, with plain getters and setters.
 */
package com.elneren.app.module.match;

import com.elneren.app.bean.famousplayer.FamousPlayerObj;

public class PlayerScoreInfoObj {

    private String steam_id;
    private String personaname;
    /**
     * Kept as text, so any numeric use has to parse it first.
     */
    private String score;
    private String hero_name;
    private FamousPlayerObj verified_info;

    public String getSteam_id() {
        return steam_id;
    }

    public void setSteam_id(String steam_id) {
        this.steam_id = steam_id;
    }

    public String getHero_name() {
        return hero_name;
    }

    public void setHero_name(String hero_name) {
        this.hero_name = hero_name;
    }

    public String getPersonaname() {
        return personaname;
    }

    public void setPersonaname(String personaname) {
        this.personaname = personaname;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public FamousPlayerObj getVerified_info() {
        return verified_info;
    }

    public void setVerified_info(FamousPlayerObj verified_info) {
        this.verified_info = verified_info;
    }
}
