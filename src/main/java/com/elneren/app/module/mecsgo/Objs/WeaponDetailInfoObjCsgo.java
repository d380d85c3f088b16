/*
 * Plain data holder grouping one weapon's detail data, its info block and two graph objects,
 * recoil compensation and spray pattern, each reached through a matching getter and setter.
 */
package com.elneren.app.module.mecsgo.Objs;

import com.elneren.app.module.datacsgo.bean.WeaponGraphCsgoObj;

public class WeaponDetailInfoObjCsgo {
    private WeaponDetailDataObjCsgo detail;
    private WeaponDetailObjCsgo info;
    /**
     * Both graph fields share the WeaponGraphCsgoObj type, and nothing here links them; every
     * field stays null until its setter is called.
     */
    private WeaponGraphCsgoObj recoil_compensation;
    private WeaponGraphCsgoObj spray_pattern;

    public WeaponDetailDataObjCsgo getDetail() {
        return detail;
    }

    public WeaponDetailObjCsgo getInfo() {
        return info;
    }

    public void setDetail(WeaponDetailDataObjCsgo detail) {
        this.detail = detail;
    }

    public void setInfo(WeaponDetailObjCsgo info) {
        this.info = info;
    }

    public WeaponGraphCsgoObj getRecoil_compensation() {
        return recoil_compensation;
    }

    public void setRecoil_compensation(WeaponGraphCsgoObj recoil_compensation) {
        this.recoil_compensation = recoil_compensation;
    }

    public WeaponGraphCsgoObj getSpray_pattern() {
        return spray_pattern;
    }

    public void setSpray_pattern(WeaponGraphCsgoObj spray_pattern) {
        this.spray_pattern = spray_pattern;
    }
}
