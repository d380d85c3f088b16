/*
 * Holds an achievement's name, desc, icon and unlock_time as strings with plain accessors and no
 * logic; values are stored exactly as set.
 */
package com.elneren.app.module.mecsgo.Objs;

/**
 * A csgo achievement; unlock_time is empty while it is locked.
 */
public class AchievementsInfoObjCsgo {
    private String name;
    private String desc;
    private String icon;
    /**
     * No separate flag exists, so readers derive the locked or unlocked state from this one
     * string.
     */
    private String unlock_time;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUnlock_time() {
        return unlock_time;
    }

    public void setUnlock_time(String unlock_time) {
        this.unlock_time = unlock_time;
    }
}
