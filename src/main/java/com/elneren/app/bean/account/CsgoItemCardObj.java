/*
 * Holds one item's display data as text: statTrak and statTrak_count, Exterior and Rarity labels,
 * three avatar image strings, an id, maxjia, name, prices and totals. No value is parsed or
 * checked, so price and total_price stay strings and any arithmetic or sorting on them must
 * convert first.
 */
package com.elneren.app.bean.account;

public class CsgoItemCardObj {
    private String statTrak;
    private String statTrak_count;
    /**
     * Exterior and Rarity start with a capital letter while their accessors are getExterior and
     * getRarity, so bean property names derived from the accessors are exterior and rarity rather
     * than the field names.
     */
    private String Exterior;
    private String Rarity;
    private String avatar;
    /**
     * avatar, avatar_1x and avatar_2x are independent strings; the class chooses none of them and
     * setting one leaves the others as they were.
     */
    private String avatar_1x;
    private String avatar_2x;
    private String item_id;
    private String maxjia;
    private String name;
    private String price;
    private String total_amount;
    private String total_price;

    public String getStatTrak() {
        return statTrak;
    }

    public void setStatTrak(String statTrak) {
        this.statTrak = statTrak;
    }

    public String getStatTrak_count() {
        return statTrak_count;
    }

    public void setStatTrak_count(String statTrak_count) {
        this.statTrak_count = statTrak_count;
    }

    public String getExterior() {
        return Exterior;
    }

    public void setExterior(String exterior) {
        // The parameter is spelled lowercase, so this plain assignment reaches the capitalized
        // field without needing this.
        Exterior = exterior;
    }

    public String getRarity() {
        return Rarity;
    }

    public void setRarity(String rarity) {
        Rarity = rarity;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar_1x() {
        return avatar_1x;
    }

    public void setAvatar_1x(String avatar_1x) {
        this.avatar_1x = avatar_1x;
    }

    public String getAvatar_2x() {
        return avatar_2x;
    }

    public void setAvatar_2x(String avatar_2x) {
        this.avatar_2x = avatar_2x;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getMaxjia() {
        return maxjia;
    }

    public void setMaxjia(String maxjia) {
        this.maxjia = maxjia;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

}
