/*
 * Holds a single name string with a getter and a setter, and nothing else.
 */
package com.elneren.app.module.herolist.SkillPointObj;

public class SkillName {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
