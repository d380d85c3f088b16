package com.elneren.app.module.melol.Objs;

import com.elneren.app.bean.base.BaseObj;

/**
 * The header of a lol player page: name and avatar.
 */
public class PlayerInfoObjLOL extends BaseObj {
    private String name;
    private String image_url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
