/*
 * Keeps an overwatch player's display name, avatar and competitive rank as plain string fields.
 */
package com.elneren.app.module.meow.bean;

/**
 * An overwatch player's public profile.
 */
public class OwPlayerInfoEntity {
    private String display_name;
    private String avatar;
    /**
     * The rank is text, not a number, so compare or sort it only after converting.
     */
    private String competitive_rank;

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCompetitive_rank() {
        return competitive_rank;
    }

    public void setCompetitive_rank(String competitive_rank) {
        this.competitive_rank = competitive_rank;
    }
}
