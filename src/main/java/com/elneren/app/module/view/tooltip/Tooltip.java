package com.elneren.app.module.view.tooltip;

/**
 * Tooltip anchored to a target view. Being shown and being attached are reported separately.
 */
public interface Tooltip {

	/**
	 * Visually attach tooltip to its target view
	 */
	void show();

	/**
	 * Visually detach tooltip from its target view
	 * @param animate whether to animate the hiding
	 */
	void hide(boolean animate);

	/**
	 * returns true if component is anchored to a view
	 */
	boolean isAttached();

	/**
	 * Is true after show and false after hide
	 */
	public boolean isShown(); 
	
	void setOffsetX(int i);

	void setOffsetY(int i);

	void offsetTo(int offsetX, int offsetY);

}
