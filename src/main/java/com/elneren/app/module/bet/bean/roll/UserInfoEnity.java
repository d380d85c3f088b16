/*
 * Plain holder of a user's avatar, nickname and two VIP flags, all kept as strings exactly as set.
 * RoomEntity builds it by parsing its user_info JSON with fastjson, which fills the fields through
 * these setters.
 */
package com.elneren.app.module.bet.bean.roll;

public class UserInfoEnity {
    private String avartar;
    private String nickname;
    private String is_vip;
    private String is_svip;
    public void setAvartar(String avartar) {
        this.avartar = avartar;
    }
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
    public String getAvartar() {
        return avartar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public String getIs_vip() {
        return is_vip;
    }
    public String getIs_svip() {
        return is_svip;
    }

    public void setIs_svip(String isSvip) {
        this.is_svip = isSvip;
    }
}
