package com.elneren.app.module.allheroow.bean;

public class HeroMinInfoOWObj {
}
