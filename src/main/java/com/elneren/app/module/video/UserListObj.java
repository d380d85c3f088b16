package com.elneren.app.module.video;

/**
 * One titled group of video users; items holds the users as a JSON array string.
 */
public class UserListObj {
    private String title;
    private String items;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getItems() {
        return items;
    }

    public void setItems(String items) {
        this.items = items;
    }
}
