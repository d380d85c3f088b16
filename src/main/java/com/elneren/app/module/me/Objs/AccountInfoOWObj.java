/*
 * Wraps account details and bind info together with two JSON array strings: one of failure entries
 * and one of followed players, both decoded only when read. getError_infos and getMy_follow_list
 * each parse their string with fastjson only when it is non-empty and their cache field is still
 * null, then keep returning that cached list. Neither cache has a setter. Once a list is parsed,
 * later calls to setFailed_refresh_and_bind_info or setMy_follows do not affect what the getters
 * return.
 */
package com.elneren.app.module.me.Objs;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.elneren.app.bean.account.AccountDetailObj;
import com.elneren.app.bean.account.BindOWErrorInfoObj;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.meow.bean.OwPlayerObj;

import java.util.ArrayList;

public class AccountInfoOWObj extends BaseObj {
    private AccountDetailObj account_detail;
    private BindInfoOWObj bind_info;
    private String my_follows;
    private String failed_refresh_and_bind_info;
    private ArrayList<BindOWErrorInfoObj> error_infos;
    private ArrayList<OwPlayerObj> my_follow_list;

    public String getFailed_refresh_and_bind_info() {
        return failed_refresh_and_bind_info;
    }

    public void setFailed_refresh_and_bind_info(String failed_refresh_and_bind_info) {
        this.failed_refresh_and_bind_info = failed_refresh_and_bind_info;
    }

    public AccountDetailObj getAccount_detail() {
        return account_detail;
    }

    public void setAccount_detail(AccountDetailObj account_detail) {
        this.account_detail = account_detail;
    }

    public BindInfoOWObj getBind_info() {
        return bind_info;
    }

    public String getMy_follows() {
        return my_follows;
    }

    public void setMy_follows(String my_follows) {
        this.my_follows = my_follows;
    }

    public void setBind_info(BindInfoOWObj bind_info) {
        this.bind_info = bind_info;
    }

    public ArrayList<BindOWErrorInfoObj> getError_infos() {
        // Null or zero-length text yields null, not an empty list.
        if (!TextUtils.isEmpty(failed_refresh_and_bind_info) && error_infos == null)
            error_infos = (ArrayList<BindOWErrorInfoObj>) JSON.parseArray(failed_refresh_and_bind_info, BindOWErrorInfoObj.class);
        return error_infos;
    }

    public ArrayList<OwPlayerObj> getMy_follow_list() {
        // Same rule as getError_infos: parsed once, cached, and null on null or empty text.
        if (!TextUtils.isEmpty(my_follows) && my_follow_list == null)
            my_follow_list = (ArrayList<OwPlayerObj>) JSON.parseArray(my_follows, OwPlayerObj.class);
        return my_follow_list;
    }

}
