package com.elneren.app.module.dataow.bean;

/**
 * A member of an overwatch team. No field of it is read yet.
 */
public class TeamMemberOWObj {
}
