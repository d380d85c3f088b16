package com.elneren.app.module.bet.bean;

/**
 * State of a trade task: "1" and "2" still running, "3" offer ready, others ended with title and
 * msg.
 */
public class TaskStateEntity {
    private String state;
    private String title;
    private String msg;

    public String getState() {
        return state;
    }
    public void setState(String state) {
        this.state = state;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getMsg() {
        return msg;
    }
    public void setMsg(String msg) {
        this.msg = msg;
    }
}
