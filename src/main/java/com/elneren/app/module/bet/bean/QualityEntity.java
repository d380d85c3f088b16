package com.elneren.app.module.bet.bean;

import java.io.Serializable;

/**
 * Item quality: its name and colour (a form Color.parseColor reads, such as "#D2D2D2").
 * Serializable because ItemEntity keeps it and is passed in intents.
 */
public class QualityEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String color;

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getColor() {
        return color;
    }
    public void setColor(String color) {
        this.color = color;
    }
}
