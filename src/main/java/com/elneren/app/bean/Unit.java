/*
 * Pairs an image name with a list of item strings; the setter stores the caller's list reference,
 * so later changes to that list show through getItems.
 */
package com.elneren.app.bean;

import java.util.List;

public class Unit {
    private String img_name;
    private List<String> items;

    public void setImg_name(String img_name) {
        this.img_name = img_name;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public String getImg_name() {
        return img_name;
    }

    public List<String> getItems() {
        return items;
    }
}
