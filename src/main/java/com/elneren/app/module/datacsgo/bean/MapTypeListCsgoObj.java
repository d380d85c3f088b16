package com.elneren.app.module.datacsgo.bean;

import com.alibaba.fastjson.JSON;
import com.elneren.app.module.mecsgo.Objs.MapInfoObjCsgo;
import com.elneren.app.util.ValidationUtil;

import java.util.ArrayList;

/**
 * The csgo maps in four groups (type_1 to type_4), each a JSON array held as text and parsed on
 * first access.
 */
public class MapTypeListCsgoObj {
    private String type_1;
    private String type_2;
    private String type_3;
    private String type_4;
    private ArrayList<MapInfoObjCsgo> type_1List;
    private ArrayList<MapInfoObjCsgo> type_2List;
    private ArrayList<MapInfoObjCsgo> type_3List;
    private ArrayList<MapInfoObjCsgo> type_4List;

    public String getType_1() {
        return type_1;
    }

    public void setType_1(String type_1) {
        this.type_1 = type_1;
    }

    public String getType_2() {
        return type_2;
    }

    public void setType_2(String type_2) {
        this.type_2 = type_2;
    }

    public String getType_3() {
        return type_3;
    }

    public void setType_3(String type_3) {
        this.type_3 = type_3;
    }

    public String getType_4() {
        return type_4;
    }

    public void setType_4(String type_4) {
        this.type_4 = type_4;
    }

    /**
     * Parses type_1 on the first call and keeps the list; null while type_1 is empty.
     */
    public ArrayList<MapInfoObjCsgo> getType_1List() {
        if (!ValidationUtil.isEmpty(type_1) && type_1List == null) {
            type_1List = (ArrayList<MapInfoObjCsgo>) JSON.parseArray(type_1, MapInfoObjCsgo.class);
        }
        return type_1List;
    }

    /**
     * Parses type_2 on the first call and keeps the list; null while type_2 is empty.
     */
    public ArrayList<MapInfoObjCsgo> getType_2List() {
        if (!ValidationUtil.isEmpty(type_2) && type_2List == null) {
            type_2List = (ArrayList<MapInfoObjCsgo>) JSON.parseArray(type_2, MapInfoObjCsgo.class);
        }
        return type_2List;
    }

    /**
     * Parses type_3 on the first call and keeps the list; null while type_3 is empty.
     */
    public ArrayList<MapInfoObjCsgo> getType_3List() {
        if (!ValidationUtil.isEmpty(type_3) && type_3List == null) {
            type_3List = (ArrayList<MapInfoObjCsgo>) JSON.parseArray(type_3, MapInfoObjCsgo.class);
        }
        return type_3List;
    }

    /**
     * Parses type_4 on the first call and keeps the list; null while type_4 is empty.
     */
    public ArrayList<MapInfoObjCsgo> getType_4List() {
        if (!ValidationUtil.isEmpty(type_4) && type_4List == null) {
            type_4List = (ArrayList<MapInfoObjCsgo>) JSON.parseArray(type_4, MapInfoObjCsgo.class);
        }
        return type_4List;
    }
}
