package com.elneren.app.module.meow.bean.meAchievenments;

public class MeAchievementsEntity {
}
