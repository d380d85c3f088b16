/*
 * Holds two strings with underscore-prefixed names behind plain getters and setters; no parsing or
 * checks happen here.
 */
package com.elneren.app.module.dataow.bean;

public class SubCatagoryInGameModeObj {
	private String _fitler;
	private String _default;

	public String get_fitler() {
		return _fitler;
	}

	public void set_fitler(String _fitler) {
		this._fitler = _fitler;
	}

	public String get_default() {
		return _default;
	}

	public void set_default(String _default) {
		this._default = _default;
	}
}
