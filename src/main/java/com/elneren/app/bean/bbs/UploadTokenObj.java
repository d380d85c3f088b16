package com.elneren.app.bean.bbs;

/**
 * The upload token and file key for an image upload to the storage service.
 */
public class UploadTokenObj {
    private String token;
    private String key;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
