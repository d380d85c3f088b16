package com.elneren.app.module.matchlol.Objs;

/**
 * The account behind a player line of a lol match. No field of it is read yet.
 */
public class PlayerInfoObj {
}
