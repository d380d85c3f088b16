package com.elneren.app.module.meow.bean;

public class OwPlayerObj {
}
