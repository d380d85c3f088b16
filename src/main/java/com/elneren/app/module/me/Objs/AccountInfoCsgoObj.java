/*
 * Holds account data whose nested objects are bound directly, while two list fields arrive as JSON
 * strings and are decoded only when read. getFollowPlayerData and getHot_econitemsList each parse
 * their string with fastjson on the first call and cache the result in a sibling field. Later
 * calls return that same list without parsing again. The string setters never clear these caches,
 * so a string changed after the first read is not reflected unless the list is replaced through
 * setHot_econitemsList; follow_player has no setter at all.
 */
package com.elneren.app.module.me.Objs;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.elneren.app.bean.ActivityInfoObj;
import com.elneren.app.bean.account.AccountDetailObj;
import com.elneren.app.bean.account.CsgoItemCardObj;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.datacsgo.bean.ItemInItemsListCsgoObj;
import com.elneren.app.module.mecsgo.Objs.PlayerInfoObjCsgo;
import com.elneren.app.util.ValidationUtil;

import java.util.ArrayList;

public class AccountInfoCsgoObj extends BaseObj {
    private CsgoItemCardObj eitem_card;
    private BindInfoCsgoObj bind_info;
    /**
     * JSON array text of player entries; it is the only source getFollowPlayerData parses into
     * follow_player.
     */
    private String follow_list;
    private String summary_url;
    private AccountDetailObj account_detail;
    private String maxjia;

    private ArrayList<PlayerInfoObjCsgo> follow_player;
    /**
     * JSON array text that getHot_econitemsList parses into hot_econitemsList.
     */
    private String hot_econitems;
    private ArrayList<ItemInItemsListCsgoObj> hot_econitemsList;

    public ActivityInfoObj getActivity() {
        return activity;
    }

    public void setActivity(ActivityInfoObj activity) {
        this.activity = activity;
    }

    private ActivityInfoObj activity;

    public CsgoItemCardObj getEitem_card() {
        return eitem_card;
    }

    public String getMaxjia() {
        return maxjia;
    }

    public void setMaxjia(String maxjia) {
        this.maxjia = maxjia;
    }

    public void setEitem_card(CsgoItemCardObj eitem_card) {
        this.eitem_card = eitem_card;
    }

    public BindInfoCsgoObj getBind_info() {
        return bind_info;
    }

    public void setBind_info(BindInfoCsgoObj bind_info) {
        this.bind_info = bind_info;
    }

    public String getFollow_list() {
        return follow_list;
    }

    public void setFollow_list(String follow_list) {
        this.follow_list = follow_list;
    }

    public String getSummary_url() {
        return summary_url;
    }

    public void setSummary_url(String summary_url) {
        this.summary_url = summary_url;
    }

    public AccountDetailObj getAccount_detail() {
        return account_detail;
    }

    public void setAccount_detail(AccountDetailObj account_detail) {
        this.account_detail = account_detail;
    }

    public ArrayList<PlayerInfoObjCsgo> getFollowPlayerData() {
        // When ValidationUtil reports follow_list as empty and nothing is cached yet, the method
        // returns null rather than an empty list.
        if (!ValidationUtil.isEmpty(follow_list) && follow_player == null)
            follow_player = (ArrayList<PlayerInfoObjCsgo>) JSON.parseArray(follow_list, PlayerInfoObjCsgo.class);
        return follow_player;
    }

    public String getHot_econitems() {
        return hot_econitems;
    }

    public void setHot_econitems(String hot_econitems) {
        this.hot_econitems = hot_econitems;
    }

    public ArrayList<ItemInItemsListCsgoObj> getHot_econitemsList() {
        // TextUtils.isEmpty is true for null or zero-length text, so in those cases this returns
        // null unless a list was already cached or set.
        if (!TextUtils.isEmpty(hot_econitems) && hot_econitemsList == null)
            hot_econitemsList = (ArrayList<ItemInItemsListCsgoObj>) JSON.parseArray(hot_econitems, ItemInItemsListCsgoObj.class);
        return hot_econitemsList;
    }

    /**
     * Replaces the cached list; passing null lets the next getHot_econitemsList call parse
     * hot_econitems again.
     */
    public void setHot_econitemsList(ArrayList<ItemInItemsListCsgoObj> hot_econitemsList) {
        this.hot_econitemsList = hot_econitemsList;
    }
}
