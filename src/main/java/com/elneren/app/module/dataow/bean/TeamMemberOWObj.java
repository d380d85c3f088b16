package com.elneren.app.module.dataow.bean;

public class TeamMemberOWObj {
}
