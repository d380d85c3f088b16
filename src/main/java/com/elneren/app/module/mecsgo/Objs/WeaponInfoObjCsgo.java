/*
 * Holds one weapon entry as plain strings plus a nested WeaponDetailObjCsgo, read and written only
 * through bean getters and setters.
 */
package com.elneren.app.module.mecsgo.Objs;

/**
 * A csgo weapon in the weapon list, with its accuracy and kill count.
 */
public class WeaponInfoObjCsgo {
    private String id;
    /**
     * Accuracy and kills are kept as text, so any caller doing arithmetic must parse them first.
     */
    private String accuracy;
    private String kills;
    /**
     * Stays null until setInfo is called.
     */
    private WeaponDetailObjCsgo info;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public String getKills() {
        return kills;
    }

    public void setKills(String kills) {
        this.kills = kills;
    }

    public WeaponDetailObjCsgo getInfo() {
        return info;
    }

    public void setInfo(WeaponDetailObjCsgo info) {
        this.info = info;
    }
}
