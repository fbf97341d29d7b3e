package com.melriza.gggjj.Bean;

import java.io.Serializable;

/**
 * Where an outlet is and how far it is from the user.
 */
public class MapBean implements Serializable {
	private String distance;
	/**
	 * Coordinates and distance stay Strings as received, so parse them before any computation.
	 */
	private String positionX;
	private String positionY;

	public String getDistance() {
		return distance;
	}

	public String getPositionX() {
		return positionX;
	}

	public String getPositionY() {
		return positionY;
	}
}
