/*
 * Holds a single jkhtbh string with a plain getter and setter.
 */
package com.melriza.gggjj.Bean;

public class DkhthBean{
	private String jkhtbh;

	public String getJkhtbh() {
		return jkhtbh;
	}
	public void setJkhtbh(String jkhtbh) {
		this.jkhtbh = jkhtbh;
	}
}
