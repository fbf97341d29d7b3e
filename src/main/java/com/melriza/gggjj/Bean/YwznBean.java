package com.melriza.gggjj.Bean;

import java.io.Serializable;

/**
 * One node of a guide tree: floor "1" is a top tab, children point at it by pid, and a node with content is a page.
 */
public class YwznBean implements Serializable {
	private String id;
	private String pid;
	private String title;
	private String floor;
	private String content;

	public String getId() {
		return id;
	}

	public String getPid() {
		return pid;
	}

	public String getTitle() {
		return title;
	}

	public String getFloor() {
		return floor;
	}

	public String getContent() {
		return content;
	}
}
