package com.peltetra.framework.java;

/**
 * Where a user plugin shows its tool bar (showToolBar(int)).
 */
public enum ToolBarPlaceEnum {
	/**
	 * getPlace() gives 1, the int this place is passed as to showToolBar(int).
	 */
	kToolBarTopBottomLeft(1);

	private final int place;

	ToolBarPlaceEnum(int place) {
		this.place = place;
	}

	public int getPlace() {
		return place;
	}
}
