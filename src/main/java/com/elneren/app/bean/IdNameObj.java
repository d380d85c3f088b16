package com.elneren.app.bean;

/**
 * A choice of a filter: id is the value the code compares and sends, name the label shown.
 */
public class IdNameObj {
    private String id;
    private String name;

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
}
