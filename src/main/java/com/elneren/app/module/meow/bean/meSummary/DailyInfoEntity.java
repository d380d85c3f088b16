package com.elneren.app.module.meow.bean.meSummary;

public class DailyInfoEntity {
}
