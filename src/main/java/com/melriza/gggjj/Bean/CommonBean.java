package com.melriza.gggjj.Bean;

import java.io.Serializable;

/**
 * One title/info row of a gateway reply; name is the field's code and format how info reads.
 */
public class CommonBean implements Serializable {
	/**
	 * All four fields have setters, so a row can be built in code as well as parsed from a reply.
	 */
	private String name;
	private String title;
	private String info;
	private String format;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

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

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}
}
