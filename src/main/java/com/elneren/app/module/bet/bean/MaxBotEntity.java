package com.elneren.app.module.bet.bean;

/**
 * A store bot holding some of the picked items; id is the bot's steam id.
 */
public class MaxBotEntity {
    private String id;
    private String name;
    private String avatar;
    private String count;

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getAvatar() {
        return avatar;
    }
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
    public String getCount() {
        return count;
    }
    public void setCount(String count) {
        this.count = count;
    }
}
