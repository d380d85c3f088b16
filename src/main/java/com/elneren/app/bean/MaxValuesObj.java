/*
 * Records one maximum figure together with the match it came from. It holds the kind of figure,
 * its value, the hero, match id, result and finish time as plain properties with no logic.
 */
package com.elneren.app.bean;

import com.elneren.app.bean.base.BaseObj;

public class MaxValuesObj extends BaseObj {

    private static final long serialVersionUID = 7427762410192792151L;

    private String hero_id;
    /**
     * Set independently of hero_id; nothing here checks that the nested object carries the same
     * id.
     */
    private HeroInfoObj hero_info;
    private String match_id;
    /**
     * Names which figure max_value belongs to; both are free strings, with no validation or
     * mapping here.
     */
    private String max_type;
    private String max_value;
    private String win;
    private String win_desc;
    /**
     * Kept as the received text; no date parsing happens in this class.
     */
    private String finish_time;

    public String getHero_id() {
        return hero_id;
    }

    public void setHero_id(String hero_id) {
        this.hero_id = hero_id;
    }

    public HeroInfoObj getHero_info() {
        return hero_info;
    }

    public void setHero_info(HeroInfoObj hero_info) {
        this.hero_info = hero_info;
    }

    public String getMatch_id() {
        return match_id;
    }

    public void setMatch_id(String match_id) {
        this.match_id = match_id;
    }

    public String getMax_type() {
        return max_type;
    }

    public void setMax_type(String max_type) {
        this.max_type = max_type;
    }

    public String getMax_value() {
        return max_value;
    }

    public void setMax_value(String max_value) {
        this.max_value = max_value;
    }

    public String getWin() {
        return win;
    }

    public void setWin(String win) {
        this.win = win;
    }

    public String getWin_desc() {
        return win_desc;
    }

    public void setWin_desc(String win_desc) {
        this.win_desc = win_desc;
    }

    public String getFinish_time() {
        return finish_time;
    }

    public void setFinish_time(String finish_time) {
        this.finish_time = finish_time;
    }
}
