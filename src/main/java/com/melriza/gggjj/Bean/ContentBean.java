package com.melriza.gggjj.Bean;

import java.io.Serializable;

/**
 * One title/info line of an outlet's details.
 */
public class ContentBean implements Serializable {
	/**
	 * There are no setters, so these values come only from deserialization.
	 */
	private String title;
	private String info;

	public String getTitle() {
		return title;
	}

	public String getInfo() {
		return info;
	}
}
