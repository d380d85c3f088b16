/*
 * Team info bean extending BaseObj that holds a team id, a tag, a logo and a bg value as plain
 * strings. It adds only getters and setters to what BaseObj carries.
 */
package com.elneren.app.bean.team;

import com.elneren.app.bean.base.BaseObj;

public class TeamInfoObj extends BaseObj {

    private String team_id;
    private String tag;
    private String logo;
    private String bg;

    public String getTeam_id() {
        return team_id;
    }

    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getBg() {
        return bg;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }
}
