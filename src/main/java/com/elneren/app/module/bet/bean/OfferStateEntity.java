package com.elneren.app.module.bet.bean;

/**
 * Reply to a store or fetch request. state "1" means a trade offer was sent (task_id,
 * confirm_code); -1 to -4 are failures explained by title and msg.
 */
public class OfferStateEntity {
    private String state;
    private String title;
    private String msg;
    private String task_id;
    private String confirm_code;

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
    public String getTask_id() {
        return task_id;
    }
    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }
    public String getConfirm_code() {
        return confirm_code;
    }
    public void setConfirm_code(String confirm_code) {
        this.confirm_code = confirm_code;
    }
}
