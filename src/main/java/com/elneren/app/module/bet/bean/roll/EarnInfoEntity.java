/*
 * Holds one winner entry as string fields. The won items are kept twice: as a raw JSON array
 * string in win_items, and as a list of ItemEntity built from it on demand. getWin_itemsEntity
 * parses that string with fastjson on its first call and caches the result. parseAll forces that
 * parse and then calls parseAll on each parsed item. Because the cache is filled only once, a
 * later setWin_items does not refresh a list that was already parsed.
 */
package com.elneren.app.module.bet.bean.roll;

import com.alibaba.fastjson.JSON;
import com.elneren.app.bean.account.LevelInfoObj;
import com.elneren.app.module.bet.bean.ItemEntity;

import java.util.List;

public class EarnInfoEntity {
    private String max_id;
    private String total_price;
    private String user_avartar;
    private String user_nickname;
    private String win_items;
    /**
     * Cache for the parsed win_items, which stays null until getWin_itemsEntity runs with a
     * non-null source string.
     */
    private List<ItemEntity> win_itemsEntity;
    private LevelInfoObj user_level_info;

    public LevelInfoObj getUser_level_info() {
        return user_level_info;
    }

    public void setUser_level_info(LevelInfoObj userLevelInfo) {
        this.user_level_info = userLevelInfo;
    }

    public void setMax_id(String max_id) {
        this.max_id = max_id;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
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

    public String getTotal_price() {
        return total_price;
    }

    public String getUser_avartar() {
        return user_avartar;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getWin_items() {
        return win_items;
    }

    public void setWin_items(String win_items) {
        this.win_items = win_items;
    }

    public List<ItemEntity> getWin_itemsEntity() {
        // Parses only while the cache is empty, and if win_items is null the method returns null
        // rather than an empty list.
        if (win_items != null && win_itemsEntity == null) {
            win_itemsEntity = JSON.parseArray(win_items, ItemEntity.class);
        }
        return win_itemsEntity;
    }

    public void parseAll() {
        if (getWin_itemsEntity() != null) {
            // The loop reads the field directly, which works because the getter call in the
            // condition has already filled it.
            for (int i = 0; i < win_itemsEntity.size(); i++) {
                win_itemsEntity.get(i).parseAll();
            }
        }
    }

    private String is_vip;

    public String getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    private String is_svip;

    public String getIs_svip() {
        return is_svip;
    }

    public void setIs_svip(String isSvip) {
        this.is_svip = isSvip;
    }
}
