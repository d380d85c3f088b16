/*
 * Holds one account's profile as flat text fields: identifiers, linked Steam data, level and
 * experience, VIP state, counters such as m_diamond and maxcoin, and server selection, plus a
 * single boolean login flag. Each setter stores its argument and each getter returns it unchanged.
 * No method checks, converts or relates fields, so pairs such as level and max_exp or is_vip and
 * vip_expire_time are only as consistent as whoever fills them.
 */
package com.elneren.app.bean;

import com.elneren.app.bean.base.BaseObj;

public class User extends BaseObj {

    /**
     * Version id used by Java serialization; a changed value makes objects serialized with the old
     * one unreadable.
     */
    private static final long serialVersionUID = -380876057356376296L;
    /**
     * uid and userid are separate fields with no link in this class; setting one leaves the other
     * as it was.
     */
    private String uid;
    private String userid;
    private String sex;
    private String steam_id;
    /**
     * Yes/no style states such as is_binded_steam_id, is_verified_steam_id, is_vip and is_svip are
     * kept as Strings, so callers must compare text and also handle null, since nothing here turns
     * them into booleans.
     */
    private String is_binded_steam_id;
    /**
     * telephoneNum and nickName use camelCase while the other fields keep underscores; their
     * accessors follow the same spelling, so property names derived from them differ in style.
     */
    private String telephoneNum;
    private String facebookid;
    private String webid;
    private String head_pic;
    private String nickName;
    private String pkey;
    private String level;
    private String max_exp;
    private String exp;
    private String vip_expire_time;
    private String is_verified_steam_id;
    private String m_diamond;
    private String maxcoin;
    private String maxid;
    private String player;
    private String server;
    private String gametype;
    private String area_id;
    private String auth_steam_id;
    private String is_vip;
    private String is_svip;
    /**
     * The only primitive field; it starts as false on construction and is never null, unlike every
     * String field here, which starts as null.
     */
    private boolean loginFlag;

    public String getAuth_steam_id() {
        return auth_steam_id;
    }

    public void setAuth_steam_id(String auth_steam_id) {
        this.auth_steam_id = auth_steam_id;
    }

    public String getM_diamond() {
        return m_diamond;
    }

    public void setM_diamond(String m_diamond) {
        this.m_diamond = m_diamond;
    }

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * max_exp and exp are both text; any progress ratio must parse them and guard against a null,
     * empty or zero max_exp.
     */
    public String getMax_exp() {
        return max_exp;
    }

    public void setMax_exp(String max_exp) {
        this.max_exp = max_exp;
    }

    public String getVip_expire_time() {
        return vip_expire_time;
    }

    public void setVip_expire_time(String vip_expire_time) {
        this.vip_expire_time = vip_expire_time;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getGametype() {
        return gametype;
    }

    public void setGametype(String gametype) {
        this.gametype = gametype;
    }

    public String getMaxcoin() {
        return maxcoin;
    }

    public void setMaxcoin(String maxcoin) {
        this.maxcoin = maxcoin;
    }

    public String getMaxid() {
        return maxid;
    }

    public void setMaxid(String maxid) {
        this.maxid = maxid;
    }

    public String getTelephoneNum() {
        return telephoneNum;
    }

    public void setTelephoneNum(String telephoneNum) {
        this.telephoneNum = telephoneNum;
    }

    public String getPkey() {
        return pkey;
    }

    public void setPkey(String pkey) {
        this.pkey = pkey;
    }

    /**
     * The boolean accessor uses the is prefix, so JavaBeans-style tools see the property as
     * loginFlag.
     */
    public boolean isLoginFlag() {
        return loginFlag;
    }

    public void setLoginFlag(boolean loginFlag) {
        this.loginFlag = loginFlag;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getIs_binded_steam_id() {
        return is_binded_steam_id;
    }

    public void setIs_binded_steam_id(String is_binded_steam_id) {
        this.is_binded_steam_id = is_binded_steam_id;
    }

    public String getSteam_id() {
        return steam_id;
    }

    public void setSteam_id(String steam_id) {
        this.steam_id = steam_id;
    }

    public String getWebid() {
        return webid;
    }

    public void setWebid(String webid) {
        this.webid = webid;
    }

    public String getFacebookid() {
        return facebookid;
    }

    public void setFacebookid(String facebookid) {
        this.facebookid = facebookid;
    }

    public String getIs_verified_steam_id() {
        return is_verified_steam_id;
    }

    public void setIs_verified_steam_id(String is_verified_steam_id) {
        this.is_verified_steam_id = is_verified_steam_id;
    }

    public String getPlayer() {
        return player;
    }

    public void setPlayer(String player) {
        this.player = player;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getIs_svip() {
        return is_svip;
    }

    public void setIs_svip(String is_svip) {
        this.is_svip = is_svip;
    }


}
