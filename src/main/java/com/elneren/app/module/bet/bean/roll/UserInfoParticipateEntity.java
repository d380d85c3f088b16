/*
 * Plain holder for one room participant, with id, avatar, nickname and VIP flags kept as strings.
 * RoomDetailEntity builds a list of these by parsing its join_users JSON array. Unlike
 * EarnInfoEntity, this class has no nested JSON and no parseAll, so that parse is the whole
 * decoding step.
 */
package com.elneren.app.module.bet.bean.roll;

public class UserInfoParticipateEntity {
    private String max_id;
    private String user_avartar;
    private String user_nickname;

    public void setMax_id(String max_id) {
        this.max_id = max_id;
    }

    public void setUser_avartar(String user_avartar) {
        this.user_avartar = user_avartar;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getMax_id() {
        return max_id;
    }

    public String getUser_avartar() {
        return user_avartar;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    private String is_vip;

    public String getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    /**
     * is_vip and is_svip are separate strings, so each must be read on its own because no combined
     * flag exists here.
     */
    private String is_svip;

    public String getIs_svip() {
        return is_svip;
    }

    public void setIs_svip(String isSvip) {
        this.is_svip = isSvip;
    }
}
