package com.elneren.app.module.datalol;

/**
 * One configured page: name is its percent-encoded tab name, path is relative to rootUrl.
 */
public class FragmentPageObj {
	private String name;
	private String path;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
}
