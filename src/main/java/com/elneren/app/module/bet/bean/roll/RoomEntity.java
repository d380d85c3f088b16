/*
 * Describes one roll room in a listing, holding user info and prize items as raw JSON strings next
 * to decoded objects built from them. getUser_infoEntity and getRoll_items_Entity each decode
 * their source string with fastjson on their first call while it is non-null, and then cache the
 * result. parseAll triggers both decodes and then runs parseAll on every ItemEntity, so callers
 * that need the nested data call it once after the fields are filled.
 */
package com.elneren.app.module.bet.bean.roll;

import com.alibaba.fastjson.JSON;
import com.elneren.app.bean.account.LevelInfoObj;
import com.elneren.app.module.bet.bean.ItemEntity;

import java.util.List;

public class RoomEntity {
    private String hass_pass;
    private String joined;
    private String num_of_item;
    private String official;
    private String roll_time;
    private String people;
    private String price;
    private String room_id;
    private String user_info;
    private UserInfoEnity user_infoEntity;
    private String win_prize;
    private String over;
    private List<ItemEntity> roll_items_Entity;
    private String roll_items;
    /**
     * Unlike user_info, level info is stored as an already typed object, so no lazy parsing
     * applies to it.
     */
    private LevelInfoObj user_level_info;

    /**
     * Setting the entity directly fills the cache, so a later getUser_infoEntity returns it
     * without reading user_info.
     */
    public void setUser_infoEntity(UserInfoEnity user_infoEntity) {
        this.user_infoEntity = user_infoEntity;
    }

    public LevelInfoObj getUser_level_info() {
        return user_level_info;
    }

    public void setUser_level_info(LevelInfoObj userLevelInfo) {
        this.user_level_info = userLevelInfo;
    }
    public void setPrice(String price) {
        this.price = price;
    }
    public void setRoll_time(String roll_time) {
        this.roll_time = roll_time;
    }
    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getPrice() {
        return price;
    }

    public String getRoll_time() {
        return roll_time;
    }
    public String getRoom_id() {
        return room_id;
    }

    public String getRoll_items() {
        return roll_items;
    }

    public void setRoll_items(String roll_items) {
        this.roll_items = roll_items;
    }

    public String getUser_info() {
        return user_info;
    }

    public void setUser_info(String user_info) {
        this.user_info = user_info;
    }

    public UserInfoEnity getUser_infoEntity() {
        // With an empty cache and a null user_info this returns null, and once the cache is
        // filled, user_info is never read again.
        if (user_infoEntity == null && user_info != null) {
            user_infoEntity = JSON.parseObject(user_info, UserInfoEnity.class);
        }
        return user_infoEntity;
    }

    public List<ItemEntity> getRoll_items_Entity() {
        // A null roll_items leaves the list null, which parseAll checks before looping.
        if (roll_items_Entity == null && roll_items != null) {
            roll_items_Entity = JSON.parseArray(roll_items, ItemEntity.class);
        }
        return roll_items_Entity;
    }

    public void parseAll() {
        // Called only to fill user_infoEntity, and the returned value is not needed here.
        getUser_infoEntity();
        if (getRoll_items_Entity() != null) {
            for (int i = 0; i < roll_items_Entity.size(); i++) {
                roll_items_Entity.get(i).parseAll();
            }
        }
    }
    public void setOfficial(String official) {
        this.official = official;
    }
    public String getOfficial() {
        return official;
    }
    public String getPeople() {
        return people;
    }

    public void setPeople(String people) {
        this.people = people;
    }

    public String getHass_pass() {
        return hass_pass;
    }

    public void setHass_pass(String hass_pass) {
        this.hass_pass = hass_pass;
    }

    public String getJoined() {
        return joined;
    }

    public void setJoined(String joined) {
        this.joined = joined;
    }

    public String getNum_of_item() {
        return num_of_item;
    }

    public void setNum_of_item(String num_of_item) {
        this.num_of_item = num_of_item;
    }

    public String getWin_prize() {
        return win_prize;
    }

    public void setWin_prize(String win_prize) {
        this.win_prize = win_prize;
    }
    public String getOver() {
        return over;
    }
    public void setOver(String over) {
        this.over = over;
    }
}
