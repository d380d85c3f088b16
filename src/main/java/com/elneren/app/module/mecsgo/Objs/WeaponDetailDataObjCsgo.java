/*
 * Holds a weapon's attribute figures in groups of three: a value, a matching _max field and a
 * matching _percent field. The groups cover cycle time, damage, penetration, range, recoil angle
 * variance, armor ratio, price and clip size, plus a name. Every field is a String with a plain
 * getter and setter. Nothing here computes a percent from its value and max, so the three fields
 * of a group agree only if whoever sets them keeps them so.
 */
package com.elneren.app.module.mecsgo.Objs;

public class WeaponDetailDataObjCsgo {
    /**
     * Most fields start with a capital letter while clip_size and name are lower case. That is why
     * setters such as setCycleTime can assign without this.: the parameter cycleTime differs in
     * case and does not shadow the field, whereas clip_size and name share the parameter name and
     * need this.
     */
    private String CycleTime; //射速
    private String CycleTime_max;
    private String CycleTime_percent; //比例

    private String Damage; //伤害
    private String Damage_max;
    private String Damage_percent; //比例

    private String Penetration; //穿透力
    private String Penetration_max;
    private String Penetration_percent; //比例

    private String Range; //射程
    private String Range_max;
    private String Range_percent; //比例

    private String RecoilAngleVariance;
    private String RecoilAngleVariance_max;
    private String RecoilAngleVariance_percent;

    private String WeaponArmorRatio;
    private String WeaponArmorRatio_max;
    private String WeaponArmorRatio_percent; //比例

    /**
     * Price values are text, so any sum or comparison of prices needs a parse by the caller.
     */
    private String WeaponPrice;
    private String WeaponPrice_max;
    private String WeaponPrice_percent; //比例

    /**
     * The clip size group keeps the lower-case style, so its accessors read getClip_size,
     * getClip_size_max and getClip_size_percent.
     */
    private String clip_size; //弹匣容量
    private String clip_size_max;
    private String clip_size_percent; //比例
    /**
     * name is the only field without _max and _percent partners.
     */
    private String name;

    public String getCycleTime() {
        return CycleTime;
    }

    /**
     * If a renamed field ever matches its setter's parameter name exactly, this bare assignment
     * would assign the parameter to itself and leave the field unset.
     */
    public void setCycleTime(String cycleTime) {
        CycleTime = cycleTime;
    }

    public String getCycleTime_max() {
        return CycleTime_max;
    }

    public void setCycleTime_max(String cycleTime_max) {
        CycleTime_max = cycleTime_max;
    }

    public String getCycleTime_percent() {
        return CycleTime_percent;
    }

    public void setCycleTime_percent(String cycleTime_percent) {
        CycleTime_percent = cycleTime_percent;
    }

    public String getDamage() {
        return Damage;
    }

    public void setDamage(String damage) {
        Damage = damage;
    }

    public String getDamage_max() {
        return Damage_max;
    }

    public void setDamage_max(String damage_max) {
        Damage_max = damage_max;
    }

    /**
     * Each _percent getter returns only the stored text. A caller wanting a bar from Damage and
     * Damage_max must either compute it or rely on Damage_percent having been set to match.
     */
    public String getDamage_percent() {
        return Damage_percent;
    }

    public void setDamage_percent(String damage_percent) {
        Damage_percent = damage_percent;
    }

    public String getPenetration() {
        return Penetration;
    }

    public void setPenetration(String penetration) {
        Penetration = penetration;
    }

    public String getPenetration_max() {
        return Penetration_max;
    }

    public void setPenetration_max(String penetration_max) {
        Penetration_max = penetration_max;
    }

    public String getPenetration_percent() {
        return Penetration_percent;
    }

    public void setPenetration_percent(String penetration_percent) {
        Penetration_percent = penetration_percent;
    }

    public String getRange() {
        return Range;
    }

    public void setRange(String range) {
        Range = range;
    }

    public String getRange_max() {
        return Range_max;
    }

    public void setRange_max(String range_max) {
        Range_max = range_max;
    }

    public String getRange_percent() {
        return Range_percent;
    }

    public void setRange_percent(String range_percent) {
        Range_percent = range_percent;
    }

    public String getRecoilAngleVariance() {
        return RecoilAngleVariance;
    }

    public void setRecoilAngleVariance(String recoilAngleVariance) {
        RecoilAngleVariance = recoilAngleVariance;
    }

    public String getRecoilAngleVariance_max() {
        return RecoilAngleVariance_max;
    }

    public void setRecoilAngleVariance_max(String recoilAngleVariance_max) {
        RecoilAngleVariance_max = recoilAngleVariance_max;
    }

    public String getRecoilAngleVariance_percent() {
        return RecoilAngleVariance_percent;
    }

    public void setRecoilAngleVariance_percent(String recoilAngleVariance_percent) {
        RecoilAngleVariance_percent = recoilAngleVariance_percent;
    }

    /**
     * The armor ratio group, like the others, is returned as stored, with no unit or range
     * formatting.
     */
    public String getWeaponArmorRatio() {
        return WeaponArmorRatio;
    }

    public void setWeaponArmorRatio(String weaponArmorRatio) {
        WeaponArmorRatio = weaponArmorRatio;
    }

    public String getWeaponArmorRatio_max() {
        return WeaponArmorRatio_max;
    }

    public void setWeaponArmorRatio_max(String weaponArmorRatio_max) {
        WeaponArmorRatio_max = weaponArmorRatio_max;
    }

    public String getWeaponArmorRatio_percent() {
        return WeaponArmorRatio_percent;
    }

    public void setWeaponArmorRatio_percent(String weaponArmorRatio_percent) {
        WeaponArmorRatio_percent = weaponArmorRatio_percent;
    }

    public String getWeaponPrice() {
        return WeaponPrice;
    }

    public void setWeaponPrice(String weaponPrice) {
        WeaponPrice = weaponPrice;
    }

    public String getWeaponPrice_max() {
        return WeaponPrice_max;
    }

    public void setWeaponPrice_max(String weaponPrice_max) {
        WeaponPrice_max = weaponPrice_max;
    }

    public String getWeaponPrice_percent() {
        return WeaponPrice_percent;
    }

    public void setWeaponPrice_percent(String weaponPrice_percent) {
        WeaponPrice_percent = weaponPrice_percent;
    }

    public String getClip_size() {
        return clip_size;
    }

    public void setClip_size(String clip_size) {
        this.clip_size = clip_size;
    }

    public String getClip_size_max() {
        return clip_size_max;
    }

    public void setClip_size_max(String clip_size_max) {
        this.clip_size_max = clip_size_max;
    }

    public String getClip_size_percent() {
        return clip_size_percent;
    }

    public void setClip_size_percent(String clip_size_percent) {
        this.clip_size_percent = clip_size_percent;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
