package com.elneren.app.module.dataow.bean;

/**
 * An overwatch team's record. No field of it is read yet.
 */
public class TeamRecordOWObj {
}
