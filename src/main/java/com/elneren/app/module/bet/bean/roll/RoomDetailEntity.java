/*
 * Carries a roll room's detail as mostly string fields, where join_users, earn_info, roll_items
 * and my_prize hold raw JSON that is turned into typed objects on demand. Each of the four typed
 * getters parses its source string with fastjson the first time it is called while that string is
 * non-null, then returns the cached object on later calls. parseAll forces all four parses and
 * cascades into the nested EarnInfoEntity and ItemEntity parseAll methods, so the whole tree is
 * built in one pass. Setting a source string after its cache is filled leaves the cached object
 * unchanged.
 */
package com.elneren.app.module.bet.bean.roll;

import com.alibaba.fastjson.JSON;
import com.elneren.app.bean.account.LevelInfoObj;
import com.elneren.app.module.bet.bean.ItemEntity;

import java.util.List;

public class RoomDetailEntity {
    /**
     * Raw JSON array of participants, decoded into UserInfoParticipateEntity objects by
     * getJoin_users_entity.
     */
    private String join_users;
    /**
     * Raw JSON array of winner entries, decoded into EarnInfoEntity objects by
     * getEarn_info_List_entity.
     */
    private String earn_info;
    private String get_prize_user_num;
    private String has_pwd;
    private String host_avartar;
    private String host_nickname;
    private String official;
    private String roll_time;
    private String room_desc;

    /**
     * These caches stay null until the matching getter runs with a non-null source string.
     */
    private List<UserInfoParticipateEntity> join_users_entity;
    private List<EarnInfoEntity> earn_info_List_entity;

    public LevelInfoObj getHost_level_info() {
        return host_level_info;
    }

    public void setHost_level_info(LevelInfoObj hostLevelInfo) {
        this.host_level_info = hostLevelInfo;
    }

    public List<ItemEntity> getRoll_items_entity() {
        // Parses only when roll_items is set and no list is cached yet, and a null roll_items
        // yields null.
        if (roll_items != null && roll_items_entity == null) {
            roll_items_entity = JSON.parseArray(roll_items, ItemEntity.class);
        }
        return roll_items_entity;
    }

    private LevelInfoObj host_level_info;

    public String getRoll_items() {
        return roll_items;
    }

    public void setRoll_items(String roll_items) {
        this.roll_items = roll_items;
    }

    private String roll_items;
    private List<ItemEntity> roll_items_entity;
    private String host_is_vip;

    public List<UserInfoParticipateEntity> getJoin_users_entity() {
        if (join_users != null && join_users_entity == null) {
            join_users_entity = JSON.parseArray(join_users, UserInfoParticipateEntity.class);
        }
        return join_users_entity;
    }

    public List<EarnInfoEntity> getEarn_info_List_entity() {
        if (earn_info != null && earn_info_List_entity == null) {
            earn_info_List_entity = JSON.parseArray(earn_info, EarnInfoEntity.class);
        }
        return earn_info_List_entity;
    }

    public String getJoin_users() {
        return join_users;
    }

    public void setJoin_users(String join_users) {
        this.join_users = join_users;
    }

    public String getEarn_info() {
        return earn_info;
    }

    public void setEarn_info(String earn_info) {
        this.earn_info = earn_info;
    }

    public void setGet_prize_user_num(String get_prize_user_num) {
        this.get_prize_user_num = get_prize_user_num;
    }

    public void setHas_pwd(String has_pwd) {
        this.has_pwd = has_pwd;
    }

    public void setHost_avartar(String host_avartar) {
        this.host_avartar = host_avartar;
    }

    public void setHost_nickname(String host_nickname) {
        this.host_nickname = host_nickname;
    }

    public void setOfficial(String official) {
        this.official = official;
    }

    public void setRoll_time(String roll_time) {
        this.roll_time = roll_time;
    }

    public void setRoom_desc(String room_desc) {
        this.room_desc = room_desc;
    }

    public String getGet_prize_user_num() {
        return get_prize_user_num;
    }

    public String getHas_pwd() {
        return has_pwd;
    }

    public String getHost_avartar() {
        return host_avartar;
    }

    public String getHost_nickname() {
        return host_nickname;
    }

    public String getOfficial() {
        return official;
    }

    public String getRoll_time() {
        return roll_time;
    }

    public String getRoom_desc() {
        return room_desc;
    }

    public void parseAll() {
        // Each check calls the getter first so that the cache field read inside the loop is
        // already populated, since reading the field alone before any getter ran would see null.
        if (getEarn_info_List_entity() != null) {
            for (int i = 0; i < earn_info_List_entity.size(); i++) {
                earn_info_List_entity.get(i).parseAll();
            }
        }
        if (getRoll_items_entity() != null) {
            for (int i = 0; i < roll_items_entity.size(); i++) {
                roll_items_entity.get(i).parseAll();
            }
        }
        // my_prize is a single JSON object rather than an array, so only one nested parseAll is
        // needed.
        if (getMy_prize_entity() != null) {
            my_prize_entity.parseAll();
        }
        // Participant entries carry no nested JSON of their own, so calling the getter is enough
        // to decode them, and its return value is not used.
        getJoin_users_entity();
    }

    private String total_price;

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getTotal_price() {
        return total_price;
    }

    public String getHost_is_vip() {
        return host_is_vip;
    }

    public void setHost_is_vip(String host_is_vip) {
        this.host_is_vip = host_is_vip;
    }

    private String my_prize;

    /**
     * Holds my_prize parsed as one EarnInfoEntity, whose own win_items stay raw until parseAll
     * runs on it.
     */
    private EarnInfoEntity my_prize_entity;

    public EarnInfoEntity getMy_prize_entity() {
        if (my_prize != null && my_prize_entity == null) {
            // Uses parseObject instead of parseArray because my_prize describes a single entry.
            my_prize_entity = JSON.parseObject(my_prize, EarnInfoEntity.class);
        }
        return my_prize_entity;
    }

    private String over;

    public String getOver() {
        return over;
    }

    public void setOver(String over) {
        this.over = over;
    }

    private String room_id;

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String roomId) {
        this.room_id = roomId;
    }

    public String getMy_prize() {
        return my_prize;
    }

    public void setMy_prize(String myPrize) {
        this.my_prize = myPrize;
    }

    private String join_user_count;

    public String getJoin_user_count() {
        return join_user_count;
    }

    public void setJoin_user_count(String joinUserCount) {
        this.join_user_count = joinUserCount;
    }

    private String in_room;

    public String getIn_room() {
        return in_room;
    }

    public void setIn_room(String inRoom) {
        this.in_room = inRoom;
    }
}
