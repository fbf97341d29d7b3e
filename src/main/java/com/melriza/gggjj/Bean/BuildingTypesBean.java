package com.melriza.gggjj.Bean;

import java.io.Serializable;

/**
 * One choice of a building-type list: its code and its text.
 */
public class BuildingTypesBean implements Serializable {
	/**
	 * There are no setters, so both fields hold only what deserialization wrote into them, or
	 * null.
	 */
	private String itemid;
	private String itemval;

	public String getItemid() {
		return itemid;
	}

	public String getItemval() {
		return itemval;
	}
}
