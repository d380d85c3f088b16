package com.elneren.app.module.meow.bean.meMaxValue;

public class HeroBestEntity {
}
