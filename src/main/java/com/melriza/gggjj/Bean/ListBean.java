package com.melriza.gggjj.Bean;

import java.io.Serializable;

/**
 * One title/info line of a record.
 */
public class ListBean implements Serializable {
	/**
	 * This has the same shape as ContentBean but is a separate type, and it has no setters.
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
