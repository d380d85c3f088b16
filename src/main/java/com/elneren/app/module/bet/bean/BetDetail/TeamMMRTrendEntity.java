/*
 * Holds one point of a team's MMR trend: the result, current and previous rating as strings, the
 * opponent object, an image URL and an integer left and top position. Each field has a plain
 * getter and setter.
 */
package com.elneren.app.module.bet.bean.BetDetail;

import com.elneren.app.module.dataow.bean.TeamDetailsOWObj;

public class TeamMMRTrendEntity {
    private String result;//比赛结果
    private String mmr;
    private String prev_mmr;
    private TeamDetailsOWObj opponet;
    private String img_url;
    /**
     * Both coordinates start at 0 until set; they are ints, unlike the string-valued rating
     * fields.
     */
    private int left_position;
    private int top_position;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMmr() {
        return mmr;
    }

    public void setMmr(String mmr) {
        this.mmr = mmr;
    }

    public String getPrev_mmr() {
        return prev_mmr;
    }

    public void setPrev_mmr(String prev_mmr) {
        this.prev_mmr = prev_mmr;
    }

    public TeamDetailsOWObj getOpponet() {
        return opponet;
    }

    public void setOpponet(TeamDetailsOWObj opponet) {
        this.opponet = opponet;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public int getLeft_position() {
        return left_position;
    }

    public void setLeft_position(int left_position) {
        this.left_position = left_position;
    }

    public int getTop_position() {
        return top_position;
    }

    public void setTop_position(int top_position) {
        this.top_position = top_position;
    }

    /**
     * Sets both coordinates together, with the same effect as calling the two single setters in
     * turn.
     */
    public void setPosition(int left_position,int top_position){
        this.left_position = left_position;
        this.top_position = top_position;
    }
}
