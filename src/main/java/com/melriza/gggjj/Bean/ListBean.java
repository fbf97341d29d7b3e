package com.melriza.gggjj.Bean;

import java.io.Serializable;

/**
 * One title/info line of a record.
 */
public class ListBean implements Serializable {
	private String title;
	private String info;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
