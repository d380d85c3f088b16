/*
 * Holds a hero's averages and game counts as strings, and derives a loss count and an
 * eliminations-per-death ratio from them on request.
 */
package com.elneren.app.module.meow.bean.meDailySummary;

import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ValidationUtil;

public class StatsEntity {
    private String Deaths___Average; //平均死亡
    private String Eliminations___Average; //平均消灭
    private String Games_Played; //玩次数
    private String Games_Won; //赢次数
    private String lose;
    private String kda;

    public void setDeaths___Average(String value) {
        this.Deaths___Average = value;
    }

    public void setEliminations___Average(String value) {
        this.Eliminations___Average = value;
    }

    public void setGames_Played(String value) {
        this.Games_Played = value;
    }

    public void setGames_Won(String value) {
        this.Games_Won = value;
    }

    public String getDeaths___Average() {
        return Deaths___Average;
    }

    public String getEliminations___Average() {
        return Eliminations___Average;
    }

    public String getGames_Played() {
        return Games_Played;
    }

    public String getGames_Won() {
        return Games_Won;
    }

    public String getLose() {
        int minus;
        // Computed once and cached: Games_Played "10" and Games_Won "7" give "3", and a negative
        // difference is clamped to "0". Non-integer strings make parseInt throw
        // NumberFormatException.
        if (!ValidationUtil.isAnyEmpty(Games_Played, Games_Won) && lose == null) {
            minus = Integer.parseInt(Games_Played) - Integer.parseInt(Games_Won);
            lose = minus >= 0 ? (minus + "") : 0 + "";
        }
        return lose;
    }

    public String getKda() {
        // Recomputed on every call: eliminations 12 and deaths 4 give AppUtils.formatFloat(3.0f).
        // Zero deaths returns the eliminations string via AppUtils.toPlainString instead of
        // dividing. If either input is empty, the previous value, initially null, is returned.
        if (!ValidationUtil.isAnyEmpty(Deaths___Average, Eliminations___Average)) {
            float d = Float.parseFloat(Deaths___Average);
            float e = Float.parseFloat(Eliminations___Average);
            if (d == 0) {
                kda = AppUtils.toPlainString(Eliminations___Average);
            } else {
                kda = AppUtils.formatFloat((e / d));
            }
        }
        return kda;
    }
}
