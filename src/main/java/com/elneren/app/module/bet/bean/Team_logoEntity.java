package com.elneren.app.module.bet.bean;

import java.io.Serializable;

/**
 * Team logo parsed from Team_infoEntity.logo. Serializable because Team_infoEntity keeps it and is
 * passed in intents.
 */
public class Team_logoEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String url;

    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }
}
