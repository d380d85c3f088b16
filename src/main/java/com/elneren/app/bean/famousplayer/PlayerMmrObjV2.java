/*
 * Adds three rank-related strings to the BaseObj reply envelope; accessors only store and return
 * them, with no parsing.
 */
package com.elneren.app.bean.famousplayer;

import com.elneren.app.bean.base.BaseObj;

public class PlayerMmrObjV2 extends BaseObj {

    private String rank;
    private String rank_img_url;
    /**
     * Kept as text apart from rank, so ordering by it needs a numeric parse.
     */
    private String leaderboard_rank;

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getRank_img_url() {
        return rank_img_url;
    }

    public void setRank_img_url(String rank_img_url) {
        this.rank_img_url = rank_img_url;
    }

    public String getLeaderboard_rank() {
        return leaderboard_rank;
    }

    public void setLeaderboard_rank(String leaderboard_rank) {
        this.leaderboard_rank = leaderboard_rank;
    }
}
