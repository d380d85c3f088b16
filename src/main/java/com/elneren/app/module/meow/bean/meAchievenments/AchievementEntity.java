/*
 * A plain holder for one achievement's name, category and icon, with no logic beyond its getters
 * and setters.
 */
package com.elneren.app.module.meow.bean.meAchievenments;

public class AchievementEntity {
    
    private String achievement;
    private String catagory;
    private String icon;
    
    public void setAchievement(String achievement) {
        this.achievement = achievement;
    }
    public void setIcon(String icon) {
        this.icon = icon;
    }
    public String getAchievement() {
        return achievement;
    }
    public String getIcon() {
        return icon;
    }
    public String getCatagory() {
        return catagory;
    }
    public void setCatagory(String catagory) {
        this.catagory = catagory;
    }
    

}
