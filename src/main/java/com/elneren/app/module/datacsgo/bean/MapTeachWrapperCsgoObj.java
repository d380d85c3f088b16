/*
 * One row of a mixed list that holds either map detail or a map teaching entry. itemType says
 * which of map_detail or map_teach the row carries, and the other field may be left null. index is
 * stored with no rule attached here.
 */
package com.elneren.app.module.datacsgo.bean;

import com.elneren.app.module.mecsgo.Objs.MapInfoObjCsgo;

public class MapTeachWrapperCsgoObj {
    public static final int ITEM_TYPE_MAP_DETAIL = 0;//地图详情
    public static final int ITEM_TYPE_MAP_TEACH = 1;//地图教学

    /**
     * Defaults to 0, which equals ITEM_TYPE_MAP_DETAIL, so a wrapper whose type was never set
     * reads as a detail row.
     */
    private int itemType;
    private MapInfoObjCsgo map_detail;
    private MapTeachInListCsgoObj map_teach;
    private int index;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public MapInfoObjCsgo getMap_detail() {
        return map_detail;
    }

    public void setMap_detail(MapInfoObjCsgo map_detail) {
        this.map_detail = map_detail;
    }

    public MapTeachInListCsgoObj getMap_teach() {
        return map_teach;
    }

    public void setMap_teach(MapTeachInListCsgoObj map_teach) {
        this.map_teach = map_teach;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
