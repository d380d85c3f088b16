/*
 * Keeps hero-usage data as raw JSON text. On the first call to getHeroUsedInfoData it parses that
 * text with fastjson into a cached list of HeroUsedInfoObj.
 */
package com.elneren.app.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.elneren.app.bean.base.BaseObj;

import java.util.ArrayList;

public class PlayerHeroUsedObj extends BaseObj {
    private static final long serialVersionUID = -43312986486450977L;

    private String hero_used_info;
    private ArrayList<HeroUsedInfoObj> heroUsedInfoData;

    // Parses the hero_used_info JSON string on first access and caches the result
    public ArrayList<HeroUsedInfoObj> getHeroUsedInfoData() {
        // Null or empty text returns null, not an empty list, and a later setHero_used_info does
        // not replace a list already cached.
        if (!TextUtils.isEmpty(hero_used_info) && heroUsedInfoData == null) {
            heroUsedInfoData = (ArrayList<HeroUsedInfoObj>) JSON.parseArray(hero_used_info, HeroUsedInfoObj.class);
        }
        return heroUsedInfoData;
    }

    public void setHero_used_info(String hero_used_info) {
        this.hero_used_info = hero_used_info;
    }

    public String getHero_used_info() {
        return hero_used_info;
    }
}
