/*
 * Holds one item's statistics as parsed from the server's JSON list, with every value, the rates
 * included, kept as a string. The adapter formats the rates for display, and the fragments forward
 * params to the next screen.
 */
package com.elneren.app.module.itemlol;

import com.elneren.app.bean.base.BaseObj;

public class ItemObjectLOL extends BaseObj {
    private String id;
    private String image_url;                         // 道具的图标网址
    private String name;                              // 道具名
    private String tag_list;                         // 道具标签列表
    private String win_count;                         // 使用这个道具的胜利次数
    private String use_rate;                          // 使用率
    private String win_rate;                          // 胜利率
    private String match_count;                       // 使用次数
    private String params;                            // 跳转参数

    public String getMatch_count() {
        return match_count;
    }

    public void setMatch_count(String match_count) {
        this.match_count = match_count;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Loaded into the row icon through ImageUtils.displayImageDefault.
     */
    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTag_list() {
        return tag_list;
    }

    public void setTag_list(String tag_list) {
        this.tag_list = tag_list;
    }

    public String getWin_count() {
        return win_count;
    }

    public void setWin_count(String win_count) {
        this.win_count = win_count;
    }

    /**
     * The raw use-rate string; the adapter converts it with AppUtils for the bar and formats it
     * for the text.
     */
    public String getUse_rate() {
        return use_rate;
    }

    public void setUse_rate(String use_rate) {
        this.use_rate = use_rate;
    }

    /**
     * The raw win-rate string, converted and formatted the same way as the use rate.
     */
    public String getWin_rate() {
        return win_rate;
    }

    public void setWin_rate(String win_rate) {
        this.win_rate = win_rate;
    }

    /**
     * Sent unchanged as the json extra when the item's row is clicked.
     */
    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
