/*
 * Holds one weapon's usage figures for a player as String fields. WeaponInfoListAdapter reads
 * name, item_type_name, img_url, accuracy and kills from it to fill a row.
 */
package com.elneren.app.module.mecsgo.Objs;

public class PlayerWeaponInfoObjCsgo {
    /**
     * The adapter turns accuracy into an int with AppUtils.toInt and shows it both as the bar's
     * progress and as that number followed by "%". A stored "57" that toInt reads as 57 gives a
     * bar at 57 and the text "57%".
     */
    private String accuracy; //命中率
    private String hits;
    private String img_url;  //图标
    private String item_type_name; //附属名字
    private String kills;  //击杀
    private String name;   //名字
    private String shots;
    private String weapon_id;

    public String getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public String getHits() {
        return hits;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getItem_type_name() {
        return item_type_name;
    }

    public void setItem_type_name(String item_type_name) {
        this.item_type_name = item_type_name;
    }

    public String getKills() {
        return kills;
    }

    public void setKills(String kills) {
        this.kills = kills;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShots() {
        return shots;
    }

    public void setShots(String shots) {
        this.shots = shots;
    }

    public String getWeapon_id() {
        return weapon_id;
    }

    public void setWeapon_id(String weapon_id) {
        this.weapon_id = weapon_id;
    }
}
