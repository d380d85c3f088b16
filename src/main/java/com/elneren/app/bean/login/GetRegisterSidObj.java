package com.elneren.app.bean.login;

/**
 * The session id the server gives for a verified sign-up or password code.
 */
public class GetRegisterSidObj {
    private String sid;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
