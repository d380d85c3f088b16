/*
 * Bean extending BaseObj that carries a code and its remain_time, both as strings; callers needing
 * a number must parse remain_time themselves and handle null.
 */
package com.elneren.app.bean.login;

import com.elneren.app.bean.base.BaseObj;

public class GetRegisterCodeObj extends BaseObj {
    private String code;
    private String remain_time;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getRemain_time() {
        return remain_time;
    }

    public void setRemain_time(String remain_time) {
        this.remain_time = remain_time;
    }
}
