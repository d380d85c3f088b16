/*
 * Holds one player entry as a bean whose only logic is a two-way fallback between name and
 * verified_name. Each of those getters returns the other field when its own is empty by
 * ValidationUtil.isEmpty and the other is not. The stored fields never change on read. The rank
 * data sits in a nested PlayerMmrObjV2 object beside the plain String solo_mmr.
 */
package com.elneren.app.bean.famousplayer;

import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.util.ValidationUtil;

public class FamousPlayerObj extends BaseObj {
    private String account_id;
    private String avatar;
    private String is_playing;
    private String name;
    private String solo_mmr;
    private String verified_name;
    private String avatar_url;
    private PlayerMmrObjV2 player_mmr_v2;

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public PlayerMmrObjV2 getPlayer_mmr_v2() {
        return player_mmr_v2;
    }

    public void setPlayer_mmr_v2(PlayerMmrObjV2 player_mmr_v2) {
        this.player_mmr_v2 = player_mmr_v2;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getIs_playing() {
        return is_playing;
    }

    public void setIs_playing(String is_playing) {
        this.is_playing = is_playing;
    }

    public String getName() {
        // Example: with name empty and verified_name "V", this returns "V". When both are empty,
        // the stored name comes back as it was set.
        if(ValidationUtil.isEmpty(name) && !ValidationUtil.isEmpty(verified_name)) {
            return verified_name;
        } else {
            return name;
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSolo_mmr() {
        return solo_mmr;
    }

    public void setSolo_mmr(String solo_mmr) {
        this.solo_mmr = solo_mmr;
    }

    public String getVerified_name() {
        // Mirrors getName, so both getters return the same text when exactly one of the two fields
        // is filled.
        if(ValidationUtil.isEmpty(verified_name) && !ValidationUtil.isEmpty(name)) {
            return name;
        } else {
            return verified_name;
        }
    }

    public void setVerified_name(String verified_name) {
        this.verified_name = verified_name;
    }
}
