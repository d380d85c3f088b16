package com.elneren.app.module.matchlol.Objs;

/**
 * The server area a lol match was played on. No field of it is read yet.
 */
public class AreaInfoObj {
}
