/*
 * Wraps a tasks JSON string and exposes it as a list of StoreHistoryDetailEntity, parsed with
 * fastjson on the first call and cached from then on.
 */
package com.elneren.app.module.bet.bean;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

public class StoreHistoryListEntity {
    private String tasks;
    private ArrayList<StoreHistoryDetailEntity> storeHistoryDetailEntityList;
    public String getTasks() {
        return tasks;
    }
    public void setTasks(String tasks) {
        this.tasks = tasks;
    }
    public ArrayList<StoreHistoryDetailEntity> getStoreHistoryDetailEntityList() {
        // The cast only succeeds if parseArray returns an ArrayList at runtime. A null tasks
        // leaves the list null, and a list stored through the setter is returned without parsing.
        if(tasks != null && storeHistoryDetailEntityList == null){
            storeHistoryDetailEntityList = (ArrayList<StoreHistoryDetailEntity>) JSON.parseArray(tasks,StoreHistoryDetailEntity.class);
        }
        return storeHistoryDetailEntityList;
    }
    public void setStoreHistoryDetailEntityList(
            ArrayList<StoreHistoryDetailEntity> storeHistoryDetailEntityList) {
        this.storeHistoryDetailEntityList = storeHistoryDetailEntityList;
    }

}
