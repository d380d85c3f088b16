package com.elneren.app.module.meow.bean;

/**
 * A player's ladder entry. No field of it is read yet.
 */
public class LadderInfoObj {
}
