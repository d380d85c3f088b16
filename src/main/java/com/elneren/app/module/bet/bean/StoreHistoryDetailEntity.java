/*
 * fastjson fills the string fields from a history reply. getItemEntityList then derives the item
 * list and keeps it, so every caller of one entity shares the same list instance.
 */
package com.elneren.app.module.bet.bean;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

/**
 * One store (task_type "1") or fetch (task_type "2") task; state "3" in progress, "5" finished.
 * items holds the task's items as JSON text, parsed once by getItemEntityList.
 */
public class StoreHistoryDetailEntity {
    private String state;
    private String task_type;
    private String count;
    private String create_time;
    private String confirm_code;
    private String items;
    /**
     * Cache for getItemEntityList. It is null until the first call and never null after a call
     * that returns.
     */
    private ArrayList<ItemEntity> itemEntityList;

    public ArrayList<ItemEntity> getItemEntityList() {
        // Parses only while the cache is null, so calling setItems after the list was built does
        // not refresh it.
        if (items != null && itemEntityList == null) {
            // Malformed items text makes fastjson throw here before the assignment. The cache then
            // stays null, so the next call tries the parse again.
            itemEntityList = (ArrayList<ItemEntity>) JSON.parseArray(items, ItemEntity.class);
        }
        // Covers null items and a parse that returned null, so callers always get a list they can
        // iterate.
        if (itemEntityList == null) {
            itemEntityList = new ArrayList<ItemEntity>();
        }
        return itemEntityList;
    }

    public String getState() {
        return state;
    }
    public void setState(String state) {
        this.state = state;
    }
    public String getTask_type() {
        return task_type;
    }
    public void setTask_type(String task_type) {
        this.task_type = task_type;
    }
    public String getCount() {
        return count;
    }
    public void setCount(String count) {
        this.count = count;
    }
    public String getCreate_time() {
        return create_time;
    }
    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
    public String getConfirm_code() {
        return confirm_code;
    }
    public void setConfirm_code(String confirm_code) {
        this.confirm_code = confirm_code;
    }
    public String getItems() {
        return items;
    }
    public void setItems(String items) {
        this.items = items;
    }
}
