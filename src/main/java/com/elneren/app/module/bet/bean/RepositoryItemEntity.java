/*
 * Represents one repository item: eleven string fields from the server, an info string parsed
 * lazily into an ItemEntity, and two ints, itemViewType and listPositon, that callers set. equals
 * and hashCode compare only the eleven server strings, so the parsed info object and the two ints
 * never affect equality. The class is Serializable with a fixed serialVersionUID of 1.
 */
package com.elneren.app.module.bet.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class RepositoryItemEntity implements Serializable{
    private static final long serialVersionUID = 1L;
    /**
     * Four distinct int codes, 0 to 3; setItemViewType stores any int and does not check it
     * against these values.
     */
    public static final int TYPE_SELECTED_ITEMS = 0;
    public static final int TYPE_ITEM_SORT = 1;
    public static final int TYPE_GOTO_MCOIN_SHOPPING = 2;
    public static final int TYPE_ITEM = 3;
    private String can_trade ;
    private String can_bet ;
    private String create_time ;
    private String defindex ;
    private String id ;
    private String info ;
    private String original_id ;
    private String seq_id ;
    private String sort_time_value ;
    private String state ;
    private String update_time;
    private ItemEntity itemInfoEntity;
    /**
     * itemViewType and listPositon are set by callers rather than coming from the server fields,
     * and equals and hashCode leave them out.
     */
    private int itemViewType;
    private int listPositon;

    public int getItemViewType() {
        return itemViewType;
    }
    public void setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
    }
    public String getCan_trade() {
        return can_trade;
    }
    public void setCan_trade(String can_trade) {
        this.can_trade = can_trade;
    }
    public String getCreate_time() {
        return create_time;
    }
    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
    public String getDefindex() {
        return defindex;
    }
    public void setDefindex(String defindex) {
        this.defindex = defindex;
    }
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getInfo() {
        return info;
    }
    public void setInfo(String info) {
        this.info = info;
    }
    public String getOriginal_id() {
        return original_id;
    }
    public void setOriginal_id(String original_id) {
        this.original_id = original_id;
    }
    public String getSeq_id() {
        return seq_id;
    }
    public void setSeq_id(String seq_id) {
        this.seq_id = seq_id;
    }
    public String getSort_time_value() {
        return sort_time_value;
    }
    public void setSort_time_value(String sort_time_value) {
        this.sort_time_value = sort_time_value;
    }
    public String getState() {
        return state;
    }
    public void setState(String state) {
        this.state = state;
    }
    public String getUpdate_time() {
        return update_time;
    }
    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
    /**
     * Parses info with fastjson only when it is non-empty and nothing is cached; after that,
     * changing info through setInfo does not refresh the cached ItemEntity.
     */
    public ItemEntity getItemInfoEntity() {
        if(!TextUtils.isEmpty(info) && itemInfoEntity == null)
            itemInfoEntity = JSON.parseObject(info,ItemEntity.class);
        return itemInfoEntity;
    }

    /**
     * An ItemEntity stored here is returned by the getter as is, skipping the parse of info
     * entirely.
     */
    public void setItemInfoEntity(ItemEntity itemInfoEntity) {
        this.itemInfoEntity = itemInfoEntity;
    }

    public int getListPositon() {
        return listPositon;
    }

    public void setListPositon(int listPositon) {
        this.listPositon = listPositon;
    }

    public String getCan_bet() {
        return can_bet;
    }

    public void setCan_bet(String can_bet) {
        this.can_bet = can_bet;
    }

    /**
     * Null-safe comparison of the eleven string fields, stopping at the first difference. Using
     * getClass rather than instanceof means a subclass instance never equals a plain
     * RepositoryItemEntity. Two items differing only in itemViewType, listPositon or the cached
     * itemInfoEntity compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RepositoryItemEntity that = (RepositoryItemEntity) o;

        if (can_trade != null ? !can_trade.equals(that.can_trade) : that.can_trade != null) return false;
        if (can_bet != null ? !can_bet.equals(that.can_bet) : that.can_bet != null) return false;
        if (create_time != null ? !create_time.equals(that.create_time) : that.create_time != null) return false;
        if (defindex != null ? !defindex.equals(that.defindex) : that.defindex != null) return false;
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (info != null ? !info.equals(that.info) : that.info != null) return false;
        if (original_id != null ? !original_id.equals(that.original_id) : that.original_id != null) return false;
        if (seq_id != null ? !seq_id.equals(that.seq_id) : that.seq_id != null) return false;
        if (sort_time_value != null ? !sort_time_value.equals(that.sort_time_value) : that.sort_time_value != null)
            return false;
        if (state != null ? !state.equals(that.state) : that.state != null) return false;
        return update_time != null ? update_time.equals(that.update_time) : that.update_time == null;
    }

    /**
     * Folds the same eleven fields as equals with the multiplier 31, counting null as 0, so equal
     * objects get equal hashes. With every field null the result is 0; with only update_time set
     * to "1" it is 49, since every earlier step keeps result at 0 and "1".hashCode() is 49.
     * Because these fields all have public setters, changing one after the object is put in a
     * HashSet or used as a HashMap key changes its hash and it can no longer be found there.
     */
    @Override
    public int hashCode() {
        int result = can_trade != null ? can_trade.hashCode() : 0;
        result = 31 * result + (can_bet != null ? can_bet.hashCode() : 0);
        result = 31 * result + (create_time != null ? create_time.hashCode() : 0);
        result = 31 * result + (defindex != null ? defindex.hashCode() : 0);
        result = 31 * result + (id != null ? id.hashCode() : 0);
        result = 31 * result + (info != null ? info.hashCode() : 0);
        result = 31 * result + (original_id != null ? original_id.hashCode() : 0);
        result = 31 * result + (seq_id != null ? seq_id.hashCode() : 0);
        result = 31 * result + (sort_time_value != null ? sort_time_value.hashCode() : 0);
        result = 31 * result + (state != null ? state.hashCode() : 0);
        result = 31 * result + (update_time != null ? update_time.hashCode() : 0);
        return result;
    }

}
