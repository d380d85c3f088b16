package com.elneren.app.module.datacsgo.bean;

/**
 * One track of a csgo music kit: its description and the url of its audio clip.
 */
public class EconItemsMusicCsgoObj {
    private String desc;
    private String audio;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }
}
