/*
 * Holds a found lol player's ids, name, server name and image url as plain string fields with
 * getters and setters.
 */
package com.elneren.app.module.searchlol;

/**
 * A lol player found by a search, also kept in the search history.
 */
public class SearchLOLPlayerObj {
    /**
     * id and area_id are kept as strings, so compare them with equals, not ==.
     */
    private String id;
    private String area_id;
    private String name;
    private String server_name;
    private String image_url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
