package com.elneren.app.bean.base;

import java.io.Serializable;

/**
 * The envelope of every API reply: {status, msg, result}. result keeps the raw JSON text of the
 * reply's result, which callers parse into their own bean.
 */
public class BaseObj implements Serializable {

    private static final long serialVersionUID = 1L;
    private String status;
    public String msg;
    private String result;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public boolean isOk() {
        return "ok".equals(status);
    }
}
