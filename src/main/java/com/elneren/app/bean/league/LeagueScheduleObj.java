/*
 * Keeps the schedule's category text and builds a typed list from it lazily through fastjson.
 */
package com.elneren.app.bean.league;

import android.text.TextUtils;
import com.alibaba.fastjson.JSON;
import com.elneren.app.bean.base.BaseObj;
import java.util.ArrayList;

public class LeagueScheduleObj extends BaseObj {

    private String category_list;
    private ArrayList<LeagueCategoryMatchObj> category_listList;

    public String getCategory_list() {
        return category_list;
    }

    public void setCategory_list(String category_list) {
        this.category_list = category_list;
    }

    /**
     * Parses once, when category_list is non-empty and no list is cached; for null or empty text
     * it returns null, and later calls reuse the first list.
     */
    public ArrayList<LeagueCategoryMatchObj> getCategory_listList() {
        if (!TextUtils.isEmpty(category_list) && category_listList == null) {
            category_listList = (ArrayList<LeagueCategoryMatchObj>) JSON.parseArray(category_list, LeagueCategoryMatchObj.class);
        }
        return category_listList;
    }
}
