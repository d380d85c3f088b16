/*
 * Holds one name and value pair as strings; nothing is parsed or checked, so value may be any
 * text, including null.
 */
package com.elneren.app.module.match;

import com.elneren.app.bean.base.BaseObj;

public class VarObj extends BaseObj {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
