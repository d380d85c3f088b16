/*
 * Match skill bean extending BaseObj that holds a name, a url and a level as plain strings. It has
 * only getters and setters and no logic beyond storing them.
 */
package com.elneren.app.bean.match;

import com.elneren.app.bean.base.BaseObj;

public class Skill extends BaseObj {

    private String name;
    private String url;
    private String level;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
