/*
 * Holds a gift's title, desc and state as strings with plain accessors; state is not interpreted
 * here, so its meaning lies with the code that reads it.
 */
package com.elneren.app.module.me.Objs;

import com.elneren.app.bean.base.BaseObj;

public class GetGiftsObj extends BaseObj {

    private String title;
    private String desc;
    private String state;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
