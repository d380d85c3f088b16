package com.elneren.app.module.video;

/**
 * Where a stream's details are fetched from: the url and the Referer and User-Agent headers to
 * send with it.
 */
public class UrlInfoObj {
    private String url;
    private String Referer;
    private String User_Agent;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getReferer() {
        return Referer;
    }

    public void setReferer(String referer) {
        Referer = referer;
    }

    public String getUser_Agent() {
        return User_Agent;
    }

    public void setUser_Agent(String user_Agent) {
        User_Agent = user_Agent;
    }
}
