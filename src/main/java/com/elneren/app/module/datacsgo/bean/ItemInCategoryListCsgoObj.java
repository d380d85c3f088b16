package com.elneren.app.module.datacsgo.bean;

/**
 * A top category of the csgo item catalogue. checked is local state of the list, not sent by the
 * server.
 */
public class ItemInCategoryListCsgoObj {
    private String id;
    private String name;
    private boolean checked;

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

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
