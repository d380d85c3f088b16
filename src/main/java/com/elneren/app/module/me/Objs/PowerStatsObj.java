/*
 * Groups three PowerObj sets under the keys all, r100 and r20, with no logic beyond storing them;
 * any set never assigned stays null.
 */
package com.elneren.app.module.me.Objs;

public class PowerStatsObj {
    private PowerObj all;
    private PowerObj r100;
    private PowerObj r20;

    public PowerObj getAll() {
        return all;
    }

    public void setAll(PowerObj all) {
        this.all = all;
    }

    public PowerObj getR100() {
        return r100;
    }

    public void setR100(PowerObj r100) {
        this.r100 = r100;
    }

    public PowerObj getR20() {
        return r20;
    }

    public void setR20(PowerObj r20) {
        this.r20 = r20;
    }
}
